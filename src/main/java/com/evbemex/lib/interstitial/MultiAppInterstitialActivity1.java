/*
 * Shows one featured ad in full, with icon, title, rating, install count and description, and up
 * to four more ads as small icon-and-title items below it. Tapping the install button or any small
 * icon opens the link finder for that ad. The close button goes through onBackPressed, so the base
 * class sends its close broadcast. Impressions for the displayed ads are reported once in onCreate
 * with the caller's app id.
 */
package com.evbemex.lib.interstitial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import java.util.ArrayList;
import java.util.List;

public class MultiAppInterstitialActivity1 extends InterstitialBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_multi_app_interstitial_1);

        findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // The list must hold at least one ad, because index 0 is read without a check.
        final ArrayList<Ad> ads = getIntent().getParcelableArrayListExtra("ads");
        bindMainItem(ads.get(0));
        // Takes indexes 1 up to, but not including, 5, so there are at most four bottom items.
        // With 3 ads this is subList(1, 3), which gives two items. With one ad it is subList(1,
        // 1), which is empty, so no bottom item is added.
        addBottomItems(ads.subList(1, Math.min(5, ads.size())));
        String appId = getIntent().getStringExtra("app_id");
        new DebugLogger("EvbeMex InterstitialActivity", this).debug("Report impression");
        // Impressions are reported only for the ads shown, five at most.
        new AdImpressionTracker(this).track(ads.subList(0, Math.min(5, ads.size())), appId);
    }

    /**
     * Inflates each item with attachToRoot false and then adds it explicitly, so items appear in
     * list order after the main one.
     */
    private void addBottomItems(List<Ad> ads) {
        final LayoutInflater inflater = LayoutInflater.from(this);
        final ViewGroup container = (ViewGroup) findViewById(R.id.bottom_ads_container);
        //noinspection ConstantConditions
        for (final Ad ad : ads) {
            final View itemView = inflater.inflate(R.layout.activity_multi_app_interstitial_1_bottom_item, container, false);
            bindBottomItem(ad, itemView);
            container.addView(itemView);
        }
    }

    /**
     * Binds views found in the activity layout itself. The icon loads through the application
     * context, keyed by a CachedImageUrl built from the image URL and the ad's package. Install
     * counts go through the installs_label format string.
     */
    private void bindMainItem(final Ad ad) {
        ImageView icon = (ImageView) findViewById(R.id.main_item_image);
        Glide.with(getApplicationContext())
                .load(new CachedImageUrl(ad.getImageUrl(), ad.getAndroidPackage()))
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(icon);
        ((TextView) findViewById(R.id.main_item_title)).setText(ad.getTitle());
        ((RatingView) findViewById(R.id.main_item_rating)).setRating(ad.getRank());
        ((TextView) findViewById(R.id.main_item_installs)).setText(getString(R.string.installs_label, ad.getInstalls()));
        ((TextView) findViewById(R.id.main_item_description)).setText(ad.getDescription());
        findViewById(R.id.main_item_install_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLinkFinder(ad);
            }
        });
    }

    /**
     * Views are looked up inside the inflated item rather than the activity, so each item binds
     * its own image and title. The icon is the only click target here.
     */
    private void bindBottomItem(final Ad ad, final View view) {
        ImageView icon = (ImageView) view.findViewById(R.id.image);

        Glide.with(getApplicationContext())
                .load(new CachedImageUrl(ad.getImageUrl(), ad.getAndroidPackage()))
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(icon);

        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLinkFinder(ad);
            }
        });

        ((TextView) view.findViewById(R.id.title)).setText(ad.getTitle());
    }
}
