/*
 * Monthly bill statistics screen with two tabs, expense and income, each an
 * AccountStatisticsFragment set apart by a "type" argument. The header shows the current month at
 * start. A month picked in the popup is shown and passed to both fragments through setYearMonth.
 * An AccountEventBean on EventBus makes both fragments call loadData again.
 */
package com.lanvatia.commlib.common.view.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.eventbean.AccountEventBean;
import com.lanvatia.commlib.common.view.fragment.AccountStatisticsFragment;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.view.adapter.FragmentPageAdapter;
import com.lanvatia.nflib.widget.DatePickerPopup;
import com.lanvatia.nflib.widget.HeaderView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 月帐单收入详情/支出详情
 */
public class AccountDetailActivity extends BaseActivity implements DatePickerPopup.DateSelectListener {

    private TextView timeText;
    private AccountStatisticsFragment expenseFragment;
    private AccountStatisticsFragment incomeFragment;
    private DatePickerPopup monthPicker;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_account_details);
        initTime();
        EventBusUtils.register(this);
    }

    /**
     * Builds the header and pager first. The fragments therefore exist before the picker can call
     * onDateSelected on them.
     */
    private void initTime() {
        initHeader();
        initViewPager();
        timeText = (TextView) findViewById(R.id.tv_time_select);
        Calendar cale = Calendar.getInstance();
        int year = cale.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so March gives 2 and is shown as 3.
        int month = cale.get(Calendar.MONTH) + 1;
        timeText.setText(year + "年" + month + "月");
        monthPicker = new DatePickerPopup(activity, 1);
        // The activity is the picker's listener, so each picked date goes to onDateSelected.
        monthPicker.setOnDateSelectedListener(this);
        timeText.setOnClickListener(this);

    }

    private void initHeader() {
        HeaderView mHeaderView = findViewById(R.id.headerView);
        mHeaderView.setLeftIcon(R.mipmap.title_back);
        mHeaderView.setTitle("月账单统计");
        mHeaderView.setAllClickListeners(this);
    }

    private void initViewPager() {

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tablayout);
        viewPager = (ViewPager) findViewById(R.id.pager);
        // ViewPager raises values below 1 to its default of 1, so the neighbouring tab's fragment
        // is still kept alive.
        viewPager.setOffscreenPageLimit(0);
        List<String> tabTitle = new ArrayList<>();
        tabTitle.add("支出");
        tabTitle.add("收入");
        List<Fragment> fragmentList = new ArrayList<>();
        // Each fragment gets its own Bundle: type "1" for expense and "2" for income. The list
        // order matches tabTitle, so tab 0 is 支出 and tab 1 is 收入.
        Bundle bundle = new Bundle();
        expenseFragment = new AccountStatisticsFragment();
        bundle.putString("type", "1");
        expenseFragment.setArguments(bundle);
        incomeFragment = new AccountStatisticsFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("type", "2");
        incomeFragment.setArguments(bundle2);
        fragmentList.add(expenseFragment);
        fragmentList.add(incomeFragment);

        FragmentPageAdapter adapter = new FragmentPageAdapter(getSupportFragmentManager(), fragmentList, tabTitle);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);


    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.tv_time_select) {
            monthPicker.showAtBottom(timeText);
        }
    }

    @Override
    public void onDateSelected(int year, int month, int dayOfMonth) {

        // The month is shown as the picker passes it, with no +1 as in initTime.
        timeText.setText(year + "年" + month + "月");
        // Both fragments are updated, not just the visible tab, so switching tabs shows the same
        // month.
        expenseFragment.setYearMonth(year, month);
        incomeFragment.setYearMonth(year, month);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountDataChange(AccountEventBean bean) {
        // The null checks keep an event from failing if it arrives before initViewPager has
        // created the fragments.
        if (incomeFragment != null)
            incomeFragment.loadData();
        if (expenseFragment != null)
            expenseFragment.loadData();
    }

}
