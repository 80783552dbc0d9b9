/*
 * Keeps one process-wide location record and fills it from two sources that setListener starts.
 * The first is the fused last-known fix, obtained through a GoogleApiClient connection; the second
 * is an IP-based HTTP lookup whose callback receives this manager. Results are combined by
 * mergeLocationData, which favours the higher accuracy code, and the record can be saved to and
 * restored from SharedPreferences. requestLocation checks on the main looper until locationData
 * exists and either the connecting or the failed flag is set, then posts LOCATION_SUCCESS to the
 * listener. Helper classes reach the private state through the public static accessors that take
 * the manager as an argument.
 */
package org.fenveto.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import ads.video.HttpClients;
import ads.video.IpLookupCallback;
import ads.video.LocationAddressTask;
import ads.video.LocationCallback;
import ads.video.LocationData;
import ads.video.LocationRetryTask;
import ads.video.ResultPoster;

/**
 * Manager class for location specific information which, itself, "manages" one of the location APIs and extracts information from it.
 */

public final class LocManager implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    /**
     * Maps full region names to two-letter codes. Lookups are exact and case-sensitive, so "new
     * york" is not found.
     */
    private static final Map<String, String> stateCodes = new HashMap<>();

    private GoogleApiClient apiClient;
    private boolean connecting = false;
    private boolean failed = false;
    private LocationData locationData;

    private static LocManager instance;
    private LocManagerListener listener;
    private WeakReference<Context> contextRef;
    private LocationCallback callback;


    static {
        stateCodes.put("Alabama", "AL");
        stateCodes.put("Alaska", "AK");
        stateCodes.put("Alberta", "AB");
        stateCodes.put("Arizona", "AZ");
        stateCodes.put("Arkansas", "AR");
        stateCodes.put("British Columbia", "BC");
        stateCodes.put("California", "CA");
        stateCodes.put("Colorado", "CO");
        stateCodes.put("Connecticut", "CT");
        stateCodes.put("Delaware", "DE");
        stateCodes.put("District Of Columbia", "DC");
        stateCodes.put("Florida", "FL");
        stateCodes.put("Georgia", "GA");
        stateCodes.put("Guam", "GU");
        stateCodes.put("Hawaii", "HI");
        stateCodes.put("Idaho", "ID");
        stateCodes.put("Illinois", "IL");
        stateCodes.put("Indiana", "IN");
        stateCodes.put("Iowa", "IA");
        stateCodes.put("Kansas", "KS");
        stateCodes.put("Kentucky", "KY");
        stateCodes.put("Louisiana", "LA");
        stateCodes.put("Maine", "ME");
        stateCodes.put("Manitoba", "MB");
        stateCodes.put("Maryland", "MD");
        stateCodes.put("Massachusetts", "MA");
        stateCodes.put("Michigan", "MI");
        stateCodes.put("Minnesota", "MN");
        stateCodes.put("Mississippi", "MS");
        stateCodes.put("Missouri", "MO");
        stateCodes.put("Montana", "MT");
        stateCodes.put("Nebraska", "NE");
        stateCodes.put("Nevada", "NV");
        stateCodes.put("New Brunswick", "NB");
        stateCodes.put("New Hampshire", "NH");
        stateCodes.put("New Jersey", "NJ");
        stateCodes.put("New Mexico", "NM");
        stateCodes.put("New York", "NY");
        stateCodes.put("Newfoundland", "NF");
        stateCodes.put("North Carolina", "NC");
        stateCodes.put("North Dakota", "ND");
        stateCodes.put("Northwest Territories", "NT");
        stateCodes.put("Nova Scotia", "NS");
        stateCodes.put("Nunavut", "NU");
        stateCodes.put("Ohio", "OH");
        stateCodes.put("Oklahoma", "OK");
        stateCodes.put("Ontario", "ON");
        stateCodes.put("Oregon", "OR");
        stateCodes.put("Pennsylvania", "PA");
        stateCodes.put("Prince Edward Island", "PE");
        stateCodes.put("Puerto Rico", "PR");
        stateCodes.put("Quebec", "QC");
        stateCodes.put("Rhode Island", "RI");
        stateCodes.put("Saskatchewan", "SK");
        stateCodes.put("South Carolina", "SC");
        stateCodes.put("South Dakota", "SD");
        stateCodes.put("Tennessee", "TN");
        stateCodes.put("Texas", "TX");
        stateCodes.put("Utah", "UT");
        stateCodes.put("Vermont", "VT");
        stateCodes.put("Virgin Islands", "VI");
        stateCodes.put("Virginia", "VA");
        stateCodes.put("Washington", "WA");
        stateCodes.put("West Virginia", "WV");
        stateCodes.put("Wisconsin", "WI");
        stateCodes.put("Wyoming", "WY");
        stateCodes.put("Yukon Territory", "YT");
    }

    /**
     * Unknown names pass through unchanged: "Texas" gives "TX", but "Bavaria" returns "Bavaria". A
     * null name also comes back as null, because no null key is stored.
     */
    public static String getStateAbbreviation(String stateName) {
        return stateCodes.containsKey(stateName) ? stateCodes.get(stateName) : stateName;
    }

    /**
     * The singleton is built lazily, without synchronization. The context is replaced only when
     * the stored one is gone, so a later call with a different live context keeps the first
     * context.
     */
    public static LocManager getInstance(Context context) {
        if (instance == null) {
            instance = new LocManager();
        }
        if (instance.isContextGone()) {
            instance.contextRef = new WeakReference<>(context);
        }
        return instance;
    }

    /**
     * Drops only the context reference. The instance, listener, flags and cached locationData all
     * remain, and the next getInstance call installs a fresh context.
     */
    public static void releaseInstance() {
        if (instance != null && instance.contextRef != null) {
            instance.contextRef.clear();
            instance.contextRef = null;
        }
    }


    /**
     * A new main-looper Handler is made on each call, so ResultPoster runs on the UI thread
     * whichever thread reported the result.
     */
    private void postResult(final LocManagerListener.LocationRequestResult result, final int accuracy) {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new ResultPoster(this, result, accuracy));
    }

    public static void requestLocationFor(LocManager manager) {
        manager.requestLocation();
    }

    public static void postResultFor(LocManager manager, LocManagerListener.LocationRequestResult result, int accuracy) {
        manager.postResult(result, accuracy);
    }

    /**
     * Like setFailed, returns the value it was given, so it can be used inside an expression.
     */
    public static boolean setConnecting(LocManager manager, boolean connecting) {
        manager.connecting = connecting;
        return connecting;
    }

    private boolean isContextGone() {
        return contextRef == null || contextRef.get() == null;
    }

    public static boolean isContextGoneFor(LocManager manager) {
        return manager.isContextGone();
    }

    public static boolean setFailed(LocManager manager, boolean failed) {
        manager.failed = failed;
        return failed;
    }

    public static WeakReference<Context> getContextRef(LocManager manager) {
        return manager.contextRef;
    }

    public static LocationCallback getCallback(LocManager manager) {
        return manager.callback;
    }

    public static LocManagerListener getListener(LocManager manager) {
        return manager.listener;
    }

    public static boolean isConnecting(LocManager manager) {
        return manager.connecting;
    }

    public static boolean isFailed(LocManager manager) {
        return manager.failed;
    }

    public static LocationData getLocationData(LocManager manager) {
        return manager.locationData;
    }

    /**
     * Always returns null, which is the listener's new value.
     */
    public static LocManagerListener clearListener(LocManager manager) {
        manager.listener = null;
        return null;
    }

    /**
     * Each new listener resets both flags, so an earlier failure does not let the new request
     * report immediately. Without a live context it posts LOCATION_FAILED with accuracy 0 right
     * away and starts no lookups.
     */
    public final void setListener(LocManagerListener listener) {
        this.listener = listener;

        this.connecting = this.failed = false;

        if (isContextGone()) {
            if (this.listener != null) {
                this.postResult(LocManagerListener.LocationRequestResult.LOCATION_FAILED, 0);
            }
        } else {

            // Passing a null callback means onConnected will not call onLocationFound for this
            // request.
            this.connect(null);

            // also look up a location based on the IP address
            HttpClients.getClient().newCall(new Request.Builder()
                    .url("http://ip-api.com/json")
                    .build()).enqueue(new IpLookupCallback(this));
        }
    }

    /**
     * The callback is stored before the context check, so even on the failure path any earlier
     * callback is replaced. An existing client is disconnected before a new one is built, so at
     * most one client from this manager stays connected.
     */
    public final void connect(LocationCallback callback) {

        this.callback = callback;

        if (this.isContextGone()) {
            failed = true;
            // requestLocation itself returns early when no listener is set.
            this.requestLocation();
        } else {
            Context context = contextRef.get();
            if (this.apiClient != null) {
                this.apiClient.disconnect();
            }
            this.apiClient = new GoogleApiClient.Builder(context)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
            this.apiClient.connect();
        }
    }

    private void requestLocation() {
        // With no listener, nothing is posted and no retry is scheduled.
        if(listener == null){ return; }

        // report the data we have once a lookup has come back, otherwise check again later
        if ((connecting || failed) && locationData != null) {
            postResult(LocManagerListener.LocationRequestResult.LOCATION_SUCCESS, locationData.accuracy);
        } else {
            // Otherwise a LocationRetryTask is posted after 2500 ms. For example, with failed true
            // but locationData still null, nothing is reported yet.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new LocationRetryTask(this), 2500L);
        }
    }


    @NonNull
    public final LocationData loadLocationData(Context context) {

        // The record is cached after the first call. Later calls ignore their context argument and
        // return the same object, which mergeLocationData then updates in place.
        if (locationData == null) {
            // get loc info from storage if available
            final SharedPreferences prefs = context.getSharedPreferences("LOC_PREFS",Context.MODE_PRIVATE);
            // Reads the string persistLocation writes under "ldt" in "LOC_PREFS". When it is
            // absent an empty LocationData is created instead, so the result is never null.
            final String loc = prefs.getString("ldt", null);
            if (loc != null) {
                locationData = new LocationData(this, loc);
            } else {
                locationData = new LocationData(this);
            }
        }

        return locationData;
    }

    public static void persistLocation(LocManager manager, final Context context) {

        // Only valid data whose serialization is non-null gets written. apply writes to disk in
        // the background without blocking the caller.
        if (manager.locationData != null && manager.locationData.isValid()) {

            String locationDataString = manager.locationData.serialize();

            if (locationDataString != null) {
                final SharedPreferences prefs = context.getSharedPreferences("LOC_PREFS", Context.MODE_PRIVATE);
                prefs.edit().putString("ldt", locationDataString).apply();
            }
        }
    }

    @Override
    public final void onConnected(Bundle connectionHint) {

        // The client can finish connecting after the context was released. That case counts as a
        // failure, so polling can still report whatever data exists.
        if (this.isContextGone()){
            failed = true;
            requestLocation();
        } else {
            Context context = contextRef.get();

            // getLastLocation returns a cached fix without asking for a new one, and it can be
            // null. A null fix is treated as a failure below.
            Location location = LocationServices.FusedLocationApi.getLastLocation(apiClient);

            if (location != null) {

                if (callback != null) {
                    callback.onLocationFound(location);
                }

                final Double latitude = location.getLatitude();
                final Double longitude = location.getLongitude();
                final int accuracyCode;

                // getAccuracy is a radius in meters. For example, 120 m gives code 2 and 20 m
                // gives code 3, and exactly 50 m counts as the finer code 3. The larger code is
                // the one mergeLocationData prefers.
                if (location.getAccuracy() > 50.0f) {
                    accuracyCode = 2;
                } else {
                    accuracyCode = 3;
                }

                LocationData newData;

                // look up the address for the coordinates in the background
                newData = new LocationData(this);
                newData.latitude = latitude;
                newData.longitude = longitude;
                newData.accuracy = accuracyCode;

                AsyncTask<Double, String, String> task = new LocationAddressTask(this,context,newData);

                // From Honeycomb on, execute runs tasks one at a time on a shared serial executor.
                // The thread pool is therefore requested explicitly so this task can run alongside
                // other tasks.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, latitude, longitude);
                } else {
                    task.execute(latitude, longitude);
                }

            } else {
                failed = true;
                this.requestLocation();
            }
        }
    }

    /**
     * Updates the cached record in place, creating an empty one first if none exists, so objects
     * returned earlier by loadLocationData see the change. A null input is ignored.
     */
    public static void mergeLocationData(LocManager manager, LocationData locationData){
        {
            if (locationData != null) {

                if(manager.locationData ==null){
                    manager.locationData = new LocationData(manager);
                }


                // Ties go to the incoming data. An incoming code 2 over an existing 2 replaces the
                // fields, but an incoming 2 over an existing 3 does not, unless the existing
                // record is invalid.
                boolean fromLocation = locationData.accuracy >= manager.locationData.accuracy;

                boolean existingDataValid = manager.locationData.isValid();
                boolean newDataValid = locationData.isValid();

                // take the incoming values if they are valid and at least as accurate, or if the existing ones are not valid
                if (fromLocation || !existingDataValid) {
                    // Invalid incoming data never replaces these fields, even when the existing
                    // record is also invalid.
                    if (newDataValid) {
                        manager.locationData.latitude = locationData.latitude;
                        manager.locationData.longitude = locationData.longitude;
                        manager.locationData.country = locationData.country;
                        manager.locationData.region = locationData.region;
                        manager.locationData.city = locationData.city;
                        manager.locationData.locality = locationData.locality;
                        manager.locationData.accuracy = locationData.accuracy;
                    }
                }

                //always update if we have a value.
                String zip = locationData.zip;
                String state = locationData.state;


                // Zip and state are taken from any source regardless of accuracy or validity. A
                // null never erases a stored value.
                if (zip != null) {
                    manager.locationData.zip = zip;
                }

                if (state != null) {
                    manager.locationData.state = state;
                }
            }


        }
    }

    @Override
    public final void onConnectionFailed(@NonNull ConnectionResult result) {
        // Marks the request as failed and falls back to polling, so data already merged from the
        // other lookup can still be reported.
        failed = true;
        this.requestLocation();
    }

    @Override
    public final void onConnectionSuspended(int i) {
    }
}
