/*
 * Robolectric tests of StaticAds interstitials and the Banner view against a local FileServer.
 * setUp writes a list of nine ads into the app's files folder and serves that folder. config then
 * writes initlib.json there with the server's address, a banner refresh period and the type mapped
 * to the Interstitial placement. show chains config, StaticAds.init, looper settling and
 * showInterstitial. The tests count the POSTs the server receives: one per interstitial shown, at
 * least two for the refreshing banner, and none when the server is stopped.
 */
package com.staticads.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branonor.start.ServiceHost;
import com.branonor.ui.MainActivity;
import com.evbemex.lib.Banner;
import com.evbemex.lib.R;
import com.evbemex.lib.common.Ad;
import com.evbemex.lib.common.LinkFinderActivity;
import com.evbemex.lib.interstitial.MultiAppInterstitialActivity1;
import com.evbemex.lib.interstitial.MultiAppInterstitialActivity2;
import com.evbemex.lib.interstitial.MultiAppInterstitialActivity3;
import com.evbemex.lib.interstitial.SingleAppInterstitialActivity1;
import com.evbemex.lib.interstitial.SingleAppInterstitialActivity2;

import ads.video.server.FileServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class StaticAdsTest {

    /**
     * Its files folder holds both the ad list and initlib.json, and it is the folder the
     * FileServer serves, so a GET for /ads returns the list written in setUp.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private FileServer server;

    @Before
    public void setUp() throws Exception {
        JSONArray ads = new JSONArray();
        // Ads ad0 to ad8, titled App 0 to App 8, differ only by index, so a title or id seen later
        // tells which ad was used.
        for (int i = 0; i < 9; i++) {
            ads.put(new JSONObject().put("id", "ad" + i).put("title", "App " + i).put("desc", "About " + i)
                    .put("urlImg", "http://127.0.0.1:1/" + i + ".png").put("urlApp", "market://details?id=app" + i)
                    .put("installs", "1000").put("androidPackage", "app" + i).put("rank", 4.5));
        }
        File file = new File(app.getFilesDir(), "ads");
        Files.write(file.toPath(), new JSONObject().put("ads", ads).toString().getBytes("UTF-8"));
        // Port 0 lets the system pick a free port; url() reads it back, which is why config is
        // always given server.url().
        server = new FileServer(0, app.getFilesDir());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Rewrites initlib.json whole, so only the last call counts; each test writes it before
     * StaticAds.init or before MainActivity starts.
     */
    private void config(String type, long refreshPeriod, String serverUrl) throws Exception {
        JSONObject evbemex = new JSONObject().put("server_url", serverUrl).put("banner_refresh_period", refreshPeriod)
                .put("interstitial_types_mapping", new JSONObject().put("Interstitial", type));
        Files.write(new File(app.getFilesDir(), "initlib.json").toPath(),
                new JSONObject().put("evbemex", evbemex).toString().getBytes("UTF-8"));
    }

    /**
     * Each round runs the due main-looper tasks, then sleeps 10 ms so the server's thread can
     * answer; 50 rounds thus take at least half a second.
     */
    private static void settle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Gives the Intent that showInterstitial started from the application, or null if it started
     * none.
     */
    private Intent show(String type) throws Exception {
        config(type, 60000, server.url());
        StaticAds.init(Collections.<String>emptyList(), Collections.singletonList("Interstitial"), app);
        settle(50);
        StaticAds.showInterstitial("Interstitial");
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void eachConfiguredTypeOpensItsActivityAndReportsImpressions() throws Exception {
        String[] types = {"single_app_1", "single_app_2", "multi_app_1", "multi_app_2", "multi_app_3"};
        Class<?>[] activities = {SingleAppInterstitialActivity1.class, SingleAppInterstitialActivity2.class,
                MultiAppInterstitialActivity1.class, MultiAppInterstitialActivity2.class, MultiAppInterstitialActivity3.class};
        // Every pass inits again against the same server, whose POST list is never cleared, so
        // after pass i there must be i + 1 POSTs, one per interstitial set up.
        for (int i = 0; i < types.length; i++) {
            Intent intent = show(types[i]);
            assertEquals(activities[i].getName(), intent.getComponent().getClassName());
            Robolectric.buildActivity(activities[i].asSubclass(Activity.class), intent).setup();
            settle(20);
            assertEquals(i + 1, server.posts().size());
        }
        // Pass 3, multi_app_2, sent the fourth POST, which must name ad8, the last of the nine
        // ads.
        assertTrue(server.posts().get(3).contains("\"ad8\""));
    }

    @Test
    public void closingReturnsToTheAppAndInstallOpensTheStoreLink() throws Exception {
        Intent intent = show("single_app_1");
        Activity activity = Robolectric.buildActivity(SingleAppInterstitialActivity1.class, intent).setup().get();
        assertEquals("App 0", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        activity.findViewById(R.id.install_button).performClick();
        // The install button starts LinkFinderActivity rather than the store; that activity opens
        // ad0's urlApp and then finishes.
        Intent linkFinder = shadowOf(activity).getNextStartedActivity();
        assertEquals(LinkFinderActivity.class.getName(), linkFinder.getComponent().getClassName());
        Activity finder = Robolectric.buildActivity(LinkFinderActivity.class, linkFinder).setup().get();
        settle(20);
        assertEquals("market://details?id=app0", shadowOf(finder).getNextStartedActivity().getDataString());
        assertTrue(finder.isFinishing());

        activity.findViewById(R.id.close_button).performClick();
        settle(50);
        assertTrue(activity.isFinishing());
        // Only the settle(50) after the close runs before this show, so the new ad must have
        // loaded during it.
        StaticAds.showInterstitial("Interstitial");
        assertNotNull("loaded again after closing", shadowOf(app).getNextStartedActivity());
    }

    /**
     * Depth-first search giving the first Banner in child order, or null; a view that is not a
     * ViewGroup never enters the loop.
     */
    private static Banner banner(View view) {
        if (view instanceof Banner) {
            return (Banner) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Banner found = banner(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theMainScreenGetsItsBannerBelowItsViewsWhichLoadsShowsAndRefreshes() throws Exception {
        // A period of 100 instead of 60000 lets refreshes happen within the wait below.
        config("single_app_1", 100, server.url());
        ServiceHost host = new ServiceHost();
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int i = 0; i < 100 && server.posts().size() < 2; i++) {
            host.settle(1);
        }
        Banner banner = banner(activity.getWindow().getDecorView());
        assertEquals(View.VISIBLE, banner.findViewById(R.id.container).getVisibility());
        assertEquals("App 0", ((TextView) banner.findViewById(R.id.title)).getText().toString());
        assertTrue(server.posts().size() >= 2);
        int[] bannerAt = new int[2];
        banner.getLocationInWindow(bannerAt);
        View add = activity.findViewById(com.branonor.R.id.add_button);
        int[] addAt = new int[2];
        add.getLocationInWindow(addAt);
        // The add button must end at or above the banner's top: a button at y 900 with height 150
        // ends at 1050, so the banner may start no higher than 1050.
        assertTrue(addAt[1] + add.getHeight() <= bannerAt[1]);
        banner.performClick();
        Intent click = shadowOf(app).getNextStartedActivity();
        assertEquals("ad0", ((Ad) click.getParcelableExtra("ad")).getId());
    }

    @Test
    public void withNoAdsOrNoServerNothingShows() throws Exception {
        // With the server stopped nothing can be loaded or reported, so show returns null.
        server.stop();
        Intent intent = show("single_app_1");
        assertNull(intent);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Banner banner = new Banner(activity);
        banner.setAppId("MainScreenBottomBanner");
        banner.onStartActivity();
        settle(30);
        assertEquals(View.GONE, banner.findViewById(R.id.container).getVisibility());
        banner.onStopActivity();
        StaticAds.showInterstitial("Unknown");
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
