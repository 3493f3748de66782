/*
 * Edits one village in two tabs, base information and value-added services, and passes the
 * "circle" extra to both fragments as an argument. initData builds the tab titles and reuses any
 * fragments that the fragment manager restored after recreation, creating whichever is missing.
 * Both fragments then go to a FragmentAdapter on the pager. Every activity result is forwarded to
 * both fragments.
 */
package com.lanvatia.commlib.yellowpage.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.yellowpage.view.fragment.VillageIncrementEditFragment;
import com.lanvatia.commlib.yellowpage.view.fragment.VillageVerifyBaseInfoEditFragment;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.view.adapter.FragmentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 村基本信息和增值服务编辑界面
 */
public class VillageVerifyEditActivity extends BaseActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private String circleId;
    private VillageVerifyBaseInfoEditFragment baseInfoFragment;
    private VillageIncrementEditFragment incrementFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_village_verify_edit);
        initViews();
        initData();
    }

    private void initViews() {
        setupHeaderWithTitle(R.id.headerview, "编辑");
        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        // In fixed mode the two tabs share the bar's width instead of scrolling.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
    }

    private void initData() {
        circleId = getIntent().getStringExtra("circle");
        List<String> titles = new ArrayList<>();
        titles.add("基本信息");
        titles.add("增值服务");
        for (String title : titles) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
        List<Fragment> fragments = new ArrayList<>();
        // Restored instances are kept by their type so that their state carries over into the new
        // adapter.
        List<Fragment> restored = getSupportFragmentManager().getFragments();
        if (restored != null) {
            // The pager adds its pages itself, so the restored ones leave the manager first.
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            for (Fragment fragment : restored) {
                transaction.remove(fragment);
                if (fragment instanceof VillageVerifyBaseInfoEditFragment) {
                    baseInfoFragment = (VillageVerifyBaseInfoEditFragment) fragment;
                } else if (fragment instanceof VillageIncrementEditFragment) {
                    incrementFragment = (VillageIncrementEditFragment) fragment;
                }
            }
            // commitNow runs the removal at once, before the adapter adds the same fragments
            // again. Allowing state loss lets it run even after the state has been saved.
            transaction.commitNowAllowingStateLoss();
        }
        // New fragments share this one bundle; reused fragments keep the arguments they were given
        // before.
        Bundle bundle = new Bundle();
        bundle.putString("circle", circleId);
        if (baseInfoFragment == null) {
            baseInfoFragment = new VillageVerifyBaseInfoEditFragment();
            baseInfoFragment.setArguments(bundle);
        }
        fragments.add(baseInfoFragment);
        if (incrementFragment == null) {
            incrementFragment = new VillageIncrementEditFragment();
            incrementFragment.setArguments(bundle);
        }
        fragments.add(incrementFragment);
        // The limit equals the page count, 2, so neither page is destroyed when the user switches
        // tabs and both keep their edits.
        viewPager.setOffscreenPageLimit(fragments.size());
        FragmentAdapter fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(fragmentAdapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(fragmentAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to both fragments whatever its request code, so a code used by one
        // fragment also reaches the other.
        if (baseInfoFragment != null) {
            baseInfoFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (incrementFragment != null) {
            incrementFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
