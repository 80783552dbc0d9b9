/*
 * Adds up each view's left or top through its parents to get its position inside the root view.
 * Parent scrolling and translation are not counted.
 */
package com.konifar.fab_transformation.animation;

import android.view.View;

/**
 * Positions of views relative to the root of their hierarchy.
 */
public final class ViewUtil {

    private ViewUtil() {
    }

    public static int getRelativeLeft(View view) {
        // Recursion stops at the child of the root view, or when the parent is not a View. For
        // example, left 10 inside a parent at left 30 under the root gives 40.
        if (view.getParent() == view.getRootView() || !(view.getParent() instanceof View)) {
            return view.getLeft();
        }
        return view.getLeft() + getRelativeLeft((View) view.getParent());
    }

    public static int getRelativeTop(View view) {
        if (view.getParent() == view.getRootView() || !(view.getParent() instanceof View)) {
            return view.getTop();
        }
        return view.getTop() + getRelativeTop((View) view.getParent());
    }
}
