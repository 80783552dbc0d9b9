/*
 * Binds the eleven view fields of a chooser list-item holder to the views with matching ids inside
 * the item view, and nulls them all on unbind. Each lookup is required, so the item layout must
 * contain every id. The title, subtitle and path must be text views and the check box must be a
 * CheckBox, or construction throws. After unbind the holder's fields no longer reference views,
 * and a second unbind throws because the target has been cleared.
 */
package com.branonor.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branonor.R;

public class InTorrentFileChooserView$ViewHolder_ViewBinding<T extends InTorrentFileChooserView.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public InTorrentFileChooserView$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mContainer = Utils.findRequiredView(source, R.id.container, "field 'mContainer'");
    target.mFileIcon = Utils.findRequiredView(source, R.id.file_icon, "field 'mFileIcon'");
    target.mFolderIcon = Utils.findRequiredView(source, R.id.folder_icon, "field 'mFolderIcon'");
    target.mBackIcon = Utils.findRequiredView(source, R.id.back_icon, "field 'mBackIcon'");
    target.mDownloadedFileIcon = Utils.findRequiredView(source, R.id.downloaded_file_icon, "field 'mDownloadedFileIcon'");
    target.mTitleContainer = Utils.findRequiredView(source, R.id.title_container, "field 'mTitleContainer'");
    // The typed lookups check the view's class as well as its presence, so a layout using a
    // different widget for these ids fails here rather than at first use.
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", TextView.class);
    target.mSubtitleView = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'mSubtitleView'", TextView.class);
    target.mPathView = Utils.findRequiredViewAsType(source, R.id.path, "field 'mPathView'", TextView.class);
    target.mOpenFolderIcon = Utils.findRequiredView(source, R.id.open_folder_icon, "field 'mOpenFolderIcon'");
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.check_box, "field 'mCheckBox'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mContainer = null;
    target.mFileIcon = null;
    target.mFolderIcon = null;
    target.mBackIcon = null;
    target.mDownloadedFileIcon = null;
    target.mTitleContainer = null;
    target.mTitleView = null;
    target.mSubtitleView = null;
    target.mPathView = null;
    target.mOpenFolderIcon = null;
    target.mCheckBox = null;

    // Clearing the target last makes it the marker that the bindings are gone.
    this.target = null;
  }
}
