/*
 * Shows the torrent download list and routes the user's actions to the model, the torrent service
 * and other screens. The fragment is retained, so the model built in onCreate outlives the views,
 * while onCreateView builds a new ScreenView each time. onStart starts and binds the service and
 * registers as the model's listener; the model receives the service only once the connection
 * arrives, and onStop undoes each step. Dialog results come back through onValueSet and
 * onFileChosen, where request code 0 means a magnet or file link and 1 means a web search. Menu
 * item visibility depends on the display mode, the download count, app-wall readiness and pro
 * availability.
 */
package com.branonor.ui.screen.torrentlist;

import android.Manifest;
import android.app.Activity;
import android.app.SearchManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.branonor.App;
import com.branonor.R;
import com.branonor.settings.Settings;
import com.branonor.torrent.TorrentDownload;
import com.branonor.torrent.TorrentService;
import com.branonor.torrent.downloader.TorrentStatus;
import com.branonor.ui.MainActivity;
import com.branonor.ui.ScreenManager;
import com.branonor.ui.dialog.SetValueDialog;
import com.branonor.ui.dialog.filechooser.FileChooserDialog;
import com.branonor.ui.dialog.filechooser.FileFilter;
import com.branonor.ui.screen.addtorrent.AddTorrentScreen;
import com.branonor.ui.screen.settings.SettingsScreen;
import com.branonor.ui.screen.torrentinfo.TorrentInfoScreen;
import com.branonor.ui.screen.torrentlist.model.Listener;
import com.branonor.ui.screen.torrentlist.model.ScreenModel;
import com.branonor.ui.screen.torrentlist.view.ScreenView;
import com.branonor.util.Logger;
import com.orsdk.offersrings.appwall.AppWallAdsRequest;
import com.orsdk.offersrings.appwall.AppWallListener;
import com.orsdk.offersrings.main.OffersRingSdk;
import com.staticads.lib.StaticAds;

import java.io.File;
import java.util.List;

import org.fenveto.ads.AdsManager;
import org.fenveto.ads.PlayAdListener;

