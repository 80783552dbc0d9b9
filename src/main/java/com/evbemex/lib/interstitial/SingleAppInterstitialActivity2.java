/*
 * Shows the first ad from the "ads" extra with icon, title, a recolored star rating and an install
 * button that opens the link finder. Two close buttons share one listener. A single impression is
 * reported for the shown ad with the caller's app id.
 */
package com.evbemex.lib.interstitial;

import android.graphics.Color;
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
import com.evbemex.lib.widget.RatingView;

import java.util.Arrays;

public class SingleAppInterstitialActivity2 extends InterstitialBaseActivity {

    /**
     * One listener instance serves both close buttons. It calls onBackPressed, so closing with
     * either button sends the base class's close broadcast, just as the back key does.
     */
    private final View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onBackPressed();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_single_app_interstitial_2);

        findViewById(R.id.close_button).setOnClickListener(closeListener);
        findViewById(R.id.close_button_2).setOnClickListener(closeListener);
        // Only index 0 is read, without a check, so the list must hold at least one ad and any
        // others are ignored.
        Ad ad = getIntent().<Ad>getParcelableArrayListExtra("ads").get(0);
        bindAd(ad);

        String appId = getIntent().getStringExtra("app_id");
        new DebugLogger("EvbeMex InterstitialActivity", this).debug("Report impression");
        new AdImpressionTracker(this).track(Arrays.asList(ad), appId);
    }

    private void bindAd(final Ad ad) {
        ImageView icon = (ImageView) findViewById(R.id.image);
        Glide.with(getApplicationContext())
                .load(new CachedImageUrl(ad.getImageUrl(), ad.getAndroidPackage()))
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(icon);
        ((TextView) findViewById(R.id.title)).setText(ad.getTitle());
        RatingView rating = (RatingView) findViewById(R.id.rating);
        // This layout sets its own two rating colors from hex strings, then applies the ad's rank
        // to the same view.
        rating.setColors(Color.parseColor("#333333"), Color.parseColor("#ECA403"));
        rating.setRating(ad.getRank());
        findViewById(R.id.install_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLinkFinder(ad);
            }
        });
    }
}
