// Stand-in for jlibtorrent (not the real library): bencoding, metadata, resume data and hash checks are real;
// peers and the network are the engine's work and are not rebuilt, so nothing is fetched.
package com.frostwire.jlibtorrent;

import com.frostwire.jlibtorrent.swig.byte_vector;

public final class Vectors {

    private Vectors() {
    }

    public static byte_vector bytes2byte_vector(byte[] bytes) {
        return new byte_vector(bytes.clone());
    }
}
