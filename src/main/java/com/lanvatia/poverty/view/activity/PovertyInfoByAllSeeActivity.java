/*
 * Shows the file of one poor household. It reads the household id from the intent, fetches the
 * record, and fills the name, sex, address and avatar views. It then builds a three-tab pager
 * whose fragments receive the fetched idCard or id. onCreate runs readArguments, initViews,
 * initHeader and loadPoorInfo in that order. setupPager runs only from bindInfo after a successful
 * response, because the fragments are created from poorInfo's fields. The content container is
 * made visible only when that response succeeds.
 */
package com.lanvatia.poverty.view.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.PagerSlidingTabStrip;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.fragment.HelpManFragmentByPoverty;
import com.lanvatia.poverty.fragment.OutPovertyProgressFragmentAllSeeByPoverty;
import com.lanvatia.poverty.fragment.PovertyRecordFragmentByPoverty;
import com.lanvatia.poverty.model.PoorManInfo;
import com.lanvatia.poverty.net.PovertyApi;

/**
 * 功能: 查看贫困人员信息
 */
public class PovertyInfoByAllSeeActivity extends BaseActivity implements View.OnClickListener {
    Context context;

    private TextView nameView, sexView, addressView;
    private ImageView avatarView;

    CoordinatorLayout coordinatorLayout;
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private DisplayMetrics displayMetrics;
    /**
     * Starts as an empty object, so bindInfo and getItem can read its fields even when the
     * response's "poverty" object is empty. In that case the fields are null and their rows are
     * hidden.
     */
    PoorManInfo poorInfo = new PoorManInfo();

