/*
 * Hides an ImageView by sliding it downward when nested content in a CoordinatorLayout scrolls
 * down, and slides it back when the content scrolls up. The coordinator first calls
 * onStartNestedScroll, which decides whether to track the gesture; it then feeds each scroll step
 * through onNestedScroll to handleNestedScroll. That method picks hideFab or showFab from the sign
 * of dyConsumed and the view's visibility. The animating flag is shared between handleNestedScroll
 * and the hide animation's listener, so one hide is not started on top of another.
 */
package com.lanvatia.nflib.widget;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.ImageView;

/**
 * FAB滑动隐藏效果
 */

public class ScrollAwareFABBehavior extends CoordinatorLayout.Behavior<ImageView> {

    /**
     * Static, so every instance of this behavior uses the same interpolator for both the hide and
     * the show animations.
     */
    private static final Interpolator interpolator = new FastOutSlowInInterpolator();
    /**
     * True from the start of a hide animation until it ends or is cancelled. It stops each
     * downward scroll step from restarting the hide. The show path does not read it.
     */
    private boolean animating = false;

    /**
     * This (Context, AttributeSet) signature is the one CoordinatorLayout needs to create the
     * behavior from a layout attribute. No attributes are read.
     */
    public ScrollAwareFABBehavior(Context context, AttributeSet attrs) {
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, ImageView child,
                                       View directTargetChild, View target, int nestedScrollAxes) {
        return canStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, ImageView child, View target,
                               int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        handleNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
    }

    public boolean canStartNestedScroll(CoordinatorLayout coordinatorLayout, ImageView child,
                                        View directTargetChild, View target, int nestedScrollAxes) {
        // Accepts the gesture only when the axes mask equals exactly the vertical flag. Any other
        // mask goes to the base Behavior, which by default declines, so those gestures never reach
        // onNestedScroll.
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL ||
                super.onStartNestedScroll(coordinatorLayout , child, directTargetChild, target, nestedScrollAxes);
    }

    public void handleNestedScroll(CoordinatorLayout coordinatorLayout, ImageView child, View target,
                                   int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);

        // A positive dyConsumed means the content moved down. While a hide is running the view is
        // still VISIBLE, because INVISIBLE is set only when the animation ends, so an upward
        // scroll during a hide matches neither branch.
        if (dyConsumed > 0 && !animating && child.getVisibility() == View.VISIBLE) {
            // User scrolled down and the FAB is currently visible -> hide the FAB
            hideFab(child);
        } else if (dyConsumed < 0 && child.getVisibility() != View.VISIBLE) {
            // User scrolled up and the FAB is currently not visible -> show the FAB
            showFab(child);
        }
    }

    private void hideFab(ImageView child) {
        // Moves the view 300 px down over 300 ms, drawn on a hardware layer. The listener keeps
        // animating up to date and hides the view once it is off position.
        ViewCompat.animate(child)
                .translationY(300)
                .setInterpolator(interpolator)
                .withLayer()
                .setDuration(300L)
                .setListener(new ViewPropertyAnimatorListener() {
                    @Override
                    public void onAnimationStart(View view) {
                        animating = true;
                    }

                    @Override
                    public void onAnimationCancel(View view) {
                        animating = false;
                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        animating = false;
                        // INVISIBLE rather than GONE keeps the view's place in the layout. It is
                        // also the state the show branch tests for.
                        view.setVisibility(View.INVISIBLE);
                    }
                }).start();
    }

    private void showFab(ImageView child) {
        // The view is made visible before the slide back to translation 0 so it can be seen while
        // it moves. setListener(null) clears the hide listener, so the end of this animation
        // neither sets INVISIBLE nor touches animating.
        child.setVisibility(View.VISIBLE);
        ViewCompat.animate(child)
                .translationY(0)
                .setDuration(300L)
                .setInterpolator(interpolator)
                .withLayer()
                .setListener(null)
                .start();
    }
}
