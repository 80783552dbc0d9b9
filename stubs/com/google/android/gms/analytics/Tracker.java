// Stand-in for Google Analytics (an analytics service, not rebuilt): trackers send nothing.
package com.google.android.gms.analytics;

/**
 * Has no send or set methods, unlike the real Tracker, which sends hits through send(Map).
 */
public class Tracker {

    Tracker(int configResId) {
    }
}
