/*
 * Shows a paged, pull-to-refresh list of village celebration posts for one area, filtered by a
 * category chosen in a drop-down. onCreate first settles the area code, then initViews builds the
 * header, drop-down, floating menu, empty view, list and refresh layout, loads the category
 * options and starts a refresh. Every refresh, load-more, area pick, category pick and dispatched
 * message 10042 ends in loadPage. loadPage fills the shared activities list that the adapter
 * displays. The fields areaCode, keyword, page and fallbackAllowed together decide what the next
 * request asks for.
 */
package com.lanvatia.commlib.village.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionMenu;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.village.view.adapter.VillageGoodThingsAdapter;
import com.lanvatia.commlib.village.navigation.VillageNavigator;
import com.lanvatia.commlib.zone.model.ActivityListBean;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.api.ServiceRequests;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.links.ActivityUrls;
import com.lanvatia.nflib.event.MessageDispatcher;
import com.lanvatia.nflib.model.DetailActivities;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.AddressPickerPopup;
import com.lanvatia.nflib.widget.DropDownSelectView;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.NFRefreshLayout;
import com.lanvatia.nflib.widget.WrapContentLinearLayoutManager;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：村庄喜事
 */
public class VillageGoodThingsListActivity extends BaseActivity implements Handler.Callback,DropDownSelectView.OnSecondItemSelectListener {
    private RecyclerView recyclerView;
    private NFRefreshLayout refreshLayout;
    private DropDownSelectView dropView;
    private String areaName;//地区名称
    private String areaCode;//地区code
    /**
     * Sent as the search term of every request; it is empty until a category is picked, and only
     * onSecondItemSelected changes it.
     */
    private String keyword ="";//搜索内容
    /**
     * Current page, counted from 1; refresh resets it to 1 and load-more increments it before
     * calling loadPage.
     */
    private int page = 1;//第几页
    private int pageSize = 20;//每页显示数量
    /**
     * Set from each successful response and compared with page to stop load-more.
     */
    private int totalPages;//总页数
    /**
     * The same list instance is given to the adapter and handed back through setItems after every
     * response, so clearing or appending here changes what is shown.
     */
    private List<DetailActivities> activities;//村庄喜事列表
    private VillageGoodThingsAdapter adapter;//适配器
    private View emptyLayout;
    private TextView emptyText;
    private AddressPickerPopup areaPopup;
    /**
     * Allows one automatic widening of the area when an empty result arrives. It is cleared after
     * that widening and whenever the user picks an area, so a picked area is never widened.
     */
    private boolean fallbackAllowed = true;

    /**
     * The area code must be known before initViews, because initViews starts the first refresh
     * that sends it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_village_thing);
        initAreaCode();
        initViews();
    }

    /**
     * 01 确定areacode
     * areacode-1 携带区域信息
     * areacode-2 用户默认社区
     * areacode-3 地址选择
     */
    private void initAreaCode() {
        // Takes the area code from the areacode extra, then from the session; if both are empty,
        // the user is sent to the hometown city picker and this screen is finished.
        areaCode = getIntent().getStringExtra("areacode");
        if (CommonUtils.isEmptyValue(areaCode)) {
            areaCode = UserSession.getAreaId();
        }
        if (CommonUtils.isEmptyValue(areaCode)) {
            //选择地址定位
            RouteNavigator.openSelectCity(this, "HomeTown", "选择家乡");
            finish();
        }
    }

