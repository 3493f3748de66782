/*
 * Fills an aigestudio wheel with 60 labels, 00分 to 59分, so row i always stands for minute i.
 * Unlike WheelMinutePicker, it stays on row 0 instead of following the clock, and it reports the
 * choice as an unpadded string.
 */
package com.lanvatia.nflib.widget.wheelview;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Minute wheel of the ride and opening-hours pickers: 0 to 59 (shown as 00分 to 59分), starting
 * on 0.
 */
public class WheelCarMinutePicker extends com.aigestudio.wheelpicker.WheelPicker {

    public WheelCarMinutePicker(Context context) {
        this(context, null);
    }

    public WheelCarMinutePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        List<String> minutes = new ArrayList<>();
        for (int minute = 0; minute < 60; minute++) {
            // Locale.ROOT keeps the digits ASCII whatever the device language is.
            minutes.add(String.format(Locale.ROOT, "%02d分", minute));
        }
        setData(minutes);
    }

    /** The selected minute as digits without padding, e.g. "5". */
    public String getCurrentMinute() {
        return String.valueOf(getCurrentItemPosition());
    }
}
