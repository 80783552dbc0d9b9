// Stand-in for the Google Play licence library (not the real one): the licence server always refuses.
package com.google.android.vending.licensing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Asks the licence server about this app; the stand-in server refuses every app (NOT_LICENSED).
 */
public class LicenseChecker extends d {

    public LicenseChecker(Context context, l policy, String publicKey) {
    }

    public void checkAccess(final LicenseCheckerCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // No server is asked; every check gets dontAllow, where the library queries the
                // Google Play licensing service.
                callback.dontAllow(l.NOT_LICENSED);
            }
        });
    }
}
