/*
 * Connects ScreenView's bound fields to views found in a source view, and clears those fields
 * again on unbind. Each lookup is a required one; the text passed with it names the field, for the
 * error raised when that view id is missing.
 */
package com.branonor.ui.screen.torrentlist.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branonor.R;

public class ScreenView_ViewBinding<T extends ScreenView> implements Unbinder {
  protected T target;

  @UiThread
  public ScreenView_ViewBinding(T target, View source) {
    this.target = target;
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", ViewGroup.class);
    target.mNoTorrents = Utils.findRequiredView(source, R.id.no_torrents_view, "field 'mNoTorrents'");
    target.mTorrentList = Utils.findRequiredViewAsType(source, R.id.torrent_list, "field 'mTorrentList'", RecyclerView.class);
    target.mAddButton = Utils.findRequiredViewAsType(source, R.id.add_button, "field 'mAddButton'", FloatingActionButton.class);
    target.mAddMenu = Utils.findRequiredView(source, R.id.add_menu, "field 'mAddMenu'");
  }

  /**
   * Can run only once: the target is nulled at the end, so a second call throws
   * IllegalStateException.
   */
  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mContainer = null;
    target.mNoTorrents = null;
    target.mTorrentList = null;
    target.mAddButton = null;
    target.mAddMenu = null;

    this.target = null;
  }
}
