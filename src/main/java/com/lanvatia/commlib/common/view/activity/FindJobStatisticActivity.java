/*
 * Shows three job statistics pages (recruiting, job seeking, hired) as tabs over a ViewPager, with
 * one FindStatisticFragment per page. The region and region name come from the starting intent's
 * extras. They are copied into every fragment's arguments, together with the fixed theme alias
 * "zhaogongzuo" and a type of "1", "2" or "3". initViews must run before setupPages, because
 * setupPages uses tabLayout and viewPager.
 */
package com.lanvatia.commlib.common.view.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.view.fragment.FindStatisticFragment;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.view.adapter.FragmentPageAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 找工作统计
 */

public class FindJobStatisticActivity extends BaseActivity {
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private String region;
    private String regionName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_findjob_statistic);
        initViews();
        setupPages();
    }

    private void setupPages() {
        // The activity must be started with an intent that carries extras; if getExtras() returns
        // null, this line throws.
        region = getIntent().getExtras().getString("region");
        regionName = getIntent().getExtras().getString("regionname");
        List<String> titles = new ArrayList<>();
        titles.add("招聘");
        titles.add("求职");
        titles.add("录用");

        for (String title : titles) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
        List<Fragment> fragments = new ArrayList<>();
        Bundle bundle = new Bundle();
        bundle.putString("region", region);
        bundle.putString("regionname", regionName);
        bundle.putString("themealias", "zhaogongzuo");
        // The three bundles differ only in type, and the order 1, 2, 3 follows the titles list so
        // that each tab matches its page.
        bundle.putString("type", "1");
        FindStatisticFragment findBuyStatisticFragment = new FindStatisticFragment();
        findBuyStatisticFragment.setArguments(bundle);

        Bundle bundle2 = new Bundle();
        bundle2.putString("region", region);
        bundle2.putString("regionname", regionName);
        bundle2.putString("themealias", "zhaogongzuo");
        bundle2.putString("type", "2");
        FindStatisticFragment findSellStatisticFragment2 = new FindStatisticFragment();
        findSellStatisticFragment2.setArguments(bundle2);

        Bundle bundle3 = new Bundle();
        bundle3.putString("region", region);
        bundle3.putString("regionname", regionName);
        bundle3.putString("themealias", "zhaogongzuo");
        bundle3.putString("type", "3");
        FindStatisticFragment findSellStatisticFragment3 = new FindStatisticFragment();
        findSellStatisticFragment3.setArguments(bundle3);

        fragments.add(findBuyStatisticFragment);
        fragments.add(findSellStatisticFragment2);
        fragments.add(findSellStatisticFragment3);
        // A limit equal to the page count (3) keeps every page alive, so switching tabs does not
        // rebuild the fragments.
        viewPager.setOffscreenPageLimit(fragments.size());
        FragmentPageAdapter pageAdapter = new FragmentPageAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(pageAdapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(pageAdapter);
    }

    private void initViews() {
        setupHeaderWithTitle(R.id.head_view, "找工作统计");
        tabLayout = (TabLayout) findViewById(R.id.tab);
        viewPager = (ViewPager) findViewById(R.id.pager);
    }
}
