/*
 * Builds a management home screen for the user's convenient-service area, with these parts: head
 * image, area title, activity index, registered-member count, a horizontal row of operation
 * shortcuts, a grid of management entries, and three ranking tabs. loadUserInfo reads the area
 * from the session and preferences. Then loadStatistics creates a HomePresenter bound to this
 * fragment as its StatisticsView and starts the requests, and the StatisticsView callbacks below
 * fill the views. Module statistics are merged into one bean, and each response is also posted on
 * the event bus for the three ConvenientRankFragment pages made in setupTabs. The instance is
 * retained and stays registered from its first view until onDestroy, so a MechanismEvent reloads
 * everything for a logged-in user.
 */
package com.lanvatia.commlib.common.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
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
import com.lanvatia.commlib.common.model.CunZhiStatisticsBean;
import com.lanvatia.commlib.common.model.IndexStatistic;
import com.lanvatia.commlib.common.model.ModuleStatisticsBean;
import com.lanvatia.commlib.common.model.eventbean.MechanismEvent;
import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.commlib.common.view.adapter.ConvenientOprationAdapter;
import com.lanvatia.commlib.common.view.adapter.ItemGridAdapter2;
import com.lanvatia.commlib.common.view.callback.StatisticsContract;
import com.lanvatia.commlib.common.view.presenter.HomePresenter;
import com.lanvatia.commlib.news.manager.NewsNavigator;
import com.lanvatia.commlib.party.navigation.PartyNavigator;
import com.lanvatia.commlib.richeditor.model.EContenBean;
import com.lanvatia.commlib.user.api.UserNavigator;
import com.lanvatia.commlib.zone.model.ColumnBean;
import com.lanvatia.nflib.app.BaseApplication;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.common.AppConfig;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.links.GovernmentUrls;
import com.lanvatia.nflib.links.PartyActivityUrls;
import com.lanvatia.nflib.links.VillageUrls;
import com.lanvatia.nflib.model.ItemBean;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.view.adapter.FragmentAdapter;
import com.lanvatia.nflib.widget.AppBarStateChangeListener;
import com.lanvatia.nflib.widget.HomeGridView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConvenientWaiterFragment extends BaseFragment implements NestedScrollView.OnScrollChangeListener, StatisticsContract.StatisticsView {
    private NestedScrollView scrollView;
    private HomeGridView partyGridView;
    private TextView titleView;
    private TextView activityIndexView;
    private TextView registerMemberView;
    private ImageView backgroundImage;

    private View rootView;
    private List<ItemBean> itemBeans = new ArrayList<>();

    /**
     * The order here fixes the tab-to-type mapping used in setupTabs: index 0 is type 1, index 1
     * is type 2, index 2 is type 3.
     */
    private List<String> tabTitles = new ArrayList<>();
    private TabLayout tabLayout;
    private ViewPager viewPager;

    private TextView loadingView;
    private RecyclerView operationRecycler;
    /**
     * Collects the comment, praise and publish lists from every module-statistics response;
     * loadStatistics empties it before each new round of requests.
     */
    private ModuleStatisticsBean statistics = new ModuleStatisticsBean();
    /**
     * Null until loadStatistics runs, and replaced by a new presenter on every loadStatistics
     * call; reloadPresenter and onResume use whichever is current.
     */
    private HomePresenter presenter;
    /**
     * Set by loadUserInfo, then read by the requests and by the grid's click handlers, which pass
     * them to the pages they open.
     */
    private String areaCode, areaName;
    private ImageView headImage;//头像


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registration happens only for the first view, because the retained instance stays
        // registered until onDestroy.
        if (rootView == null) {
            EventBusUtils.register(this);
        }
        // Unlike the rank pages, the root view is inflated anew on every call. initViews then
        // rebinds all widgets and rebuilds the tabs, and loadUserInfo reloads all data.
        rootView = View.inflate(getContext(), R.layout.frag_convenient_waiter, null);
        hostActivity = getActivity();
        initViews();
        loadUserInfo();
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The retained instance keeps the event registration and the loaded data across
        // configuration changes.
        setRetainInstance(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    /**
     * Runs on the main thread, so loadUserInfo can touch views directly; a logged-out user keeps
     * what is already shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshByMechanism(MechanismEvent event) {
        if (UserSession.isLogin()) {
            loadUserInfo();
        }
    }

    private void initViews() {
        bindAppBarAlpha(rootView);
        backgroundImage = rootView.findViewById(R.id.iv_background);
        scrollView = (NestedScrollView) rootView.findViewById(R.id.sv_nested);
        scrollView.setOnScrollChangeListener(this);
        headImage = rootView.findViewById(R.id.iv_head);
        partyGridView = (HomeGridView) rootView.findViewById(R.id.gv_party);
        activityIndexView = rootView.findViewById(R.id.tv_activity_index);
        registerMemberView = rootView.findViewById(R.id.tv_register_member);
        titleView = rootView.findViewById(R.id.tv_title);
        tabLayout = rootView.findViewById(R.id.tab_rank);
        viewPager = rootView.findViewById(R.id.vp_tab);
        loadingView = rootView.findViewById(R.id.tv_loading);
        operationRecycler = rootView.findViewById(R.id.rv_opration);
        // The click reaches this fragment's onClick, which opens the rights page for the session's
        // area id.
        rootView.findViewById(R.id.llayout_new_task).setOnClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(hostActivity);
        // Horizontal so the shortcuts from onColumns form one scrolling row.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        operationRecycler.setLayoutManager(layoutManager);

        // tabTitles is a field that outlives the view on a retained instance, so it is cleared
        // first; otherwise each recreated view would append three more titles.
        tabTitles.clear();
        tabTitles.add("发布");
        tabTitles.add("评论");
        tabTitles.add("点赞");
        tabLayout.removeAllTabs();
        for (String title : tabTitles) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
        setupTabs();
    }

    //透明渐变
    private void bindAppBarAlpha(View rootView) {
        final LinearLayout mLayHead = (LinearLayout) rootView.findViewById(R.id.ll_head);
        AppBarLayout appBarLayout = (AppBarLayout) rootView.findViewById(R.id.app_bar);
        //获得HeaderView的高度
        mLayHead.measure(0, 0);
        // measure(0, 0) passes UNSPECIFIED specs, so the header reports its natural height before
        // layout; that height is the distance over which it fades.
        final float limit = mLayHead.getMeasuredHeight();
        // Fades the header linearly with the bar's offset: with limit 200 and offset -50, the
        // absolute offset 50 gives percent 0.25 and alpha 0.75. A state of EXPANDED then forces
        // alpha 1 and any other non-IDLE state forces 0. Offsets beyond limit leave the alpha
        // unchanged.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, AppBarState state, int verticalOffset) {
                verticalOffset = Math.abs(verticalOffset);
                if (verticalOffset <= limit) {
                    float percent = (float) verticalOffset / limit;
                    float alpha = 1 - percent;
                    // 设置 head 透明度渐变
                    mLayHead.setAlpha(alpha);
                    if (state != AppBarState.IDLE) {
                        if (state == AppBarState.EXPANDED){
                            mLayHead.setAlpha(1);
                        } else {
                            mLayHead.setAlpha(0);
                        }
                    }
                }
            }

        });
    }


    private void loadUserInfo() {
        // An empty head-image URL falls back to the default face resource.
        if (CommonUtils.isEmptyValue(UserSession.getHeadImg())) {
            ImageLoader2.loadResIdWithHolder(R.mipmap.default_face_man, hostActivity, headImage);
        } else {
            ImageLoader2.loadUrl(UserSession.getHeadImg(), hostActivity, headImage);
        }
        areaCode = UserSession.getConvenientAreaCode();
        areaName = AppPrefs.getInstance().getCreativeString("convenient_area_name", "");

        // Returning here skips both loadStatistics and reloadPresenter while the views are not
        // bound.
        if (titleView == null) {
            return;
        }
        titleView.setText(areaName);
        // loadStatistics must come first, because it creates the presenter that reloadPresenter
        // then asks for the columns.
        loadStatistics();
        reloadPresenter();
    }

    private void reloadPresenter() {
        presenter.loadColumns();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.llayout_new_task) {
            RouteNavigator.openWeb(VillageUrls.getRightsUrl(UserSession.getAreaId()), "");
        }
    }

    //加载三个列表数据
    public void loadStatistics() {
        // Emptying the three lists first keeps results of an earlier round from being merged with
        // the new ones in onModuleStatistics.
        if (statistics != null) {
            statistics.commentlist.clear();
            statistics.praiselist.clear();
            statistics.publishlist.clear();
        } else {
            statistics = new ModuleStatisticsBean();
        }
        // A fresh presenter bound to this view is made on each call. It starts the register-count
        // request, two module-statistics requests ("cms" and "friend") whose results are merged,
        // and the menu request.
        presenter = new HomePresenter(this);
        presenter.loadCunZhiStatistics(areaCode);
        presenter.loadModuleStatistics(areaCode, "cms");
        presenter.loadModuleStatistics(areaCode, "friend");
        presenter.loadMenu("9", areaCode);
        // Only state 0 updates the text. The line joins the formatted active count with the rank
        // inside a yellow font tag and is rendered through Html.fromHtml. An exception while
        // building it, such as from null data, is printed and the old text stays.
        ApiClient.loadIndexStatistic(areaCode, new CachedGenericCallback<IndexStatistic>(true, 21600) {

            @Override
            public void onResult(int state, IndexStatistic data, String msg, int level) {
                if (state == 0) {
                    try {
                        StringBuffer sb = new StringBuffer();
                        sb.append("活跃指数：" + CommonUtils.formatThousandsStr(data.activeCount) + "\u3000");
                        sb.append("<font color='yellow'>全市排名：" + CommonUtils.formatThousandsStr(data.todayRank) + "</font>");
                        activityIndexView.setText(Html.fromHtml(sb.toString()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * 注册人数
     */
    @Override
    public void onRegisterStatistics(CunZhiStatisticsBean bean) {
        registerMemberView.setText("入驻村民：" + CommonUtils.formatThousands(bean.getRegistertotal()));
    }

    @Override
    public void onModuleStatistics(ModuleStatisticsBean bean) {
        // Each response's lists are appended to the stored bean, then the response itself is
        // posted for the rank pages. When no bean is stored yet, the response becomes the store
        // and is not posted.
        if (bean != null) {
            if (statistics == null) {
                statistics = bean;
            } else {
                statistics.commentlist.addAll(bean.commentlist);
                statistics.praiselist.addAll(bean.praiselist);
                statistics.publishlist.addAll(bean.publishlist);
                EventBusUtils.post(bean);
            }
        }
    }


    /**
     * 常用操作 动态列表
     */
    @Override
    public void onColumns(List<ColumnBean> beanList) {
        // A null list leaves the current shortcuts in place.
        if (beanList == null) {
            return;
        }
        List<ConvenientOpration> list = new ArrayList<>();
        for (int i = 0; i < beanList.size(); i++) {
            // Backgrounds alternate by position: indexes 0, 2, 4 get the orange shape and 1, 3, 5
            // the blue one.
            if (i % 2 == 0) {
                list.add(new ConvenientOpration(beanList.get(i).getTitle(), beanList.get(i).getUrl(), R.drawable.corner20_orange_bg));
            } else {
                list.add(new ConvenientOpration(beanList.get(i).getTitle(), beanList.get(i).getUrl(), R.drawable.corner20_blue_bg));
            }
        }
        ConvenientOprationAdapter adapter = new ConvenientOprationAdapter(hostActivity, list);
        operationRecycler.setAdapter(adapter);
    }


    /**
     * 新任务
     */
    @Override
    public void onTaskResult(int state, JSONObject object) {
        // Any non-zero state leaves the task area as it was.
        if (state != 0) {
            return;
        }
        try {
            View taskLayout = rootView.findViewById(R.id.ll_task_detail);//详情内容布局
            TextView finishMemTextView = rootView.findViewById(R.id.tv_task_finish_memo);//新功能完成情况备注
            TextView ruleDescriptView = rootView.findViewById(R.id.tv_task_ruleDescription);//新功能规则描述
            TextView actionNameTextView = rootView.findViewById(R.id.tv_task_actionName);//新功能名称
            TextView jyrwTextView = rootView.findViewById(R.id.tv_content);// 当前首页都有多少任务内容
            TextView txt_finish = rootView.findViewById(R.id.txt_finish);//任务完成了多少右的内容

            String totle = object.getString("total");
            // An empty total is shown as zero tasks rather than a blank count.
            if (CommonUtils.isEmptyValue(totle)) {
                jyrwTextView.setText("全部0项任务");
            } else {
                jyrwTextView.setText("全部" + totle + "项任务");
            }

            JSONArray jsonArray = object.getJSONArray("unFinishList");
            // Only the first unfinished task is shown. With none left, the detail layout is hidden
            // and the completion memo takes its place.
            if (jsonArray != null && jsonArray.size() > 0) {
                taskLayout.setVisibility(View.VISIBLE);
                JSONObject obj = (JSONObject) jsonArray.get(0);
                String name = obj.getString("name");
                String description = obj.getString("description");
                actionNameTextView.setText(name);
                ruleDescriptView.setText(description);
                finishMemTextView.setVisibility(View.GONE);
            } else {
                finishMemTextView.setVisibility(View.VISIBLE);
                taskLayout.setVisibility(View.GONE);
            }

        } catch (Exception e) {
        }
    }


    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

    }

    /**
     * 动态列表整块
     */
    @Override
    public void onItems(final List<ItemBean> items) {
        // The grid is rebuilt for each item list, and the click listener captures that same list
        // so positions map to the items shown.
        ItemGridAdapter2 itemGridAdapter2 = new ItemGridAdapter2(hostActivity, items, 4);
        partyGridView.setAdapter(itemGridAdapter2);
        partyGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dispatches on the item's code string, and codes not listed do nothing. Some
                // module pages get the area code cut by truncateRegionCode(areaCode, 4), others
                // the full code.
                switch (items.get(position).getCode()) {
                    case "yonghuguanli":
                        UserNavigator.openUserManage(hostActivity, areaCode);
                        break;
                    case "zhaogongzuoguanli":
                        UserNavigator.openModuleManage(hostActivity, "friend", "找工作管理", CommonUtils.truncateRegionCode(areaCode, 4), "zhaogongzuo");
                        break;
                    case "zhaogongjiang":
                        UserNavigator.openModuleManage(hostActivity, "friend", "找工匠管理", CommonUtils.truncateRegionCode(areaCode, 4), "zhaogongjiang");
                        break;
                    case "zhaoduixiangguanli":
                        UserNavigator.openModuleManage(hostActivity, "friend", "找对象管理", CommonUtils.truncateRegionCode(areaCode, 4), "zhaoduixiang");
                        break;
                    case "baishitongguanli":
                        UserNavigator.openModuleManage(hostActivity, "friend", "百事通管理", areaCode, "cunli");
                        break;
                    case "shangjiaguanli":
                        UserNavigator.openModuleManage(hostActivity, "life", "商家管理", areaCode, "");
                        break;
                    case "fabutoutiao":
                        EContenBean eContenBean = new EContenBean();
                        eContenBean.channelalias = "homepage";
                        eContenBean.author = UserSession.getNickname();
                        eContenBean.region = areaCode;
                        eContenBean.infoType = AppConfig.contentType;
                        eContenBean.cmstype = "2";
                        NewsNavigator.openEditor(hostActivity, eContenBean);
                        break;
                    case "banshitongji":
                        RouteNavigator.openWebPage(GovernmentUrls.getRankListUrl(areaCode));
                        break;
                    case "juwuguanli":
                        RouteNavigator.openAreaEditor(areaCode, areaName);
                        break;
                    case "dangwuguanli":
                        // The app channel chooses between the route-based page and the party
                        // module's own navigator; member authentication below makes the same
                        // choice.
                        if ("android".equals(BaseApplication.appChannel)) {
                            RouteNavigator.openPartyManage();
                        } else {
                            PartyNavigator.openPartyManage(hostActivity);
                        }
                        break;
                    case "party_zhutihuodong":
                        //主题党日
                        String partyAreaCode = AppPrefs.getInstance().getCreativeString("manager_party_area_code", "");
                        if (CommonUtils.isEmptyValue(partyAreaCode)) {
                            partyAreaCode = UserSession.getConvenientAreaCode();
                        }
                        if (!CommonUtils.isEmptyValue(partyAreaCode)) {
                            RouteNavigator.openWebPage(PartyActivityUrls.partyAdminListUrl(partyAreaCode), "主题党日");
                        } else {

                            ToastUtils.show(R.string.party_manager_mechanis);
                        }

                        break;
                    case "party_memeberauth":
                        //党员认证
                        if ("android".equals(BaseApplication.appChannel)) {
                            RouteNavigator.openPartyMemberAuth(0, UserSession.getConvenientAreaCode());
                        } else {
                            PartyNavigator.openMemberAuth(hostActivity, 0);
                        }
                        break;
                    case "clockmain":
                        ItemRouter.openClockGroup();
                        break;
                }
            }
        });
    }

    /**
     * Creates three rank pages whose "type" arguments 1, 2, 3 follow the tab titles' order, then
     * binds them to the pager and the tabs.
     */
    private void setupTabs() {
        loadingView.setVisibility(View.GONE);
        List<Fragment> fragments = new ArrayList<>();
        Bundle bundle1 = new Bundle();
        bundle1.putInt("type", 1);
        Bundle bundle2 = new Bundle();
        bundle2.putInt("type", 2);
        Bundle bundle3 = new Bundle();
        bundle3.putInt("type", 3);
        ConvenientRankFragment publishFragment = new ConvenientRankFragment();
        publishFragment.setArguments(bundle1);
        ConvenientRankFragment commentFragment = new ConvenientRankFragment();
        commentFragment.setArguments(bundle2);
        ConvenientRankFragment praiseFragment = new ConvenientRankFragment();
        praiseFragment.setArguments(bundle3);
        fragments.add(publishFragment);
        fragments.add(commentFragment);
        fragments.add(praiseFragment);
        // With the limit equal to the page count, every page is created up front, so all three
        // rank pages register and receive statistics before the user scrolls to them.
        viewPager.setOffscreenPageLimit(fragments.size());
        FragmentAdapter adapter = new FragmentAdapter(getChildFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(adapter);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Calendar.MONTH is zero-based, hence the + 1: March gives 2 + 1 = 3.
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        String month = String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1);
        // Skipped until loadStatistics has created a presenter; region statistics use the
        // session's area id, not the convenient area code.
        if (presenter != null) {
            presenter.loadRegionStatistics(UserSession.getAreaId(), year, month);
        }
    }

}
