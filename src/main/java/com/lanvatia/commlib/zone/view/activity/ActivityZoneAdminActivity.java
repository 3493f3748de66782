/*
 * Shows the activity zone management screen as three swipeable tabs, each a fragment built with
 * the stored city code and the manage flag. onCreate sets up the header first, then initViews
 * reads the city code, wires or hides the add button, attaches the pager adapter and tab strip,
 * and registers with MessageDispatcher for code 10031. The adapter stores each fragment it
 * creates, or gets back from the FragmentManager, in the activity's fields. handleMessage uses
 * those fields to refresh every tab built so far when 10031 arrives, and onDestroy unregisters the
 * activity.
 */
package com.lanvatia.commlib.zone.view.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.zone.navigation.ActivityNavigator;
import com.lanvatia.commlib.zone.view.fragment.BeginFragement;
import com.lanvatia.commlib.zone.view.fragment.EndFragement;
import com.lanvatia.commlib.zone.view.fragment.NoBeginFragement;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.event.MessageDispatcher;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.PagerSlidingTabStrip;

/**
 * 活动专区审批管理界面
 */
public class ActivityZoneAdminActivity extends  BaseActivity implements  Handler.Callback, View.OnClickListener{
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private BeginFragement beginFragment;//进行中
    private NoBeginFragement noBeginFragment;//未开始
    private EndFragement endFragment;//已结束
    private DisplayMetrics displayMetrics;
    private HeaderView headerView;//头布局
    /**
     * Read once in loadCityCode and copied into each fragment's arguments as "areacode", so it
     * must be set before the adapter is attached.
     */
    private String areaCode;
    /**
     * Decides in initViews whether the add button works or is hidden, and is passed to each
     * fragment as "isManager".
     */
    private boolean isManager=true;//是否可管理

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_activity_manager);
        initHeader();
        initViews();
    }

    private void initViews() {
        //城市码
        loadCityCode();

        // styleTabs needs these metrics to turn dp and sp into pixels, so they must be read before
        // styleTabs runs; the city code read just above must likewise come before the adapter,
        // whose getItem copies it.
        this.displayMetrics = getResources().getDisplayMetrics();
        viewPager = (ViewPager) findViewById(R.id.pager);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        if(isManager){
            findViewById(R.id.tv_add).setOnClickListener(this);
        }else {
            findViewById(R.id.tv_add).setVisibility(View.GONE);
        }
        // With three pages and a limit of 3, no tab is torn down while swiping, so the fragment
        // fields keep pointing at live fragments.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new ActivityPagerAdapter(getSupportFragmentManager()));
        tabStrip.setViewPager(viewPager);
        styleTabs();
        // Code 10031 is the one handleMessage reacts to; the registration is removed again in
        // onDestroy.
        MessageDispatcher.getInstance().register(this, 10031);

    }

    /**
     * 头布局
     */
    private void initHeader() {
        headerView=(HeaderView)findViewById(R.id.headerView);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("活动专区管理");
        headerView.setAllClickListeners(this);
    }

    private void loadCityCode() {
        if(isManager){
            // Both branches read the "citycode" preference and fall back to
            // UserSession.DEFAULT_CITY_CODE when none is stored.
            areaCode= AppPrefs.getInstance().getCreativeString("citycode", UserSession.DEFAULT_CITY_CODE);
        }else {
            areaCode= AppPrefs.getInstance().getCreativeString("citycode",UserSession.DEFAULT_CITY_CODE);
        }
    }

    /**
     * Tab栏
     */
    private void styleTabs() {
        tabStrip.setShouldExpand(true);
        tabStrip.setDividerColor(Color.TRANSPARENT);
        // applyDimension scales by screen density and the cast truncates: at density 2.0 the 1dp
        // underline is 2px and the 2dp indicator 4px, and the 16sp text is 32px at a font scale of
        // 1.0.
        tabStrip.setUnderlineHeight( (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, displayMetrics));
        tabStrip.setIndicatorHeight( (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, displayMetrics));
        tabStrip.setTextSize( (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, displayMetrics));
        tabStrip.setIndicatorColor(ContextCompat.getColor(activity, R.color.nf_orange));
        tabStrip.setSelectedTextColor(ContextCompat.getColor(activity, R.color.nf_orange));
        tabStrip.setTabBackground(0);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // txt_header_left is the header's back view; it reaches this listener because initHeader
        // passes the activity to setAllClickListeners.
        if (id == R.id.txt_header_left) {//返回按钮
            finish();

        } else if (id == R.id.tv_add) {//添加
            ActivityNavigator.openCreateActivity(activity);
        }
    }

    /**
     * The created fragments are cached in the activity fields so handleMessage can refresh them. A
     * field stays null until that tab has been built or restored.
     */
    public class ActivityPagerAdapter extends FragmentPagerAdapter {

        private final String[] titles = {"热门活动", "活动预告", "活动回顾"};

        public ActivityPagerAdapter(FragmentManager fm) {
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
        public Object instantiateItem(ViewGroup container, int position) {
            // When the FragmentManager already holds a fragment for this position, for example
            // after a configuration change, super returns it without calling getItem, so this is
            // the only place a restored fragment reaches the fields.
            Object item = super.instantiateItem(container, position);
            if (item instanceof BeginFragement) {
                beginFragment = (BeginFragement) item;
            } else if (item instanceof NoBeginFragement) {
                noBeginFragment = (NoBeginFragement) item;
            } else if (item instanceof EndFragement) {
                endFragment = (EndFragement) item;
            }
            return item;
        }

        @Override
        public Fragment getItem(int position) {
            // getItem runs only when no fragment exists for the position yet, and each new
            // fragment gets its own Bundle. Positions 0, 1 and 2 pair with the three titles in
            // order; getCount is 3, so the pager never asks for a position that reaches the final
            // null.
            Bundle args = new Bundle();
            args.putString("areacode", areaCode);
            args.putBoolean("isManager",isManager);
            switch (position) {
                case 0://进行中
                    if (beginFragment == null) {
                        beginFragment = new BeginFragement();
                        beginFragment.setArguments(args);
                    }
                    return beginFragment;
                case 1://未开始
                    if (noBeginFragment == null) {
                        noBeginFragment = new NoBeginFragement();
                        noBeginFragment.setArguments(args);
                    }
                    return noBeginFragment;
                case 2://已结束
                    if (endFragment == null) {
                        endFragment = new EndFragement();
                        endFragment.setArguments(args);
                    }
                    return endFragment;
            }
            return null;
        }

    }


    @Override
    public boolean handleMessage(Message msg) {
        // Only code 10031 does anything. Returning false lets the Handler's own handleMessage run
        // as well.
        switch (msg.what) {
            case 10031:
                // A tab that has not yet been built or restored still has a null field and is
                // skipped.
                if(beginFragment!=null){
                    beginFragment.refresh();
                }
                if(noBeginFragment!=null){
                    noBeginFragment.refresh();
                }
                if(endFragment!=null){
                    endFragment.refresh();
                }
                break;
            default:
                break;
        }
        return false;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MessageDispatcher.getInstance().unregister(this);
    }
}
