/*
 * Delivers one init outcome to the caller's own listener, if one is given, and then to the
 * manager's wrapped listener list, so the direct caller hears first.
 */
package ads.video;

import org.fenveto.ads.AdsManager;
import org.fenveto.ads.InitSdksListener;

/**
 * Tells the init listeners the result: a null message is success.
 */
public class NotifyInitTask implements Runnable {

    private final AdsManager manager;
    private final InitSdksListener listener;
    private final String message;

    public NotifyInitTask(AdsManager manager, InitSdksListener listener, String message) {
        this.manager = manager;
        this.listener = listener;
        this.message = message;
    }

    @Override
    public void run() {
        // A null message means success, and any non-null text means an error.
        if (message == null) {
            if (listener != null) {
                listener.onSuccess();
            }
            manager.initSdksListenerWrap.onSuccess();
        } else {
            if (listener != null) {
                listener.onError(message);
            }
            manager.initSdksListenerWrap.onError(message);
        }
    }
}
