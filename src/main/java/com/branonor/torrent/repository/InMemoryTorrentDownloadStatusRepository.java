/*
 * Keeps TorrentStatus snapshots in an in-memory HashSet, one per torrent id. The set compares
 * whole snapshots, so add enforces the one-per-id rule by scanning for the id first, and every
 * lookup is a linear scan. update replaces the stored snapshot with one that takes the new values
 * but extends the old speed history, giving a rolling window of samples.
 */
package com.branonor.torrent.repository;

import com.branonor.torrent.downloader.TorrentStatus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class InMemoryTorrentDownloadStatusRepository implements TorrentDownloadStatusRepository {
    /**
     * Identity in this set is the field-by-field equals of TorrentStatus, not the torrent id.
     */
    private Set<TorrentStatus> mStatuses;

    public InMemoryTorrentDownloadStatusRepository() {
        mStatuses = new HashSet<>();
    }

    @Override
    public void add(TorrentStatus status) throws RepositoryOperationException {
        String torrentId = status.getTorrentId();
        if (contains(torrentId)) {
            throw new RepositoryOperationException("The status with torrent id = " +
                                                   torrentId +
                                                   " is already exists.");
        }

        mStatuses.add(status);
    }

    @Override
    public boolean contains(String torrentId) {
        for (TorrentStatus status : mStatuses) {
            if (status.getTorrentId().equals(torrentId)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public TorrentStatus get(String torrentId) throws RepositoryOperationException {
        for (TorrentStatus status : mStatuses) {
            if (status.getTorrentId().equals(torrentId)) {
                return status;
            }
        }

        throw new RepositoryOperationException("No status with torrent id = " + torrentId);
    }

    @Override
    public Set<TorrentStatus> getAll() {
        // Returns a copy, so adding to or removing from the result leaves the repository
        // untouched.
        return new HashSet<>(mStatuses);
    }

    @Override
    public void update(TorrentStatus status) throws RepositoryOperationException {
        String torrentId = status.getTorrentId();
        if (!contains(torrentId)) {
            throw new RepositoryOperationException("The status with torrent id" + torrentId +
                                                   " doesn't exist.");
        }

        TorrentStatus prevStatus = get(torrentId);
        List<Integer> speedHistory = new ArrayList<>(prevStatus.getDownloadingSpeedHistory());
        // Appends the incoming snapshot's average speed, which for a snapshot built from one
        // reading is that reading: old history [100, 200] and new reading 300 give [100, 200,
        // 300].
        speedHistory.add(status.getDownloadingSpeed());
        // Keep at most the last 10 speed samples
        if (speedHistory.size() == 11) {
            // Dropping index 0 removes the oldest sample, so with ten stored, the eleventh append
            // pushes out the first.
            speedHistory.remove(0);
        }

        TorrentStatus updatedStatus =
                new TorrentStatus(torrentId, status.getState(), status.getProgress(),
                                  speedHistory, status.getUploadingSpeed(),
                                  status.getDownloadedBytes(), status.getUploadedBytes(),
                                  status.getDownloadedBytesPerFile(),
                                  status.getPiecesAvailability(), status.getRemainingTime(),
                                  status.getLeechersCount(), status.getSeedersCount(),
                                  status.getActiveTime(), status.getSeedingTime());
        // Removing first matters when the new snapshot equals the old one: adding first would do
        // nothing, and the removal would then leave no entry for the id.
        mStatuses.remove(prevStatus);
        mStatuses.add(updatedStatus);
    }

    @Override
    public void remove(String torrentId) throws RepositoryOperationException {
        if (!contains(torrentId)) {
            throw new RepositoryOperationException("The status with torrent id" + torrentId +
                                                   " doesn't exist.");
        }

        TorrentStatus status = get(torrentId);
        mStatuses.remove(status);
    }
}
