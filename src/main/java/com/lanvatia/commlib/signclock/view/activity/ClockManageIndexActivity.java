/*
 * Shows one group's attendance for a chosen day: a donut ring with clocked versus expected counts,
 * a pending-approval count, tag filters by clock state, and a paged record list. The group id,
 * name and region come from the intent and are copied into presenter.model. Every filter change
 * (date, tab, tag, or an incoming ClockShenPiEvent) writes its value into presenter.model first
 * and then calls recyclerView.refresh(). That refresh resets paging and reloads both statistics
 * and records. The public methods further down read presenter.model to update views and drive the
 * list's refresh and load-more indicators.
 */
package com.lanvatia.commlib.signclock.view.activity;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.commlib.signclock.model.ClockRecordTopic;
import com.lanvatia.commlib.signclock.model.eventmodel.ClockShenPiEvent;
import com.lanvatia.commlib.signclock.presenter.ClockManageIndexPresenter;
import com.lanvatia.commlib.signclock.view.adapter.ClockStatisticListAdapter;
import com.lanvatia.commlib.widget.AppBarScrollFlingBugBehavior;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppKeys;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.widget.DonutProgress;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.NFRcyclerView;
import com.lanvatia.nflib.widget.flowlayout.FlowLayout;
import com.lanvatia.nflib.widget.flowlayout.FlowTagAdapter;
import com.lanvatia.nflib.widget.flowlayout.TagFlowLayout;
import com.lanvatia.nflib.widget.nfempty.NFEmptyView;

import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.Subscribe;

/**
 * 打卡管理
 */
public class ClockManageIndexActivity extends BaseActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener {

    private TextView tvTime;
    private NFRcyclerView recyclerView;
    TagFlowLayout tagFlowLayout;
    HeaderView headView;
    ClockManageIndexPresenter presenter;
    ClockStatisticListAdapter adapter;

    private String groupId;
    private String groupName;
    private String region;
    private TextView tvVerifyNumber;
    private TextView tvCountAndAll;
    private TextView tvClockNum;
    private TextView tvNoclockNum;
    private AppBarLayout appBar;
    /**
     * Upper bound of the date picker's year range, captured once when the views are built.
     */
    private int currentYear;
    /**
     * Parsed from the statistics strings and reset to 0 at the start of each refreshStatistics
     * call.
     */
    private int clockedCount;
    private int shouldCount;
    private DonutProgress donutProgress;

