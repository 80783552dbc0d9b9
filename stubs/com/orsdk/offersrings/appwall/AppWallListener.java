// Stand-in for the OffersRing app-wall SDK (an ad service, not rebuilt): it becomes ready at once
// and shows a wall listing the offers in "offersring.json" in the app's files dir, if a run
// provides one ({"offers": ["name", ...]}), or none.
package com.orsdk.offersrings.appwall;

public interface AppWallListener {
    void onAppWallReady();

    void onError(Throwable t);

    void onAdClicked(String userId);

    void onAdOpened(String userId);

    void onAdDismissed(String userId);

    void onAppWallClosed();
}
