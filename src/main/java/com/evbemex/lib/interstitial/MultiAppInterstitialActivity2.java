/*
 * Fills a fixed three-by-three grid spread over three row containers. Each cell shows an ad's
 * icon, title and rating text, and stub items fill the cells once the ads run out. Tapping an icon
 * opens the link finder, and closing goes through onBackPressed. Impressions are reported once,
 * for the first nine ads, which are exactly the ones given a cell.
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

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MultiAppInterstitialActivity2 extends InterstitialBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_multi_app_interstitial_2);

        findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // An empty list is handled: it gives nine stub cells and an empty impression list.
        final ArrayList<Ad> ads = getIntent().getParcelableArrayListExtra("ads");
        populateRows(ads);
        String appId = getIntent().getStringExtra("app_id");
        new DebugLogger("EvbeMex InterstitialActivity", this).debug("Report impression");
        // Only the nine ads that get a cell are tracked.
        new AdImpressionTracker(this).track(ads.subList(0, Math.min(9, ads.size())), appId);
    }

    private void populateRows(List<Ad> ads) {
        final LayoutInflater inflater = LayoutInflater.from(this);
        // Fills a 3x3 grid; cells without an ad get a stub item
        for (int i = 0; i < 9; ++i) {
            ViewGroup rowContainer;
            // Integer division maps a cell index to a row: indexes 0 to 2 go to row 1, 3 to 5 to
            // row 2, and 6 to 8 to row 3. For example, i = 7 gives 7 / 3 = 2, which is the third
            // row.
            if (i / 3 == 0) {
                rowContainer = (ViewGroup) findViewById(R.id.row_1_container);
            } else if (i / 3 == 1) {
                rowContainer = (ViewGroup) findViewById(R.id.row_2_container);
            } else {
                rowContainer = (ViewGroup) findViewById(R.id.row_3_container);
            }
            View itemView;
            // With 4 ads, cells 0 to 3 get bound items and cells 4 to 8 get stubs. Ads past the
            // ninth are never shown.
            if (i < ads.size()) {
                itemView = inflater.inflate(R.layout.activity_multi_app_interstitial_2_item, rowContainer, false);
                bindRowItem(ads.get(i), itemView);
            } else {
                itemView = inflater.inflate(R.layout.activity_multi_app_interstitial_2_stub_item, rowContainer, false);
            }
            // Each item is added at the end of its row, so within a row the cells follow index
            // order.
            rowContainer.addView(itemView);
        }
    }

    /**
     * The rating is shown as text with one decimal under Locale.US, so the separator is always a
     * dot whatever the device locale. For example, a rank of 4.36 appears as "4.4".
     */
    private void bindRowItem(final Ad ad, final View view) {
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
        ((TextView) view.findViewById(R.id.rating)).setText(String.format(Locale.US, "%.1f", ad.getRank()));
    }
}
