// Stand-in for Audience Network internals (not the real SDK) under the names g.java calls: events
// are kept in an in-memory store and uploads go to no server.
package com.facebook.ads.internal.g;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The uploader. It builds the upload from what its source holds; no server is here, so nothing is
 * sent and the events stay stored.
 */
public class e {

    /** What an upload is built from and answered to. */
    public interface a_2 {
        JSONObject a();

        boolean a(JSONArray answers);

        void b();

        boolean c();
    }

    private static final long DELAY = 60 * 1000;

    private final a_2 source;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable upload = new Runnable() {
        @Override
        public void run() {
            a();
        }
    };

    public e(Context context, a_2 source) {
        this.source = source;
    }

    /** Uploads now. */
    public void a() {
        handler.removeCallbacks(upload);
        JSONObject json = source.a();
        if (json != null) {
            Log.d("AdEventUploader", "No server to upload to: " + json.optJSONArray("events"));
        }
    }

    /** Uploads soon when too many events wait, else later. */
    public void b() {
        handler.removeCallbacks(upload);
        handler.post(new Runnable() {
            @Override
            public void run() {
                handler.postDelayed(upload, source.c() ? 0 : DELAY);
            }
        });
    }
}
