// Stand-in for the OffersRing app-wall SDK (an ad service, not rebuilt): it becomes ready at once
// and shows a wall listing the offers in "offersring.json" in the app's files dir, if a run
// provides one ({"offers": ["name", ...]}), or none.
package com.orsdk.offersrings.main;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;

/**
 * The wall: the offers a run provides, or a line saying there are none.
 */
public class AppWallActivity extends Activity {

    static final String BACKGROUND = "background";
    static final String NUMBER = "number";

    private OffersRingSdk sdk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sdk = OffersRingSdk.showing;
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.parseColor(getIntent().getStringExtra(BACKGROUND)));
        JSONArray offers = new JSONArray();
        try {
            File file = new File(getFilesDir(), "offersring.json");
            if (file.exists()) {
                offers = new JSONObject(new String(Files.readAllBytes(file.toPath()), "UTF-8")).optJSONArray("offers");
            }
        } catch (Exception e) {
            offers = new JSONArray();
        }
        int shown = Math.min(offers == null ? 0 : offers.length(), getIntent().getIntExtra(NUMBER, 10));
        for (int i = 0; i < shown; i++) {
            TextView offer = new TextView(this);
            offer.setText(offers.optString(i));
            offer.setTextColor(Color.BLACK);
            list.addView(offer);
        }
        if (shown == 0) {
            TextView none = new TextView(this);
            none.setText("No offers");
            none.setTextColor(Color.BLACK);
            list.addView(none);
        }
        setContentView(list);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (sdk != null) {
            sdk.onWallClosed();
        }
    }
}
