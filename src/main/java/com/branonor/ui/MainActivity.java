/*
 * Hosts every fragment screen through a ScreenManager, which it registers on the App singleton. On
 * first creation it shows the torrent list and passes a VIEW intent to the add-torrent screen;
 * onNewIntent does the same for later links. It starts the ad SDKs and loads ads once they are
 * ready, sets up the app wall used when closing, and asks for storage permission. It forwards
 * lifecycle, activity-result and permission callbacks to FennoLia and AdsManager.
 */
package com.branonor.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.branonor.App;
import com.branonor.R;
import com.branonor.ui.screen.addtorrent.AddTorrentScreen;
import com.branonor.ui.screen.torrentlist.TorrentListScreen;
import com.fennolia.lib.FennoLia;
import com.orsdk.offersrings.appwall.AppWallAdsRequest;
import com.orsdk.offersrings.appwall.AppWallListener;
import com.orsdk.offersrings.main.OffersRingSdk;

import org.fenveto.ads.AdsManager;
import org.fenveto.ads.InitSdksListener;

import java.io.File;

/**
 * The host of every screen: the toolbar, the screen manager with the torrent list as its first
 * screen, torrents opened from outside the app, and the pro, ad and permission calls.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Request code for the storage prompt, matched in onRequestPermissionsResult.
     */
    private static final int STORAGE_PERMISSION_REQUEST = 1;

    private ScreenManager screenManager;
    private OffersRingSdk offersRingSdk;
    /**
     * Set by the wall listener once the wall can be shown; read by showOffersringOnClose.
     */
    private boolean appWallReady;
    /**
     * Makes onAppWallClosed finish the activity; only showOffersringOnClose sets it.
     */
    private boolean finishOnAppWallClosed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        screenManager = new ScreenManager(getSupportFragmentManager(), R.id.container);
        // Registered on the App singleton so screens can fetch it, as AddTorrentScreen does in
        // onActivityCreated.
        App.getInstance().setScreenManager(screenManager);
        // Only on first creation: after a recreation the fragment manager restores the screens,
        // and the launch intent has already been handled.
        if (savedInstanceState == null) {
            screenManager.showRootScreen(TorrentListScreen.getInstance());
            openTorrent(getIntent());
        }

        AdsManager.getInstance().initSdks(this, new InitSdksListener() {
            @Override
            public void onSuccess() {
                // Ads load only after the SDKs initialize; after an init error nothing is loaded.
                AdsManager.getInstance().loadAds(MainActivity.this, null);
            }

            @Override
            public void onError(String message) {
            }
        });
        setupAppWall();

        // Asked on every creation while permission is missing; the answer is recorded in
        // onRequestPermissionsResult.
        if (!App.getInstance().hasPermissions(this)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    STORAGE_PERMISSION_REQUEST);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        openTorrent(intent);
    }

    /** Opens a magnet link, an http(s) link, a .torrent file or a content uri in the add screen. */
    private void openTorrent(Intent intent) {
        Uri uri = intent.getData();
        // Anything but a VIEW intent with a schemed uri, such as a launcher start, is ignored.
        if (!Intent.ACTION_VIEW.equals(intent.getAction()) || uri == null || uri.getScheme() == null) {
            return;
        }
        String scheme = uri.getScheme();
        // The scheme is matched case-sensitively, so only lowercase schemes are handled and
        // unknown ones are dropped.
        if (scheme.equals("magnet")) {
            screenManager.showScreen(AddTorrentScreen.newInstanceForMagnetLink(uri.toString()));
        } else if (scheme.equals("http") || scheme.equals("https")) {
            screenManager.showScreen(AddTorrentScreen.newInstanceForTorrentFileLink(uri.toString()));
        } else if (scheme.equals("file")) {
            screenManager.showScreen(AddTorrentScreen.newInstance(new File(uri.getPath())));
        } else if (scheme.equals("content")) {
            screenManager.showScreen(AddTorrentScreen.newInstanceForContentUri(uri.toString()));
        }
    }

    private void setupAppWall() {
        offersRingSdk = new OffersRingSdk("YOUR_OFFERSRING_APP_ID", getApplicationContext());
        // Only onAppWallReady and onAppWallClosed act; the other events are ignored.
        offersRingSdk.initAppWall(this, new AppWallAdsRequest.Builder().build(), new AppWallListener() {
            @Override
            public void onAppWallReady() {
                appWallReady = true;
            }

            @Override
            public void onError(Throwable t) {
            }

            @Override
            public void onAdClicked(String userId) {
            }

            @Override
            public void onAdOpened(String userId) {
            }

            @Override
            public void onAdDismissed(String userId) {
            }

            @Override
            public void onAppWallClosed() {
                if (finishOnAppWallClosed) {
                    finish();
                }
            }
        });
    }

    /** Shows the app wall and closes the app when it is closed; without a wall, closes at once. */
    public void showOffersringOnClose() {
        if (appWallReady) {
            // Set before showing, so the close callback knows to finish.
            finishOnAppWallClosed = true;
            offersRingSdk.showAppWall();
        } else {
            finish();
        }
    }

    public boolean isPro() {
        return FennoLia.isPro();
    }

    public boolean isProAvailable() {
        return FennoLia.isProAvailable();
    }

    /**
     * Passes this activity, whose onActivityResult forwards the purchase result to FennoLia.
     */
    public void buyPro() {
        FennoLia.purchasePro(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // FennoLia and AdsManager start after super.onStart and stop, in reverse order, before
        // super.onStop.
        FennoLia.onStartActivity(this);
        AdsManager.getInstance().onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Storage may have been allowed in the system settings meanwhile.
        App.getInstance().hasPermissions(this);
        AdsManager.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        // Ads pause before super.onPause, mirroring onResume, where they resume after super.
        AdsManager.getInstance().onPause(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        AdsManager.getInstance().onStop(this);
        FennoLia.onStopActivity(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        AdsManager.getInstance().onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results FennoLia claims stop here; all others go to the default handling.
        if (!FennoLia.handleOnActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // FennoLia's own permission requests are answered by it and go no further.
        if (FennoLia.handleOnRequestPermissionsResult(requestCode, permissions, grantResults)) {
            return;
        }
        if (requestCode == STORAGE_PERMISSION_REQUEST) {
            // An empty result array, which the platform gives for an interrupted prompt, counts as
            // a rejection, as does a denial of the one permission asked.
            App.getInstance().setPermissionsRejected(
                    grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        // Back first pops the top screen; only when the root screen alone is left does the
        // activity handle it.
        if (!screenManager.closeCurrentScreen()) {
            super.onBackPressed();
        }
    }
}
