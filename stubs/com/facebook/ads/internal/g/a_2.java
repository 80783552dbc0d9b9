// Stand-in for Audience Network internals (not the real SDK) under the names g.java calls: events
// are kept in an in-memory store and uploads go to no server.
package com.facebook.ads.internal.g;

import com.facebook.ads.internal.util.l;

/**
 * An event for ad reporting; the callback hears when it was stored.
 */
public class a_2 extends d {

    final l callback;

    public a_2(String token, double sessionTime, String sessionId, l callback) {
        super(token, sessionTime, sessionId, null);
        this.callback = callback;
    }

    @Override
    public String b() {
        return "ad_reporting";
    }
}
