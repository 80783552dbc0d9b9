/*
 * Wraps android.util.Log with an on/off switch and a default tag. It also holds a static
 * lastLoadTime that all instances share.
 */
package ads.video;

import android.util.Log;

/**
 * A log for one tag that can be switched off, and the time of the last ad load.
 */
public class SessionState {

    public static long lastLoadTime;

    public boolean enabled = true;
    private final String tag;

    public SessionState(String tag) {
        this.tag = tag;
    }

    /** Levels: 0 info, 1 debug, 2 warning, 4 error. */
    public void log(String tag, String message, int level, Throwable throwable) {
        if (!enabled) {
            return;
        }
        // A null tag argument falls back to the tag given to the constructor.
        String name = tag == null ? this.tag : tag;
        switch (level) {
            case 0: Log.i(name, message, throwable); break;
            case 1: Log.d(name, message, throwable); break;
            case 2: Log.w(name, message, throwable); break;
            // Any level other than 0, 1 or 2 logs as an error, so both 4 and the unlisted 3 use
            // Log.e.
            default: Log.e(name, message, throwable);
        }
    }
}
