package com.galronix.craftersofwar.engine;

//All classes that implement this are allowed to get destroyed
public interface DestroyableItem {
    /**
     * Implementations free the item's own resources.
     */
    public void destroy();
}
