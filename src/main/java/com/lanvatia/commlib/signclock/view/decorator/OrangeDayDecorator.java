/*
 * A calendar decorator that matches one fixed day by equals and adds an orange circle span behind
 * it.
 */
package com.lanvatia.commlib.signclock.view.decorator;

import android.content.Context;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.widget.calendar.CircleBackgroundSpan;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

/**
 * Marks the chosen day of the attendance calendar with an nf_orange circle.
 */
public class OrangeDayDecorator implements DayViewDecorator {

    private Context context;
    private CalendarDay day;

    public OrangeDayDecorator(Context context, CalendarDay day) {
        this.context = context;
        this.day = day;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // A null day matches nothing, so the decorator does nothing instead of throwing.
        return this.day != null && this.day.equals(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        // The colour is resolved from resources at each decorate call, so the context must stay
        // usable for as long as the calendar uses this decorator.
        view.addSpan(new CircleBackgroundSpan(context.getResources().getColor(R.color.nf_orange)));
    }
}
