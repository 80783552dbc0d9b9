/*
 * Writes debug and warning messages to the Android log under the tag given at construction.
 */
package com.evbemex.lib.util;

import android.content.Context;
import android.util.Log;

public final class DebugLogger {

    private final String tag;

    public DebugLogger(String tag, Context context) {
        this.tag = tag;
    }

    public void debug(String message) {
        Log.d(tag, message);
    }

    public void warn(String message) {
        Log.w(tag, message);
    }
}
