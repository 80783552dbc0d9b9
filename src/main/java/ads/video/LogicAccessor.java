/*
 * Provides static helpers for building requests. The install id and the app version name pass
 * straight through to NetworkUtils. buildRequestBody turns a string map into a form-encoded body
 * with one field per entry, in the map's iteration order.
 */
package ads.video;

import android.content.Context;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public final class LogicAccessor {

    private LogicAccessor() {
    }

    public static String getAUUID(Context context) {
        return NetworkUtils.getUid(context);
    }

    public static String getVersionNumber(Context context) {
        return NetworkUtils.getVersionName(context);
    }

    public static RequestBody buildRequestBody(Map<String, String> params) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            body.add(param.getKey(), param.getValue());
        }
        return body.build();
    }
}
