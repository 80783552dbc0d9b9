/*
 * Reverse-geocodes a latitude and longitude on a background thread and copies country, region,
 * city, locality and zip into the given LocationData. On the main thread it then merges that data
 * into the manager, persists it, marks the manager connecting, and asks the manager for a location
 * again.
 */
package ads.video;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;

import org.fenveto.core.LocManager;

import java.util.List;
import java.util.Locale;

/**
 * Looks up the address of the device's coordinates, then merges and keeps it.
 */
public class LocationAddressTask extends AsyncTask<Double, String, String> {

    private final LocManager manager;
    private final Context context;
    private final LocationData data;

    public LocationAddressTask(LocManager manager, Context context, LocationData data) {
        this.manager = manager;
        // The application context is kept so the running task does not hold an activity.
        this.context = context.getApplicationContext();
        this.data = data;
    }

    @Override
    protected String doInBackground(Double... coordinates) {
        try {
            // Expects coordinates[0] as latitude and coordinates[1] as longitude; Locale.US fixes
            // the language of the returned names, and at most one result is requested.
            List<Address> addresses = new Geocoder(context, Locale.US).getFromLocation(coordinates[0], coordinates[1], 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                data.country = address.getCountryCode();
                // The admin area name is passed through LocManager.getStateAbbreviation before it
                // is stored.
                data.region = address.getAdminArea() == null ? null : LocManager.getStateAbbreviation(address.getAdminArea());
                data.state = data.region;
                data.city = address.getLocality();
                // Locality prefers the finer sub-locality and falls back to the city.
                data.locality = address.getSubLocality() != null ? address.getSubLocality() : address.getLocality();
                data.zip = address.getPostalCode();
            }
        } catch (Exception e) {
            // The returned message is not used by onPostExecute, which merges whatever the data
            // holds, possibly unchanged.
            return e.getMessage();
        }
        return null;
    }

    @Override
    protected void onPostExecute(String error) {
        LocManager.mergeLocationData(manager, data);
        LocManager.persistLocation(manager, context);
        LocManager.setConnecting(manager, true);
        LocManager.requestLocationFor(manager);
    }
}
