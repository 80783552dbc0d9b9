/*
 * Realm record for persisting a torrent status snapshot, with its fields shaped for storage. The
 * state is an int, the download speed is one int instead of a sample list, per-file byte totals
 * are a RealmList of RealmLong wrappers, and the piece map is a byte array. Every field is read
 * and written only through the paired realmGet$ and realmSet$ accessors.
 */
package com.branonor.torrent.repository;

import com.branonor.util.RealmLong;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmTorrentStatusRealmProxyInterface;

public class RealmTorrentStatus extends RealmObject implements RealmTorrentStatusRealmProxyInterface {
    String mTorrentId;
    /**
     * An int rather than TorrentStatus.State, so turning it back into a State takes an explicit
     * mapping.
     */
    int mState;
    double mProgress;
    /**
     * A single int, whereas TorrentStatus keeps a list of samples, so only one speed value fits
     * here.
     */
    int mDownloadingSpeed;
    int mUploadingSpeed;
    long mDownloadedBytes;
    long mUploadedBytes;
    /**
     * Per-file byte totals are held as RealmLong wrappers, because this record stores them as a
     * RealmList and not as a long array.
     */
    RealmList<RealmLong> mDownloadedBytesPerFile;
    /**
     * A byte array, while TorrentStatus keeps the piece map as boolean[]; because the types
     * differ, the map has to be converted on the way in and on the way out.
     */
    byte[] mPiecesAvailability;
    long mRemainingTime;
    long mLeechersCount;
    long mSeedersCount;
    long mActiveTime;
    long mSeedingTime;

    @Override
    public long realmGet$mActiveTime() {
        return mActiveTime;
    }

    @Override
    public long realmGet$mDownloadedBytes() {
        return mDownloadedBytes;
    }

    /**
     * Returns the raw RealmList type, so a caller needs a cast to read RealmLong elements.
     */
    @Override
    public RealmList realmGet$mDownloadedBytesPerFile() {
        return mDownloadedBytesPerFile;
    }

    @Override
    public int realmGet$mDownloadingSpeed() {
        return mDownloadingSpeed;
    }

    @Override
    public long realmGet$mLeechersCount() {
        return mLeechersCount;
    }

    @Override
    public byte[] realmGet$mPiecesAvailability() {
        return mPiecesAvailability;
    }

    @Override
    public double realmGet$mProgress() {
        return mProgress;
    }

    @Override
    public long realmGet$mRemainingTime() {
        return mRemainingTime;
    }

    @Override
    public long realmGet$mSeedersCount() {
        return mSeedersCount;
    }

    @Override
    public long realmGet$mSeedingTime() {
        return mSeedingTime;
    }

    @Override
    public int realmGet$mState() {
        return mState;
    }

    @Override
    public String realmGet$mTorrentId() {
        return mTorrentId;
    }

    @Override
    public long realmGet$mUploadedBytes() {
        return mUploadedBytes;
    }

    @Override
    public int realmGet$mUploadingSpeed() {
        return mUploadingSpeed;
    }

    @Override
    public void realmSet$mActiveTime(long activeTime) {
        this.mActiveTime = activeTime;
    }

    @Override
    public void realmSet$mDownloadedBytes(long downloadedBytes) {
        this.mDownloadedBytes = downloadedBytes;
    }

    @Override
    public void realmSet$mDownloadedBytesPerFile(RealmList<RealmLong> downloadedBytesPerFile) {
        this.mDownloadedBytesPerFile = downloadedBytesPerFile;
    }

    @Override
    public void realmSet$mDownloadingSpeed(int downloadingSpeed) {
        this.mDownloadingSpeed = downloadingSpeed;
    }

    @Override
    public void realmSet$mLeechersCount(long leechersCount) {
        this.mLeechersCount = leechersCount;
    }

    @Override
    public void realmSet$mPiecesAvailability(byte[] piecesAvailability) {
        this.mPiecesAvailability = piecesAvailability;
    }

    @Override
    public void realmSet$mProgress(double progress) {
        this.mProgress = progress;
    }

    @Override
    public void realmSet$mRemainingTime(long remainingTime) {
        this.mRemainingTime = remainingTime;
    }

    @Override
    public void realmSet$mSeedersCount(long seedersCount) {
        this.mSeedersCount = seedersCount;
    }

    @Override
    public void realmSet$mSeedingTime(long seedingTime) {
        this.mSeedingTime = seedingTime;
    }

    @Override
    public void realmSet$mState(int state) {
        this.mState = state;
    }

    @Override
    public void realmSet$mTorrentId(String torrentId) {
        this.mTorrentId = torrentId;
    }

    @Override
    public void realmSet$mUploadedBytes(long uploadedBytes) {
        this.mUploadedBytes = uploadedBytes;
    }

    @Override
    public void realmSet$mUploadingSpeed(int uploadingSpeed) {
        this.mUploadingSpeed = uploadingSpeed;
    }
}
