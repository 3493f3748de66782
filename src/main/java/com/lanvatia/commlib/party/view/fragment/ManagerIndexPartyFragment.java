/*
 * Builds the party-building home page for a village manager. On the first view creation it asks
 * the server whether the manager's party organization has sub-organizations. Only after a
 * successful answer does it read the stored area and organization values and fill the header,
 * statistics, entry grid and two rank tabs. Results then come back through the show methods of the
 * view contract. The hasSubParty flag decides whether the operation strip, the registration
 * statistics and the party affairs entry appear. A MechanismEvent repeats the whole sequence, and
 * every resume reloads the head image and the statistics for the current orgCode.
 */
package com.lanvatia.commlib.party.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.ConvenientOpration;
import com.lanvatia.commlib.common.model.eventbean.MechanismEvent;
import com.lanvatia.commlib.common.view.adapter.ItemGridAdapter2;
import com.lanvatia.commlib.common.view.adapter.OprationAdapter;
import com.lanvatia.commlib.party.api.PartyApi;
import com.lanvatia.commlib.party.contract.PartyContract;
import com.lanvatia.commlib.party.model.PartyOrgActive;
import com.lanvatia.commlib.party.model.PartyOrgStatistics;
import com.lanvatia.commlib.party.model.PartyRegisterStatistics;
import com.lanvatia.commlib.party.navigation.PartyNavigator;
import com.lanvatia.commlib.party.presenter.PartyPresenter;
import com.lanvatia.commlib.party.view.adapter.PartyActiveRankAdapter;
import com.lanvatia.commlib.village.navigation.VillageNavigator;
import com.lanvatia.commlib.zone.model.ColumnBean;
import com.lanvatia.nflib.app.BaseApplication;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.links.PartySchoolUrls;
import com.lanvatia.nflib.links.PovertyUrls;
import com.lanvatia.nflib.links.VillageUrls;
import com.lanvatia.nflib.model.ItemBean;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.view.adapter.FragmentAdapter;
import com.lanvatia.nflib.widget.AppBarStateChangeListener;
import com.lanvatia.nflib.widget.HomeGridView;
import com.lanvatia.nflib.widget.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 村干部-党建首页
 */
public class ManagerIndexPartyFragment extends BaseFragment implements NestedScrollView.OnScrollChangeListener, PartyContract.PartyIndexView {

    /**
     * Inflated once per instance and reused by later onCreateView calls, so every view field below
     * is bound only once.
     */
    private View rootView;
    private ImageView backgroundImage;
    private ImageView headImage;//头像

    private NoScrollListView activeList;
    private TextView newNumText;//月新增党员数
    private TextView newPartyText;//月新增分党委
    private TextView registerAllText;//全市认证数
    private TextView registerPartyText;//本党委认证数
    private TextView titleText;//本党委名称

    private LinearLayout rankLayout;//干部认证比例
    private TabLayout rankTabs;
    private ViewPager rankPager;
    private HomeGridView partyGrid;
    /**
     * Rebuilt by setupEntryGrid on each load; the grid click listener indexes into this list by
     * position, so its order must match the adapter's.
     */
    private List<ItemBean> entryItems = new ArrayList<>();
    private PartyPresenter presenter;
    private TextView loadingText;
    private List<String> tabTitles = new ArrayList<>();
    private NestedScrollView scrollView;
    /**
     * Read from preferences in loadPartyInfo and null until then; a missing preference gives an
     * empty string, not null.
     */
    private String areaCode, areaName;
    private TextView cityText;
    private String orgCode, orgName;
    private RecyclerView operationList;
    private View operationDivider;
    private TextView operationTitle;
    /**
     * Written by the requestPartyArea callback just before loadPartyInfo reads it to choose the
     * visible sections and grid entries.
     */
    private boolean hasSubParty;//是否有下级党委
    /**
     * Fixed once in onCreateView; it switches the labels between the city-wide wording and the
     * prefecture-wide wording in initViews and showRegisterStatistics.
     */
    private boolean isXiangxi;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation, view binding and the first server request happen only on the first call;
        // later calls return the same view.
        if (rootView == null) {
            rootView = View.inflate(getContext(), R.layout.frag_manager_index_party, null);
            hostActivity = getActivity();
            // Read here, before initViews, because initViews uses it to pick the city label text.
            isXiangxi = BaseApplication.appChannel.equals("android_xiangxi");
            initViews();
            requestPartyArea();
        }

