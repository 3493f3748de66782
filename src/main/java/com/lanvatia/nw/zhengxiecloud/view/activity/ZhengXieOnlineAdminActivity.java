/*
 * Hosts the management screen: the same three-tab pager of BeginFragement, NoBeginFragement and
 * EndFragement, under a header titled 值班管理 with an add button. isManager starts true, so
 * initAreaCode takes the area code from the session's zhengxieAdmin mechanism, and getItem passes
 * isManager true to every tab. The header's right text and tv_add both lead to
 * ZhengXieNavigator.openBlankActivitiesCreate. As on the public screen, initViews registers for
 * message code 10031 so handleMessage can refresh the live tabs, and onDestroy unregisters.
 * instantiateItem matches the fragments by type rather than by page position.
 */
package com.lanvatia.nw.zhengxiecloud.view.activity;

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
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.common.view.adapter.ManageGridAdapter;
import com.lanvatia.commlib.zone.model.ColumnBean;
import com.lanvatia.nflib.api.InfoApi;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.event.MessageDispatcher;
import com.lanvatia.nflib.model.ItemBean;
import com.lanvatia.nflib.model.MechanismBean;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.HomeGridView;
import com.lanvatia.nflib.widget.PagerSlidingTabStrip;
import com.lanvatia.nw.R;
import com.lanvatia.nw.zhengxiecloud.navigation.ZhengXieNavigator;
import com.lanvatia.nw.zhengxiecloud.view.fragment.BeginFragement;
import com.lanvatia.nw.zhengxiecloud.view.fragment.EndFragement;
import com.lanvatia.nw.zhengxiecloud.view.fragment.NoBeginFragement;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements Handler.Callback for the 10031 refresh messages and OnClickListener for the header
 * and tv_add.
 */
public class ZhengXieOnlineAdminActivity extends BaseActivity implements Handler.Callback, View.OnClickListener {
    private HeaderView headerView;
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private DisplayMetrics displayMetrics;
    /**
     * Area code from the first zhengxieAdmin mechanism, copied into each tab's arguments; it stays
     * null when no mechanism matches.
     */
    private String areaCode;

    private HomeGridView gridView;

    /**
     * Tab fragments kept so handleMessage can refresh them; each is set by getItem or
     * instantiateItem and is null until its page exists.
     */
    private BeginFragement beginFragment;
    private NoBeginFragement noBeginFragment;
    private EndFragement endFragment;

