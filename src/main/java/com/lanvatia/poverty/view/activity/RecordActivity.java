/*
 * Shows a single-page ViewPager holding a PovertyRecordFragmentByArea for record lists. The
 * areacode, areaname, type and title intent extras set the header text and the fragment arguments.
 * The header's publish action appears only for the helpDemand type when the ganbu_record
 * preference is true, and tapping it opens the publish page with the same type.
 */
package com.lanvatia.poverty.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.common.PovertyNavigator;
import com.lanvatia.poverty.fragment.PovertyRecordFragmentByArea;

/**
 * 页面描述：工作日志
 */
@Route(path = "/poverty/recordsumlist")
public class RecordActivity extends BaseActivity implements View.OnClickListener {

    /* 页卡引用区域*/
    private ViewPager viewPager;
    private HeaderView headerView;
    PovertyRecordFragmentByArea areaFragment;
    Context context;

    private DisplayMetrics dm;
    String areaCode, areaName, type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=this;
        setContentView(R.layout.act_lovehelper);
        dm = getResources().getDisplayMetrics();
        areaCode = getIntent().getStringExtra("areacode");
        areaName = getIntent().getStringExtra("areaname");
        type = getIntent().getStringExtra("type");
        // Extras are read first because initHeader and the adapter depend on type and the area
        // values. initViewPager must precede setupPager, which uses viewPager.
        initHeader();
        initViewPager();
        setupPager();

    }

    private void setupPager() {
        MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        viewPager.setCurrentItem(0);
    }

    private void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.viewpager_lover);
        viewPager.setOffscreenPageLimit(0);
    }

    /**
     * A non-empty title extra wins. Otherwise the title follows type: workRecord, helpDemand, or
     * the default for any other value, including null.
     */
    private void initHeader() {
        headerView = (HeaderView) findViewById(R.id.head_view);
        headerView.setLeftIcon(R.mipmap.title_back);
        String title = getIntent().getStringExtra("title");
        if (CommonUtils.isEmptyValue(title)) {
            if ("workRecord".equals(type)) {
                headerView.setTitle("工作日志");
            } else if("helpDemand".equals(type)){
                headerView.setTitle("爱心需求");
            }else{
                headerView.setTitle("帮扶动态");
            }
        } else {
            headerView.setTitle(title);
        }
        // The right text is set only in this case, and onClick uses its presence to decide whether
        // publishing is allowed.
        if("helpDemand".equals(type)&&AppPrefs.getInstance().getCreativeBoolean("ganbu_record",false)){
            headerView.setRightSecondText("发布");
        }
        headerView.setAllClickListeners(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.txt_header_left) {
            finish();
        } else if (id == R.id.txt_header_right) {//跳转到发布页面
            // Taps on an empty right text are ignored, so the check in initHeader also gates
            // navigation.
            if (!CommonUtils.isEmptyValue(headerView.getRightSecondText())) {
                PovertyNavigator.openRecordLogPut(context,"",type);
            }
        }
    }


    public class MyPagerAdapter extends FragmentPagerAdapter {

        private final String[] titles = {"帮扶动态"};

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

        /**
         * Caches the fragment in areaFragment so it is created once. type goes into the arguments
         * when non-empty, and areacode and areaname only when areaCode is non-empty. Any position
         * other than 0 returns null, though getCount is 1.
         */
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    if (areaFragment == null) {
                        Bundle bundle = new Bundle();
                        if(!CommonUtils.isEmptyValue(type)){
                            bundle.putString("type", type);
                        }
                        if (!CommonUtils.isEmptyValue(areaCode)) {
                            bundle.putString("areacode", areaCode);
                            bundle.putString("areaname", areaName);
                            areaFragment = new PovertyRecordFragmentByArea();

                        } else {
                            areaFragment = new PovertyRecordFragmentByArea();
                        }
                        areaFragment.setArguments(bundle);
                    }
                    return areaFragment;
            }
            return null;
        }

    }

}
