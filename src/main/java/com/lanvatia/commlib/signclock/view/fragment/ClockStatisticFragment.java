/*
 * Shows one user's monthly attendance for a clock group: a Monday-first calendar, a list of the
 * selected day's records, and per-category counts that open detail lists. onCreateView builds
 * everything once, and initPresenter asks for the clock group; showClockGroup then stores the
 * group id and requests the month statistics, the saved month record and today's records. Calendar
 * paging, day taps, the year-month picker and SupplyPutEvent all change selectedYear,
 * selectedMonth or selectedDay and reload through the presenter. While groupId is still empty they
 * load the group again instead. hideLoading colours calendar days by record status, and
 * showStatistics fills the counters.
 */
package com.lanvatia.commlib.signclock.view.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.commlib.signclock.contract.SignClockContract;
import com.lanvatia.commlib.signclock.model.CaledarClockRecord;
import com.lanvatia.commlib.signclock.model.ClockGroup;
import com.lanvatia.commlib.signclock.model.RecordMonthStatistic;
import com.lanvatia.commlib.signclock.model.SupplyPutEvent;
import com.lanvatia.commlib.signclock.presenter.ClockStatisticPresenter;
import com.lanvatia.commlib.signclock.view.decorator.OrangeDayDecorator;
import com.lanvatia.commlib.signclock.view.decorator.SelectedDayDecorator;
import com.lanvatia.commlib.signclock.view.adapter.ClockInAdapter;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.DatePickerPopup;
import com.lanvatia.nflib.widget.NFRcyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 打卡统计
 */
public class ClockStatisticFragment extends BaseFragment implements SignClockContract.MonthStatisticView {

    private RoundedImageView headImage;
    private NFRcyclerView recyclerView;
    private TextView nameText;
    private TextView groupNameText;
    private TextView normalText;
    private TextView timeText;
    private TextView timeErrorText;
    private TextView lateAndEarlyText;
    private TextView errorText;
    private TextView lackText;
    private RelativeLayout timeErrorLayout;
    private RelativeLayout lateLayout;
    private RelativeLayout errorLayout;
    private RelativeLayout lackLayout;
    private MaterialCalendarView calendarView;
    ClockStatisticPresenter presenter;
    ClockInAdapter adapter;
    OrangeDayDecorator dayDecorator;
    DatePickerPopup timePicker;
    View rootView;
    private String groupId;
    private String groupName;
    private String userId;
    private String userNick;
    private String userFace;

    /**
     * Seven labels beginning with Monday, to line up with setFirstDayOfWeek(Calendar.MONDAY) in
     * initCalendar.
     */
    CharSequence[] weekDayLabels = {"一", "二", "三", "四", "五", "六", "天"};
    /**
     * selectedMonth is 1-based while CalendarDay months are 0-based, so every conversion adds or
     * subtracts one; these three values make up the date strings sent to the presenter.
     */
    int selectedMonth;
    int selectedYear;
    int selectedDay;

    /**
     * The argument keys here must match the ones read in onCreateView, including the lowercase
     * userid, usernick and userface; an empty userid makes the fragment fall back to the session
     * user.
     */
    public static ClockStatisticFragment newInstance(String groupId, String groupName, String userid, String usernick, String userface) {
        Bundle args = new Bundle();
        ClockStatisticFragment fragment = new ClockStatisticFragment();
        args.putString("groupId", groupId);
        args.putString("groupName", groupName);
        args.putString("usernick", usernick);
        args.putString("userface", userface);
        args.putString("userid", userid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so setup, presenter creation and EventBus registration
        // happen only on the first call even when the view is requested again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.module_frag_signrecordlist, null);
            hostActivity = getActivity();
            groupId = getArguments().getString("groupId");
            groupName = getArguments().getString("groupName");
            userId = getArguments().getString("userid");
            userNick = getArguments().getString("usernick");
            userFace = getArguments().getString("userface");
            // When no user id is passed, the logged-in user's own statistics are shown.
            if (CommonUtils.isEmptyValue(userId)) {
                userId = UserSession.getUserId();
            }
            // Order matters: initViews must run before initCalendar, which writes to timeText and
            // calendarView, and initPresenter must run before initAdapter, which takes its list
            // from presenter.getRecords().
            initViews();
            initCalendar();
            initPresenter();
            initAdapter();
            EventBusUtils.register(this);
        }
        // A cached view may still be attached to the previous container, and an Android view can
        // have only one parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the single registration made on the first onCreateView.
        EventBusUtils.unregister(this);
    }


