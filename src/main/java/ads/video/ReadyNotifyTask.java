/*
 * Forwards readiness to the adapter only while the wrapper's ready flag is clear, and sets the
 * flag first so repeated runs are ignored.
 */
package ads.video;

import org.fenveto.ads.AdWrapper;

public class ReadyNotifyTask implements Runnable {

    private final AdWrapper wrapper;

    public ReadyNotifyTask(AdWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void run() {
        if (!AdWrapper.getReady(wrapper)) {
            AdWrapper.setReady(wrapper);
            wrapper.adapter.onReady();
        }
    }
}
