/*
 * Turns an OkHttp call's outcome into a UserInfoListener call: a network failure or a status
 * outside 200–299 becomes onError, a 2xx status becomes onSuccess, and a null listener is allowed
 * and skipped.
 */
package ads.video;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class UserInfoCallback implements Callback {

    private final UserInfoListener listener;

    public UserInfoCallback(UserInfoListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        if (listener != null) {
            listener.onError(e.getMessage());
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        boolean success = response.isSuccessful();
        int code = response.code();
        // The status is read first, so the unread response can be released before the listener
        // runs.
        response.close();
        if (listener != null) {
            if (success) {
                listener.onSuccess();
            } else {
                listener.onError("HTTP " + code);
            }
        }
    }
}
