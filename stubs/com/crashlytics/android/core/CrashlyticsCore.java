// Stand-in for Crashlytics/Fabric (a crash-report service, not rebuilt): crashes are left to the
// platform and nothing is sent.
package com.crashlytics.android.core;

public class CrashlyticsCore {

    public static class Builder {

        public Builder disabled(boolean disabled) {
            // Ignored; the SDK turns reporting off.
            return this;
        }

        public CrashlyticsCore build() {
            return new CrashlyticsCore();
        }
    }
}
