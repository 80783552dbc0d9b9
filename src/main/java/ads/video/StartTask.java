/*
 * Sets the wrapper's started flag, then tells its adapter that requests began; repeated runs each
 * report again.
 */
package ads.video;

import org.fenveto.ads.AdWrapper;

public class StartTask implements Runnable {

    private final AdWrapper wrapper;

    public StartTask(AdWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void run() {
        AdWrapper.setStarted(wrapper);
        wrapper.adapter.onStart();
    }
}