        // A reused rootView can still be attached to its previous container, and adding a view
        // that already has a parent throws IllegalStateException, so it is detached before being
        // returned.
        ViewGroup viewGroup = (ViewGroup) rootView.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // This instance is not retained, so a configuration change builds a new instance with its
        // own views and host activity. The EventBus register and unregister stay paired with each
        // instance.
        setRetainInstance(false);
        super.onCreate(savedInstanceState);
        // Registration in onCreate is paired with unregister in onDestroy, so events are received
        // even while the view is not shown.
        EventBusUtils.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshByMechanism(MechanismEvent event) { //机构切换
        requestPartyArea();
    }

    /**
     * 初始化布局
     */
    private void initViews() {
        // Runs before the remaining lookups because it measures the head layout and attaches the
        // app bar listener itself.
        setupHeaderFade(rootView);
        backgroundImage = (ImageView) rootView.findViewById(R.id.iv_background);
        scrollView = (NestedScrollView) rootView.findViewById(R.id.sv_nested);
        scrollView.setOnScrollChangeListener(this);
        headImage = (ImageView) rootView.findViewById(R.id.iv_head);
        activeList = rootView.findViewById(R.id.lv_active);
        partyGrid = rootView.findViewById(R.id.gv_party);
        newNumText = rootView.findViewById(R.id.tv_new_num);
        newPartyText = rootView.findViewById(R.id.tv_new_party);
        registerAllText = rootView.findViewById(R.id.tv_register_all_num);
        registerPartyText = rootView.findViewById(R.id.tv_register_party_num);
        cityText = rootView.findViewById(R.id.tv_city);
        titleText = rootView.findViewById(R.id.tv_title);
        rankTabs = rootView.findViewById(R.id.tab_rank);
        rankLayout = rootView.findViewById(R.id.ll_cunzhishu_rank);
        // Clicks on the rank layout are handled by onClick, which opens the organization rank
        // page.
        rankLayout.setOnClickListener(this);
        rankPager = rootView.findViewById(R.id.vp_tab);
        loadingText = rootView.findViewById(R.id.tv_loading);
        operationList = rootView.findViewById(R.id.rv_opration);
        operationDivider = rootView.findViewById(R.id.divider_opration);
        operationTitle = rootView.findViewById(R.id.tv_opration);
        // The operation shortcuts scroll horizontally in a single row.
        LinearLayoutManager manager = new LinearLayoutManager(hostActivity);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        operationList.setLayoutManager(manager);
        tabTitles.add("党员认证比例");
        tabTitles.add("活跃指数");
        // initViews runs once per instance, so tabTitles holds exactly the two titles added above;
        // the same list later names the pager pages in setupRankTabs.
        rankTabs.removeAllTabs();
        for (String title : tabTitles) {//填充标签
            rankTabs.addTab(rankTabs.newTab().setText(title));
        }

        if (isXiangxi) {
            cityText.setText("全州");
        } else {
            cityText.setText("全市");
        }
    }

