// Stand-in for jlibtorrent (not the real library): bencoding, metadata, resume data and hash checks are real;
// peers and the network are the engine's work and are not rebuilt, so nothing is fetched.
package com.frostwire.jlibtorrent;

import com.frostwire.jlibtorrent.swig.entry;

public class Entry {

    private final entry e;

    public Entry(entry e) {
        this.e = e;
    }

    public byte[] bencode() {
        return e.bencode().bytes();
    }
}
