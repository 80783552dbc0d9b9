/*
 * Connects OptionsTab's view fields to the views in an inflated options layout and later
 * disconnects them. The constructor is run by ButterKnife.bind(this, rootView) in
 * OptionsTab.getView. It looks up each id inside source and assigns the matching field. unbind
 * sets the same fields back to null and can run only once.
 */
package com.branonor.ui.screen.addtorrent.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branonor.R;

public class OptionsTab_ViewBinding<T extends OptionsTab> implements Unbinder {
  /**
   * Set to null at the end of unbind, which also marks the bindings as cleared.
   */
  protected T target;

  @UiThread
  public OptionsTab_ViewBinding(T target, View source) {
    this.target = target;

    // Required lookups throw if the id is absent from source. The typed lookups also check the
    // view's class, so a layout whose sequential_downloading_switch is not a SwitchCompat fails
    // here at bind time, not on first use.
    target.mNameView = Utils.findRequiredViewAsType(source, R.id.name, "field 'mNameView'", TextView.class);
    target.mEditNameButton = Utils.findRequiredView(source, R.id.edit_name, "field 'mEditNameButton'");
    target.mSaveDirectoryView = Utils.findRequiredViewAsType(source, R.id.save_directory, "field 'mSaveDirectoryView'", TextView.class);
    target.mEditSaveDirectoryButton = Utils.findRequiredView(source, R.id.edit_save_directory, "field 'mEditSaveDirectoryButton'");
    target.mSequentialDownloadingSwitch = Utils.findRequiredViewAsType(source, R.id.sequential_downloading_switch, "field 'mSequentialDownloadingSwitch'", SwitchCompat.class);
    target.mFreeSpaceView = Utils.findRequiredViewAsType(source, R.id.free_space, "field 'mFreeSpaceView'", TextView.class);
    target.mDivider = Utils.findRequiredView(source, R.id.divider, "field 'mDivider'");
    target.mBitXContainer = Utils.findRequiredView(source, R.id.bitx_container, "field 'mBitXContainer'");
    target.mPlayWithBitXLabel = Utils.findRequiredView(source, R.id.play_with_bitx_label, "field 'mPlayWithBitXLabel'");
    target.mPlayWithBitXMessage = Utils.findRequiredView(source, R.id.play_with_bitx_message, "field 'mPlayWithBitXMessage'");
    target.mCheckingStreamingLabel = Utils.findRequiredView(source, R.id.checking_streaming_label, "field 'mCheckingStreamingLabel'");
    target.mCheckingStreamingProgressbar = Utils.findRequiredView(source, R.id.checking_streaming_progressbar, "field 'mCheckingStreamingProgressbar'");
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mNameView = null;
    target.mEditNameButton = null;
    target.mSaveDirectoryView = null;
    target.mEditSaveDirectoryButton = null;
    target.mSequentialDownloadingSwitch = null;
    target.mFreeSpaceView = null;
    target.mDivider = null;
    target.mBitXContainer = null;
    target.mPlayWithBitXLabel = null;
    target.mPlayWithBitXMessage = null;
    target.mCheckingStreamingLabel = null;
    target.mCheckingStreamingProgressbar = null;

    this.target = null;
  }
}
