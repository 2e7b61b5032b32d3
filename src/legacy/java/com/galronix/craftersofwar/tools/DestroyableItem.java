/*
 * Contract for views that free their own resources; Utility.unbindDrawables calls destroy() on
 * them.
 */
package com.galronix.craftersofwar.tools;

public interface DestroyableItem {
    void destroy();
}
