/*
 * A single-page statistics screen. It reads the region, region name and theme alias from the
 * intent extras and hosts one FindStatisticFragment with type "1" in a ViewPager. The header title
 * comes from the intent's "title" extra. initViews runs before setupPager because setupPager needs
 * viewPager.
 */
package com.lanvatia.commlib.common.view.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.view.fragment.FindStatisticFragment;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.view.adapter.FragmentPageAdapter;

import java.util.ArrayList;
import java.util.List;

public class FindStatisticActivity extends BaseActivity {
    private ViewPager viewPager;
    private String region;
    private String regionName, themeAlias;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_find_statistic);
        initViews();
        setupPager();
    }

    private void setupPager() {
        // Requires an intent with extras, since a null getExtras() throws here. Unlike the job
        // screen, the caller supplies the theme alias.
        region = getIntent().getExtras().getString("region");
        regionName= getIntent().getExtras().getString("regionname");
        themeAlias=getIntent().getExtras().getString("themealias");
        List<Fragment> fragments = new ArrayList<>();
        Bundle bundle = new Bundle();
        bundle.putString("region", region);
        bundle.putString("regionname", regionName);
        bundle.putString("themealias", themeAlias);
        bundle.putString("type", "1");
        FindStatisticFragment findBuyStatisticFragment = new FindStatisticFragment();
        findBuyStatisticFragment.setArguments(bundle);
        fragments.add(findBuyStatisticFragment);
        // With only one fragment, the limit is 1.
        viewPager.setOffscreenPageLimit(fragments.size());
        FragmentPageAdapter pageAdapter = new FragmentPageAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pageAdapter);
    }

    private void initViews() {
        setupHeaderWithTitle(R.id.head_view,getIntent().getStringExtra("title"));
        viewPager = (ViewPager) findViewById(R.id.pager);
    }
}
