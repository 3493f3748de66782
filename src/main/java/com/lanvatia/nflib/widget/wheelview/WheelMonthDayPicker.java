/*
 * Lists every day of the months minMonth to maxMonth of one year as a single wheel, with a
 * parallel monthDays list that maps each row index back to its month and day. fill() rebuilds both
 * the list and the wheel data together, and select() searches that list, falling back to row 0.
 * setYear and setMonthDay read the current month and day before refilling, because the refill
 * replaces the rows that the current position points into.
 */
package com.lanvatia.nflib.widget.wheelview;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * One wheel with every day of a year (shown as 03月07日), limited to a range of months; it starts
 * on today when today is in the list.
 */
public class WheelMonthDayPicker extends com.aigestudio.wheelpicker.WheelPicker {
    /**
     * Only February's length depends on this year; the other months have a fixed length.
     */
    private int year;
    private int minMonth = 1;
    private int maxMonth = 12;
    /** Month (1-12) and day of each row. */
    private final List<int[]> monthDays = new ArrayList<>();

    public WheelMonthDayPicker(Context context) {
        this(context, null);
    }

    public WheelMonthDayPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        Calendar today = Calendar.getInstance();
        year = today.get(Calendar.YEAR);
        fill();
        // Calendar.MONTH is zero-based, hence the +1 to match the 1-12 months stored in monthDays.
        select(today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
    }

    /** Rebuilds the days for year (for 29 February); the selected day is kept when it exists. */
    public void setYear(int year) {
        int month = getMonth();
        int day = getDay();
        this.year = year;
        fill();
        // E.g. 29 February is chosen in 2024, then setYear(2023) is called: that row no longer
        // exists, so the wheel falls back to row 0.
        select(month, day);
    }

    /**
     * Limits the wheel to the months minMonth to maxMonth (1-12, both included); the selection
     * moves to the first day of the range when it falls outside.
     */
    public void setMonthDay(int minMonth, int maxMonth) {
        int month = getMonth();
        int day = getDay();
        // The arguments are ordered and clamped to 1-12: setMonthDay(14, 3) gives months 3 to 12.
        this.minMonth = Math.max(1, Math.min(12, Math.min(minMonth, maxMonth)));
        this.maxMonth = Math.max(1, Math.min(12, Math.max(minMonth, maxMonth)));
        fill();
        select(month, day);
    }

    /** Selected month, 1 to 12. */
    public int getMonth() {
        return monthDays.get(getCurrentItemPosition())[0];
    }

    /** Selected day of the month. */
    public int getDay() {
        return monthDays.get(getCurrentItemPosition())[1];
    }

    private void fill() {
        monthDays.clear();
        List<String> labels = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        for (int month = minMonth; month <= maxMonth; month++) {
            calendar.clear();
            // clear() drops leftover fields and day 1 keeps the date valid, so getActualMaximum
            // counts exactly this month's length, e.g. 29 for February 2024.
            calendar.set(year, month - 1, 1);
            int dayCount = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            for (int day = 1; day <= dayCount; day++) {
                monthDays.add(new int[]{month, day});
                labels.add(String.format(Locale.ROOT, "%02d月%02d日", month, day));
            }
        }
        setData(labels);
    }

    private void select(int month, int day) {
        for (int i = 0; i < monthDays.size(); i++) {
            if (monthDays.get(i)[0] == month && monthDays.get(i)[1] == day) {
                setSelectedItemPosition(i);
                return;
            }
        }
        setSelectedItemPosition(0);
    }
}
