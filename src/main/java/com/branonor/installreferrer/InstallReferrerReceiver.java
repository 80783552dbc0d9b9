/*
 * Handles the install-referrer broadcast. If the decoded referrer contains a torrent= parameter,
 * the text after it is parsed as a URI and opened in MainActivity through an ACTION_VIEW intent.
 */
package com.branonor.installreferrer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.branonor.ui.MainActivity;
import com.branonor.util.Logger;

public class InstallReferrerReceiver extends BroadcastReceiver {

    private final Logger logger = new Logger(this);

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action is compared case-insensitively, and any other broadcast is ignored.
        if (intent == null || intent.getAction() == null ||
                !intent.getAction().equalsIgnoreCase("com.android.vending.INSTALL_REFERRER")) {
            return;
        }

        logger.d("Referrer received.");
        String referrer = intent.getStringExtra("referrer");
        if (referrer == null) {
            referrer = "";
        }

        // Decoding happens before the search, so an encoded torrent%3D still matches.
        referrer = Uri.decode(referrer);
        if (!referrer.contains("torrent=")) {
            return;
        }

        // Everything after the first torrent= is kept, including later parameters. For example,
        // a=1&torrent=magnet:?xt=abc&b=2 gives magnet:?xt=abc&b=2.
        referrer = referrer.substring(referrer.indexOf("torrent=") + "torrent=".length());

        Intent torrentIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(referrer), context, MainActivity.class);
        // NEW_TASK is needed because the receiver's Context is not an Activity.
        torrentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(torrentIntent);
    }

}
