/*
 * Exposes one permission name as a string constant, grouped in a nested class.
 */
package com.galronix.craftersofwar;

public final class Manifest {
    public final static class permission {
        public final static String C2D_MESSAGE = "com.galronix.craftersofwar.permission.C2D_MESSAGE";
    }
}
