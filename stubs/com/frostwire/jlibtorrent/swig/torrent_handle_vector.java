// Stand-in for jlibtorrent (not the real library): bencoding, metadata, resume data and hash checks are real;
// peers and the network are the engine's work and are not rebuilt, so nothing is fetched.
package com.frostwire.jlibtorrent.swig;

import java.util.ArrayList;
import java.util.List;

public class torrent_handle_vector {

    private final List<torrent_handle> handles;

    torrent_handle_vector(List<torrent_handle> handles) {
        // A read-only copy, while jlibtorrent's SWIG vector also lets elements be added, set and
        // cleared.
        this.handles = new ArrayList<torrent_handle>(handles);
    }

    public long size() {
        return handles.size();
    }

    public torrent_handle get(int i) {
        return handles.get(i);
    }
}
