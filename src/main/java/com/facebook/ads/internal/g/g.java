/*
 * Singleton that stores ad events in a local database and builds JSON payloads from them. Each
 * logging method wraps a name and extra data in an event object stamped with the process-wide
 * session time and id. It stores that event and, on success, calls the uploader. a() builds a body
 * either from all stored tokens and events or from a limited batch, and adds debug logs when they
 * are enabled. a(JSONArray) then applies per-event response codes, deleting the handled events and
 * keeping the ones flagged for retry.
 */
package com.facebook.ads.internal.g;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.ads.internal.j_2;
import com.facebook.ads.internal.util.z_2;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class g implements e.a_2, f {

    private static final String TAG = g.class.getSimpleName();

    /**
     * volatile is required by the double-checked locking in a(Context), so other threads see a
     * fully constructed instance.
     */
    private static volatile g instance;

    /**
     * Static fields set once, just before the first instance is built, so every event logged in
     * this process shares the same session values.
     */
    private static String sessionId;
    private static double sessionTime;

    final private com.facebook.ads.internal.e.d database;
    final private e uploader;
    private final Context context;

    protected g(Context context) {
        database = new com.facebook.ads.internal.e.d(context);
        uploader = new e(context, this);
        uploader.b();
        this.context = context;
        com.facebook.ads.internal.d.a_2.a(context).a();
    }

    /**
     * Double-checked locking on the application context. The outer check avoids locking once the
     * instance exists, and the inner check stops two threads from each building one. The
     * application context is stored, not the caller's context.
     */
    public static g a(Context context) {
        if (instance == null) {
            Context applicationContext = context.getApplicationContext();
            synchronized (applicationContext) {
                if (instance == null) {
                    com.facebook.ads.internal.f.g.a();
                    sessionTime = com.facebook.ads.internal.f.g.b();
                    sessionId = com.facebook.ads.internal.f.g.c();
                    instance = new g(applicationContext);
                }
            }
        }
        return instance;
    }

    /**
     * Reads the cursor from its current position, mapping column 0 to column 1 as key and value. A
     * repeated key overwrites the earlier value.
     */
    private JSONObject tokensJson(Cursor cursor) throws JSONException {
        JSONObject tokensJson = new JSONObject();
        while (cursor.moveToNext()) {
            tokensJson.put(cursor.getString(0), cursor.getString(1));
        }
        return tokensJson;
    }

    /**
     * Returns null when the batch has no events and there are no debug logs, or when any JSON step
     * fails. Tokens are added only together with events. Debug logs alone still produce a body
     * that holds just a debug key.
     */
    private JSONObject limitedUpload(int maxEvents) {
        Cursor tokensCursor = null;
        Cursor eventsCursor = null;
        JSONObject json;
        JSONArray debugLogs;
        try {
            tokensCursor = database.d();
            eventsCursor = database.a(maxEvents);

            json = null;
            if (eventsCursor.getCount() > 0) {
                json = new JSONObject();
                json.put("tokens", tokensJson(tokensCursor));
                json.put("events", limitedEventsJson(eventsCursor));
            }

            // The assignment sits inside the condition, so debug logs are fetched only when
            // j_2.f(context) is true.
            if (j_2.f(context) && (debugLogs = com.facebook.ads.internal.util.o.a(context)) != null && (debugLogs.length() > 0)) {
                if (json == null) {
                    json = new JSONObject();
                }
                json.put("debug", debugLogs);
            }
        } catch (JSONException e) {
            // A JSON failure throws away the partly built body, while the finally block still
            // closes both cursors.
            json = null;
        } finally {
            if (tokensCursor != null) {
                tokensCursor.close();
            }
            if (eventsCursor != null) {
                eventsCursor.close();
            }
        }
        return json;
    }

    @Override
    public JSONObject a() {
        int maxEvents = j_2.i(context);
        if (maxEvents > 0) {
            return limitedUpload(maxEvents);
        }
        return fullUpload();
    }

    private void logEvent(final d event) {
        // Invalid events are logged and dropped, never stored.
        if (!event.j()) {
            Log.e(TAG, "Attempting to log an invalid " + event.b() + " event.");
        } else {
            database.a(event, new com.facebook.ads.internal.e.a_2<String>() {
                @Override
                public void a(int errorCode, String errorMessage) {
                    // Storage errors are reported through b(String) for every event except those
                    // of type c.
                    super.a(errorCode, errorMessage);
                    if (!(event instanceof c)) {
                        g.this.b(errorMessage);
                    }
                }

                @Override
                public void a(String result) {
                    super.a(result);

                    // After a successful store, events whose i() is true call uploader.a(), and
                    // all others call uploader.b().
                    if (event.i()) {
                        g.this.uploader.a();
                    } else {
                        g.this.uploader.b();
                    }
                }

            });
        }
    }

    @Override
    public void b() {
        database.g();
        database.b();
    }

    @Override
    public boolean a(JSONArray jsonArray) {
        boolean processedEvents = true;
        boolean processDebugLogs = false;
        boolean debugLogsEnabled = j_2.f(context);

        // For each entry, code 1 or a code from 2000 to 2999 deletes the stored event. The
        // exception is when debug logging is on and dbtype is 1; then debug logs are marked for
        // processing instead. Codes from 1000 to 1999 keep the event and make the result false.
        // Any other code, such as 500 or 3000, leaves the event stored without changing the
        // result.
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                final JSONObject jsonObject = jsonArray.getJSONObject(i);
                final String eventId = jsonObject.getString("id");
                final int code = jsonObject.getInt("code");
                if (code == 1) {
                    if (! debugLogsEnabled || jsonObject.optInt("dbtype", 0) != 1) {
                        database.a(eventId);
                    } else {
                        processDebugLogs = true;
                    }
                } else if (code >= 1000 && code < 2000) {
                    // keep the event
                    processedEvents = false;
                } else if (code >= 2000 && code < 3000) {
                    if (! debugLogsEnabled || jsonObject.optInt("dbtype", 0) != 1) {
                        database.a(eventId);
                    } else {
                        processDebugLogs = true;
                    }
                }
            } catch (JSONException e) {
                // skip malformed entries
            }
        }

        // Debug logs are handled once after the loop, however many entries asked for it.
        if (processDebugLogs) {
            com.facebook.ads.internal.util.o.b(context);
        }

        // True unless at least one entry had a code from 1000 to 1999.
        return processedEvents;
    }

    public void b(String errorMessage) {
        Log.e(TAG, "AdEventManager error: " + errorMessage);
    }

    @Override
    public void a(String url) {
        new z_2().execute(new String[] { url });
    }

    @Override
    public void c(String eventName, Map<String, String> extraData) {
        if (!TextUtils.isEmpty(eventName)) {
            logEvent(new m(eventName, sessionTime, sessionId, extraData));
        }
    }

    @Override
    public void a(String eventName, Map<String, String> extraData) {
        if (!TextUtils.isEmpty(eventName)) {
            logEvent(new i(context, eventName, sessionTime, sessionId, extraData));
        }
    }

    /**
     * Unlike most loggers here, this method and a(String, l) store the event even when the name is
     * empty.
     */
    public void a(String eventName, Map<String, String> extraData, String uniqueId, h listener) {
        logEvent(new l(context, eventName, sessionTime, sessionId, extraData, uniqueId, listener));
    }

    @Override
    public void b(String eventName, Map<String, String> extraData) {
        if (!TextUtils.isEmpty(eventName)) {
            logEvent(new o(context, eventName, sessionTime, sessionId, extraData));
        }
    }

    @Override
    public boolean c() {
        int maxEvents = j_2.i(context);
        if (maxEvents < 1) {
            return false;
        }
        Cursor tokensCounter = null;
        try {
            tokensCounter = database.d();
            if (tokensCounter.moveToFirst()) {
                if (tokensCounter.getInt(0) > maxEvents) {
                    return true;
                }
            }
        } finally {
            if (tokensCounter != null) {
                tokensCounter.close();
            }
        }
        return false;
    }

    @Override
    public void d(String eventName, Map<String, String> extraData) {
        if (!TextUtils.isEmpty(eventName)) {
            logEvent(new b(context, eventName, sessionTime, sessionId, extraData));
        }
    }

    public void e(String eventName, Map<String, String> extraData) {
        if (!TextUtils.isEmpty(eventName)) {
            logEvent(new j(context, eventName, sessionTime, sessionId, extraData));
        }
    }

    public void f(String eventName, Map<String, String> extraData) {
        if (!TextUtils.isEmpty(eventName)) {
            logEvent(new n(context, eventName, sessionTime, sessionId, extraData));
        }
    }

    public void a(String eventName, com.facebook.ads.internal.util.l callback) {
        logEvent(new a_2(eventName, sessionTime, sessionId, callback));
    }

    public void g(String eventName, Map<String, String> extraData) {
        if (!TextUtils.isEmpty(eventName)) {
            logEvent(new k(context, eventName, sessionTime, sessionId, extraData));
        }
    }

    /**
     * Rewinds to before the first row, so the whole cursor is read even if it was moved earlier.
     * Column indexes come from the a fields of the com.facebook.ads.internal.e.c members.
     */
    private JSONArray eventsJson(Cursor events) throws JSONException {
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject;
        events.moveToPosition(-1);
        while (events.moveToNext()) {
            jsonObject = new JSONObject();
            jsonObject.put("id", events.getString(com.facebook.ads.internal.e.c.a.a));
            jsonObject.put("token_id", events.getString(com.facebook.ads.internal.e.c.b.a));
            jsonObject.put("type", events.getString(com.facebook.ads.internal.e.c.d.a));
            jsonObject.put("time", com.facebook.ads.internal.util.g.a(events.getDouble(com.facebook.ads.internal.e.c.e.a)));
            jsonObject.put("session_time", com.facebook.ads.internal.util.g.a(events.getDouble(com.facebook.ads.internal.e.c.f.a)));
            jsonObject.put("session_id", events.getString(com.facebook.ads.internal.e.c.g.a));

            String eventDataString = events.getString(com.facebook.ads.internal.e.c.h.a);
            JSONObject eventData = new JSONObject();
            // A null data column becomes an empty object. A non-null string that is not valid JSON
            // throws, which aborts the whole payload.
            if (eventDataString != null) {
                eventData = new JSONObject(eventDataString);
            }
            jsonObject.put("data", eventData);
            jsonArray.put(jsonObject);
        }
        return jsonArray;
    }

    /**
     * Produces the same keys as eventsJson but reads fixed column positions. For example, id comes
     * from column 2, token_id from column 0 and data from column 8.
     */
    private JSONArray limitedEventsJson(Cursor events) throws JSONException {
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject;
        events.moveToPosition(-1);
        while (events.moveToNext()) {
            jsonObject = new JSONObject();
            jsonObject.put("id", events.getString(2));
            jsonObject.put("token_id", events.getString(0));
            jsonObject.put("type", events.getString(4));
            jsonObject.put("time", com.facebook.ads.internal.util.g.a(events.getDouble(5)));
            jsonObject.put("session_time", com.facebook.ads.internal.util.g.a(events.getDouble(6)));
            jsonObject.put("session_id", events.getString(7));

            String eventDataString = events.getString(8);
            JSONObject eventData = new JSONObject();
            if (eventDataString != null) {
                eventData = new JSONObject(eventDataString);
            }
            jsonObject.put("data", eventData);
            jsonArray.put(jsonObject);
        }
        return jsonArray;
    }

    /**
     * Unlike limitedUpload, both the tokens and the events must be non-empty before either is
     * added. Debug logs are then added the same way, and a JSON failure again yields null.
     */
    private JSONObject fullUpload() {
        Cursor tokensCursor = null;
        Cursor cursor = null;
        JSONObject json;
        JSONArray jsonArray;
        try {
            tokensCursor = database.f();
            cursor = database.e();

            json = null;
            if (tokensCursor.getCount() > 0 && cursor.getCount() > 0) {
                json = new JSONObject();
                json.put("tokens", tokensJson(tokensCursor));
                json.put("events", eventsJson(cursor));
            }

            if (j_2.f(context) && (jsonArray = com.facebook.ads.internal.util.o.a(context)) != null && (jsonArray.length() > 0)) {
                if (json == null) {
                    json = new JSONObject();
                }
                json.put("debug", jsonArray);
            }
        } catch (JSONException e) {
            json = null;
        } finally {
            if (tokensCursor != null) {
                tokensCursor.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return json;
    }
}
