/*
 * Receives the location result from LocManager. On success the stored location is persisted. On
 * any result the ads config is fetched, so config loading waits for the location step but not for
 * its success.
 */
package ads.video;

import android.app.Activity;
import android.location.Location;

import org.fenveto.ads.AdsManager;
import org.fenveto.core.DebugLog;
import org.fenveto.core.LocManager;
import org.fenveto.core.LocManagerListener;

/**
 * Once the location is known (or can't be), keeps it and fetches the ads config for it.
 */
public class LocationCallback implements LocManagerListener {

    private final AdsManager manager;
    private final Activity activity;

    public LocationCallback(AdsManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    /**
     * Only logs the coordinates.
     */
    public void onLocationFound(Location location) {
        DebugLog.d("Device location found: %f, %f", location.getLatitude(), location.getLongitude());
    }

    @Override
    public void onLocationResult(LocationRequestResult result, int accuracy) {
        DebugLog.d("Location result %s, accuracy %d", result, accuracy);
        if (result == LocationRequestResult.LOCATION_SUCCESS) {
            // Only a successful result is persisted, so a failure leaves any earlier stored
            // location as it was.
            LocManager.persistLocation(LocManager.getInstance(activity), activity);
        }
        // Runs on failure too, so a failed lookup does not stop config loading.
        manager.fetchConfig(activity);
    }
}
