/*
 * Shows the files tab of the add-torrent screen: a file chooser when the torrent came from a file,
 * otherwise a message view. getView inflates and binds the layout once and caches the root, while
 * updateTab stores the latest torrent and status. Both end in updateVisibility, so they can be
 * called in either order, and the right view appears once both have run. Selection changes from
 * the chooser are passed on unchanged to the Listener given at construction.
 */
package com.branonor.ui.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.branonor.R;
import com.branonor.torrent.TorrentDownload;
import com.branonor.torrent.downloader.TorrentStatus;

import java.util.Set;

public class FilesTab implements InTorrentFileChooserView.OnSelectionChangedListener, Tab {

    /**
     * Receives every selection change forwarded from the chooser.
     */
    private Listener listener;

    @BindView(R.id.file_chooser)
    InTorrentFileChooserView mFileChooserView;
    @BindView(R.id.file_in_magnet_link_message)
    View mMessageView;

    private View rootView;
    private TorrentDownload torrent;
    private TorrentStatus status;


    public FilesTab(Listener listener) {
        this.listener = listener;
    }

    @Override
    public int getTitleResourceId() {
        return R.string.label_files;
    }

    @Override
    public View getView(ViewGroup container) {
        // The view is built only on the first call; later calls reuse the cached root, so binding
        // and listener setup run once.
        if (rootView == null) {
            View view = LayoutInflater.from(container.getContext())
                    .inflate(R.layout.screen_add_torrent_tab_fles, container, false);
            ButterKnife.bind(this, view);

            mFileChooserView.setOnSelectionChangedListener(this);
            // Both views start hidden, so nothing shows until updateVisibility knows where the
            // torrent came from.
            mFileChooserView.setVisibility(View.GONE);
            mMessageView.setVisibility(View.GONE);

            this.rootView = view;
        }

        updateVisibility();
        return rootView;
    }

    @Override
    public void updateTab(TorrentDownload torrent, TorrentStatus status) {
        this.torrent = torrent;
        this.status = status;
        updateVisibility();
    }

    private void updateVisibility() {
        // Returns quietly until the view exists and updateTab has supplied a torrent.
        if (rootView == null || torrent == null) {
            return;
        }

        // Only torrents marked as from a file get the chooser, and only then is it fed the latest
        // data; the message covers every other case.
        if (torrent.getTorrent().isFromFile()) {
            mFileChooserView.setVisibility(View.VISIBLE);
            mFileChooserView.update(torrent, status);

            mMessageView.setVisibility(View.GONE);
        } else {
            mFileChooserView.setVisibility(View.GONE);
            mMessageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSelectionChanged(Set<Integer> selectedFiles) {
        listener.onSelectionChanged(selectedFiles);
    }


    public interface Listener {
        void onSelectionChanged(Set<Integer> selectedFiles);
    }
}
