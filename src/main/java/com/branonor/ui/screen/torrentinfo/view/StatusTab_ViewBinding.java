/*
 * Copies the status tab's views out of an inflated layout into fields of the target and later
 * releases them. The constructor looks up each view by resource id and writes it straight into the
 * target's fields. unbind nulls the same fields and then drops its own target reference, so the
 * binding can be cleared only once. Construction has to run on the UI thread against a view tree
 * that already contains every listed id.
 */
package com.branonor.ui.screen.torrentinfo.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branonor.R;

public class StatusTab_ViewBinding<T extends StatusTab> implements Unbinder {
  /**
   * Kept only between construction and unbind; a null value here means the bindings were already
   * cleared.
   */
  protected T target;

  @UiThread
  public StatusTab_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredView throws, naming the field, if source has no view with this id; the AsType
    // variants below also cast the view to the given class.
    target.mResumeButton = Utils.findRequiredView(source, R.id.resume, "field 'mResumeButton'");
    target.mPauseButton = Utils.findRequiredView(source, R.id.pause, "field 'mPauseButton'");
    target.mNameView = Utils.findRequiredViewAsType(source, R.id.name, "field 'mNameView'", TextView.class);
    target.mStateView = Utils.findRequiredViewAsType(source, R.id.state, "field 'mStateView'", TextView.class);
    target.mProgressView = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgressView'", ProgressBar.class);
    target.mFinishedProgressView = Utils.findRequiredViewAsType(source, R.id.finished_progress, "field 'mFinishedProgressView'", ProgressBar.class);
    target.mDownloadedBytesContainer = Utils.findRequiredView(source, R.id.downloaded_bytes_container, "field 'mDownloadedBytesContainer'");
    target.mDownloadedBytesView = Utils.findRequiredViewAsType(source, R.id.downloaded_bytes, "field 'mDownloadedBytesView'", TextView.class);
    target.mDownloadingSpeedView = Utils.findRequiredViewAsType(source, R.id.downloading_speed, "field 'mDownloadingSpeedView'", TextView.class);
    target.mUploadingSpeedView = Utils.findRequiredViewAsType(source, R.id.uploading_speed, "field 'mUploadingSpeedView'", TextView.class);
    target.mRemainingTimeView = Utils.findRequiredViewAsType(source, R.id.remaining_time, "field 'mRemainingTimeView'", TextView.class);
    target.mLeechersCountView = Utils.findRequiredViewAsType(source, R.id.leechers, "field 'mLeechersCountView'", TextView.class);
    target.mSeedersCountView = Utils.findRequiredViewAsType(source, R.id.seeders, "field 'mSeedersCountView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The first unbind sets this.target to null at its end, so a second call always fails here
    // instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mResumeButton = null;
    target.mPauseButton = null;
    target.mNameView = null;
    target.mStateView = null;
    target.mProgressView = null;
    target.mFinishedProgressView = null;
    target.mDownloadedBytesContainer = null;
    target.mDownloadedBytesView = null;
    target.mDownloadingSpeedView = null;
    target.mUploadingSpeedView = null;
    target.mRemainingTimeView = null;
    target.mLeechersCountView = null;
    target.mSeedersCountView = null;

    // Because of @CallSuper, a subclass that overrides unbind has to call this method so these
    // fields and the reference are cleared.
    this.target = null;
  }
}
