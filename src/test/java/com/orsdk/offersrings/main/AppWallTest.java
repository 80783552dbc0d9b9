package com.orsdk.offersrings.main;

import com.orsdk.offersrings.appwall.AppWallAdsRequest;
import com.orsdk.offersrings.appwall.AppWallListener;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppWallTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();

    @Test
    public void theWallGetsReadyOpensAndTellsWhenClosed() {
        OffersRingSdk sdk = new OffersRingSdk("app", app);
        sdk.showAppWall();
        sdk.initAppWall(Robolectric.buildActivity(Activity.class).get(), new AppWallAdsRequest.Builder().build(),
                new AppWallListener() {
                    @Override public void onAppWallReady() { events.add("ready"); }
                    @Override public void onError(Throwable t) { events.add("error"); }
                    @Override public void onAdClicked(String userId) { events.add("clicked"); }
                    @Override public void onAdOpened(String userId) { events.add("opened"); }
                    @Override public void onAdDismissed(String userId) { events.add("dismissed"); }
                    @Override public void onAppWallClosed() { events.add("closed"); }
                });
        shadowOf(Looper.getMainLooper()).idle();
        sdk.showAppWall();
        Intent wall = shadowOf(app).getNextStartedActivity();
        ActivityController<AppWallActivity> controller = Robolectric.buildActivity(AppWallActivity.class, wall).setup();
        controller.pause().stop().destroy();
        assertEquals(Arrays.asList("ready", "opened", "dismissed", "closed"), events);
    }
}
