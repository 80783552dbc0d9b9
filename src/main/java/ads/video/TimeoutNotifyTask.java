/*
 * Ends an ad wrapper's wait on timeout: marks it failed, stops its requests, then reports the
 * timeout to its adapter.
 */
package ads.video;

import org.fenveto.ads.AdWrapper;

public class TimeoutNotifyTask implements Runnable {

    private final AdWrapper wrapper;

    public TimeoutNotifyTask(AdWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void run() {
        AdWrapper.setFailed(wrapper);
        wrapper.stopRequests();
        wrapper.adapter.onTimeout();
    }
}
