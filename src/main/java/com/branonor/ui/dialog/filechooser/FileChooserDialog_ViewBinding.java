/*
 * Binds the dialog's title view and storage dropdown from the inflated layout into its fields, and
 * throws with the field named if a view is missing or has the wrong type. unbind nulls both fields
 * and the target, so calling it a second time throws IllegalStateException.
 */
package com.branonor.ui.dialog.filechooser;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branonor.R;

public class FileChooserDialog_ViewBinding<T extends FileChooserDialog> implements Unbinder {
  protected T target;

  @UiThread
  public FileChooserDialog_ViewBinding(T target, View source) {
    this.target = target;

    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", TextView.class);
    target.mStorageDropdown = Utils.findRequiredViewAsType(source, R.id.storage_dropdown, "field 'mStorageDropdown'", Spinner.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleView = null;
    target.mStorageDropdown = null;

    this.target = null;
  }
}
