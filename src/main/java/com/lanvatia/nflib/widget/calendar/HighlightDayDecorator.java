/*
 * A MaterialCalendarView day decorator that marks one given day with an orange circle behind its
 * number, drawn by CircleBackgroundSpan.
 */
package com.lanvatia.nflib.widget.calendar;

import android.content.Context;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.lanvatia.nflib.R;

public class HighlightDayDecorator implements DayViewDecorator {

    private Context context;
    private CalendarDay day;

    /**
     * Highlight the given day with a circle background
     *
     * @param context context
     * @param day     day to highlight
     */
    public HighlightDayDecorator(Context context, CalendarDay day) {
        this.context = context;
        this.day = day;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // A null day decorates nothing; otherwise only the calendar day equal to it is decorated.
        return this.day != null && day.equals(this.day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        // The colour is read from the nf_orange resource each time the calendar applies this
        // decorator.
        view.addSpan(new CircleBackgroundSpan(context.getResources().getColor(R.color.nf_orange)));
    }
}