    private String poorId;
    HeaderView headerView;
    /**
     * The three fragment fields cache what getItem creates, so each tab's fragment is built at
     * most once for each activity instance.
     */
    PovertyRecordFragmentByPoverty recordFragment;
    HelpManFragmentByPoverty helpFragment;
    OutPovertyProgressFragmentAllSeeByPoverty progressFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.act_look_poorinfo_allperson);
        displayMetrics = getResources().getDisplayMetrics();

        readArguments();
        initViews();
        initHeader();
        loadPoorInfo();

    }

    /**
     * 读取贫困户id
     */
    private void readArguments() {
        // This id is the only query key sent to fetchHelpRecords.
        poorId = getIntent().getExtras().getString("id");
    }

    private void initHeader() {
        headerView = (HeaderView) findViewById(R.id.headView);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("贫困户档案");
        headerView.setAllClickListeners(this);
    }

    private void loadPoorInfo() {
        // The loading dialog is dismissed as the first step of the callback, whatever the response
        // code.
        showLoadingWithMessage("正在查询..");
        PovertyApi.fetchHelpRecords(poorId, new CachedStringCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int totalpage) {
                dismissLoadingDialog();
                if (code == 0) {
                    JSONObject povertyJSO = data.getJSONObject("poverty");

                    // poorInfo is replaced only when the object has content; otherwise the empty
                    // default built at the field stays in place.
                    if (!povertyJSO.isEmpty()) {
                        poorInfo = povertyJSO.toJavaObject(PoorManInfo.class);
                    }
                    // The container is revealed only on success, just before bindInfo fills it.
                    coordinatorLayout.setVisibility(View.VISIBLE);
                    bindInfo();
                } else {
                    // On failure only the server message is shown; bindInfo and setupPager never
                    // run, so no tabs are built.
                    ToastUtils2.showToast(msg);
                }
            }
        });
    }

    // 绑定信息到组件
    private void bindInfo() {
        //贫困户姓名
        if (CommonUtils.isEmptyValue(poorInfo.name)) {
            nameView.setVisibility(View.GONE);
        } else {
            nameView.setText("贫困户:" + poorInfo.name);
        }
        //性别
        if (CommonUtils.isEmptyValue(poorInfo.sex)) {
            sexView.setVisibility(View.GONE);
        } else if ("1".equals(poorInfo.sex)) {
            sexView.setText("性别:男");
        } else if ("0".equals(poorInfo.sex)) {
            sexView.setText("性别:女");
        } else {
            sexView.setVisibility(View.GONE);
        }
        //住址
        if (CommonUtils.isEmptyValue(poorInfo.regionName)) {
            addressView.setVisibility(View.GONE);
        } else {
            addressView.setText("家庭住址:" + poorInfo.regionName);
        }
        //头像
        if (poorInfo.avatarUrl != null && poorInfo.avatarUrl.size() > 0) {
            ImageLoader2.loadAvatar(context, poorInfo.avatarUrl.get(0), avatarView);
            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouteNavigator.openSingleImage(poorInfo.avatarUrl.get(0));
                }
            });
        }
        // The pager is set up at the end of binding, so the tabs exist only after a successful
        // load.
        setupPager();
    }

    private void initViews() {
        nameView = (TextView) findViewById(R.id.tv_poor_name);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        avatarView = (ImageView) findViewById(R.id.iv_headimg);
        sexView = (TextView) findViewById(R.id.tv_sex);
        addressView = (TextView) findViewById(R.id.tv_address);
        tabStrip = (PagerSlidingTabStrip) this.findViewById(R.id.tab_layout);
        viewPager = (ViewPager) this.findViewById(R.id.view_pager);
    }

    /**
     * Converts dp and sp to pixels with the screen metrics, and the int cast truncates. For
     * example, at density 2.0 the 1dp underline becomes 2px and the 2dp indicator 4px; at a scaled
     * density of 2.0 the 16sp text becomes 32px.
     */
    private void initTabStyle() {
        tabStrip.setShouldExpand(true);
        tabStrip.setDividerColor(Color.TRANSPARENT);
        tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, displayMetrics));
        tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, displayMetrics));
        tabStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, displayMetrics));
        tabStrip.setIndicatorColor(ContextCompat.getColor(context, R.color.nf_orange));
        tabStrip.setSelectedTextColor(ContextCompat.getColor(context, R.color.nf_orange));
        tabStrip.setTabBackground(0);

    }

    private void setupPager() {
        final FragmentManager fm = this.getSupportFragmentManager();
        viewPager.setAdapter(new MyPagerAdapter(fm));
        // The strip reads its tab titles from the pager's adapter, so the adapter has to be set
        // first.
        tabStrip.setViewPager(viewPager);
        viewPager.setCurrentItem(0);
        // The styling is applied after the strip is bound to the pager.
        initTabStyle();
    }

    public class MyPagerAdapter extends FragmentPagerAdapter {
        /**
         * The length of this array fixes the page count at 3; the third title keeps its trailing
         * space as written.
         */
        private final String titles[] = {"被帮扶动态", "帮扶干部", "帮扶计划 "};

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
            // Page 0 receives poorInfo.idCard under "idcard", and pages 1 and 2 receive
            // poorInfo.id under "id". The values are copied into each Bundle when the fragment is
            // first created.
            switch (position) {
                case 0:
                    if (recordFragment == null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("idcard", poorInfo.idCard);
                        recordFragment = new PovertyRecordFragmentByPoverty();
                        recordFragment.setArguments(bundle);
                    }
                    return recordFragment;
                case 1:
                    if (helpFragment == null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", poorInfo.id);
                        helpFragment = new HelpManFragmentByPoverty();
                        helpFragment.setArguments(bundle);

                    }
                    return helpFragment;
                case 2:
                    if (progressFragment == null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", poorInfo.id);
                        progressFragment = new OutPovertyProgressFragmentAllSeeByPoverty();
                        progressFragment.setArguments(bundle);
                    }
                    return progressFragment;
            }
            // getCount keeps the positions in 0..2, so this return is reached only for a position
            // outside the three titles.
            return null;
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Only the header's left back icon is handled; it closes the screen.
        if (viewId == R.id.txt_header_left) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
