/*
 * Robolectric tests of AdsManager, the VAST player, LocManager, MobiLog and UserManager against a
 * local FileServer. setUp clears the two singletons by reflection and writes three files into a
 * temporary folder: a config at v/ads_manager.php, an IP-lookup reply at json and a VAST document.
 * It then serves that folder and points HttpClients.SERVER_PROPERTY at the server; tearDown
 * restores the old value. Every listener appends a short name to one events list, and the tests
 * wait on it with awaitEvent, which advances the main looper's clock until the name appears.
 */
package org.fenveto.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.VideoView;

import ads.video.HttpClients;
import ads.video.LocationData;
import ads.video.UserInfoListener;
import ads.video.VastPlayerActivity;
import ads.video.server.FileServer;

import org.fenveto.core.LocManager;
import org.fenveto.core.MobiLog;
import org.fenveto.core.UserManager;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AdsManagerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Synchronized because callbacks may append from threads other than the test's while
     * awaitEvent reads the list.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private FileServer server;
    /** The local address the build sets for the ad servers, given back after each test. */
    private String localServer;
    private Activity activity;
    private AdsManager manager;

    private final InitSdksListener initListener = new InitSdksListener() {
        @Override
        public void onSuccess() {
            events.add("init");
        }

        @Override
        public void onError(String message) {
            events.add("init error");
        }
    };

    private final PlayAdListener playListener = new PlayAdListener() {
        @Override public void onStart() { events.add("start"); }
        @Override public void onAdError(String errorMessage) { events.add("error"); }
        @Override public void onAdComplete() { events.add("complete"); }
        @Override public void onAdClose() { events.add("close"); }
        @Override public void onAdClick() { events.add("click"); }
    };

    /**
     * A new listener per call; the result code goes into the event text, so a first load is
     * recorded as load 100.
     */
    private LoadAdsListener loadListener() {
        return new LoadAdsListener() {
            @Override public void onLoadResult(int result) { events.add("load " + result); }
            @Override public void onError(String message) { events.add("load error"); }
        };
    }

    @Before
    public void setUp() throws Exception {
        // Both singletons are static and outlive a single test within the JVM; nulling sInstance
        // and instance gives each test a fresh manager and location holder, and must happen before
        // getInstance below.
        for (Class<?> type : new Class<?>[]{AdsManager.class, LocManager.class}) {
            Field field = type.getDeclaredField(type == AdsManager.class ? "sInstance" : "instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        File root = folder.getRoot();
        new File(root, "v").mkdirs();
        // org.json accepts these unquoted keys and single-quoted strings. Of the five entries the
        // init test expects only three wrappers, with vast1 first.
        JSONArray ads = new JSONArray()
                .put(new JSONObject("{type:vast, configId:vast1, url:'http://ads.example/vast.xml', chance:1, checkNumber:20, checkDelay:100}"))
                .put(new JSONObject("{type:adcolony, zoneId:z, chance:1, checkNumber:1, checkDelay:100}"))
                .put(new JSONObject("{type:vdopia, apiKey:k, chance:1, checkNumber:1}"))
                .put(new JSONObject("{type:vast, url:'http://ads.example/vast.xml'}"))
                .put(new JSONObject("{type:unknown, chance:1}"));
        // The init test reads back minDelay, extra and splittests; a split-test key absent here,
        // such as size, gives none.
        write("v/ads_manager.php", new JSONObject().put("minDelay", 60000).put("extra", new JSONObject().put("k", "v"))
                .put("splittests", new JSONObject().put("color", "blue")).put("ads", ads).toString());
        write("json", "{status:'success', countryCode:'DE', region:'BE', city:'Berlin', zip:'10115', lat:52.5, lon:13.4}");
        // Two media files, webm first and mp4 second; the play test expects the player Intent to
        // carry the mp4 one.
        write("vast.xml", "<VAST><Ad><InLine><Impression>http://ads.example/impression</Impression><Creatives><Creative><Linear>"
                + "<TrackingEvents><Tracking event='complete'>http://ads.example/complete</Tracking></TrackingEvents>"
                + "<VideoClicks><ClickThrough>http://shop.example/</ClickThrough></VideoClicks>"
                + "<MediaFiles><MediaFile type='video/webm'>http://ads.example/a.webm</MediaFile>"
                + "<MediaFile type='video/mp4'>http://ads.example/a.mp4</MediaFile></MediaFiles>"
                + "</Linear></Creative></Creatives></InLine></Ad></VAST>");
        server = new FileServer(0, root);
        // setProperty returns the value it replaces, which tearDown puts back so later tests see
        // the earlier address again.
        localServer = System.setProperty(HttpClients.SERVER_PROPERTY, server.url());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        manager = AdsManager.getInstance();
    }

    @After
    public void tearDown() {
        System.setProperty(HttpClients.SERVER_PROPERTY, localServer);
        server.stop();
    }

    private void write(String path, String text) throws Exception {
        Files.write(new File(folder.getRoot(), path).toPath(), text.getBytes("UTF-8"));
    }

    /**
     * Up to 300 rounds, each moving the main looper's clock on by 100 ms so delayed tasks run, and
     * sleeping 5 ms for the server's thread: at most 30 s of looper time. The failure message
     * lists every event seen.
     */
    private void awaitEvent(String event) throws InterruptedException {
        for (int i = 0; i < 300 && !events.contains(event); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
        assertTrue(events + " lacks " + event, events.contains(event));
    }

    private void init() throws InterruptedException {
        manager.initSdks(activity, initListener);
        awaitEvent("init");
    }

    @Test
    public void initSdksCreatesTheWrappersOfTheValidConfigEntries() throws Exception {
        init();
        assertEquals(3, manager.adsList.size());
        assertEquals("vast1", manager.adsList.get(0).configId);
        assertEquals(60000, manager.minDelay);
        assertEquals("v", manager.getExtra().getString("k"));
        assertEquals("blue", manager.getSplittestValue(activity, "color"));
        assertEquals("none", manager.getSplittestValue(activity, "size"));
    }

    /**
     * With the server down the config cannot be fetched, so only the error callback fires.
     */
    @Test
    public void initSdksReportsAnErrorWhenTheConfigServerIsDown() throws Exception {
        server.stop();
        manager.initSdks(activity, initListener);
        awaitEvent("init error");
    }

    @Test
    public void aVastAdLoadsPlaysAndReportsStartCompleteClickAndClose() throws Exception {
        init();
        manager.loadAds(activity, loadListener());
        // Checked with no looper pumping, so the load result reaches the listener before loadAds
        // returns; the ad itself becomes ready only later.
        assertEquals("load 100", events.get(events.size() - 1));
        for (int i = 0; i < 100 && !manager.isAdReady(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
        assertTrue(manager.isAdReady());
        assertEquals(PlaybackType.ALL, manager.getReadyAdPlaybackType());
        manager.playAd(playListener);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://ads.example/a.mp4", intent.getStringExtra("media"));
        ActivityController<VastPlayerActivity> player = Robolectric.buildActivity(VastPlayerActivity.class, intent).setup();
        VideoView video = (VideoView) player.get().findViewById(android.R.id.primary);
        // Robolectric's VideoView shadow keeps the listeners the player set, so calling them
        // directly delivers the media events; no MediaPlayer is passed.
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        awaitEvent("start");
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        awaitEvent("complete");
        long now = SystemClock.uptimeMillis();
        // A lone ACTION_UP at (1, 1) on the video counts as a click and opens the click-through
        // link.
        video.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        awaitEvent("click");
        assertEquals("http://shop.example/", shadowOf(player.get()).getNextStartedActivity().getDataString());
        player.get().findViewById(android.R.id.closeButton).performClick();
        player.pause().stop().destroy();
        awaitEvent("close");
        // Waits up to about a second for the first POST to reach the server before going on.
        for (int i = 0; i < 100 && server.posts().isEmpty(); i++) {
            Thread.sleep(10);
        }

        // The played ad is spent, so a second playAd with nothing reloaded reports error, and the
        // next load reports 101 instead of 100.
        manager.playAd(playListener);
        assertEquals("error", events.get(events.size() - 1));
        manager.loadAds(activity, loadListener());
        assertEquals("load 101", events.get(events.size() - 1));
    }

    @Test
    public void aReadyAdPlaysWithoutAListener() throws Exception {
        init();
        manager.loadAds(activity, loadListener());
        // adsList.get(0) is vast1; once it is ready it is played directly, with a null listener.
        AdWrapper vast = manager.adsList.get(0);
        for (int i = 0; i < 100 && !vast.isReady(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
        vast.playAd(null);
        assertEquals(VastPlayerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loadingBeforeInitIsAnErrorAndPreloadTellsTheListeners() throws Exception {
        manager.loadAds(activity, loadListener());
        assertEquals("load error", events.get(0));
        init();
        // preloadAds takes no listener, so the load result reaches this one only through
        // addListener; no pumping follows, so no ad is ready yet.
        manager.addListener(loadListener());
        manager.preloadAds(activity);
        assertEquals("load 100", events.get(events.size() - 1));
        assertFalse(manager.isAdReady());
    }

    @Test
    public void theLocationComesFromTheIpLookupAndIsKept() throws Exception {
        init();
        LocationData data = LocManager.getInstance(activity).loadLocationData(activity);
        assertEquals("DE", data.country);
        assertEquals(1, data.accuracy);
        // After release and a reflective reset, a new instance built from the same activity still
        // yields the city.
        LocManager.releaseInstance();
        Field field = LocManager.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
        assertEquals("Berlin", LocManager.getInstance(activity).loadLocationData(activity).city);
    }

    @Test
    public void formattedMetricsLogLinesAreWritten() {
        ShadowLog.clear();
        IllegalStateException problem = new IllegalStateException("x");
        // The throwable comes before the format arguments; 3 fills %d and the throwable is kept on
        // the log item.
        MobiLog.e("failed %d", problem, 3);
        MobiLog.w("slow %s", "net");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("AppMetrics");
        assertEquals("failed 3", logs.get(0).msg);
        assertEquals(Log.ERROR, logs.get(0).type);
        assertEquals(problem, logs.get(0).throwable);
        assertEquals("slow net", logs.get(1).msg);
        assertEquals(Log.WARN, logs.get(1).type);
    }

    @Test
    public void sendUserInfoPostsToTheMetricsServer() throws Exception {
        UserManager.getInstance().sendUserInfo(app, "hello", new UserInfoListener() {
            @Override public void onSuccess() { events.add("sent"); }
            @Override public void onError(String message) { events.add("not sent"); }
        });
        awaitEvent("sent");
        // Each entry is the path, a space and the body, so the prefix check includes the trailing
        // space.
        assertTrue(server.posts().get(0).startsWith("/v/debuginfo.php "));
        assertTrue(server.posts().get(0).contains("message=hello"));
    }
}
