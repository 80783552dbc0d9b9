/*
 * Turns the IP-geolocation response into a LocationData of accuracy 1 and hands it to the
 * LocManager. The JSON must report status "success". Its country code, region, city, zip and
 * coordinates are copied and merged into the manager's data under the manager's lock. The data is
 * persisted when the manager's context is still reachable, and the manager is then flagged as
 * connecting. Any failure, whether transport, parsing or a bad status, only marks the manager
 * failed.
 */
package ads.video;

import android.content.Context;

import org.fenveto.core.LocManager;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Takes the country, region, city, zip and coordinates the IP lookup service gives for this
 * device's address.
 */
public class IpLookupCallback implements Callback {

    private final LocManager manager;

    public IpLookupCallback(LocManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        LocManager.setFailed(manager, true);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        try {
            JSONObject json = new JSONObject(response.body().string());
            if (!"success".equals(json.optString("status"))) {
                // A non-success status is thrown into the catch below, which marks the manager
                // failed like any other error.
                throw new IOException("IP lookup failed: " + json.optString("message"));
            }
            LocationData data = new LocationData(manager);
            data.country = json.optString("countryCode", null);
            data.region = json.optString("region", null);
            // The service gives a single region value, so state mirrors region and locality
            // mirrors city.
            data.state = data.region;
            data.city = json.optString("city", null);
            data.locality = data.city;
            data.zip = json.optString("zip", null);
            // Coordinates stay null when absent rather than defaulting to 0.
            data.latitude = json.has("lat") ? json.getDouble("lat") : null;
            data.longitude = json.has("lon") ? json.getDouble("lon") : null;
            // Accuracy 1 marks the data as derived from the IP address.
            data.accuracy = 1;
            synchronized (manager) {
                LocManager.mergeLocationData(manager, data);
            }
            // The context sits behind a reference that may be null or cleared; without it the
            // merge still happens, but nothing is persisted.
            Context context = LocManager.getContextRef(manager) == null ? null : LocManager.getContextRef(manager).get();
            if (context != null) {
                LocManager.persistLocation(manager, context);
            }
            LocManager.setConnecting(manager, true);
        } catch (Exception e) {
            LocManager.setFailed(manager, true);
        } finally {
            response.close();
        }
    }
}
