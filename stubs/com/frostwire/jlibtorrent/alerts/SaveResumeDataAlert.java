// Stand-in for jlibtorrent (not the real library): bencoding, metadata, resume data and hash checks are real;
// peers and the network are the engine's work and are not rebuilt, so nothing is fetched.
package com.frostwire.jlibtorrent.alerts;

import com.frostwire.jlibtorrent.AddTorrentParams;
import com.frostwire.jlibtorrent.TorrentHandle;

public class SaveResumeDataAlert extends Alert<Object> {

    private final AddTorrentParams params;

    SaveResumeDataAlert(TorrentHandle handle, AddTorrentParams params) {
        super(AlertType.SAVE_RESUME_DATA, handle);
        this.params = params;
    }

    /** The torrent's state when the resume data was asked for. */
    public AddTorrentParams params() {
        return params;
    }
}
