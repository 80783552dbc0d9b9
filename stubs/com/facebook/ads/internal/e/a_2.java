// Stand-in for Audience Network internals (not the real SDK) under the names g.java calls: events
// are kept in an in-memory store and uploads go to no server.
package com.facebook.ads.internal.e;

/**
 * The answer to a store operation.
 */
public abstract class a_2<T> {

    public void a(int errorCode, String errorMessage) {
    }

    public void a(T result) {
    }
}
