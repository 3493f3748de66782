/*
 * Builds an info-officer dashboard with the user's avatar and nickname, a notice list, a task
 * summary, a menu grid and three chart tabs. Two presenters feed it through view callbacks.
 * NeighbourhoodPresenter is set to work by mobile and given the session's area code. HomePresenter
 * supplies the notice and menu lists that the adapters are built over and the click handlers read,
 * and refreshNotices and refreshGrid tell those adapters to redraw. loadData starts the loads and
 * is rerun by pull to refresh and after login. A business passed to showMerchant triggers a
 * statistics load, whose result is shown by showMerchantStats.
 */
package com.lanvatia.nw.view.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvatia.commlib.common.model.BaseTitleGridBean;
import com.lanvatia.commlib.common.model.eventbean.LoginSuccessEvent;
import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.commlib.common.view.adapter.ItemGridAdapter2;
import com.lanvatia.commlib.common.view.presenter.LifeContract;
import com.lanvatia.commlib.common.view.presenter.NeighbourhoodPresenter;
import com.lanvatia.commlib.common.view.fragment.PartnerChartFragment;
import com.lanvatia.commlib.knowall.model.event.RefreshEvent;
import com.lanvatia.commlib.village.model.LifeList;
import com.lanvatia.commlib.village.view.activity.AllTaskActivity;
import com.lanvatia.commlib.village.navigation.VillageNavigator;
import com.lanvatia.commlib.yellowpage.shop.YellowPageNavigator;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.common.baseadapter.MultiItemTypeAdapter;
import com.lanvatia.nflib.links.VillageUrls;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.FriendListBean;
import com.lanvatia.nflib.model.ItemBean;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.view.adapter.FragmentAdapter;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.HomeGridView;
import com.lanvatia.nflib.widget.RecyclerViewDivider;
import com.lanvatia.nw.R;
import com.lanvatia.nw.home.HomePresenter;
import com.lanvatia.nw.view.contract.ActionContract;
import com.lanvatia.nw.view.adapter.InfoerNoticeAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InfoerFragment extends BaseFragment implements LifeContract.View2, ActionContract.Presenter {
    /**
     * Inflated once and reused; onCreateView detaches it from any old parent.
     */
    private View rootView;
    private HeaderView headerView;
    private TextView regionInfoTv, introduceTv;
    private InfoerNoticeAdapter noticeAdapter;
    private ItemGridAdapter2 gridAdapter;
    private TextView taskActionNameTv, taskRuleTv;
    private TextView totalTaskTv, taskCompleteTv;
    private LinearLayout taskDetailLayout;
    /**
     * Holds the merchant item read by the edit click and by showMerchantStats.
     */
    private NeighbourhoodPresenter merchantPresenter;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Source of notices, task summary, menu items and statistics, and owner of the lists that the
     * adapters and click handlers read.
     */
    private HomePresenter noticePresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy.
        EventBusUtils.register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The presenters are created before initView because the adapters and click handlers built
        // there read noticePresenter's lists. loadData comes after, so the adapters exist before
        // any data is requested.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_infoer, container, false);
            this.hostActivity = getActivity();
            merchantPresenter = new NeighbourhoodPresenter(this);
            merchantPresenter.setByMobile(true);
            noticePresenter = new HomePresenter(this);
            initView(rootView);
            loadData();
        }
        // A reused root may still sit in its previous container and must be detached before it is
        // returned.
        ViewGroup viewGroup = (ViewGroup) rootView.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(rootView);
        }
        return rootView;
    }

    private void initView(View view) {
        headerView = (HeaderView) view.findViewById(R.id.header_view);
        headerView.setTitle("信息员");
        ImageView imageView = (ImageView) view.findViewById(R.id.avatar_img);
        // Avatar and nickname are read from the session each time initView runs; LoginSuccess
        // reruns it to pick up the new user.
        ImageLoader2.loadAvatar(getContext(), UserSession.getHeadImg(), imageView);
        ((TextView) view.findViewById(R.id.name_tv)).setText(UserSession.getNickname());
        regionInfoTv = (TextView) view.findViewById(R.id.region_info_tv);

        noticeAdapter = new InfoerNoticeAdapter(getContext(), R.layout.modole_item_community_notice, noticePresenter.getFriendList());
        noticeAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick2(View view, RecyclerView.ViewHolder holder, int position) {
                // The clicked notice's id builds the CMS detail URL and its title becomes the page
                // title, both read from the presenter's list at the clicked position.
                RouteNavigator.openWebUrl(VillageUrls.getCmsDetailUrl(noticePresenter.getFriendList().get(position).id), noticePresenter.getFriendList().get(position).title);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.notify_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(noticeAdapter);
        recyclerView.addItemDecoration(new RecyclerViewDivider(getContext(), 0));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        introduceTv = (TextView) view.findViewById(R.id.introduce_tv);
        taskActionNameTv = (TextView) view.findViewById(R.id.tv_task_actionName);
        taskRuleTv = (TextView) view.findViewById(R.id.tv_task_ruleDescription);
        taskDetailLayout = (LinearLayout) view.findViewById(R.id.ll_task_detail);
        totalTaskTv = (TextView) view.findViewById(R.id.total_task_tv);
        taskCompleteTv = (TextView) view.findViewById(R.id.task_complete_tv);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        // Pull to refresh reruns loadData; the spinner is stopped only in showTaskSummary.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        HomeGridView homeGridView = (HomeGridView) view.findViewById(R.id.menu_grid);
        homeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items missing a name or a code are ignored. The area code comes from the
                // preferences key "convenient_area_code", with a fixed default when it is unset,
                // and is passed to the router along with the item's name and code.
                ItemBean listBean = noticePresenter.getItemList().get(position);
                BaseTitleGridBean baseTitleGridBean = new BaseTitleGridBean();
                if (!CommonUtils.isEmptyValue(listBean.getName()) && !CommonUtils.isEmptyValue(listBean.getCode())) {
                    baseTitleGridBean.TitleName = listBean.getName();
                    baseTitleGridBean.itemscode = listBean.getCode();
                    ItemRouter.dispatchGridItemWithArea(getContext(), baseTitleGridBean, AppPrefs.getInstance().getCreativeString("convenient_area_code", "430900000000"));
                }
            }
        });
        gridAdapter = new ItemGridAdapter2(getContext(), noticePresenter.getItemList(), 4);
        homeGridView.setAdapter(gridAdapter);
        // All six clicks are handled in onClick by view ID.
        view.findViewById(R.id.all_notice_rl).setOnClickListener(this);
        view.findViewById(R.id.sign_tv).setOnClickListener(this);
        view.findViewById(R.id.ll_task_detail).setOnClickListener(this);
        view.findViewById(R.id.edit_tv).setOnClickListener(this);
        view.findViewById(R.id.work_log_tv).setOnClickListener(this);
        view.findViewById(R.id.all_task_rl).setOnClickListener(this);
        initTabs(view);

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LoginSuccess(LoginSuccessEvent loginEvent) {
        // Rebuilds the cached view on the same root, replacing listeners, adapters and tabs, and
        // then reloads data for the newly logged-in user.
        initView(rootView);
        loadData();
    }

    private void loadData() {
        // The area code is read from the session on each call, so a changed area is picked up on
        // refresh. The three HomePresenter loads are separate requests.
        merchantPresenter.setAreaCode(UserSession.getConvenientAreaCode());
        noticePresenter.loadNotices();
        noticePresenter.loadTaskSummary();
        noticePresenter.loadMenus();
    }


    /**
     * Kept as a field and cleared in initTabs, so repeated initView calls do not accumulate
     * titles.
     */
    private List<String> tabTitles = new ArrayList<>();

    private void initTabs(View view) {
        TabLayout tabRank = (TabLayout) view.findViewById(R.id.tab_rank);
        tabTitles.clear();
        tabTitles.addAll(Arrays.asList("访客", "注册", "发布"));
        // Removing all tabs before adding them keeps a second initTabs call, after login, from
        // duplicating them.
        tabRank.removeAllTabs();
        for (String name : tabTitles) {
            tabRank.addTab(tabRank.newTab().setText(name));
        }
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.vp_tab);
        // Three chart pages each get a "type" argument of "1", "2" or "3", in the same order as
        // the titles, so the tab at index i shows type i+1.
        List<Fragment> fragments = new ArrayList<>();
        Bundle bundle1 = new Bundle();
        bundle1.putString("type", "1");

        Bundle bundle2 = new Bundle();
        bundle2.putString("type", "2");

        Bundle bundle3 = new Bundle();
        bundle3.putString("type", "3");

        PartnerChartFragment partnerFg1 = new PartnerChartFragment();

        partnerFg1.setArguments(bundle1);
        PartnerChartFragment partnerFg2 = new PartnerChartFragment();
        partnerFg2.setArguments(bundle2);
        PartnerChartFragment partnerFg3 = new PartnerChartFragment();
        partnerFg3.setArguments(bundle3);
        fragments.add(partnerFg1);
        fragments.add(partnerFg2);
        fragments.add(partnerFg3);
        // The offscreen limit equals the page count (3), so every chart page stays alive while
        // swiping.
        viewPager.setOffscreenPageLimit(fragments.size());
        FragmentAdapter fragmentAdapter = new FragmentAdapter(getChildFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(fragmentAdapter);
        // The TabLayout is bound to the pager and also takes its tabs from the adapter.
        tabRank.setupWithViewPager(viewPager);
        tabRank.setTabsFromPagerAdapter(fragmentAdapter);
    }

    @Override
    public void onClick(View v) {
        // Area code from the session, used by the sign-in and work-log entries.
        String areaCode = UserSession.getConvenientAreaCode();
        AppPrefs.getInstance().getCreativeString("convenient_area_name", "");
        switch (v.getId()) {

            /*************************信息员**********************/

            case R.id.sign_tv:
                RouteNavigator.openSignMain("", areaCode);
                break;
            case R.id.edit_tv:
                // Acts only when the merchant presenter holds a merchant; its id is turned into a
                // string for the put page titled "修改".
                if (merchantPresenter.getMerchantItem().getMerchant() != null) {
                    YellowPageNavigator.openPutPageWithTitle(getContext(), "" + merchantPresenter.getMerchantItem().getMerchant().id, "修改");
                }
                break;
            case R.id.work_log_tv:
                VillageNavigator.openTaskDetailByPeriod(getActivity(), "获取栏目", AppConfig.COLUMN_SOURCE, "gongzuorizhi", areaCode);
                break;
            case R.id.all_notice_rl:
                RouteNavigator.openNews("zuixinggonggao", false, "", UserSession.getConvenientAreaCode(), false, "0");
                break;
            // The all-tasks row and the task detail row both open AllTaskActivity.
            case R.id.all_task_rl:
                startActivity(new Intent(getContext(), AllTaskActivity.class));
                break;
            case R.id.ll_task_detail:
                startActivity(new Intent(getContext(), AllTaskActivity.class));
                break;
        }
    }

    @Override
    public void showMerchant(LifeList.Life business) {
        // A null business clears both texts. Otherwise its name fills the region line and
        // statistics are requested, and showMerchantStats later fills introduceTv with them.
        if (business == null) {
            regionInfoTv.setText("");
            introduceTv.setText("");
        } else {
            regionInfoTv.setText(business.businessName);
            //加载便民服务统计数据
            noticePresenter.loadStatistics();
        }
    }

    @Override
    public void refreshNotices() {
        noticeAdapter.notifyDataSetChanged();
    }

    @Override
    public void showTaskSummary(int totalTaskNums, String taskName, String taskRule) {
        // Ends a pull to refresh started by loadData. Example: totalTaskNums 5 with an empty
        // taskName gives "全部5项任务", hides the detail row and shows the completion text; a non-empty
        // name shows the name and rule instead.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        totalTaskTv.setText("全部" + totalTaskNums + "项任务");
        if (TextUtils.isEmpty(taskName)) {
            taskDetailLayout.setVisibility(View.GONE);
            taskCompleteTv.setVisibility(View.VISIBLE);
        } else {
            taskCompleteTv.setVisibility(View.GONE);
            taskDetailLayout.setVisibility(View.VISIBLE);
            taskActionNameTv.setText(taskName);
            taskRuleTv.setText(taskRule);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshEvent event) {
        // A RefreshEvent reloads only the notices, not the tasks or menus.
        noticePresenter.loadNotices();
    }

    @Override
    public void refreshGrid() {
        gridAdapter.notifyDataSetChanged();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void showMerchantStats(String day, String homeCount, String points) {
        // Combines merchant name, day count, activity points and registered count into one
        // sentence. The merchant is dereferenced without a check, so merchantPresenter must hold
        // one when this runs.
        introduceTv.setText(merchantPresenter.getMerchantItem().getMerchant().businessName + "创立至今已有" + day + "天，" +
                merchantPresenter.getMerchantItem().getMerchant().businessName + "活跃度" + points + "，注册人数" + homeCount + "人");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    /**
     * These contract callbacks have nothing to show in this screen.
     */
    @Override
    public void showMenu() {

    }

    @Override
    public void showData() {

    }

    @Override
    public void showAttaches(List<String> list) {

    }
}
