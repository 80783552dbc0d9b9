/*
 * Wraps android.util.Log with a fixed tag. log and debug write at debug level, while info, warn
 * and error write at their own levels.
 */
package com.fennolia.lib.util;

import android.content.Context;
import android.util.Log;

public final class Logger {

    private final String tag;

    public Logger(String tag, Context context) {
        this.tag = tag;
    }

    public void log(String message) {
        Log.d(tag, message);
    }

    public void log(Throwable throwable) {
        // An overload that takes only a throwable logs an empty message with the stack trace.
        Log.d(tag, "", throwable);
    }

    public void log(String message, Throwable throwable) {
        Log.d(tag, message, throwable);
    }

    public void debug(String message) {
        Log.d(tag, message);
    }

    public void info(String message) {
        Log.i(tag, message);
    }

    public void warn(String message) {
        Log.w(tag, message);
    }

    public void error(Throwable throwable) {
        Log.e(tag, "", throwable);
    }
}
