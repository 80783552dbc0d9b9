// Stand-in for jlibtorrent (not the real library): bencoding, metadata, resume data and hash checks are real;
// peers and the network are the engine's work and are not rebuilt, so nothing is fetched.
package com.frostwire.jlibtorrent;

import com.frostwire.jlibtorrent.swig.add_torrent_params;
import com.frostwire.jlibtorrent.swig.torrent_flags_t;

public final class TorrentFlags {

    /**
     * Only three of jlibtorrent's many torrent flags exist here.
     */
    public static final torrent_flags_t PAUSED = new torrent_flags_t(add_torrent_params.PAUSED);
    public static final torrent_flags_t AUTO_MANAGED = new torrent_flags_t(add_torrent_params.AUTO_MANAGED);
    public static final torrent_flags_t SEQUENTIAL_DOWNLOAD = new torrent_flags_t(add_torrent_params.SEQUENTIAL_DOWNLOAD);

    private TorrentFlags() {
    }
}
