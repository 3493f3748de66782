/*
 * Shows the "xianfengluntan" post feed as a pull-to-refresh, load-more list, filtered by area code
 * and, on the branch tab, by party branch id. onCreate wires the views, then loadInitialArea picks
 * the starting area from the intent, the stored party area or the session's global area. Each of
 * those paths ends in refreshLayout.startRefresh, which drives refreshList, and onLoadMore pages
 * on with lastId until the server returns "-1". Tab 101 opens an area picker and tab 102 switches
 * to the user's own branch. The branch tab and the post button go through handleAction, which
 * routes by the stored party verification status. EventBus events add comments to posts, drop
 * likes, or replay handleAction after a status change.
 */
package com.lanvatia.commlib.party.view.activity;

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
import com.lanvatia.commlib.party.api.PartyApi;
import com.lanvatia.commlib.party.navigation.PartyNavigator;
import com.lanvatia.commlib.party.model.PartyStatusEvent;
import com.lanvatia.commlib.party.view.adapter.FriendListAdapter;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.api.RegionApi;
import com.lanvatia.nflib.app.BaseApplication;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.OrganizationRoles;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.FriendListBean;
import com.lanvatia.nflib.model.GlobalArea;
import com.lanvatia.nflib.model.MechanismBean;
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

@Route(path = "/comm/vanbbs")
public class VanBbsActivity extends BaseActivity implements View.OnClickListener, Dispatcher {
    private ListView listView;
    private HeaderView headerView;
    TwinklingRefreshLayout refreshLayout;
    private FriendListAdapter adapter;
    private List<FriendListBean> friends;
    private TabContainer tabContainer;
    NFEmptyView emptyView;
    AddressPickerPopup popup;

    /**
     * Party organisation of the town derived from the stored party area code. loadPartyOrg fills
     * these, and they are handed to the area picker when it first loads provinces.
     */
    private String partyOrgId;
    private String partyOrgName;
    private String partyOrgAreacode;
    private String areaName;
    private String areaCode;

    /**
     * Paging cursor: refreshList resets it to "0", each response replaces it with "lastid", and
     * "-1" tells onLoadMore there is nothing further.
     */
    private String lastId = "0";
    private String from = "";
    /**
     * Party verification status read from prefs under "dangyuanrenzhen", defaulting to 3 when
     * unset. handleAction treats 1 as verified; 0, 2 and 3 each open a different screen instead.
     */
    private int partyAuthStatus = -1;
    private String idNumber = "";
    /**
     * Branch id filter for the feed; empty means the feed is filtered by area only. refreshList
     * uses it to decide which tab shows as selected.
     */
    private String subjectFilter = "";

