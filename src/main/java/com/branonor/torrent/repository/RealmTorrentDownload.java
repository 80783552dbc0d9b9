/*
 * Realm record for one saved download, holding the torrent's source (a file path or a magnet link)
 * and the download settings as plain fields. The repository fills it through the realmSet$
 * accessors before copyToRealm and reads it back through realmGet$ to rebuild a TorrentDownload.
 * Rows are located by the field name mTorrentId, given as a string.
 */
package com.branonor.torrent.repository;

import com.branonor.util.RealmInt;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmTorrentDownloadRealmProxyInterface;

public class RealmTorrentDownload extends RealmObject implements RealmTorrentDownloadRealmProxyInterface {
    /**
     * Matched by name in the repository's equalTo("mTorrentId", ...) queries, so renaming the
     * field breaks every lookup.
     */
    String mTorrentId;
    /**
     * Null when the torrent came from a magnet link; the repository uses that null to choose
     * between rebuilding from the file and rebuilding from mTorrentMagnetLink.
     */
    String mTorrentFilePath;
    String mTorrentMagnetLink;
    String mName;
    String mSaveDirectoryPath;
    boolean mSequentialDownload;
    int mMaxDownloadingSpeed;
    int mMaxUploadingSpeed;
    long mAdditionTimeStamp;
    /**
     * Indices of the files to fetch, each wrapped in a RealmInt; order is not kept when read back,
     * since the repository gathers them into a HashSet.
     */
    RealmList<RealmInt> mFilesToDownload;

    @Override
    public long realmGet$mAdditionTimeStamp() {
        return mAdditionTimeStamp;
    }

    /**
     * Returns the raw RealmList type, which is why the repository casts it back to
     * RealmList<RealmInt>.
     */
    @Override
    public RealmList realmGet$mFilesToDownload() {
        return mFilesToDownload;
    }

    @Override
    public int realmGet$mMaxDownloadingSpeed() {
        return mMaxDownloadingSpeed;
    }

    @Override
    public int realmGet$mMaxUploadingSpeed() {
        return mMaxUploadingSpeed;
    }

    @Override
    public String realmGet$mName() {
        return mName;
    }

    @Override
    public String realmGet$mSaveDirectoryPath() {
        return mSaveDirectoryPath;
    }

    @Override
    public boolean realmGet$mSequentialDownload() {
        return mSequentialDownload;
    }

    @Override
    public String realmGet$mTorrentFilePath() {
        return mTorrentFilePath;
    }

    @Override
    public String realmGet$mTorrentId() {
        return mTorrentId;
    }

    @Override
    public String realmGet$mTorrentMagnetLink() {
        return mTorrentMagnetLink;
    }

    @Override
    public void realmSet$mAdditionTimeStamp(long additionTimeStamp) {
        this.mAdditionTimeStamp = additionTimeStamp;
    }

    @Override
    public void realmSet$mFilesToDownload(RealmList<RealmInt> filesToDownload) {
        this.mFilesToDownload = filesToDownload;
    }

    @Override
    public void realmSet$mMaxDownloadingSpeed(int maxDownloadingSpeed) {
        this.mMaxDownloadingSpeed = maxDownloadingSpeed;
    }

    @Override
    public void realmSet$mMaxUploadingSpeed(int maxUploadingSpeed) {
        this.mMaxUploadingSpeed = maxUploadingSpeed;
    }

    @Override
    public void realmSet$mName(String name) {
        this.mName = name;
    }

    @Override
    public void realmSet$mSaveDirectoryPath(String saveDirectoryPath) {
        this.mSaveDirectoryPath = saveDirectoryPath;
    }

    @Override
    public void realmSet$mSequentialDownload(boolean sequentialDownload) {
        this.mSequentialDownload = sequentialDownload;
    }

    @Override
    public void realmSet$mTorrentFilePath(String torrentFilePath) {
        this.mTorrentFilePath = torrentFilePath;
    }

    @Override
    public void realmSet$mTorrentId(String torrentId) {
        this.mTorrentId = torrentId;
    }

    @Override
    public void realmSet$mTorrentMagnetLink(String torrentMagnetLink) {
        this.mTorrentMagnetLink = torrentMagnetLink;
    }
}
