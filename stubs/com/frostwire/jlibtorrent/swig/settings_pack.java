// Stand-in for jlibtorrent (not the real library): bencoding, metadata, resume data and hash checks are real;
// peers and the network are the engine's work and are not rebuilt, so nothing is fetched.
package com.frostwire.jlibtorrent.swig;

import java.util.HashMap;
import java.util.Map;

/**
 * Session settings by name; a pack holds only what was set on it.
 */
public class settings_pack {

    /**
     * Each swigValue here is the declaration order added to 0, 0x4000 or 0x8000, so it does not
     * match libtorrent's number for that setting, because libtorrent's lists start with other
     * settings.
     */
    public enum string_types {
        proxy_hostname, proxy_username, proxy_password;

        public int swigValue() {
            return ordinal();
        }
    }

    public enum int_types {
        download_rate_limit, upload_rate_limit, active_limit, active_downloads, active_seeds, proxy_type, proxy_port;

        public int swigValue() {
            return 0x4000 + ordinal();
        }
    }

    public enum bool_types {
        proxy_peer_connections;

        public int swigValue() {
            return 0x8000 + ordinal();
        }
    }

    public enum proxy_type_t {
        none, socks4, socks5, socks5_pw, http, http_pw;

        public int swigValue() {
            return ordinal();
        }
    }

    final Map<Integer, Object> values = new HashMap<Integer, Object>();

    public void set_int(int name, int value) {
        values.put(name, value);
    }

    public void set_str(int name, String value) {
        values.put(name, value);
    }

    public void set_bool(int name, boolean value) {
        values.put(name, value);
    }

    public int get_int(int name) {
        Object value = values.get(name);
        return value == null ? 0 : (Integer) value;
    }

    public String get_str(int name) {
        Object value = values.get(name);
        return value == null ? "" : (String) value;
    }

    public boolean get_bool(int name) {
        return Boolean.TRUE.equals(values.get(name));
    }
}
