/*
 * Builds a torrent download from one of four inputs and holds it while it is edited and then
 * added: a local file, a magnet link, a web link fetched by DownloadTorrentTask, or a content URI
 * copied to app storage. Every input ends in createDownload. Results reach the listener through a
 * ListenerDispatcher. Setters then swap in edited copies, and addDownload hands the result to the
 * TorrentService, which must be set before any input is given.
 */
package com.branonor.ui.screen.addtorrent.model;

import android.net.Uri;
import android.os.Environment;

import com.branonor.torrent.Torrent;
import com.branonor.torrent.TorrentDownload;
import com.branonor.torrent.TorrentParsingException;
import com.branonor.torrent.TorrentService;
import com.branonor.util.Callback;
import com.branonor.util.Files;
import com.branonor.util.Logger;
import com.branonor.util.Preconditions;

import java.io.File;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

public class ScreenModel {

    private final Logger logger = new Logger(this);

    private final ListenerDispatcher listenerDispatcher = new ListenerDispatcher();

    /**
     * True only between setTorrentFileLink and its task's success or error callback.
     */
    private boolean downloadingTorrentFile;

    /**
     * Set to true on any parse or content-copy failure.
     */
    private boolean torrentBroken;

    /**
     * Null until an input parses. Setters replace the whole object instead of changing it, and
     * getDownload and the setters throw while it is null.
     */
    private TorrentDownload download;

    private TorrentService torrentService;

    /**
     * Receives the torrent file resolved from a magnet link and runs it through setTorrentFile.
     * That rebuilds the download from the file, replacing any name, directory or file selection
     * set before it arrived. Exceptions are ignored.
     */
    private Callback<File> fileCallback = new Callback<File>() {

        @Override
        public void onSuccess(File torrentFile) {
            handleFile(torrentFile);
        }

        @Override
        public void onException(Exception e) {
        }

        private void handleFile(File torrentFile) {
            setTorrentFile(torrentFile);
        }
    };

    public void setTorrentService(TorrentService torrentService) {
        this.torrentService = torrentService;
    }

    /**
     * On success the listener gets onDownloadDataChanged. On a TorrentParsingException it gets
     * onTorrentFileBroken, and any earlier download stays in place.
     */
    public void setTorrentFile(File torrentFile) {
        try {
            Torrent torrent = torrentService.torrentFromFile(torrentFile);
            createDownload(torrent);
            listenerDispatcher.onDownloadDataChanged();
        } catch (TorrentParsingException e) {
            logger.w(e);
            torrentBroken = true;
            listenerDispatcher.onTorrentFileBroken();
        }
    }

    public void setMagnetLink(String magnetLink) {
        try {
            Torrent torrent = torrentService.torrentFromMagnetLink(magnetLink);
            createDownload(torrent);
            listenerDispatcher.onDownloadDataChanged();
            // Resolution starts only after the provisional download is built and announced; its
            // result arrives through fileCallback.
            torrentService.resolveTorrentFromMagnetLink(torrent, fileCallback);
        } catch (TorrentParsingException e) {
            logger.w(e);
            torrentBroken = true;
            listenerDispatcher.onTorrentFileBroken();
        }
    }

    public void setTorrentFileLink(String torrentFileLink) {
        // Raised before the task starts, so isDownloadingTorrentFile already reports true when the
        // started event is delivered.
        downloadingTorrentFile = true;
        File directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        new DownloadTorrentTask(torrentFileLink, directory, new DownloadTorrentTask.Callback() {
            @Override
            public void onSuccess(File file) {
                downloadingTorrentFile = false;
                setTorrentFile(file);
            }
            @Override
            public void onError() {
                downloadingTorrentFile = false;
                listenerDispatcher.onTorrentFileDownloadingError();
            }
        }).execute();
        // When called on the main thread, the task's callbacks cannot run before this method
        // returns, so listeners see started before success or error.
        listenerDispatcher.onTorrentFileDownloadingStarted();
    }

    public void setContentUri(String contentUriString) {
        File torrentFile;
        try {
            InputStream istream = torrentService.getContentResolver().openInputStream(Uri.parse(contentUriString));
            // The copy is named after the current time in milliseconds with a .torrent suffix.
            torrentFile = new File(torrentService.getExternalFilesDir(null), System.currentTimeMillis() + ".torrent");
            Files.toFile(istream, torrentFile);
        } catch (Exception e) {
            logger.w(e);
            torrentBroken = true;
            listenerDispatcher.onTorrentFileBroken();
            return;
        }
        // Copy failures and parse failures are reported the same way, as a broken torrent.
        try {
            createDownload(torrentService.torrentFromFile(torrentFile));
            listenerDispatcher.onDownloadDataChanged();
        } catch (TorrentParsingException e) {
            logger.w(e);
            torrentBroken = true;
            listenerDispatcher.onTorrentFileBroken();
        }
    }

