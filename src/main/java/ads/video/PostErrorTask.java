/*
 * Marks the wrapper failed, logs the message as its status and passes it to the adapter. There is
 * no once-only guard, so each post reports again.
 */
package ads.video;

import org.fenveto.ads.AdWrapper;

public class PostErrorTask implements Runnable {

    private final AdWrapper wrapper;
    private final String message;

    public PostErrorTask(AdWrapper wrapper, String message) {
        this.wrapper = wrapper;
        this.message = message;
    }

    @Override
    public void run() {
        AdWrapper.setFailed(wrapper);
        wrapper.logStatus(message);
        wrapper.adapter.onError(message);
    }
}
