package com.branonor.torrent.downloader;

import java.util.Collections;
import java.util.List;

/**
 * Contains the information about the session and statuses of all torrents added to this session.
 */
public class SessionStatus {

    private final List<TorrentStatus> torrentStatuses;

    /**
     * Creates new {@link SessionStatus}.
     * @param torrentStatuses The list of statuses of torrents added to a session.
     */
    public SessionStatus(List<TorrentStatus> torrentStatuses) {
        // The list is wrapped, not copied: callers cannot modify it through this object, but
        // changes to the passed list still show through.
        this.torrentStatuses = Collections.unmodifiableList(torrentStatuses);
    }

    /**
     * Returns statuses of torrents added to a session.
     * @return The statuses of torrents added to a session.
     */
    public List<TorrentStatus> getTorrentStatuses() {
        return torrentStatuses;
    }
}
