/*
 * Implements every playback callback as empty, so using it as a PlayAdListener produces no
 * reaction to any event.
 */
package ads.video;

import org.fenveto.ads.PlayAdListener;

public class NoOpPlayAdListener implements PlayAdListener {
    @Override
    public void onStart() {
    }

    @Override
    public void onAdError(String errorMessage) {
    }

    @Override
    public void onAdComplete() {
    }

    @Override
    public void onAdClose() {
    }

    @Override
    public void onAdClick() {
    }
}
