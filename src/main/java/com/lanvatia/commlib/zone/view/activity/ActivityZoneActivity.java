/*
 * Shows the activity zone screen: three fragment pages in a ViewPager tied to a tab strip, a
 * rotating award headline panel, and shortcuts to management, a survey page and a feedback form.
 * initViews resolves the area code, wires the pager, starts the two-step award load and registers
 * for message 10031. The area code must be set before the adapter's getItem runs, since each page
 * fragment copies it into its arguments. Message 10031 makes handleMessage refresh every page
 * fragment that exists, and onDestroy removes that registration.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.user.api.UserNavigator;
import com.lanvatia.commlib.zone.model.IndexNews;
import com.lanvatia.commlib.zone.model.TopNews;
import com.lanvatia.commlib.zone.navigation.ActivityNavigator;
import com.lanvatia.commlib.zone.view.fragment.BeginFragement;
import com.lanvatia.commlib.zone.view.fragment.EndFragement;
import com.lanvatia.commlib.zone.view.fragment.NoBeginFragement;
import com.lanvatia.nflib.api.InfoApi;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.event.MessageDispatcher;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.NFSwitchView;
import com.lanvatia.nflib.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动专区
 */

public class ActivityZoneActivity extends BaseActivity implements Handler.Callback, View.OnClickListener {
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private DisplayMetrics displayMetrics;

    private HeaderView headerView;
    /**
     * Town code taken from the operating mechanism when one exists, otherwise the saved city code;
     * used for fragment arguments and the award region query.
     */
    private String areaCode;