    /**
     * Set by checkServiceMember and mirrored in the "fuwuyuan" pref, which onDestroy resets to
     * false.
     */
    boolean isServiceMember = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_van_bbs);
        EventBusUtils.register(this);
        initViews();
        initRefreshLayout();
        // The adapter and the response handlers share the friends list created in initViews, so
        // that call has to come first.
        adapter = new FriendListAdapter(this, friends, "xianfengluntan");
        listView.setAdapter(adapter);
        // Runs last because its callbacks use tabContainer and refreshLayout, which the two init
        // calls set up.
        loadInitialArea();
    }

    private void loadInitialArea() {
        // from decides whether onResume reloads party info and whether a PartyStatusEvent is acted
        // on.
        from = getIntent().getStringExtra("from");
        partyAuthStatus = AppPrefs.getInstance().getCreativeInt("dangyuanrenzhen", 3);
        String extrasAreaCode = getIntent().getStringExtra("areacode");
        // An area code in the intent wins. With no stored party area, the session's global area is
        // used straight away; with one, both the area and its party organisation are fetched.
        if (CommonUtils.isEmptyValue(extrasAreaCode)) {
            if (CommonUtils.isEmptyValue(AppPrefs.getPartyAreaCode())) {
                areaName = UserSession.getGlobalAreaName();
                areaCode = UserSession.getGlobalAreaCode();
                tabContainer.setTabText(0, areaName);
                refreshLayout.startRefresh();
            } else {
                // Both requests run at once. Only loadGlobalArea starts the refresh; loadPartyOrg
                // just fills the picker's organisation fields.
                loadGlobalArea();
                loadPartyOrg();
            }
        } else {
            areaCode = extrasAreaCode;
            loadAreaName();
        }
    }

    private void loadAreaName() {
        showLoadingDialog();
        // Only the first region in the result is read. If it has no name, the tab text stays
        // unchanged and no refresh starts, but the loading dialog is dismissed on any response.
        RegionApi.queryRegion(areaCode, new CachedStringCallback() {
            @Override
            public void onResponse(int errorNo, JSONObject object, String message, int current) {
                dismissLoadingDialog();
                if (errorNo == 0) {
                    JSONArray result = object.getJSONArray("result");
                    if (result != null) {
                        JSONObject resultObject = result.getJSONObject(0);
                        if (resultObject.containsKey("name")) {
                            areaName = resultObject.getString("name");
                            tabContainer.setTabText(0, areaName);
                            refreshLayout.startRefresh();
                        }
                    }
                }
            }
        });
    }

    /**
     * Resolves the stored party area code to its global area, falling back to the session's global
     * area when the response carries no area code. On an error code nothing refreshes.
     */
    public void loadGlobalArea() {
        ApiClient.loadByAreaCode(AppPrefs.getPartyAreaCode(), new CachedGenericCallback<GlobalArea>() {
            @Override
            public void onResult(int errorNo, GlobalArea model, String message, int current) {
                if (errorNo == 0) {
                    areaCode = model.globalAreacode;
                    areaName = model.globalAreaName;
                    if (CommonUtils.isEmptyValue(areaCode)) {
                        areaCode = UserSession.getGlobalAreaCode();
                        areaName = UserSession.getGlobalAreaName();
                    }
                    tabContainer.setTabText(0, areaName);
                    refreshLayout.startRefresh();
                }

            }
        });
    }

    private void initViews() {
        popup = new AddressPickerPopup(activity);
        headerView = (HeaderView) findViewById(R.id.head_village);
        emptyView = (NFEmptyView) findViewById(R.id.nfempty);
        emptyView.setEmptyOnclickListner(new NFEmptyView.OnEmptyClickListener() {
            @Override
            public void onEmptyClick(int emptyState) {
                refreshLayout.startRefresh();
            }
        });
        listView = (ListView) findViewById(R.id.list_village);
        String title = getIntent().getStringExtra("title");
        if (!CommonUtils.isEmptyValue(title)) {
            headerView.setTitle(title);
        } else {
            headerView.setTitle("群动态");
        }
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setAllClickListeners(this);
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh_layout);
        tabContainer = (TabContainer) findViewById(R.id.tab_container);
        // Tab ids 101 and 102 come back through dispatch when a tab is tapped, because this
        // activity is the tab container's action listener.
        List<String> titles = new ArrayList<>();
        titles.add("选地区");
        titles.add("本支部");
        List<Integer> ids = new ArrayList<>();
        ids.add(101);
        ids.add(102);
        tabContainer.addTabs(titles, ids);
        tabContainer.setActionListener(this);
        friends = new ArrayList<>();
        FloatingActionMenu floatingActionMenu = (FloatingActionMenu) findViewById(R.id.menu);
        floatingActionMenu.setIconAnimated(false);
        floatingActionMenu.setClosedOnTouchOutside(false);
        // Every toggle of the menu, open or close, acts as a post request. It needs a login, then
        // calls handleAction(2), which opens the post screen only for verified members.
        floatingActionMenu.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
            @Override
            public void onMenuToggle(boolean opened) {
                if (!UserSession.isLoggedIn()) {
                    RouteNavigator.openLogin();
                    return;
                }
                handleAction(2);
            }
        });
    }


    /**
     * 刷新列表
     */
    private void refreshList(TwinklingRefreshLayout refreshLayout) {
        // Keeps the tab highlight in step with the filter: a branch filter selects the 本支部 tab,
        // and no filter selects 选地区.
        if(CommonUtils.isEmptyValue(subjectFilter)){
            tabContainer.selectTabAt(0);
        }else {
            tabContainer.selectTabAt(1);
        }
        // A refresh always starts again from the first page.
        lastId = "0";
        try {
            ApiClient.loadPartyBranchPage(areaCode, lastId, "xianfengluntan",subjectFilter,"", new CachedStringCallback() {

                @Override
                public void onResponse(int errorNo, JSONObject object, String message, int current) {
                    try {
                        // The list is cleared inside the callback rather than before the request,
                        // so the old items stay on screen until the response arrives. An error
                        // response leaves the list empty.
                        friends.clear();
                        if (errorNo == 0) {
                            JSONArray friendsArray = object.getJSONArray("friends");
                            int n = friendsArray.size();
                            for (int i = 0; i < n; i++) {
                                FriendListBean listBean = friendsArray.getJSONObject(i).toJavaObject(FriendListBean.class);
                                // Posts by shielded users are dropped here and in loadMoreList. A
                                // page can therefore show fewer items than the server returned,
                                // and a page where every post is shielded counts as empty.
                                if (!ShieldUserUtils.isUserShielded(listBean.userId)) {
                                    friends.add(listBean);
                                }
                            }
                            lastId = object.getString("lastid");
                            if (friends.size() == 0) {
                                emptyView.setVisibility(View.VISIBLE);
                                emptyView.setState(NFEmptyView.STATE_EMPTY);
                            } else {
                                emptyView.setVisibility(View.GONE);
                            }
                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                            emptyView.setState(NFEmptyView.STATE_ERROR);
                        }
                        adapter.notifyDataSetChanged();
                        refreshLayout.finishRefreshing();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Whatever fails while parsing, the adapter is still notified and the
                        // spinner is stopped, so the refresh does not hang.
                        adapter.notifyDataSetChanged();
                        refreshLayout.finishRefreshing();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void loadMoreList() {
        try {
            ApiClient.loadPartyBranchPage(areaCode, lastId, "xianfengluntan",subjectFilter,"", new CachedStringCallback() {
                @Override
                public void onResponse(int errorNo, JSONObject object, String message, int current) {
                    // Stops the load-more spinner first, so it also ends on errors. On an error
                    // lastId is unchanged, and the next pull asks for the same page again.
                    refreshLayout.finishLoadmore();
                    if (errorNo == 0) {
                        JSONArray friendsArray = object.getJSONArray("friends");
                        // The lastid from this page becomes the cursor for the next call.
                        lastId = object.getString("lastid");
                        int n = friendsArray.size();
                        for (int i = 0; i < n; i++) {
                            FriendListBean listBean = friendsArray.getJSONObject(i).toJavaObject(FriendListBean.class);
                            if (!ShieldUserUtils.isUserShielded(listBean.userId)) {
                                friends.add(listBean);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Party status is reloaded on each resume only when the screen was opened with a from
        // value.
        if (!CommonUtils.isEmptyValue(from)) {
            loadPartyInfo();
        }

        // A value of 0 under "isput" triggers one refresh and a jump to the top. Resetting it to
        // -1 first keeps later resumes from repeating this.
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
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.txt_header_left) {
            finish();
        }  else if (i == R.id.txt_header_right) { //右上角的发布帖子按钮
            if (!UserSession.isLoggedIn()) {
                RouteNavigator.openLogin();
                return;
            }
            handleAction(2);
        }
    }

    @Override
    protected void onDestroy() {
        // Resets the service-member pref that checkServiceMember may have set while this screen
        // was open.
        AppPrefs.getInstance().setCreativeBoolean("fuwuyuan",false);
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void getPageList(FriendListBean.CommentListBean commentListBean) {

        // dataPositon is the list index of the post the comment belongs to. The id check guards
        // against the list having changed since then, for example after a refresh, before the
        // comment is appended.
        if (commentListBean != null) {
            if (friends != null && commentListBean.dataPositon < friends.size()) {
                if (friends.get(commentListBean.dataPositon).id.equals(commentListBean.circleid)) {
                    friends.get(commentListBean.dataPositon).commentList.add(commentListBean);
                    adapter.notifyDataSetChanged();
                }
            }

        }

    }

    /**
     * 从各条动态的点赞列表中移除 id 相同的点赞
     */
    @Subscribe
    public void getPageInfoLike(FriendListBean.PraiseListBean bean) {
        // Walks every post's praise list and removes entries whose id equals the event's id, then
        // redraws once.
        if (bean != null && friends != null && friends.size() > 0) {
            for (int i = 0; i < friends.size(); i++) {
                if (!(friends.get(i).praiseList == null || friends.get(i).praiseList.size() <= 0)) {
                    List<FriendListBean.PraiseListBean> headList = friends.get(i).praiseList;
                    for (int j = 0; j < headList.size(); j++) {
                        if (headList.get(j).id.equals(bean.id)) {
                            headList.remove(headList.get(j));
                        }
                    }
                }
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    //初始化刷新控件
    private void initRefreshLayout() {
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh_layout);
        ProgressLayout headerView = new ProgressLayout(activity);
        headerView.setColorSchemeResources(R.color.nf_orange);
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                refreshList(refreshLayout);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // A "-1" from the last response marks the end, so no request is sent and a toast
                // says there is no more data.
                if ("-1".equals(lastId)) {
                    refreshLayout.finishLoadmore();
                    ToastUtils.show("没有更多数据了");
                } else {
                    loadMoreList();
                }
            }
        });
    }

    /**
     * Action 1 switches the feed to the user's own branch and action 2 opens the post screen; both
     * need status 1. For any other status the id is ignored: 0 and 2 open the verify info screen
     * with flag "1" or "2", 3 opens certification, and any other value does nothing.
     */
    public void handleAction(int id) {
        partyAuthStatus = AppPrefs.getInstance().getCreativeInt("dangyuanrenzhen", 3);
        if (partyAuthStatus == 1) {
            switch (id) {
                case 1:
                    checkServiceMember();
                    // Branch view takes its area and branch id from prefs and highlights tab 1.
                    // The refresh then keeps tab 1 selected, because subjectFilter is now
                    // non-empty.
                    areaCode = AppPrefs.getPartyAreaCode();
                    subjectFilter = AppPrefs.getPartyBranchId();
                    tabContainer.selectTabAt(1);
                    refreshLayout.startRefresh();
                    break;
                case 2:
                    RouteNavigator.openPutVillage("xianfengluntan");
                    break;
            }
        } else {
            if (partyAuthStatus == 0) {
                PartyNavigator.openVerifyInfo(activity, AppPrefs.getInstance().getCreativeString("verifyname", ""), idNumber, AppPrefs.getInstance().getCreativeString("partyBranchname", ""), "1");
            } else if (partyAuthStatus == 2) {
                PartyNavigator.openVerifyInfo(activity, AppPrefs.getInstance().getCreativeString("verifyname", ""), idNumber, AppPrefs.getInstance().getCreativeString("partyBranchname", ""), "2");
            } else if (partyAuthStatus == 3) {
                PartyNavigator.openCertification(activity);
            }
        }
    }

    @Override
    public Object dispatch(int id, Object... args) {
        switch (id) {
            case 101://选地区
                // args[0] is the tapped tab view, used as the popup's anchor.
                View view = (View) args[0];
                tabContainer.selectTabAt(0);
                showLoadingDialog();
                // Provinces load only while the popup has none, using the organisation fields from
                // loadPartyOrg. Those fields are still null if that request has not returned.
                if (popup.isProvincesEmpty()) {
                    popup.loadProvinces(partyOrgId, partyOrgName, partyOrgAreacode);
                }
                popup.showAt(view);
                dismissLoadingDialog();
                // The listener is set again on every tap. Picking an area clears the branch
                // filter, so the refresh lands on tab 0 with the new area.
                popup.setAreaListener(new AddressPickerPopup.OnAreaSelectedListener() {
                    @Override
                    public void onAreaSelected(String areaName, String areacode) {
                        areaCode = "" + areacode;
                        subjectFilter = "";
                        tabContainer.setTabText(0, areaName);
                        popup.dismiss();
                        //校验是否为服务员
                        checkServiceMember();
                        refreshLayout.startRefresh();
                    }
                });
                return true;
            case 102://本支部
                // areaCode changes before the login check, so it is updated even when the user is
                // sent to log in. The popup is then replaced with a new instance, dropping the old
                // one's listener and state.
                areaCode = AppPrefs.getPartyAreaCode();
                popup = new AddressPickerPopup(activity);
                if (!UserSession.isLoggedIn()) {
                    RouteNavigator.openLogin();
                    return true;
                }
                handleAction(1);
                return true;
            default:
                break;
        }

        // Handled tabs return true; any other id returns null.
        return null;
    }

    /**
     * Sets isServiceMember and the "fuwuyuan" pref to true at the first mechanism whose area code
     * equals areaCode and whose group code equals organizationRoleTypes[4], then stops. Each
     * non-matching mechanism before that sets both to false, so with no match the result is false.
     * With no mechanisms or no user id, nothing changes.
     */
    public void checkServiceMember() {

        if (CommonUtils.isEmptyValue(UserSession.getUserId())) {
            return;
        }
        for (MechanismBean bean : UserSession.getMechanisms()) {
            if (areaCode.equals(bean.getAreacode()) && OrganizationRoles.organizationRoleTypes[4].equals(bean.getGroupcode())) {
                isServiceMember = true;
                AppPrefs.getInstance().setCreativeBoolean("fuwuyuan", true);
                break;
            } else {
                isServiceMember = false;
                AppPrefs.getInstance().setCreativeBoolean("fuwuyuan", false);
            }

        }
    }

    /**
     * Refreshes the cached party data. The verification status goes to "dangyuanrenzhen", while
     * the area code, branch name and branch id are stored only when non-empty, so an empty field
     * keeps its old value. idNumber is kept in memory for the verify screens opened by
     * handleAction.
     */
    private void loadPartyInfo() {
        try {
            PartyApi.loadMemberList(UserSession.getUserId(), new CachedStringCallback() {
                @Override
                public void onResponse(int errorNo, JSONObject object, String message, int current) {
                    if (errorNo == 0) {
                        try {
                            String isVerfiyType = BaseApplication.getVerifyStatus(object.getJSONObject("partyMember"));
                            partyAuthStatus = Integer.parseInt(isVerfiyType);
                            AppPrefs.getInstance().setCreativeInt("dangyuanrenzhen", partyAuthStatus);
                            JSONObject jsObject = object.getJSONObject("partyMember");
                            if (!CommonUtils.isEmptyValue(jsObject.getString("areacode"))) {
                                AppPrefs.getInstance().setCreativeString("partyAreacode", jsObject.getString("areacode"));
                            }
                            if (!CommonUtils.isEmptyValue(jsObject.getString("partyBranchname"))) {
                                AppPrefs.getInstance().setCreativeString("partyBranchname", jsObject.getString("partyBranchname"));
                            }
                            if (!CommonUtils.isEmptyValue(jsObject.getString("partyBranchid"))) {
                                AppPrefs.getInstance().setCreativeString("partyBranchid", jsObject.getString("partyBranchid"));
                            }
                            if (!CommonUtils.isEmptyValue(jsObject.getString("idNumber"))) {
                                idNumber = jsObject.getString("idNumber");
                            }
                        } catch (NullPointerException e) {
                            // A NullPointerException while reading the response stops the
                            // remaining updates; values already written stay as they are.
                            e.printStackTrace();
                        }
                    }

                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadPartyOrg() {
        String area = AppPrefs.getPartyAreaCode();
        if (!CommonUtils.isEmptyValue(area)) {
            // Queries the town-level code derived from the stored party area and keeps the first
            // result's id, name and orgAreacode for the area picker.
            RegionApi.queryRegion(CommonUtils.toTownCode(area), new CachedStringCallback() {
                @Override
                public void onResponse(int errorNo, JSONObject object, String message, int current) {
                    if (errorNo == 0) {
                        try {
                            JSONArray result = object.getJSONArray("result");
                            partyOrgId = result.getJSONObject(0).getString("id");
                            partyOrgName = result.getJSONObject(0).getString("name");
                            partyOrgAreacode = result.getJSONObject(0).getString("orgAreacode");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    @Subscribe
    public void getPageinfo(PartyStatusEvent event) {
        // Acts only when the screen was opened with from. Passing the status as the action id
        // means a verified user (status 1) is moved to the branch view, and other statuses open
        // their verification screens.
        if (event != null && event.activity != null && !CommonUtils.isEmptyValue(from)) {
            partyAuthStatus = AppPrefs.getInstance().getCreativeInt("dangyuanrenzhen", 3);
            handleAction(partyAuthStatus);
        }
    }
}
