// Stand-in for Audience Network internals (not the real SDK) under the names g.java calls: events
// are kept in an in-memory store and uploads go to no server.
package com.facebook.ads.internal.g;

/**
 * Told about an event logged with a unique id.
 */
public interface h {
    void a(String uniqueId);
}
