// Stand-in for Audience Network internals (not the real SDK) under the names g.java calls: events
// are kept in an in-memory store and uploads go to no server.
package com.facebook.ads.internal.g;

import android.content.Context;

import java.util.Map;

public class j extends d {

    public j(Context context, String token, double sessionTime, String sessionId, Map<String, String> data) {
        super(token, sessionTime, sessionId, data);
    }

    @Override
    public String b() {
        return "click";
    }

    @Override
    public boolean i() {
        return true;
    }
}
