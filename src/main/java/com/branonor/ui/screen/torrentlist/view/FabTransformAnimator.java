/*
 * Morphs a floating action button into a menu panel and back again. transformToMenu enlarges the
 * button, moves it toward the menu and tints it. Then it hides the button, shows the menu and
 * grows a circular clip on the menu, from the button's radius out to the menu's diagonal.
 * transformToFab shrinks that circle, hides the menu, shows the button and plays the move and tint
 * in reverse. Both circle animations center on where the moved button's center ends up, so the
 * reveal appears to grow out of the button.
 */
package com.branonor.ui.screen.torrentlist.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.konifar.fab_transformation.animation.ViewUtil;

class FabTransformAnimator {

    private final FloatingActionButton fab;
    private final View menuView;

    /**
     * Button translation saved by transformToMenu and restored by animateFabBack; both stay zero
     * until transformToMenu has run on this same instance.
     */
    private float originalX;
    private float originalY;

    /**
     * Tint endpoints: the color animator runs from startColor to endColor, and its reverse runs
     * back from endColor to startColor.
     */
    private int startColor;
    private int endColor;

    FabTransformAnimator(FloatingActionButton fab, View menuView, int startColor, int endColor) {
        this.fab = fab;
        this.menuView = menuView;
        this.startColor = startColor;
        this.endColor = endColor;
        // The casts in revealMenu and hideMenu rely on this check, which runs after the fields are
        // assigned.
        if (!(this.menuView instanceof CircularClipLayout)) {
            throw new IllegalArgumentException("The view must be CircularClipLayout.");
        }
    }

