/*
 * Static guards that throw when called off the main thread or with a null value.
 */
package com.evbemex.lib.util;

import android.os.Looper;

public final class SdkUtils {

    private SdkUtils() {
    }

    public static void checkMainThread() {
        // A thread with no looper has a null myLooper, so a plain background thread also fails the
        // check.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("This must be called on the main thread.");
        }
    }

    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }
}
