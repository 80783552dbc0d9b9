/*
 * Acts as the central error sink. Every report is logged. Once init has stored the application
 * context, the report is also posted as a form to the metrics server with the code, message,
 * package name and install id. The post is enqueued asynchronously and its outcome is only logged,
 * so the caller does not wait for it.
 */
package ads.video;

import android.content.Context;

import org.fenveto.core.DebugLog;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs errors and, once init has named the app, reports them to the metrics server.
 */
public final class ErrorReporter {

    public static final int CODE_100 = 100;
    public static final int CODE_101 = 101;
    public static final int CODE_102 = 102;
    public static final int CODE_103 = 103;
    public static final int CODE_104 = 104;
    public static final int CODE_105 = 105;
    public static final int CODE_200 = 200;

    /**
     * Holds the application context rather than the caller's, so keeping it statically does not
     * retain an activity; it stays null until init.
     */
    private static Context context;

    private ErrorReporter() {
    }

    public static void init(Context context) {
        ErrorReporter.context = context.getApplicationContext();
    }

    public static void reportError(int code, String message, Throwable throwable) {
        DebugLog.e("Error " + code + ": " + message, throwable);
        // Before init only the log line is written, and such errors are not sent later.
        if (context == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("code", Integer.toString(code));
        // String.valueOf turns a null message into the text "null", so the form field always has a
        // non-null value.
        params.put("message", String.valueOf(message));
        params.put("bundleid", context.getPackageName());
        params.put("uuid", NetworkUtils.getUid(context));
        HttpClients.getClient().newCall(new Request.Builder().url("https://metrics.example/v/error.php")
                .post(LogicAccessor.buildRequestBody(params)).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, java.io.IOException e) {
                DebugLog.w("Error report failed: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The body is not read; closing the response frees the connection.
                response.close();
            }
        });
    }
}
