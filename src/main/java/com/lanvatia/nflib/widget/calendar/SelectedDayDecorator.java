/*
 * A day decorator that marks one chosen day with a dot in a colour the caller gives, drawn by
 * DotSpan below the circle area.
 */
package com.lanvatia.nflib.widget.calendar;

import android.content.Context;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

public class SelectedDayDecorator implements DayViewDecorator {

    private Context context;
    private CalendarDay day;
    private int color;

    /**
     * Decorate the selected day with a dot
     *
     * @param context  context
     * @param selected day to decorate
     * @param color    color
     */
    public SelectedDayDecorator(Context context, CalendarDay selected, int color) {
        this.context = context;
        this.day = selected;
        this.color = color;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // A null selection decorates nothing; otherwise only the equal day is decorated.
        return this.day != null && day.equals(this.day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        // The radius is 6 rather than DOT_RADIUS's 4, and the dot is still placed from the circle
        // geometry, so it stays under a highlight circle.
        view.addSpan(new DotSpan(6.0F, color));
    }
}
