/*
 * Declares a parent lookup and a parent test for tree-shaped values.
 */
package com.galronix.craftersofwar;

public interface EnumTree<T> {
    boolean hasParent(T child);
    T getParent();
}
