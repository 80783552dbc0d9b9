/*
 * Builds the torrent info screen's four tabs inside a ViewPager and routes their events outward.
 * The constructor binds the pager, creates the tabs with itself as their callback and hands them
 * to one TabsAdapter. Every tab event passes through a ListenerWrapper, so events before
 * setListener or after clearListener are dropped. Callers push data through updateDownload and
 * updateStatus, which each reach a different subset of the tabs.
 */
package com.branonor.ui.screen.torrentinfo.view;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.branonor.R;
import com.branonor.torrent.TorrentDownload;
import com.branonor.torrent.downloader.TorrentStatus;
import com.branonor.ui.view.FilesTab;
import com.branonor.ui.view.TabsAdapter;

import java.util.Set;

public class ScreenView implements DetailsTab.DetailsCallback, StatusTab.StatusCallback, FilesTab.Listener {

    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    private final StatusTab statusTab;
    private final DetailsTab detailsTab;
    private final FilesTab filesTab;
    private final PiecesTab piecesTab;

    private final ListenerWrapper listenerWrapper;

    public ScreenView(View root) {
        // Must run before the pager is used below, because it is what assigns mViewPager.
        ButterKnife.bind(this, root);
        statusTab = new StatusTab(this);
        detailsTab = new DetailsTab(this);
        filesTab = new FilesTab(this);
        // The pieces tab raises no events, so it takes no callback.
        piecesTab = new PiecesTab();
        // The show methods use pages 0 to 2 for status, details and files as listed here, so
        // reordering this list means changing those indices too.
        TabsAdapter tabsAdapter = new TabsAdapter(root.getContext(), statusTab, detailsTab, filesTab, piecesTab);
        mViewPager.setAdapter(tabsAdapter);
        listenerWrapper = new ListenerWrapper();
    }

    public void showStatusTab() {
        // false switches pages without the scrolling animation.
        mViewPager.setCurrentItem(0, false);
    }

    public void showDetailsTab() {
        mViewPager.setCurrentItem(1, false);
    }

    public void showFilesTab() {
        mViewPager.setCurrentItem(2, false);
    }

    /**
     * Download-level changes reach the details and files tabs; the details tab ignores the status
     * passed along.
     */
    public void updateDownload(TorrentDownload download, TorrentStatus status) {
        detailsTab.updateTab(download, status);
        filesTab.updateTab(download, status);
    }

    /**
     * Status changes reach the status, pieces and files tabs, so the files tab receives both this
     * and updateDownload.
     */
    public void updateStatus(TorrentDownload download, TorrentStatus status) {
        statusTab.updateTab(download, status);
        piecesTab.updateTab(download, status);
        filesTab.updateTab(download, status);
    }

    public void setListener(Listener listener) {
        listenerWrapper.setListener(listener);
    }

    public void clearListener() {
        listenerWrapper.clearListener();
    }

    /**
     * This and the callbacks below only relay a tab event to the wrapper.
     */
    @Override
    public void onEditNameClick() {
        listenerWrapper.onEditNameClick();
    }

    @Override
    public void onEditSaveDirectoryClick() {
        listenerWrapper.onEditSaveDirectoryClick();
    }

    @Override
    public void onSequentialDownloadingClick(boolean value) {
        listenerWrapper.onSequentialDownloadingClick(value);
    }

    @Override
    public void onEditMaxDownloadingSpeedClick() {
        listenerWrapper.onEditMaxDownloadingSpeedClick();
    }

    @Override
    public void onEditMaxUploadingSpeedClick() {
        listenerWrapper.onEditMaxUploadingSpeedClick();
    }

    @Override
    public void onResumeClick() {
        listenerWrapper.onResumeClick();
    }

    @Override
    public void onPauseClick() {
        listenerWrapper.onPauseClick();
    }

    @Override
    public void onSelectionChanged(Set<Integer> selection) {
        listenerWrapper.onSelectionChanged(selection);
    }

}
