/*
 * Runs torrent downloads in an Android service by driving a TorrentDownloader, storing each
 * download's record in a persistent repository and its latest live status in an in-memory
 * repository. Every public operation queues a task on one background executor thread, so
 * downloader calls, repository changes and the pending magnet-link state change in the order they
 * were submitted. Results, listener calls, toasts and foreground-notification changes are posted
 * back through the handler to the thread that created the service. After each change, and once a
 * second while periodic updates run, updateTorrentStatuses reads the session status, records state
 * changes, can pause finished torrents, rebuilds the notification, tells listeners and takes or
 * releases the wake lock. Settings changes and connectivity broadcasts are turned into
 * downloader-wide speed limits, proxy settings and an active-torrent limit.
 */
package com.branonor.torrent;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.util.Pair;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.branonor.App;
import com.branonor.R;
import com.branonor.settings.OnSettingsChangedListener;
import com.branonor.settings.Settings;
import com.branonor.torrent.downloader.JLibtorrent;
import com.branonor.torrent.downloader.SessionStatus;
import com.branonor.torrent.downloader.TorrentDownloader;
import com.branonor.torrent.downloader.TorrentDownloaderException;
import com.branonor.torrent.downloader.TorrentStatus;
import com.branonor.torrent.repository.InMemoryTorrentDownloadStatusRepository;
import com.branonor.torrent.repository.RealmTorrentDownloadRepository;
import com.branonor.torrent.repository.RepositoryOperationException;
import com.branonor.torrent.repository.TorrentDownloadRepository;
import com.branonor.torrent.repository.TorrentDownloadStatusRepository;
import com.branonor.ui.MainActivity;
import com.branonor.util.Callback;
import com.branonor.util.Files;
import com.branonor.util.Formatting;
import com.branonor.util.Logger;
import com.branonor.util.Preconditions;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * onCreate builds every collaborator and queues the restore of stored downloads; onStartCommand
 * then replays all settings into the downloader. Clients bind to reach the instance through
 * LocalBinder.
 */
public class TorrentService extends Service {

    /**
     * Built from the simple class name, so the tag reads "TorrentService_WAKE_LOCK_TAG".
     */
    private final static String wakeLockTag = TorrentService.class.getSimpleName() + "_WAKE_LOCK_TAG";

    private final Logger logger = new Logger(this);

    /**
     * Created once in onCreate; onBind hands the same LocalBinder to every client.
     */
    private IBinder binder;

    /**
     * Only iterated on the handler thread, inside notifyListeners.
     */
    private List<Listener> listeners;

    private Settings settings;

    private TorrentDownloader torrentDownloader;

    private TorrentDownloadRepository downloadRepository;

    private TorrentDownloadStatusRepository statusRepository;

    /**
     * Subfolder "resolving" of the external files directory; onCreate creates it and passes it to
     * the downloader, and onMetaDataReady writes magnet-resolved .torrent files into it.
     */
    private File resolvingDir;

    /**
     * Partial wake lock that updateWakeLock acquires and releases with isHeld checks, so it is
     * never acquired twice or released while not held.
     */
    private PowerManager.WakeLock wakeLock;

    // Posts callbacks, notifications and toasts on the thread that created the service.
    private Handler handler;

    /**
     * Null until the first startPeriodicUpdates; it is read and replaced only inside
     * handler-posted runnables, so start and stop never race on it.
     */
    private ScheduledExecutorService scheduler;

    // Single background thread for all downloader and repository work.
    private Executor executor;

    /**
     * Receives the .torrent file of the one magnet link being resolved; set by
     * resolveTorrentFromMagnetLink and cleared together with magnetLinkTorrentId when resolving
     * succeeds, fails or is stopped.
     */
    private Callback<File> magnetLinkCallback;

    /**
     * Id of the pending magnet resolution, compared in onMetaDataReady and
     * stopMagnetLinkResolving. A newer resolve request overwrites it, so only the most recent one
     * is tracked. Both pending fields are touched only on the executor thread.
     */
    private String magnetLinkTorrentId;

