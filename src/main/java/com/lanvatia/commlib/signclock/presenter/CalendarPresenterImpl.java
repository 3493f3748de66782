/*
 * Loads the clocked days of a month for the calendar screen and marks them on it. loadDay requests
 * the month and year of the given day and turns each returned record's addtime into a CalendarDay.
 * Those dates are appended to loadedDays, which is passed whole to showDays so that months loaded
 * earlier stay marked. fetchedDays holds the days whose request succeeded, and isFetched checks it
 * so the same dates are not added twice.
 */
package com.lanvatia.commlib.signclock.presenter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.lanvatia.commlib.signclock.contract.CalendarContract;
import com.lanvatia.commlib.signclock.view.activity.CalendarActivity;
import com.lanvatia.commlib.user.api.UserApi;
import com.lanvatia.nflib.app.BaseApplication;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.ToastUtils;

import java.util.ArrayList;

public class CalendarPresenterImpl implements CalendarContract.CalendarPresenter {

    CalendarActivity view;

    /**
     * Holds every date marked so far across all months loaded, not just the latest month.
     */
    ArrayList<CalendarDay> loadedDays = new ArrayList<>();
    //已经请求接口得到详情的日期
    ArrayList<CalendarDay> fetchedDays = new ArrayList<>();

    public CalendarPresenterImpl(CalendarActivity activity) {
        this.view = activity;
    }

    @Override
    public void load() {

    }

    @Override
    public void release() {

    }

    @Override
    public void loadDay(CalendarDay calendarDay) {
        // Without a logged-in user nothing is requested and no loading indicator is shown.
        if (CommonUtils.isEmptyValue(UserSession.getUserId())) return;

        view.showLoading();
        // One is added to getMonth() before sending, so a day whose getMonth() returns 4 sends
        // "5". Month is passed before year.
        UserApi.loadMonthYearRecords(calendarDay.getMonth() + 1 + "", calendarDay.getYear() + "", new CachedStringCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int fromCache) {
                view.dismissLoadingDialog();
                if (code == 0) {
                    // An empty successful reply still counts as fetched, so later calls skip
                    // adding dates for this day.
                    if (data == null || data.isEmpty()) {
                        fetchedDays.add(calendarDay);
                        return;
                    }
                    if (data.containsKey("list")) {
                        JSONArray arr = data.getJSONArray("list");
                        int size = arr.size();
                        ArrayList<CalendarDay> dates = new ArrayList<>();
                        for (int i = 0; i < size; i++) {
                            dates.add(DateUtils.toCalendarDay(arr.getJSONObject(i).getString("addtime")));
                        }
                        // This check runs before calendarDay is added to fetchedDays further down;
                        // if the order were reversed, dates would never be added.
                        if (!isFetched(calendarDay)) {//避免重复添加数据
                            loadedDays.addAll(dates);
                        }
                        view.showDays(loadedDays);
                    }
                    fetchedDays.add(calendarDay);
                } else {
                    // A failed request is not recorded as fetched, so a later call for the same
                    // day adds its dates again.
                    ToastUtils.show(BaseApplication.getAppContext(), msg);
                }
            }
        });
    }

    @Override
    public boolean isFetched(CalendarDay date) {
        // Linear scan comparing days with equals.
        for (CalendarDay calendarDay : fetchedDays) {
            if (date.equals(calendarDay)) return true;
        }
        return false;
    }
}
