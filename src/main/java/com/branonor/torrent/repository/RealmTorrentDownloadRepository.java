/*
 * Persists TorrentDownload entries as RealmTorrentDownload rows and paused state as separate
 * RealmDownloadPausedFlag rows, both found by torrent id. Writes convert the download to a
 * detached record and copy it in inside a transaction. Reads turn a row back into a
 * TorrentDownload by asking the TorrentDownloader to re-parse the torrent from its saved file path
 * or magnet link, so a read can fail with a parsing error even when the row exists. update swaps
 * the row by deleting and re-inserting within one transaction.
 */
package com.branonor.torrent.repository;

import com.branonor.torrent.Torrent;
import com.branonor.torrent.TorrentDownload;
import com.branonor.torrent.TorrentParsingException;
import com.branonor.torrent.downloader.TorrentDownloader;
import com.branonor.util.Logger;
import com.branonor.util.RealmInt;

import io.realm.Realm;
import io.realm.RealmList;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * Stores downloads and paused flags in the default Realm. The instance is opened on the first call
 * and kept for the later ones, which run on the same thread, and lookups match on mTorrentId.
 */
public class RealmTorrentDownloadRepository implements TorrentDownloadRepository {
    private final Logger logger = new Logger(this);

    private final TorrentDownloader torrentDownloader;
    /**
     * Null until the first getRealm call, which opens the default instance and keeps it for all
     * later calls.
     */
    private Realm realm;

    public RealmTorrentDownloadRepository(TorrentDownloader torrentDownloader) {
        this.torrentDownloader = torrentDownloader;
    }

    @Override
    public void add(TorrentDownload download) throws RepositoryOperationException {
        String torrentId = download.getTorrent().getId();

        if (contains(torrentId)) {
            throw new RepositoryOperationException("A download for torrent id " + torrentId + " is already exists.");
        }

        Realm realm = getRealm();
        realm.beginTransaction();
        // copyToRealm stores a managed copy of the detached record built by
        // toRealmTorrentDownload, and it must run between beginTransaction and commitTransaction.
        realm.copyToRealm(toRealmTorrentDownload(download));
        realm.commitTransaction();
    }

    @Override
    public boolean contains(String id) {
        Realm realm = getRealm();
        // Counts rows whose mTorrentId equals the id; a count above 0 also covers the case of
        // duplicate rows.
        long count = realm.where(RealmTorrentDownload.class)
                .equalTo("mTorrentId", id)
                .count();

        return count > 0;
    }

    @Override
    public TorrentDownload get(String id) throws RepositoryOperationException {
        Realm realm = getRealm();
        RealmTorrentDownload realmDownload =
                realm.where(RealmTorrentDownload.class).equalTo("mTorrentId", id).findFirst();

        if (realmDownload == null) {
            throw new RepositoryOperationException("No such torrent download " + id);
        }

        // Failures from re-parsing the torrent are wrapped, so callers see only
        // RepositoryOperationException.
        try {
            return toTorrentDownload(realmDownload);
        } catch (TorrentParsingException e) {
            throw new RepositoryOperationException(e);
        }
    }

    @Override
    public Set<TorrentDownload> getAll() {
        Realm realm = getRealm();
        Set<TorrentDownload> downloads = new HashSet<>();

        // A row whose torrent fails to parse is logged at debug level and left out, so getAll
        // returns the downloads it could rebuild instead of failing.
        for (RealmTorrentDownload realmDownload : realm.where(RealmTorrentDownload.class).findAll()) {
            try {
                downloads.add(toTorrentDownload(realmDownload));
            } catch (TorrentParsingException e) {
                logger.d("Failed to parse a torrent.", e);
            }
        }

        return downloads;
    }

    @Override
    public void update(TorrentDownload download) throws RepositoryOperationException {
        String torrentId = download.getTorrent().getId();
        if (!contains(torrentId)) {
            throw new RepositoryOperationException("A download for torrent id " + torrentId + " is already exists.");
        }

        Realm realm = getRealm();
        // Deleting the old row and copying in the new one share one transaction, so
        // commitTransaction applies both changes together.
        realm.beginTransaction();
        RealmTorrentDownload realmDownload =
                realm.where(RealmTorrentDownload.class)
                        .equalTo("mTorrentId", torrentId)
                        .findFirst();
        realmDownload.deleteFromRealm();
        realm.copyToRealm(toRealmTorrentDownload(download));
        realm.commitTransaction();
    }

    @Override
    public void remove(String torrentId) throws RepositoryOperationException {
        Realm realm = getRealm();
        RealmTorrentDownload realmDownload =
                realm.where(RealmTorrentDownload.class).equalTo("mTorrentId", torrentId).findFirst();

        // remove checks for the row itself instead of calling contains, and throws before opening
        // a transaction when nothing matches.
        if (realmDownload == null) {
            throw new RepositoryOperationException("No such torrent download " + torrentId);
        }

        realm.beginTransaction();
        realmDownload.deleteFromRealm();
        realm.commitTransaction();
    }

