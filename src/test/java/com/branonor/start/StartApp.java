/*
 * Runs the app end to end under Robolectric. It hosts the service, launches MainActivity with the
 * launch intent or a view intent, and pumps the service and the looper until a wall-clock
 * deadline. Finally it draws the decor view into a bitmap and saves it as a PNG.
 */
package com.branonor.start;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import com.branonor.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The program's start (not a test of it): launches the app from MainActivity under Robolectric,
 * with the uri of -Dstart.uri to open if given, runs it for -Dstart.seconds seconds and writes a
 * screenshot of the window to target/screenshot.png. README names the command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The host is built before the activity, so any bind made during setup already finds the
        // service.
        ServiceHost host = new ServiceHost();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        String uri = System.getProperty("start.uri", "");
        if (!uri.isEmpty()) {
            // setClass makes the intent explicit for MainActivity, and the uri travels as its data
            // with ACTION_VIEW.
            launch = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setClass(app, MainActivity.class);
        }
        // setup() takes the activity through create, start, resume and visible before the loop
        // begins.
        Activity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // start.seconds defaults to 5, which gives a deadline 5000 ms away; a value that is not an
        // integer throws NumberFormatException.
        long end = System.currentTimeMillis() + 1000L * Integer.parseInt(System.getProperty("start.seconds", "5"));
        while (System.currentTimeMillis() < end) {
            host.settle(1);
        }
        View window = activity.getWindow().getDecorView();
        // With the w360dp-h640dp-xhdpi qualifiers the screen is 720 by 1280 px, since xhdpi is 2
        // px per dp; a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        // NATIVE graphics mode makes this draw real pixels into the bitmap.
        window.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // folder does not exist.
        File screenshot = new File("target", "screenshot.png");
        FileOutputStream out = new FileOutputStream(screenshot);
        // PNG is lossless, so the quality argument of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screenshot: " + screenshot.getAbsolutePath());
    }
}
