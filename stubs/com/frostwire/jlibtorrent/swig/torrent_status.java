// Stand-in for jlibtorrent (not the real library): bencoding, metadata, resume data and hash checks are real;
// peers and the network are the engine's work and are not rebuilt, so nothing is fetched.
package com.frostwire.jlibtorrent.swig;

/**
 * A snapshot of a torrent's state. With no peers, rates, peers and uploads stay at zero.
 */
public class torrent_status {

    public enum state_t {
        checking_files, downloading_metadata, downloading, finished, seeding, allocating, checking_resume_data
    }

    final state_t state;
    final long flags;
    final boolean[] pieces;
    final long totalDone;
    final long totalWanted;
    final long totalWantedDone;
    final long activeDuration;
    final long seedingDuration;

    torrent_status(state_t state, long flags, boolean[] pieces, long totalDone, long totalWanted,
                   long totalWantedDone, long activeDuration, long seedingDuration) {
        this.state = state;
        this.flags = flags;
        this.pieces = pieces;
        this.totalDone = totalDone;
        this.totalWanted = totalWanted;
        this.totalWantedDone = totalWantedDone;
        this.activeDuration = activeDuration;
        this.seedingDuration = seedingDuration;
    }

    public state_t getState() {
        return state;
    }

    public torrent_flags_t getFlags() {
        return new torrent_flags_t(flags);
    }

    /** The pieces held, or null when the status was taken without them. */
    public boolean[] getPieces() {
        // libtorrent returns a piece bitfield here, which is empty rather than null when pieces
        // were not asked for.
        return pieces;
    }

    public long getTotal_done() {
        return totalDone;
    }

    public long getTotal_wanted() {
        return totalWanted;
    }

    public long getTotal_wanted_done() {
        return totalWantedDone;
    }

    /** Seconds the torrent has been active (not paused). */
    public long get_active_duration() {
        return activeDuration;
    }

    /** Seconds the torrent has been seeding. */
    public long get_seeding_duration() {
        return seedingDuration;
    }
}