    /**
     * Attaches the adapter to the activities list; a tapped item opens a web page built from the
     * item's id, its template code and the current user id.
     */
    private void initList() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new VillageGoodThingsAdapter(activity, activities);
        adapter.setItemClickListener(new VillageGoodThingsAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, Object object) {
                DetailActivities activity = (DetailActivities) object;
                //跳转详情页面
                String url = ActivityUrls.villageGameUrl(activity.id, UserSession.getUserId(), activity.templateCode);
                RouteNavigator.openWeb(url, "");
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void initViews() {
        // The area name comes from the areaname extra, falling back to the session address; it is
        // shown in the drop-down and used in the empty-view text.
        areaName = getIntent().getStringExtra("areaname");
        if (CommonUtils.isEmptyValue(areaName)) {
            areaName = UserSession.getAddress();
        }
        areaPopup = new AddressPickerPopup(activity);
        //title
        dropView = (DropDownSelectView) findViewById(R.id.drop_view);
        // The third tab shows the area and the second tab the category, starting at 全部 to match
        // the default option that loadFilterOptions puts first.
        dropView.setThirdText(areaName, 0);
        dropView.setSecondText("全部", 0);
        dropView.setOnClickListener(this);
        dropView.setSecondClickListener(this);

        HeaderView headView = (HeaderView) findViewById(R.id.head_view);
        String title = getIntent().getStringExtra("title");
        // An explicit title extra wins; otherwise the title depends on whether the session user is
        // a village user.
        if (CommonUtils.isEmptyValue(title)) {
            if (UserSession.isVillage()) {
                headView.setTitle("村有喜事");
            } else {
                headView.setTitle("社区喜事");
            }
        } else {
            headView.setTitle(title);
        }
        headView.setLeftIcon(R.mipmap.title_back);
        headView.setAllClickListeners(this);

        FloatingActionMenu lbArticleMenu = (FloatingActionMenu) findViewById(R.id.menu);
        lbArticleMenu.setIconAnimated(false);
        lbArticleMenu.setClosedOnTouchOutside(false);
        // Toggling the menu either way opens the create page instead of expanding menu items;
        // closing on an outside touch is turned off.
        lbArticleMenu.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
            @Override
            public void onMenuToggle(boolean opened) {
                //添加喜事
                VillageNavigator.openGoodThingCreate(activity);

            }
        });
        //无内容
        emptyText = (TextView) findViewById(R.id.empty_text);
        emptyLayout = findViewById(R.id.empty_layout);
        // The empty view's button retries by starting a refresh.
        emptyLayout.findViewById(R.id.btn_empty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshLayout.startRefresh();
            }
        });
        // The list must exist before initList hands it to the adapter, and the refresh layout must
        // exist before startRefresh and before any callback touches it.
        activities = new ArrayList<>();
        initList();
        initRefreshLayout();
        loadFilterOptions();
        refreshLayout.startRefresh();
        // Registers for message 10042, which handleMessage answers with a refresh.
        MessageDispatcher.getInstance().register(this, 10042);
    }

    /**
     * Requests one page for the current areaCode and keyword. The request sends the field page,
     * while the callback branches on the parameter; every shown caller passes the field, so both
     * match. Page 1 clears the list and ends the refresh animation, and later pages end the
     * load-more animation.
     */
    private void loadPage(final int page) {
        try {
            ServiceRequests.loadProcessStatusList("", keyword,
                    areaCode, String.valueOf(this.page), String.valueOf(pageSize),
                    new CachedGenericCallback<ActivityListBean>() {
                        @Override
                        public void onResult(int code, ActivityListBean activityListBean, String errorMessage, int cache) {
                            if (page == 1) {
                                activities.clear();
                                refreshLayout.finishRefreshing();
                            } else {
                                refreshLayout.finishLoadmore();
                            }
                            if (code == 0) {
                                totalPages = activityListBean.totalpage;
                                // On an empty page with fallback still allowed, the area code is
                                // converted once with toTownCode, the tab shows the cached city
                                // name, and page 1 is requested again. An empty result after that
                                // shows the empty view.
                                if (activityListBean.list == null || activityListBean.list.size() == 0) {
                                    if (fallbackAllowed) {
                                        fallbackAllowed = false;
                                        areaCode = CommonUtils.toTownCode(areaCode);
                                        String value = AppPrefs.getInstance().getCreativeString("cityname", UserSession.DEFAULT_CITY_NAME);
                                        dropView.setThirdText(value,0);
                                        VillageGoodThingsListActivity.this.page = 1;
                                        loadPage(VillageGoodThingsListActivity.this.page);
                                        ToastUtils.showToast(UserSession.getAddress() + "还没有发布过信息，已经自动为您显示全市的内容");
                                    } else {
                                        showEmptyView();
                                    }
                                } else {
                                    // Non-empty pages are appended, so page 2 follows page 1 in
                                    // the same list.
                                    activities.addAll(activityListBean.list);
                                    hideEmptyView();
                                }
                                // After a fallback this runs with the list still empty; the
                                // reload's own callback fills it.
                                adapter.setItems(activities);
                            } else {
                                // On failure the items already loaded stay on screen and only the
                                // error message is shown.
                                adapter.setItems(activities);
                                ToastUtils.showToast(errorMessage);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 事件监听
    @Override
    public void onClick(View v) {
        // Handles the header's back button, its create button and the area tab of the drop-down.
        int id = v.getId();
        if (id == R.id.txt_header_left) {
            finish();

        } else if (id == R.id.txt_header_right) {
            //添加村庄喜事
            VillageNavigator.openGoodThingCreate(activity);
        } else if (id == R.id.fl_third) {
            // Provinces are loaded only when the popup has none yet, so later openings reuse them.
            showLoadingDialog();
            if (areaPopup.isProvincesEmpty()) {
                areaPopup.loadProvinces("", "", "");
            }
            areaPopup.showAt(dropView);
            dismissLoadingDialog();
            // A picked area replaces areaCode and areaName, turns off the automatic widening,
            // closes tab 2 and restarts the list from page 1.
            areaPopup.setAreaListener(new AddressPickerPopup.OnAreaSelectedListener() {
                @Override
                public void onAreaSelected(String areaName, String areaCode) {
                    fallbackAllowed = false;
                    VillageGoodThingsListActivity.this.areaCode = areaCode;
                    VillageGoodThingsListActivity.this.areaName = areaName;
                    dropView.setThirdText(areaName,0);
                    dropView.closeTab(2);
                    areaPopup.dismiss();
                    refreshLayout.startRefresh();
                }
            });
        }
    }

    /**
     * 初始化RefreshLayout
     */
    private void initRefreshLayout() {
        refreshLayout = (NFRefreshLayout) findViewById(R.id.refresh_layout);
        ProgressLayout headerView = new ProgressLayout(activity);
        headerView.setColorSchemeResources(R.color.nf_orange);
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // Refresh always restarts at page 1, and page 1 clears the list in loadPage's
                // callback.
                page = 1;
                loadPage(page);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                // Load-more stops when page equals totalPages. With totalPages 3, page 2 moves on
                // to page 3, while page 3 only shows the no-more toast.
                if (totalPages == page) {
                    ToastUtils.showToast(activity, "没有更多了");
                    refreshLayout.finishLoadmore();
                } else {
                    page += 1;
                    loadPage(page);
                }
            }
        });
    }

    /**
     * Builds the category list for the second tab. A selected 全部 entry with an empty code goes
     * first, ahead of the server's entries on success, or alone if the request fails.
     */
    public void loadFilterOptions() {
        final ZiDian.ResultBean resultBean = new ZiDian.ResultBean();
        resultBean.name = "全部";
        resultBean.code = "";
        resultBean.isSelect = true;
        ApiClient.loadCircleByName("cunyouxishi", (StringCallback) new CachedGenericCallback<ZiDian>(true) {
            @Override
            public void onResult(int code, ZiDian ziDian, String msg, int cache) {
                if (code == 0) {
                    ziDian.result.add(0, resultBean);
                    dropView.setListDatas(ziDian.result);
                } else {
                    List<ZiDian.ResultBean> options = new ArrayList<>();
                    options.add(0, resultBean);
                    dropView.setListDatas(options);
                }
            }
        });
    }

    @Override
    public void onSecondItemSelected(String value) {
        // Stores the picked value as the search keyword and reloads from page 1 through the
        // refresh layout.
        keyword = value;
        refreshLayout.startRefresh();
    }

    /**
     * The message names areaName, which the automatic widening leaves unchanged.
     */
    private void showEmptyView() {
        emptyLayout.setVisibility(View.VISIBLE);
        emptyText.setText("还没有人发布过" + areaName + "的喜事，点击右上角的“发布”按钮来发第一件喜事吧！");
    }

    private void hideEmptyView() {
        emptyLayout.setVisibility(View.GONE);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Answers only message 10042, by refreshing; any other code returns false.
        switch (msg.what) {
            case 10042:
                refreshLayout.startRefresh();
                return true;
        }

        return false;
    }
}
