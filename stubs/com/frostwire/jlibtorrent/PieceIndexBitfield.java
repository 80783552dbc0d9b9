// Stand-in for jlibtorrent (not the real library): bencoding, metadata, resume data and hash checks are real;
// peers and the network are the engine's work and are not rebuilt, so nothing is fetched.
package com.frostwire.jlibtorrent;

public class PieceIndexBitfield {

    private final boolean[] bits;

    PieceIndexBitfield(boolean[] bits) {
        this.bits = bits == null ? new boolean[0] : bits;
    }

    public boolean getBit(int index) {
        return bits[index];
    }
}
