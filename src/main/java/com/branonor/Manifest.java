/*
 * Holds the app's custom C2D_MESSAGE permission string as a constant.
 */
package com.branonor;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.branonor.torrent.client.permission.C2D_MESSAGE";
    }
}
