// Stand-in for Google Play services location (a device service, not rebuilt): it answers from
// Android's own LocationManager.
package com.google.android.gms.common.api;

/**
 * Not generic and holds nothing, unlike the real Api<O>.
 */
public final class Api {
}
