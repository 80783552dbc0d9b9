// Stand-in for jlibtorrent (not the real library): bencoding, metadata, resume data and hash checks are real;
// peers and the network are the engine's work and are not rebuilt, so nothing is fetched.
package com.frostwire.jlibtorrent;

import com.frostwire.jlibtorrent.alerts.Alert;
import com.frostwire.jlibtorrent.alerts.AlertType;
import com.frostwire.jlibtorrent.swig.add_torrent_params;
import com.frostwire.jlibtorrent.swig.session;
import com.frostwire.jlibtorrent.swig.torrent_handle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Owns a session and hands its alerts to the listeners whose types() name them.
 */
public class SessionManager {

    private final List<AlertListener> listeners = new CopyOnWriteArrayList<AlertListener>();
    private session session;

    public void addListener(AlertListener listener) {
        listeners.add(listener);
    }

    public void start() {
        session = new session(new session.alert_observer() {
            @Override
            public void on_alert(int type, torrent_handle handle, add_torrent_params params) {
                // Listeners see only the five alert types this stub posts; jlibtorrent also posts
                // many others, such as state-change and stats alerts.
                Alert<?> alert = Alert.create(AlertType.values()[type], new TorrentHandle(handle), params);
                for (AlertListener listener : listeners) {
                    if (wants(listener, alert.type())) {
                        listener.alert(alert);
                    }
                }
            }
        });
    }

    private static boolean wants(AlertListener listener, AlertType type) {
        int[] types = listener.types();
        if (types == null) {
            return true;
        }
        for (int t : types) {
            if (t == type.swig()) {
                return true;
            }
        }
        return false;
    }

    public session swig() {
        return session;
    }

    public TorrentHandle find(Sha1Hash infoHash) {
        torrent_handle th = session.find_torrent(infoHash.toHex());
        return th == null ? null : new TorrentHandle(th);
    }

    public void remove(TorrentHandle handle) {
        session.remove_torrent(handle.swig());
    }

    public void applySettings(SettingsPack settings) {
        session.apply_settings(settings.swig());
    }

    public SettingsPack settings() {
        return new SettingsPack(session.get_settings());
    }
}
