/*
 * Pausing only sets the paused flag. A close reaches the adapter only the first time, guarded by
 * the wrapper's closed flag.
 */
package ads.video;

import org.fenveto.ads.AdWrapper;

/**
 * Tells that the ad was closed (true) or paused (false).
 */
public class PostBooleanTask implements Runnable {

    private final AdWrapper wrapper;
    private final boolean closed;

    public PostBooleanTask(AdWrapper wrapper, boolean closed) {
        this.wrapper = wrapper;
        this.closed = closed;
    }

    @Override
    public void run() {
        if (!closed) {
            AdWrapper.setPaused(wrapper);
        } else if (!AdWrapper.getClosed(wrapper)) {
            // The flag is set before the adapter call, so a close posted from within onClosed is
            // ignored.
            AdWrapper.setClosed(wrapper);
            wrapper.adapter.onClosed();
        }
    }
}
