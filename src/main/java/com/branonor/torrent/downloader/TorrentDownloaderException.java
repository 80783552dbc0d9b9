package com.branonor.torrent.downloader;

/**
 * Thrown when torrent downloading fails.
 * Implementation of {@link TorrentDownloader} must wrap any external exceptions into this one.
 */
public class TorrentDownloaderException extends Exception {

    public TorrentDownloaderException() {
    }

    public TorrentDownloaderException(String message) {
        super(message);
    }

    public TorrentDownloaderException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * JLibtorrent wraps any Throwable through this constructor, keeping the original failure as
     * the cause.
     */
    public TorrentDownloaderException(Throwable cause) {
        super(cause);
    }
}
