/*
 * A calendar decorator that matches one fixed day and adds a dot span; the day and the colour are
 * set once in the constructor.
 */
package com.lanvatia.commlib.signclock.view.decorator;

import com.lanvatia.nflib.widget.calendar.DotSpan;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

/**
 * Puts a dot in the given colour under one day of the attendance calendar, e.g. the colour of
 * that day's punch result.
 */
public class SelectedDayDecorator implements DayViewDecorator {

    private CalendarDay day;
    private int color;

    public SelectedDayDecorator(CalendarDay day, int color) {
        this.day = day;
        this.color = color;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // A null day decorates no day.
        return this.day != null && this.day.equals(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        // The dot size is fixed at 6.0F for every instance; only the colour varies.
        view.addSpan(new DotSpan(6.0F, color));
    }
}
