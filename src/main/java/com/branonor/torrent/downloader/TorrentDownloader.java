package com.branonor.torrent.downloader;

import com.branonor.torrent.Torrent;
import com.branonor.torrent.TorrentDownload;
import com.branonor.torrent.TorrentParsingException;

import java.io.File;
import java.util.Set;

/**
 * The interface for a bittorrent client implementation.
 */
public interface TorrentDownloader {

    /**
     * The interface used to handle certain events related to operations with torrents.
     */
    public interface OnTorrentFinishedListener {
        /**
         * Called when a torrent finishes to download.
         * @param torrentId The id of the torrent that finished to download.
         */
        void onTorrentFinished(String torrentId);
    }

    /**
     * The interface used to handle certain events related to data used to restore torrent resuming functionality.
     */
    public interface OnTorrentDataReadyListener {
        /**
         * Called when torrent meta data from magnet link is received.
         * @param data The meta data received from magnet link.
         */
        void onMetaDataReady(ByteData data);

        /**
         * Called when fast resume data is received.
         * @param data The fast resume data received.
         */
        void onFastResumeDataReady(ByteData data);
    }

    /**
     * Contains binary data related to a torrent.
     */
    class ByteData {

        /**
         * JLibtorrent fills this with the hex info hash of the torrent.
         */
        private final String torrentId;
        /**
         * Holds either bencoded fast resume data or bencoded torrent metadata, depending on which
         * callback receives it.
         */
        private final byte[] data;

        /**
         * Creates new {@link ByteData}.
         * @param torrentId The id of a torrent that the data is related to.
         * @param data The torrent-related data.
         */
        ByteData(String torrentId, byte[] data) {
            // The constructor is package-private, so only the downloader package creates
            // instances.
            this.torrentId = torrentId;
            this.data = data;
        }

        /**
         * Gets the id of a torrent.
         * @return The id of a torrent.
         */
        public String getTorrentId() {
            return torrentId;
        }

        /**
         * Gets torrent-related data.
         * @return Torrent-related data.
         */
        public byte[] getData() {
            // The same array given to the constructor is returned; changes to it are seen by every
            // holder.
            return data;
        }
    }

    /**
     * Starts downloading a torrent.
     * @param torrentDownload The torrent to start download for.
     * @return The torrent download information (including options).
     * @throws TorrentDownloaderException
     */
    TorrentDownload start(TorrentDownload torrentDownload) throws TorrentDownloaderException;

    /**
     * Starts resolving a magnet link.
     * This action is necessary, so the client is able to request metadata from the network.
     * @param torrent The torrent to resolve.
     */
    void startMagnetLinkResolving(Torrent torrent);

    /**
     * Stops resolving a magnet link.
     * This action is necessary, so the client stops requesting metadata from the network.
     * If this isn't called, the client will continue trying finding metadata.
     * @param torrentId The id of a torrent to stop resolving for.
     */
    void stopMagnetLinkResolving(String torrentId) throws TorrentDownloaderException;

    /**
     * Removes a *.torrent file that was used for resolving a magnet link.
     * When a *.torrent file is obtained when resolving a magnet link, the client stores that file
     * locally. This method is supposed to delete that *.torrent file.
     * @param torrentId The id of a torrent to delete *.torrent file for.
     * @see #startMagnetLinkResolving(Torrent)
     */
    void removeMagnetLinkResolvedTorrentFile(String torrentId);

    /**
     * Changes a directory used to save the torrent to.
     * @param torrentId The id of a torrent for which a save directory is going to be changed.
     * @param saveDirectory A directory to save downloaded files to.
     */
    void changeSaveDirectory(String torrentId, File saveDirectory) throws TorrentDownloaderException;

    /**
     * Changes the list of files to download.
     * @param torrentId The id of a torrent for which the list of files to download is going to be changed.
     * @param filesToDownload The indices of files to download.
     * */
    void changeFilesToDownload(String torrentId, Set<Integer> filesToDownload) throws TorrentDownloaderException;

    /**
     * Switches on/off sequential download mode.
     * @param torrentId
     * @param sequentialDownload
     * @throws TorrentDownloaderException
     */
    void changeSequentialMode(String torrentId, boolean sequentialDownload) throws TorrentDownloaderException;

    /**
     * Changes a torrent's downloading and uploading speed limits.
     * @param torrentId The id of a torrent for which the speed limits are going to be changed.
     * @param downLimit Download speed limit.
     * @param upLimit Upload speed limit.
     */
    void changeLimits(String torrentId, int downLimit, int upLimit) throws TorrentDownloaderException;

    /**
     * Changes the global maximum downloading speed for a torrent client session.
     * @param speed The global maximum downloading speed limit.
     */
    void setGlobalMaxDownloadingSpeed(int speed) throws TorrentDownloaderException;

    /**
     * Changes the global maximum uploading speed for a torrent client session.
     * @param speed The global maximum uploading speed.
     */
    void setGlobalMaxUploadingSpeed(int speed) throws TorrentDownloaderException;

    /**
     * Sets the maximum number of torrents allowed to be downloaded / uploaded / processed at the same time.
     * @param maxActiveTorrents The maximum number of active torrents.
     */
    void setMaxActiveTorrents(int maxActiveTorrents) throws TorrentDownloaderException;

    /**
     * Pauses a torrent.
     * @param torrentId The id of a torrent to pause.
     */
    void pause(String torrentId) throws TorrentDownloaderException;

    /**
     * Resumes a torrent.
     * @param torrentId The id of a torrent to resume.
     */
    void resume(String torrentId) throws TorrentDownloaderException;

    /**
     * Removes a torrent from a torrent client session.
     * @param torrentId The id of a torrent to remove from a torrent client.
     */
    void remove(String torrentId) throws TorrentDownloaderException;

    /**
     * Sets a proxy server for a torrent client.
     * @param proxyType The proxy type: 0 - none, 1 - SOCKS4, 2 - SOCKS5, 3 - HTTP.
     * @param hostname The hostname.
     * @param port The proxy port.
     * @param proxyPeerConnections If true, peer connections are made through the proxy.
     * @param authenticated If true, the proxy server is authenticated.
     * @param login The login.
     * @param password The password.
     */
    void setProxyServer(int proxyType, String hostname, int port, boolean proxyPeerConnections,
                        boolean authenticated, String login, String password) throws TorrentDownloaderException;

    /**
     * Returns the statuses of separate torrents added to the session.
     * @see SessionStatus
     * @return The statuses of separate torrents added to a session.
     */
    SessionStatus getSessionStatus() throws TorrentDownloaderException;

    /**
     * Returns meta data of a torrent from a torrent file.
     * @param torrentFile The torrent file to extract torrent meta data from.
     * @return The extracted torrent.
     * @throws TorrentParsingException if a parsing error occurs.
     */
    Torrent torrentFromFile(File torrentFile) throws TorrentParsingException;

    /**
     * Constructs the torrent from a magnet link.
     * @param magnetLink The magnet link.
     * @return The torrent.
     */
    Torrent torrentFromMagnetLink(String magnetLink);

    /**
     * Sets the listener that handles events related to operations with torrents.
     * @param listener The listener to set.
     */
    void setOnTorrentFinishedListener(OnTorrentFinishedListener listener);

    /**
     * Sets the listener that handles events related to data used to restore torrent resuming functionality.
     * @param listener The listener to set.
     */
    void setOnTorrentDataReadyListener(OnTorrentDataReadyListener listener);
}
