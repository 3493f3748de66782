/*
 * Pairs the calendar screen's view, which shows loading, error and empty states plus a set of
 * marked days, with a presenter that loads one day and tells whether that day was already fetched.
 */
package com.lanvatia.commlib.signclock.contract;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.lanvatia.nflib.base.Loadable;
import com.lanvatia.nflib.base.Marker2;

import java.util.ArrayList;

public class CalendarContract {

    public interface CalendarView extends Marker2 {

        void showLoading();

        void showError(String msg);

        void showEmpty();

        void dismissLoadingDialog();

        void showDays(ArrayList<CalendarDay> dates);
    }

    public interface CalendarPresenter extends Loadable {

        void loadDay(CalendarDay date);

        boolean isFetched(CalendarDay date);
    }
}
