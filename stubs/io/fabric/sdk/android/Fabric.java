// Stand-in for Crashlytics/Fabric (a crash-report service, not rebuilt): crashes are left to the
// platform and nothing is sent.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public final class Fabric {

    private Fabric() {
    }

    public static void with(Context context, Kit... kits) {
        // Only logs; the library starts each kit, and Crashlytics then reports crashes.
        Log.d("Fabric", "Started " + kits.length + " kit(s); nothing is reported.");
    }
}
