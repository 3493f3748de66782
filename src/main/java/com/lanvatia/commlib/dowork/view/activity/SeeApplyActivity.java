/*
 * Shows one application in three tabs (progress, basic information and material information) in a
 * ViewPager bound to a PagerSlidingTabStrip. onCreate reads the title, item id and area code from
 * the intent, sets up the header, attaches the adapter and then styles the tabs. The adapter
 * passes the id and area code to each fragment as "id" and "rarecode" arguments. It creates each
 * fragment at most once per activity instance and keeps it in a field.
 */
package com.lanvatia.commlib.dowork.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.dowork.model.WorkSchedule;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.PagerSlidingTabStrip;

import java.util.List;

/**
 * 查看申请
 */
public class SeeApplyActivity extends BaseActivity implements View.OnClickListener {
    private HeaderView headerView;
    private Activity activity;
    /**
     * rareCode is read from the "rareacode" extra and forwarded under the key "rarecode", which is
     * the key WorkScheduleFragment reads.
     */
    private String title, workId, rareCode;
    private PagerSlidingTabStrip tabStrip;
    private DisplayMetrics metrics;
    private ViewPager viewPager;
    private List<WorkSchedule> schedules;
    private WorkScheduleFragment workScheduleFragment;
    private BasicFactsFragment basicFactsFragment;
    private ExtraInfoFragment extraInfoFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_see_apply2);
        title = getIntent().getStringExtra("bookingItemsname");
        workId = getIntent().getStringExtra("id");
        rareCode = getIntent().getStringExtra("rareacode");
        headerView = (HeaderView) findViewById(R.id.headerView);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle(title);
        headerView.setAllClickListeners(this);
        activity = this;
        metrics = getResources().getDisplayMetrics();
        viewPager = (ViewPager) findViewById(R.id.pager);
        // A limit of 8 is above the three pages, so a page, once created, is not destroyed when
        // the user swipes between tabs.
        viewPager.setOffscreenPageLimit(8);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        tabStrip.setViewPager(viewPager);
        viewPager.setCurrentItem(0);
        // initTabs converts dp and sp to pixels with the display metrics. For example, at density
        // 2 the underline is 2 px and the indicator 4 px, and at scaled density 2 the 16 sp text
        // is 32 px.
        initTabs();

    }


    private void initTabs() {
        tabStrip.setShouldExpand(true);
        // A colour value of 0 is fully transparent, so no divider shows between tabs.
        tabStrip.setDividerColor(0);
        tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, metrics));
        tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, metrics));
        tabStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, metrics));
        tabStrip.setIndicatorColor(ContextCompat.getColor(activity, R.color.nf_orange));
        tabStrip.setSelectedTextColor(ContextCompat.getColor(activity, R.color.nf_orange));
        tabStrip.setTabBackground(0);
    }

    public class MyPagerAdapter extends FragmentPagerAdapter {

        /**
         * getCount and getPageTitle both derive from this array, so adding a tab means adding a
         * title here and a matching case in getItem.
         */
        private final String[] titles = new String[]{"查看进度", "基础信息", "资料信息"};

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // A fresh bundle is built on every call, but it is attached only while the fragment
            // field is still null. Later calls return the cached fragment with its original
            // arguments.
            Bundle bundle = new Bundle();
            bundle.putString("id", workId);
            bundle.putString("rarecode", rareCode);
            switch (position) {
                case 0:
                    if (workScheduleFragment == null) {
                        workScheduleFragment = new WorkScheduleFragment();
                        workScheduleFragment.setArguments(bundle);
                    }
                    return workScheduleFragment;
                case 1:
                    if (basicFactsFragment == null) {
                        basicFactsFragment = new BasicFactsFragment();
                        basicFactsFragment.setArguments(bundle);
                    }
                    return basicFactsFragment;
                case 2:
                    if (extraInfoFragment == null) {
                        extraInfoFragment = new ExtraInfoFragment();
                        extraInfoFragment.setArguments(bundle);
                    }
                    return extraInfoFragment;
                // The pager asks only for positions 0 to 2 while there are three titles, so this
                // branch is not reached.
                default:
                    return null;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt_header_left) {
            finish();
        }
    }

}
