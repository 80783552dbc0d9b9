// Stand-in for Google Play services location (a device service, not rebuilt): it answers from
// Android's own LocationManager.
package com.google.android.gms.common;

public class ConnectionResult {

    /**
     * The code is dropped, while the real class keeps it for getErrorCode().
     */
    public ConnectionResult(int errorCode) {
    }
}
