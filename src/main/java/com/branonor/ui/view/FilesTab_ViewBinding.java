/*
 * Wires a FilesTab's two view fields to the views with matching ids under a source view, and
 * clears them again on unbind. Construction fails if either view is missing or if the chooser has
 * the wrong type.
 */
package com.branonor.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branonor.R;

public class FilesTab_ViewBinding<T extends FilesTab> implements Unbinder {
  protected T target;

  @UiThread
  public FilesTab_ViewBinding(T target, View source) {
    this.target = target;

    target.mFileChooserView = Utils.findRequiredViewAsType(source, R.id.file_chooser, "field 'mFileChooserView'", InTorrentFileChooserView.class);
    target.mMessageView = Utils.findRequiredView(source, R.id.file_in_magnet_link_message, "field 'mMessageView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the target reference is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mFileChooserView = null;
    target.mMessageView = null;

    this.target = null;
  }
}
