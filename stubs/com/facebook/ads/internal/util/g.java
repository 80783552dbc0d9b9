// Stand-in for Audience Network internals (not the real SDK) under the names g.java calls: events
// are kept in an in-memory store and uploads go to no server.
package com.facebook.ads.internal.util;

import java.util.Locale;

public final class g {

    private g() {
    }

    /** A time in seconds, to the millisecond. */
    public static String a(double seconds) {
        return String.format(Locale.US, "%.3f", seconds);
    }
}
