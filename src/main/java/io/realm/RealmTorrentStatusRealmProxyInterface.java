/*
 * Gives one getter and setter pair for each stored field of a torrent's status. The fields cover
 * counts of time, bytes, peers and speed, progress as a double, a state int and the torrent id.
 * Each setter takes the same type its getter returns.
 */
package io.realm;

import com.branonor.util.RealmLong;

/**
 * The accessors of RealmTorrentStatus that Realm's generated proxy implements.
 */
public interface RealmTorrentStatusRealmProxyInterface {
    long realmGet$mActiveTime();
    long realmGet$mDownloadedBytes();
    /**
     * Per-file byte counts are a RealmList of RealmLong, while piece availability at
     * realmGet$mPiecesAvailability is a raw byte array.
     */
    RealmList<RealmLong> realmGet$mDownloadedBytesPerFile();
    int realmGet$mDownloadingSpeed();
    long realmGet$mLeechersCount();
    byte[] realmGet$mPiecesAvailability();
    double realmGet$mProgress();
    long realmGet$mRemainingTime();
    long realmGet$mSeedersCount();
    long realmGet$mSeedingTime();
    int realmGet$mState();
    String realmGet$mTorrentId();
    long realmGet$mUploadedBytes();
    int realmGet$mUploadingSpeed();
    void realmSet$mActiveTime(long activeTime);
    void realmSet$mDownloadedBytes(long downloadedBytes);
    void realmSet$mDownloadedBytesPerFile(RealmList<RealmLong> downloadedBytesPerFile);
    void realmSet$mDownloadingSpeed(int downloadingSpeed);
    void realmSet$mLeechersCount(long leechersCount);
    void realmSet$mPiecesAvailability(byte[] piecesAvailability);
    void realmSet$mProgress(double progress);
    void realmSet$mRemainingTime(long remainingTime);
    void realmSet$mSeedersCount(long seedersCount);
    void realmSet$mSeedingTime(long seedingTime);
    void realmSet$mState(int state);
    void realmSet$mTorrentId(String torrentId);
    void realmSet$mUploadedBytes(long uploadedBytes);
    void realmSet$mUploadingSpeed(int uploadingSpeed);
}
