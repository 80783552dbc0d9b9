/*
 * Shows up to five ads as a vertical list of full items, each with icon, title, description,
 * install count and install button, separated by gray dividers. The same capped sublist is both
 * displayed and passed to the impression tracker, so what is shown and what is tracked stay in
 * step. Both the icon and the install button open the link finder for their ad, and the close
 * button goes through onBackPressed.
 */
package com.evbemex.lib.interstitial;

import android.graphics.Color;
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

import java.util.List;

public class MultiAppInterstitialActivity3 extends InterstitialBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_app_interstitial_3);

        findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        List<Ad> ads = getIntent().getParcelableArrayListExtra("ads");
        // Caps the list at five ads; with fewer, the whole list is used. An empty list shows
        // nothing and tracks nothing.
        final List<Ad> bindAds = ads.subList(0, Math.min(5, ads.size()));
        ViewGroup itemsContainer = (ViewGroup) findViewById(R.id.items_container);
        final LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < bindAds.size(); ++i) {
            final View itemView = inflater.inflate(R.layout.interstitial_item, itemsContainer, false);
            bindItem(bindAds.get(i), itemView);
            itemsContainer.addView(itemView);
            // Dividers go only between items, never after the last, so n items get n - 1 dividers.
            // Three ads give item, divider, item, divider, item.
            if (i != bindAds.size() - 1) {
                // The height of 2 is in pixels, since LayoutParams sizes are pixel values.
                itemsContainer.addView(createDivider(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));
            }
        }

        String appId = getIntent().getStringExtra("app_id");
        new DebugLogger("EvbeMex InterstitialActivity", this).debug("Report impression");
        new AdImpressionTracker(this).track(bindAds, appId);
    }

    /**
     * Builds a bare View whose only content is its gray background. Its size comes from the layout
     * params given when it is added.
     */
    private View createDivider() {
        View view = new View(this);
        view.setBackgroundColor(Color.GRAY);
        return view;
    }

    /**
     * Looks views up inside the given item view, so each list entry binds only its own fields.
     */
    private void bindItem(final Ad ad, final View itemView) {
        final ImageView icon = (ImageView) itemView.findViewById(R.id.image);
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
        ((TextView) itemView.findViewById(R.id.title)).setText(ad.getTitle());
        ((TextView) itemView.findViewById(R.id.description)).setText(ad.getDescription());
        ((TextView) itemView.findViewById(R.id.installs)).setText(ad.getInstalls());
        // The install button shares the icon's action, so both targets open the link finder for
        // this item's ad.
        itemView.findViewById(R.id.install_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLinkFinder(ad);
            }
        });
    }
}
