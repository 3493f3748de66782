/*
 * Refuses every touch. Not intercepting lets the page's children receive touches, and returning
 * false from onTouchEvent leaves unhandled ones to the parent. setCurrentItem from code still
 * changes pages.
 */
package com.lanvatia.nflib.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that cannot be swiped; pages change only from code (for example from the tabs bound to
 * it), and touches go to the page content.
 */
public class NoScrollViewPager extends ViewPager {

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
