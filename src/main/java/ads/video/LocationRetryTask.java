/*
 * Reports LOCATION_FAILED with accuracy 0 only when the failed flag is set and no data is held.
 * Data stored from earlier keeps the retry requesting even after failures.
 */
package ads.video;

import org.fenveto.core.LocManager;
import org.fenveto.core.LocManagerListener;

/**
 * Asks again for the location; when the lookups failed and nothing is known, reports the failure.
 */
public class LocationRetryTask implements Runnable {

    private final LocManager manager;

    public LocationRetryTask(LocManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (LocManager.isFailed(manager) && LocManager.getLocationData(manager) == null) {
            LocManager.postResultFor(manager, LocManagerListener.LocationRequestResult.LOCATION_FAILED, 0);
        } else {
            LocManager.requestLocationFor(manager);
        }
    }
}
