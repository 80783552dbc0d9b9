/*
 * Drives a jlibtorrent session that downloads torrents from .torrent files or magnet links,
 * controls each added torrent by its hex info-hash id, and reports status and binary data back to
 * callers. The constructor starts the session and registers this object as its alert listener.
 * start adds a download, while the change, pause, resume and remove methods look the torrent up by
 * id and report a missing torrent as a wrapped exception. getSessionStatus polls every torrent and
 * also requests resume data. That data arrives later through alert and goes to the data-ready
 * listener, as does metadata fetched for magnet links. start keeps torrent files as "<id>.torrent"
 * in the torrent directory and reads "<id>.fastresume" from there, and remove deletes both.
 */
package com.branonor.torrent.downloader;

import android.net.Uri;

import com.frostwire.jlibtorrent.AddTorrentParams;
import com.frostwire.jlibtorrent.AlertListener;
import com.frostwire.jlibtorrent.Entry;
import com.frostwire.jlibtorrent.FileStorage;
import com.frostwire.jlibtorrent.PieceIndexBitfield;
import com.frostwire.jlibtorrent.Priority;
import com.frostwire.jlibtorrent.SessionManager;
import com.frostwire.jlibtorrent.SettingsPack;
import com.frostwire.jlibtorrent.Sha1Hash;
import com.frostwire.jlibtorrent.TorrentFlags;
import com.frostwire.jlibtorrent.TorrentHandle;
import com.frostwire.jlibtorrent.TorrentInfo;
import com.frostwire.jlibtorrent.Vectors;
import com.frostwire.jlibtorrent.alerts.Alert;
import com.frostwire.jlibtorrent.alerts.AlertType;
import com.frostwire.jlibtorrent.alerts.FileErrorAlert;
import com.frostwire.jlibtorrent.alerts.MetadataReceivedAlert;
import com.frostwire.jlibtorrent.alerts.SaveResumeDataAlert;
import com.frostwire.jlibtorrent.alerts.TorrentErrorAlert;
import com.frostwire.jlibtorrent.alerts.TorrentFinishedAlert;
import com.frostwire.jlibtorrent.swig.add_torrent_params;
import com.frostwire.jlibtorrent.swig.error_code;
import com.frostwire.jlibtorrent.swig.settings_pack;
import com.frostwire.jlibtorrent.swig.torrent_handle;
import com.frostwire.jlibtorrent.swig.torrent_handle_vector;
import com.frostwire.jlibtorrent.swig.torrent_status;
import com.branonor.torrent.Torrent;
import com.branonor.torrent.TorrentDownload;
import com.branonor.torrent.TorrentParsingException;
import com.branonor.util.Files;
import com.branonor.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * <p>The implementation of the torrent downloader using the "jlibtorrent" library.</p>
 */
public class JLibtorrent implements AlertListener, TorrentDownloader {

    /**
     * Holds the "<id>.torrent" copies and the "<id>.fastresume" files that start reads and remove
     * deletes.
     */
    private final File torrentDirectory;
    /**
     * Save path for torrents added only to fetch magnet-link metadata;
     * removeMagnetLinkResolvedTorrentFile deletes "<id>" files from here.
     */
    private final File resolvedTorrentDirectory;
    /**
     * One session per instance, started in the constructor, shared by every method that finds,
     * adds or configures torrents.
     */
    private final SessionManager sessionManager = new SessionManager();

    private final Logger logger = new Logger(this);

    /**
     * May stay null, in which case save-resume and metadata alerts are dropped in alert.
     */
    private OnTorrentDataReadyListener dataReadyListener;
    /**
     * May stay null, in which case finished alerts are dropped in alert.
     */
    private OnTorrentFinishedListener finishedListener;

