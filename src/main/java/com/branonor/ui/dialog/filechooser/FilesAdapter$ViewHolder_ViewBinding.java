/*
 * Fills a FilesAdapter.ViewHolder's fields with the row container, the three icons, and the name
 * and path text views found in the row view. A missing or mistyped view throws with the field
 * named. unbind clears all six fields and the target, so a second call throws
 * IllegalStateException.
 */
package com.branonor.ui.dialog.filechooser;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branonor.R;

public class FilesAdapter$ViewHolder_ViewBinding<T extends FilesAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public FilesAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The container is looked up as a plain View because it only receives clicks.
    target.mContainer = Utils.findRequiredView(source, R.id.container, "field 'mContainer'");
    target.mIconTorrent = Utils.findRequiredViewAsType(source, R.id.icon_torrent, "field 'mIconTorrent'", ImageView.class);
    target.mIconDirectory = Utils.findRequiredViewAsType(source, R.id.icon_directory, "field 'mIconDirectory'", ImageView.class);
    target.mIconLevelUp = Utils.findRequiredViewAsType(source, R.id.icon_level_up, "field 'mIconLevelUp'", ImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mPath = Utils.findRequiredViewAsType(source, R.id.path, "field 'mPath'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mContainer = null;
    target.mIconTorrent = null;
    target.mIconDirectory = null;
    target.mIconLevelUp = null;
    target.mName = null;
    target.mPath = null;

    this.target = null;
  }
}
