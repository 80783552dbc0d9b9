// Stand-in for jlibtorrent (not the real library): bencoding, metadata, resume data and hash checks are real;
// peers and the network are the engine's work and are not rebuilt, so nothing is fetched.
package com.frostwire.jlibtorrent.swig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.util.Arrays;

/**
 * A torrent in a session: flags, file priorities, limits, save path, and the pieces found on disk
 * by hashing the data under the save path.
 */
public class torrent_handle {

    private final session session;
    private final add_torrent_params params;
    private torrent_status.state_t state;
    private boolean[] have;
    private boolean valid = true;
    private long activeMillis;
    private long seedingMillis;
    private long lastTick = System.currentTimeMillis();

    torrent_handle(session session, add_torrent_params params) {
        this.session = session;
        this.params = params;
        activeMillis = params.active_time * 1000;
        seedingMillis = params.seeding_time * 1000;
        if (params.ti == null) {
            state = torrent_status.state_t.downloading_metadata;
            have = new boolean[0];
        } else {
            int files = params.ti.num_files();
            int[] priorities = new int[files];
            Arrays.fill(priorities, 4);
            if (params.file_priorities != null) {
                System.arraycopy(params.file_priorities, 0, priorities, 0, Math.min(files, params.file_priorities.length));
            }
            params.file_priorities = priorities;
            have = new boolean[params.ti.num_pieces()];
            state = torrent_status.state_t.checking_resume_data;
        }
    }

    public String info_hash() {
        return params.info_hash;
    }

    /**
     * Only check() heeds this flag, and the other methods go on changing the params, whereas
     * libtorrent treats a handle as invalid once its torrent is removed.
     */
    void invalidate() {
        valid = false;
    }

    public torrent_info torrent_file_ptr() {
        return params.ti;
    }

    public torrent_flags_t flags() {
        synchronized (session) {
            return new torrent_flags_t(params.flags);
        }
    }

    /** Sets the given flags; the others stay as they are. */
    public void set_flags(torrent_flags_t flags) {
        change_flags(params.flags | flags.bits);
    }

    public void unset_flags(torrent_flags_t flags) {
        change_flags(params.flags & ~flags.bits);
    }

    private void change_flags(long flags) {
        synchronized (session) {
            tick();
            params.flags = flags;
            session.update_queue();
        }
    }

    void set_paused(boolean paused) {
        tick();
        params.flags = paused ? params.flags | add_torrent_params.PAUSED : params.flags & ~add_torrent_params.PAUSED;
    }

    boolean is_auto_managed() {
        return (params.flags & add_torrent_params.AUTO_MANAGED) != 0;
    }

    boolean is_checking() {
        return state == torrent_status.state_t.checking_files || state == torrent_status.state_t.checking_resume_data;
    }

    boolean is_done() {
        return state == torrent_status.state_t.finished || state == torrent_status.state_t.seeding;
    }

    public void file_priority(int index, int priority) {
        synchronized (session) {
            if (params.ti == null || index < 0 || index >= params.file_priorities.length) {
                return;
            }
            params.file_priorities[index] = priority;
            if (!is_checking() && params.ti != null) {
                update_state();
            }
        }
    }

    public int file_priority(int index) {
        synchronized (session) {
            return params.file_priorities[index];
        }
    }

    public void pause() {
        synchronized (session) {
            set_paused(true);
        }
    }

    /** Unpauses the torrent and looks for more pieces under its save path; pieces held stay held. */
    public void resume() {
        synchronized (session) {
            set_paused(false);
            session.update_queue();
            if (params.ti != null && !is_checking()) {
                params.pieces = have.clone();
            }
        }
        // This rehash of the save path belongs to the stub alone, because libtorrent's resume only
        // unpauses and gets further pieces from peers, not by rereading the disk.
        recheck();
    }

