/*
 * Shows a paged, pull-to-refresh list of posts for one area and one category, where the category
 * and header title are chosen from the integer "type" intent extra. onCreate builds the views, the
 * refresh header and an adapter over the shared friendList, then initData sets the category and
 * starts the first refresh. refreshList reloads page one with lastId "0", and loadMore appends the
 * page after the lastid returned by the previous response until that cursor is "-1". Tabs 101 and
 * 102 reach dispatch to pick an area or return to the home area, each followed by a refresh.
 * EventBus handlers patch comment and praise lists of loaded items between registration in
 * onCreate and unregistration in onDestroy.
 */
package com.lanvatia.commlib.common.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.clans.fab.FloatingActionMenu;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.party.navigation.PartyNavigator;
import com.lanvatia.commlib.party.view.adapter.FriendListAdapter;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.FriendListBean;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.Dispatcher;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ShieldUserUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.AddressPickerPopup;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.TabContainer;
import com.lanvatia.nflib.widget.nfempty.NFEmptyView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

@Route(path = "/comm/peoplestudio")
public class PeopleStudioActivity extends BaseActivity implements View.OnClickListener, Dispatcher {
    private ListView listView;
    private HeaderView headerView;
    TwinklingRefreshLayout refreshLayout;
    NFEmptyView emptyView;
    /**
     * Paging cursor: "0" requests the first page, each successful response overwrites it with the
     * returned lastid, and onLoadMore treats "-1" as no further pages.
     */
    private String lastId = "0";
    /**
     * Category key sent with every request; it stays "" until initData sets it from type, so
     * initViews reads it while it is still empty.
     */
    private String category = "";
    /**
     * From the "type" extra: 1, 2, 3 and 5 each set a category and title; any other value,
     * including the default 0, leaves category empty, title null and starts no refresh.
     */
    private int type;
    private String title;
    private FriendListAdapter adapter;
    /**
     * Backing list handed to the adapter; refresh, load-more and the event handlers mutate it in
     * place, so notifyDataSetChanged is enough to redraw.
     */
    private ArrayList<FriendListBean> friendList;
    /**
     * Area code actually queried; starts as the global area code, is replaced by the picker
     * choice, or is reset to homeArea by the second tab.
     */
    private String currentArea;
    /**
     * Home-town code, falling back to the session area id when empty; refreshList compares
     * currentArea against it to choose the highlighted tab.
     */
    private String homeArea;
    private TabContainer tabContainer;
    /**
     * Holds the global area name, not a code; it is used as the first tab's label.
     */
    private String areaCode;
    AddressPickerPopup areaPopup;
    private String provinceCode;
    private String cityCode;
    private String countyCode;
    /**
     * Overwritten from prefs on every performMenuAction call, so this initial -1 is never what
     * that method branches on.
     */
    private int identityType=-1;
    /**
     * Passed to the certification-state screens; nothing in this class assigns these two fields.
     */
    private String branchId = "";
    private String branchName = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The @Subscribe methods below receive events only between this call and the unregister in
        // onDestroy.
        EventBusUtils.register(this);
        setContentView(R.layout.act_peoplestudio);
        // initViews must run first because it creates friendList, which the adapter below is built
        // on; initData comes last since startRefresh needs the listener from initRefresh and the
        // bound adapter.
        initViews();
        initRefresh();
        adapter = new FriendListAdapter(this, friendList,category);
        bindAdapter();
        initData();
    }

    private void bindAdapter() {
        listView.setAdapter(adapter);
    }

    private void initData() {
        type = getIntent().getIntExtra("type", 0);
        // 在此初始化页面最基础的参数
        currentArea = UserSession.getGlobalAreaCode();
        homeArea = UserSession.getHomeTownCode();
        areaCode = UserSession.getGlobalAreaName();
        // isEmptyValue decides whether the session area id is used instead of the home-town code.
        if (CommonUtils.isEmptyValue(homeArea)) {
            homeArea = UserSession.getAreaId();
        }
        // Each known type sets category and title, labels the first tab with the area name and
        // calls startRefresh, which goes through onRefresh into refreshList using the category
        // just set.
        switch (type) {
            case 5:
                category = "zhiyuanzhe";
                title = "公益日记";
                tabContainer.setTabText(0, areaCode);
                refreshLayout.startRefresh();
                break;
            case 1:
                category = "dangdaibiaominqing";
                title = "党代表工作室";
                refreshLayout.startRefresh();
                tabContainer.setTabText(0, areaCode);
                break;
            case 2:
                category = "rendadaibiaominqing";
                title = "人大代表工作室";
                refreshLayout.startRefresh();
                tabContainer.setTabText(0, areaCode);
                break;
            case 3:
                category = "zhexieweiyuanminqing";
                title = "政协委员工作室";
                refreshLayout.startRefresh();
                tabContainer.setTabText(0, areaCode);
                break;
        }
        headerView.setTitle(title);
    }

    private void initViews() {
        // The popup is recreated in dispatch case 102, which also discards the province list it
        // had loaded.
        areaPopup = new AddressPickerPopup(activity);
        headerView = (HeaderView) findViewById(R.id.head_village);
        listView = (ListView) findViewById(R.id.list_village);
        headerView.setLeftIcon(R.mipmap.title_back);
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh_layout);
        emptyView = (NFEmptyView) findViewById(R.id.nfempty);
        // Tapping the empty or error view retries by starting a refresh.
        emptyView.setEmptyOnclickListner(new NFEmptyView.OnEmptyClickListener() {
            @Override
            public void onEmptyClick(int type) {
                refreshLayout.startRefresh();
            }
        });
        headerView.setAllClickListeners(this);
        tabContainer = (TabContainer) findViewById(R.id.tab_container);
        List<String> tabNames = new ArrayList<>();
        tabNames.add("选地区");
        // initViews runs before initData sets category, so at this point category is still "" and
        // the else label is used.
        if (category.equals("jianyanxiance")) {
            tabNames.add("本支部");
        } else {
            tabNames.add("回家乡");
        }
        // These ids are what the TabContainer passes back to dispatch for the two tabs.
        List<Integer> vids = new ArrayList<>();
        vids.add(101);
        vids.add(102);
        tabContainer.addTabs(tabNames, vids);
        tabContainer.setActionListener(this);
        // 初始化数据啊
        friendList = new ArrayList<>();

        FloatingActionMenu menu = (FloatingActionMenu) findViewById(R.id.menu);
        menu.setIconAnimated(false);
        menu.setClosedOnTouchOutside(false);
        // Any toggle, open or close, acts as a publish button: logged-out users go to login, the
        // "jianyanxiance" category goes through performMenuAction(2) so certification is checked,
        // other categories open publishing directly.
        menu.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
            @Override
            public void onMenuToggle(boolean opened) {
                if (UserSession.isLoggedIn()){
                    if (category.equals("jianyanxiance")){
                        performMenuAction(2);
                    }else {
                        RouteNavigator.openPublish(category);
                    }
                }else {
                    RouteNavigator.toLogin();
                }
            }
        });
    }


    private void loadMore(final TwinklingRefreshLayout refreshLayout) {
        try {
            // Requests the page after lastId for currentArea and the current category.
            ApiClient.loadPartyBranchPage(currentArea, lastId, category, "", "", new CachedStringCallback() {
                @Override
                public void onResponse(int error_code, JSONObject result, String msg, int from_cache) {
                    // Only a successful, non-empty result advances lastId and appends items;
                    // finishLoadmore and the adapter refresh run in every callback so the spinner
                    // stops even on failure.
                    if (error_code == 0 && result != null && !result.isEmpty()) {
                        JSONArray friends = result.getJSONArray("friends");
                        lastId = result.getString("lastid");
                        int size = friends.size();
                        for (int i = 0; i < size; i++) {
                            FriendListBean bean = friends.getJSONObject(i).toJavaObject(FriendListBean.class);
                            // For "jianyanxiance", authors ShieldUserUtils reports as shielded are
                            // dropped; other categories keep every item.
                            if ("jianyanxiance".equals(category)){
                                if (!ShieldUserUtils.isUserShielded(bean.userId)){
                                    friendList.add(bean);
                                }
                            }else {
                                friendList.add(bean);
                            }

                        }
                    }
                    refreshLayout.finishLoadmore();
                    adapter.notifyDataSetChanged();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refreshList(final TwinklingRefreshLayout refreshlayout) {
        // Highlights the home tab when currentArea equals homeArea, otherwise the area tab, before
        // the request is sent.
        if (!currentArea.equals(homeArea)) {
            selectAreaTab();
        } else {
            selectHomeTab();
        }
        // Resetting the cursor makes the request return the first page.
        lastId = "0";
        try {
            ApiClient.loadPartyBranchPage(currentArea, lastId, category, "", "", new CachedStringCallback() {
                @Override
                public void onResponse(int error_code, JSONObject result, String msg, int from_cache) {
                    // The list is cleared only when a successful response arrives, so old items
                    // stay visible while loading; on error the list is kept and the error state is
                    // shown.
                    if (error_code == 0) {
                        friendList.clear();
                        lastId = result.getString("lastid");
                        JSONArray friends = result.getJSONArray("friends");
                        int size = friends.size();
                        for (int i = 0; i < size; i++) {
                            FriendListBean bean = friends.getJSONObject(i).toJavaObject(FriendListBean.class);
                            if ("jianyanxiance".equals(category)){
                                if (!ShieldUserUtils.isUserShielded(bean.userId)){
                                    friendList.add(bean);
                                }
                            }else {
                                friendList.add(bean);
                            }
                        }
                        // The empty state also appears when every returned item was filtered out
                        // as shielded.
                        if (friendList.size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                            emptyView.setState(NFEmptyView.STATE_EMPTY);
                        } else {
                            emptyView.setVisibility(View.GONE);
                        }
                        // Scrolls back to the top so the new first page is in view.
                        listView.smoothScrollToPosition(0);
                        adapter.notifyDataSetChanged();
                        refreshlayout.finishRefreshing();
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                        emptyView.setState(NFEmptyView.STATE_ERROR);
                        refreshlayout.finishRefreshing();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void getPageList(FriendListBean.CommentListBean bean) {
        // The event carries the item's position in friendList and its circle id; the comment is
        // appended only when the item at that position still has that id, so events referring to
        // an item that has moved after a refresh are ignored.
        if (bean != null && friendList != null && bean.dataPositon < friendList.size()) {
            if (friendList.get(bean.dataPositon).id.equals(bean.circleid)) {
                friendList.get(bean.dataPositon).commentList.add(bean);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 取消点赞
     */
    @Subscribe
    public void getPageInfoLike(FriendListBean.PraiseListBean priseListBean) {
        // Removes each praise entry whose id matches the event's id, searching every loaded item.
        if (priseListBean != null && friendList != null && friendList.size() > 0) {
            for (int i = 0; i < friendList.size(); i++) {
                if (friendList.get(i).praiseList != null && friendList.get(i).praiseList.size() > 0) {
                    List<FriendListBean.PraiseListBean> pri = friendList.get(i).praiseList;
                    for (int j = 0; j < pri.size(); j++) {
                        if (pri.get(j).id.equals(priseListBean.id)) {
                            pri.remove(pri.get(j));
                        }
                    }
                }
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onResume() {
        // "isput" acts as a one-shot flag: when it is 0 it is reset to -1 so this block runs once,
        // then the list refreshes and jumps to the top.
        if (AppPrefs.getInstance().getCreativeInt("isput", -1) == 0) {
            AppPrefs.getInstance().setCreativeInt("isput", -1);
            if (refreshLayout != null) {
                refreshLayout.startRefresh();
            }
            listView.setSelection(0);
        }
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_header_left) {
            finish();
        } else if (id == R.id.txt_header_right) {
            // Same publish logic as the floating menu toggle.
            if (UserSession.isLoggedIn()){
                if (category.equals("jianyanxiance")){
                    performMenuAction(2);
                }else {
                    RouteNavigator.openPublish(category);
                }
            }else {
                RouteNavigator.toLogin();
            }
        }
    }

    @Override
    protected void onDestroy() {
        EventBusUtils.unregister(this);
        // Clears the "fuwuyuan" pref whenever this screen is destroyed.
        AppPrefs.getInstance().setCreativeBoolean("fuwuyuan", false);
        super.onDestroy();
    }

    private void initRefresh() {
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh_layout);
        // This local ProgressLayout shadows the headerView field and is used only as the refresh
        // header.
        ProgressLayout headerView = new ProgressLayout(activity);
        headerView.setColorSchemeResources(R.color.nf_orange);
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshlayout) {
                refreshList(refreshlayout);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshlayout) {
                // "-1" is the cursor value the server returns after the last page; here no request
                // is sent and a toast says there is no more data.
                if ("-1".equals(lastId)) {
                    refreshlayout.finishLoadmore();
                    ToastUtils.show("没有更多数据了");
                } else {
                    loadMore(refreshlayout);
                }
            }
        });
    }
    public void selectAreaTab() {
        tabContainer.selectTabAt(0);
    }

    public void selectHomeTab() {
        tabContainer.selectTabAt(1);
    }

    public void performMenuAction(int index) {

        // Certification status from prefs, defaulting to 3 when unset: 1 performs the action (1
        // opens the user's home page, 2 opens publishing), 0 and 2 open the certification-state
        // screen with "1" or "2", 3 opens certification; other values do nothing.
        identityType = AppPrefs.getInstance().getCreativeInt("dangyuanrenzhen",3);
        if (identityType==1){
            switch (index) {
                case 1:
                    String nickname = UserSession.getNickname();
                    String userId = UserSession.getUserId();
                    if ("jianyanxiance".equals(category)){
                        RouteNavigator.openJyxHome(nickname,category, userId);
                    }else {
                        RouteNavigator.openMemberHome(nickname,category, userId);
                    }
                    break;
                case 2:
                    RouteNavigator.openPublish(category);
                    break;
            }

        }else if (identityType==0){

            PartyNavigator.openCertifyState(activity,branchId,branchName
                    ,AppPrefs.getInstance().getCreativeString("partyBranchname",""),"1");

        }else if (identityType==2){

           PartyNavigator.openCertifyState(activity,branchId,branchName
                   ,AppPrefs.getInstance().getCreativeString("partyBranchname",""),"2");

        }else if (identityType == 3){
            PartyNavigator.openCertify(activity);
        }
    }

    @Override
    public Object dispatch(int id, Object... data) {
        // Called by the TabContainer with the tab id; data[0] is the tab view the area popup is
        // anchored to.
        switch (id) {
            case 101:
                selectAreaTab();
                View view = (View) data[0];

                showLoadingDialog();
                // Provinces are loaded only while the popup has none, i.e. once per popup
                // instance; "jianyanxiance" passes the stored province, city and county codes as
                // the initial selection.
                if (areaPopup.isProvincesEmpty()) {
                    if (category.equals("jianyanxiance")) {
                        areaPopup.loadProvinces(provinceCode, cityCode, countyCode);
                    } else {
                        areaPopup.loadProvinces(null, null, null);
                    }
                }
                areaPopup.showAt(view);

                dismissLoadingDialog();
                // Selecting an area makes it the queried area, relabels the first tab and starts a
                // refresh that loads that area.
                areaPopup.setAreaListener(new AddressPickerPopup.OnAreaSelectedListener() {
                    @Override
                    public void onAreaSelected(String areaName, String areaCode) {
                        currentArea = areaCode + "";
                        tabContainer.setTabText(0, areaName);
                        selectAreaTab();
                        areaPopup.dismiss();
                        refreshLayout.startRefresh();
                    }
                });
                return true;
            case 102:
                // A fresh popup means the next area-tab tap loads provinces again.
                areaPopup = new AddressPickerPopup(activity);
                currentArea = homeArea;
                selectHomeTab();
                refreshLayout.startRefresh();
                return true;
        }
        // Ids other than 101 and 102 are not handled and yield null.
        return null;
    }


}
