/*
 * Writes an exception and its stack trace to the Android error log under the tag FennoLia.
 */
package com.fennolia.lib.util;

import android.util.Log;

public final class ErrorReporter {

    private ErrorReporter() {
    }

    public static void report(Exception exception) {
        Log.e("FennoLia", "Error", exception);
    }
}