    /**
     * Selected day. It starts at today, is moved by onDateSet, seeds the next date picker and
     * supplies the year and month passed to the group statistics page.
     */
    Calendar calendar = Calendar.getInstance();
    DatePickerDialog datePickerDialog = null;
    //动画进度只需要更新一次
    boolean needLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_act_signmanageindex);
        // Paired with the unregister in onDestroy so ClockShenPiEvent posts reach this instance
        // only while it lives.
        EventBusUtils.register(this);
        groupId = getIntent().getStringExtra("groupId");
        groupName = getIntent().getStringExtra("groupName");
        region = getIntent().getStringExtra("region");
        // Order matters: the extras must be read first because initViews uses groupName for the
        // title. initData must precede initRecyclerView because the adapter is built from
        // presenter.model.
        initViews();
        initData();
        initRecyclerView();
        presenter.loadStatistics();
        // Triggers the listener's onRefresh, which loads the first page of records.
        recyclerView.refresh();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Subscribe
    public void ClockShenPiEvent(ClockShenPiEvent event) {
        recyclerView.refresh();
    }

    private void initRecyclerView() {
        // Needs the presenter created in initData, since the adapter is handed
        // presenter.model.mListBeanList.
        adapter = new ClockStatisticListAdapter(activity, presenter.model.mListBeanList, groupName, groupId);
        adapter.emptyText = "当日打卡记录为空";
        adapter.setEmptyClickListener(new NFEmptyView.OnEmptyClickListener() {
            @Override
            public void onEmptyClick(int position) {
                recyclerView.refresh();
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                if (presenter != null) {
                    // Paging restarts before reloading. setNoMore(false) re-enables load-more
                    // after an earlier end-of-list.
                    presenter.resetPage();
                    presenter.loadStatistics();
                    recyclerView.setNoMore(false);
                    presenter.loadRecords();
                }
            }

            @Override
            public void onLoadMore() {
                if (presenter.hasMore()) {
                    // The page index is bumped before loadRecords so the presenter requests the
                    // following page. Without it the same page would be fetched again.
                    presenter.pageIndex++;
                    presenter.loadRecords();

                } else {
                    recyclerView.setNoMore(true);
                }
            }
        });

    }


    private void initData() {
        presenter = new ClockManageIndexPresenter(this);
        presenter.model.mGroupId = groupId;
        presenter.model.mGroupName = groupName;
        presenter.model.region = region;
        // clockState stays -1 until a tag is tapped, which replaces it with that topic's type.
        presenter.model.clockState = -1;
        String format = DateUtils.getCurrentDate();
        // The query date is the current-date string from DateUtils, while the label below shows
        // the same day in the yyyy年MM月dd日 pattern.
        presenter.model.time = format;
        String formatData = DateUtils.formatTime(String.valueOf(System.currentTimeMillis()), "yyyy年MM月dd日");
        tvTime.setText(formatData);
    }


    private void initViews() {
        currentYear = calendar.get(Calendar.YEAR);
        headView = (HeaderView) findViewById(R.id.head_view);
        headView.setTitle(groupName + "管理");
        headView.setLeftIcon(R.mipmap.title_back);
        headView.setRightSecondText("考勤统计");
        headView.setAllClickListeners(this);
        tvTime = (TextView) findViewById(R.id.tv_time);
        recyclerView = (NFRcyclerView) findViewById(R.id.rv_list);
        tagFlowLayout = (TagFlowLayout) findViewById(R.id.tag_record);
        tvCountAndAll = (TextView) findViewById(R.id.tv_countAndAll);
        tvNoclockNum = (TextView) findViewById(R.id.tv_noclock_num);
        tvClockNum = (TextView) findViewById(R.id.tv_clock_num);
        tvVerifyNumber = (TextView) findViewById(R.id.tv_verfy_number);

        appBar = (AppBarLayout) findViewById(R.id.app_bar);
        // The cast throws if the app bar's parent does not give CoordinatorLayout params, or if
        // the new behavior is not an AppBarLayout.Behavior. The exception is printed and the page
        // keeps working.
        try {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBar.getLayoutParams();
            layoutParams.setBehavior(new AppBarScrollFlingBugBehavior());
            AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) layoutParams.getBehavior();
            // canDrag returning true lets the app bar be dragged by touch at any time.
            behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                @Override
                public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                    return true;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }


        findViewById(R.id.tv_to_verfy).setOnClickListener(this);
        tvVerifyNumber.setOnClickListener(this);
        tvTime.setOnClickListener(this);
        tvClockNum.setOnClickListener(this);
        tvNoclockNum.setOnClickListener(this);
        donutProgress = (DonutProgress) findViewById(R.id.donut_progress);
        donutProgress.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_time) {
            // The picker opens on the last chosen day. Years run from 2015 to currentYear, and the
            // max date is now, so future days cannot be picked.
            datePickerDialog = DatePickerDialog.newInstance(this, calendar
                    .get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));
            datePickerDialog.vibrate(false);
            datePickerDialog.setYearRange(2015, currentYear);
            Calendar c = Calendar.getInstance();
            c.setTime(new Date());
            datePickerDialog.setMaxDate(c);
            datePickerDialog.show(activity.getFragmentManager(), "Datepickerdialog");
        } else if (id == R.id.txt_header_left) {
            finish();
        } else if (id == R.id.tv_clock_num) {
            switchAbsenceTab(1);
        } else if (id == R.id.tv_noclock_num) {
            switchAbsenceTab(2);
        } else if (id == R.id.txt_header_right) {
            // Calendar.MONTH is zero-based, so one is added; for example, a value of 2 is sent as
            // "3".
            ItemRouter.openGroupStatistic(activity, groupId, groupName, calendar.get(Calendar.YEAR) + "", (calendar.get(Calendar.MONTH) + 1) + "");
        } else if (id == R.id.tv_to_verfy || id == R.id.tv_verfy_number) {
            ItemRouter.openClockVerify(activity, groupId);
        }
    }

    /**
     * 切换未打卡状态
     * 1：已打卡
     * 2：缺勤情况
     *
     * @param i
     */
    private void switchAbsenceTab(int i) {
        // Tapping the active tab again returns early and avoids a redundant reload.
        if (presenter.model.absenceFlag == i) {
            return;
        }
        presenter.model.absenceFlag = i;
        if (i == 1) {
            tvClockNum.setTextColor(getResources().getColor(R.color.nf_orange));
            tvNoclockNum.setTextColor(getResources().getColor(R.color.black59));
            tvClockNum.setBackgroundResource(R.drawable.nfcolor_bottom_line);
            tvNoclockNum.setBackgroundResource(R.drawable.gray_bottom_line);
        }
        if (i == 2) {
            tvNoclockNum.setTextColor(getResources().getColor(R.color.nf_orange));
            tvClockNum.setTextColor(getResources().getColor(R.color.black59));
            tvNoclockNum.setBackgroundResource(R.drawable.nfcolor_bottom_line);
            tvClockNum.setBackgroundResource(R.drawable.gray_bottom_line);
        }
        recyclerView.refresh();
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int begin_month, int day) {
        // The picker's month is zero-based. Month and day are zero-padded to two digits; for
        // example, month index 2 and day 7 become "03" and "07", giving yyyy-03-07.
        int month = begin_month + 1;
        String monthStr = "";
        if (month < 10) {
            monthStr = "0" + month;
        } else {
            monthStr = month + "";
        }
        String dayStr = "";
        if (day < 10) {
            dayStr = "0" + day;
        } else {
            dayStr = day + "";
        }
        String dateStr = year + "-" + monthStr + "-" + dayStr;
        tvTime.setText(year + "年" + monthStr + "月" + dayStr + "日");
        presenter.model.time = dateStr;
        // Keeps calendar in step so the next picker and the statistics link use the chosen day.
        calendar.set(year, begin_month, day);
        if (!CommonUtils.isEmptyValue(presenter.model.mGroupId) && presenter != null) {
            // Re-arms the donut animation so the new day's numbers animate once.
            needLoad = true;
            recyclerView.refresh();
        }

    }

    /**
     * Shows the current data, then after 1500 ms requests the next page or marks the list as
     * having no more. Each page that arrives can chain another load this way.
     */
    public void scheduleLoadMore() {
        adapter.notifyDataSetChanged();
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (presenter.hasMore()) {
                    presenter.pageIndex++;
                    presenter.loadRecords();
                } else {
                    recyclerView.setNoMore(true);
                }
            }
        }, 1500);
    }

    //刷新审核数量
    public void refreshPendingCount() {
        // An empty dealCount is shown as 0.
        if (!CommonUtils.isEmptyValue(presenter.model.mStatisticBean.dealCount)) {
            tvVerifyNumber.setText("待审批申请: " + presenter.model.mStatisticBean.dealCount);
        } else {
            tvVerifyNumber.setText("待审批申请: 0");
        }
    }

    //刷新统计数据
    public void refreshStatistics() {

        // Tags are hidden while the absence tab (2) is active.
        if (presenter.model.absenceFlag == 2) {
            tagFlowLayout.setVisibility(View.GONE);
        } else {
            tagFlowLayout.setVisibility(View.VISIBLE);
        }

        // The listener and adapter are rebuilt on each call from presenter.topics. A tag tap sets
        // clockState to that topic's type and reloads, returning false.
        tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                presenter.model.clockState = presenter.topics.get(position).type;
                recyclerView.refresh();
                return false;
            }
        });

        tagFlowLayout.setAdapter(new FlowTagAdapter<ClockRecordTopic>(presenter.topics) {
            @Override
            public View getView(FlowLayout parent, int position, ClockRecordTopic topic) {
                View view = View.inflate(activity, R.layout.item_topic, null);
                TextView title_tv = (TextView) view.findViewById(R.id.title_tv);
                TextView recommand_tv = (TextView) view.findViewById(R.id.recommand_tv);
                title_tv.setText(topic.name + "(" + topic.num + ")");
                // Colours cycle by position modulo the palette size; for example, position 5 with
                // 4 colours uses index 1.
                String color = AppKeys.backgroundColors[position % AppKeys.backgroundColors.length];//循环获取颜色
                title_tv.setBackgroundColor(Color.parseColor(color));
                recommand_tv.setVisibility(View.GONE);
                return view;
            }
        });
        clockedCount = 0;
        shouldCount = 0;

        // A non-numeric count throws NumberFormatException. Counts not yet parsed stay at 0, and
        // the label updates after the failing parse in this block are skipped.
        try {
            if (!CommonUtils.isEmptyValue(presenter.model.mStatisticBean.clockCount)) {
                clockedCount = Integer.valueOf(presenter.model.mStatisticBean.clockCount);
            } else {
                clockedCount = 0;
            }
            tvClockNum.setText("已打卡(" + clockedCount + ")");

            if (!CommonUtils.isEmptyValue(presenter.model.mStatisticBean.shouldCount)) {
                shouldCount = Integer.valueOf(presenter.model.mStatisticBean.shouldCount);
            } else {
                shouldCount = 0;
            }
            if (!CommonUtils.isEmptyValue(presenter.model.mStatisticBean.dontClockCount)) {
                tvNoclockNum.setText("有1次以上缺卡(" + presenter.model.mStatisticBean.dontClockCount + ")");
            } else {
                tvNoclockNum.setText("无缺卡");
            }

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        int x = clockedCount;
        int y = shouldCount;
        // The ring's maximum is the expected count, and the label reads clocked/expected, for
        // example "12/20".
        donutProgress.setMax(shouldCount);
        tvCountAndAll.setText(x + "/" + y);
        // needLoad limits the animation to the first statistics result after start-up or after
        // each date change.
        if (clockedCount >= 0 && needLoad) {
            needLoad = false;
            animateProgress(shouldCount, clockedCount);
        }

    }

    private void animateProgress(int from, int to) {
        // Three keyframes: the value rises from 0 to from, then moves to to, over 800 ms with
        // deceleration. As called with 20 expected and 12 clocked, the ring fills to 20 and
        // settles at 12.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, from, to);
        valueAnimator.setDuration(800);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // 获取改变后的值
                int curValue = (int) animation.getAnimatedValue();
                donutProgress.setProgress(curValue);
            }
        });
        // 启动
        valueAnimator.start();
    }

    public void completeLoadMore() {
        // Ends the footer's loading state once a load-more request finishes.
        recyclerView.loadMoreComplete();
    }

    public void completeRefresh() {
        // Ends the pull-to-refresh header's loading state.
        recyclerView.refreshComplete();
    }

    public void updateAdapterStatus(int resourceId) {
        // Sets the icon the adapter shows for an empty list.
        adapter.setEmptyIcon(resourceId);
    }


}