    /**
     * Kept so handleMessage can refresh pages; instantiateItem keeps these pointing at the
     * fragments actually attached.
     */
    private BeginFragement beginFragment;
    private NoBeginFragement noBeginFragment;
    private EndFragement endFragment;
    /**
     * Each entry holds two headlines, one pair per rotating view.
     */
    public List<TopNews> topNews = new ArrayList<>();
    /**
     * Rebuilt from topNews on every refresh of the rotating panel.
     */
    List<View> awardViews = new ArrayList<>();
    private NFSwitchView headSwitch;
    private TextView managerText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_activity_zone);
        initHeader();
        initViews();
    }

    private void initViews() {
        displayMetrics = getResources().getDisplayMetrics();
        viewPager = (ViewPager) findViewById(R.id.pager);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        managerText = (TextView) findViewById(R.id.tv_manager);
        headSwitch = (NFSwitchView) findViewById(R.id.swcView_Head);
        findViewById(R.id.ll_message).setOnClickListener(this);
        findViewById(R.id.ll_answer_search).setOnClickListener(this);

        managerText.setOnClickListener(this);

        // With only three pages, a limit of 3 keeps every page fragment alive, so refresh calls
        // reach all of them.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new ActivityPagerAdapter(getSupportFragmentManager()));
        tabStrip.setViewPager(viewPager);
        loadAreaCode();
        setupTabStrip();
        loadAwards();
        // Paired with the unregister call in onDestroy; only this message id is handled in
        // handleMessage.
        MessageDispatcher.getInstance().register(this, 10031);
    }

    private void initHeader() {
        headerView = (HeaderView) findViewById(R.id.headerView);
        headerView.setLeftIcon(R.mipmap.title_back);

        String title = getIntent().getStringExtra("title");
        if (CommonUtils.isEmptyValue(title)) {
            headerView.setTitle("活动专区");
        } else {
            headerView.setTitle(title);
        }

        headerView.setClickListener(this);
    }

    /**
     * 是否有活动管理权限
     */
    private void loadAreaCode() {
        // An operating mechanism both reveals the management entry and supplies the area code,
        // converted to town level.
        if (ActivityNavigator.getOperatingMechanism() != null) {
            areaCode = CommonUtils.toTownCode(ActivityNavigator.getOperatingMechanism().getAreacode());
            managerText.setText("活动管理");
            managerText.setVisibility(View.VISIBLE);
        } else
            areaCode = AppPrefs.getInstance().getString("citycode", UserSession.DEFAULT_CITY_CODE);
    }

    private void setupTabStrip() {
        tabStrip.setShouldExpand(true);
        tabStrip.setDividerColor(Color.TRANSPARENT);
        // Sizes are converted to pixels for the screen: at density 3.0 the 1dp underline is 3 px
        // and the 2dp indicator is 6 px, and the text is 16sp.
        tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, displayMetrics));
        tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, displayMetrics));
        tabStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, displayMetrics));
        tabStrip.setIndicatorColor(ContextCompat.getColor(activity, R.color.nf_orange));
        tabStrip.setSelectedTextColor(ContextCompat.getColor(activity, R.color.nf_orange));
        tabStrip.setTabBackground(0);
    }

    private void loadAwards() {
        // First step: find the column whose alias matches, because its id is needed for the region
        // query below.
        InfoApi.loadColumns(AppConfig.CMS_CODE, "huojiangmingdan", new CachedStringCallback() {
            @Override
            public void onResponse(int warnCode, JSONObject object, String msg, int totalPage) {

                if (warnCode == 0) {
                    JSONArray typeArr = null;
                    String cmsId = "";
                    // Assigns inside the condition; success needs the "colomns" array to be
                    // present and non-empty.
                    boolean success = (typeArr = object.getJSONArray("colomns")) != null && typeArr.size() > 0;
                    if (success) {
                        int count = typeArr.size();
                        for (int i = 0; i < count; i++) {
                            JSONObject type = typeArr.getJSONObject(i);
                            // The first column with this alias wins; if none matches, cmsId stays
                            // empty and no region request is made.
                            if ("huojiangzhuanqu".equals(type.getString("alias"))) {
                                cmsId = type.getString("id");
                                break;
                            }
                        }
                    }
                    if (!CommonUtils.isEmptyValue(cmsId)) {//地域信息
                        // Second step: first page, up to 20 award items for the resolved area
                        // code.
                        InfoApi.loadRegionInfo(true, areaCode, cmsId, "huojiangmingdan", 1, 20, new CachedStringCallback() {
                            @Override
                            public void onResponse(int warnCode, JSONObject object, String msg, int totalPage) {
                                if (warnCode == 0) {
                                    // Cleared only on a successful response, so a failed call
                                    // keeps the headlines already shown.
                                    topNews.clear();
                                    List<IndexNews> news = new ArrayList<>();
                                    JSONArray jsonArr = object.getJSONArray("list");
                                    for (int i = 0; i < jsonArr.size(); i++) {
                                        JSONObject object1 = jsonArr.getJSONObject(i);
                                        IndexNews wfnews = object1.toJavaObject(IndexNews.class);
                                        news.add(wfnews);
                                    }
                                    // Items are paired two per entry; five items give three
                                    // entries, and the last one's missing second title becomes
                                    // empty text through the caught exception.
                                    for (int i = 0; i < news.size(); i += 2) {
                                        TopNews topNew = new TopNews();
                                        topNew.title = new String[2];
                                        topNew.title[0] = news.get(i).title;
                                        try {
                                            topNew.title[1] = news.get(i + 1).title;
                                        } catch (IndexOutOfBoundsException ex) {
                                            topNew.title[1] = "";
                                        }
                                        topNews.add(topNew);
                                    }
                                    showAwardSwitch();
                                }
                            }
                        });
                    }

                }

            }
        });

    }

    /**
     * 刷新滚动通知
     */
    private void showAwardSwitch() {

        // Any exception while rebuilding is printed and swallowed, and the click listener below is
        // still set.
        try {
            awardViews.clear();
            headSwitch.removeAllViews();
            buildAwardViews();
            headSwitch.setViews(awardViews);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        headSwitch.setOnItemClickListener(new NFSwitchView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // Every item opens the same award list page, built from the saved city code rather
                // than areaCode.
                String cityCode = AppPrefs.getInstance().getString("citycode", UserSession.DEFAULT_CITY_CODE);
                String awardUrl = AppConfig.ApiHost.CMS_HOST + "yicun/cms/" + cityCode + "/" + AppConfig.CMS_CODE + "/huojiangmingdan/articles.html";
                RouteNavigator.openWeb(awardUrl, "");
            }
        });

    }

    private void buildAwardViews() {
        for (int i = 0; i < topNews.size(); i++) {
            View convertView1 = LayoutInflater.from(activity).inflate(R.layout.item_awards, null);
            TextView tv1 = (TextView) convertView1.findViewById(R.id.tv1);
            TextView tv2 = (TextView) convertView1.findViewById(R.id.tv2);
            tv1.setText(topNews.get(i).title[0]);
            // A null second title hides the second line; the empty text set for odd counts keeps
            // it visible but blank.
            if (topNews.get(i).title[1] != null) {
                tv2.setText(topNews.get(i).title[1]);
            } else {
                tv2.setVisibility(View.GONE);
            }
            awardViews.add(convertView1);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_header_left) {
            finish();
        } else if (id == R.id.tv_manager) {//管理
            ActivityNavigator.openZoneAdmin(activity);
        } else if (id == R.id.ll_answer_search) {
            //调查列表
            String url = AppConfig.ApiHost.H5_HOST + "h5/compantent/exam/exam.html?userid=" + UserSession.getUserId();
            ActivityNavigator.openDetailWeb(activity, url, "问卷调查");
        } else if (id == R.id.ll_message) {
            UserNavigator.openPutFriendsWithDict(ActivityZoneActivity.this, "suggestion_feedback", "", "小龙女信箱");
        }

    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only message 10031 is acted on; pages not yet created are skipped by the null checks.
        if (msg.what == 10031) {
            if (beginFragment != null) {
                beginFragment.refresh();
            }
            if (noBeginFragment != null) {
                noBeginFragment.refresh();
            }
            if (endFragment != null) {
                endFragment.refresh();
            }
        }
        // Returns false for every message, including the one it handles.
        return false;
    }

    /**
     * Supplies the three tab pages, building each fragment once with the area code and a false
     * manager flag.
     */
    public class ActivityPagerAdapter extends FragmentPagerAdapter {
        private final String[] titles = {"热门活动", "活动预告", "活动回顾"};

        public ActivityPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Bundle bundle = new Bundle();
            bundle.putString("areacode", areaCode);
            bundle.putBoolean("isManager", false);
            switch (position) {
                case 0: {
                    // The fragment is built only on first request, so its arguments keep the area
                    // code known at that moment.
                    if (beginFragment == null) {
                        beginFragment = new BeginFragement();
                        beginFragment.setArguments(bundle);
                    }
                    return beginFragment;
                }
                case 1: {
                    if (noBeginFragment == null) {
                        noBeginFragment = new NoBeginFragement();
                        noBeginFragment.setArguments(bundle);
                    }
                    return noBeginFragment;
                }
                case 2: {
                    if (endFragment == null) {
                        endFragment = new EndFragement();
                        endFragment.setArguments(bundle);
                    }
                    return endFragment;
                }
                default:
                    return null;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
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
        public CharSequence getPageTitle(int position) {
            // The titles array also sets the page count, so adding a page means adding a title and
            // a matching getItem case.
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops message delivery to this closed screen, matching the registration in initViews.
        MessageDispatcher.getInstance().unregister(this);
    }
}
