/*
 * Holds the custom messaging permission name as a string constant for code references.
 */
package com.galvolia;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.junglerestro.permission.C2D_MESSAGE";
    }
}
