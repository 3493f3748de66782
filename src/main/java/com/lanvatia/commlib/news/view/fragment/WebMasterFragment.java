/*
 * Drives a station-master dashboard: a header with avatar and title, a grid of management
 * shortcuts, a horizontal operations list, today's visitor and valuation figures, a task summary,
 * and three chart tabs. onCreateView inflates and wires the views once, then reuses them. Every
 * time the view is created it calls refreshHeader, which reloads the avatar, builds a fresh
 * SiteStatPresenter, fires its requests and rebuilds the menu. The presenter answers through the
 * ColumnView callbacks, which write into the cached views. onResume asks the same presenter for
 * the current year and month once it exists.
 */
package com.lanvatia.commlib.news.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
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
import com.lanvatia.commlib.common.view.adapter.OprationAdapter;
import com.lanvatia.commlib.common.view.adapter.ItemGridAdapter2;
import com.lanvatia.commlib.common.view.fragment.PartnerChartFragment;
import com.lanvatia.commlib.news.contract.ColumnContract;
import com.lanvatia.commlib.news.manager.NewsNavigator;
import com.lanvatia.commlib.news.presenter.SiteStatPresenter;
import com.lanvatia.commlib.richeditor.model.EContenBean;
import com.lanvatia.commlib.user.api.UserNavigator;
import com.lanvatia.commlib.zone.model.ColumnBean;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.common.AppConfig;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.ApiUrls;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.ItemBean;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.view.adapter.FragmentAdapter;
import com.lanvatia.nflib.widget.NoScrollGridView;
import com.lanvatia.nflib.widget.NoScrollViewPager;
import com.lanvatia.nflib.widget.AppBarStateChangeListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class WebMasterFragment extends BaseFragment implements NestedScrollView.OnScrollChangeListener, ColumnContract.ColumnView {

    /**
     * Area id read from UserSession at each refreshHeader, before loadData and initMenu read it
     * for requests and navigation.
     */
    private String region;
    /**
     * Kept across onCreateView calls so that views, tabs and listeners are built only once per
     * fragment instance.
     */
    private View rootView;
    private NestedScrollView scrollView;
    private ImageView headImage;
    private NoScrollGridView partyGrid;
    private TextView uvView, assessmentView,titleView;
    /**
     * Tab titles in the same order as the chart pages of type 1, 2 and 3. They are filled only in
     * initViews, which runs once, so they never duplicate.
     */
    private List<String> tabTitles = new ArrayList<>();
    /**
     * Rebuilt on each refresh; the grid click listener looks up the clicked entry by position in
     * this list.
     */
    private List<ItemBean> menuItems = new ArrayList<>();
    /**
     * Null until the first loadData and replaced on every refresh; onResume checks it before use.
     */
    private SiteStatPresenter presenter;
    private RecyclerView operationList;
    private TabLayout rankTab;
    /**
     * Caller-supplied title, set through setTitle. onViewCreated applies it to the header, and
     * showColumnList passes it to the operations adapter.
     */
    private  String title;
    private NoScrollViewPager viewPager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating and initialising only when no root exists keeps the same views and presenter
        // targets after the fragment's view is destroyed and recreated.
        if (rootView == null) {
            rootView = View.inflate(getContext(), R.layout.frag_web_master, null);
            this.hostActivity = getActivity();
            initViews();
        }
        // A reused root may still be attached to its previous container, and Android throws if a
        // view that already has a parent is added again, so it is detached first.
        ViewGroup group = (ViewGroup) rootView.getParent();
        if (group != null) {
            group.removeView(rootView);
        }
        // Runs on every view creation, not only the first, so the data is reloaded whenever the
        // view comes back.
        refreshHeader();
        return rootView;
    }

    @Override
    public void showColumnItem(int status,JSONObject jsonObject){
        // Only status 0, the task statistics, is handled; any other status leaves the views
        // unchanged.
        if(status==0){//统计
            // Any exception from parsing or view lookup is caught and ignored, leaving whatever
            // was already set by that point.
            try {
                View inviteLayout=rootView.findViewById(R.id.ll_task_detail);
                TextView finishMemo=(TextView) rootView.findViewById(R.id.tv_task_finish_memo);
                TextView description=(TextView) rootView.findViewById(R.id.tv_task_ruleDescription);
                TextView title=(TextView) rootView.findViewById(R.id.tv_task_actionName);
                TextView total=(TextView) rootView.findViewById(R.id.tv_content);
                TextView finishStatus=(TextView) rootView.findViewById(R.id.txt_finish);
                String totalNum=jsonObject.getString("total");
                // A missing or empty total shows zero tasks instead of the raw value.
                if(CommonUtils.isEmptyValue(totalNum)){
                    total.setText("全部0项任务");
                }else {
                    total.setText("全部"+totalNum + "项任务");
                }
                JSONArray btnList=jsonObject.getJSONArray("unFinishList");
                // Only the first unfinished task is shown. A null or empty list hides the task
                // detail and shows the finished memo instead.
                if(btnList!=null&&btnList.size()>0){
                   inviteLayout.setVisibility(View.VISIBLE);
                   JSONObject o=(JSONObject) btnList.get(0);
                   String t=o.getString("name");
                   String d=o.getString("description");
                    title.setText(t);
                    description.setText(d);
                    finishMemo.setVisibility(View.GONE);
                }else {
                    finishMemo.setVisibility(View.VISIBLE);
                    inviteLayout.setVisibility(View.GONE);
                }
            }catch (Exception e){
            }
        }
    }

    private void initViews() {
        // Sets up the header fade on the app bar before the other views are looked up.
        bindHeaderFade(rootView);
        scrollView = (NestedScrollView) rootView.findViewById(R.id.sv_nested);
        scrollView.setOnScrollChangeListener(this);
        headImage = (ImageView) rootView.findViewById(R.id.iv_head);
        partyGrid = (NoScrollGridView) rootView.findViewById(R.id.gv_party);
        uvView = (TextView) rootView.findViewById(R.id.tv_uv);
        assessmentView = (TextView) rootView.findViewById(R.id.tv_Assessment);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        rankTab=(TabLayout) rootView.findViewById(R.id.tab_rank);
        viewPager=(NoScrollViewPager) rootView.findViewById(R.id.vp_tab);
        // Clicks on the new-task area go to this fragment's onClick.
        rootView.findViewById(R.id.llayout_new_task).setOnClickListener(this);
        operationList = (RecyclerView) rootView.findViewById(R.id.rv_opration);
        // Default title built from the user's address; onViewCreated replaces it when a caller
        // title is set.
        titleView.setText(UserSession.getAddress()+"站长");
        LinearLayoutManager gridLayoutManager = new LinearLayoutManager(hostActivity);
        gridLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        operationList.setLayoutManager(gridLayoutManager);
        tabTitles.add("访客");
        tabTitles.add("注册");
        tabTitles.add("发布");
        // Clears the tab strip before adding the titles. initTabs then calls setupWithViewPager,
        // which rebuilds the tabs from the adapter's titles.
        rankTab.removeAllTabs();
        for (String title:tabTitles){
            rankTab.addTab(rankTab.newTab().setText(title));
        }
        initTabs();
    }

    private void bindHeaderFade(View rootView){
        LinearLayout mHead = (LinearLayout) rootView.findViewById(R.id.ll_head);
        AppBarLayout mScroll = (AppBarLayout) rootView.findViewById(R.id.app_bar);
        // Measuring with unspecified specs gives the header's natural height before layout has
        // happened, so the fade has a height to work with.
        mHead.measure(0,0);
        final float mHeadHeight = mHead.getMeasuredHeight();
        mScroll.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, AppBarState state, int i) {
                // The app bar offset is zero or negative as it collapses, so its absolute value is
                // the distance scrolled.
                float offset = (float) Math.abs(i);
                // Alpha falls linearly while the offset is within the header height. For example,
                // with a 200px header and a 50px offset the alpha is 1 - 50/200 = 0.75. Past the
                // header height the alpha is left as it was.
                if (offset <= mHeadHeight) {
                    mHead.setAlpha(1 - offset / mHeadHeight);
                    // When the listener reports a fully expanded or collapsed state, the computed
                    // alpha is overridden and snapped to 1 or 0.
                    if (state != AppBarState.IDLE) {
                        if (state == AppBarState.EXPANDED) {
                            //展开状态
                            mHead.setAlpha(1f);
                        } else {
                            //折叠状态
                            mHead.setAlpha(0f);
                        }
                    }
                }
            }
        });
    }

    private void refreshHeader() {
        region = UserSession.getAreaId();
        // Returns before any loading when the views have not been looked up, so nothing is
        // requested without views to fill.
        if (null == titleView) {
            return;
        }
        // Falls back to a bundled default face when the session has no head image URL.
        if(CommonUtils.isEmptyValue(UserSession.getHeadImg())){
            ImageLoader2.loadResIdWithHolder(R.mipmap.default_face_man,hostActivity,headImage);
        }else{
            ImageLoader2.loadUrl(UserSession.getHeadImg(),hostActivity,headImage);
        }
        loadData();
        initMenu();
    }

    public void setTitle(String mtitle){this.title=mtitle;}

    @Override
    public void onResume(){
        super.onResume();
        // Calendar.MONTH counts from zero, hence the +1. For example, March gives 2 + 1 = "3".
        String year= String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        String month= String.valueOf(Calendar.getInstance().get(Calendar.MONTH)+1);
       // In the normal lifecycle onCreateView has already created the presenter by now. The check
       // only skips the request if it has not.
       if(null!=presenter){
           presenter.loadColumnsByRange(UserSession.getAreaId(),year,month);
       }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.llayout_new_task) {
            // Opens the villager web page for the session's area id, with an empty title.
            RouteNavigator.openWeb(ApiUrls.VillageUrls.getVillagerUrl(UserSession.getAreaId()), "");
        }
    }

    /**
     * 获取数据
     */
    public void loadData() {
        // A new presenter is created on every refresh, and the field drops the previous one.
        presenter = new SiteStatPresenter(this);
        //获取站长运营列表
        presenter.loadColumns();
        //获取站长任务统计
        presenter.loadColumnsByArea(UserSession.getUserId());
        //获取站点访问等统计数据
        Calendar now = Calendar.getInstance();
        now.setTime(new Date());
        // The same formatted date is passed as start and end, so the type "1" request covers today
        // only, for the region set just before in refreshHeader.
        String day= DateUtils.formatDate(now.getTime());
        presenter.loadColumnsByType(region,day,day,"1");
    }

    /**
     * 站长运营列表
     */
    @Override
    public void showColumnList(List<ColumnBean> beanList) {
        // A null list leaves any existing adapter in place.
        if (null == beanList) return;
        List<ConvenientOpration> opList = new ArrayList<>();
        for (int i = 0; i < beanList.size(); i++) {
            // Entries alternate backgrounds by index. For example, three columns come out orange,
            // blue, orange.
            if (i % 2 == 0) {
                opList.add(new ConvenientOpration(beanList.get(i).getTitle(), beanList.get(i).getUrl(), R.drawable.corner20_orange_bg));
            } else {
                opList.add(new ConvenientOpration(beanList.get(i).getTitle(), beanList.get(i).getUrl(), R.drawable.corner20_blue_bg));
            }

        }
        OprationAdapter oprationAdapter = new OprationAdapter(hostActivity, opList);
        // The title may still be null here if setTitle was never called.
        oprationAdapter.setExtraData(title);
        operationList.setAdapter(oprationAdapter);
    }

    /**
     * 站点估值
     *
     * @param money
     */
    @Override
    public void showMessage(String money) {
        // Shows the site valuation returned by the presenter, followed by the yuan unit.
        assessmentView.setText("站点估值:" + money + "元");
    }

    /**
     * 获取站点访问数据
     *
     * @param number
     */
    @Override
    public void showError(String number) {
        // This callback carries today's visitor count, which is written into the visitor view.
        uvView.setText("今日访客:" + number);
    }



    private void initTabs() {
        List<Fragment> fragments = new ArrayList<>();
        Bundle bundleVisit=new Bundle();
        // The type argument tells each chart page which series to show. Types 1, 2 and 3 line up
        // with the visitor, registration and publishing titles.
        bundleVisit.putString("type","1");
        Bundle bundleRegist=new Bundle();
        bundleRegist.putString("type","2");
        Bundle bundlePublic=new Bundle();
        bundlePublic.putString("type","3");
        PartnerChartFragment fragVisit=new PartnerChartFragment();
        fragVisit.setArguments(bundleVisit);
        PartnerChartFragment fragRegist=new PartnerChartFragment();
        fragRegist.setArguments(bundleRegist);
        PartnerChartFragment fragPublic=new PartnerChartFragment();
        fragPublic.setArguments(bundlePublic);
        fragments.add(fragVisit);
        fragments.add(fragRegist);
        fragments.add(fragPublic);
        // A limit equal to the page count keeps all three chart pages alive, so switching tabs
        // does not recreate them.
        viewPager.setOffscreenPageLimit(fragments.size());
        // The child fragment manager is used because the chart pages are nested inside this
        // fragment.
        FragmentAdapter fragAdapter = new FragmentAdapter(getChildFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(fragAdapter);
        // Binding the tabs to the pager replaces the tabs added in initViews with ones taken from
        // the adapter's page titles.
        rankTab.setupWithViewPager(viewPager);
        rankTab.setTabsFromPagerAdapter(fragAdapter);
    }

    private void initMenu() {
        // Clearing first stops repeated refreshes from stacking duplicate entries into the
        // seven-item menu.
        menuItems.clear();
        menuItems.add(new ItemBean("商家管理", "master_sjgl", R.mipmap.icon_czb));
        menuItems.add(new ItemBean("发布头条", "topnews_wzgl", R.mipmap.icon_put_topindex));
        menuItems.add(new ItemBean("用户管理", "master_yhgl", R.mipmap.icon_usermanage));
        menuItems.add(new ItemBean("百事通","master_bst",R.mipmap.ic_bst));
        menuItems.add(new ItemBean("找工作","master_zgz",R.mipmap.icon_zgz));
        menuItems.add(new ItemBean("找对象","master_zdx",R.mipmap.icon_zdx));
        menuItems.add(new ItemBean("找工匠","master_zgj",R.mipmap.icon_zgj));

        ItemGridAdapter2 itemGridAdapter2 = new ItemGridAdapter2(hostActivity, menuItems, 4);
        partyGrid.setAdapter(itemGridAdapter2);

        partyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dispatches on the item code rather than the position. A code with no matching
                // case does nothing.
                switch (menuItems.get(position).getCode()) {
                    case "master_yhgl":
                        UserNavigator.openManagerInfoUser(hostActivity, UserSession.getAreaId());
                        break;
                    case "master_sjgl":
                        UserNavigator.openManagerInfo(hostActivity, "life", "商家管理", region, "");
                        break;
                    case "topnews_wzgl":
                        EContenBean contenBean=new EContenBean();
                        contenBean.channelalias = "homepage";
                        contenBean.author = UserSession.getNickname();
                        contenBean.region = region;
                        contenBean.infoType = AppConfig.contentType;
                        contenBean.cmstype="2";
                        NewsNavigator.openColumnSelect(hostActivity,contenBean);
                        break;
                    case "master_yzgl":
                        UserNavigator.openManagerInfo(hostActivity, "life_yizhan", "驿站管理", region, "");
                        break;
                    case "master_bst":
                        UserNavigator.openManagerInfo(hostActivity,"friend","百事通管理",region,"cunli");
                        break;
                    case "master_zgz":
                        // The job, matchmaking and craftsman entries pass the region through
                        // truncateRegionCode with 4, while the other entries pass the full region.
                        UserNavigator.openManagerInfo(hostActivity,"friend","找工作管理", CommonUtils.truncateRegionCode(region,4),"zhaogongzuo");
                        break;
                    case "master_zdx":
                        UserNavigator.openManagerInfo(hostActivity,"friend","找对象管理", CommonUtils.truncateRegionCode(region,4),"zhaoduixiang");
                        break;
                    case "master_zgj":
                        UserNavigator.openManagerInfo(hostActivity,"friend","找工匠管理", CommonUtils.truncateRegionCode(region,4),"zhaogongjiang");
                        break;
                }
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A caller-supplied title wins over the address-based default, but only once initViews has
        // created the title view.
        if(!CommonUtils.isEmptyValue(title)&&null!=titleView){
            titleView.setText(title);
        }
    }

    /**
     * Registered on the scroll view in initViews; the callback takes no action.
     */
    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {


    }

}
