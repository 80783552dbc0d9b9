// Stand-in for jlibtorrent (not the real library): bencoding, metadata, resume data and hash checks are real;
// peers and the network are the engine's work and are not rebuilt, so nothing is fetched.
package com.frostwire.jlibtorrent.swig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What a torrent is added with, and what its resume data holds.
 */
public class add_torrent_params {

    public static final long PAUSED = 1L << 4;
    public static final long AUTO_MANAGED = 1L << 5;
    public static final long SEQUENTIAL_DOWNLOAD = 1L << 9;

    torrent_info ti;
    String save_path = "";
    String name = "";
    String info_hash;
    List<String> trackers = new ArrayList<String>();
    long flags = PAUSED | AUTO_MANAGED;
    int[] file_priorities;
    boolean[] pieces;
    int download_limit = -1;
    int upload_limit = -1;
    long active_time;
    long seeding_time;

    public static add_torrent_params create_instance() {
        return new add_torrent_params();
    }

    public void set_ti(torrent_info ti) {
        this.ti = ti;
    }

    public void setSave_path(String savePath) {
        save_path = savePath;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void set_info_hash(String infoHash) {
        info_hash = infoHash;
    }

    public void add_tracker(String url) {
        trackers.add(url);
    }

    public static add_torrent_params read_resume_data(byte_vector data, error_code ec) {
        add_torrent_params params = create_instance();
        try {
            @SuppressWarnings("unchecked")
            Map<String, Object> resume = (Map<String, Object>) entry.bdecode(data).value();
            params.info_hash = torrent_info.hex((byte[]) resume.get("info-hash"));
            params.save_path = new String((byte[]) resume.get("save_path"), entry.UTF8);
            params.name = new String((byte[]) resume.get("name"), entry.UTF8);
            params.flags = (flag(resume, "paused") ? PAUSED : 0) | (flag(resume, "auto_managed") ? AUTO_MANAGED : 0)
                    | (flag(resume, "sequential_download") ? SEQUENTIAL_DOWNLOAD : 0);
            params.download_limit = ((Long) resume.get("download_rate_limit")).intValue();
            params.upload_limit = ((Long) resume.get("upload_rate_limit")).intValue();
            params.active_time = (Long) resume.get("active_time");
            params.seeding_time = (Long) resume.get("seeding_time");
            @SuppressWarnings("unchecked")
            List<Object> priorities = (List<Object>) resume.get("file_priority");
            params.file_priorities = new int[priorities.size()];
            for (int i = 0; i < priorities.size(); i++) {
                params.file_priorities[i] = ((Long) priorities.get(i)).intValue();
            }
            byte[] pieces = (byte[]) resume.get("pieces");
            params.pieces = new boolean[pieces.length];
            for (int i = 0; i < pieces.length; i++) {
                params.pieces[i] = (pieces[i] & 1) != 0;
            }
            for (Object tracker : (List<?>) resume.get("trackers")) {
                params.trackers.add(new String((byte[]) tracker, entry.UTF8));
            }
        } catch (RuntimeException e) {
            // Any missing or mistyped key fails the whole read here, while libtorrent's
            // read_resume_data leaves absent fields at their defaults.
            ec.set(1, "Invalid resume data: " + e);
            return create_instance();
        }
        return params;
    }

    public static entry write_resume_data(add_torrent_params params) {
        // Only these keys are written; libtorrent's write_resume_data also stores more, such as
        // known peers and, when available, the metadata.
        Map<String, Object> resume = new HashMap<String, Object>();
        resume.put("file-format", "libtorrent resume file");
        resume.put("info-hash", unhex(params.info_hash));
        resume.put("save_path", params.save_path);
        resume.put("name", params.name);
        resume.put("paused", (params.flags & PAUSED) != 0 ? 1L : 0L);
        resume.put("auto_managed", (params.flags & AUTO_MANAGED) != 0 ? 1L : 0L);
        resume.put("sequential_download", (params.flags & SEQUENTIAL_DOWNLOAD) != 0 ? 1L : 0L);
        resume.put("download_rate_limit", (long) params.download_limit);
        resume.put("upload_rate_limit", (long) params.upload_limit);
        resume.put("active_time", params.active_time);
        resume.put("seeding_time", params.seeding_time);
        List<Object> priorities = new ArrayList<Object>();
        if (params.file_priorities != null) {
            for (int priority : params.file_priorities) {
                priorities.add((long) priority);
            }
        }
        resume.put("file_priority", priorities);
        byte[] pieces = new byte[params.pieces == null ? 0 : params.pieces.length];
        for (int i = 0; i < pieces.length; i++) {
            pieces[i] = (byte) (params.pieces[i] ? 1 : 0);
        }
        resume.put("pieces", pieces);
        resume.put("trackers", new ArrayList<Object>(params.trackers));
        return new entry(resume);
    }

    private static boolean flag(Map<String, Object> resume, String key) {
        return Long.valueOf(1).equals(resume.get(key));
    }

    private static byte[] unhex(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
