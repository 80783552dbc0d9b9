/*
 * Storage contract for TorrentDownload entries keyed by torrent id, plus a separate paused flag
 * per id; the Realm implementation throws RepositoryOperationException on a duplicate add or a
 * missing id.
 */
package com.branonor.torrent.repository;

import com.branonor.torrent.TorrentDownload;

import java.util.Set;

public interface TorrentDownloadRepository {
    void add(TorrentDownload download) throws RepositoryOperationException;
    boolean contains(String torrentId);
    TorrentDownload get(String torrentId) throws RepositoryOperationException;
    Set<TorrentDownload> getAll() throws RepositoryOperationException;
    void update(TorrentDownload download) throws RepositoryOperationException;
    void remove(String torrentId) throws RepositoryOperationException;

    void markPaused(String torrentId, boolean paused);
    boolean isPaused(String torrentId);
}
