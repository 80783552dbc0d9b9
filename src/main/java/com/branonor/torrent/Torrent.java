/*
 * Immutable description of a torrent in one of two shapes, chosen by constructor: full metadata
 * from a file, with piece size and per-file piece ranges, or only an id, name and magnet link.
 * isFromFile tells the shapes apart, and every metadata accessor throws IllegalStateException for
 * the magnet-only shape, so callers must check it first. The nested File records one entry's
 * index, path, size and the inclusive piece range it covers, and the torrent derives its total
 * size and piece count from these entries. Equality and hashing cover all fields, the file list
 * included.
 */
package com.branonor.torrent;

import com.branonor.util.Preconditions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Torrent {

    private final String mId;
    /**
     * Fully qualified because the nested Torrent.File shadows java.io.File inside this class.
     */
    private final java.io.File mFile;
    private final String mMagnetLink;
    private final String mName;
    private final int mPieceSize;
    private final List<File> mFiles;

    public Torrent(String id, String name, java.io.File file, String magnetLink, int pieceSize, List<File> files) {
        // The id is lowercased, so ids that differ only in letter case produce equal torrents.
        mId = Preconditions.checkNotNull(id).toLowerCase();
        mName = Preconditions.checkNotNull(name);
        mFile = Preconditions.checkNotNull(file);
        mMagnetLink = Preconditions.checkNotNull(magnetLink);
        mPieceSize = Preconditions.checkPositive(pieceSize);
        // The list is wrapped as a read-only view, so later changes to the caller's list still
        // show through.
        mFiles = Collections.unmodifiableList(Preconditions.checkNotEmpty(files));
    }

    public Torrent(String id, String name, String magnetLink) {
        mId = Preconditions.checkNotNull(id).toLowerCase();
        mName = Preconditions.checkNotNull(name);
        // A null file marks the magnet-only shape; pieceSize 0 and an empty file list fill the
        // other fields so equals and hashCode still work.
        mFile = null;
        mMagnetLink = Preconditions.checkNotNull(magnetLink);
        mPieceSize = 0;
        mFiles = new ArrayList<>();
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public boolean isFromFile() {
        return mFile != null;
    }

    /**
     * Throws for magnet-only torrents rather than returning null.
     */
    public java.io.File getFile() {
        if (!isFromFile()) {
            throw new IllegalStateException("The torrent is not from a file.");
        }
        return mFile;
    }

    public String getMagnetLink() {
        return mMagnetLink;
    }

    public int getPieceCount() {
        if (!isFromFile()) {
            throw new IllegalStateException("The torrent is not from a file.");
        }
        int count = 0;
        // The count is the highest end piece plus one, not the sum of per-file counts, because
        // neighbouring files can share a piece: files covering 0..3 and 3..9 give 10.
        for (File file : mFiles) {
            count = Math.max(count, file.getEndPiece() + 1);
        }
        return count;
    }

    public int getPieceSize() {
        if (!isFromFile()) {
            throw new IllegalStateException("The torrent is not from a file.");
        }
        return mPieceSize;
    }

    public long getSize() {
        if (!isFromFile()) {
            throw new IllegalStateException("The torrent is not from a file.");
        }
        long size = 0;
        // Summed in a long so that totals above 2 GiB do not overflow.
        for (File file : mFiles) {
            size += file.getSize();
        }
        return size;
    }

    public List<File> getFiles() {
        if (!isFromFile()) {
            throw new IllegalStateException("The torrent is not from a file.");
        }
        return mFiles;
    }

    public int getFilesCount() {
        if (!isFromFile()) {
            throw new IllegalStateException("The torrent is not from a file.");
        }
        return mFiles.size();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Torrent torrent = (Torrent) o;

        if (mPieceSize != torrent.mPieceSize) return false;
        if (!mId.equals(torrent.mId)) return false;
        // A null-aware comparison: two magnet-only torrents match here because both files are
        // null.
        if (mFile != null ? !mFile.equals(torrent.mFile) : torrent.mFile != null) return false;
        if (!mMagnetLink.equals(torrent.mMagnetLink)) return false;
        if (!mName.equals(torrent.mName)) return false;
        return mFiles.equals(torrent.mFiles);

    }

    @Override
    public int hashCode() {
        int result = mId.hashCode();
        result = 31 * result + (mFile != null ? mFile.hashCode() : 0);
        result = 31 * result + mMagnetLink.hashCode();
        result = 31 * result + mName.hashCode();
        result = 31 * result + mPieceSize;
        // Uses the list's element-wise hash, which matches equals comparing the lists.
        result = 31 * result + mFiles.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "Torrent{" +
                "mId='" + mId + '\'' +
                ", mFile=" + (mFile != null ? mFile : "null") +
                ", mMagnetLink='" + mMagnetLink + '\'' +
                ", mName='" + mName + '\'' +
                ", mPieceSize=" + mPieceSize +
                ", mFiles=" + mFiles +
                '}';
    }


    public static class File {

        private final int mIndex;
        private final String mPath;
        private final long mSize;
        private final int mStartPiece;
        private final int mEndPiece;
        private final int mPieceCount;

        /**
         * Piece indexes are inclusive and the count is endPiece - startPiece + 1, so 2..4 gives 3;
         * an end before the start gives zero or less, which is passed to checkPositive.
         */
        public File(int index, String path, long size, int startPiece, int endPiece) {
            mIndex = Preconditions.checkNotNegative(index);
            mPath = Preconditions.checkNotNull(path);
            mSize = Preconditions.checkNotNegative(size);
            mStartPiece = Preconditions.checkNotNegative(startPiece);
            mEndPiece = Preconditions.checkNotNegative(endPiece);
            mPieceCount = Preconditions.checkPositive(endPiece - startPiece + 1);
        }

        public int getIndex() {
            return mIndex;
        }

        public String getPath() {
            return mPath;
        }

        public long getSize() {
            return mSize;
        }

        public int getStartPiece() {
            return mStartPiece;
        }

        public int getEndPiece() {
            return mEndPiece;
        }

        public int getPieceCount() {
            return mPieceCount;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            File file = (File) o;

            if (mIndex != file.mIndex) return false;
            if (mSize != file.mSize) return false;
            if (mStartPiece != file.mStartPiece) return false;
            if (mEndPiece != file.mEndPiece) return false;
            if (mPieceCount != file.mPieceCount) return false;
            return mPath.equals(file.mPath);

        }

        @Override
        public int hashCode() {
            int result = mIndex;
            result = 31 * result + mPath.hashCode();
            // Folds the 64-bit size into an int by XOR-ing its high and low halves, as
            // Long.hashCode does.
            result = 31 * result + (int) (mSize ^ (mSize >>> 32));
            result = 31 * result + mStartPiece;
            result = 31 * result + mEndPiece;
            result = 31 * result + mPieceCount;
            return result;
        }

        @Override
        public String toString() {
            return "File{" +
                    "mIndex=" + mIndex +
                    ", mPath='" + mPath + '\'' +
                    ", mSize=" + mSize +
                    ", mStartPiece=" + mStartPiece +
                    ", mEndPiece=" + mEndPiece +
                    ", mPieceCount=" + mPieceCount +
                    '}';
        }
    }

}
