/*
 * Turns byte counts, speeds and second counts into display strings through the app's format
 * resources. Sizes are rendered by the platform's file size formatter.
 */
package com.branonor.util;

import android.content.Context;
import android.text.format.Formatter;

import com.branonor.R;

/**
 * Formats sizes, speeds and times for display.
 */
public final class Formatting {

    private Formatting() {
    }

    public static String formatBytes(long bytes, Context context) {
        return Formatter.formatFileSize(context, bytes);
    }

    public static String formatBytesRatio(long bytes, long totalBytes, Context context) {
        return context.getString(R.string.format_bytes_ratio, formatBytes(bytes, context), formatBytes(totalBytes, context));
    }

    public static String formatSpeed(int bytesPerSecond, Context context) {
        // The speed is rendered as a size and placed in the format_speed string.
        return context.getString(R.string.format_speed, formatBytes(bytesPerSecond, context));
    }

    /**
     * @param seconds The time in seconds; a day or more shows as infinity.
     */
    public static String formatTime(long seconds, Context context) {
        if (seconds < 0 || seconds >= 24 * 60 * 60) {
            return context.getString(R.string.format_time_infinite);
        }
        // Splits the seconds into hours, minutes and seconds: 3725 gives 1, 2 and 5. Negative
        // input also shows as infinity.
        return context.getString(R.string.format_time, seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