    @Override
    public void markPaused(String torrentId, boolean paused) {
        Realm realm = getRealm();
        // The flag is looked up inside the transaction, so the check and the insert or delete form
        // one write; calling twice with the same value leaves one flag or none.
        realm.beginTransaction();
        RealmDownloadPausedFlag realmFlag =
                realm.where(RealmDownloadPausedFlag.class).equalTo("mTorrentId", torrentId).findFirst();

        if (paused) {
            if (realmFlag == null) {
                // A detached flag carrying only the id is copied in; its presence is all that
                // isPaused checks.
                realmFlag = new RealmDownloadPausedFlag();
                realmFlag.realmSet$mTorrentId(torrentId);
                realm.copyToRealm(realmFlag);
            }
        } else {
            if (realmFlag != null) {
                realmFlag.deleteFromRealm();
            }
        }

        realm.commitTransaction();
    }

    @Override
    public boolean isPaused(String torrentId) {
        Realm realm = getRealm();
        RealmDownloadPausedFlag realmFlag =
                realm.where(RealmDownloadPausedFlag.class).equalTo("mTorrentId", torrentId).findFirst();

        // Paused means a flag row exists for the id, so ids that were never marked read as not
        // paused.
        return realmFlag != null;
    }

    private Realm getRealm() {
        if (realm == null) {
            realm = Realm.getDefaultInstance();
        }
        return realm;
    }

    private RealmTorrentDownload toRealmTorrentDownload(TorrentDownload download) {
        RealmTorrentDownload realmDownload = new RealmTorrentDownload();
        Torrent torrent = download.getTorrent();
        realmDownload.realmSet$mTorrentId(torrent.getId());

        // Only file-based torrents get a path; a null path is what toTorrentDownload later takes
        // as the signal to use the magnet link.
        if (torrent.isFromFile()) {
            realmDownload.realmSet$mTorrentFilePath(torrent.getFile().getPath());
        } else {
            realmDownload.realmSet$mTorrentFilePath(null);
        }

        realmDownload.realmSet$mTorrentMagnetLink(torrent.getMagnetLink());
        realmDownload.realmSet$mName(download.getName());
        realmDownload.realmSet$mSaveDirectoryPath(download.getSaveDirectory().getPath());
        realmDownload.realmSet$mSequentialDownload(download.isSequentialDownload());
        realmDownload.realmSet$mMaxDownloadingSpeed(download.getMaxDownloadingSpeed());
        realmDownload.realmSet$mMaxUploadingSpeed(download.getMaxUploadingSpeed());
        realmDownload.realmSet$mAdditionTimeStamp(download.getAdditionTimeStamp());

        // A fresh RealmList is set first because the getter below returns the field, which is
        // still null on a new record.
        realmDownload.realmSet$mFilesToDownload(new RealmList<RealmInt>());
        for (int fileIndex : download.getFilesToDownload()) {
            realmDownload.realmGet$mFilesToDownload().add(new RealmInt(fileIndex));
        }

        return realmDownload;
    }

    private TorrentDownload toTorrentDownload(RealmTorrentDownload realmDownload) throws
            TorrentParsingException {
        Torrent torrent;

        // Re-parses the torrent through the TorrentDownloader, from the saved file when a path was
        // stored and otherwise from the magnet link; either call can throw
        // TorrentParsingException.
        if (realmDownload.realmGet$mTorrentFilePath() != null) {
            torrent = torrentDownloader.torrentFromFile(new File(realmDownload.realmGet$mTorrentFilePath()));
        } else {
            torrent = torrentDownloader.torrentFromMagnetLink(realmDownload.realmGet$mTorrentMagnetLink());
        }

        // File indices come back as a HashSet, so duplicates collapse and the stored order is
        // lost.
        Set<Integer> filesToDownload = new HashSet<>();

        for (RealmInt realmInt : (RealmList<RealmInt>) realmDownload.realmGet$mFilesToDownload()) {
            filesToDownload.add(realmInt.getValue());
        }

        return new TorrentDownload(torrent,
                                   realmDownload.realmGet$mName(),
                                   new File(realmDownload.realmGet$mSaveDirectoryPath()),
                                   realmDownload.realmGet$mSequentialDownload(),
                                   realmDownload.realmGet$mMaxDownloadingSpeed(),
                                   realmDownload.realmGet$mMaxUploadingSpeed(),
                                   realmDownload.realmGet$mAdditionTimeStamp(),
                                   filesToDownload);
    }
}
