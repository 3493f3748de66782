/*
 * Marks one chosen day of a MaterialCalendarView with a sign icon drawn by SignIconSpan. The
 * calendar asks shouldDecorate for each day and calls decorate for those that match.
 */
package com.lanvatia.commlib.widget;

import android.content.Context;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.lanvatia.commlib.R;

public class SignDecorator implements DayViewDecorator {

    private Context context;
    private CalendarDay selectedDay;

    public SignDecorator(Context context, CalendarDay selectedDay) {
        this.context = context;
        this.selectedDay = selectedDay;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // Only the day equal to selectedDay matches; a null selectedDay decorates no day.
        if (selectedDay != null&& day.equals(selectedDay)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void decorate(DayViewFacade view) {
        // A new span is created for each call, each holding the same icon and context.
        view.addSpan(new SignIconSpan(R.mipmap.icon_sign, context));
    }
}