    public void set_download_limit(int limit) {
        synchronized (session) {
            // The limit is only stored and throttles nothing, because this stub moves no data,
            // unlike libtorrent, which applies the limit to the torrent's traffic.
            params.download_limit = limit;
        }
    }

    public void set_upload_limit(int limit) {
        synchronized (session) {
            params.upload_limit = limit;
        }
    }

    public int download_limit() {
        synchronized (session) {
            return params.download_limit;
        }
    }

    public int upload_limit() {
        synchronized (session) {
            return params.upload_limit;
        }
    }

    /** Moves the torrent's files that exist under the old save path to the new one. */
    public void move_storage(String savePath) throws IOException {
        // Files move at once here and a failure throws IOException, whereas libtorrent moves
        // storage in the background and reports the outcome with a storage-moved or
        // storage-moved-failed alert.
        synchronized (session) {
            if (params.ti != null) {
                for (int i = 0; i < params.ti.num_files(); i++) {
                    File source = new File(params.save_path, params.ti.file_path(i));
                    if (source.isFile()) {
                        move(source, new File(savePath, params.ti.file_path(i)));
                    }
                }
                if (params.ti.num_files() > 1 || params.ti.file_path(0).contains("/")) {
                    deleteEmpty(new File(params.save_path, params.ti.name()));
                }
            }
            params.save_path = savePath;
        }
    }

    private static void move(File source, File target) throws IOException {
        target.getParentFile().mkdirs();
        if (source.renameTo(target)) {
            return;
        }
        InputStream in = new FileInputStream(source);
        OutputStream out = new FileOutputStream(target);
        try {
            byte[] buffer = new byte[65536];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } finally {
            in.close();
            out.close();
        }
        if (!source.delete()) {
            throw new IOException("Can't delete " + source);
        }
    }

