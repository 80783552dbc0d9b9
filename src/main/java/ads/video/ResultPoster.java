/*
 * Reads the manager's current listener, clears it, and only then calls it. A result posted while
 * this runs finds no listener and is dropped, and a listener set from inside onLocationResult is
 * kept for the next result.
 */
package ads.video;

import org.fenveto.core.LocManager;
import org.fenveto.core.LocManagerListener;

/**
 * Hands a location result to the listener once; later results go nowhere until a new listener.
 */
public class ResultPoster implements Runnable {

    private final LocManager manager;
    private final LocManagerListener.LocationRequestResult result;
    private final int accuracy;

    public ResultPoster(LocManager manager, LocManagerListener.LocationRequestResult result, int accuracy) {
        this.manager = manager;
        this.result = result;
        this.accuracy = accuracy;
    }

    @Override
    public void run() {
        LocManagerListener listener = LocManager.getListener(manager);
        if (listener != null) {
            LocManager.clearListener(manager);
            listener.onLocationResult(result, accuracy);
        }
    }
}
