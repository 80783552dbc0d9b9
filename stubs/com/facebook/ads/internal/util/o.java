// Stand-in for Audience Network internals (not the real SDK) under the names g.java calls: events
// are kept in an in-memory store and uploads go to no server.
package com.facebook.ads.internal.util;

import android.content.Context;

import org.json.JSONArray;

/**
 * The debug logs waiting for upload; none are kept here.
 */
public final class o {

    private o() {
    }

    public static JSONArray a(Context context) {
        return new JSONArray();
    }

    public static void b(Context context) {
    }
}
