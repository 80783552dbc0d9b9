/*
 * Thin wrapper over android.util.Log that fixes the tag once, so call sites pass only a message or
 * throwable at debug or warning level.
 */
package com.branonor.util;

import android.util.Log;

/**
 * Logs under the simple class name of its owner.
 */
public class Logger {

    private final String tag;

    public Logger(Object owner) {
        // The runtime class is used, so a subclass logs under its own name; an anonymous class has
        // an empty simple name.
        tag = owner.getClass().getSimpleName();
    }

    public void d(String message) {
        Log.d(tag, message);
    }

    public void d(String message, Throwable throwable) {
        Log.d(tag, message, throwable);
    }

    public void w(String message) {
        Log.w(tag, message);
    }

    public void w(Throwable throwable) {
        Log.w(tag, throwable);
    }

    public void w(String message, Throwable throwable) {
        Log.w(tag, message, throwable);
    }
}
