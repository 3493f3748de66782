/*
 * Adds nothing of its own: both constructors reach WheelHourPicker's two-argument constructor,
 * which supplies all of the wheel's behaviour.
 */
package com.lanvatia.nflib.widget.wheelview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Departure hour wheel for a shared ride: 0 to 23 (shown as 00时 to 23时), starting on the
 * current hour.
 */
public class WheelCarHourPicker extends WheelHourPicker {

    public WheelCarHourPicker(Context context) {
        this(context, null);
    }

    public WheelCarHourPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
