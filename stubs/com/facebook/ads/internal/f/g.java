// Stand-in for Audience Network internals (not the real SDK) under the names g.java calls: events
// are kept in an in-memory store and uploads go to no server.
package com.facebook.ads.internal.f;

import java.util.UUID;

/**
 * The session: when it started and its id.
 */
public final class g {

    private static long start;
    private static String id;

    private g() {
    }

    public static synchronized void a() {
        if (id == null) {
            start = System.currentTimeMillis();
            id = UUID.randomUUID().toString();
        }
    }

    /** The session's start, in seconds. */
    public static double b() {
        return start / 1000.0;
    }

    public static String c() {
        return id;
    }
}
