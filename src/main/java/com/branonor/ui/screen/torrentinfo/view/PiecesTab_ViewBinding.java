/*
 * Fills PiecesTab's three annotated views from its layout, casting each to TextView or MosaicView
 * and failing if one is missing. unbind nulls them again and can run only once per binding.
 */
package com.branonor.ui.screen.torrentinfo.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branonor.R;
import com.branonor.ui.view.MosaicView;

public class PiecesTab_ViewBinding<T extends PiecesTab> implements Unbinder {
  protected T target;

  @UiThread
  public PiecesTab_ViewBinding(T target, View source) {
    this.target = target;

    target.mPiecesView = Utils.findRequiredViewAsType(source, R.id.pieces, "field 'mPiecesView'", TextView.class);
    target.mPieceSizeView = Utils.findRequiredViewAsType(source, R.id.piece_size, "field 'mPieceSizeView'", TextView.class);
    target.mPiecesMap = Utils.findRequiredViewAsType(source, R.id.pieces_map, "field 'mPiecesMap'", MosaicView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Rejects a second unbind, since target is cleared at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPiecesView = null;
    target.mPieceSizeView = null;
    target.mPiecesMap = null;

    this.target = null;
  }
}
