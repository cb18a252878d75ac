/*
 * Holds one constant permission string, built by concatenating two literals.
 */
package com.pellefen.hotel;

public final class Manifest {

    public static final class permission {

        public static final String hotel =
                "getui.permission.GetuiService."+ "com.pellefen.hotel";

    }

}
