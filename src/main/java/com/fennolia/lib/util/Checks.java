/*
 * Static guards that throw on misuse: IllegalStateException off the main thread and
 * NullPointerException on null. Otherwise checkNotNull returns its argument so it can be used
 * inline.
 */
package com.fennolia.lib.util;

import android.os.Looper;

public final class Checks {

    private Checks() {
    }

    public static void checkMainThread() {
        // A thread with no looper has a null myLooper(), which also fails this check.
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

    /** Checks that the library is set up where it can run: on the main thread. */
    public static void verify() {
        checkMainThread();
    }
}
