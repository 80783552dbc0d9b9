// Stand-in for jlibtorrent (not the real library): bencoding, metadata, resume data and hash checks are real;
// peers and the network are the engine's work and are not rebuilt, so nothing is fetched.
package com.frostwire.jlibtorrent;

/**
 * A range of a piece.
 */
public class PeerRequest {

    private final int piece;
    private final int start;
    private final int length;

    PeerRequest(int piece, int start, int length) {
        this.piece = piece;
        this.start = start;
        this.length = length;
    }

    public int piece() {
        return piece;
    }

    public int start() {
        return start;
    }

    public int length() {
        return length;
    }
}
