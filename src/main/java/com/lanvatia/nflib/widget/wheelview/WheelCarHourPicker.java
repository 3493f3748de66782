package com.lanvatia.nflib.widget.wheelview;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Departure hour wheel for a shared ride: 0 to 23 (shown as 00时 to 23时), starting on the
 * current hour.
 */
public class WheelCarHourPicker extends com.aigestudio.wheelpicker.WheelPicker {

    public WheelCarHourPicker(Context context) {
        this(context, null);
    }

    public WheelCarHourPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        List<String> hours = new ArrayList<>();
        for (int hour = 0; hour < 24; hour++) {
            hours.add(String.format(Locale.ROOT, "%02d时", hour));
        }
        setData(hours);
        setSelectedItemPosition(Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
    }

    /** The selected hour as digits without padding, e.g. "8". */
    public String getCurrentHour() {
        return String.valueOf(getCurrentItemPosition());
    }
}
