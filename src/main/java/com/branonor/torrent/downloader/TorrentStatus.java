/*
 * Holds a snapshot of one torrent download: its state, progress, upload and download figures,
 * per-file byte totals, piece map, peer counts and times, all in final fields. The download speed
 * is kept as a list of samples rather than one number, and getDownloadingSpeed reports their
 * average. That lets a repository carry a rolling history from one snapshot to the next through
 * the list-taking constructor. equals and hashCode cover every field and compare the two arrays by
 * content, so two snapshots match only when all values agree.
 */
package com.branonor.torrent.downloader;

import com.branonor.util.Preconditions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class TorrentStatus {
    /**
     * Phase the download is in; both constructors reject null, so every snapshot carries one of
     * these seven values.
     */
    public enum State {
        INITIALIZING,
        CHECKING_FILES,
        DOWNLOADING_METADATA,
        DOWNLOADING,
        PAUSED,
        FINISHED,
        UNKNOWN
    }

    private final String torrentId;
    private final State state;
    private final double progress;
    /**
     * Download speed samples, oldest first when built by the in-memory repository's update, which
     * appends at the end and drops from the front; getDownloadingSpeed averages them.
     */
    private final List<Integer> downloadingSpeedHistory;
    private final int uploadingSpeed;
    private final long downloadedBytes;
    private final long uploadedBytes;
    /**
     * One byte total per file and one flag per piece; both must be non-null, and the getters hand
     * out these same arrays, so writing into a returned array changes this snapshot and its hash
     * code.
     */
    private final long[] downloadedBytesPerFile;
    private final boolean[] piecesAvailability;
    private final long remainingTime;
    private final long leechersCount;
    private final long seedersCount;
    private final long activeTime;
    private final long seedingTime;

    /**
     * Builds a snapshot from a single speed reading, which becomes a one-element history, so
     * getDownloadingSpeed returns that reading, or 0 if it is negative.
     */
    public TorrentStatus(String torrentId, State state, double progress,
                         int downloadingSpeed, int uploadingSpeed,
                         long downloadedBytes, long uploadedBytes,
                         long[] downloadedBytesPerFile, boolean[] piecesAvailability,
                         long remainingTime, long leechersCount,
                         long seedersCount, long activeTime,
                         long seedingTime) {
        this.torrentId = Preconditions.checkNotNull(torrentId);
        this.state = Preconditions.checkNotNull(state);
        this.progress = progress;
        this.downloadingSpeedHistory = new ArrayList<>();
        this.downloadingSpeedHistory.add(downloadingSpeed);
        this.uploadingSpeed = uploadingSpeed;
        this.downloadedBytes = downloadedBytes;
        this.uploadedBytes = uploadedBytes;
        this.downloadedBytesPerFile = Preconditions.checkNotNull(downloadedBytesPerFile);
        this.piecesAvailability = Preconditions.checkNotNull(piecesAvailability);
        this.remainingTime = remainingTime;
        this.leechersCount = leechersCount;
        this.seedersCount = seedersCount;
        this.activeTime = activeTime;
        this.seedingTime = seedingTime;
    }

    /**
     * Builds a snapshot around an existing speed history, storing the given list itself rather
     * than a copy; an empty list would make getDownloadingSpeed divide by zero and throw
     * ArithmeticException.
     */
    public TorrentStatus(String torrentId, State state, double progress,
                         List<Integer> downloadingSpeedHistory, int uploadingSpeed,
                         long downloadedBytes, long uploadedBytes,
                         long[] downloadedBytesPerFile, boolean[] piecesAvailability,
                         long remainingTime, long leechersCount,
                         long seedersCount, long activeTime,
                         long seedingTime) {
        this.torrentId = Preconditions.checkNotNull(torrentId);
        this.state = Preconditions.checkNotNull(state);
        this.progress = progress;
        this.downloadingSpeedHistory = Preconditions.checkNotNull(downloadingSpeedHistory);
        this.uploadingSpeed = uploadingSpeed;
        this.downloadedBytes = downloadedBytes;
        this.uploadedBytes = uploadedBytes;
        this.downloadedBytesPerFile = Preconditions.checkNotNull(downloadedBytesPerFile);
        this.piecesAvailability = Preconditions.checkNotNull(piecesAvailability);
        this.remainingTime = remainingTime;
        this.leechersCount = leechersCount;
        this.seedersCount = seedersCount;
        this.activeTime = activeTime;
        this.seedingTime = seedingTime;
    }

    public String getTorrentId() {
        return torrentId;
    }

    public State getState() {
        return state;
    }

    public double getProgress() {
        return progress;
    }

    /**
     * Sums the samples in a long so that adding int samples does not overflow, then divides and
     * truncates toward zero: samples 100, 250 and 50 give 400 / 3 = 133.
     */
    public int getDownloadingSpeed() {
        long total = 0;
        for (int speed : downloadingSpeedHistory) {
            total += speed;
        }

        int downloadingSpeed = (int) (total / downloadingSpeedHistory.size());
        // A negative average is reported as 0: for samples -10 and 4 the sum is -6, -6 / 2 = -3,
        // and the result is 0.
        return Math.max(downloadingSpeed, 0);
    }

    /**
     * Read-only view over the live list; the repository copies it into a new ArrayList before
     * appending the next sample.
     */
    public List<Integer> getDownloadingSpeedHistory() {
        return Collections.unmodifiableList(downloadingSpeedHistory);
    }

    public int getUploadingSpeed() {
        return uploadingSpeed;
    }

    public long getDownloadedBytes() {
        return downloadedBytes;
    }

    public long getUploadedBytes() {
        return uploadedBytes;
    }

    public long[] getDownloadedBytesPerFile() {
        return downloadedBytesPerFile;
    }

    public boolean[] getPiecesAvailability() {
        return piecesAvailability;
    }

    /**
     * Counts the true entries of the piece map, so {true, false, true} gives 2 and an empty map
     * gives 0.
     */
    public long getDownloadedPiecesCount() {
        long totalPiecesCount = 0;
        for (int i = 0; i < piecesAvailability.length; i++) {
            if (piecesAvailability[i]) {
                totalPiecesCount++;
            }
        }

        return totalPiecesCount;
    }

    public long getRemainingTime() {
        return remainingTime;
    }

    public long getLeechersCount() {
        return leechersCount;
    }

    public long getSeedersCount() {
        return seedersCount;
    }

    public long getActiveTime() {
        return activeTime;
    }

    public long getSeedingTime() {
        return seedingTime;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TorrentStatus that = (TorrentStatus) o;

        // progress is compared with Double.compare, so NaN equals NaN and 0.0 differs from -0.0;
        // the arrays further down are compared by content with Arrays.equals.
        if (Double.compare(that.progress, progress) != 0) return false;
        if (!downloadingSpeedHistory.equals(that.downloadingSpeedHistory)) return false;
        if (uploadingSpeed != that.uploadingSpeed) return false;
        if (downloadedBytes != that.downloadedBytes) return false;
        if (uploadedBytes != that.uploadedBytes) return false;
        if (remainingTime != that.remainingTime) return false;
        if (leechersCount != that.leechersCount) return false;
        if (seedersCount != that.seedersCount) return false;
        if (activeTime != that.activeTime) return false;
        if (seedingTime != that.seedingTime) return false;
        if (!torrentId.equals(that.torrentId)) return false;
        if (state != that.state) return false;
        if (!Arrays.equals(downloadedBytesPerFile, that.downloadedBytesPerFile))
            return false;
        return Arrays.equals(piecesAvailability, that.piecesAvailability);
    }

    /**
     * Combines each field with the usual multiply-by-31 scheme, folding every long into an int by
     * XORing its high and low halves and hashing progress from its raw bits, so equal snapshots
     * get equal hashes.
     */
    @Override
    public int hashCode() {
        int result;
        long temp;
        result = torrentId.hashCode();
        result = 31 * result + state.hashCode();
        temp = Double.doubleToLongBits(progress);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + downloadingSpeedHistory.hashCode();
        result = 31 * result + uploadingSpeed;
        result = 31 * result + (int) (downloadedBytes ^ (downloadedBytes >>> 32));
        result = 31 * result + (int) (uploadedBytes ^ (uploadedBytes >>> 32));
        result = 31 * result + Arrays.hashCode(downloadedBytesPerFile);
        result = 31 * result + Arrays.hashCode(piecesAvailability);
        result = 31 * result + (int) (remainingTime ^ (remainingTime >>> 32));
        result = 31 * result + (int) (leechersCount ^ (leechersCount >>> 32));
        result = 31 * result + (int) (seedersCount ^ (seedersCount >>> 32));
        result = 31 * result + (int) (activeTime ^ (activeTime >>> 32));
        result = 31 * result + (int) (seedingTime ^ (seedingTime >>> 32));
        temp = Double.doubleToLongBits(progress);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    @Override
    public String toString() {
        // The labels carry an m prefix, and the whole speed history is printed under
        // mDownloadingSpeed.
        return "TorrentStatus{" +
                "mTorrentId='" + torrentId + '\'' +
                ", mState=" + state +
                ", mProgress=" + progress +
                ", mDownloadingSpeed=" + downloadingSpeedHistory +
                ", mUploadingSpeed=" + uploadingSpeed +
                ", mDownloadedBytes=" + downloadedBytes +
                ", mUploadedBytes=" + uploadedBytes +
                ", mDownloadedBytesPerFile=" + Arrays.toString(downloadedBytesPerFile) +
                ", mPiecesAvailability=" + Arrays.toString(piecesAvailability) +
                ", mRemainingTime=" + remainingTime +
                ", mLeechersCount=" + leechersCount +
                ", mSeedersCount=" + seedersCount +
                ", mActiveTime=" + activeTime +
                ", mSeedingTime=" + seedingTime +
                '}';
    }
}
