// Stand-in for Crashlytics/Fabric (a crash-report service, not rebuilt): crashes are left to the
// platform and nothing is sent.
package com.crashlytics.android;

import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    public static void log(String message) {
        // Logcat only; the SDK records it in crash reports.
        android.util.Log.i("Crashlytics", message);
    }

    public static class Builder {

        public Builder core(CrashlyticsCore core) {
            return this;
        }

        public Crashlytics build() {
            return new Crashlytics();
        }
    }
}
