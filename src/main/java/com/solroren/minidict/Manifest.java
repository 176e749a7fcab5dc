/*
 * Holds the package's permission name as a string constant.
 */
package com.solroren.minidict;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.solroren.minidict.permission.C2D_MESSAGE";
    }
}
