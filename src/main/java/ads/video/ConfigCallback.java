/*
 * Handles the HTTP response of the ads config request. A successful body goes to the manager for
 * processing. A transport failure or a non-2xx status is reported and reaches the init listener as
 * an error message.
 */
package ads.video;

import android.app.Activity;

import org.fenveto.ads.AdsManager;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ConfigCallback implements Callback {

    private final AdsManager manager;
    private final Activity activity;
    private final HashMap<String, String> params;

    public ConfigCallback(AdsManager manager, Activity activity, HashMap<String, String> params) {
        this.manager = manager;
        this.activity = activity;
        this.params = params;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // Cancelled calls end silently, with no report and no init result.
        if (call.isCanceled()) {
            return;
        }
        ErrorReporter.reportError(ErrorReporter.CODE_101, "Config request failed: " + e.getMessage(), e);
        manager.notifyInitResult(activity, manager.initSdksListener, "Config request failed: " + e.getMessage());
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        try {
            if (!response.isSuccessful()) {
                // A non-2xx status takes the same failure path; for example, a 404 yields the
                // message "Config request failed: HTTP 404".
                onFailure(call, new IOException("HTTP " + response.code()));
                return;
            }
            manager.processConfig(activity, response.body().string(), params);
        } finally {
            // Closing in finally releases the connection on every path, including the early return
            // and a body read that throws.
            response.close();
        }
    }
}
