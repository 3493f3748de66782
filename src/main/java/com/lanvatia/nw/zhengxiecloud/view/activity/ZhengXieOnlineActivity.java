/*
 * Hosts the public screen: a three-tab pager of BeginFragement, NoBeginFragement and EndFragement,
 * a grid of entry links fetched from the server, and a header whose right text opens a web page.
 * initViews reads the area code before it sets the pager adapter, because getItem copies that code
 * into each new fragment's arguments. The three fragment fields are filled by getItem and by
 * instantiateItem. handleMessage reads them to refresh the live tabs when message code 10031
 * arrives, from a registration made in initViews and removed in onDestroy. The grid comes from two
 * chained requests, and the manager button's label, set by initManagerButton, decides what onClick
 * does with it.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.commlib.question.api.QuestionListApi;
import com.lanvatia.commlib.zone.model.ColumnBean;
import com.lanvatia.nflib.api.InfoApi;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.links.PartyActivityUrls;
import com.lanvatia.nflib.event.MessageDispatcher;
import com.lanvatia.nflib.model.ItemBean;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.HomeGridView;
import com.lanvatia.nflib.widget.PagerSlidingTabStrip;
import com.lanvatia.nw.R;
import com.lanvatia.nw.zhengxiecloud.navigation.ZhengXieNavigator;
import com.lanvatia.nw.zhengxiecloud.view.adapter.IconGridAdapter;
import com.lanvatia.nw.zhengxiecloud.view.fragment.BeginFragement;
import com.lanvatia.nw.zhengxiecloud.view.fragment.EndFragement;
import com.lanvatia.nw.zhengxiecloud.view.fragment.NoBeginFragement;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/zhengxie/main")
public class ZhengXieOnlineActivity extends BaseActivity implements Handler.Callback, View.OnClickListener {
    private HeaderView headerView;
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private DisplayMetrics displayMetrics;
    private RelativeLayout rootLayout;
    /**
     * City code taken once from the citycode preference by initAreaCode and passed to every tab
     * fragment as the areacode argument.
     */
    private String areaCode;

    private TextView managerButton;

    private HomeGridView gridView;

    /**
     * Cached tab fragments, assigned in getItem and again in instantiateItem; any of them can be
     * null until its page has been built.
     */
    private BeginFragement beginFragment;
    private NoBeginFragement noBeginFragment;
    private EndFragement endFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_zhengxie_online);
        initHeader();
        initViews();
    }

    private void initViews() {
        // Must run before setAdapter below, since getItem reads areaCode when it builds fragment
        // arguments.
        initAreaCode();

        displayMetrics = getResources().getDisplayMetrics();
        viewPager = (ViewPager) findViewById(R.id.pager);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
        gridView = (HomeGridView) findViewById(R.id.gv_zhengxie);
        managerButton = (TextView) findViewById(R.id.tv_manager);
        managerButton.setOnClickListener(this);

        // The pager has exactly three pages, so a limit of 3 keeps every tab's view attached once
        // it has been built.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new ZhengXiePagerAdapter(getSupportFragmentManager()));
        tabStrip.setViewPager(viewPager);

        initTabStyle();

        loadColumns();
        initManagerButton();

        // Pairs with unregister in onDestroy; while registered, code 10031 reaches handleMessage.
        MessageDispatcher.getInstance().register(this, 10031);
    }

    private void initHeader() {
        headerView = (HeaderView) findViewById(R.id.headerView);
        headerView.setLeftIcon(R.mipmap.title_back);
        // A missing or empty title extra falls back to the default header title 政协云.
        String mTitle = getIntent().getStringExtra("title");
        if (CommonUtils.isEmptyValue(mTitle)) {
            headerView.setTitle("政协云");
        } else {
            headerView.setTitle(mTitle);
        }
        headerView.setRightSecondText("了解政协");
        // Both header buttons report to onClick, which tells them apart by view id.
        headerView.setAllClickListeners(this);
    }

    /**
     * Admins get the label 值班管理 at once. Other users get 我的值班 only after their question list
     * request succeeds with a non-empty object; otherwise the button keeps its layout state.
     * onClick matches on these exact strings, so the labels here and there must change together.
     */
    private void initManagerButton() {
        boolean isZhengXieAdmin = ZhengXieNavigator.isZhengXieAdmin();
        if (isZhengXieAdmin) {
            managerButton.setText("值班管理");
            managerButton.setVisibility(View.VISIBLE);
        } else {
            QuestionListApi.loadQuestionsByUserId(UserSession.getUserId(), new CachedStringCallback() {
                @Override
                public void onResponse(int errorNo, JSONObject o, String errMsg, int flag) {
                    if (errorNo == 0) {
                        if (o != null && !o.isEmpty()) {
                            managerButton.setText("我的值班");
                            managerButton.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }
    }

    /**
     * Backing list shared by the grid adapter and its click listener; a grid position indexes
     * straight into it.
     */
    List<ItemBean> items = new ArrayList<>();

    /**
     * Two-step load. The first call lists columns, scans the "colomns" array for the first entry
     * whose alias is zhengxierukou and keeps its id; with no match the method returns and the grid
     * is never filled. For example, [{alias:"a"},{alias:"zhengxierukou",id:"7"}] gives id "7". The
     * second call fetches that column's list for the stored region and hands it to showColumns.
     * Any exception in either step is printed, and the load then stops.
     */
    private void loadColumns() {
        InfoApi.loadColumns(AppConfig.APP_CODE, "liaojiezhengxie", new CachedStringCallback(true) {
            @Override
            public void onResponse(int errorNo, JSONObject o, String errMsg, int flag) {
                if (errorNo == 0) {
                    try {
                        JSONArray arr = o.getJSONArray("colomns");
                        String id = null;
                        if (arr != null) {
                            for (int i = 0; i < arr.size(); i++) {
                                JSONObject object = arr.getJSONObject(i);
                                // An entry without an alias throws here, so the catch below ends
                                // the scan and the entries after it are not checked.
                                if (object.getString("alias").equals("zhengxierukou")) {
                                    id = object.getString("id");
                                    break;
                                }
                            }
                        }
                        if (id == null) {
                            return;
                        }
                        // Reads the same preference as initAreaCode but at response time, and
                        // passes it as both region arguments.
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

    /**
     * Rebuilds items from the columns. Each column's title becomes the name and its url the code,
     * and coverimg is parsed as a JSON string array whose first element is the icon URL. For
     * example, coverimg ["a.png","b.png"] gives "a.png", while a null or empty parse falls back to
     * ic_ztdr. A null list leaves the earlier items in place but still installs a fresh adapter.
     */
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
        // Each call creates a new adapter and listener over the same items list.
        IconGridAdapter adapter = new IconGridAdapter(activity, items);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ItemBean item = items.get(position);
                RouteNavigator.openWebUrl(item.getCode() + "?username=" + UserSession.getNickname() + "&phone=" + UserSession.getMobile() + "&cityAreaCode=" + UserSession.DEFAULT_CITY_CODE + "&userId=" + UserSession.getUserId(), item.getName());
            }
        });
    }

    /**
     * Uses UserSession.DEFAULT_CITY_CODE when no citycode has been stored.
     */
    private void initAreaCode() {
        areaCode = AppPrefs.getInstance().getCreativeString("citycode", UserSession.DEFAULT_CITY_CODE);
    }

    private void initTabStyle() {
        tabStrip.setShouldExpand(true);
        tabStrip.setDividerColor(Color.TRANSPARENT);
        // Converts dp and sp to pixels and truncates the result. At density 3.0 and font scale
        // 1.0, the underline is 3 px, the indicator 6 px and the text 48 px.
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
                // The page URL comes from info.content of the response and opens with the title
                // 了解政协. A missing info object throws, the catch prints it and nothing opens.
                QuestionListApi.loadQuestionCategories(new CachedStringCallback() {
                    @Override
                    public void onResponse(int errorNo, JSONObject o, String errMsg, int flag) {
                        if (errorNo == 0) {
                            try {
                                JSONObject object = o.getJSONObject("info");
                                String url = object.getString("content");
                                ItemRouter.openWebPage(activity, url, "了解政协");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                break;
            case R.id.tv_manager:
                // Dispatches on the label set by initManagerButton; any other text, such as the
                // layout default, does nothing.
                String manager = managerButton.getText().toString();
                switch (manager) {
                    case "值班管理":
                        ZhengXieNavigator.openOnlineAdmin(activity);
                        break;
                    case "我的值班":
                        String link = PartyActivityUrls.civicAppListUrl();
                        // The title is passed as an empty string.
                        ZhengXieNavigator.openWebUrl(activity, link, "");
                        break;
                }
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Refreshes only the fragments that exist, so tabs not yet built are skipped.
            case 10031:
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
     * Fixed three-page adapter; titles drives both getCount and getPageTitle, so the switch cases
     * must stay in step with its length.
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
            bundle.putBoolean("isManager", false);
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
            switch (position) {
                case 0:
                    beginFragment = (BeginFragement) item;
                    break;
                case 1:
                    noBeginFragment = (NoBeginFragement) item;
                    break;
                case 2:
                    endFragment = (EndFragement) item;
                    break;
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
