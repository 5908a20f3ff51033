/*
 * Exposes one permission name as a compile-time string constant.
 */
package com.misaro.dog.resources;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE = "com.misaro.dog.permission.C2D_MESSAGE";
    }
}
