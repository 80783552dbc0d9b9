/*
 * Binds and unbinds the view fields of a MinTorrentListAdapter.ViewHolder. The constructor looks
 * up each id in the row view and stores the view on the holder; ButterKnife fails if a required
 * view is missing or, for the text fields, is not a TextView. unbind nulls those same fields and
 * then the stored holder, so a second call throws IllegalStateException. Both field lists must
 * stay in step with the holder's @BindView fields and the ids in the row layout.
 */
package com.branonor.ui.screen.torrentlist.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branonor.R;

public class MinTorrentListAdapter$ViewHolder_ViewBinding<T extends MinTorrentListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public MinTorrentListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field name is used only in the error raised when the id is not found in source.
    target.mContainer = Utils.findRequiredView(source, R.id.container, "field 'mContainer'");
    target.mResumeButton = Utils.findRequiredView(source, R.id.resume, "field 'mResumeButton'");
    target.mPauseButton = Utils.findRequiredView(source, R.id.pause, "field 'mPauseButton'");
    target.mSelectedView = Utils.findRequiredView(source, R.id.selected, "field 'mSelectedView'");
    target.mNameView = Utils.findRequiredViewAsType(source, R.id.name, "field 'mNameView'", TextView.class);
    target.mStateView = Utils.findRequiredViewAsType(source, R.id.state, "field 'mStateView'", TextView.class);
    target.mDownloadedBytesContainer = Utils.findRequiredView(source, R.id.downloaded_bytes_container, "field 'mDownloadedBytesContainer'");
    target.mDownloadedBytesView = Utils.findRequiredViewAsType(source, R.id.downloaded_bytes, "field 'mDownloadedBytesView'", TextView.class);
    target.mUploadingSpeedContainer = Utils.findRequiredView(source, R.id.uploading_speed_container, "field 'mUploadingSpeedContainer'");
    target.mUploadingSpeedView = Utils.findRequiredViewAsType(source, R.id.uploading_speed, "field 'mUploadingSpeedView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mContainer = null;
    target.mResumeButton = null;
    target.mPauseButton = null;
    target.mSelectedView = null;
    target.mNameView = null;
    target.mStateView = null;
    target.mDownloadedBytesContainer = null;
    target.mDownloadedBytesView = null;
    target.mUploadingSpeedContainer = null;
    target.mUploadingSpeedView = null;

    // Clearing the holder here is what makes a second unbind fail the null check above.
    this.target = null;
  }
}
