// Stand-in for Audience Network internals (not the real SDK) under the names g.java calls: events
// are kept in an in-memory store and uploads go to no server.
package com.facebook.ads.internal.util;

/**
 * Told when an event that needs an answer has been stored.
 */
public interface l {
    void a();
}
