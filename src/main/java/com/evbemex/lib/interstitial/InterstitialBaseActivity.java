/*
 * Base for the interstitial screens: onCreate stores the caller's "callback_action" extra, back
 * press sends a broadcast with that action, and openLinkFinder starts the link finder for a chosen
 * ad. Subclasses must call super.onCreate before anything can close the screen.
 */
package com.evbemex.lib.interstitial;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evbemex.lib.common.Ad;
import com.evbemex.lib.common.LinkFinderActivity;

abstract class InterstitialBaseActivity extends Activity {
    /**
     * Action of the close broadcast; it is null before onCreate runs, or if the starting intent
     * had no such extra.
     */
    private String callbackAction;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Tells the caller that the interstitial was closed
        sendBroadcast(new Intent(callbackAction));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        callbackAction = getIntent().getStringExtra("callback_action");
    }


    protected final void openLinkFinder(Ad ad) {
        Intent lynkFinderIntent = new Intent(this, LinkFinderActivity.class);
        lynkFinderIntent.addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        lynkFinderIntent.putExtra("ad", ad);
        startActivity(lynkFinderIntent);
    }
}
