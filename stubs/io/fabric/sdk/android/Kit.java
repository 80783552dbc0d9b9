// Stand-in for Crashlytics/Fabric (a crash-report service, not rebuilt): crashes are left to the
// platform and nothing is sent.
package io.fabric.sdk.android;

public abstract class Kit {
}