    void transformToMenu() {
        // The translation is saved before animating, so the later return animation knows where to
        // send the button.
        originalX = fab.getTranslationX();
        originalY = fab.getTranslationY();
        // The reveal is started only from the end of the 200 ms move, so the button move and the
        // circle growth never overlap.
        animateTransform(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                fab.setVisibility(View.INVISIBLE);
                menuView.setVisibility(View.VISIBLE);
                revealMenu();
            }
        });
    }

    void transformToFab() {
        hideMenu(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                menuView.setVisibility(View.INVISIBLE);
                fab.setVisibility(View.VISIBLE);
                animateFabBack();
            }
        });
    }

    private void animateTransform(Animator.AnimatorListener animationListener) {
        fab.animate()
                .scaleX(1.2f)
                .scaleY(1.2f)
                .translationX(getHorizontalOffset())
                .translationY(getVerticalOffset())
                .setInterpolator(new AccelerateInterpolator())
                .setDuration(200)
                .setListener(animationListener)
                .start();
        // Starts together with the move and has the same 200 ms duration, so the tint finishes as
        // the button arrives.
        createColorAnimator().start();
    }

    private void animateFabBack() {
        fab.animate()
                .scaleX(1.0f)
                .scaleY(1.0f)
                .translationX(originalX)
                .translationY(originalY)
                .setInterpolator(new DecelerateInterpolator())
                .setDuration(200)
                .setListener(new SimpleAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        fab.setBackgroundTintMode(PorterDuff.Mode.SRC);
                    }
                })
                .start();
        // reverse() plays the fraction from 1 down to 0, so the tint runs from endColor back to
        // startColor.
        createColorAnimator().reverse();
    }

    private void revealMenu() {
        CircularClipLayout layout = (CircularClipLayout) menuView;
        layout.setCenter(getCenterX(), getCenterY());

        // The end radius is the menu's diagonal, which is at least the distance from any point
        // inside the menu to its farthest corner. The start radius is half the button width in
        // integer division; for example, a width of 55 gives 27.
        ObjectAnimator animator = ObjectAnimator.ofFloat(layout, "radius",
                fab.getWidth() / 2,
                (float) Math.hypot(menuView.getWidth(), menuView.getHeight()));
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(150L);
        animator.start();
    }

    /**
     * Uses the same center and radius range as revealMenu. reverse() runs from the diagonal down
     * to half the button width, and the caller's listener fires once the circle has shrunk.
     */
    private void hideMenu(Animator.AnimatorListener animationListener) {
        CircularClipLayout layout = (CircularClipLayout) menuView;
        layout.setCenter(getCenterX(), getCenterY());

        ObjectAnimator animator = ObjectAnimator.ofFloat(layout, "radius",
                fab.getWidth() / 2,
                (float) Math.hypot(menuView.getWidth(), menuView.getHeight()));
        animator.setInterpolator(new AccelerateInterpolator());
        animator.setDuration(150L);
        animator.addListener(animationListener);
        animator.reverse();
    }

    /**
     * Gives the button's center in the menu's coordinates after the move: the button's left minus
     * the menu's left, plus half its width, plus the horizontal offset. For example, with the
     * button at 320, width 56, the menu at 100 and an offset of -104, the center is 220 + 28 - 104
     * = 144.
     */
    private int getCenterX() {
        return getHorizontalOffset() + (ViewUtil.getRelativeLeft(fab) - ViewUtil.getRelativeLeft(menuView) + fab.getWidth() / 2);
    }

    private int getCenterY() {
        return getVerticalOffset() + (ViewUtil.getRelativeTop(fab) - ViewUtil.getRelativeTop(menuView) + fab.getHeight() / 2);
    }

    /**
     * Horizontal shift toward the menu's center, capped at one button width, but widened when the
     * button sticks past the menu's edge. Example: a 56-wide button at left 320 (right 376, center
     * 348) and a menu at 100 to 300 (center 200) give -148, which is capped to -56. Because 56 <
     * 376 - 300 = 76, the result becomes -(76 + 28) = -104. Equal centers give 0.
     */
    private int getHorizontalOffset() {
        int fabWidth = fab.getWidth();
        int fabLeft = ViewUtil.getRelativeLeft(fab);
        int fabRight = fabLeft + fabWidth;
        int fabCenterX = fabLeft + fabWidth / 2;
        int menuWidth = menuView.getWidth();
        int menuLeft = ViewUtil.getRelativeLeft(menuView);
        int menuRight = menuLeft + menuWidth;
        int menuCenterX = menuLeft + menuWidth / 2;

        int offset = 0;
        if (fabCenterX > menuCenterX) {
            offset = menuCenterX - fabCenterX;
            if (-offset >= fabWidth) {
                offset = -fabWidth;
            }
            if (-offset < fabRight - menuRight) {
                offset = -(fabRight - menuRight + fabWidth / 2);
            }
        } else if (fabCenterX < menuCenterX) {
            offset = menuCenterX - fabCenterX;
            if (offset >= fabWidth) {
                offset = fabWidth;
            }
            if (offset < menuLeft - fabLeft) {
                offset = menuLeft - fabLeft + fabWidth / 2;
            }
        }

        return offset;
    }

    /**
     * Vertical counterpart of getHorizontalOffset, with the cap at an eighth of the button height.
     * Example: a 56-high button at top 500 (bottom 556, center 528) and a menu at 400 to 600
     * (center 500) give -28, capped to -7. Since 7 is not less than 556 - 600, the result stays
     * -7.
     */
    private int getVerticalOffset() {
        int fabHeight = fab.getHeight();
        int fabTop = ViewUtil.getRelativeTop(fab);
        int fabBottom = fabTop + fabHeight;
        int fabCenterY = fabTop + fabHeight / 2;
        int menuHeight = menuView.getHeight();
        int menuTop = ViewUtil.getRelativeTop(menuView);
        int menuBottom = menuTop + menuHeight;
        int menuCenterY = menuTop + menuHeight / 2;

        int offset = 0;
        if (fabCenterY > menuCenterY) {
            offset = menuCenterY - fabCenterY;
            if (-offset >= fabHeight / 8) {
                offset = -fabHeight / 8;
            }
            if (-offset < fabBottom - menuBottom) {
                offset = -(fabBottom - menuBottom);
            }
        } else if (fabCenterY < menuCenterY) {
            offset = menuCenterY - fabCenterY;
            if (offset >= fabHeight / 8) {
                offset = fabHeight / 8;
            }
            if (offset < menuTop - fabTop) {
                offset = menuTop - fabTop;
            }
        }

        return offset;
    }

    /**
     * Interpolates each RGB channel linearly on the animated fraction and always writes a fully
     * opaque tint, so any alpha in the two colors is dropped. Example: a red channel going from
     * 100 to 200 is 125 at a fraction of 0.25.
     */
    private ValueAnimator createColorAnimator() {
        float dr = Color.red(endColor) - Color.red(startColor);
        float dg = Color.green(endColor) - Color.green(startColor);
        float db = Color.blue(endColor) - Color.blue(startColor);

        final ValueAnimator colorAnimator = ValueAnimator.ofFloat(0, 1);
        colorAnimator.setDuration(200);
        colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (Float) animation.getAnimatedValue();
                int r = (int) (Color.red(startColor) + dr * fraction);
                int g = (int) (Color.green(startColor) + dg * fraction);
                int b = (int) (Color.blue(startColor) + db * fraction);
                fab.setBackgroundTintList(ColorStateList.valueOf(Color.argb(255, r, g, b)));
            }
        });
        return colorAnimator;
    }

    /**
     * No-op listener base, so callers override only onAnimationEnd.
     */
    private abstract static class SimpleAnimatorListener implements Animator.AnimatorListener {
        @Override
        public void onAnimationStart(Animator animator) {}
        @Override
        public void onAnimationEnd(Animator animator) {}
        @Override
        public void onAnimationCancel(Animator animator) {}
        @Override
        public void onAnimationRepeat(Animator animator) {}
    }
}
