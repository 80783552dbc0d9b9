/*
 * Forwards completion to the adapter only while the wrapper's finished flag is clear, and sets the
 * flag first so repeated runs are ignored.
 */
package ads.video;

import org.fenveto.ads.AdWrapper;

public class FinishedNotifyTask implements Runnable {

    private final AdWrapper wrapper;

    public FinishedNotifyTask(AdWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void run() {
        if (!AdWrapper.getFinished(wrapper)) {
            AdWrapper.setFinished(wrapper);
            wrapper.adapter.onFinished();
        }
    }
}