    /**
     * 补登成功之后需要刷新页面
     */
    @Subscribe
    public void SupplyPutEvent(SupplyPutEvent event) {
        // recyclerView is null until the views are built, so events arriving earlier are ignored.
        // With a known group only the selected day's records are reloaded; without one the group
        // is loaded first, and showClockGroup then requests the rest.
        if (recyclerView != null) {
            // The parts are not zero-padded: month 3 and day 5 give a string ending in -3-5.
            String selecteDate = selectedYear + "-" + selectedMonth + "-" + selectedDay;
            if (!CommonUtils.isEmptyValue(groupId)) {
                showLoadingDialog();
                presenter.loadRecords(selecteDate);
            } else {
                presenter.loadClockGroup(userId, groupId);
            }
        }
    }

    private void initAdapter() {
        // The adapter shares the presenter's record list, so later loads appear after
        // notifyDataSetChanged in showLoading; the text is its empty-state message.
        adapter = new ClockInAdapter(hostActivity, presenter.getRecords(), "当天暂无考勤统计", userId);
        recyclerView.setLayoutManager(new LinearLayoutManager(hostActivity));
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * 日历中获取月份的数据
     */
    private void initCalendar() {
        // 设置日期表现
        calendarView.setWeekDayLabels(weekDayLabels);
        calendarView.setWeekDayLabels(weekDayLabels);
        // The built-in month header is hidden; timeText shows the year and month instead and opens
        // the picker when tapped.
        calendarView.setTopbarVisible(false);
        calendarView.setSelectionColor(getResources().getColor(R.color.f9gray));
        calendarView.setSelectionMode(MaterialCalendarView.SELECTION_MODE_SINGLE);
        // dayDecorator holds the single orange highlight; each handler removes the old one before
        // adding a new one, so only one day is marked at a time.
        dayDecorator = new OrangeDayDecorator(hostActivity, CalendarDay.today());
        calendarView.addDecorators(
                dayDecorator
        );
        CalendarDay selectedDate = CalendarDay.today();
        calendarView.setCurrentDate(selectedDate);
        calendarView.setSelectedDate(selectedDate);
        // CalendarDay months are 0-based: a getMonth() of 2 becomes selectedMonth 3.
        selectedMonth = selectedDate.getMonth() + 1;
        selectedYear = selectedDate.getYear();
        selectedDay = selectedDate.getDay();
        timeText.setText(selectedYear + "年" + selectedMonth + "月");
        Calendar calendar = Calendar.getInstance();
        calendar.set(2000, 1, 1);
        Calendar calendar1 = Calendar.getInstance();
        // Calendar months are 0-based too, so 11 is December and the calendar cannot go past the
        // end of the current year.
        calendar1.set(selectedDate.getYear(), 11, 31);
        calendarView.state().edit()
                .setFirstDayOfWeek(Calendar.MONDAY)
                .setMinimumDate(calendar.getTime())
                .setMaximumDate(calendar1.getTime())
                .commit();
        calendarView.setOnMonthChangedListener(new OnMonthChangedListener() {
            @Override
            public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
                // Returns when the shown page still matches the stored year and month, so no
                // duplicate load is started.
                if (selectedMonth == date.getMonth() + 1 && selectedYear == date.getYear()) {
                    return;
                }
                selectedMonth = date.getMonth() + 1;
                selectedYear = date.getYear();
                timeText.setText(selectedYear + "年" + selectedMonth + "月");
                // Paging to another month moves the selection to that month's first day, so the
                // highlight and the day list follow the new month.
                selectedDay = 1;
                CalendarDay selectedDate = CalendarDay.from(selectedYear, selectedMonth - 1, 1);
                calendarView.removeDecorator(dayDecorator);
                dayDecorator = new OrangeDayDecorator(hostActivity, selectedDate);
                calendarView.addDecorator(
                        dayDecorator
                );
                calendarView.setSelectedDate(selectedDate);
                String selectedDate1 = selectedYear + "-" + selectedMonth + "-" + selectedDay;
                // With a group id, the month statistics, the saved month record and the first
                // day's records are reloaded; with none, the group is loaded first and
                // showClockGroup does the rest.
                if (!CommonUtils.isEmptyValue(groupId)) {
                    showLoadingDialog();
                    presenter.loadStatistics("" + selectedYear, "" + selectedMonth);
                    presenter.saveRecord("" + selectedYear, "" + selectedMonth);
                    presenter.loadRecords(selectedDate1);
                } else {
                    presenter.loadClockGroup(userId, groupId);
                }
            }
        });
        calendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                // Moves the orange highlight to the tapped day before storing its day and month.
                calendarView.removeDecorator(dayDecorator);
                dayDecorator = new OrangeDayDecorator(hostActivity, date);
                calendarView.addDecorator(
                        dayDecorator
                );
                selectedDay = date.getDay();
                selectedMonth = date.getMonth() + 1;
                // Combines the stored selectedYear with the tapped day's month and day.
                String selectedDate = selectedYear + "-" + selectedMonth + "-" + selectedDay;
                if (!CommonUtils.isEmptyValue(groupId)) {
                    showLoadingDialog();
                    presenter.loadRecords(selectedDate);
                } else {
                    presenter.loadClockGroup(userId, groupId);
                }
            }

        });
    }


    /**
     * Looks up the views and sets the name and avatar, using the default face image when no face
     * URL was given. Taps on timeText and on the four category rows are routed to onClick.
     */
    private void initViews() {
        headImage = (RoundedImageView) rootView.findViewById(R.id.iv_head);
        recyclerView = (NFRcyclerView) rootView.findViewById(R.id.rv_list);
        nameText = (TextView) rootView.findViewById(R.id.tv_name);
        nameText.setText(userNick);
        groupNameText = (TextView) rootView.findViewById(R.id.tv_groupName);
        normalText = (TextView) rootView.findViewById(R.id.tv_normal);
        timeText = (TextView) rootView.findViewById(R.id.tv_time);
        timeText.setOnClickListener(this);
        calendarView = (MaterialCalendarView) rootView.findViewById(R.id.calendarView);
        if (CommonUtils.isEmptyValue(userFace)) {
            headImage.setImageResource(R.mipmap.default_face_man);
        } else {
            ImageLoader2.loadImage(hostActivity, userFace, headImage);
        }
        timeErrorText = (TextView) rootView.findViewById(R.id.tv_timeerror);
        lateAndEarlyText = (TextView) rootView.findViewById(R.id.tv_ateAndEarly);
        errorText = (TextView) rootView.findViewById(R.id.tv_error);
        lackText = (TextView) rootView.findViewById(R.id.tv_lack);
        timeErrorLayout = (RelativeLayout) rootView.findViewById(R.id.rl_timeerror);
        lateLayout = (RelativeLayout) rootView.findViewById(R.id.rl_late);
        errorLayout = (RelativeLayout) rootView.findViewById(R.id.rl_error);
        lackLayout = (RelativeLayout) rootView.findViewById(R.id.rl_lack);
        timeErrorLayout.setOnClickListener(this);
        lateLayout.setOnClickListener(this);
        errorLayout.setOnClickListener(this);
        lackLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_time) {
            // The picker is created on the first tap and reused; its date listener is set again on
            // every tap.
            if (timePicker == null)
                timePicker = new DatePickerPopup(hostActivity, 1);
            timePicker.showAtBottom(timeText);
            timePicker.setOnDateSelectedListener(new DatePickerPopup.DateSelectListener() {
                @Override
                public void onDateSelected(int year, int month, int day) {
                    // The picker's month is 1-based like selectedMonth, and picking the month
                    // already shown does nothing.
                    if (selectedYear == year && month == selectedMonth) {
                        return;
                    }
                    // Jumps the calendar to day one of the picked month; no data is requested
                    // here, since reloading happens in the month-change listener when the shown
                    // page changes.
                    CalendarDay calendarDay = CalendarDay.from(year, month - 1, 1);
                    calendarView.setCurrentDate(calendarDay);
                    calendarView.removeDecorator(dayDecorator);
                    dayDecorator = new OrangeDayDecorator(hostActivity, calendarDay);
                    calendarView.addDecorator(
                            dayDecorator
                    );
                }
            });

        } else if (i == R.id.rl_timeerror) {
            // Code "5" opens the month's time-error list; every category row passes the same year,
            // month, group and user, with its own code.
            ItemRouter.openStatisticMonthList(hostActivity, selectedYear, selectedMonth, groupId, "5", userId);

        } else if (i == R.id.rl_lack) {
            ///0为缺卡
            ItemRouter.openStatisticMonthList(hostActivity, selectedYear, selectedMonth, groupId, "0", userId);

        } else if (i == R.id.rl_error) {
            ///4为异常
            ItemRouter.openStatisticMonthList(hostActivity, selectedYear, selectedMonth, groupId, "4", userId);

        } else if (i == R.id.rl_late) {
            ///早退/迟到
            ItemRouter.openStatisticMonthList(hostActivity, selectedYear, selectedMonth, groupId, "2,3", userId);
        }
    }

    public void initPresenter() {
        presenter = new ClockStatisticPresenter(this, hostActivity);
        presenter.setTime(groupId);
        presenter.setGroupId(userId);
        presenter.loadClockGroup(userId, groupId);
    }

    @Override
    public void showClockGroup(ClockGroup.ListBean clockGroup) {
        groupNameText.setText("考勤组:" + clockGroup.name);
        groupId = clockGroup.groupId;
        presenter.loadStatistics("" + selectedYear, "" + selectedMonth);
        presenter.saveRecord("" + selectedYear, "" + selectedMonth);
        showLoadingDialog();
        presenter.loadRecords(DateUtils.getCurrentDate());
    }

    @Override
    public void onGroupResult(int result, String ret) {
        // Only a non-zero result is reported, as a toast of the returned message.
        if (result != 0) {
            ToastUtils2.show(ret);
        }
    }

    @Override
    public void showLoading() {
        // Closes the loading dialog opened before loadRecords and redraws the day list; does
        // nothing before initAdapter has run.
        if (adapter != null) {
            dismissLoadingDialog();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void hideLoading() {
        // Each record's time must be exactly ten characters, read as the year at 0-3, the month at
        // 5-6 and the day at 8-9; other records are skipped. The month is reduced by one for
        // CalendarDay, so "05" becomes 4.
        ArrayList<CaledarClockRecord> records = presenter.getCalendarRecords();
        if (records != null && records.size() > 0) {
            List<DayViewDecorator> list = new ArrayList<>();
            for (int i = 0, len = records.size(); i < len; i++) {
                CaledarClockRecord caledarClockRecord = records.get(i);
                if (CommonUtils.isEmptyValue(caledarClockRecord.time) ||
                        caledarClockRecord.time.length() != 10) {
                    continue;
                }
                String year = caledarClockRecord.time.substring(0, 4);
                String month = caledarClockRecord.time.substring(5, 7);
                String day = caledarClockRecord.time.substring(8, 10);
                CalendarDay calendarDay = CalendarDay.from(Integer.valueOf(year), Integer.valueOf(month) - 1, Integer.valueOf(day));
                // Statuses 1 to 5 map to the lack, late, error, normal and time-error colours; any
                // other status leaves the day uncoloured.
                if (caledarClockRecord.status == 4) {
                    list.add(new SelectedDayDecorator(calendarDay, hostActivity.getResources().getColor(R.color.color_normal)));
                } else if (caledarClockRecord.status == 3) {
                    list.add(new SelectedDayDecorator(calendarDay, hostActivity.getResources().getColor(R.color.color_error)));
                } else if (caledarClockRecord.status == 2) {
                    list.add(new SelectedDayDecorator(calendarDay, hostActivity.getResources().getColor(R.color.color_late)));
                } else if (caledarClockRecord.status == 1) {
                    list.add(new SelectedDayDecorator(calendarDay, hostActivity.getResources().getColor(R.color.color_lack)));
                } else if (caledarClockRecord.status == 5) {
                    list.add(new SelectedDayDecorator(calendarDay, hostActivity.getResources().getColor(R.color.color_timeerror)));
                }
            }
            // All day colours are added in one call, and nothing is added when the presenter has
            // no records.
            calendarView.addDecorators(list);
        }
    }

    /**
     * 统计报表
     */
    @Override
    public void showStatistics(RecordMonthStatistic recordMonthStatistic) {
        // A null statistic leaves the counters as they were. Only the normal count gets a label;
        // the other counters show bare numbers.
        if (recordMonthStatistic != null) {
            normalText.setText("正常打卡" + recordMonthStatistic.normalCount + "次");
            timeErrorText.setText(recordMonthStatistic.timeErrorCount + "");
            errorText.setText(recordMonthStatistic.errorCount + "");
            lateAndEarlyText.setText(recordMonthStatistic.lateAndEarlyCount + "");
            lackText.setText(recordMonthStatistic.lackCount + "");
        }
    }
}
