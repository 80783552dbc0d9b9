/*
 * Same static logging facade as DebugLog, but under the tag "AppMetrics" with its own SessionState
 * instance, so showLog here toggles only this logger. Each family passes a fixed level: i 0, d 1,
 * w 2 and e 4. Each varargs overload formats with String.format before delegating to its
 * single-message form.
 */
package org.fenveto.core;

import android.util.Log;

import ads.video.SessionState;

public class MobiLog {

    protected static String TAG = "AppMetrics";
    /**
     * Built once at class load, using the value TAG holds at that time.
     */
    private static SessionState logger = new SessionState(TAG);

    public static void d(final String message) {
        logger.log(TAG,message, 1, null);
    }

    /**
     * Formatting errors, such as a %s with no matching argument, are caught and reported through
     * android.util.Log. The message is lost, but the caller never sees an exception.
     */
    public static void d(final String message, Object... args) {
        try {
            d(String.format(message, args));
        } catch (Exception e) {
            Log.e(TAG, "Error in logging:", e);
        }
    }

    public static void e(final String message) {
        logger.log(TAG,message, 4, null);
    }

    public static void e(final String message, Throwable t) {
        logger.log(TAG,message, 4, t);
    }

    /**
     * A Throwable placed directly after the message selects this overload over e(String,
     * Object...). It is then passed to the logger instead of being treated as a format argument.
     */
    public static void e(final String message, final Throwable t, Object... args) {
        try {
            e(String.format(message, args), t);
        } catch (Exception e) {
            Log.e(TAG, "Error in logging:", e);
        }
    }

    public static void e(final String message, Object... args) {
        try {
            e(String.format(message, args));
        } catch (Exception e) {
            Log.e(TAG, "Error in logging:", e);
        }
    }

    public static void i(final String message) {
        logger.log(TAG,message, 0, null);
    }

    public static void i(final String message, Object... args) {
        try {
            i(String.format(message, args));
        } catch (Exception e) {
            Log.e(TAG, "Error in logging:", e);
        }
    }

    /**
     * Changes only this class's logger; DebugLog's enabled flag is unaffected.
     */
    public static void showLog(boolean show) {
        MobiLog.logger.enabled = show;
    }

    public static void w(final String message) {
        logger.log(TAG,message, 2, null);
    }

    public static void w(final String message, final Throwable t) {
        logger.log(TAG,message, 2, t);
    }

    public static void w(final String message, final Throwable t, Object... args) {
        try {
            w(String.format(message, args), t);
        } catch (Exception e) {
            Log.e(TAG, "Error in logging:", e);
        }
    }

    public static void w(final String message, Object... args) {
        try {
            w(String.format(message, args));
        } catch (Exception e) {
            Log.e(TAG, "Error in logging:", e);
        }
    }

}
