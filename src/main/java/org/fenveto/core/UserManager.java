/*
 * Sends a one-off diagnostic report to a remote endpoint. sendUserInfo collects a device id, the
 * URL-encoded manufacturer, model and OS release, the cached country from LocManager, the package
 * name, the app and library versions and a message into a form map. It then posts the map
 * asynchronously through the shared OkHttp client, and the outcome goes to the optional listener
 * via UserInfoCallback.
 */
package org.fenveto.core;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import ads.video.ErrorReporter;
import ads.video.HttpClients;
import ads.video.LocationData;
import ads.video.LogicAccessor;
import ads.video.UserInfoCallback;
import ads.video.UserInfoListener;

/**
 * Convenience class to easily contact the user manager to update user information
 */
public class UserManager {

    private static UserManager instance;

    /**
     * Created lazily on first use; the class has no other fields.
     */
    public static UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    // posts device and app details together with a message
    public void sendUserInfo(Context context, @Nullable String message, @Nullable UserInfoListener listener) {
        // A null message becomes "No message.", so the message field is always sent.
        if (message == null) {
            message = "No message.";
        }

        OkHttpClient client = HttpClients.getClient();

        Map<String, String> params = new HashMap<>();

        params.put("uuid", LogicAccessor.getAUUID(context));

        // An encoding failure is reported and leaves out only that one field; the request is still
        // sent. UTF-8 is a charset every Java runtime must support, so in practice this catch does
        // not run.
        try {
            String make = URLEncoder.encode(Build.MANUFACTURER, "UTF-8");
            params.put("make", make);
        } catch (UnsupportedEncodingException e) {
            ErrorReporter.reportError(ErrorReporter.CODE_200, e.getMessage(), e);
        }

        try {
            String model = URLEncoder.encode(Build.MODEL, "UTF-8");
            params.put("model", model);
        } catch (UnsupportedEncodingException e) {
            ErrorReporter.reportError(ErrorReporter.CODE_200, e.getMessage(), e);
        }
        // loadLocationData never returns null, but its country can be null, for example on a first
        // run with nothing saved. In that case no country key is sent.
        LocationData locationData = LocManager.getInstance(context).loadLocationData(context);

        String country = locationData.country;

        if (country != null) {
            params.put("country", country);
        }

        params.put("bundleid", context.getApplicationContext().getPackageName());
        params.put("appversion", LogicAccessor.getVersionNumber(context));
        params.put("libversion", "0.9.884");
        try {

            // Concatenating "" turns a null RELEASE into the text "null" instead of passing null
            // to encode.
            String osversion = URLEncoder.encode(Build.VERSION.RELEASE + "", "UTF-8");
            params.put("osversion", osversion);
        } catch (UnsupportedEncodingException e) {
            ErrorReporter.reportError(ErrorReporter.CODE_200, e.getMessage(), e);
        }

        params.put("message", message);

        RequestBody body = LogicAccessor.buildRequestBody(params);

        // enqueue returns immediately. The report's result reaches the listener, which may be
        // null, only through UserInfoCallback.
        client.newCall(new Request.Builder()
                .url("https://metrics.example/v/debuginfo.php")
                .post(body)
                .build()).enqueue(new UserInfoCallback(listener));
    }


}
