/*
 * Gives one getter and setter pair for each stored field of a torrent download. The fields cover a
 * timestamp, speed limits, a name, paths, a sequential flag, an id and a magnet link. Each setter
 * takes the type its getter returns.
 */
package io.realm;

import com.branonor.util.RealmInt;

/**
 * The accessors of RealmTorrentDownload that Realm's generated proxy implements.
 */
public interface RealmTorrentDownloadRealmProxyInterface {
    long realmGet$mAdditionTimeStamp();
    /**
     * The file selection is held as a RealmList of RealmInt objects, not as plain ints.
     */
    RealmList<RealmInt> realmGet$mFilesToDownload();
    int realmGet$mMaxDownloadingSpeed();
    int realmGet$mMaxUploadingSpeed();
    String realmGet$mName();
    String realmGet$mSaveDirectoryPath();
    boolean realmGet$mSequentialDownload();
    String realmGet$mTorrentFilePath();
    String realmGet$mTorrentId();
    String realmGet$mTorrentMagnetLink();
    void realmSet$mAdditionTimeStamp(long additionTimeStamp);
    void realmSet$mFilesToDownload(RealmList<RealmInt> filesToDownload);
    void realmSet$mMaxDownloadingSpeed(int maxDownloadingSpeed);
    void realmSet$mMaxUploadingSpeed(int maxUploadingSpeed);
    void realmSet$mName(String name);
    void realmSet$mSaveDirectoryPath(String saveDirectoryPath);
    void realmSet$mSequentialDownload(boolean sequentialDownload);
    void realmSet$mTorrentFilePath(String torrentFilePath);
    void realmSet$mTorrentId(String torrentId);
    void realmSet$mTorrentMagnetLink(String torrentMagnetLink);
}
