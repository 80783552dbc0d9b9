/*
 * Receives whether a user-info request succeeded, or a message saying why not.
 */
package ads.video;

public interface UserInfoListener {
    void onSuccess();

    void onError(String message);
}
