/*
 * Shows a month calendar of sign-in days with a streak label, using a presenter that reports back
 * through showDays, showEmpty and showError. onCreate binds the views and reads any cached sign
 * info into the streak label. It then creates the presenter and sets up the calendar, whose
 * month-change listener asks the presenter for each shown month's days. The arrow buttons page the
 * calendar and are hidden at the earliest month and at today's month. Sign info JSON is read only
 * in parseSignInfo, both from the cache and from an error reply.
 */
package com.lanvatia.commlib.signclock.view.activity;

import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.signclock.contract.CalendarContract;
import com.lanvatia.commlib.signclock.presenter.CalendarPresenterImpl;
import com.lanvatia.commlib.widget.SignDecorator;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.CacheHelper;
import com.lanvatia.nflib.data.PrefKeys;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.TipDialog;

import java.util.ArrayList;
import java.util.Calendar;

@Route(path = "/comm/calendar")
public class CalendarActivity extends BaseActivity implements View.OnClickListener, CalendarContract.CalendarView {

    private ImageView previousButton;
    CalendarPresenterImpl presenter;
    private ImageView nextButton;

    private com.lanvatia.nflib.widget.HeaderView headerView;

    private TextView monthText;
    private TextView allSignText;
    private MaterialCalendarView calendarView;
    /**
     * Weekday headers, Sunday first.
     */
    CharSequence[] weekDayLabels = {"天", "一", "二", "三", "四", "五", "六"};
    /**
     * The month on display, counted from 1; it is the zero-based CalendarDay month plus one.
     */
    int currentMonth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_calendar);
        // initViews must run before initPresenter, because the cached sign info is written into
        // allSignText. initPresenter must run before initCalendar, which calls presenter.loadDay.
        initViews();
        ensureLoadingDialog();
        initPresenter();
        initHeader();
        initCalendar();
    }

    private void initCalendar() {
        calendarView = (MaterialCalendarView) findViewById(R.id.calendarView);
        calendarView.setWeekDayLabels(weekDayLabels);
        calendarView.setTopbarVisible(false);
        calendarView.setSelectionColor(getResources().getColor(R.color.FFA07A));
        calendarView.setSelectionMode(0);
        final CalendarDay today = CalendarDay.today();
        // Range start is day 1 of today's month in the previous year, so with today in month index
        // 5 the calendar can go back to month index 5 of last year.
        Calendar threeMonthsBefore = Calendar.getInstance();
        threeMonthsBefore.set(threeMonthsBefore.get(Calendar.YEAR) - 1, today.getMonth()
                , 1);
        Calendar threeMonthsLater = Calendar.getInstance();
        currentMonth = today.getMonth() + 1;
        final CalendarDay startDay = CalendarDay.from(threeMonthsBefore);
        // Range end is day 31 of today's month; Calendar is lenient by default, so in a 30-day
        // month this lands on day 1 of the next month.
        threeMonthsLater.set(threeMonthsLater.get(Calendar.YEAR), today.getMonth(), 31);
        // Only when today's month index is 0 does this block fill the label, load the month and
        // hide both arrows. For other months the shown code does these steps only from
        // onMonthChanged.
        if (0 == today.getMonth()) {
            monthText.setText(today.getYear() + "年" + currentMonth + "月");
            presenter.loadDay(today);
            nextButton.setVisibility(View.GONE);
            previousButton.setVisibility(View.GONE);
        }
        // Runs when the visible month changes, including from the arrow buttons; it refreshes the
        // label and data and sets the arrows for the range edges.
        calendarView.setOnMonthChangedListener(new OnMonthChangedListener() {
            @Override
            public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
                currentMonth = date.getMonth() + 1;
                monthText.setText(date.getYear() + "年" + currentMonth + "月");
                presenter.loadDay(date);
                // Today's month is the last month the arrows step to, so the next arrow is hidden
                // there.
                if (today.getYear() == date.getYear() && today.getMonth() == date.getMonth()) {
                    nextButton.setVisibility(View.GONE);
                } else {
                    nextButton.setVisibility(View.VISIBLE);
                }
                // startDay is the first reachable month, so the previous arrow is hidden there.
                if (startDay.getYear() == date.getYear() && startDay.getMonth() == date.getMonth()) {
                    previousButton.setVisibility(View.GONE);
                } else {
                    previousButton.setVisibility(View.VISIBLE);
                }
            }
        });
        // Limits paging to the range built above; both bounds keep the time of day from
        // Calendar.getInstance.
        calendarView.state().edit().setMinimumDate(threeMonthsBefore.getTime())
                .setMaximumDate(threeMonthsLater.getTime()).commit();
        // Marks today as selected, drawn in the selection colour set above.
        calendarView.setDateSelected(CalendarDay.today()
                , true);
    }

    private void initHeader() {
        headerView = (HeaderView) findViewById(R.id.headView);
        headerView.setLeftIcon(R.mipmap.title_back);
        // An empty or missing title extra falls back to the default heading.
        String title = getIntent().getStringExtra("title");
        if (CommonUtils.isEmptyValue(title)) {
            headerView.setTitle("签到");
        } else {
            headerView.setTitle(title);
        }
        headerView.setAllClickListeners(this);
    }

    private void initViews() {
        previousButton = (ImageView) findViewById(R.id.iv_previous);
        previousButton.setOnClickListener(this);
        nextButton = (ImageView) findViewById(R.id.iv_next);
        nextButton.setOnClickListener(this);
        monthText = (TextView) findViewById(R.id.tv_month);
        allSignText = (TextView) findViewById(R.id.tv_allsign);

    }

    /**
     * 事件处理
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The header's left control and both arrows share this handler; paging fires the month
        // listener, which loads the new month.
        if (id == R.id.txt_header_left) {
            finish();
        } else if (id == R.id.iv_next) {
            calendarView.goToNext();
        } else if (id == R.id.iv_previous) {
            calendarView.goToPrevious();
        }
    }

    public void initPresenter() {
        presenter = new CalendarPresenterImpl(this);

        // Cached sign info is shown before any network reply; an empty cache leaves the label as
        // laid out.
        String result = CacheHelper.getCache(SignMainActivity.signCacheKey);
        if (!CommonUtils.isEmptyValue(result)) {
            parseSignInfo(result);
        }
    }

    @Override
    public void showDays(ArrayList<CalendarDay> days) {
        // A null list is ignored. Each day gets its own SignDecorator, and decorators are only
        // added here, never cleared.
        if (null != days) {
            ArrayList<SignDecorator> decorators = new ArrayList<>();
            for (CalendarDay day : days) {
                decorators.add(new SignDecorator(activity, day));
            }
            calendarView.addDecorators(decorators);
            // Stores the current date string under this preference key each time a non-null list
            // is shown.
            AppPrefs.getInstance().setCreativeString(PrefKeys.liuliangKey(), DateUtils.getCurrentDate());
        }
    }

    @Override
    public void showEmpty() {
        final TipDialog dialog = new TipDialog(activity);
        dialog.show();
        // A new View that is never attached is animated for 1500 ms only as a timer; on end or
        // cancel the tip dialog is dismissed if it is still showing.
        ViewCompat.animate(new View(activity)).setDuration(1500).setListener(new ViewPropertyAnimatorListener() {
            @Override
            public void onAnimationStart(View view) {
            }

            @Override
            public void onAnimationEnd(View view) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onAnimationCancel(View view) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }).start();
    }

    @Override
    public void showError(String result) {
        // An error reply is parsed as sign info, so a failure result carrying the streak fields
        // still updates the label.
        if (!CommonUtils.isEmptyValue(result)) {
            parseSignInfo(result);
        }
    }

    /**
     * Each field is optional. Any exception, such as malformed JSON or a key present with a null
     * value that fails unboxing, is swallowed and leaves the label unchanged.
     */
    private void parseSignInfo(String json) {
        try {
            JSONObject jsonObject = com.alibaba.fastjson.JSON.parseObject(json);
            if (jsonObject.containsKey("signContinueCount")) {
                int continueCount = jsonObject.getInteger("signContinueCount");
                allSignText.setText("已连续签到" + continueCount + "天");
            }
            if (jsonObject.containsKey("signContinueScore")) {
                int score = jsonObject.getInteger("signContinueScore");
                // A score of 0 shows no toast; any other value shows the points gained today.
                if (score != 0) {
                    ToastUtils2.show("今天获得活跃值" + score);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * showLoading and dismissLoadingDialog only delegate to the base activity's loading dialog,
     * prepared in onCreate by ensureLoadingDialog.
     */
    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void dismissLoadingDialog() {
        super.dismissLoadingDialog();
    }
}
