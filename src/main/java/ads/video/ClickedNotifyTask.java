/*
 * Marks the wrapper clicked, then tells its adapter; every run reports again, with no once-only
 * guard.
 */
package ads.video;

import org.fenveto.ads.AdWrapper;

public class ClickedNotifyTask implements Runnable {

    private final AdWrapper wrapper;

    public ClickedNotifyTask(AdWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void run() {
        AdWrapper.setClicked(wrapper);
        wrapper.adapter.onClicked();
    }
}
