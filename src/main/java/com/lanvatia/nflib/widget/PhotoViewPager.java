/*
 * Wraps both of ViewPager's touch entry points in try/catch. An IllegalArgumentException thrown
 * while handling pointers is swallowed, and the event is reported as not consumed. Both
 * constructors only delegate.
 */
package com.lanvatia.nflib.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager for zoomable photos. A pinch that starts on a page can hand the pager a pointer it
 * never saw go down, which makes ViewPager throw; such events are dropped instead.
 */
public class PhotoViewPager extends ViewPager {

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here means the pager does not intercept, so the page under the finger
        // keeps the gesture.
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            // Returning false drops the failing event instead of letting the exception escape
            // touch dispatch.
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
