/*
 * Shows the piece count, the piece size and a mosaic of piece availability for one torrent
 * download. updateTab stores the download and status, and getView inflates the layout once.
 * updateViews draws only when the view, the download and the status all exist, so either call can
 * come first. The piece totals come from the torrent, while progress and availability come from
 * the status.
 */
package com.branonor.ui.screen.torrentinfo.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.branonor.R;
import com.branonor.torrent.Torrent;
import com.branonor.torrent.TorrentDownload;
import com.branonor.torrent.downloader.TorrentStatus;
import com.branonor.ui.view.MosaicView;
import com.branonor.ui.view.Tab;
import com.branonor.util.Formatting;

class PiecesTab implements Tab {

    @BindView(R.id.pieces)
    TextView mPiecesView;
    @BindView(R.id.piece_size)
    TextView mPieceSizeView;
    @BindView(R.id.pieces_map)
    MosaicView mPiecesMap;

    private View view;

    private TorrentDownload download;
    private TorrentStatus status;

    @Override
    public int getTitleResourceId() {
        return R.string.screen_torrent_info_tab_pieces_title;
    }

    @Override
    public View getView(ViewGroup container) {
        if (view == null) {
            view = LayoutInflater.from(container.getContext()).inflate(R.layout.screen_torrent_info_tab_pieces, container, false);
            ButterKnife.bind(this, view);
        }
        updateViews();
        return view;
    }

    @Override
    public void updateTab(TorrentDownload download, TorrentStatus status) {
        this.download = download;
        this.status = status;
        updateViews();
    }

    private void updateViews() {
        if (view != null && download != null && status != null) {
            Context context = view.getContext();
            Torrent torrent = download.getTorrent();
            // These stay 0 for torrents not built from a file. For example, 12 downloaded pieces
            // pass (12, 0) to the pieces format, and the size is formatted as 0 bytes.
            long pieceSize = 0;
            int piecesCount = 0;
            if (torrent.isFromFile()) {
                piecesCount = torrent.getPieceCount();
                pieceSize = torrent.getPieceSize();
            }
            // The downloaded/total pair is formatted first, then inserted as one argument into the
            // outer pieces label.
            String piecesText = context.getString(R.string.screen_torrent_info_tab_pieces_pieces_format, status.getDownloadedPiecesCount(), piecesCount);
            mPiecesView.setText(context.getString(R.string.screen_torrent_info_tab_pieces_pieces, piecesText));
            mPieceSizeView.setText(context.getString(R.string.screen_torrent_info_tab_pieces_piece_size, Formatting.formatBytes(pieceSize, context)));
            // The availability from the status becomes the mosaic's cells on every refresh.
            mPiecesMap.setCells(status.getPiecesAvailability());
        }
    }

}
