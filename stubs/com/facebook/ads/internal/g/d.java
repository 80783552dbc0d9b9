// Stand-in for Audience Network internals (not the real SDK) under the names g.java calls: events
// are kept in an in-memory store and uploads go to no server.
package com.facebook.ads.internal.g;

import org.json.JSONObject;

import java.util.Map;

/**
 * An event for a client token, timed within its session, with its data.
 */
public abstract class d {

    private final String token;
    private final double sessionTime;
    private final String sessionId;
    private final Map<String, String> data;
    private final double time = System.currentTimeMillis() / 1000.0;

    protected d(String token, double sessionTime, String sessionId, Map<String, String> data) {
        this.token = token;
        this.sessionTime = sessionTime;
        this.sessionId = sessionId;
        this.data = data;
    }

    /** The event type. */
    public abstract String b();

    /** Whether the event is uploaded at once. */
    public boolean i() {
        return false;
    }

    public boolean j() {
        return token != null && !token.isEmpty();
    }

    public String c() {
        return token;
    }

    public double e() {
        return time;
    }

    /** Seconds since the session started. */
    public double f() {
        return time - sessionTime;
    }

    public String g() {
        return sessionId;
    }

    public String h() {
        return data == null ? null : new JSONObject(data).toString();
    }
}
