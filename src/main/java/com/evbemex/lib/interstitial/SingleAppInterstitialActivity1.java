/*
 * Shows a single ad, the first in the "ads" extra, with icon, title, description and an install
 * button that opens the link finder. One impression is reported for that ad with the caller's app
 * id.
 */
package com.evbemex.lib.interstitial;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evbemex.lib.R;
import com.evbemex.lib.util.CachedImageUrl;
import com.evbemex.lib.util.DebugLogger;
import com.evbemex.lib.common.Ad;
import com.evbemex.lib.common.AdImpressionTracker;

import java.util.Arrays;

public class SingleAppInterstitialActivity1 extends InterstitialBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_app_interstitial_1);

        // Closing through onBackPressed rather than finish means the base class still sends its
        // close broadcast.
        findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Only index 0 is used, so any further ads are neither shown nor tracked. The list must
        // not be empty.
        Ad ad = getIntent().<Ad>getParcelableArrayListExtra("ads").get(0);
        bindAd(ad);
        String appId = getIntent().getStringExtra("app_id");
        new DebugLogger("EvbeMex InterstitialActivity", this).debug("Report impression");
        // Arrays.asList wraps the single ad so it fits the tracker's list parameter.
        new AdImpressionTracker(this).track(Arrays.asList(ad), appId);
    }

    private void bindAd(final Ad ad) {
        ImageView icon = (ImageView) findViewById(R.id.image);
        Glide.with(getApplicationContext())
                .load(new CachedImageUrl(ad.getImageUrl(), ad.getAndroidPackage()))
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(icon);
        ((TextView) findViewById(R.id.title)).setText(ad.getTitle());
        ((TextView) findViewById(R.id.description)).setText(ad.getDescription());
        findViewById(R.id.install_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLinkFinder(ad);
            }
        });
    }
}
