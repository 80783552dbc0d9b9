/*
 * Holds the one torrent download and status the screen shows and runs each user action on it
 * through the bound torrent service, with results arriving in callbacks. setTorrentService must be
 * called before setTorrentId, which loads both values; until that load succeeds every action is
 * skipped because download is null. Each action sends the torrent's id and, where the service
 * returns a download, replaces download with it and reports a data change; pause and resume report
 * only failures, and remove reports removal or failure. Events pass through a ForwardingListener
 * whose target can be cleared, and as a service listener the model refetches on each state change.
 */
package com.branonor.ui.screen.torrentinfo.model;

import android.support.v4.util.Pair;

import com.branonor.torrent.Torrent;
import com.branonor.torrent.TorrentDownload;
import com.branonor.torrent.TorrentService;
import com.branonor.torrent.downloader.TorrentStatus;
import com.branonor.util.Callback;
import com.branonor.util.Preconditions;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class ScreenModel implements TorrentService.Listener {
    /**
     * Null before setTorrentService and after releaseTorrentService; every action checks it.
     */
    private TorrentService torrentService;
    /**
     * Set once by setTorrentId and kept across service rebinds, which is what hasTorrent reports.
     */
    private String torrentId;
    /**
     * Non-null only after a successful fetch; from then on status is non-null as well, since both
     * come from the same fetch.
     */
    private TorrentDownload download;
    private TorrentStatus status;

    private ForwardingListener forwarder = new ForwardingListener();

    public boolean hasTorrent() {
        return torrentId != null;
    }

    public void setTorrentId(String torrentId) {
        // The id is stored before the fetch, so hasTorrent is true even if the load fails, and the
        // screen then does not start the load again on a later connection; torrentService must
        // already be set.
        this.torrentId = torrentId;
        torrentService.getTorrentDownloadAndStatus(torrentId, new Callback<Pair<TorrentDownload, TorrentStatus>>() {
            @Override
            public void onSuccess(Pair<TorrentDownload, TorrentStatus> result) {
                download = result.first;
                status = result.second;

                // Both events are sent, data before status.
                forwarder.onDownloadDataChanged();
                forwarder.onStatusChanged();
            }

            @Override
            public void onException(Exception e) {
                forwarder.onDataLoadFailed();
            }
        });
    }

    public void pauseDownload() {
        if (torrentService != null && download != null) {
            // The service takes a set of ids; here the set always holds just this torrent's id.
            Set<String> torrentIds = new HashSet<>();
            torrentIds.add(download.getTorrent().getId());
            torrentService.pauseDownloads(torrentIds, new Callback<Void>() {
                @Override
                public void onSuccess(Void result) {}

                @Override
                public void onException(Exception e) {
                    forwarder.onDownloadPauseFailed(e);
                }
            });
        }
    }

    public void resumeDownload() {
        if (torrentService != null && download != null) {
            Set<String> torrentIds = new HashSet<>();
            torrentIds.add(download.getTorrent().getId());
            torrentService.resumeDownloads(torrentIds, new Callback<Void>() {
                @Override
                public void onSuccess(Void result) {}

                @Override
                public void onException(Exception e) {
                    forwarder.onDownloadResumeFailed(e);
                }
            });
        }
    }

    public void renameDownload(String newName) {
        if (torrentService != null && download != null) {
            torrentService.renameDownload(download.getTorrent().getId(), newName, new Callback<TorrentDownload>() {
                @Override
                public void onSuccess(TorrentDownload result) {
                    download = result;
                    forwarder.onDownloadDataChanged();
                }

                @Override
                public void onException(Exception e) {
                    forwarder.onRenameFailed(e);
                }
            });
        }
    }

    public void changeSaveDirectory(File newSaveDirectory) {
        if (torrentService != null && download != null) {
            Torrent torrent = download.getTorrent();
            torrentService.changeSaveDirectory(torrent.getId(), newSaveDirectory, new Callback<TorrentDownload>() {
                @Override
                public void onSuccess(TorrentDownload result) {
                    download = result;
                    forwarder.onDownloadDataChanged();
                }

                @Override
                public void onException(Exception e) {
                    forwarder.onChangeSaveDirectoryFailed(e);
                }
            });
        }
    }

    public void setFilesToDownload(Set<Integer> indices) {
        if (torrentService != null && download != null) {
            Torrent torrent = download.getTorrent();
            torrentService.changeFilesToDownload(torrent.getId(), indices, new Callback<TorrentDownload>() {
                @Override
                public void onSuccess(TorrentDownload result) {
                    download = result;
                    forwarder.onDownloadDataChanged();
                }

                @Override
                public void onException(Exception e) {
                    forwarder.onFilesToDownloadUpdateFailed(e);
                }
            });
        }
    }

    public void changeSequentialDownloadingMode(boolean sequentialDownloading) {
        if (torrentService != null && download != null) {
            Torrent torrent = download.getTorrent();
            torrentService.changeSequentialDownloadingMode(torrent.getId(), sequentialDownloading, new Callback<TorrentDownload>() {
                @Override
                public void onSuccess(TorrentDownload result) {
                    download = result;
                    forwarder.onDownloadDataChanged();
                }

                @Override
                public void onException(Exception e) {
                    forwarder.onChangeSequentialDownloadingModeFailed(e);
                }
            });
        }
    }

    public void setMaxDownloadingSpeed(int maxDownloadingSpeed) {
        if (torrentService != null && download != null) {
            // Clamps to the range 0 to 999999*1024, which is 1023998976, before sending; for
            // example -5 becomes 0.
            maxDownloadingSpeed = Math.max(maxDownloadingSpeed, 0);
            maxDownloadingSpeed = Math.min(maxDownloadingSpeed, 999999 * 1024);
            Torrent torrent = download.getTorrent();
            // changeLimits takes both limits, so the current upload limit is sent unchanged.
            torrentService.changeLimits(torrent.getId(), maxDownloadingSpeed, download.getMaxUploadingSpeed(), new Callback<TorrentDownload>() {
                @Override
                public void onSuccess(TorrentDownload result) {
                    download = result;
                    forwarder.onDownloadDataChanged();
                }

                @Override
                public void onException(Exception e) {
                    forwarder.onChangeMaxDownloadingSpeedFailed(e);
                }
            });
        }
    }

    public void setMaxUploadingSpeed(int maxUploadingSpeed) {
        if (torrentService != null && download != null) {
            maxUploadingSpeed = Math.max(maxUploadingSpeed, 0);
            maxUploadingSpeed = Math.min(maxUploadingSpeed, 999999 * 1024);
            Torrent torrent = download.getTorrent();
            // Mirror of setMaxDownloadingSpeed: the current download limit is sent unchanged with
            // the clamped upload limit.
            torrentService.changeLimits(torrent.getId(), download.getMaxDownloadingSpeed(), maxUploadingSpeed, new Callback<TorrentDownload>() {
                @Override
                public void onSuccess(TorrentDownload result) {
                    download = result;
                    forwarder.onDownloadDataChanged();
                }

                @Override
                public void onException(Exception e) {
                    forwarder.onChangeMaxUploadingSpeedFailed(e);
                }
            });
        }
    }

    public void removeDownload() {
        if (torrentService != null && download != null) {
            Set<String> torrentIds = new HashSet<>();
            torrentIds.add(download.getTorrent().getId());
            torrentService.removeDownloads(torrentIds, new Callback<Void>() {
                @Override
                public void onSuccess(Void result) {
                    // download is not cleared on success; the screen closes on this event.
                    forwarder.onDownloadRemoved();
                }

                @Override
                public void onException(Exception e) {
                    forwarder.onDownloadRemoveFailed(e);
                }
            });
        }
    }

    public boolean hasDownload() {
        return download != null;
    }

    public TorrentDownload getDownload() {
        // Callers are expected to check hasDownload first; the screen does so before each call.
        if (download == null) {
            throw new IllegalStateException("There is not torrent download.");
        }
        return download;
    }

    public TorrentStatus getStatus() {
        if (status == null) {
            throw new IllegalStateException("There is not torrent status.");
        }
        return status;
    }

    public void setTorrentService(TorrentService torrentService) {
        // Registers this model with the service, so onStateChanged calls start;
        // releaseTorrentService undoes it.
        this.torrentService = Preconditions.checkNotNull(torrentService);
        this.torrentService.addListener(this);
    }

    public void releaseTorrentService() {
        // Does nothing when no service is set, so calling it twice is allowed.
        if (torrentService != null) {
            torrentService.removeListener(this);
            torrentService = null;
        }
    }

    public void setListener(Listener listener) {
        forwarder.setListener(listener);
    }

    public void clearListener() {
        forwarder.clear();
    }

    @Override
    public void onStateChanged() {
        // Refetches on every service state change but notifies only for the part that differs by
        // equals, so the screen is not repainted when nothing changed. The fetched values are
        // never null, while download and status are until a first load succeeds.
        torrentService.getTorrentDownloadAndStatus(torrentId, new Callback<Pair<TorrentDownload, TorrentStatus>>() {
            @Override
            public void onSuccess(Pair<TorrentDownload, TorrentStatus> result) {
                // Both are stored before either event, since the screen reads both.
                boolean downloadChanged = !result.first.equals(download);
                boolean statusChanged = !result.second.equals(status);
                download = result.first;
                status = result.second;
                if (downloadChanged) {
                    forwarder.onDownloadDataChanged();
                }
                if (statusChanged) {
                    forwarder.onStatusChanged();
                }
            }

            @Override
            public void onException(Exception e) {
                // Do nothing
            }
        });
    }
}
