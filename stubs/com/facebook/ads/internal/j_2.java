// Stand-in for Audience Network internals (not the real SDK) under the names g.java calls: events
// are kept in an in-memory store and uploads go to no server.
package com.facebook.ads.internal;

import android.content.Context;

/**
 * The SDK's settings, read from the shared preferences "FBAdPrefs".
 */
public final class j_2 {

    private j_2() {
    }

    /** Whether debug logs are uploaded. */
    public static boolean f(Context context) {
        return context.getSharedPreferences("FBAdPrefs", Context.MODE_PRIVATE).getBoolean("adnw_debug_logging", false);
    }

    /** How many events one upload holds at most; 0 for all. */
    public static int i(Context context) {
        return context.getSharedPreferences("FBAdPrefs", Context.MODE_PRIVATE).getInt("adnw_max_events_per_upload", 100);
    }
}
