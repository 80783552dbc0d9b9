/*
 * Passes the wrapper and this runnable itself to AdWrapper.runStatusCheck, which performs the
 * whole check.
 */
package ads.video;

import org.fenveto.ads.AdWrapper;

public class StatusCheckTask implements Runnable {

    private final AdWrapper wrapper;

    public StatusCheckTask(AdWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void run() {
        AdWrapper.runStatusCheck(wrapper, this);
    }
}