    //首页标题渐变
    private void setupHeaderFade(View rootView) {
        LinearLayout headLayout = rootView.findViewById(R.id.ll_head);
        AppBarLayout appBarLayout = rootView.findViewById(R.id.app_bar);
        // A MeasureSpec of 0 is UNSPECIFIED with size 0, so this gives the layout's natural height
        // before any layout pass, for use as the fade distance.
        headLayout.measure(0, 0);
        final float headHeight = headLayout.getMeasuredHeight();
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, AppBarState state, int verticalOffset) {
                // The alpha falls linearly with the scroll offset: with headHeight 200 and offset
                // 50 the alpha is 1 - 50/200 = 0.75. Past the head height the listener returns
                // early and leaves the alpha unchanged.
                float offset = Math.abs(verticalOffset);
                if (offset > headHeight) {
                    return;
                }
                headLayout.setAlpha(1 - offset / headHeight);
                // Once the app bar settles, the computed alpha is overridden: fully expanded
                // forces 1, and any other settled state forces 0.
                if (state != AppBarState.IDLE) {
                    if (state == AppBarState.EXPANDED) {
                        headLayout.setAlpha(1);
                    } else {
                        headLayout.setAlpha(0);
                    }
                }
            }
        });
    }

    /**
     * 加载党建信息数据
     */
    private void loadPartyInfo() {
        // All four values default to an empty string; with an empty orgCode, loadStatistics
        // creates the presenter but sends no requests.
        areaCode = AppPrefs.getInstance().getCreativeString("manager_party_area_code", "");
        areaName = AppPrefs.getInstance().getCreativeString("manager_party_area_name", "");
        orgCode = AppPrefs.getInstance().getCreativeString("manager_party_code", "");
        orgName = AppPrefs.getInstance().getCreativeString("manager_party_name", "");
        titleText.setText(orgName);
        // Must run before loadRegisterStatistics, because loadStatistics is where the presenter is
        // created, and that method calls the presenter without a null check.
        loadStatistics();
        // Without sub-organizations the operation strip and registration statistics are shown and
        // requested. With them, the strip is hidden, and the statistic texts keep whatever they
        // showed before.
        if (!hasSubParty) {//下级没有党委
            operationList.setVisibility(View.VISIBLE);
            operationDivider.setVisibility(View.VISIBLE);
            operationTitle.setVisibility(View.VISIBLE);
            loadRegisterStatistics();
        } else {//下级有党委
            operationList.setVisibility(View.GONE);
            operationDivider.setVisibility(View.GONE);
            operationTitle.setVisibility(View.GONE);
        }
        // Both steps read values set just above, so they must follow the preference reads.
        // setupEntryGrid uses hasSubParty and areaCode, and setupRankTabs uses orgCode.
        setupEntryGrid();//党建入口
        setupRankTabs();//党建排行榜
        // Uses the default face resource when the session has no head image URL.
        if (CommonUtils.isEmptyValue(UserSession.getHeadImg())) {
            ImageLoader2.loadResIdWithHolder(R.mipmap.default_face_man, hostActivity, headImage);
        } else {
            ImageLoader2.loadUrl(UserSession.getHeadImg(), hostActivity, headImage);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads the head image and calls loadStatistics. Statistics are fetched
        // again only once loadPartyInfo has set a non-empty orgCode.
        if (CommonUtils.isEmptyValue(UserSession.getHeadImg())) {
            if (headImage != null)
                headImage.setImageResource(R.mipmap.default_face_man);
        } else {
            ImageLoader2.loadUrl(UserSession.getHeadImg(), hostActivity, headImage);
        }
        loadStatistics();
    }

    /**
     * 点击事件处理
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_cunzhishu_rank) {//查看排行榜
            // The rank code keeps the first three characters of orgCode and pads them with twelve
            // zeros. For example, "123456789012345" becomes "123000000000000". An unset orgCode
            // does nothing; a set one must be at least three characters long, or substring throws.
            if (CommonUtils.isEmptyValue(orgCode)) {
                return;
            }
            String rankCode = orgCode.substring(0, 3) + "000000000000";
            PartyNavigator.openOrgRank(hostActivity, rankCode);
        }
    }


    /**
     * 读取党建统计数据
     */
    public void loadStatistics() {
        // The presenter is created lazily here, before the orgCode check, so it exists after the
        // first call even when orgCode is empty.
        if (presenter == null) {
            presenter = new PartyPresenter(this);
        }
        if (CommonUtils.isEmptyValue(orgCode)) {
            return;
        }
        // Fetches the organization's index data by its own code, and the active list for the
        // provincial-style rank code derived as in onClick.
        presenter.loadPartyIndex(orgCode);
        String rankCode = orgCode.substring(0, 3) + "000000000000";
        presenter.loadActiveTop(rankCode, "1", "3");
    }

    /**
     * 读取党员注册统计数据
     */
    private void loadRegisterStatistics() {
        // Relies on the presenter already created by loadStatistics earlier in loadPartyInfo.
        presenter.loadRegisterStatistics();
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

    }

    @Override
    public void showStatistics(PartyOrgStatistics statistics) {

    }

    @Override
    public void showRegisterStatistics(PartyRegisterStatistics registerStatistics) {
        // Monthly and total counts come from the same response; each is formatted by
        // CommonUtils.formatThousandsStr, and the total label follows isXiangxi.
        newNumText.setText(CommonUtils.formatThousandsStr(registerStatistics.monthRegionTotal));
        newPartyText.setText(CommonUtils.formatThousandsStr(registerStatistics.monthOrgTotal));
        String all_tip = isXiangxi ? "全州认证党员总数：" : "全市认证党员总数：";
        registerAllText.setText(all_tip + CommonUtils.formatThousandsStr(registerStatistics.regionTotal));
        String register_tip = "本党组织认证党员数：";
        registerPartyText.setText(register_tip + CommonUtils.formatThousandsStr(registerStatistics.orgTotal));
    }

    @Override
    public void showOrgActive(PartyOrgActive active) {
        // A null result is replaced by a default PartyOrgActive, so the adapter gets that object's
        // list instead of a null response.
        if (active == null) {
            active = new PartyOrgActive();
        }
        // Each call binds a new adapter, replacing the earlier list.
        PartyActiveRankAdapter adapter = new PartyActiveRankAdapter(hostActivity, active.list);
        adapter.setShowRank(true);
        adapter.setLimited(true);
        activeList.setAdapter(adapter);
        // Any row opens the same organization rank page as the header click, using the same
        // three-character prefix of orgCode.
        activeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String rankCode = orgCode.substring(0, 3) + "000000000000";
                PartyNavigator.openOrgRank(hostActivity, rankCode);
            }
        });

    }

    @Override
    public void showOperations(List<ColumnBean> list) {
        // A null list leaves the current operations adapter and its items unchanged.
        if (list == null) {
            return;
        }
        List<ConvenientOpration> convenientOprations = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // The backgrounds alternate by index: items 0, 2 and 4 get the orange background, and
            // items 1, 3 and 5 get the blue one.
            if (i % 2 == 0) {
                convenientOprations.add(new ConvenientOpration(list.get(i).getTitle(), list.get(i).getUrl(), R.drawable.corner20_orange_bg));
            } else {
                convenientOprations.add(new ConvenientOpration(list.get(i).getTitle(), list.get(i).getUrl(), R.drawable.corner20_blue_bg));
            }
        }
        OprationAdapter oprationAdapter = new OprationAdapter(hostActivity, convenientOprations);
        operationList.setAdapter(oprationAdapter);
    }

    /**
     * 设置排行榜
     */
    private void setupRankTabs() {
        // The placeholder text is hidden as soon as the pager is built, before either page has
        // loaded data.
        loadingText.setVisibility(View.GONE);
        List<Fragment> fragments = new ArrayList<Fragment>();
        // Type 1 feeds the certification ratio page and type 2 the activity index page, matching
        // the order of tabTitles. The child fragment reads both keys on every resume.
        Bundle bundle1 = new Bundle();
        bundle1.putInt("type", 1);
        bundle1.putString("orgCode", orgCode);

        Bundle bundle2 = new Bundle();
        bundle2.putInt("type", 2);
        bundle2.putString("orgCode", orgCode);

        ManagerIndexPartyRankFragment partyRankFragment1 = new ManagerIndexPartyRankFragment();
        partyRankFragment1.setArguments(bundle1);
        ManagerIndexPartyRankFragment partyRankFragment2 = new ManagerIndexPartyRankFragment();
        partyRankFragment2.setArguments(bundle2);
        fragments.add(partyRankFragment1);
        fragments.add(partyRankFragment2);
        // With the limit equal to the page count, both rank pages stay alive when switching tabs,
        // so neither is recreated.
        rankPager.setOffscreenPageLimit(fragments.size());
        // A new adapter on the child fragment manager is built on every load; a mechanism switch
        // therefore replaces both rank pages with fresh instances for the new orgCode.
        FragmentAdapter fragmentAdapter = new FragmentAdapter(getChildFragmentManager(), fragments, tabTitles);
        rankPager.setAdapter(fragmentAdapter);
        rankTabs.setupWithViewPager(rankPager);
        // Tab titles are taken from the adapter's page titles, which come from tabTitles.
        rankTabs.setTabsFromPagerAdapter(fragmentAdapter);
    }

    private void setupEntryGrid() {
        // Cleared first so that repeated loads, such as after a mechanism switch, do not duplicate
        // entries.
        entryItems.clear();
        // The party affairs entry is added only without sub-organizations, giving five entries
        // instead of four.
        if (!hasSubParty) {//下级没有党委
            entryItems.add(new ItemBean("党务管理", "dwgl", R.mipmap.icon_dwgl));
        }
        entryItems.add(new ItemBean("党务公开", "admindangwugongkai", R.drawable.ic_dwgk));
        entryItems.add(new ItemBean("群动态", "qdt", R.drawable.ic_qdt));
        entryItems.add(new ItemBean("提建议", "yjjy", R.drawable.ic_tjy));
        entryItems.add(new ItemBean("组织架构", "party_org", R.mipmap.icon_party_org));
        ItemGridAdapter2 entryGridAdapter = new ItemGridAdapter2(hostActivity, entryItems, 4);
        partyGrid.setAdapter(entryGridAdapter);
        partyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ItemBean itemBean = entryItems.get(position);
                // Dispatches on the item code rather than the position, so the varying grid size
                // does not shift the actions.
                switch (itemBean.getCode()) {
                    case "admindangwugongkai": //党务公开
                        RouteNavigator.openWebPage(PartySchoolUrls.publicListUrl(areaCode, areaName, itemBean.getName()), "党务公开");
                        break;
                    case "admincunwugongkai": //村务公开
                        RouteNavigator.openWeb(VillageUrls.getVillageNewsListUrl(areaCode), "村务公开");
                        break;
                    case "dwgl": //党务管理
                        // The plain "android" channel opens party affairs through RouteNavigator;
                        // every other channel uses PartyNavigator.
                        if ("android".equals(BaseApplication.appChannel)) {
                            RouteNavigator.openPartyAffairsManager();
                        } else {
                            PartyNavigator.openPartyAffairs(hostActivity);
                        }
                        break;
                    case "admincunminyishi": //村民议事
                        VillageNavigator.openVillageDiscussion(hostActivity);
                        break;
                    case "qdt": //群动态
                        RouteNavigator.openVanBbs(itemBean.getName(), areaCode);
                        break;
                    case "fpgs": //脱贫跟踪
                        RouteNavigator.openWeb(PovertyUrls.getAreaCmsListUrl(areaCode), "");
                        break;
                    case "mqgzs": //密切关注户
                        RouteNavigator.openSentiments(false, itemBean.getName());
                        break;
                    case "yjjy": //提建议
                        PartyNavigator.openSuggestion(hostActivity, areaCode);
                        break;
                    case "bfrz": //绑定认证
                        RouteNavigator.openBindCertification("", "", "");
                        break;
                    case "party_org": //组织架构
                        // The organization id comes from the same preference key used by
                        // requestPartyArea, and the page title is appended as a query parameter.
                        RouteNavigator.openWebPage(PartySchoolUrls.branchDetailUrl(AppPrefs.getInstance().getCreativeString("manager_party_id", "")) + "&title=组织架构", "");
                        break;
                    default:
                        break;
                }
            }
        });

    }

    /**
     * 查询所在党组织是否有下级党委
     */
    private void requestPartyArea() {
        // Falls back to UserSession.DEFAULT_CITY_CODE when no city code is stored.
        String orgid = AppPrefs.getInstance().getCreativeString("manager_party_id", "");
        PartyApi.loadPartyOverview(AppPrefs.getInstance().getCreativeString("citycode", UserSession.DEFAULT_CITY_CODE), orgid, new CachedStringCallback() {
            @Override
            public void onResponse(int code, JSONObject json, String message, int flag) {
                // Only code 0 continues; any other code leaves the page unfilled and orgCode
                // unchanged.
                if (code == 0) {
                    try {
                        JSONArray jsonArr = json.getJSONArray("result");
                        // A non-empty result array means the organization has sub-organizations.
                        if (jsonArr.size() > 0) {//有下级党委
                            hasSubParty = true;
                        } else {
                            hasSubParty = false;
                        }
                        loadPartyInfo();
                    } catch (Exception e) {
                        e.printStackTrace();
                        loadPartyInfo();
                    }
                }
            }
        });
    }

}
