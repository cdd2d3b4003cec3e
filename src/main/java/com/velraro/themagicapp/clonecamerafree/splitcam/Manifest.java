/*
 * Holds the name string of this package's C2D_MESSAGE permission as a constant.
 */
package com.velraro.themagicapp.clonecamerafree.splitcam;

@SuppressWarnings("ALL")
public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.velraro.themagicapp.clonecamerafree.splitcam.permission.C2D_MESSAGE";
    }
}
