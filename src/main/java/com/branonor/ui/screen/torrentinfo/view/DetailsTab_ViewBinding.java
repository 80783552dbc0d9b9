/*
 * Connects a DetailsTab to its inflated layout. The constructor looks up each of the eleven
 * annotated views by resource id and writes it into the tab's package-visible field, and unbind
 * writes null back to all of them. A binding can be unbound only once, because unbind clears
 * target and then refuses a second call.
 */
package com.branonor.ui.screen.torrentinfo.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branonor.R;

public class DetailsTab_ViewBinding<T extends DetailsTab> implements Unbinder {
  /**
   * The tab whose fields are filled; it becomes null after unbind, which marks the binding as
   * spent.
   */
  protected T target;

  @UiThread
  public DetailsTab_ViewBinding(T target, View source) {
    this.target = target;

    target.mNameView = Utils.findRequiredViewAsType(source, R.id.name, "field 'mNameView'", TextView.class);
    target.mEditNameButton = Utils.findRequiredView(source, R.id.edit_name, "field 'mEditNameButton'");
    target.mSaveDirectoryView = Utils.findRequiredViewAsType(source, R.id.save_directory, "field 'mSaveDirectoryView'", TextView.class);
    target.mEditSaveDirectoryButton = Utils.findRequiredView(source, R.id.edit_save_directory, "field 'mEditSaveDirectoryButton'");
    target.mSequentialDownloadingSwitch = Utils.findRequiredViewAsType(source, R.id.sequential_downloading_switch, "field 'mSequentialDownloadingSwitch'", SwitchCompat.class);
    target.mMaxDownloadingSpeedView = Utils.findRequiredViewAsType(source, R.id.max_downloading_speed, "field 'mMaxDownloadingSpeedView'", TextView.class);
    target.mEditMaxDownloadingSpeedButton = Utils.findRequiredView(source, R.id.edit_max_downloading_speed, "field 'mEditMaxDownloadingSpeedButton'");
    target.mMaxUploadingSpeedView = Utils.findRequiredViewAsType(source, R.id.max_uploading_speed, "field 'mMaxUploadingSpeedView'", TextView.class);
    target.mEditMaxUploadingSpeedButton = Utils.findRequiredView(source, R.id.edit_max_uploading_speed, "field 'mEditMaxUploadingSpeedButton'");
    target.mFreeSpaceView = Utils.findRequiredViewAsType(source, R.id.free_space, "field 'mFreeSpaceView'", TextView.class);
    target.mHashView = Utils.findRequiredViewAsType(source, R.id.hash, "field 'mHashView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails at once instead of nulling fields of a tab that was already detached.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mNameView = null;
    target.mEditNameButton = null;
    target.mSaveDirectoryView = null;
    target.mEditSaveDirectoryButton = null;
    target.mSequentialDownloadingSwitch = null;
    target.mMaxDownloadingSpeedView = null;
    target.mEditMaxDownloadingSpeedButton = null;
    target.mMaxUploadingSpeedView = null;
    target.mEditMaxUploadingSpeedButton = null;
    target.mFreeSpaceView = null;
    target.mHashView = null;

    // Dropping the reference lets go of the tab and makes the check above reject any further
    // unbind.
    this.target = null;
  }
}
