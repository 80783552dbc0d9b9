// Stand-in for jlibtorrent (not the real library): bencoding, metadata, resume data and hash checks are real;
// peers and the network are the engine's work and are not rebuilt, so nothing is fetched.
package com.frostwire.jlibtorrent.alerts;

/**
 * The alert types a session posts; swig() is the ordinal.
 */
public enum AlertType {
    SAVE_RESUME_DATA, METADATA_RECEIVED, FILE_ERROR, TORRENT_ERROR, TORRENT_FINISHED;

    /**
     * jlibtorrent returns libtorrent's own alert ids instead.
     */
    public int swig() {
        return ordinal();
    }
}