    public void setDownloadDisplayedName(String name) {
        if (download == null) {
            throw new IllegalStateException("The download is no set.");
        }
        // TorrentDownload is rebuilt with every field copied except the name; the other setters
        // follow the same pattern for their own field.
        download = new TorrentDownload(download.getTorrent(), name, download.getSaveDirectory(), download.isSequentialDownload(),
                download.getMaxDownloadingSpeed(), download.getMaxUploadingSpeed(), download.getAdditionTimeStamp(), download.getFilesToDownload());
        listenerDispatcher.onDownloadDataChanged();
    }

    public void setDownloadSaveDirectory(File saveDirectory) {
        if (download == null) {
            throw new IllegalStateException("The download is no set.");
        }
        download = new TorrentDownload(download.getTorrent(), download.getName(), saveDirectory, download.isSequentialDownload(),
                download.getMaxDownloadingSpeed(), download.getMaxUploadingSpeed(), download.getAdditionTimeStamp(), download.getFilesToDownload());
        listenerDispatcher.onDownloadDataChanged();
    }

    public void setSequentialDownloading(boolean sequential) {
        if (download == null) {
            throw new IllegalStateException("The download is no set.");
        }
        // Unlike the name and directory setters, this setter and setFilesToDownload do not notify
        // the listener.
        download = new TorrentDownload(download.getTorrent(), download.getName(), download.getSaveDirectory(), sequential,
                download.getMaxDownloadingSpeed(), download.getMaxUploadingSpeed(), download.getAdditionTimeStamp(), download.getFilesToDownload());
    }

    public void setFilesToDownload(Set<Integer> downloadFileIndexes) {
        if (download == null) {
            throw new IllegalStateException("The download is no set.");
        }
        download = new TorrentDownload(download.getTorrent(), download.getName(), download.getSaveDirectory(), download.isSequentialDownload(),
                download.getMaxDownloadingSpeed(), download.getMaxUploadingSpeed(), download.getAdditionTimeStamp(), downloadFileIndexes);
    }

    /**
     * Stops magnet resolving for this torrent's id before starting the download. The resolved
     * torrent file is removed whether starting succeeds or fails.
     */
    public void addDownload() {
        if (download == null) {
            throw new IllegalStateException("The download is no set.");
        }
        final String id = download.getTorrent().getId();
        torrentService.stopMagnetLinkResolving(id);
        torrentService.startDownload(download, new Callback<Void>() {

            @Override
            public void onSuccess(Void result) {
                handleAdded(result);
            }

            @Override
            public void onException(Exception e) {
                listenerDispatcher.onDownloadAddFailed(e);
                torrentService.removeMagnetLinkResolvedTorrentFile(id);
            }

            private void handleAdded(Void result) {
                listenerDispatcher.onDownloadAdded();
                torrentService.removeMagnetLinkResolvedTorrentFile(id);
            }
        });
    }

    public boolean isDownloadingTorrentFile() {
        return downloadingTorrentFile;
    }

    public boolean isTorrentBroken() {
        return torrentBroken;
    }

    public boolean hasDownload() {
        return download != null;
    }

    public TorrentDownload getDownload() {
        if (download == null) {
            throw new IllegalStateException("There is no torrent download.");
        }
        return download;
    }

    public void setListener(Listener listener) {
        listenerDispatcher.setListener(Preconditions.checkNotNull(listener));
    }

    public void clearListener() {
        listenerDispatcher.clearListener();
    }

    /**
     * Does nothing while no download is set, because the torrent id comes from the download.
     */
    public void cancelAllTasks() {
        if (download != null) {
            String id = download.getTorrent().getId();
            torrentService.stopMagnetLinkResolving(id);
            torrentService.removeMagnetLinkResolvedTorrentFile(id);
        }
    }

    /**
     * Starts from the torrent's own name, the public Downloads directory, non-sequential order,
     * speed limits 0 and 0, and the current time as the addition stamp. Every file index is
     * selected only when isFromFile is true, so files 0, 1 and 2 give {0, 1, 2}; otherwise the set
     * stays empty.
     */
    private void createDownload(Torrent torrent) {
        String name = torrent.getName();
        File saveDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath());
        long additionTimeStamp = System.currentTimeMillis();
        Set<Integer> fileIndexes = new HashSet<>();
        if (torrent.isFromFile()) {
            for (Torrent.File file : torrent.getFiles()) {
                fileIndexes.add(file.getIndex());
            }
        }
        download = new TorrentDownload(torrent, name, saveDirectory, false, 0, 0, additionTimeStamp, fileIndexes);
    }
}