    /**
     * Creates a torrent downloader.
     * @param torrentDirectory The directory where torrent and fast resume files will be stored.
     * @param resolvedTorrentDirectory The directory where torrent files will be stored
     *                                 when magnet link metadata is downloaded.
     */
    public JLibtorrent(File torrentDirectory, File resolvedTorrentDirectory) {
        // Registered before start so alerts of the types listed in types() reach alert from the
        // moment the session runs.
        sessionManager.addListener(this);
        sessionManager.start();
        this.torrentDirectory = torrentDirectory;
        this.resolvedTorrentDirectory = resolvedTorrentDirectory;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public TorrentDownload start(TorrentDownload torrentDownload) throws TorrentDownloaderException {
        try {
            Torrent torrent = torrentDownload.getTorrent();
            // A file-based torrent is normalised to a copy inside torrentDirectory, so the
            // fast-resume lookup and remove can both find it by id.
            if (torrent.isFromFile()) {
                // If the torrent file is not in the torrents directory, copy it there.
                File torrentFile = new File(torrentDirectory, torrent.getId() + ".torrent");
                if (!torrent.getFile().equals(torrentFile)) {
                    Files.copy(torrent.getFile(), torrentFile);
                }
                // Re-parsed from the copy, so the returned TorrentDownload points at the file in
                // torrentDirectory rather than the caller's original.
                torrent = torrentFromFile(torrentFile);
            }
            // Carries every option of the request unchanged; only the torrent may differ from the
            // input.
            TorrentDownload resultTorrentDownload = new TorrentDownload(torrent, torrentDownload.getName(),
                    torrentDownload.getSaveDirectory(), torrentDownload.isSequentialDownload(),
                    torrentDownload.getMaxDownloadingSpeed(), torrentDownload.getMaxUploadingSpeed(),
                    torrentDownload.getAdditionTimeStamp(), torrentDownload.getFilesToDownload());

            // Magnet branch: the torrent has no metadata yet, so no per-file priorities can be set
            // here.
            if (!torrent.isFromFile()) {
                AddTorrentParams params = AddTorrentParams.createInstance();
                AddTorrentParams atp = AddTorrentParams.parseMagnetUri(torrent.getMagnetLink(), params);
                atp.savePath(resultTorrentDownload.getSaveDirectory().getPath());
                error_code ec = new error_code();
                torrent_handle th = sessionManager.swig().add_torrent(atp.swig(), ec);
                // Passes set_flags only the auto-managed bit of the handle's current flags.
                th.set_flags(th.flags().and_(TorrentFlags.AUTO_MANAGED));
                if (torrentDownload.isSequentialDownload()) {
                    // set_flags turns the flag on without clearing other flags, so sequential mode
                    // is added on top of the existing state.
                    th.set_flags(TorrentFlags.SEQUENTIAL_DOWNLOAD);
                }
            } else {
                add_torrent_params atp;
                File resumeFile = new File(torrentDirectory, torrent.getId() + ".fastresume");

                // Without a fast-resume file the torrent starts from its info alone. With one, the
                // saved state is loaded first and the info and save path are applied over it, so a
                // changed save directory still takes effect.
                if (!resumeFile.exists()) {
                    atp = add_torrent_params.create_instance();
                    atp.set_ti(new TorrentInfo(torrent.getFile()).swig());
                    atp.setSave_path(resultTorrentDownload.getSaveDirectory().getPath());

                } else {
                    error_code ec = new error_code();
                    atp = add_torrent_params.read_resume_data(Vectors.bytes2byte_vector(Files.getBytes(resumeFile)), ec);
                    atp.set_ti(new TorrentInfo(torrent.getFile()).swig());
                    atp.setSave_path(resultTorrentDownload.getSaveDirectory().getPath());
                }

                error_code ec = new error_code();
                torrent_handle th = sessionManager.swig().add_torrent(atp, ec);
                // Any failure to add is thrown here and then wrapped by the catch below into
                // TorrentDownloaderException.
                if (ec.value() != 0) {
                    throw new IllegalArgumentException("Unable to add a torrent: " + ec.message());
                }
                th.set_flags(th.flags().and_(TorrentFlags.AUTO_MANAGED));
                if (torrentDownload.isSequentialDownload()) {
                    th.set_flags(TorrentFlags.SEQUENTIAL_DOWNLOAD);
                }

                // Every file index gets a priority: those in the set download at normal priority
                // and all others are ignored. For 3 files and the set {0, 2}, file 1 is skipped.
                // An empty set ignores every file.
                Set<Integer> filesToDownload = torrentDownload.getFilesToDownload();
                int numFiles = th.torrent_file_ptr().num_files();
                for (int i = 0; i < numFiles; i++) {
                    th.file_priority(i, (filesToDownload.contains(i) ? Priority.NORMAL : Priority.IGNORE).swig());
                }
            }
            return resultTorrentDownload;
        } catch (Throwable e) {
            throw new TorrentDownloaderException(e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void startMagnetLinkResolving(Torrent torrent) {
        String torrentId = torrent.getId();
        // Refuses a torrent whose id is already in the session. The IllegalArgumentException
        // reaches the caller unwrapped because this method declares no checked exception.
        if (sessionManager.find(new Sha1Hash(torrentId)) != null) {
            throw new IllegalArgumentException("The torrent " + torrentId + " is already added to a session.");
        }
        AddTorrentParams params = AddTorrentParams.createInstance();
        AddTorrentParams atp = AddTorrentParams.parseMagnetUri(torrent.getMagnetLink(), params);
        // Saves into the resolved directory, keeping metadata-only torrents apart from real
        // downloads.
        atp.savePath(resolvedTorrentDirectory.getPath());
        error_code ec = new error_code();
        torrent_handle th = sessionManager.swig().add_torrent(atp.swig(), ec);
        th.set_flags(th.flags().and_(TorrentFlags.AUTO_MANAGED));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void stopMagnetLinkResolving(String torrentId) throws TorrentDownloaderException {
        try {
            TorrentHandle torrentHandle = sessionManager.find(new Sha1Hash(torrentId));
            if (torrentHandle == null) {
                throw new IllegalArgumentException("The torrent " + torrentId + " is not added to a session.");
            }
            // Removes the handle only; the resolved files stay until
            // removeMagnetLinkResolvedTorrentFile is called.
            sessionManager.remove(torrentHandle);
        } catch (Throwable e) {
            throw new TorrentDownloaderException(e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void removeMagnetLinkResolvedTorrentFile(String torrentId) {
        // Works on files alone and does not touch the session. A missing file is skipped, and a
        // failed delete is only logged as a warning.
        File torrentFile = new File(resolvedTorrentDirectory, torrentId + ".torrent");
        if (torrentFile.exists()) {
            if (!torrentFile.delete()) {
                logger.w("A torrent file for " + torrentId + " was not deleted.");
            }
        }
        File fastResumeFile = new File(resolvedTorrentDirectory, torrentId + ".fastresume");
        if (fastResumeFile.exists()) {
            if (!fastResumeFile.delete()) {
                logger.w("A fast resume file for " + torrentId + " was not deleted.");
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void changeSaveDirectory(String torrentId, File saveDirectory) throws TorrentDownloaderException {
        try {
            TorrentHandle torrentHandle = sessionManager.find(new Sha1Hash(torrentId));
            if (torrentHandle == null) {
                throw new IllegalArgumentException("The torrent " + torrentId + " is not added to a session.");
            }
            // Asks the session to move the torrent's data to the new directory.
            torrentHandle.moveStorage(saveDirectory.getPath());
        } catch (Throwable e) {
            throw new TorrentDownloaderException(e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void changeFilesToDownload(String torrentId, Set<Integer> filesToDownload) throws TorrentDownloaderException {
        try {
            TorrentHandle torrentHandle = sessionManager.find(new Sha1Hash(torrentId));
            if (torrentHandle == null) {
                throw new IllegalArgumentException("The torrent " + torrentId + " is not added to a session.");
            }
            // Uses the same rule as start: indices in the set get normal priority and every other
            // file is ignored.
            int numFiles = torrentHandle.torrentFile().numFiles();
            for (int i = 0; i < numFiles; i++) {
                torrentHandle.setFilePriority(i, filesToDownload.contains(i) ? Priority.NORMAL : Priority.IGNORE);
            }
        } catch (Throwable e) {
            throw new TorrentDownloaderException(e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void changeSequentialMode(String torrentId, boolean sequentialDownload) throws TorrentDownloaderException {
        try {
            TorrentHandle torrentHandle = sessionManager.find(new Sha1Hash(torrentId));
            if (torrentHandle == null) {
                throw new IllegalArgumentException("The torrent " + torrentId + " is not added to a session.");
            }
            // Unlike start, this path can also clear the sequential flag.
            if (sequentialDownload) {
                torrentHandle.setFlags(TorrentFlags.SEQUENTIAL_DOWNLOAD);
            } else {
                torrentHandle.unsetFlags(TorrentFlags.SEQUENTIAL_DOWNLOAD);
            }
        } catch (Throwable e) {
            throw new TorrentDownloaderException(e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void changeLimits(String torrentId, int downLimit, int upLimit) throws TorrentDownloaderException {
        try {
            TorrentHandle torrentHandle = sessionManager.find(new Sha1Hash(torrentId));
            if (torrentHandle == null) {
                throw new IllegalArgumentException("The torrent " + torrentId + " is not added to a session.");
            }
            torrentHandle.setDownloadLimit(downLimit);
            torrentHandle.setUploadLimit(upLimit);
        } catch (Throwable e) {
            throw new TorrentDownloaderException(e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setGlobalMaxDownloadingSpeed(int speed) throws TorrentDownloaderException {
        try {
            SettingsPack settingsPack = new SettingsPack();
            // The value is handed to the session's download rate limit as given.
            settingsPack.downloadRateLimit(speed);
            sessionManager.applySettings(settingsPack);
        } catch (Throwable e) {
            throw new TorrentDownloaderException(e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setGlobalMaxUploadingSpeed(int speed) throws TorrentDownloaderException {
        try {
            SettingsPack settingsPack = new SettingsPack();
            settingsPack.uploadRateLimit(speed);
            sessionManager.applySettings(settingsPack);
        } catch (Throwable e) {
            throw new TorrentDownloaderException(e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setMaxActiveTorrents(int maxActiveTorrents) throws TorrentDownloaderException {
        try {
            SettingsPack settingsPack = new SettingsPack();
            // The same number caps active torrents overall, active downloads and active seeds
            // alike.
            settingsPack.activeLimit(maxActiveTorrents);
            settingsPack.activeDownloads(maxActiveTorrents);
            settingsPack.activeSeeds(maxActiveTorrents);
            sessionManager.applySettings(settingsPack);
        } catch (Throwable e) {
            throw new TorrentDownloaderException(e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void pause(String torrentId) throws TorrentDownloaderException {
        try {
            TorrentHandle torrentHandle = sessionManager.find(new Sha1Hash(torrentId));
            if (torrentHandle == null) {
                throw new IllegalArgumentException("The torrent " + torrentId + " is not added to a session.");
            }
            // Auto-management is dropped before pausing because the session's queue may resume an
            // auto-managed torrent on its own.
            torrentHandle.unsetFlags(TorrentFlags.AUTO_MANAGED);
            torrentHandle.pause();
        } catch (Throwable e){
            throw new TorrentDownloaderException(e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void resume(String torrentId) throws TorrentDownloaderException {
        try {
            TorrentHandle torrentHandle = sessionManager.find(new Sha1Hash(torrentId));
            if (torrentHandle == null) {
                throw new IllegalArgumentException("The torrent " + torrentId + " is not added to a session.");
            }
            // Resumed first and then returned to auto-management, the reverse of the order in
            // pause.
            torrentHandle.resume();
            torrentHandle.setFlags(TorrentFlags.AUTO_MANAGED);
        } catch (Throwable e){
            throw new TorrentDownloaderException(e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void remove(String torrentId) throws TorrentDownloaderException {
        try {
            TorrentHandle torrentHandle = sessionManager.find(new Sha1Hash(torrentId));
            if (torrentHandle == null) {
                throw new IllegalArgumentException("The torrent " + torrentId + " is not added to a session.");
            }
            // The torrent leaves the session before its files in torrentDirectory are deleted. A
            // failed delete is only logged, so the call still succeeds.
            sessionManager.remove(torrentHandle);
            File torrentFile = new File(torrentDirectory, torrentId + ".torrent");
            if (torrentFile.exists()) {
                if (!torrentFile.delete()) {
                    logger.w("An internal torrent file for " + torrentId + " was not deleted.");
                }
            }
            File fastResumeFile = new File(torrentDirectory, torrentId + ".fastresume");
            if (fastResumeFile.exists()) {
                if (!fastResumeFile.delete()) {
                    logger.w("An internal fast resume file for " + torrentId + " was not deleted.");
                }
            }
        } catch (Throwable e){
            throw new TorrentDownloaderException(e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setProxyServer(int type, String hostname, int port,
                               boolean peerConnections, boolean authentication,
                               String login, String password) throws TorrentDownloaderException {
        try {
            SettingsPack settingsPack = new SettingsPack();
            // Maps type 0 to none, 1 to SOCKS4, 2 to SOCKS5 and 3 to HTTP, using the password
            // variants when authentication is true. Any other value leaves the proxy type out of
            // the pack.
            if (type == 0) {
                settingsPack.swig().set_int(settings_pack.int_types.proxy_type.swigValue(),
                        settings_pack.proxy_type_t.none.swigValue());
            }
            if (type == 1) {
                settingsPack.swig().set_int(settings_pack.int_types.proxy_type.swigValue(),
                        settings_pack.proxy_type_t.socks4.swigValue());
            }
            if (type == 2 && !authentication) {
                settingsPack.swig().set_int(settings_pack.int_types.proxy_type.swigValue(),
                        settings_pack.proxy_type_t.socks5.swigValue());
            }
            if (type == 2 && authentication) {
                settingsPack.swig().set_int(settings_pack.int_types.proxy_type.swigValue(),
                        settings_pack.proxy_type_t.socks5_pw.swigValue());
            }
            if (type == 3 && !authentication) {
                settingsPack.swig().set_int(settings_pack.int_types.proxy_type.swigValue(),
                        settings_pack.proxy_type_t.http.swigValue());
            }
            if (type == 3 && authentication) {
                settingsPack.swig().set_int(settings_pack.int_types.proxy_type.swigValue(),
                        settings_pack.proxy_type_t.http_pw.swigValue());
            }
            // Hostname, port and the peer-connection switch are set for every type, including 0.
            settingsPack.swig().set_str(settings_pack.string_types.proxy_hostname.swigValue(), hostname);
            settingsPack.swig().set_int(settings_pack.int_types.proxy_port.swigValue(), port);
            settingsPack.swig().set_bool(settings_pack.bool_types.proxy_peer_connections.swigValue(), peerConnections);
            // Credentials are written only with authentication. Otherwise the session keeps
            // whatever username and password it already had.
            if (authentication) {
                settingsPack.swig().set_str(settings_pack.string_types.proxy_username.swigValue(), login);
                settingsPack.swig().set_str(settings_pack.string_types.proxy_password.swigValue(), password);
            }
            sessionManager.applySettings(settingsPack);
        } catch (Throwable e){
            throw new TorrentDownloaderException(e);
        }

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SessionStatus getSessionStatus() {
        List<TorrentStatus> torrentStatuses = new ArrayList<TorrentStatus>();
        // Covers every handle in the session, including torrents added only to resolve magnet
        // links.
        torrent_handle_vector handleVector = sessionManager.swig().get_torrents();
        for (int i = 0, size = (int) handleVector.size(); i < size; i++) {
            TorrentHandle torrentHandle = new TorrentHandle(handleVector.get(i));
            // Each poll also requests resume data. The result comes back asynchronously as a
            // SAVE_RESUME_DATA alert and is forwarded in alert.
            torrentHandle.saveResumeData();
            // QUERY_PIECES is needed so that status.pieces() holds the downloaded-piece bitfield
            // read below.
            com.frostwire.jlibtorrent.TorrentStatus status =
                    torrentHandle.status(TorrentHandle.QUERY_PIECES);

            TorrentInfo torrentFile = torrentHandle.torrentFile();
            // Used as the "unknown" ETA whenever the download rate is zero or metadata is still
            // missing.
            long eta = 1000000000;
            // Stays empty until the torrent's metadata is known; after that it holds one flag per
            // piece.
            boolean[] pieces = new boolean[0];

            if (torrentFile != null) {
                int numPieces = torrentFile.numPieces();
                PieceIndexBitfield piecesBitfield = status.pieces();
                pieces = new boolean[numPieces];
                for (int j = 0; j < numPieces; j++) {
                    pieces[j] = piecesBitfield.getBit(j);
                }
            }

            if (status.downloadRate() != 0 && torrentFile != null) {
                long totalWanted = status.totalWanted();
                long totalDone = status.totalWantedDone();
                // Remaining wanted bytes divided by the rate in bytes per second. For example,
                // 10,000,000 wanted, 4,000,000 done and 200,000 B/s give 30 seconds.
                eta = (totalWanted - totalDone) / status.downloadRate();
            }

            String id = torrentHandle.infoHash().toHex();

            // Counts only non-seed peers, floored at 0. For example, 5 peers of which 2 are seeds
            // gives 3.
            long peersCount = Math.max(status.numPeers() - status.numSeeds(), 0);
            long seedsCount = Math.max(status.numSeeds(), 0);
            // The durations are read from the underlying native status object.
            torrent_status ts = status.swig();
            TorrentStatus torrentStatus = new TorrentStatus(
                    id,
                    toTorrentState(status),
                    status.progress(),
                    status.downloadRate(),
                    status.uploadRate(),
                    status.totalDone(),
                    status.allTimeUpload(),
                    torrentHandle.fileProgress(TorrentHandle.FileProgressFlags.PIECE_GRANULARITY),
                    pieces,
                    eta,
                    peersCount,
                    seedsCount,
                    ts.get_active_duration(),
                    ts.get_seeding_duration());
            torrentStatuses.add(torrentStatus);
        }
        return new SessionStatus(torrentStatuses);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Torrent torrentFromFile(File torrentFile) throws TorrentParsingException {
        try {
            TorrentInfo torrentInfo = new TorrentInfo(torrentFile);
            List<Torrent.File> fileList = new ArrayList<Torrent.File>();
            FileStorage files = torrentInfo.files();
            // Records each file's first and last piece by mapping its first and last byte. With a
            // piece length of 16384, a file of 40000 bytes at offset 0 spans pieces 0 to 2.
            for (int i = 0; i < files.numFiles(); i++) {
                String filePath = files.filePath(i);
                long fileSize = files.fileSize(i);
                int firstPiece = torrentInfo.mapFile(i, 0, 0).piece();
                // The max keeps the offset at 0 for an empty file, so it maps to the same piece as
                // its start instead of offset -1.
                int lastPiece = torrentInfo.mapFile(i, Math.max(fileSize - 1, 0), 0).piece();
                fileList.add(new Torrent.File(i, filePath, fileSize, firstPiece, lastPiece));
            }

            String id = torrentInfo.infoHash().toHex();
            String name = torrentInfo.name();
            String magnetLink = torrentInfo.makeMagnetUri();
            int pieceLength = torrentInfo.pieceLength();
            // The id is the hex info hash, the same form the other methods use to look torrents
            // up.
            return new Torrent(id, name, torrentFile, magnetLink, pieceLength, fileList);
        } catch (Throwable e) {
            throw new TorrentParsingException(e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Torrent torrentFromMagnetLink(String magnetLink) {
        // Decoded first so the prefixes are matched on plain text. Plus signs are then turned into
        // spaces in the name.
        magnetLink = Uri.decode(magnetLink);
        // For "magnet:?xt=urn:btih:ABC&dn=My+Movie&tr=x" this yields the id "ABC" and the name "My
        // Movie". A missing parameter yields "".
        String id = extractParam(magnetLink, "magnet:?xt=urn:btih:");
        String name = extractParam(magnetLink, "&dn=").replaceAll("\\+", " ");
        return new Torrent(id, name, magnetLink);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setOnTorrentDataReadyListener(OnTorrentDataReadyListener listener) {
        dataReadyListener = listener;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setOnTorrentFinishedListener(OnTorrentFinishedListener listener) {
        finishedListener = listener;
    }

    /**
     * Limits delivery to alert to these five alert types; all others are never received.
     */
    @Override
    public int[] types() {
        return new int[]{
                AlertType.SAVE_RESUME_DATA.swig(),
                AlertType.METADATA_RECEIVED.swig(),
                AlertType.FILE_ERROR.swig(),
                AlertType.TORRENT_ERROR.swig(),
                AlertType.TORRENT_FINISHED.swig()
        };
    }

    @Override
    public void alert(Alert<?> alert) {
        // A file or torrent error triggers a full recheck of that torrent's data.
        if (alert.type() == AlertType.FILE_ERROR) {
            FileErrorAlert fileErrorAlert = (FileErrorAlert) alert;
            fileErrorAlert.handle().forceRecheck();
        }

        if (alert.type() == AlertType.TORRENT_ERROR) {
            TorrentErrorAlert torrentErrorAlert = (TorrentErrorAlert) alert;
            torrentErrorAlert.handle().forceRecheck();
        }

        if (alert.type() == AlertType.TORRENT_FINISHED && finishedListener != null) {
            TorrentFinishedAlert torrentFinishedAlert = (TorrentFinishedAlert) alert;
            finishedListener.onTorrentFinished(torrentFinishedAlert.handle().infoHash().toHex());
        }

        if (alert.type() == AlertType.SAVE_RESUME_DATA && dataReadyListener != null) {
            SaveResumeDataAlert saveResumeDataAlert = (SaveResumeDataAlert) alert;
            String torrentId = saveResumeDataAlert.handle().infoHash().toHex();
            // Turns the alert's resume parameters into a bencoded fast-resume blob keyed by the
            // hex id.
            Entry resumeEntry = new Entry(add_torrent_params.write_resume_data(saveResumeDataAlert.params().swig()));
            ByteData data = new ByteData(torrentId, resumeEntry.bencode());
            dataReadyListener.onFastResumeDataReady(data);
        }

        if (alert.type() == AlertType.METADATA_RECEIVED && dataReadyListener != null) {
            MetadataReceivedAlert metadataReceivedAlert = (MetadataReceivedAlert) alert;
            String torrentId = metadataReceivedAlert.handle().infoHash().toHex();
            // Bencodes the newly received torrent info, giving the content of a .torrent file for
            // the magnet link.
            ByteData data = new ByteData(torrentId, metadataReceivedAlert.handle().torrentFile().bencode());
            dataReadyListener.onMetaDataReady(data);
        }
    }

    /**
     * The paused flag wins over every state. After that, allocating maps to INITIALIZING, both
     * checking states map to CHECKING_FILES, and finished and seeding map to FINISHED. Anything
     * else is UNKNOWN.
     */
    private TorrentStatus.State toTorrentState(com.frostwire.jlibtorrent.TorrentStatus status) {
        com.frostwire.jlibtorrent.TorrentStatus.State state = status.state();
        return TorrentFlags.PAUSED.and_(status.flags()).nonZero() ? TorrentStatus.State.PAUSED : (state == com.frostwire.jlibtorrent.TorrentStatus.State.ALLOCATING ? TorrentStatus.State.INITIALIZING : ((state == com.frostwire.jlibtorrent.TorrentStatus.State.CHECKING_FILES || state == com.frostwire.jlibtorrent.TorrentStatus.State.CHECKING_RESUME_DATA) ? TorrentStatus.State.CHECKING_FILES : (state == com.frostwire.jlibtorrent.TorrentStatus.State.DOWNLOADING_METADATA ? TorrentStatus.State.DOWNLOADING_METADATA : (state == com.frostwire.jlibtorrent.TorrentStatus.State.DOWNLOADING ? TorrentStatus.State.DOWNLOADING : ((state == com.frostwire.jlibtorrent.TorrentStatus.State.FINISHED || state == com.frostwire.jlibtorrent.TorrentStatus.State.SEEDING) ? TorrentStatus.State.FINISHED : TorrentStatus.State.UNKNOWN)))));
    }

    /**
     * Returns the text after the first occurrence of the prefix, up to the next "&" or the end of
     * the link. It returns "" when the prefix is absent. For "a&dn=X&tr=y" with prefix "&dn=", the
     * result is "X".
     */
    private static String extractParam(String magnetLink, String paramPrefix) {
        String param = "";
        if (magnetLink.contains(paramPrefix)) {
            int startPos = magnetLink.indexOf(paramPrefix) + paramPrefix.length();
            int endPos = magnetLink.indexOf("&", startPos);
            param = magnetLink.substring(startPos, endPos == -1 ? magnetLink.length() : endPos);
        }
        return param;
    }
}
