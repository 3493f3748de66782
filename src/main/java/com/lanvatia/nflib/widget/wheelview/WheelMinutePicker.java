/*
 * Builds a 60-row minute wheel whose row index equals the minute and starts it on the clock's
 * current minute; getNowMinute reads the row index straight back.
 */
package com.lanvatia.nflib.widget.wheelview;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Wheel of the minutes 0 to 59 (shown as 00分 to 59分), starting on the current minute.
 */
public class WheelMinutePicker extends com.aigestudio.wheelpicker.WheelPicker {

    public WheelMinutePicker(Context context) {
        this(context, null);
    }

    public WheelMinutePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        List<String> minutes = new ArrayList<>();
        for (int minute = 0; minute < 60; minute++) {
            minutes.add(String.format(Locale.ROOT, "%02d分", minute));
        }
        setData(minutes);
        // Calendar.MINUTE runs 0-59, matching the rows: at 09:07 row 7 (07分) is selected.
        setSelectedItemPosition(Calendar.getInstance().get(Calendar.MINUTE));
    }

    /** The selected minute, 0 to 59. */
    public int getNowMinute() {
        return getCurrentItemPosition();
    }
}
