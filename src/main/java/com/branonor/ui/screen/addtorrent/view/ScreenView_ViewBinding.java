/*
 * Connects ScreenView's six view fields to views inside the given root and clears them again in
 * unbind. ButterKnife.bind(this, rootView) in ScreenView's constructor runs this constructor. A
 * missing id, or a view_pager id whose view is not a ViewPager, makes it throw.
 */
package com.branonor.ui.screen.addtorrent.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branonor.R;

public class ScreenView_ViewBinding<T extends ScreenView> implements Unbinder {
  protected T target;

  @UiThread
  public ScreenView_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup searches only within source, so every id must belong to the layout passed to
    // ScreenView.
    target.mLoadingView = Utils.findRequiredView(source, R.id.loading, "field 'mLoadingView'");
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mCancelButton = Utils.findRequiredView(source, R.id.cancel, "field 'mCancelButton'");
    target.mLaunchBitXButton = Utils.findRequiredView(source, R.id.launch_bitx, "field 'mLaunchBitXButton'");
    target.mInstallBitXButton = Utils.findRequiredView(source, R.id.install_bitx, "field 'mInstallBitXButton'");
    target.mAddTorrentButton = Utils.findRequiredView(source, R.id.add_torrent, "field 'mAddTorrentButton'");
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLoadingView = null;
    target.mViewPager = null;
    target.mCancelButton = null;
    target.mLaunchBitXButton = null;
    target.mInstallBitXButton = null;
    target.mAddTorrentButton = null;

    this.target = null;
  }
}