public class TorrentListScreen extends Fragment
    implements SetValueDialog.Callback, FileChooserDialog.Callback,
    Listener, com.branonor.ui.screen.torrentlist.view.Listener {

  private final Logger logger = new Logger(this);

  /**
   * Set in onStart and cleared in onStop, so every use outside that window has to tolerate null.
   */
  private MainActivity mainActivity;

  /**
   * Replaced on each onCreateView and nulled in onDestroyView, unlike screenModel, which lives as
   * long as the retained fragment.
   */
  private ScreenView screenView;
  private ScreenModel screenModel;

  private ScreenManager screenManager;
  private Settings settings;

  /**
   * Set by the permission callback when storage access is granted; onResume then opens the file
   * chooser and clears the flag.
   */
  private boolean pendingFileChooser;
  private ServiceConnection serviceConnection = new ServiceConnection() {
    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
      // The cast to the service's local binder assumes the service runs in this process; the model
      // has no service until this callback fires, some time after onStart.
      TorrentService service = ((TorrentService.LocalBinder) iBinder).getService();
      screenModel.setTorrentService(service);
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
    }
  };

  /**
   * Stays false until the app wall reports ready, and the more-apps menu item stays hidden until
   * then.
   */
  private boolean appWallReady;
  private OffersRingSdk offersRingSdk;

  public static Fragment getInstance() {
    return new TorrentListScreen();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // With the instance retained, onCreate runs once, so the model and its download state survive
    // activity recreation.
    setRetainInstance(true);
    screenModel = new ScreenModel();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.screen_torrent_list, container, false);
    screenView = new ScreenView(getActivity(), view);
    screenView.setListener(this);
    setHasOptionsMenu(true);
    return view;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    screenManager = App.getInstance().getScreenManager();
    settings = App.getInstance().getSettings();

    // A freshly built view starts without a mode, so the stored setting is applied here each time
    // the activity is created.
    screenView.setMinimalisticMode(settings.isMinimalisticMode());

    ActionBar toolbar = ((AppCompatActivity) getActivity()).getSupportActionBar();
    toolbar.setDisplayHomeAsUpEnabled(false);
    toolbar.setTitle(R.string.screen_torrent_list_title);

    // onActivityCreated runs again after each activity recreation, so a new app-wall SDK instance
    // is set up each time.
    setupAppWall();
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.screen_torrent_list_toolbar, menu);
  }

  @Override
  public void onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);
    // Only the toggle for the other mode is shown, and neither when the list is empty; for
    // example, minimalistic mode with three downloads shows only regular_view.
    menu.findItem(R.id.regular_view).setVisible(
        settings.isMinimalisticMode() && !screenModel.getDownloads().isEmpty());

    menu.findItem(R.id.minimalistic_view).setVisible(
        !settings.isMinimalisticMode() && !screenModel.getDownloads().isEmpty());

    menu.findItem(R.id.more_apps).setVisible(appWallReady);

    MenuItem buyProItem = menu.findItem(R.id.buy_pro);
    boolean buyProVisible = false;
    // mainActivity is null while the fragment is stopped, in which case the buy item stays hidden.
    if (mainActivity != null) {
      buyProVisible = mainActivity.isProAvailable();
    }
    buyProItem.setVisible(buyProVisible);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem menuItem) {
    // Each handled id falls through to the final return true; unknown ids go to the superclass.
    if (menuItem.getItemId() == R.id.search) {
      onSearchTorrentsOnlineButtonClicked();
    } else if (menuItem.getItemId() == R.id.regular_view) {
      // The mode is saved, applied to the view, and the menu is invalidated so
      // onPrepareOptionsMenu swaps the two toggle items.
      settings.setMinimalisticMode(false);
      screenView.setMinimalisticMode(false);
      getActivity().invalidateOptionsMenu();
    } else if (menuItem.getItemId() == R.id.minimalistic_view) {
      settings.setMinimalisticMode(true);
      screenView.setMinimalisticMode(true);
      getActivity().invalidateOptionsMenu();
    } else if (menuItem.getItemId() == R.id.settings) {
      screenManager.showScreen(SettingsScreen.getInstance());
    } else if (menuItem.getItemId() == R.id.more_apps) {
      offersRingSdk.showAppWall();
    } else if (menuItem.getItemId() == R.id.buy_pro) {
      if (mainActivity != null) {
        mainActivity.buyPro();
      }
    } else if (menuItem.getItemId() == R.id.exit) {
      mainActivity.showOffersringOnClose();
    } else {
      return super.onOptionsItemSelected(menuItem);
    }

    return true;
  }

  @Override
  public void onStart() {
    super.onStart();
    mainActivity = (MainActivity) getActivity();
    screenModel.setListener(this);
    screenView.activityStarted();
    // Both the list and the empty message stay hidden until the model reports through
    // onDownloadsListUpdated.
    screenView.hideNoTorrentsMessage();
    screenView.hideTorrentDownloads();

    Intent intent = new Intent(getActivity(), TorrentService.class);
    // The bind uses flags 0, without BIND_AUTO_CREATE, so the service exists only because of this
    // startService call; as a started service it also keeps running after onStop unbinds.
    getActivity().startService(intent);
    getActivity().bindService(intent, serviceConnection, 0);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Deferred from onRequestPermissionsResult; the flag is cleared so the chooser opens only once
    // per grant.
    if (pendingFileChooser) {
      screenManager.showDialog(FileChooserDialog.newInstanceForFile(R.string.dialog_select_torrent_file_title,
          Environment.getExternalStorageDirectory(), new TorrentFileFilter()), this);
      pendingFileChooser = false;
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    mainActivity = null;
    // The model drops its listener and service before the connection is unbound, so it holds no
    // reference to the service or this fragment while stopped.
    screenModel.clearListener();
    screenModel.releaseTorrentService();
    getActivity().unbindService(serviceConnection);
    screenView.activityStopped();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    screenView.clearListener();
    screenView = null;
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Reads the current permission state instead of grantResults; when it is granted, the chooser
    // opens at the next onResume.
    if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
      pendingFileChooser = true;
    }
  }

  @Override
  public void onDownloadsListUpdated() {
    // Invalidated first because the mode toggles are hidden or shown depending on whether the list
    // is empty.
    getActivity().invalidateOptionsMenu();

    List<Pair<TorrentDownload, TorrentStatus>> downloads = screenModel.getDownloads();
    if (downloads.isEmpty()) {
      screenView.showNoTorrentsMessage();
      screenView.hideTorrentDownloads();
    } else {
      screenView.hideNoTorrentsMessage();
      screenView.showTorrentDownloads(downloads);
    }
  }

  @Override
  public void onDownloadPauseFailed(Exception e) {
    String message = getContext().getString(R.string.message_pause_failed, e.getMessage());
    Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
  }

  @Override
  public void onDownloadResumeFailed(Exception e) {
    String message = getContext().getString(R.string.message_resume_failed, e.getMessage());
    Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
  }

  @Override
  public void onDownloadRemoveFailed(Exception e) {
    String message = getContext().getString(R.string.message_download_remove_failed, e.getMessage());
    Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
  }

  @Override
  public void onSelectTorrentFileButtonClicked() {
    // When the app records that permissions were rejected, the user is sent to the app's system
    // settings screen instead of being asked again.
    if (App.getInstance().isPermissionsRejected()) {
      new AlertDialog.Builder(getContext())
          .setTitle(R.string.dialog_no_permissions_title)
          .setMessage(R.string.dialog_no_permissions_message)
          .setPositiveButton(R.string.label_go_to_settings, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              dialog.dismiss();
              Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
              intent.setData(Uri.parse("package:" + getContext().getPackageName()));
              intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
              getContext().startActivity(intent);

            }
          }).setNegativeButton(android.R.string.cancel, null)
          .show();

    } else {
      if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
        screenManager.showDialog(FileChooserDialog.newInstanceForFile(R.string.dialog_select_torrent_file_title,
            Environment.getExternalStorageDirectory(), new TorrentFileFilter()), this);
      } else {
        // Request code 0; the answer arrives in onRequestPermissionsResult, and the chooser opens
        // only after a grant.
        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
      }
    }
  }

  @Override
  public void onPasteTorrentUrlButtonClicked() {
    // Request code 0 marks this dialog's result for the magnet or file-link branch in onValueSet.
    screenManager.showDialog(SetValueDialog.newInstance(
        0,
        R.string.dialog_add_magnet_link_title,
        R.string.dialog_add_magnet_link_description,
        R.string.label_add, "", InputType.TYPE_CLASS_TEXT), this);
  }

  @Override
  public void onSearchTorrentsOnlineButtonClicked() {
    // Request code 1 marks this dialog's result for the web-search branch in onValueSet.
    screenManager.showDialog(SetValueDialog.newInstance(
        1,
        R.string.dialog_search_torrents_online_title,
        R.string.dialog_search_torrents_online_description,
        R.string.label_search, "", InputType.TYPE_CLASS_TEXT), this);
  }

  @Override
  public void onResumeDownloadsClicked(List<TorrentDownload> downloads) {
    screenModel.resumeDownloads(downloads);
  }

  @Override
  public void onPauseDownloadsClicked(List<TorrentDownload> downloads) {
    screenModel.pauseDownloads(downloads);
  }

  @Override
  public void onRemoveDownloadsClicked(List<TorrentDownload> downloads) {
    screenModel.removeDownloads(downloads);
  }

  @Override
  public void onDetailsButtonClicked(TorrentDownload download) {
    screenManager.showScreen(TorrentInfoScreen.getInstance(download.getTorrent().getId(), TorrentInfoScreen.DETAILS_TAB));
  }

  @Override
  public void onFilesButtonClicked(TorrentDownload download) {
    screenManager.showScreen(TorrentInfoScreen.getInstance(download.getTorrent().getId(), TorrentInfoScreen.FILES_TAB));
  }

  @Override
  public void onItemClicked(TorrentDownload download) {
    // Users who are not pro see a video ad if one is ready, otherwise a static interstitial; the
    // info screen opens straight after without waiting for either, and no ad runs while
    // mainActivity is null.
    if (mainActivity != null) {
      if (!mainActivity.isPro()) {
        if (AdsManager.getInstance().isAdReady()) {
          playVideoAd();
        } else {
          StaticAds.showInterstitial("Interstitial");
        }
      }
    }
    screenManager.showScreen(TorrentInfoScreen.getInstance(download.getTorrent().getId(), TorrentInfoScreen.STATUS_TAB));
  }

  private void playVideoAd() {
    // Every listener callback is empty, so the ad's outcome has no effect on this screen.
    AdsManager.getInstance().playAd(new PlayAdListener() {
      @Override
      public void onStart() {

      }

      @Override
      public void onAdError(final String errorMessage) {

      }


      @Override
      public void onAdComplete() {

      }

      @Override
      public void onAdClose() {
      }

      @Override
      public void onAdClick() {
      }
    });
  }


  @Override
  public void onFileChosen(File file) {
    screenManager.showScreen(AddTorrentScreen.newInstance(file));
  }

  @Override
  public void onValueSet(int requestCode, String value) {
    // A dialog result can arrive while the fragment is detached; it is dropped then because both
    // branches need the activity or context.
    if (getActivity() == null) {
      return;
    }

    if (requestCode == 0) {
      // Matched by prefix only; a value starting with https also passes the http test and is
      // treated as a torrent file link, and anything else only shows a toast.
      if (value.startsWith("magnet:?")) {
        screenManager.showScreen(AddTorrentScreen.newInstanceForMagnetLink(value));
      } else if (value.startsWith("http")) {
        screenManager.showScreen(AddTorrentScreen.newInstanceForTorrentFileLink(value));
      } else {
        Toast.makeText(getContext(), R.string.message_wrong_magnet_link, Toast.LENGTH_LONG).show();
      }
    }

    if (requestCode == 1) {
      // The check is case-sensitive: "ubuntu iso" becomes "ubuntu iso torrent", "linux torrents"
      // stays unchanged, and "Torrent list" still gets the suffix.
      if (!value.contains("torrent")) {
        value += " torrent";
      }

      Intent webSearchIntent = new Intent(Intent.ACTION_WEB_SEARCH);
      webSearchIntent.putExtra(SearchManager.QUERY, value);
      // resolveActivity returns null when no installed app handles web search, so a toast is shown
      // in place of a crash from startActivity.
      if (webSearchIntent.resolveActivity(getActivity().getPackageManager()) != null) {
        startActivity(webSearchIntent);
      } else {
        Toast.makeText(getContext(), R.string.message_do_you_have_browser, Toast.LENGTH_LONG).show();
      }
    }
  }

  private void setupAppWall() {
    // The SDK is built with the application context, but the app wall is initialised with the
    // current activity.
    offersRingSdk = new OffersRingSdk("YOUR_OFFERSRING_APP_ID", getActivity().getApplicationContext());
    offersRingSdk.initAppWall(getActivity(), new AppWallAdsRequest.Builder()
        .setAppWallType(0)
        .setNumberOfAds(20)
        .setMainColor("#455A64")
        .setButtonBackgroundColors("#14DBA9", "#14DBA9")
        .setButtonTextColors("#ffffff", "#ffffff")
        .setBackgroundColor("#ffffff")
        .setAdDividerWidth(2)
        .setMarginWidth(2)
        .setBorderWidth(0)
        .setAdBackgroundColor("#FFFFFF")
        .build(), new AppWallListener() {
      @Override
      public void onAppWallReady() {
        logger.d("onAppWallReady");
        appWallReady = true;
        // The ready callback can fire after the fragment is detached, so the menu is refreshed
        // only when an activity is present; the flag is still kept for the next
        // onPrepareOptionsMenu.
        Activity activity = getActivity();
        if (activity != null) {
          activity.invalidateOptionsMenu();
        }
      }

      @Override
      public void onError(Throwable t) {
        logger.d("onError", t);
      }

      @Override
      public void onAdClicked(String userId) {
        logger.d("onAdClicked " + userId);
      }

      @Override
      public void onAdOpened(String userId) {
        logger.d("onAdOpened " + userId);
      }

      @Override
      public void onAdDismissed(String userId) {
        logger.d("onAdDismissed " + userId);
      }

      @Override
      public void onAppWallClosed() {
      }
    });
  }

  private static class TorrentFileFilter implements FileFilter {

    @Override
    public boolean accept(File file) {
      // Matches by path suffix and is case-sensitive, so "file.torrent" is accepted and
      // "file.TORRENT" is rejected.
      return file.getPath().endsWith(".torrent");
    }
  }
}
