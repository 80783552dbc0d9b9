/*
 * Holds the device location, written by the IP lookup and by the geocoder. It round-trips through
 * JSON text via serialize and the parsing constructor. Every field except accuracy may be null,
 * and isValid only checks that a country is known.
 */
package ads.video;

import org.fenveto.core.LocManager;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Where the device is. Accuracy: 0 unknown, 1 from the IP address, 2 coarse, 3 fine.
 */
public class LocationData {

    /**
     * Boxed so that an unknown coordinate is null instead of 0.
     */
    public Double latitude;
    public Double longitude;
    public String country;
    public String region;
    public String city;
    public String locality;
    public String zip;
    public String state;
    public int accuracy;

    public LocationData(LocManager manager) {
    }

    /** Reads what serialize() wrote; unreadable text gives empty data. */
    public LocationData(LocManager manager, String serialized) {
        try {
            JSONObject json = new JSONObject(serialized);
            // serialize leaves null fields out, because JSONObject.put with a null value removes
            // the key, so these has and optString fallbacks read them back as null.
            latitude = json.has("latitude") ? json.getDouble("latitude") : null;
            longitude = json.has("longitude") ? json.getDouble("longitude") : null;
            country = json.optString("country", null);
            region = json.optString("region", null);
            city = json.optString("city", null);
            locality = json.optString("locality", null);
            zip = json.optString("zip", null);
            state = json.optString("state", null);
            // A missing accuracy reads as 0, meaning unknown.
            accuracy = json.optInt("accuracy", 0);
        } catch (JSONException e) {
            // On failure the fields read before the exception stay set and the rest keep their
            // defaults; the failure is reported under code 200.
            ErrorReporter.reportError(ErrorReporter.CODE_200, "Stored location is unreadable", e);
        }
    }

    /** Valid once the country is known. */
    public boolean isValid() {
        // An empty country counts as unknown, like a null one.
        return country != null && !country.isEmpty();
    }

    public String serialize() {
        try {
            return new JSONObject().put("latitude", latitude).put("longitude", longitude).put("country", country)
                    .put("region", region).put("city", city).put("locality", locality).put("zip", zip)
                    .put("state", state).put("accuracy", accuracy).toString();
        } catch (JSONException e) {
            // Callers get null instead of text when a value cannot be written, for example a NaN
            // coordinate.
            return null;
        }
    }
}