    /**
     * Each callback reads the current setting inside an executor task, so the downloader gets the
     * value current when the task runs. A failure is logged and shown as a toast and does not
     * reach the caller. onStartCommand and the connectivity receiver call these methods too.
     */
    private final OnSettingsChangedListener settingsListener = new OnSettingsChangedListener() {

        @Override
        public void onMaxDownloadingSpeedChanged() {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        torrentDownloader.setGlobalMaxDownloadingSpeed(settings.getMaxDownloadingSpeed());
                    } catch (Exception e) {
                        logger.w(e);
                        showToast(R.string.message_set_max_downloading_speed_failed);
                    }
                }
            });
        }

        @Override
        public void onMaxUploadingSpeedChanged() {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        torrentDownloader.setGlobalMaxUploadingSpeed(settings.getMaxUploadingSpeed());
                    } catch (Exception e) {
                        logger.w(e);
                        showToast(R.string.message_set_max_uploading_speed_failed);
                    }
                }
            });
        }

        @Override
        public void onMaxActiveTorrentsChanged() {
            // Reapplies the active-torrent limit from the settings, or 0 while the network is not
            // allowed.
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The zero limit of a forbidden network stays until Wi-Fi-only allows it.
                        torrentDownloader.setMaxActiveTorrents(isNetworkAllowed() ? settings.getMaxActiveTorrents() : 0);
                    } catch (Exception e) {
                        logger.w(e);
                        showToast(R.string.message_set_max_active_torrents_failed);
                    }
                }
            });
        }

        // Toggles between a limit of 0, which keeps every torrent inactive while Wi-Fi-only mode
        // forbids the current network, and the configured limit. The connectivity receiver calls
        // this on every network change, so moving from mobile data to Wi-Fi lifts the zero limit.
        @Override
        public void onWifiOnlyModeChanged() {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (!isNetworkAllowed()) {
                            torrentDownloader.setMaxActiveTorrents(0);
                        } else {
                            torrentDownloader.setMaxActiveTorrents(settings.getMaxActiveTorrents());
                        }
                    } catch (Exception e) {
                        logger.w(e);
                        showToast(R.string.message_change_wifi_only_mode_failed);
                    }
                }
            });
        }

        @Override
        public void onProxySettingsChanged() {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // All proxy fields are read together in the same task and passed in one
                        // call.
                        torrentDownloader.setProxyServer(settings.getProxyType(),
                                settings.getProxyHost(), settings.getProxyPort(),
                                settings.isProxyForPeerConnections(),
                                settings.isRequireAuthentication(),
                                settings.getProxyUsername(), settings.getProxyPassword());
                    } catch (Exception e) {
                        logger.w(e);
                        showToast(R.string.message_apply_proxy_settings_failed);
                    }
                }
            });
        }
    };

    /**
     * Receives data blobs from the downloader: fast-resume state to persist and torrent metadata
     * that arrives after a magnet link.
     */
    private final TorrentDownloader.OnTorrentDataReadyListener dataReadyListener = new TorrentDownloader.OnTorrentDataReadyListener() {
        @Override
        public void onFastResumeDataReady(TorrentDownloader.ByteData byteData) {
            // Runs on the calling thread, not the executor, and writes "<torrentId>.fastresume" in
            // the external files directory; a write failure is only logged.
            final File file = new File(getExternalFilesDir(null), byteData.getTorrentId() + ".fastresume");
            try {
                Files.toFile(byteData.getData(), file);
            } catch (IOException e) {
                logger.w(e);
            }
        }

        @Override
        public void onMetaDataReady(final TorrentDownloader.ByteData byteData) {
            // Metadata is handled on the executor thread, the only thread that reads or writes the
            // pending magnet fields and the repositories.
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        String torrentId = byteData.getTorrentId();
                        // There are two cases: metadata for the pending magnet resolution started
                        // by resolveTorrentFromMagnetLink, or metadata for a download that was
                        // added from a magnet link.
                        if (torrentId.equals(magnetLinkTorrentId)) {
                            // A resolved file goes to resolvingDir. Resolving is stopped even if
                            // the stop call fails, and then the file is handed to the callback and
                            // the pending state is cleared.
                            File torrentFile = new File(resolvingDir, byteData.getTorrentId() + ".torrent");
                            Files.toFile(byteData.getData(), torrentFile);
                            try {
                                torrentDownloader.stopMagnetLinkResolving(torrentId);
                            } catch (TorrentDownloaderException e) {
                                logger.w(e);
                            }
                            notifyCallbackSuccess(magnetLinkCallback, torrentFile);
                            magnetLinkCallback = null;
                            magnetLinkTorrentId = null;
                        } else {
                            // For a running download, the .torrent is saved in the files directory
                            // and parsed again, so the stored record now holds full file and piece
                            // information.
                            File torrentFile = new File(getExternalFilesDir(null), byteData.getTorrentId() + ".torrent");
                            Files.toFile(byteData.getData(), torrentFile);
                            Torrent torrent = torrentDownloader.torrentFromFile(torrentFile);
                            // Selects every file. For a torrent with 3 files the set is {0, 1, 2},
                            // because no file choice was possible before the metadata existed.
                            Set<Integer> filesToDownload = new HashSet<>();
                            for (int i = 0; i < torrent.getFilesCount(); i++) {
                                filesToDownload.add(i);
                            }
                            // All other fields of the stored record are kept; only the torrent and
                            // the file set change.
                            TorrentDownload download = downloadRepository.get(torrentId);
                            TorrentDownload updatedDownload = new TorrentDownload(
                                    torrent,
                                    download.getName(),
                                    download.getSaveDirectory(),
                                    download.isSequentialDownload(),
                                    download.getMaxDownloadingSpeed(),
                                    download.getMaxUploadingSpeed(),
                                    download.getAdditionTimeStamp(),
                                    filesToDownload
                            );
                            downloadRepository.update(updatedDownload);
                            // Refreshes statuses so the notification and listeners see the new
                            // file details at once.
                            updateTorrentStatuses();
                        }
                    } catch (IOException | RepositoryOperationException | TorrentParsingException e) {
                        logger.w(e);
                        // The pending magnet resolution gets the failure instead of waiting on.
                        if (byteData.getTorrentId().equals(magnetLinkTorrentId)) {
                            notifyCallbackException(magnetLinkCallback, e);
                            magnetLinkCallback = null;
                            magnetLinkTorrentId = null;
                        }
                    }
                }
            });
        }
    };

    /**
     * When the gallery setting is on, finds the finished download's record and hands each of its
     * file paths to the media scanner; the scan result is only logged.
     */
    private final TorrentDownloader.OnTorrentFinishedListener finishedListener = new TorrentDownloader.OnTorrentFinishedListener() {
        @Override
        public void onTorrentFinished(String torrentId) {
            logger.d("Torrent finished " + torrentId);
            if (settings.isAddFilesToGalleryEnabled()) {
                // Queued on the executor like any other lookup, so it sees the repositories after
                // the tasks already submitted.
                getTorrentDownloadAndStatus(torrentId, new Callback<Pair<TorrentDownload, TorrentStatus>>() {
                    @Override
                    public void onSuccess(Pair<TorrentDownload, TorrentStatus> result) {
                        scanFiles(result);
                    }

                    private void scanFiles(Pair<TorrentDownload, TorrentStatus> result) {
                        List<String> paths = new ArrayList<>();
                        for (Torrent.File file : result.first.getTorrent().getFiles()) {
                            // Joins the save directory with each file's relative path; for example
                            // "/storage/Download" and "Album/track.mp3" give
                            // "/storage/Download/Album/track.mp3". Every file of the torrent is
                            // listed, not only the selected ones.
                            paths.add(result.first.getSaveDirectory().getAbsolutePath() + "/" + file.getPath());
                        }
                        logger.d("Trigger media scan for " + paths.toString());
                        // Passing null for the MIME types leaves the type of each path to the
                        // scanner.
                        MediaScannerConnection.scanFile(TorrentService.this,
                                paths.toArray(new String[0]),
                                null,
                                new MediaScannerConnection.OnScanCompletedListener() {
                                    @Override
                                    public void onScanCompleted(String path, Uri uri) {
                                        if (uri != null) {
                                            logger.d("Scan success, path = " + path + ", uri = " + uri);
                                        } else {
                                            logger.d("Scan failed uri = null");
                                        }
                                    }
                                });
                    }

                    @Override
                    public void onException(Exception exception) {
                        logger.w(exception);
                    }
                });
            }
        }
    };

    /**
     * The order matters. The handler and executor exist before anything posts to them,
     * resolvingDir exists before the downloader gets it, and the listeners are set on the
     * downloader before any torrent starts. restoreDownloads is queued last, so its task finds
     * every field set.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        logger.d("The service created.");

        handler = new Handler();
        binder = new LocalBinder();
        // One thread serializes all downloader and repository work, and keeps the pending magnet
        // fields on a single thread.
        executor = Executors.newFixedThreadPool(1);

        File filesDir = getExternalFilesDir(null);
        resolvingDir = new File(filesDir, "resolving");
        // Makes sure the folder exists before the downloader may write to it.
        resolvingDir.mkdirs();

        torrentDownloader = new JLibtorrent(filesDir, resolvingDir);
        torrentDownloader.setOnTorrentDataReadyListener(dataReadyListener);
        torrentDownloader.setOnTorrentFinishedListener(finishedListener);

        // The record repository gets the downloader.
        downloadRepository = new RealmTorrentDownloadRepository(torrentDownloader);
        statusRepository = new InMemoryTorrentDownloadStatusRepository();

        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, wakeLockTag);

        listeners = new ArrayList<>();

        // Settings come from the application object, and this service subscribes so that later
        // changes reach the downloader.
        settings = App.getInstance().getSettings();
        settings.addOnSettingsChangedListener(settingsListener);

        // The receiver re-runs the Wi-Fi-only check on each connectivity broadcast.
        registerConnectivityReceiver();

        restoreDownloads();
    }

    /**
     * Replays all five settings callbacks, which queue five executor tasks in this order. On the
     * first start they run after the restore task, so restored torrents also get the configured
     * limits and proxy.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        logger.d("On start command.");

        settingsListener.onMaxDownloadingSpeedChanged();
        settingsListener.onMaxUploadingSpeedChanged();
        settingsListener.onMaxActiveTorrentsChanged();
        settingsListener.onWifiOnlyModeChanged();
        settingsListener.onProxySettingsChanged();

        // If the system kills the service, the service will not be recreated.
        return START_NOT_STICKY;
    }

    /**
     * Only the settings subscription is removed here.
     */
    @Override
    public void onDestroy() {
        settings.removeOnSettingsChangedListener(settingsListener);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        logger.d("On bind.");
        return binder;
    }

    /**
     * Refuses a torrent whose id is already stored by passing an IllegalArgumentException to the
     * callback. The record returned by downloader.start, not the argument, is what gets stored. An
     * INITIALIZING status is added right away so that updateTorrentStatuses has a previous status
     * to compare with. Periodic updates start after the callback is posted.
     */
    public void startDownload(final TorrentDownload download, final Callback<Void> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Torrent torrent = download.getTorrent();
                    if (downloadRepository.contains(torrent.getId())) {
                        throw new IllegalArgumentException("The download " + download.getName() + " is already added.");
                    }
                    TorrentDownload updatedDownload = torrentDownloader.start(download);
                    downloadRepository.add(updatedDownload);
                    TorrentStatus status = createInitialStatus(updatedDownload);
                    statusRepository.add(status);
                    notifyCallbackSuccess(callback, null);
                    updateTorrentStatuses();
                    startPeriodicUpdates();
                } catch (final Exception e) {
                    notifyCallbackException(callback, e);
                }
            }
        });
    }

    /**
     * A torrent that came from a file succeeds at once with that file. A magnet link starts
     * resolving, and the callback waits for onMetaDataReady. The pending fields are set only after
     * the start call returns, so a failing start reports the exception and leaves the earlier
     * pending state as it was.
     */
    public void resolveTorrentFromMagnetLink(final Torrent torrent, final Callback<File> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (torrent.isFromFile()) {
                        notifyCallbackSuccess(callback, torrent.getFile());
                    } else {
                        torrentDownloader.startMagnetLinkResolving(torrent);
                        magnetLinkCallback = callback;
                        magnetLinkTorrentId = torrent.getId();
                    }
                } catch (final Exception e) {
                    notifyCallbackException(callback, e);
                }
            }
        });
    }

    /**
     * Only takes effect when the id matches the pending resolution. The callback is dropped
     * without being called, so the requester hears nothing more.
     */
    public void stopMagnetLinkResolving(final String torrentId) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (torrentId.equals(magnetLinkTorrentId)) {
                    try {
                        torrentDownloader.stopMagnetLinkResolving(torrentId);
                    } catch (Exception e) {
                        logger.w(e);
                    }
                    magnetLinkCallback = null;
                    magnetLinkTorrentId = null;
                }
            }
        });
    }

    /**
     * Errors are only logged; the caller gets no result.
     */
    public void removeMagnetLinkResolvedTorrentFile(final String torrentId) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    torrentDownloader.removeMagnetLinkResolvedTorrentFile(torrentId);
                } catch (Exception e) {
                    logger.w(e);
                }
            }
        });
    }

    /**
     * Only the stored record changes, with the new name and all other fields copied; the
     * downloader is not called. A missing id reaches the callback as IllegalArgumentException.
     */
    public void renameDownload(final String torrentId, final String name, final Callback<TorrentDownload> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!downloadRepository.contains(torrentId)) {
                        throw new IllegalArgumentException("The torrend download " + torrentId + " doesn't exist.");
                    }
                    TorrentDownload download = downloadRepository.get(torrentId);
                    TorrentDownload updatedDownload = new TorrentDownload(
                            download.getTorrent(),
                            name,
                            download.getSaveDirectory(),
                            download.isSequentialDownload(),
                            download.getMaxDownloadingSpeed(),
                            download.getMaxUploadingSpeed(),
                            download.getAdditionTimeStamp(),
                            download.getFilesToDownload()
                    );
                    downloadRepository.update(updatedDownload);
                    notifyCallbackSuccess(callback, updatedDownload);
                    updateTorrentStatuses();
                } catch (Exception e) {
                    notifyCallbackException(callback, e);
                }
            }
        });
    }

    /**
     * Checks that the download exists and builds the new record first, then lets the comment below
     * decide the order of the move and the store.
     */
    public void changeSaveDirectory(final String torrentId,
                                    final File saveDirectory,
                                    final Callback<TorrentDownload> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!downloadRepository.contains(torrentId)) {
                        throw new IllegalArgumentException("The torrend download " + torrentId + " doesn't exist.");
                    }
                    TorrentDownload download = downloadRepository.get(torrentId);
                    TorrentDownload updatedDownload = new TorrentDownload(
                            download.getTorrent(),
                            download.getName(),
                            saveDirectory,
                            download.isSequentialDownload(),
                            download.getMaxDownloadingSpeed(),
                            download.getMaxUploadingSpeed(),
                            download.getAdditionTimeStamp(),
                            download.getFilesToDownload()
                    );
                    // The downloader moves first, so the stored record keeps the old directory
                    // when the move throws and the callback gets the exception.
                    torrentDownloader.changeSaveDirectory(torrentId, saveDirectory);
                    downloadRepository.update(updatedDownload);
                    notifyCallbackSuccess(callback, updatedDownload);
                    updateTorrentStatuses();
                } catch (Exception e) {
                    notifyCallbackException(callback, e);
                }
            }
        });
    }

    /**
     * The new file selection is stored before the downloader applies it. If the downloader throws,
     * the callback gets the exception after the stored set has already changed.
     */
    public void changeFilesToDownload(final String torrentId,
                                      final Set<Integer> filesToDownload,
                                      final Callback<TorrentDownload> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!downloadRepository.contains(torrentId)) {
                        throw new IllegalArgumentException("The torrend download " + torrentId + " doesn't exist.");
                    }
                    TorrentDownload download = downloadRepository.get(torrentId);
                    TorrentDownload updatedDownload = new TorrentDownload(
                            download.getTorrent(),
                            download.getName(),
                            download.getSaveDirectory(),
                            download.isSequentialDownload(),
                            download.getMaxDownloadingSpeed(),
                            download.getMaxUploadingSpeed(),
                            download.getAdditionTimeStamp(),
                            filesToDownload
                    );
                    downloadRepository.update(updatedDownload);
                    torrentDownloader.changeFilesToDownload(torrentId, filesToDownload);
                    notifyCallbackSuccess(callback, updatedDownload);
                    updateTorrentStatuses();
                } catch (Exception e) {
                    notifyCallbackException(callback, e);
                }
            }
        });
    }

    /**
     * Same pattern as changeFilesToDownload: the stored sequential flag is updated first, then the
     * downloader's mode, then the callback gets the new record.
     */
    public void changeSequentialDownloadingMode(final String torrentId,
                                                final boolean sequential,
                                                final Callback<TorrentDownload> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!downloadRepository.contains(torrentId)) {
                        throw new IllegalArgumentException("The torrend download " + torrentId + " doesn't exist.");
                    }
                    TorrentDownload download = downloadRepository.get(torrentId);
                    TorrentDownload updatedDownload = new TorrentDownload(
                            download.getTorrent(),
                            download.getName(),
                            download.getSaveDirectory(),
                            sequential,
                            download.getMaxDownloadingSpeed(),
                            download.getMaxUploadingSpeed(),
                            download.getAdditionTimeStamp(),
                            download.getFilesToDownload()
                    );
                    downloadRepository.update(updatedDownload);
                    torrentDownloader.changeSequentialMode(torrentId, sequential);
                    notifyCallbackSuccess(callback, updatedDownload);
                    updateTorrentStatuses();
                } catch (Exception e) {
                    notifyCallbackException(callback, e);
                }
            }
        });
    }

    /**
     * Stores the per-download speed limits and then applies them in the downloader, using the same
     * units the downloader takes. The order of the store and the downloader call is the same as in
     * the other change methods.
     */
    public void changeLimits(final String torrentId,
                             final int maxDownloadingSpeed,
                             final int maxUploadingSpeed,
                             final Callback<TorrentDownload> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!downloadRepository.contains(torrentId)) {
                        throw new IllegalArgumentException("The torrend download " + torrentId + " doesn't exist.");
                    }
                    TorrentDownload download = downloadRepository.get(torrentId);
                    TorrentDownload updatedDownload = new TorrentDownload(
                            download.getTorrent(),
                            download.getName(),
                            download.getSaveDirectory(),
                            download.isSequentialDownload(),
                            maxDownloadingSpeed,
                            maxUploadingSpeed,
                            download.getAdditionTimeStamp(),
                            download.getFilesToDownload()
                    );
                    downloadRepository.update(updatedDownload);
                    torrentDownloader.changeLimits(torrentId, maxDownloadingSpeed, maxUploadingSpeed);
                    notifyCallbackSuccess(callback, updatedDownload);
                    updateTorrentStatuses();
                } catch (Exception e) {
                    notifyCallbackException(callback, e);
                }
            }
        });
    }

    /**
     * Refuses the whole batch with IllegalStateException while Wi-Fi-only mode forbids the current
     * network. Unknown ids are logged and skipped. Each resumed id is marked as not paused in
     * storage, so restoreDownloads will not pause it again after a restart. The first downloader
     * exception stops the loop, and the ids already handled stay resumed.
     */
    public void resumeDownloads(final Set<String> torrentIds, final Callback<Void> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!isNetworkAllowed()) {
                        throw new IllegalStateException("Can't resume download because " +
                                "network settings are not satisfied. Disable \"WiFi only\" option " +
                                "or connect via WiFi.");
                    }
                    for (String torrentId : torrentIds) {
                        if (!downloadRepository.contains(torrentId)) {
                            logger.w("The torrend download " + torrentId + " doesn't exist.");
                            continue;   // Skipping because the torrent doesn't exist.
                        }
                        torrentDownloader.resume(torrentId);
                        downloadRepository.markPaused(torrentId, false);
                    }
                    notifyCallbackSuccess(callback, null);
                    updateTorrentStatuses();
                } catch (Exception e) {
                    notifyCallbackException(callback, e);
                }
            }
        });
    }

    /**
     * Unknown ids are skipped with a warning. The stored paused flag makes restoreDownloads pause
     * the torrent again after the service is recreated. updateTorrentStatuses also calls this for
     * torrents that just finished.
     */
    public void pauseDownloads(final Set<String> torrentIds, final Callback<Void> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    for (String torrentId : torrentIds) {
                        if (!downloadRepository.contains(torrentId)) {
                            logger.w("The torrend download " + torrentId + " doesn't exist.");
                            continue;   // Skipping because the torrent doesn't exist.
                        }
                        torrentDownloader.pause(torrentId);
                        downloadRepository.markPaused(torrentId, true);
                    }
                    notifyCallbackSuccess(callback, null);
                    updateTorrentStatuses();
                } catch (Exception e) {
                    notifyCallbackException(callback, e);
                }
            }
        });
    }

    /**
     * Removes each id from both repositories before the downloader. When the downloader session
     * reports no torrents left, the foreground notification is removed and the one-second updates
     * stop.
     */
    public void removeDownloads(final Set<String> torrentIds, final Callback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    for (String torrentId : torrentIds) {
                        if (!downloadRepository.contains(torrentId)) {
                            logger.w("The torrend download " + torrentId + " doesn't exist.");
                            continue;   // Skipping because the torrent doesn't exist.
                        }
                        downloadRepository.remove(torrentId);
                        statusRepository.remove(torrentId);
                        torrentDownloader.remove(torrentId);
                    }
                    notifyCallbackSuccess(callback, null);
                    updateTorrentStatuses();
                    SessionStatus sessionStatus = torrentDownloader.getSessionStatus();
                    if (sessionStatus.getTorrentStatuses().isEmpty()) {
                        stopForegroundNotification();
                        stopPeriodicUpdates();
                    }
                } catch (Exception e) {
                    notifyCallbackException(callback, e);
                }
            }
        });
    }

    /**
     * Reads both repositories on the executor, so the pair reflects every task queued before it;
     * finishedListener uses this to find file paths.
     */
    public void getTorrentDownloadAndStatus(final String torrentId, final Callback<Pair<TorrentDownload, TorrentStatus>> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    TorrentDownload download = downloadRepository.get(torrentId);
                    TorrentStatus status = statusRepository.get(torrentId);
                    Pair<TorrentDownload, TorrentStatus> result = new Pair<>(download, status);
                    notifyCallbackSuccess(callback, result);
                } catch (Exception e) {
                    notifyCallbackException(callback, e);
                }
            }
        });
    }

    /**
     * Pairs each stored download with the first status whose torrent id its own torrent id ends
     * with. For example, download id "abc123" pairs with status "abc123". A download with no
     * matching status is logged and left out of the map.
     */
    public void getTorrentDownloadToStatus(final Callback<Map<TorrentDownload, TorrentStatus>> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Set<TorrentDownload> downloads = downloadRepository.getAll();
                    Set<TorrentStatus> statuses = statusRepository.getAll();
                    Map<TorrentDownload, TorrentStatus> resultMap = new HashMap<>();
                    for (TorrentDownload download : downloads) {
                        boolean found = false;
                        for (TorrentStatus status : statuses) {
                            if (download.getTorrent().getId().endsWith(status.getTorrentId())) {
                                found = true;
                                resultMap.put(download, status);
                                break;
                            }
                        }
                        if (!found) {
                            logger.w("The download of the torrent " +
                                    download.getTorrent().getId() + " doesn't have a status.");
                        }
                    }
                    notifyCallbackSuccess(callback, resultMap);
                } catch (Exception e) {
                    notifyCallbackException(callback, e);
                }
            }
        });
    }

    /**
     * Runs on the caller's thread, not on the executor.
     */
    public Torrent torrentFromFile(File file) throws TorrentParsingException {
        return torrentDownloader.torrentFromFile(file);
    }

    /**
     * Runs on the caller's thread; a malformed link throws TorrentParsingException to the caller.
     */
    public Torrent torrentFromMagnetLink(String magnetLink) throws TorrentParsingException {
        return torrentDownloader.torrentFromMagnetLink(magnetLink);
    }

    /**
     * Null listeners are rejected; the same listener can be added twice and will then be called
     * twice.
     */
    public void addListener(Listener listener) {
        listeners.add(Preconditions.checkNotNull(listener));
    }

    public void removeListener(Listener listener) {
        listeners.remove(Preconditions.checkNotNull(listener));
    }

    /**
     * Always runs on the executor thread, either from a task or from a periodic tick. A torrent
     * counts as completed only if its stored status was DOWNLOADING and the new one is FINISHED. A
     * torrent whose stored status is INITIALIZING and that reports FINISHED is therefore not
     * counted. The previous status is read before it is overwritten.
     */
    private void updateTorrentStatuses() {
        try {
            SessionStatus sessionStatus = torrentDownloader.getSessionStatus();
            Set<String> completedTorrents = new HashSet<>();
            for (TorrentStatus status : sessionStatus.getTorrentStatuses()) {
                String torrentId = status.getTorrentId();
                try {
                    TorrentStatus prevStatus = statusRepository.get(torrentId);
                    statusRepository.update(status);
                    if (prevStatus.getState() == TorrentStatus.State.DOWNLOADING &&
                            status.getState() == TorrentStatus.State.FINISHED) {
                        completedTorrents.add(torrentId);
                    }
                } catch (Exception e) {
                    logger.w("An exception during an update of the status for torrent " + torrentId, e);
                }
            }
            if (settings.isPauseTorrentWhenDownloaded() && !completedTorrents.isEmpty()) {
                // Queues a new executor task that runs after the current one; its callback ignores
                // both the result and any failure.
                pauseDownloads(completedTorrents, new Callback<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        // Nothing.
                    }

                    @Override
                    public void onException(Exception exception) {
                        // Nothing.
                    }
                });
            }
            // Notification, listeners and wake lock all follow the statuses just stored; a failure
            // to read the session status skips all three.
            updateNotification();
            notifyListeners();
            updateWakeLock(sessionStatus);
        } catch (TorrentDownloaderException e) {
            logger.w("Exception when getting a session status.", e);
        }
    }

    /**
     * Sorts each download into active or completed by the first status whose id it ends with.
     * Active means any state other than UNKNOWN, PAUSED or FINISHED. Only active downloads add to
     * the byte and time totals, and they win over completed ones when the notification is chosen.
     * With no active or completed downloads, the foreground notification is removed.
     */
    private void updateNotification() {
        try {
            Set<TorrentDownload> downloads = downloadRepository.getAll();
            Set<TorrentStatus> statuses = statusRepository.getAll();

            long currentCount = 0;
            long totalCount = 0;
            long remainingTime = 0;
            List<TorrentDownload> activeDownloads = new ArrayList<>();
            List<TorrentDownload> completedDownloads = new ArrayList<>();

            for (TorrentDownload download : downloads) {
                for (TorrentStatus status : statuses) {
                    if (download.getTorrent().getId().endsWith(status.getTorrentId())) {
                        if (status.getState() != TorrentStatus.State.UNKNOWN &&
                                status.getState() != TorrentStatus.State.PAUSED &&
                                status.getState() != TorrentStatus.State.FINISHED) {
                            // Progress times size gives the downloaded bytes; for example 0.25 of
                            // a 400 MB torrent adds 100 MB, and the total grows by 400 MB.
                            currentCount += (status.getProgress() * download.getSize());
                            totalCount += download.getSize();
                            // The time shown is the sum of each active download's remaining time.
                            remainingTime += status.getRemainingTime();
                            activeDownloads.add(download);
                        }
                        if (status.getState() == TorrentStatus.State.FINISHED) {
                            completedDownloads.add(download);
                        }
                        break;
                    }
                }
            }
            // A fresh layout is built on each call, so views hidden for one state never carry over
            // into the next.
            RemoteViews notificationView = new RemoteViews(getPackageName(), R.layout.notification);
            if (!activeDownloads.isEmpty()) {
                notificationView.setViewVisibility(R.id.status_container, View.VISIBLE);
                notificationView.setViewVisibility(R.id.completed_label, View.GONE);
                notificationView.setTextViewText(R.id.downloaded_bytes,
                        Formatting.formatBytesRatio(currentCount, totalCount, this));
                notificationView.setTextViewText(R.id.remaining_time,
                        Formatting.formatTime(remainingTime, this));
                // With one active download its name is the title; otherwise the title is a
                // formatted count such as three active torrents.
                if (activeDownloads.size() == 1) {
                    notificationView.setTextViewText(R.id.title, activeDownloads.get(0).getName());
                } else {
                    notificationView.setTextViewText(R.id.title,
                            getString(R.string.notification_active_torrents, activeDownloads.size()));
                }
                showForegroundNotification(notificationView);
            } else if (!completedDownloads.isEmpty()) {
                notificationView.setViewVisibility(R.id.status_container, View.GONE);
                notificationView.setViewVisibility(R.id.completed_label, View.VISIBLE);
                if (completedDownloads.size() == 1) {
                    notificationView.setTextViewText(R.id.title, completedDownloads.get(0).getName());
                } else {
                    notificationView.setTextViewText(R.id.title,
                            getString(R.string.notification_completed_torrents, completedDownloads.size()));
                }
                showForegroundNotification(notificationView);
            } else {
                stopForegroundNotification();
            }
        } catch (RepositoryOperationException e) {
            logger.w("Failed to update the service notification.", e);
        }
    }

    /**
     * Restarts every stored download, gives each an INITIALIZING status and pauses those stored as
     * paused. Any exception ends the whole restore, leaving later downloads unstarted, and is only
     * logged. Periodic updates start only if something was stored, but statuses are always
     * refreshed once.
     */
    private void restoreDownloads() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Set<TorrentDownload> torrentDownloads = downloadRepository.getAll();
                    for (TorrentDownload torrentDownload : torrentDownloads) {
                        torrentDownloader.start(torrentDownload);
                        statusRepository.add(createInitialStatus(torrentDownload));
                        String torrentId = torrentDownload.getTorrent().getId();
                        if (downloadRepository.isPaused(torrentId)) {
                            torrentDownloader.pause(torrentId);
                        }
                    }
                    if (!torrentDownloads.isEmpty()) {
                        startPeriodicUpdates();
                    }
                    updateTorrentStatuses();
                } catch (Exception e) {
                    logger.w(e);
                }
            }
        });
    }

    /**
     * Callers run on the executor, so the result is posted to the handler thread; the callback
     * must not be null, because it is called directly.
     */
    private <T> void notifyCallbackSuccess(final Callback<T> callback, final T result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(result);
            }
        });
    }

    /**
     * The exception is logged on the worker thread before the callback receives it on the handler
     * thread.
     */
    private void notifyCallbackException(final Callback callback, final Exception exception) {
        logger.w(exception);
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onException(exception);
            }
        });
    }

    /**
     * Always uses notification id 1, so each call replaces the same ongoing notification instead
     * of stacking new ones. Tapping it opens MainActivity with CLEAR_TOP. Exceptions while
     * building or starting the notification are only logged.
     */
    private void showForegroundNotification(final RemoteViews notificationView) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Intent notificationIntent = new Intent(Intent.ACTION_MAIN, null, TorrentService.this, MainActivity.class);
                    notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    PendingIntent pendingIntent = PendingIntent.getActivity(TorrentService.this, 0, notificationIntent, 0);
                    Notification notification = new NotificationCompat.Builder(TorrentService.this)
                            .setSmallIcon(R.drawable.ic_notification)
                            .setAutoCancel(false)
                            .setOngoing(true)
                            .setCustomContentView(notificationView)
                            .setPriority(Integer.MAX_VALUE)
                            .setContentIntent(pendingIntent)
                            .build();
                    startForeground(1, notification);
                } catch (Exception e) {
                    logger.w(e);
                }
            }
        });
    }

    /**
     * Passing true also removes the notification from the status bar.
     */
    private void stopForegroundNotification() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                stopForeground(true);
            }
        });
    }

    /**
     * Runs on the handler thread so the scheduler check cannot interleave with
     * stopPeriodicUpdates. A call while the scheduler is running does nothing. The first tick
     * comes at once and then one comes each second. A tick only queues updateTorrentStatuses on
     * the executor, so status work stays on that one thread and runs in order with user requests.
     */
    private void startPeriodicUpdates() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (scheduler == null || scheduler.isShutdown()) {
                    scheduler = Executors.newScheduledThreadPool(1);
                    scheduler.scheduleAtFixedRate(new Runnable() {
                        @Override
                        public void run() {
                            executor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    updateTorrentStatuses();
                                }
                            });
                        }
                    }, 0, 1, TimeUnit.SECONDS);
                }
            }
        });
    }

    /**
     * After shutdown no more ticks are queued, and the next startPeriodicUpdates creates a new
     * scheduler.
     */
    private void stopPeriodicUpdates() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (scheduler != null && !scheduler.isShutdown()) {
                    scheduler.shutdown();
                }
            }
        });
    }

    /**
     * Runs on the handler thread, so listeners may touch UI directly. No data is passed; listeners
     * query the service for it.
     */
    private void notifyListeners() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : listeners) {
                    listener.onStateChanged();
                }
            }
        });
    }

    /**
     * A magnet torrent has no metadata yet, so its file and piece arrays are empty. A file torrent
     * gets one zero entry per file and one false entry per piece. For example, a file torrent with
     * 2 files and 500 pieces gets long[2] and boolean[500]. The state is INITIALIZING, which
     * updateTorrentStatuses compares against on its next pass.
     */
    private TorrentStatus createInitialStatus(TorrentDownload download) {
        Torrent torrent = download.getTorrent();
        long[] filesProgress;
        boolean[] piecesProgress;
        if (!torrent.isFromFile()) {
            filesProgress = new long[0];
            piecesProgress = new boolean[0];
        } else {
            filesProgress = new long[torrent.getFilesCount()];
            piecesProgress = new boolean[torrent.getPieceCount()];
        }
        return new TorrentStatus(
                torrent.getId(),
                TorrentStatus.State.INITIALIZING,
                0,
                0,
                0,
                0,
                0,
                filesProgress,
                piecesProgress,
                Long.MAX_VALUE,
                0,
                0,
                0,
                0
        );
    }

    /**
     * Always true when Wi-Fi-only mode is off. When it is on, an active network of type Wi-Fi is
     * required; no active network at all gives false.
     */
    private boolean isNetworkAllowed() {
        if (settings.isWifiOnly()) {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
        }
        return true;
    }

    /**
     * Settings tasks run on the executor, and a toast must be shown from the handler thread.
     */
    private void showToast(final int messageResId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(TorrentService.this, messageResId, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The receiver is created here and registered with the service context, and it fires on every
     * connectivity change.
     */
    private void registerConnectivityReceiver() {

        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                settingsListener.onWifiOnlyModeChanged();
            }
        };

        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(receiver, filter);
    }

    /**
     * Counts torrents in any state other than UNKNOWN, PAUSED or FINISHED. The lock is taken only
     * when the CPU-awake setting is on and at least one torrent is active. It is released once the
     * setting is off or nothing is active. For example, two downloading torrents take the lock
     * once; later ticks see it held and do nothing, and pausing both releases it.
     */
    private void updateWakeLock(SessionStatus sessionStatus) {
        int activeCount = 0;
        for (TorrentStatus status : sessionStatus.getTorrentStatuses()) {
            if (status.getState() != TorrentStatus.State.UNKNOWN &&
                    status.getState() != TorrentStatus.State.PAUSED &&
                    status.getState() != TorrentStatus.State.FINISHED) {
                ++activeCount;
            }
        }
        if (settings.isCpuAwake() && activeCount > 0 && !wakeLock.isHeld()) {
            wakeLock.acquire();
        }
        if ((!settings.isCpuAwake() || activeCount == 0) && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    /**
     * In-process binding: the binder returns this service instance directly.
     */
    public class LocalBinder extends Binder {

        public TorrentService getService() {
            return TorrentService.this;
        }

    }

    /**
     * Called on the handler thread after every status refresh, including each one-second tick
     * while updates run.
     */
    public interface Listener {
        void onStateChanged();
    }

}
