/*
 * Five-tab detail screen for one poor person. The id, idcard, name and starting page come from
 * intent extras. initViews binds a FragmentAdapter to the titles and fragments lists while they
 * are still empty. loadFragments then fills both lists in place, notifies the adapter and selects
 * the starting page. All five fragments are given the same Bundle, holding the same three strings.
 */
package com.lanvatia.poverty.view.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.view.adapter.FragmentAdapter;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.fragment.OutPovertyProgressFragmentDetailsByPoverty;
import com.lanvatia.poverty.fragment.PoorLookInfoNewFragment;
import com.lanvatia.poverty.fragment.PovertyBenefitFragment;
import com.lanvatia.poverty.fragment.PovertyHelpWayFragment;
import com.lanvatia.poverty.fragment.PovertyIncomeStatisticFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 贫困人员有关信息页列表
 */
public class PovertyManDetailsActivity extends BaseActivity implements View.OnClickListener {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private HeaderView headerView;

    private String itemId, idCard, personName;

    /**
     * titles and fragments are passed by reference to the adapter in initViews and filled later in
     * place. Their order must match: the title at index i labels the fragment at index i.
     */
    List<String> titles = new ArrayList<>();
    List<Fragment> fragments = new ArrayList<>();
    FragmentAdapter pagerAdapter;

    BaseFragment infoFragment,//信息卡
            progressFragment,//帮扶计划
            helpWayFragment,//帮扶措施
            benefitFragment,//受益明细
            incomeFragment;//收入统计

    private int initialPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        itemId = getIntent().getStringExtra("id");
        idCard = getIntent().getStringExtra("idcard");
        personName = getIntent().getStringExtra("name");
        // When there is no "page" extra, the first tab (0) is shown.
        initialPage = getIntent().getIntExtra("page", 0);

        setContentView(R.layout.act_povertymandetails);
        // initViews must come before loadFragments, because loadFragments uses pagerAdapter and
        // viewPager.
        initViews();

        loadFragments();
    }

    private void loadFragments() {
        fragments.clear();
        titles.clear();
        titles.add("信息卡");
        titles.add("帮扶计划");
        titles.add("帮扶措施");
        titles.add("受益明细");
        titles.add("收入统计");
        // One Bundle object is set as the arguments of all five fragments below, so they share it.
        Bundle bundle = new Bundle();
        bundle.putString("id", itemId);
        bundle.putString("idcard", idCard);
        bundle.putString("name", personName);

        infoFragment = new PoorLookInfoNewFragment();
        infoFragment.setArguments(bundle);
        progressFragment = new OutPovertyProgressFragmentDetailsByPoverty();
        progressFragment.setArguments(bundle);
        helpWayFragment = new PovertyHelpWayFragment();
        helpWayFragment.setArguments(bundle);
        benefitFragment = new PovertyBenefitFragment();
        benefitFragment.setArguments(bundle);
        incomeFragment = new PovertyIncomeStatisticFragment();
        incomeFragment.setArguments(bundle);

        fragments.add(infoFragment);
        fragments.add(progressFragment);
        fragments.add(helpWayFragment);
        fragments.add(benefitFragment);
        fragments.add(incomeFragment);
        pagerAdapter.notifyDataSetChanged();
        // Keeps one page on each side of the current page alive.
        viewPager.setOffscreenPageLimit(1);

        // Only values greater than 5 fall back to page 1. For example, "page" = 6 selects 帮扶计划 at
        // index 1, while "page" = 3 selects 受益明细 directly.
        if (initialPage > fragments.size()) {
            viewPager.setCurrentItem(1);
        } else {
            viewPager.setCurrentItem(initialPage);
        }
    }

    private void initViews() {
        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        headerView = (HeaderView) findViewById(R.id.head_view);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("贫困户详情");
        headerView.setAllClickListeners(this);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout.setupWithViewPager(viewPager);
        pagerAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.txt_header_left) {
            finish();
        }

    }
}
