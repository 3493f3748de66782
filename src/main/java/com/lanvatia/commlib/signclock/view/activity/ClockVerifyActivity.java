/*
 * Approval screen that lists attendance requests in three tabs (leave, out-of-office and make-up
 * clock-in), each a ClockVerifyFragment for the same group with type "1", "2" or "3". The header's
 * filter button and the date row do not call the fragments; they post ClockVerifyStatusEvent with
 * the chosen status and date over EventBus. In the other direction, the fragments post
 * VerifyCountEvent, which this activity receives to write counts into the tab titles. The activity
 * registers with EventBus in onCreate and unregisters in onDestroy.
 */
package com.lanvatia.commlib.signclock.view.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.baoyz.actionsheet.ActionSheet;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.signclock.model.eventmodel.ClockVerifyStatusEvent;
import com.lanvatia.commlib.signclock.view.fragment.ClockVerifyFragment;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.view.adapter.FragmentAdapter;
import com.lanvatia.nflib.widget.DatePickerDialog2;
import com.lanvatia.nflib.widget.HeaderView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class ClockVerifyActivity extends BaseActivity {
    private HeaderView headerView;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    TextView selectTimeView;
    private String groupId;
    FragmentAdapter pagerAdapter;
    /**
     * Tab titles in page order; the count handler rewrites entries by index, so the order must
     * match the fragment list.
     */
    List<String> titles = new ArrayList<>();
    public String[] filterItems = {"全部", "待审核", "审核通过", "审核不通过"};
    /**
     * Last status picked from the filter sheet, kept so that a later date change posts it together
     * with the date.
     */
    int selectedStatus = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_act_verify);
        // Paired with the unregister in onDestroy so that events stop reaching this activity once
        // it is destroyed.
        EventBusUtils.register(this);
        groupId = getIntent().getStringExtra("groupId");
        initViews();
        setupTabs();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    private void setupTabs() {
        titles.add("请假");
        titles.add("外勤");
        titles.add("补卡");
        for (String title : titles) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
        List<Fragment> fragmentList = new ArrayList<>();
        ClockVerifyFragment leaveFragment = ClockVerifyFragment.newInstance(groupId, "1");
        ClockVerifyFragment outFragment = ClockVerifyFragment.newInstance(groupId, "2");
        ClockVerifyFragment supplyFragment = ClockVerifyFragment.newInstance(groupId, "3");
        fragmentList.add(leaveFragment);
        fragmentList.add(outFragment);
        fragmentList.add(supplyFragment);
        // A limit equal to the page count keeps all three fragments alive while other tabs are
        // shown.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        pagerAdapter = new FragmentAdapter(getSupportFragmentManager(), fragmentList, titles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    private void initViews() {
        headerView = (HeaderView) findViewById(R.id.head_view);
        headerView.setTitle("考勤审批");
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setRightSecondText("筛选");
        headerView.setAllClickListeners(this);
        tabLayout = (TabLayout) findViewById(R.id.tab);
        selectTimeView = (TextView) findViewById(R.id.tv_select_time);
        selectTimeView.setOnClickListener(this);
        viewPager = (ViewPager) findViewById(R.id.view_pager);


    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_header_left) {
            finish();
        } else if (id == R.id.txt_header_right) {
            activity.setTheme(R.style.ActionSheetStyleiOS7_NF);
            ActionSheet.createBuilder(activity, getSupportFragmentManager()).setCancelButtonTitle("取消").setOtherButtonTitles(filterItems).setCancelableOnTouchOutside(true).setListener(new ActionSheet.ActionSheetListener() {
                @Override
                public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                }

                @Override
                public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                    // Sheet buttons map to a status by subtracting one: "全部" at index 0 becomes
                    // -1, then pending 0, approved 1 and rejected 2; the status is posted as a
                    // string.
                    selectedStatus = index - 1;
                    EventBusUtils.post(new ClockVerifyStatusEvent(selectedStatus + ""));
                }
            }).show();

        } else if (id == R.id.tv_select_time) {
            DatePickerDialog2 dialog2 = new DatePickerDialog2(ClockVerifyActivity.this, 1);
            // Years run from 2010 to the current year, so the check below only has to catch later
            // months or days within the current year.
            dialog2.setYearRange(2010, Calendar.getInstance().get(Calendar.YEAR));
            dialog2.setOnDateSetListener(new DatePickerDialog2.OnDateSetListener() {
                @Override
                public void onDateSet(int year, int month, int day) {
                    // A year of -1 from the picker is taken as clearing the date: the filter is
                    // posted with date "-1" and the row shows "全部".
                    if (year == -1) {
                        EventBusUtils.post(new ClockVerifyStatusEvent(selectedStatus + "", "-1"));
                        selectTimeView.setText("全部");
                        return;
                    }
                    int currentyear = Calendar.getInstance().get(Calendar.YEAR);
                    int currentmonth = Calendar.getInstance().get(Calendar.MONTH) + 1;//月份是从0开始的,所以要加1;
                    int currentday = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                    // Within the current year, a later month, or a later day in the current month,
                    // is refused with a toast and nothing is posted; the month is compared against
                    // the 1-based current month.
                    if (year == currentyear) {
                        if (month > currentmonth) {
                            ToastUtils.show("您选择的时间超过当前时间，请重新选择");
                            return;
                        } else if (month == currentmonth) {
                            if (day > currentday) {
                                ToastUtils.show("您选择的时间超过当前时间，请重新选择");
                                return;
                            }
                        }
                    }
                    DecimalFormat df = new DecimalFormat("00"); // 格式化数字
                    // The posted date is "yyyy-MM-dd" with zero padding, so month 3 and day 7 give
                    // "-03-07".
                    String dateString = year + "-" + df.format(month) + "-" + df.format(day);
                    selectTimeView.setText(dateString);
                    EventBusUtils.post(new ClockVerifyStatusEvent(selectedStatus + "", dateString));
                }
            });
            dialog2.show();
        }
    }

    @Subscribe
    public void ClockVerifyTabEvent(ClockVerifyFragment.VerifyCountEvent event) {
        // Event types 1, 2 and 3 pick tabs 0, 1 and 2, matching the types the fragments were
        // created with; the title becomes the base name plus the count in parentheses, and any
        // other type is ignored.
        if (event.type == 1) {
            titles.set(0, "请假" + "(" + event.count + ")");
            tabLayout.getTabAt(0).setText(titles.get(0));
        }
        if (event.type == 2) {
            titles.set(1, "外勤" + "(" + event.count + ")");
            tabLayout.getTabAt(1).setText(titles.get(1));
        }
        if (event.type == 3) {
            titles.set(2, "补卡" + "(" + event.count + ")");
            tabLayout.getTabAt(2).setText(titles.get(2));
        }
    }
}
