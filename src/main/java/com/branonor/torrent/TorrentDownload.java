/*
 * Immutable record that pairs a Torrent with the choices made when adding it: where to save it,
 * how fast and in what order to fetch it, and which of its files to include. getSize joins the two
 * by looking up the selected indexes in the torrent's file list. Equality and hashing cover every
 * field, so two records that differ only in addition time are distinct.
 */
package com.branonor.torrent;

import com.branonor.util.Preconditions;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class TorrentDownload {

    private final Torrent mTorrent;
    private final String mName;
    private final File mSaveDirectory;
    private final boolean mSequentialDownload;
    private final int mMaxDownloadingSpeed;
    private final int mMaxUploadingSpeed;
    private final long mAdditionTimeStamp;
    /**
     * Holds indexes into Torrent.getFiles(), not file paths.
     */
    private final Set<Integer> mFilesToDownload;

    public TorrentDownload(Torrent torrent, String name, File saveDirectory, boolean sequentialDownload, int maxDownloadingSpeed, int maxUploadingSpeed, long additionTimeStamp, Set<Integer> filesToDownload) {
        mTorrent = Preconditions.checkNotNull(torrent);
        mName = Preconditions.checkNotNull(name);
        mSaveDirectory = Preconditions.checkNotNull(saveDirectory);
        mSequentialDownload = sequentialDownload;
        // Speed limits are stored as given with no range check, unlike the clamped values in
        // Settings.
        mMaxDownloadingSpeed = maxDownloadingSpeed;
        mMaxUploadingSpeed = maxUploadingSpeed;
        mAdditionTimeStamp = additionTimeStamp;
        // A read-only view of the caller's set, so later changes to that set still show through.
        mFilesToDownload = Collections.unmodifiableSet(Preconditions.checkNotNull(filesToDownload));
    }

    public Torrent getTorrent() {
        return mTorrent;
    }

    public String getName() {
        return mName;
    }

    public File getSaveDirectory() {
        return mSaveDirectory;
    }

    public boolean isSequentialDownload() {
        return mSequentialDownload;
    }

    public int getMaxDownloadingSpeed() {
        return mMaxDownloadingSpeed;
    }

    public int getMaxUploadingSpeed() {
        return mMaxUploadingSpeed;
    }

    public long getAdditionTimeStamp() {
        return mAdditionTimeStamp;
    }

    public Set<Integer> getFilesToDownload() {
        return mFilesToDownload;
    }

    public long getSize() {
        long size = 0;
        if (mTorrent.isFromFile()) {
            List<Torrent.File> files = mTorrent.getFiles();
            // Each index selects one entry of the torrent's file list: with file sizes 100, 50 and
            // 30 and indexes {0, 2}, the size is 130. An index outside the list throws
            // IndexOutOfBoundsException from List.get.
            for (int index : mFilesToDownload) {
                size += files.get(index).getSize();
            }
        }
        // A magnet-only torrent has no file sizes, so its download reports 0 whatever indexes are
        // selected.
        return size;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TorrentDownload that = (TorrentDownload) o;

        if (mSequentialDownload != that.mSequentialDownload) return false;
        if (mMaxDownloadingSpeed != that.mMaxDownloadingSpeed) return false;
        if (mMaxUploadingSpeed != that.mMaxUploadingSpeed) return false;
        if (mAdditionTimeStamp != that.mAdditionTimeStamp) return false;
        // Delegates to Torrent.equals, which compares every field of the torrent, its file list
        // included.
        if (!mTorrent.equals(that.mTorrent)) return false;
        if (!mName.equals(that.mName)) return false;
        if (!mSaveDirectory.equals(that.mSaveDirectory)) return false;
        return mFilesToDownload.equals(that.mFilesToDownload);

    }

    @Override
    public int hashCode() {
        int result = mTorrent.hashCode();
        result = 31 * result + mName.hashCode();
        result = 31 * result + mSaveDirectory.hashCode();
        result = 31 * result + (mSequentialDownload ? 1 : 0);
        result = 31 * result + mMaxDownloadingSpeed;
        result = 31 * result + mMaxUploadingSpeed;
        // Folds the 64-bit timestamp into an int by XOR-ing its halves.
        result = 31 * result + (int) (mAdditionTimeStamp ^ (mAdditionTimeStamp >>> 32));
        result = 31 * result + mFilesToDownload.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "TorrentDownload{" +
                "mTorrent=" + mTorrent +
                ", mName='" + mName + '\'' +
                ", mSaveDirectory=" + mSaveDirectory +
                ", mSequentialDownload=" + mSequentialDownload +
                ", mMaxDownloadingSpeed=" + mMaxDownloadingSpeed +
                ", mMaxUploadingSpeed=" + mMaxUploadingSpeed +
                ", mAdditionTimeStamp=" + mAdditionTimeStamp +
                ", mFilesToDownload=" + mFilesToDownload +
                '}';
    }

}
