/*
 * Forwards the shown event to the adapter only while the wrapper's shown flag is clear, and sets
 * the flag first so repeated runs are ignored.
 */
package ads.video;

import org.fenveto.ads.AdWrapper;

public class ShownNotifyTask implements Runnable {

    private final AdWrapper wrapper;

    public ShownNotifyTask(AdWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void run() {
        if (!AdWrapper.getShown(wrapper)) {
            AdWrapper.setShown(wrapper);
            wrapper.adapter.onShown();
        }
    }
}