    private static void deleteEmpty(File directory) {
        File[] children = directory.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            deleteEmpty(child);
        }
        directory.delete();
    }

    /** Posts a save-resume-data alert carrying the current state. */
    public void save_resume_data() {
        synchronized (session) {
            session.post(session.SAVE_RESUME_DATA, this, resume_params());
        }
    }

    add_torrent_params resume_params() {
        tick();
        add_torrent_params copy = add_torrent_params.create_instance();
        copy.ti = params.ti;
        copy.save_path = params.save_path;
        copy.name = params.name;
        copy.info_hash = params.info_hash;
        copy.trackers.addAll(params.trackers);
        copy.flags = params.flags;
        copy.file_priorities = params.file_priorities == null ? null : params.file_priorities.clone();
        copy.pieces = have.clone();
        copy.download_limit = params.download_limit;
        copy.upload_limit = params.upload_limit;
        copy.active_time = activeMillis / 1000;
        copy.seeding_time = seedingMillis / 1000;
        return copy;
    }

    /** Hashes the data under the save path on the session's thread. */
    public void force_recheck() {
        synchronized (session) {
            params.pieces = null;
        }
        recheck();
    }

    /** Checks on the session's thread; pieces in params (from resume data or resume()) count as held. */
    void recheck() {
        synchronized (session) {
            if (params.ti == null) {
                return;
            }
            tick();
            state = torrent_status.state_t.checking_files;
        }
        session.execute(new Runnable() {
            @Override
            public void run() {
                check();
            }
        });
    }

    void check() {
        synchronized (session) {
            if (!valid || params.ti == null) {
                return;
            }
            boolean[] found = new boolean[params.ti.num_pieces()];
            for (int piece = 0; piece < found.length; piece++) {
                found[piece] = (params.pieces != null && piece < params.pieces.length && params.pieces[piece])
                        || hashMatches(piece);
            }
            params.pieces = null;
            have = found;
            state = torrent_status.state_t.downloading;
            update_state();
        }
    }

    private boolean hashMatches(int piece) {
        torrent_info ti = params.ti;
        long start = (long) piece * ti.piece_length();
        byte[] data = new byte[ti.piece_size(piece)];
        try {
            for (int i = 0; i < ti.num_files(); i++) {
                long from = Math.max(start, ti.file_offset(i));
                long to = Math.min(start + data.length, ti.file_offset(i) + ti.file_size(i));
                if (from >= to) {
                    continue;
                }
                File file = new File(params.save_path, ti.file_path(i));
                if (file.length() < ti.file_size(i)) {
                    return false;
                }
                RandomAccessFile in = new RandomAccessFile(file, "r");
                try {
                    in.seek(from - ti.file_offset(i));
                    in.readFully(data, (int) (from - start), (int) (to - from));
                } finally {
                    in.close();
                }
            }
            return Arrays.equals(MessageDigest.getInstance("SHA-1").digest(data), ti.hash_for_piece(piece));
        } catch (Exception e) {
            return false;
        }
    }

    /** Sets finished or seeding from the pieces held and posts torrent-finished on reaching it. */
    private void update_state() {
        boolean wasDone = is_done();
        boolean[] wanted = wanted_pieces();
        boolean all = true;
        boolean allWanted = true;
        for (int piece = 0; piece < have.length; piece++) {
            all &= have[piece];
            allWanted &= have[piece] || !wanted[piece];
        }
        tick();
        state = all ? torrent_status.state_t.seeding
                : allWanted ? torrent_status.state_t.finished : torrent_status.state_t.downloading;
        if (is_done() && !wasDone) {
            session.post(session.TORRENT_FINISHED, this, null);
        }
        session.update_queue();
    }

    private boolean[] wanted_pieces() {
        torrent_info ti = params.ti;
        boolean[] wanted = new boolean[ti.num_pieces()];
        for (int i = 0; i < ti.num_files(); i++) {
            if (params.file_priorities[i] > 0 && ti.file_size(i) > 0) {
                int first = (int) (ti.file_offset(i) / ti.piece_length());
                int last = (int) ((ti.file_offset(i) + ti.file_size(i) - 1) / ti.piece_length());
                Arrays.fill(wanted, first, last + 1, true);
            }
        }
        return wanted;
    }

    /** The bytes of each file that lie in pieces held. */
    public long[] file_progress() {
        synchronized (session) {
            torrent_info ti = params.ti;
            if (ti == null) {
                return new long[0];
            }
            long[] progress = new long[ti.num_files()];
            for (int i = 0; i < progress.length; i++) {
                long fileStart = ti.file_offset(i);
                long fileEnd = fileStart + ti.file_size(i);
                for (int piece = (int) (fileStart / ti.piece_length()); piece < have.length
                        && (long) piece * ti.piece_length() < fileEnd; piece++) {
                    if (have[piece]) {
                        long pieceStart = (long) piece * ti.piece_length();
                        progress[i] += Math.min(fileEnd, pieceStart + ti.piece_size(piece)) - Math.max(fileStart, pieceStart);
                    }
                }
            }
            return progress;
        }
    }

    public torrent_status status(boolean withPieces) {
        synchronized (session) {
            tick();
            long done = 0;
            for (int piece = 0; piece < have.length; piece++) {
                done += have[piece] ? params.ti.piece_size(piece) : 0;
            }
            long wanted = 0;
            long wantedDone = 0;
            long[] progress = file_progress();
            for (int i = 0; i < progress.length; i++) {
                if (params.file_priorities[i] > 0) {
                    wanted += params.ti.file_size(i);
                    wantedDone += progress[i];
                }
            }
            return new torrent_status(state, params.flags, withPieces ? have.clone() : null, done, wanted,
                    wantedDone, activeMillis / 1000, seedingMillis / 1000);
        }
    }

    private void tick() {
        long now = System.currentTimeMillis();
        if ((params.flags & add_torrent_params.PAUSED) == 0) {
            activeMillis += now - lastTick;
            if (state == torrent_status.state_t.seeding) {
                seedingMillis += now - lastTick;
            }
        }
        lastTick = now;
    }
}
