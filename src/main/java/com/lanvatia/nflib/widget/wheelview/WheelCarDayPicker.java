/*
 * Fills the wheel once, at construction, with seven dates counted from the device's current date.
 * The selected position is mapped back into that same list.
 */
package com.lanvatia.nflib.widget.wheelview;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Departure day wheel for a shared ride: today and the following days (a week in all), shown and
 * returned as MM月dd日.
 */
public class WheelCarDayPicker extends com.aigestudio.wheelpicker.WheelPicker {
    private static final int DAY_COUNT = 7;

    private final List<String> days = new ArrayList<>();

    public WheelCarDayPicker(Context context) {
        this(context, null);
    }

    public WheelCarDayPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        Calendar calendar = Calendar.getInstance();
        for (int i = 0; i < DAY_COUNT; i++) {
            // MONTH is zero-based, hence the +1. Calendar.add rolls over month and year, so from
            // 30 December the list runs 12月30日, 12月31日, 01月01日 and on. Locale.ROOT keeps the
            // digits ASCII.
            days.add(String.format(Locale.ROOT, "%02d月%02d日", calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        setData(days);
    }

    /** The selected day, e.g. "03月07日". */
    public String getCurrentDay() {
        // Indexes the same list passed to setData, so the position and the text always match.
        return days.get(getCurrentItemPosition());
    }
}
