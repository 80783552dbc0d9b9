/*
 * Finds each view of a torrent list row and stores it in the matching field of a
 * RegularTorrentListAdapter.ViewHolder. It can also clear those fields again. The constructor
 * looks up every view by its resource id in the row's root view, and unbind sets the same fields
 * back to null. The holder is kept in target between these two calls, so unbind can run only once
 * for each constructed binding.
 */
package com.branonor.ui.screen.torrentlist.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branonor.R;

/**
 * The type parameter lets one binding class fill any subtype of the adapter's ViewHolder.
 */
public class RegularTorrentListAdapter$ViewHolder_ViewBinding<T extends RegularTorrentListAdapter.ViewHolder> implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; a null value marks the bindings as already
     * cleared.
     */
    protected T target;

    @UiThread
    public RegularTorrentListAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Utils.findRequiredViewAsType throws if the id is missing from source or the view is not
        // of the given class, and the quoted field name goes into that error message.
        target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", CardView.class);
        // Fields declared as plain View only need the view to exist, so no class is checked for
        // them.
        target.mResumeButton = Utils.findRequiredView(source, R.id.resume, "field 'mResumeButton'");
        target.mPauseButton = Utils.findRequiredView(source, R.id.pause, "field 'mPauseButton'");
        target.mSelectedView = Utils.findRequiredView(source, R.id.selected, "field 'mSelectedView'");
        target.mNameView = Utils.findRequiredViewAsType(source, R.id.name, "field 'mNameView'", TextView.class);
        target.mProgressView = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgressView'", ProgressBar.class);
        target.mFinishedProgressView = Utils.findRequiredViewAsType(source, R.id.finished_progress, "field 'mFinishedProgressView'", ProgressBar.class);
        target.mStateView = Utils.findRequiredViewAsType(source, R.id.state, "field 'mStateView'", TextView.class);
        target.mDownloadedBytesContainer = Utils.findRequiredView(source, R.id.downloaded_bytes_container, "field 'mDownloadedBytesContainer'");
        target.mDownloadedBytesView = Utils.findRequiredViewAsType(source, R.id.downloaded_bytes, "field 'mDownloadedBytesView'", TextView.class);
        target.mRemainingTimeContainer = Utils.findRequiredView(source, R.id.remaining_time_container, "field 'mRemainingTimeContainer'");
        target.mRemainingTimeView = Utils.findRequiredViewAsType(source, R.id.remaining_time, "field 'mRemainingTimeView'", TextView.class);
        target.mDownloadingSpeedContainer = Utils.findRequiredView(source, R.id.downloading_speed_container, "field 'mDownloadingSpeedContainer'");
        target.mDownloadingSpeedView = Utils.findRequiredViewAsType(source, R.id.downloading_speed, "field 'mDownloadingSpeedView'", TextView.class);
        target.mUploadingSpeedContainer = Utils.findRequiredView(source, R.id.uploading_speed_container, "field 'mUploadingSpeedContainer'");
        target.mUploadingSpeedView = Utils.findRequiredViewAsType(source, R.id.uploading_speed, "field 'mUploadingSpeedView'", TextView.class);
        target.mDetails = Utils.findRequiredView(source, R.id.details, "field 'mDetails'");
        target.mFiles = Utils.findRequiredView(source, R.id.files, "field 'mFiles'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call to unbind finds target null and throws instead of quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Each field is nulled so that the holder no longer refers to the row's views after
        // unbinding.
        target.mContainer = null;
        target.mResumeButton = null;
        target.mPauseButton = null;
        target.mSelectedView = null;
        target.mNameView = null;
        target.mProgressView = null;
        target.mFinishedProgressView = null;
        target.mStateView = null;
        target.mDownloadedBytesContainer = null;
        target.mDownloadedBytesView = null;
        target.mRemainingTimeContainer = null;
        target.mRemainingTimeView = null;
        target.mDownloadingSpeedContainer = null;
        target.mDownloadingSpeedView = null;
        target.mUploadingSpeedContainer = null;
        target.mUploadingSpeedView = null;
        target.mDetails = null;
        target.mFiles = null;

        // Cleared last, after every field, so the guard above rejects any later call to unbind.
        this.target = null;
    }
}
