// Stand-in for jlibtorrent (not the real library): bencoding, metadata, resume data and hash checks are real;
// peers and the network are the engine's work and are not rebuilt, so nothing is fetched.
package com.frostwire.jlibtorrent.swig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The torrents of a session in queue order, its settings, and one thread that checks data and
 * delivers alerts in the order they were posted.
 */
public class session {

    public static final int SAVE_RESUME_DATA = 0;
    public static final int METADATA_RECEIVED = 1;
    public static final int FILE_ERROR = 2;
    public static final int TORRENT_ERROR = 3;
    public static final int TORRENT_FINISHED = 4;

    /** Receives the alerts a session posts, on the session's thread. */
    public interface alert_observer {
        void on_alert(int type, torrent_handle handle, add_torrent_params params);
    }

    private final Map<String, torrent_handle> torrents = new LinkedHashMap<String, torrent_handle>();
    private final settings_pack settings = new settings_pack();
    private final ExecutorService thread = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "session");
            thread.setDaemon(true);
            return thread;
        }
    });
    private final alert_observer observer;

    public session(alert_observer observer) {
        this.observer = observer;
        settings.set_int(settings_pack.int_types.active_limit.swigValue(), 500);
        settings.set_int(settings_pack.int_types.active_downloads.swigValue(), 3);
        settings.set_int(settings_pack.int_types.active_seeds.swigValue(), 5);
    }

    public synchronized torrent_handle add_torrent(add_torrent_params params, error_code ec) {
        if (params.ti != null) {
            if (params.info_hash != null && !params.info_hash.equals(params.ti.info_hash())) {
                ec.set(2, "The resume data is for another torrent.");
                return null;
            }
            params.info_hash = params.ti.info_hash();
            if (params.name.isEmpty()) {
                params.name = params.ti.name();
            }
        }
        if (params.info_hash == null) {
            ec.set(3, "No torrent info and no info-hash.");
            return null;
        }
        if (torrents.containsKey(params.info_hash)) {
            // Always an error here; libtorrent returns the existing handle with an error only when
            // the duplicate_is_error flag is set.
            ec.set(4, "The torrent is already in the session.");
            return torrents.get(params.info_hash);
        }
        torrent_handle handle = new torrent_handle(this, params);
        torrents.put(params.info_hash, handle);
        handle.recheck();
        update_queue();
        return handle;
    }

    public synchronized torrent_handle_vector get_torrents() {
        return new torrent_handle_vector(new ArrayList<torrent_handle>(torrents.values()));
    }

    public synchronized torrent_handle find_torrent(String infoHash) {
        return torrents.get(infoHash);
    }

    public synchronized void remove_torrent(torrent_handle handle) {
        // No alert is posted on removal, unlike libtorrent, which posts a torrent_removed_alert.
        if (torrents.remove(handle.info_hash()) != null) {
            handle.invalidate();
            update_queue();
        }
    }

    public synchronized void apply_settings(settings_pack pack) {
        settings.values.putAll(pack.values);
        update_queue();
    }

    /** A copy of every setting the session holds. */
    public synchronized settings_pack get_settings() {
        settings_pack copy = new settings_pack();
        copy.values.putAll(settings.values);
        return copy;
    }

    /**
     * Lets auto-managed torrents run in queue order within the active limits and pauses the rest.
     */
    synchronized void update_queue() {
        int limit = settings.get_int(settings_pack.int_types.active_limit.swigValue());
        int downloadLimit = settings.get_int(settings_pack.int_types.active_downloads.swigValue());
        int seedLimit = settings.get_int(settings_pack.int_types.active_seeds.swigValue());
        int active = 0;
        int downloads = 0;
        int seeds = 0;
        for (torrent_handle handle : torrents.values()) {
            if (!handle.is_auto_managed() || handle.is_checking()) {
                continue;
            }
            boolean seed = handle.is_done();
            // A limit of -1 stops every torrent here, while libtorrent reads -1 in these settings
            // as unlimited.
            boolean run = active < limit && (seed ? seeds < seedLimit : downloads < downloadLimit);
            handle.set_paused(!run);
            if (run) {
                active++;
                downloads += seed ? 0 : 1;
                seeds += seed ? 1 : 0;
            }
        }
    }

    void post(final int type, final torrent_handle handle, final add_torrent_params params) {
        execute(new Runnable() {
            @Override
            public void run() {
                observer.on_alert(type, handle, params);
            }
        });
    }

    void execute(Runnable task) {
        thread.execute(task);
    }
}
