// Stand-in for jlibtorrent (not the real library): bencoding, metadata, resume data and hash checks are real;
// peers and the network are the engine's work and are not rebuilt, so nothing is fetched.
package com.frostwire.jlibtorrent;

import com.frostwire.jlibtorrent.swig.torrent_flags_t;
import com.frostwire.jlibtorrent.swig.torrent_status;

public class TorrentStatus {

    public enum State {
        CHECKING_FILES, DOWNLOADING_METADATA, DOWNLOADING, FINISHED, SEEDING, ALLOCATING, CHECKING_RESUME_DATA
    }

    private final torrent_status ts;

    public TorrentStatus(torrent_status ts) {
        this.ts = ts;
    }

    public torrent_status swig() {
        return ts;
    }

    public State state() {
        return State.values()[ts.getState().ordinal()];
    }

    public torrent_flags_t flags() {
        return ts.getFlags();
    }

    public PieceIndexBitfield pieces() {
        return new PieceIndexBitfield(ts.getPieces());
    }

    public float progress() {
        if (state() == State.DOWNLOADING_METADATA || ts.getTotal_wanted() == 0) {
            return state() == State.FINISHED || state() == State.SEEDING ? 1f : 0f;
        }
        return (float) ts.getTotal_wanted_done() / ts.getTotal_wanted();
    }

    /** Always 0: with no peers nothing is transferred. */
    public int downloadRate() {
        return 0;
    }

    public int uploadRate() {
        return 0;
    }

    /**
     * Fixed at 0 here; jlibtorrent reports bytes uploaded across all sessions, carried over by
     * resume data.
     */
    public long allTimeUpload() {
        return 0;
    }

    /**
     * Also fixed at 0, where jlibtorrent counts connected peers and seeds.
     */
    public int numPeers() {
        return 0;
    }

    public int numSeeds() {
        return 0;
    }

    public long totalDone() {
        return ts.getTotal_done();
    }

    public long totalWanted() {
        return ts.getTotal_wanted();
    }

    public long totalWantedDone() {
        return ts.getTotal_wanted_done();
    }
}
