/*
 * Shows the party management screen with three tabs: pending review, certified and not activated.
 * Each tab title carries a count. onCreate finds the views, sets the header, then creates the
 * three fragments before setupPager binds the adapter, so the adapter hands out the fragments that
 * already have listeners. Each fragment reports its count through its listener. The listener
 * rewrites the matching entry of tabTitles and asks the tab strip to refresh. The starting tab
 * comes from the intent extra "index".
 */
package com.lanvatia.commlib.party.view.activity;

import android.content.Context;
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
import com.lanvatia.commlib.party.view.fragment.PartyMgCheckFragment;
import com.lanvatia.commlib.party.view.fragment.PartyMgNoActiveFragment;
import com.lanvatia.commlib.party.view.fragment.PartyMgSuccessFragment;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.ScreenUtils2;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.PagerSlidingTabStrip;

/**
 * 党群管理
 */
public class PartyManagerActivity extends BaseActivity implements View.OnClickListener {
    private HeaderView headerView;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private DisplayMetrics displayMetrics;

    Context context;
    PartyMgCheckFragment checkFragment;
    PartyMgSuccessFragment successFragment;
    PartyMgNoActiveFragment noActiveFragment;
    int unitPx;
    /**
     * The tab shown first, read in setupPager from the intent extra "index", which defaults to 0.
     */
    int startIndex;

    /**
     * The titles start at a count of 0 and are rewritten in place by the fragment listeners; the
     * array length also fixes the page count at 3.
     */
    private String[] tabTitles = {"待审核(0)", "已认证(0)", "未激活(0)"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.act_managerparty);
        unitPx = ScreenUtils2.dp2px(context, 1);
        displayMetrics = getResources().getDisplayMetrics();
        // Order matters: initViews finds headerView for initHeader, and initFragments must run
        // before setupPager so getItem returns the fragments that have listeners.
        initViews();
        initHeader();
        initFragments();
        setupPager();
    }

    private void initFragments() {
        checkFragment = new PartyMgCheckFragment();
        // For example, a reported count of 5 turns the first title into 待审核(5) and then refreshes
        // the tab strip.
        checkFragment.setListener(new PartyMgCheckFragment.ItemActionListener() {
            @Override
            public void onItemAction(int count) {
                tabTitles[0] = "待审核(" + count + ")";
                // getPageTitle reads tabTitles directly, so the refreshed strip picks up the new
                // text.
                tabStrip.notifyDataSetChanged();
            }
        });
        successFragment = new PartyMgSuccessFragment();
        successFragment.setCountListener(new PartyMgSuccessFragment.CountChangeListener() {
            @Override
            public void onCountChanged(int count) {
                tabTitles[1] = "已认证(" + count + ")";
                tabStrip.notifyDataSetChanged();
            }
        });
        noActiveFragment = new PartyMgNoActiveFragment();
        noActiveFragment.setCountListener(new PartyMgNoActiveFragment.CountChangeListener() {
            @Override
            public void onCountChanged(int count) {
                tabTitles[2] = "未激活(" + count + ")";
                tabStrip.notifyDataSetChanged();
            }
        });
    }

    private void initHeader() {
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("党群管理");
        headerView.setAllClickListeners(this);
    }

    private void initViews() {
        headerView = (HeaderView) findViewById(R.id.head_view);
        viewPager = (ViewPager) findViewById(R.id.vp_partyManager);
        // With only three pages, a limit of 3 keeps every page attached once created, whichever
        // tab is current.
        viewPager.setOffscreenPageLimit(3);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs_partyManager);
    }

    private void initTabStyle() {
        tabStrip.setShouldExpand(true);
        tabStrip.setDividerColor(context.getResources().getColor(R.color.divider));

        tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, displayMetrics));
        tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, displayMetrics));
        tabStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, displayMetrics));
        tabStrip.setIndicatorColor(ContextCompat.getColor(context, R.color.nf_orange));
        tabStrip.setSelectedTextColor(ContextCompat.getColor(context, R.color.nf_orange));
        // Applied after setViewPager in setupPager, so the style is set on a strip that is already
        // bound.
        tabStrip.setTabBackground(R.color.transparent);
    }

    class ManagerPagerAdapter extends FragmentPagerAdapter {

        public ManagerPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // The null branches only run if initFragments has not filled the fields; a fragment
            // created here has no count listener, so its title keeps its current count.
            switch (position) {
                case 0:
                    if (checkFragment == null) {
                        checkFragment = new PartyMgCheckFragment();
                    }
                    return checkFragment;
                case 1:
                    if (successFragment == null) {
                        successFragment = new PartyMgSuccessFragment();
                    }
                    return successFragment;
                    case 2:
                        if (noActiveFragment == null) {
                            noActiveFragment = new PartyMgNoActiveFragment();
                        }
                        return noActiveFragment;
            }

            // Not reached for positions 0 to 2, the only ones getCount allows.
            return null;
        }


        @Override
        public CharSequence getPageTitle(int position) {
            // Returns the current array entry, so any count written by a listener shows up on the
            // next strip refresh.
            return tabTitles[position];
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

    }

    private void setupPager() {
        // For example, an "index" of 2 opens the not-activated tab; ViewPager clamps values
        // outside 0 to 2 into that range.
        startIndex = getIntent().getIntExtra("index", 0);
        viewPager.setAdapter(new ManagerPagerAdapter(getSupportFragmentManager()));
        tabStrip.setViewPager(viewPager);
        viewPager.setCurrentItem(startIndex);
        initTabStyle();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_header_left) {
            finish();
        }
    }
}
