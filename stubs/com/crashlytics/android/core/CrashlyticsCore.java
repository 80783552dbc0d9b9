// Stand-in for Crashlytics/Fabric (a crash-report service, not rebuilt): crashes are left to the
// platform and nothing is sent.
package com.crashlytics.android.core;

public class CrashlyticsCore {

    final boolean disabled;

    CrashlyticsCore(boolean disabled) {
        this.disabled = disabled;
    }

    public static class Builder {
        private boolean disabled;

        public Builder disabled(boolean disabled) {
            this.disabled = disabled;
            return this;
        }

        public CrashlyticsCore build() {
            return new CrashlyticsCore(disabled);
        }
    }
}
