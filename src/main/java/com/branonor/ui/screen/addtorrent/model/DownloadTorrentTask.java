/*
 * Downloads the file at a URL into a given directory on a background thread, then reports the
 * resulting File or a failure to a Callback. doInBackground runs downloadFile, which names the
 * file from the URL and streams it to disk. onPostExecute then passes the result to notifyResult
 * on the main thread. A null result is the only failure signal, and cancellation suppresses both
 * callbacks.
 */
package com.branonor.ui.screen.addtorrent.model;

import android.os.AsyncTask;

import com.branonor.util.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class DownloadTorrentTask extends AsyncTask<Void, Void, File> {

    private final Logger logger = new Logger(this);

    private final String url;

    private final File directory;

    private final Callback callback;

    DownloadTorrentTask(String url, File directory, Callback callback) {
        this.url = url;
        this.directory = directory;
        this.callback = callback;
    }

    @Override
    protected File doInBackground(Void... params) {
        return downloadFile(params);
    }

    @Override
    protected void onPostExecute(File file) {
        notifyResult(file);
    }

    /**
     * Any exception, such as a malformed URL or an unwritable directory, is logged and turned into
     * null. The finally block disconnects and closes both streams on every path.
     */
    protected File downloadFile(Void... params) {
        HttpURLConnection httpConnection = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            URL url = new URL(this.url);
            httpConnection = (HttpURLConnection) url.openConnection();
            httpConnection.connect();
            String urlString = url.toString();
            // Takes everything after the last slash, so a URL ending in /a/b.torrent gives
            // b.torrent.
            String filename = urlString.substring(urlString.lastIndexOf("/") + 1, urlString.length());
            // With a query string, use the "title=" value as the file name if present, otherwise the path part
            if (filename.contains("?")) {
                String[] parts = filename.split("\\?");
                // For get?id=5&title=foo, parts[1] is id=5&title=foo and the name becomes
                // foo.torrent, keeping everything after title= including any later parameters; for
                // get?id=5 the name is just get.
                filename = parts[1].contains("title=") ?
                        parts[1].substring(parts[1].indexOf("title=") + "title=".length(), parts[1].length()) + ".torrent" :
                        parts[0];
            }
            File file = new File(directory.getPath(), filename);
            in = new BufferedInputStream(url.openStream(), 8192);
            out = new BufferedOutputStream(new FileOutputStream(file));
            byte[] data = new byte[1024];
            int count;
            // A cancel is noticed only between 1024-byte chunks, and the method still returns the
            // partly written file.
            while ((count = in.read(data)) != -1 && !isCancelled()) {
                out.write(data, 0, count);
            }
            return file;
        } catch (Exception e) {
            logger.w(e);
            return null;
        } finally {
            if (httpConnection != null) {
                httpConnection.disconnect();
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    logger.w(e);
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    logger.w(e);
                }
            }
        }
    }

    protected void notifyResult(File file) {
        // Neither callback fires once the task is cancelled, so a cancelled download reports
        // nothing.
        if (!isCancelled()) {
            if (file != null) {
                callback.onSuccess(file);
            } else {
                callback.onError();
            }
        }
    }

    public interface Callback {

        void onSuccess(File file);

        void onError();
    }
}
