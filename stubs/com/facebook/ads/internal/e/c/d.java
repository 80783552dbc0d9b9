// Stand-in for Audience Network internals (not the real SDK) under the names g.java calls: events
// are kept in an in-memory store and uploads go to no server.
package com.facebook.ads.internal.e.c;

/** The index of one column of the events cursor. */
public final class d {
    public static final int a = 4;

    private d() {
    }
}
