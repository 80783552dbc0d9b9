// Stand-in for Audience Network internals (not the real SDK) under the names g.java calls: events
// are kept in an in-memory store and uploads go to no server.
package com.facebook.ads.internal.d;

import android.content.Context;

/**
 * The advertising-id lookup; with no Play services here it finds none.
 */
public final class a_2 {

    private static a_2 instance;

    public static synchronized a_2 a(Context context) {
        if (instance == null) {
            instance = new a_2();
        }
        return instance;
    }

    public void a() {
    }
}
