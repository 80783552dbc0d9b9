/*
 * Lifecycle callbacks for one ad wrapper: request start, ready or timeout, shown, finished,
 * clicked, closed and error.
 */
package ads.video;

/**
 * Receives what happens to one ad wrapper, on the main thread.
 */
public interface AdAdapter {
    void onStart();

    void onReady();

    void onTimeout();

    void onShown();

    void onFinished();

    void onClicked();

    void onClosed();

    void onError(String message);
}
