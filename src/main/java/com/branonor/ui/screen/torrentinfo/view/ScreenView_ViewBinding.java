/*
 * Connects a ScreenView's mViewPager to the view_pager view of a given root on construction and
 * clears it again on unbind. Unbinding twice throws, because the target is dropped after the first
 * unbind.
 */
package com.branonor.ui.screen.torrentinfo.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branonor.R;

/**
 * Binds the ScreenView fields to views in the torrent info layout.
 */
public class ScreenView_ViewBinding<T extends ScreenView> implements Unbinder {
  protected T target;

  @UiThread
  public ScreenView_ViewBinding(T target, View source) {
    this.target = target;

    // Throws when the layout has no view_pager or it is not a ViewPager, naming the field in the
    // message.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mViewPager = null;

    this.target = null;
  }
}
