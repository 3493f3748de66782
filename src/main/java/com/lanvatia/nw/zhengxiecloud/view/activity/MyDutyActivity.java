/*
 * Shows a two-tab pager of duty lists. The first tab lists all duties and the second lists the
 * user's own, and each tab's fragment is created once and kept in a field. The stored city code is
 * read before the adapter is built, because both fragments receive it as their "areacode"
 * argument, together with "isManager" set to false. The tab strip is bound to the pager and then
 * styled, and the header's back button closes the screen through onClick.
 */
package com.lanvatia.nw.zhengxiecloud.view.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.PagerSlidingTabStrip;
import com.lanvatia.nw.R;
import com.lanvatia.nw.zhengxiecloud.view.fragment.AllDutyFragement;
import com.lanvatia.nw.zhengxiecloud.view.fragment.MyDutyFragement;

public class MyDutyActivity extends BaseActivity implements View.OnClickListener {

    private HeaderView headerView;
    private DisplayMetrics displayMetrics;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;

    /**
     * Read from preferences under "citycode", falling back to UserSession.DEFAULT_CITY_CODE, and
     * handed to both tab fragments.
     */
    private String cityCode;
    private AllDutyFragement allDutyFragment;
    private MyDutyFragement myDutyFragment;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_zhengxie_duty);
        initViews();
    }

    private void initViews() {
        // Must run before the adapter is set, because getItem copies cityCode into the fragment
        // arguments.
        loadCityCode();
        // Kept for initTabStrip, which converts its dp and sp sizes with it.
        displayMetrics = getResources().getDisplayMetrics();
        viewPager = (ViewPager) findViewById(R.id.pager);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        viewPager.setOffscreenPageLimit(0);
        viewPager.setAdapter(new ZhengXiePagerAdapter(getSupportFragmentManager()));
        // The strip is bound before initTabStrip runs, so the styling applies to the tabs built
        // from the adapter's titles.
        tabStrip.setViewPager(viewPager);

        initTabStrip();
        initHeader();
    }

    private void initHeader() {
        headerView = (HeaderView) findViewById(R.id.headerView);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("我的值班");
        headerView.setAllClickListeners(this);
    }

    private void loadCityCode() {
        cityCode = AppPrefs.getInstance().
                getCreativeString("citycode", UserSession.DEFAULT_CITY_CODE);
    }

    private void initTabStrip() {
        tabStrip.setShouldExpand(true);
        tabStrip.setDividerColor(Color.TRANSPARENT); /*去掉分割线*/
        // applyDimension scales by the display density, so 1dp at a density of 3.0 gives 3 pixels,
        // and the int cast drops any fraction.
        tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                1, displayMetrics));      /*设置下划线底高度*/
        tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                2, displayMetrics));    /*设置滚动指示器高*/
        /*设置标题字号为16sp*/
        tabStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                16, displayMetrics));
        tabStrip.setIndicatorColor(ContextCompat.getColor(activity, R.color.nf_orange));
        tabStrip.setSelectedTextColor(ContextCompat.getColor(activity, R.color.nf_orange));
        tabStrip.setTabBackground(Color.TRANSPARENT);
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_header_left:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * The titles array sets both the tab count and the label order: position 0 is the all-duties
     * fragment and position 1 is the user's own.
     */
    public class ZhengXiePagerAdapter extends FragmentPagerAdapter {
        private final String[] titles = {"全部", "我的值班"};

        public ZhengXiePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // A fresh bundle is built on every call, but it is attached only when a fragment is
            // first created. Later calls return the cached fragment with its original arguments.
            Bundle bundle = new Bundle();
            bundle.putString("areacode", cityCode);
            bundle.putBoolean("isManager", false);
            switch (position) {
                case 0:
                    // The null check keeps a single instance per tab for the life of the activity.
                    if (allDutyFragment == null) {
                        allDutyFragment = new AllDutyFragement();
                        allDutyFragment.setArguments(bundle);
                    }
                    return allDutyFragment;
                case 1:
                    if (myDutyFragment == null) {
                        myDutyFragment = new MyDutyFragement();
                        myDutyFragment.setArguments(bundle);
                    }
                    return myDutyFragment;
                default:
                    break;
            }
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }
    }
}
