/*
 * DonutProgress with only the ring width changed: after the parent constructor runs, the stroke is
 * set to 4dp, turned into pixels with the screen density.
 */
package com.lanvatia.nflib.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Thin ring progress (task completion): the DonutProgress ring with a 4dp stroke.
 */
public class RoundProgressBar extends DonutProgress {

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This runs after super, so it replaces any ring width chosen there. Example: density 2
        // gives an 8 px ring.
        setRingWidth(4 * context.getResources().getDisplayMetrics().density);
    }
}
