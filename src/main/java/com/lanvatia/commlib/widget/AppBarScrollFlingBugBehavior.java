/*
 * Extends the AppBarLayout behavior so that a touch arriving while a non-touch (fling) nested
 * scroll is in progress stops the app bar from moving any further. onNestedPreScroll records a
 * type-1 scroll in nonTouchScrolling. The next intercepted touch event then sets skipNestedScroll,
 * and while it is set both the pre-scroll and scroll callbacks skip the base handling.
 * onStopNestedScroll clears both flags, so the skip lasts only until the current nested scroll
 * ends.
 */
package com.lanvatia.commlib.widget;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class AppBarScrollFlingBugBehavior extends AppBarLayout.Behavior {

    private boolean nonTouchScrolling;
    private boolean skipNestedScroll;

    /**
     * Nested-scroll type passed for non-touch (fling) scrolls; 1 is the value of
     * ViewCompat.TYPE_NON_TOUCH.
     */
    private static final int TYPE_NON_TOUCH = 1;

    public AppBarScrollFlingBugBehavior() {
        super();
    }

    public AppBarScrollFlingBugBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean handleInterceptTouch(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        // Reset on every intercepted event, so the skip only applies when a non-touch scroll has
        // already been recorded.
        skipNestedScroll = false;
        //i.e user has sended an dow event on the screen
        if (nonTouchScrolling) {
            //prevent this event from being sent to onNestedScroll so
            //appbar stays in the same position when tapping on the screen
            //to stop movement of appbar
            skipNestedScroll = true;
        }
        return super.onInterceptTouchEvent(parent, child, ev);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, AppBarLayout child, View dependency) {
        return handleDependentViewChanged(parent, child, dependency);
    }

    public boolean handleDependentViewChanged(CoordinatorLayout parent, AppBarLayout child, View dependency) {
        return super.onDependentViewChanged(parent, child, dependency);
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        return handleInterceptTouch(parent, child, ev);
    }

    @Override
    public void onNestedPreScroll(final CoordinatorLayout coordinatorLayout, final AppBarLayout child, final View target, int dx, int dy, int[] consumed, int type) {
        if (type == TYPE_NON_TOUCH) {
            nonTouchScrolling = true;

        }
        // Checked after the flag update; while the skip is set, the fling's pre-scroll is dropped
        // and consumed is left untouched, so the bar keeps its position.
        if (!skipNestedScroll) {
            super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        }
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, int type) {
        super.onStopNestedScroll(coordinatorLayout, abl, target, type);
        // Cleared after the base stop, so the next nested scroll starts with both flags false.
        nonTouchScrolling = false;
        skipNestedScroll = false;
    }


    @Override
    public void onNestedScroll(final CoordinatorLayout coordinatorLayout, final AppBarLayout child, final View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed,
                               int type) {
        if (!skipNestedScroll) {
            super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        }
    }


}
