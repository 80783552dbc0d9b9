// Stand-in for Audience Network internals (not the real SDK) under the names g.java calls: events
// are kept in an in-memory store and uploads go to no server.
package com.facebook.ads.internal.g;

import java.util.Map;

/**
 * Logs events of each kind for a client token.
 */
public interface f {
    void a(String url);

    void a(String token, Map<String, String> data);

    void b(String token, Map<String, String> data);

    void c(String token, Map<String, String> data);

    void d(String token, Map<String, String> data);
}
