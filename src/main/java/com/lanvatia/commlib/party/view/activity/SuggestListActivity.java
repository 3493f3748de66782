/*
 * Shows a paged list of suggestion posts for one area, with a category drop-down and an area
 * picker as filters. Start-up first settles the area: the "areacode" extra is looked up by region,
 * otherwise loadArea uses the stored party area code or the user's own area, and each successful
 * path starts a refresh. Refresh resets the paging cursor and replaces the list, while load-more
 * appends from the "lastid" cursor the server returns and stops at "-1". Event-bus subscriptions
 * add new comments and remove praise entries in the loaded rows. The floating menu and the header
 * right button route the user according to the stored party authentication state.
 */
package com.lanvatia.commlib.party.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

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
import com.lanvatia.nflib.api.RegionApi;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.FriendListBean;
import com.lanvatia.nflib.model.GlobalArea;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ShieldUserUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.AddressPickerPopup;
import com.lanvatia.nflib.widget.DropDownSelectView;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.nfempty.NFEmptyView;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class SuggestListActivity extends BaseActivity implements View.OnClickListener, DropDownSelectView.OnSecondClickListener {

    /**
     * Set in initToolbar, which runs before initDropView attaches the adapter to it.
     */
    private ListView listView;
    TwinklingRefreshLayout refreshLayout;
    private HeaderView headerView;  //标题布局
    private FriendListAdapter listAdapter;
    /**
     * Created in initToolbar. refresh, loadMore and both event handlers change it and then notify
     * listAdapter.
     */
    private ArrayList<FriendListBean> friendList;   //列表数据
    private String title;   //标题
    NFEmptyView emptyView;

    private DropDownSelectView areaDropView;
    AddressPickerPopup filterPopup;
    /**
     * orgId, orgName and orgAreaCode are filled by loadOrgInfo and seed the provinces of the area
     * picker the first time it opens.
     */
    private String orgId;
    private String orgName;
    private String orgAreaCode;
    private String areaName;
    /**
     * The area code sent with every page request. initArea sets it first, then the extra, loadArea
     * or the picker replace it.
     */
    private String areaCode;
    /**
     * Paging cursor. "0" requests the first page, each response's "lastid" replaces it, and "-1"
     * makes onLoadMore stop with a toast instead of requesting more.
     */
    private String lastId = "0";
    /**
     * Category filter from onSecondClick. It is empty until a category is chosen, and it is sent
     * with both refresh and load-more requests.
     */
    private String keyword = "";
    /**
     * Set to "jianyanxiance" in initArea. That value turns on shielded-user filtering in both
     * loaders and allows the suggestion form in handleAction.
     */
    private String type = "";
    /**
     * The authentication state last read in handleAction.
     */
    private int authType = -1;
    private String branchId = "";
    private String branchType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtils.register(this);
        setContentView(R.layout.act_suggest_list);
        // Order matters here. initArea sets title and type before initToolbar uses the title.
        // initToolbar creates friendList before the adapter below receives it. initDropView needs
        // listView and listAdapter to exist already.
        initArea();
        initToolbar();
        initRefresh();
        listAdapter = new FriendListAdapter(this, friendList, type);
        initDropView();
        // Each branch ends up starting a refresh once it knows the area, so the list is never
        // loaded before an area is chosen.
        String area = getIntent().getStringExtra("areacode");
        if (CommonUtils.isEmptyValue(area)) {//判断是否获取到code码，如果获取不到code码显示自己的所在的区域
            loadArea();
        } else {
            this.areaCode = area;
            loadAreaCode();
        }
    }

    /**
     * Resolves the display name for the extra's area code. The title is set and the refresh
     * started only when the first result has a "name" key; on a failed reply the dialog closes and
     * no refresh starts.
     */
    private void loadAreaCode() {
        showLoadingDialog();
        RegionApi.queryRegion(areaCode, new CachedStringCallback() {
            @Override
            public void onResponse(int entity, JSONObject object, String resultInfo, int dataSource) {
                dismissLoadingDialog();
                if (entity == 0) {
                    JSONArray args = object.getJSONArray("result");
                    if (args != null) {
                        JSONObject jo = args.getJSONObject(0);
                        if (jo.containsKey("name")) {
                            areaName = jo.getString("name");
                            areaDropView.setThirdTitle(areaName, 0);
                            refreshLayout.startRefresh();
                        }
                    }
                }
            }
        });


    }

    /**
     * 初始化下拉筛选
     */
    private void initDropView() {

        // The second tab holds the category list and the third tab holds the area.
        areaDropView = (DropDownSelectView) findViewById(R.id.drop_view);
        areaDropView.setSecondTitle("全部分类", 0);//设置顶部栏目
        // With no party area code stored, the user's own area name shows right away; otherwise
        // loadArea sets the title after its request returns.
        if (CommonUtils.isEmptyValue(AppPrefs.getPartyAreaCode())) {//当管理区划为空时默认是自己的区域
            areaName = UserSession.getGlobalAreaName();
            areaDropView.setThirdTitle(areaName, 0);
        }
        areaDropView.setOnClickListener(this);
        areaDropView.setSecondClickListener(this);
        listView.setAdapter(listAdapter);
        loadClassify();

    }

    private void initArea() {
        // The initial area is the user's own. onCreate or loadArea may replace it before the first
        // refresh.
        areaCode = UserSession.getGlobalAreaCode();
        type = "jianyanxiance";
        title = "提建议";
        loadOrgInfo();
    }

    private void initToolbar() {
        filterPopup = new AddressPickerPopup(activity);
        headerView = (HeaderView) findViewById(R.id.head_village);
        listView = (ListView) findViewById(R.id.list_village);
        emptyView = (NFEmptyView) findViewById(R.id.nfempty);
        emptyView.setState(NFEmptyView.STATE_LOADING);
        // Tapping the empty view in any state retries through a refresh.
        emptyView.setEmptyOnclickListner(new NFEmptyView.OnEmptyClickListener() {
            @Override
            public void onEmptyClick(int emptyState) {
                refreshLayout.startRefresh();
            }
        });

        headerView.setTitle(title);
        headerView.setLeftIcon(R.mipmap.title_back);
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh_layout);

        headerView.setHeaderClickListener(this);

        friendList = new ArrayList<>();

        FloatingActionMenu fam = (FloatingActionMenu) findViewById(R.id.menu);
        fam.setIconAnimated(false);//关闭按钮点击的icon动画
        fam.setClosedOnTouchOutside(false);//点击外部时不关闭fab菜单
        // The toggle callback ignores the opened flag, so opening and closing the menu both
        // trigger the login check.
        fam.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
            @Override
            public void onMenuToggle(boolean opened) {
                if (UserSession.isLoggedIn()) {//判断是否登录,如果登录开启悬浮按钮功能
                    handleAction(2);
                } else {
                    RouteNavigator.openLogin();
                }
            }
        });
    }

    /**
     * 加载更多
     */
    private void loadMore(final TwinklingRefreshLayout layout) {
        // Appends the next page after the current cursor. When the reply fails or is empty,
        // nothing is added, but the load-more spinner is still finished and the adapter notified.
        try {
            ApiClient.loadPartyBranchPage(areaCode, lastId, type, "", keyword, new CachedStringCallback() {
                @Override
                public void onResponse(int code, JSONObject msg, String resultInfo, int dataSource) {
                    if (code == 0 && msg != null && !msg.isEmpty()) {
                        JSONArray arr = msg.getJSONArray("friends");
                        // The cursor moves forward before filtering, so shielded rows that are
                        // skipped are not requested again.
                        lastId = msg.getString("lastid");
                        int size = arr.size();
                        for (int i = 0; i < size; i++) {
                            FriendListBean bean = arr.getJSONObject(i).toJavaObject(FriendListBean.class);
                            // With type "jianyanxiance", rows whose userId ShieldUserUtils reports
                            // as shielded are dropped. For example, a page of 10 rows with 2
                            // shielded users adds 8.
                            if ("jianyanxiance".equals(type)) {
                                if (!ShieldUserUtils.isUserShielded(bean.userId)) {
                                    friendList.add(bean);
                                }
                            } else {
                                friendList.add(bean);
                            }
                        }
                    }
                    layout.finishLoadmore();
                    listAdapter.notifyDataSetChanged();
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * 刷新替换数据
     */
    private void refresh(final TwinklingRefreshLayout layout) {
        // Reset so a refresh always starts from the first page. The category keyword is passed
        // here and on each load-more request.
        lastId = "0";
        try {
            // Called from the refresh listener with lastId already reset to "0".
            ApiClient.loadPartyBranchPage(areaCode, lastId, type, "", keyword, new CachedStringCallback() {
                @Override
                public void onResponse(int code, JSONObject msg, String resultInfo, int dataSource) {
                    // On success the whole list is replaced. The empty state shows whenever no row
                    // survives the filter, including a page where every row was shielded.
                    if (code == 0) {
                        friendList.clear();
                        lastId = msg.getString("lastid");
                        JSONArray arr = msg.getJSONArray("friends");
                        int size = arr.size();
                        for (int i = 0; i < size; i++) {
                            FriendListBean bean = arr.getJSONObject(i).toJavaObject(FriendListBean.class);
                            if ("jianyanxiance".equals(type)) {
                                if (!ShieldUserUtils.isUserShielded(bean.userId)) {
                                    friendList.add(bean);
                                }
                            } else {
                                friendList.add(bean);
                            }
                        }
                        if (friendList.size() == 0) {
                            emptyView.setState(NFEmptyView.STATE_EMPTY);
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                        }
                        // Scrolls back to the top, because the new data replaces rows the user may
                        // have scrolled past.
                        listView.smoothScrollToPosition(0);
                        listAdapter.notifyDataSetChanged();
                        layout.finishRefreshing();
                    } else {
                        emptyView.setState(NFEmptyView.STATE_ERROR);
                        emptyView.setVisibility(View.VISIBLE);
                        layout.finishRefreshing();
                    }

                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /*
        设置列表分类
     */
    public void loadClassify() {
        // Builds a selected "全部" entry with an empty code. On success it is placed first in the
        // server's category list, and on failure it is the only entry.
        final ZiDian.ResultBean allBean = new ZiDian.ResultBean();
        allBean.name = "全部";
        allBean.code = "";
        allBean.isSelect = true;
        ApiClient.loadCircleByName("suggest_classify", (StringCallback) new CachedGenericCallback<ZiDian>(true) {
            @Override
            public void onResult(int resultCode, ZiDian entity, String s, int i1) {
                if (resultCode == 0) {
                    entity.result.add(0, allBean);
                    areaDropView.setListDatas(entity.result);
                } else {
                    List<ZiDian.ResultBean> resultBeans = new ArrayList<>();
                    resultBeans.add(allBean);
                    areaDropView.setListDatas(resultBeans);
                }

            }
        });

    }


    /**
     * 新增评论时加入对应条目
     *
     * @param model
     */
    @Subscribe
    public void getPageList(final FriendListBean.CommentListBean model) {
        // A new comment is added only when its dataPositon is within the list and the row at that
        // position has an id equal to its circleid. Any other comment is ignored.
        final FriendListBean.CommentListBean bean = model;
        if (bean != null && friendList != null && bean.dataPositon < friendList.size()) {
            if (friendList.get(bean.dataPositon).id.equals(bean.circleid)) {
                friendList.get(bean.dataPositon).commentList.add(bean);
                listAdapter.notifyDataSetChanged();
            }
        }

    }

    @Subscribe
    public void getPageInfoLike(FriendListBean.PraiseListBean model) {
        final FriendListBean.PraiseListBean bean = model;
        if (bean != null && friendList != null) {

            if (friendList != null && friendList.size() > 0) {
                for (int i = 0; i < friendList.size(); i++) {
                    if (friendList.get(i).praiseList != null && friendList.get(i).praiseList.size() > 0) {
                        List<FriendListBean.PraiseListBean> list = friendList.get(i).praiseList;
                        for (int j = 0; j < list.size(); j++) {
                            if (list.get(j).id.equals(bean.id)) {
                                list.remove(list.get(j));
                            }
                        }
                    }
                }
                if (listAdapter != null) {
                    listAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /*
        返回刷新列表
     */
    @Override
    protected void onResume() {
        // A stored "isput" value of 0 triggers one refresh and a jump to the top. Resetting the
        // value to -1 first stops later resumes from refreshing again.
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
        int i1 = view.getId();
        if (i1 == R.id.txt_header_left) {//退出界面
            finish();
        } else if (i1 == R.id.txt_header_right) {
            if (UserSession.isLoggedIn()) {//判断是否登录,如果登录开启悬浮按钮功能
                handleAction(2);
            } else {
                RouteNavigator.openLogin();
            }
        } else if (i1 == R.id.fl_third) {//筛选地域
            // Provinces are loaded only the first time, using the org fields from loadOrgInfo.
            // Each tap then shows the popup below the drop-down view.
            showLoadingDialog();
            if (filterPopup.isProvincesEmpty()) {
                filterPopup.loadProvinces(orgId, orgName, orgAreaCode);
            }
            filterPopup.showAt(areaDropView);
            dismissLoadingDialog();
            // A new listener is set on every tap. Choosing an area stores its code, updates the
            // tab title, closes the tab and popup, and refreshes from the first page.
            filterPopup.setAreaListener(new AddressPickerPopup.OnAreaSelectedListener() {
                @Override
                public void onAreaSelected(String name, String code) {
                    areaCode = "" + code;
                    areaDropView.setThirdTitle(name, 0);
                    areaDropView.closeTab(2);
                    filterPopup.dismiss();
                    refreshLayout.startRefresh();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        EventBusUtils.unregister(this);
        // Clears the stored "fuwuyuan" flag as the screen is destroyed.
        AppPrefs.getInstance().setCreativeBoolean("fuwuyuan", false);
        super.onDestroy();
    }

    /**
     * 初始化刷新,加载更多
     */
    private void initRefresh() {
        // Set up after initToolbar has looked up the same layout.
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh_layout);
        ProgressLayout header = new ProgressLayout(activity);
        header.setColorSchemeResources(R.color.nf_orange);
        refreshLayout.setHeaderView(header);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout layout) {
                refresh(layout);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout layout) {
                // "-1" means the server has no more pages.
                if ("-1".equals(lastId)) {
                    layout.finishLoadmore();
                    ToastUtils.show("没有更多数据了");
                } else {
                    loadMore(layout);
                }
            }
        });
    }

    /**
     * 根据党员认证状态处理用户操作
     */
    public void handleAction(int type) {
        authType = AppPrefs.getInstance().getCreativeInt("dangyuanrenzhen", 3);
        if (authType == 1) {
            switch (type) {
                case 1:

                    RouteNavigator.openMemberHome(UserSession.getNickname(), this.type, UserSession.getUserId());

                    break;
                case 2:
                    if ("jianyanxiance".equals(this.type)) {

                        RouteNavigator.openPutSuggest();

                    }

                    break;
                default:
                    break;
            }
        } else if (authType == 0) {
            PartyNavigator.openBranchAuth(activity, branchId, branchType, AppPrefs.getInstance()
                    .getCreativeString("partyBranchname", ""), "1");
        } else if (authType == 2) {
            PartyNavigator.openBranchAuth(activity, branchId, branchType, AppPrefs.getInstance()
                    .getCreativeString("partyBranchname", ""), "2");
        } else if (authType == 3) {
            PartyNavigator.openBranchCertify(activity);
        }


    }

    /**
     * 加载当前组委会
     */
    private void loadOrgInfo() {
        // Runs only when a party area code is stored. The code is converted with
        // CommonUtils.toTownCode, and the org fields are taken from the first region result. Any
        // parsing exception is printed, which leaves those fields unchanged.
        String partyAreaCode = AppPrefs.getPartyAreaCode();
        if (!CommonUtils.isEmptyValue(partyAreaCode)) {
            RegionApi.queryRegion(CommonUtils.toTownCode(partyAreaCode), new CachedStringCallback() {
                @Override
                public void onResponse(int entity, JSONObject object, String resultInfo, int dataSource) {
                    if (entity == 0) {
                        try {
                            JSONArray resultArray = object.getJSONArray("result");
                            orgId = resultArray.getJSONObject(0).getString("id");
                            orgName = resultArray.getJSONObject(0).getString("name");
                            orgAreaCode = resultArray.getJSONObject(0).getString("orgAreacode");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                }
            });
        }
    }

    /**
     * 判断是否能获取到当前组织的区域Code无法获取区域code时显示自己的区域
     */
    public void loadArea() {
        // Chooses the area when no extra was passed. With no stored party code, the user's area is
        // used. Otherwise the area comes from loadByAreaCode: a successful reply with an empty
        // globalAreacode falls back to the user's code and name. A failed reply keeps the current
        // areaCode but shows the user's area name. A refresh starts at the end of every branch.
        if (CommonUtils.isEmptyValue(AppPrefs.getPartyAreaCode())) {
            areaCode = UserSession.getGlobalAreaCode();
            areaName = UserSession.getGlobalAreaName();
            areaDropView.setThirdTitle(areaName, 0);
            refreshLayout.startRefresh();
        } else {
            ApiClient.loadByAreaCode(AppPrefs.getPartyAreaCode(), new CachedGenericCallback<GlobalArea>() {
                @Override
                public void onResult(int resultCode, GlobalArea entity, String resultinfo, int dataSource) {
                    if (resultCode == 0 && entity != null) {
                        areaCode = entity.globalAreacode;
                        areaName = entity.globalAreaName;
                        if (CommonUtils.isEmptyValue(areaCode)) {
                            areaCode = UserSession.getGlobalAreaCode();
                            areaName = UserSession.getGlobalAreaName();
                        }
                        areaDropView.setThirdTitle(areaName, 0);

                    } else {
                        areaName = UserSession.getGlobalAreaName();
                        areaDropView.setThirdTitle(areaName, 0);
                    }
                    refreshLayout.startRefresh();
                }
            });
        }
    }

    @Override
    public void onSecondClick(String name) {
        // The chosen category's name becomes the keyword sent with page requests, and the refresh
        // restarts paging from "0".
        this.keyword = name;
        refreshLayout.startRefresh();
    }
}