    /**
     * Starts true and is read by initViews, initAreaCode, onClick and getItem to choose the
     * management behaviour.
     */
    private boolean isManager = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_zhengxie_online_manager);
        initHeader();
        initViews();
    }

    private void initViews() {
        // Runs before setAdapter, because getItem puts areaCode into the fragment arguments.
        initAreaCode();
        displayMetrics = getResources().getDisplayMetrics();
        viewPager = (ViewPager) findViewById(R.id.pager);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        gridView = (HomeGridView) findViewById(R.id.gv_zhengxie);

        if (isManager) {
            // With isManager true, tv_add stays visible and its clicks reach the tv_add case in
            // onClick.
            findViewById(R.id.tv_add).setOnClickListener(this);

        } else {
            findViewById(R.id.tv_add).setVisibility(View.GONE);
        }

        // Three pages with a limit of 3 keeps every tab's view attached once it has been built.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new ZhengXiePagerAdapter(getSupportFragmentManager()));
        tabStrip.setViewPager(viewPager);

        initTabStyle();

        // Pairs with unregister in onDestroy.
        MessageDispatcher.getInstance().register(this, 10031);
    }

    private void initHeader() {
        headerView = (HeaderView) findViewById(R.id.headerView);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("值班管理");
        // Back and right-text clicks both arrive in onClick and are told apart by view id.
        headerView.setAllClickListeners(this);
    }

    List<ItemBean> items = new ArrayList<>();

    private void loadColumns() {
        InfoApi.loadColumns(AppConfig.APP_CODE, "liaojiezhengxie", new CachedStringCallback(true) {
            @Override
            public void onResponse(int errorNo, JSONObject o, String errMsg, int flag) {
                if (errorNo == 0) {
                    try {
                        JSONArray arr = o.getJSONArray("colomns");
                        String id = null;
                        for (int i = 0; i < arr.size(); i++) {
                            JSONObject object = arr.getJSONObject(i);
                            if (object.getString("alias").equals("zhengxierukou")) {
                                id = object.getString("id");
                                break;
                            }
                        }
                        if (id == null) {
                            return;
                        }
                        String region = AppPrefs.getInstance().getCreativeString("citycode", UserSession.DEFAULT_CITY_CODE);
                        InfoApi.loadInfoListByRegion(region, id, "zhengxierukou", AppConfig.APP_CODE, region, new CachedStringCallback() {
                            @Override
                            public void onResponse(int errorNo, JSONObject o, String errMsg, int flag) {
                                if (errorNo == 0) {
                                    try {
                                        List<ColumnBean> list = JSONArray.parseArray(o.getString("list"), ColumnBean.class);
                                        showColumns(list);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


            }
        });
    }

    private void showColumns(List<ColumnBean> list) {
        if (list != null) {
            items.clear();
            for (ColumnBean bean : list) {
                ItemBean item = new ItemBean();
                item.setName(bean.getTitle());
                item.setCode(bean.getUrl());
                List<String> images = JSONArray.parseArray(bean.getCoverimg(), String.class);
                if (images == null || images.size() == 0) {
                    item.setIcon(R.mipmap.ic_ztdr);
                } else {
                    item.setIcStr(images.get(0));
                }
                items.add(item);
            }
        }
        ManageGridAdapter adapter = new ManageGridAdapter(activity, items, true);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ItemBean item = items.get(position);
                RouteNavigator.openWebUrl(item.getCode() + "?username=" + UserSession.getNickname() + "&phone=" + AppPrefs.getInstance().getCreativeString("mobile", "") + "&cityAreaCode=" + UserSession.DEFAULT_CITY_CODE + "&userId=" + UserSession.getUserId(), item.getName());
            }
        });
    }

    /**
     * Scans the session mechanisms for the first bean whose groupcode is zhengxieAdmin and takes
     * its areacode. For example,
     * [{groupcode:"x",areacode:"1"},{groupcode:"zhengxieAdmin",areacode:"2"}] gives "2". A null
     * list or no match leaves areaCode null. Calling equals on the constant means a bean with a
     * null groupcode is simply skipped.
     */
    private void initAreaCode() {
        if (isManager) {// 值班管理权限
            List<MechanismBean> list = UserSession.getMechanisms();
            if (list != null) {
                for (MechanismBean bean : list) {
                    if ("zhengxieAdmin".equals(bean.getGroupcode())) {
                        areaCode = bean.getAreacode();
                        break;
                    }
                }
            }
        } else {
            areaCode = AppPrefs.getInstance().getCreativeString("citycode", UserSession.DEFAULT_CITY_CODE);
        }
    }

    /**
     * Same tab styling as the public screen: 1 dp underline, 2 dp indicator and 16 sp text,
     * converted and truncated to pixels, plus orange highlight colours.
     */
    private void initTabStyle() {
        tabStrip.setShouldExpand(true);
        tabStrip.setDividerColor(Color.TRANSPARENT);
        tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, displayMetrics));
        tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, displayMetrics));
        tabStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, displayMetrics));
        tabStrip.setIndicatorColor(ContextCompat.getColor(activity, R.color.nf_orange));
        tabStrip.setSelectedTextColor(ContextCompat.getColor(activity, R.color.nf_orange));
        tabStrip.setTabBackground(Color.TRANSPARENT);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_header_left:
                finish();
                break;
            case R.id.txt_header_right:
                // The right header text leads to the same create screen as tv_add.
                ZhengXieNavigator.openBlankActivitiesCreate(activity);
                break;
            case R.id.tv_add:
                // With isManager true, tv_add opens the create screen.
                if (isManager) {
                    ZhengXieNavigator.openBlankActivitiesCreate(activity);
                } else {
                    RouteNavigator.openPeopleStudio(3);
                }
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 10031:
                // Only tabs already created or restored are refreshed.
                if (beginFragment != null) {
                    beginFragment.refresh();
                }
                if (noBeginFragment != null) {
                    noBeginFragment.refresh();
                }
                if (endFragment != null) {
                    endFragment.refresh();
                }
                break;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MessageDispatcher.getInstance().unregister(this);
    }

    /**
     * Fixed three-page adapter; the titles array sets the page count and tab labels.
     */
    public class ZhengXiePagerAdapter extends FragmentPagerAdapter {
        private final String[] titles = {"今日值班", "值班预告", "值班回顾"};

        public ZhengXiePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Bundle bundle = new Bundle();
            bundle.putString("areacode", areaCode);
            bundle.putBoolean("isManager", isManager);
            switch (position) {
                case 0:
                    if (beginFragment == null) {
                        beginFragment = new BeginFragement();
                        beginFragment.setArguments(bundle);
                    }
                    return beginFragment;
                case 1:
                    if (noBeginFragment == null) {
                        noBeginFragment = new NoBeginFragement();
                        noBeginFragment.setArguments(bundle);
                    }
                    return noBeginFragment;
                case 2:
                    if (endFragment == null) {
                        endFragment = new EndFragement();
                        endFragment.setArguments(bundle);
                    }
                    return endFragment;
            }
            return null;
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
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }

    }
}
