/* Stand-in for WheelPicker (AigeStudio): a wheel of years (Integer items); it starts on the current
   year (stubs/, not the real library) */
package com.aigestudio.wheelpicker.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.aigestudio.wheelpicker.WheelPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WheelYearPicker extends WheelPicker {

    private int yearStart;
    private int yearEnd;
    private boolean framed;

    public WheelYearPicker(Context context) {
        this(context, null);
    }

    public WheelYearPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        int year = Calendar.getInstance().get(Calendar.YEAR);
        setYearFrame(year - 100, year + 100);
    }

    /** Offers the years start to end; the chosen year is kept if it is in that range, else moved into it. */
    public void setYearFrame(int start, int end) {
        int current = framed ? getCurrentYear() : Calendar.getInstance().get(Calendar.YEAR);
        framed = true;
        yearStart = start;
        yearEnd = Math.max(start, end);
        List<Integer> years = new ArrayList<>();
        for (int year = yearStart; year <= yearEnd; year++) {
            years.add(year);
        }
        setData(years);
        setSelectedItemPosition(Math.max(yearStart, Math.min(yearEnd, current)) - yearStart);
    }

    public int getCurrentYear() {
        return yearStart + getCurrentItemPosition();
    }
}
