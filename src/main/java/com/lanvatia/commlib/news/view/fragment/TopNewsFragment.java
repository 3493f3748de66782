/*
 * Builds a user's profile dashboard screen: a header with avatar, activity score and fan count, a
 * row of shortcut operations, a task summary, a three-entry menu grid and three ranking tabs.
 * onCreateView binds the layout once and then calls refreshPage on every view creation.
 * refreshPage reads the user id and a stored area code, starts the header requests and creates the
 * NewsStatPresenter, which reports back through the StatsView methods. showStatsNames fills
 * channelCodes and then asks for range statistics, while showModuleStats keeps only the entries
 * whose type is in channelCodes and passes the merged lists to showRankTabs.
 */
package com.lanvatia.commlib.news.view.fragment;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.ConvenientOpration;
import com.lanvatia.commlib.common.model.ModuleStatisticsBean;
import com.lanvatia.commlib.common.view.adapter.ItemGridAdapter2;
import com.lanvatia.commlib.common.view.adapter.OprationAdapter;
import com.lanvatia.commlib.common.view.fragment.RankFragment;
import com.lanvatia.commlib.news.manager.NewsNavigator;
import com.lanvatia.commlib.news.contract.StatsContract;
import com.lanvatia.commlib.news.presenter.NewsStatPresenter;
import com.lanvatia.commlib.richeditor.model.EContenBean;
import com.lanvatia.commlib.user.api.UserApi;
import com.lanvatia.commlib.village.navigation.VillageNavigator;
import com.lanvatia.commlib.zone.model.ColumnBean;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.common.CommonConstants;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.links.VillageUrls;
import com.lanvatia.nflib.model.ItemBean;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.view.adapter.FragmentAdapter;
import com.lanvatia.nflib.widget.AppBarStateChangeListener;
import com.lanvatia.nflib.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 头条号
 */

public class TopNewsFragment extends BaseFragment implements NestedScrollView.OnScrollChangeListener, StatsContract.StatsView {

    /**
     * Kept across view recreation so that inflation, view lookups and listener setup in initViews
     * happen only once per fragment instance.
     */
    private View rootView;

    private ImageView backgroundImage;
    private NestedScrollView scrollView;

    private ImageView headImage;
    private TextView activityIndexText;
    private TextView fansText;

    private TextView titleText;

    private TabLayout rankTabs;
    /**
     * Tab labels for publish, comment and like, in that order; showRankTabs builds its
     * RankFragments in the same order, because both lists go into one FragmentAdapter.
     */
    private List<String> tabTitles = new ArrayList<>();
    private ViewPager viewPager;
    private TextView loadingText;

    private RecyclerView operationList;

    private NoScrollGridView partyGrid;
    /**
     * Backing list of the menu grid; the click listener looks up the tapped entry here by
     * position, so it must match what the adapter shows.
     */
    private List<ItemBean> items = new ArrayList<>();

    private String title;
    private String userAccount;
    /**
     * Read from preferences under "topnews_area_code" on each refresh and passed to
     * loadStatsByRange; it is an empty string when nothing was stored.
     */
    private String areaCode;
    /**
     * Receives the filtered publish, comment and like entries; loadStatistics replaces it with a
     * fresh object on each refresh.
     */
    private ModuleStatisticsBean statistics = new ModuleStatisticsBean();
    private NewsStatPresenter presenter;
    private String defaultValue = "0";
    /**
     * Codes reported by showStatsNames; showModuleStats uses them as a filter, and each
     * RankFragment receives them under "channels".
     */
    private ArrayList<String> channelCodes = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates and binds; later calls reuse the same view tree.
        if (rootView == null) {
            rootView = View.inflate(getContext(), R.layout.frag_top_news, null);
            hostActivity = getActivity();
            initViews();
        }
        // A reused rootView may still be attached to the previous container, and a view with a
        // parent cannot be added again, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // Runs on every view creation, so data reloads each time the fragment's view comes back.
        refreshPage();
        return rootView;
    }

    private void initViews() {
        // Runs before any layout pass, which is why bindHeaderFade measures the header itself.
        bindHeaderFade(rootView);
        backgroundImage = rootView.findViewById(R.id.iv_background);

        scrollView = rootView.findViewById(R.id.sv_nested);
        scrollView.setOnScrollChangeListener(this);

        headImage = rootView.findViewById(R.id.iv_head);
        partyGrid = rootView.findViewById(R.id.gv_party);
        activityIndexText = rootView.findViewById(R.id.tv_activity_index);
        fansText = rootView.findViewById(R.id.tv_fans);

        titleText = rootView.findViewById(R.id.tv_title);

        rankTabs = rootView.findViewById(R.id.tab_rank);
        viewPager = rootView.findViewById(R.id.vp_tab);
        loadingText = rootView.findViewById(R.id.tv_loading);

        operationList = rootView.findViewById(R.id.rv_opration);

        // The fragment itself receives this click in onClick.
        rootView.findViewById(R.id.llayout_new_task).setOnClickListener(this);

        LinearLayoutManager operationLayoutManager = new LinearLayoutManager(hostActivity);
        operationLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        operationList.setLayoutManager(operationLayoutManager);

        tabTitles.add("发布");
        tabTitles.add("评论");
        tabTitles.add("点赞");
        // Clears any tabs declared in the layout before the three labels are added.
        rankTabs.removeAllTabs();
        for (String title : tabTitles) {
            rankTabs.addTab(rankTabs.newTab().setText(title));
        }
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
    }

    /**
     * Fades the header as the app bar collapses, using alpha = 1 - scrolled distance / header
     * height. For a 200 px header and a verticalOffset of -50, alpha is 1 - 50/200 = 0.75. Any
     * state other than IDLE then snaps alpha to 1 when EXPANDED and to 0 otherwise. Once the
     * offset exceeds the header height, alpha is no longer touched and keeps its last value.
     */
    private void bindHeaderFade(View view) {
        final LinearLayout headLayout = view.findViewById(R.id.ll_head);
        AppBarLayout appBar = view.findViewById(R.id.app_bar);
        // Measured with unspecified specs because the view has not been laid out yet, so its
        // laid-out height would still be 0.
        headLayout.measure(0, 0);
        final float fadeDistance = headLayout.getMeasuredHeight();
        appBar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, AppBarState state, int verticalOffset) {
                float offset = Math.abs(verticalOffset);  //verticalOffset小于0
                if (offset <= fadeDistance) {
                    float fade = 1 - offset / fadeDistance;
                    headLayout.setAlpha(fade);
                    if (state != AppBarStateChangeListener.AppBarState.IDLE) {
                        if (state == AppBarStateChangeListener.AppBarState.EXPANDED) {
                            headLayout.setAlpha(1);
                        } else {
                            headLayout.setAlpha(0);
                        }
                    }
                }
            }
        });
    }

    private void refreshPage() {
        userAccount = UserSession.getUserId();
        areaCode = AppPrefs.getInstance().getCreativeString("topnews_area_code", "");

        // Returns before any view work when the title view was not found in the layout.
        if (titleText == null) {
            return;
        }
        if (CommonUtils.isEmptyValue(UserSession.getHeadImg())) {
            ImageLoader2.loadResIdWithHolder(R.mipmap.default_face_man, hostActivity, headImage);
        } else {
            ImageLoader2.loadUrl(UserSession.getHeadImg(), hostActivity, headImage);
        }
        // Order matters: loadStatistics assigns the presenter that loadArticles then calls.
        loadStatistics();
        loadArticles();
        initGridMenu();
    }

    /**
     * Only stored here; onViewCreated copies it into titleText, so it takes effect only if set
     * before the view is created.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    private void loadArticles() {
        presenter.loadStats();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Opens the web page for the session's area id; no other view ids are handled.
        if (v.getId() == R.id.llayout_new_task) {
            RouteNavigator.openWeb(VillageUrls.getVillagerUrl(UserSession.getAreaId()), "");
        }
    }

    /**
     * Creates a new presenter on each call and asks it for statistics under the recommend channel
     * key. It then fires two independent requests whose callbacks write straight into the header
     * texts.
     */
    public void loadStatistics() {
        statistics = new ModuleStatisticsBean();
        presenter = new NewsStatPresenter(this);
        presenter.loadStatsByArea(CommonConstants.recommendChannkey);
        UserApi.loadByCode(UserSession.getUserId(), new CachedStringCallback() {
            @Override
            public void onResponse(int state, final JSONObject obj, String message, int serviceTime) {
                // Only state 0 updates the score text; any other state leaves the previous text. A
                // response without "score" shows 0.
                if (state == 0) {
                    try {
                        if (obj.containsKey("score")) {
                            final String score = obj.getString("score");
                            activityIndexText.setText("活跃指数：" + score);
                        } else {
                            activityIndexText.setText("活跃指数：" + 0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // The fan count comes from the response's "total" field; a non-zero state or an empty
        // object shows 0.
        ApiClient.loadPagedDataByType(UserSession.getUserId(), 1, 1, new CachedStringCallback(true) {
            @Override
            public void onResponse(int state, final JSONObject obj, String message, int serviceTime) {
                if (state == 0 && !obj.isEmpty()) {
                    final String total = obj.getString("total");
                    fansText.setText("粉丝：" + total);
                } else {
                    fansText.setText("粉丝：0");
                }
            }
        });
    }

    @Override
    public void showModuleStats(ModuleStatisticsBean moduleStatisticsBean) {
        // Null results are ignored. Each of the three incoming lists is filtered to entry types
        // found in channelCodes and appended to statistics, and the tabs are rebuilt. For example,
        // with channelCodes holding "a" and "b", an entry of type "c" is dropped.
        if (moduleStatisticsBean != null) {
            if (statistics == null) {
                statistics = moduleStatisticsBean;
            } else {
                for (ModuleStatisticsBean.Statistics item : moduleStatisticsBean.commentlist) {
                    if (channelCodes.contains(item.type)) {
                        statistics.commentlist.add(item);
                    }
                }
                for (ModuleStatisticsBean.Statistics item : moduleStatisticsBean.praiselist) {
                    if (channelCodes.contains(item.type)) {
                        statistics.praiselist.add(item);
                    }
                }
                for (ModuleStatisticsBean.Statistics item : moduleStatisticsBean.publishlist) {
                    if (channelCodes.contains(item.type)) {
                        statistics.publishlist.add(item);
                    }
                }
                showRankTabs(statistics);
            }
        }
    }

    @Override
    public void showStatsColumns(List<ColumnBean> list) {
        // Builds one shortcut per column, alternating backgrounds: indexes 0, 2 and 4 get orange
        // and indexes 1 and 3 get blue.
        if (list == null) {
            return;
        }
        List<ConvenientOpration> operations = new ArrayList<>();
        for (int index = 0; index < list.size(); index++) {
            if (index % 2 == 0) {
                operations.add(new ConvenientOpration(list.get(index).getTitle(), list.get(index).getUrl(), R.drawable.corner20_orange_bg));
            } else {
                operations.add(new ConvenientOpration(list.get(index).getTitle(), list.get(index).getUrl(), R.drawable.corner20_blue_bg));
            }
        }
        OprationAdapter adapter = new OprationAdapter(hostActivity, operations);
        // Passes the fragment's own arguments on to the adapter along with the shortcuts.
        adapter.setExtraData(getArguments());
        operationList.setAdapter(adapter);
    }

    @Override
    public void showStatsItem(int state, JSONObject payload) {
        // Only state 0 updates the task area. The content line shows the payload's "total" count.
        // If unFinishList has entries, the detail block shows the name and description of the
        // first one and the finish memo is hidden; otherwise the memo is shown and the detail
        // block is hidden. Any exception thrown while reading the payload is caught, and the views
        // keep whatever was already set.
        if (state == 0) {
            try {
                View taskDetailLayout = rootView.findViewById(R.id.ll_task_detail);
                TextView finishMemoText = rootView.findViewById(R.id.tv_task_finish_memo);
                TextView ruleText = rootView.findViewById(R.id.tv_task_ruleDescription);
                TextView actionNameText = rootView.findViewById(R.id.tv_task_actionName);
                TextView contentText = rootView.findViewById(R.id.tv_content);
                TextView finishText = rootView.findViewById(R.id.txt_finish);
                contentText.setText("全部" + payload.getString("total") + "项任务");
                JSONArray finishArr = payload.getJSONArray("unFinishList");
                if (finishArr != null && finishArr.size() > 0) {
                    taskDetailLayout.setVisibility(View.VISIBLE);
                    // Only the first unfinished task is displayed, however many the list holds.
                    JSONObject object = (JSONObject) finishArr.get(0);
                    String taskName = object.getString("name");
                    String description = object.getString("description");
                    actionNameText.setText(taskName);
                    ruleText.setText(description);
                    finishMemoText.setVisibility(View.GONE);
                } else {
                    finishMemoText.setVisibility(View.VISIBLE);
                    taskDetailLayout.setVisibility(View.GONE);
                }
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void showStatsNames(ZiDian ziDian) {
        // Every result code is appended to channelCodes before the range request is sent, so the
        // filter in showModuleStats can use them.
        if (ziDian != null) {
            for (ZiDian.ResultBean resultBean : ziDian.result) {
                channelCodes.add(resultBean.code);
            }
            presenter.loadStatsByRange(areaCode, "topline");
        }
    }

    /**
     * Sorts each list by descending count, then builds one RankFragment per list and attaches them
     * to the pager and tabs.
     */
    private void showRankTabs(ModuleStatisticsBean beans) {
        Collections.sort(beans.commentlist, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                if (!(o1 instanceof ModuleStatisticsBean.Statistics) || !(o2 instanceof ModuleStatisticsBean.Statistics)) {
                    throw new ClassCastException("Statistics");
                } else {
                    ModuleStatisticsBean.Statistics statistics1 = (ModuleStatisticsBean.Statistics) o1;
                    ModuleStatisticsBean.Statistics statistics2 = (ModuleStatisticsBean.Statistics) o2;
                    // Gives descending order: comparing an entry with count 3 to one with count 7
                    // returns 7 - 3 = 4, so the entry with 7 sorts first.
                    return statistics2.count - statistics1.count;
                }
            }
        });
        Collections.sort(beans.praiselist, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                if (!(o1 instanceof ModuleStatisticsBean.Statistics) || !(o2 instanceof ModuleStatisticsBean.Statistics)) {
                    throw new ClassCastException("Statistics");
                } else {
                    ModuleStatisticsBean.Statistics statistics1 = (ModuleStatisticsBean.Statistics) o1;
                    ModuleStatisticsBean.Statistics statistics2 = (ModuleStatisticsBean.Statistics) o2;
                    return statistics2.count - statistics1.count;
                }
            }
        });
        Collections.sort(beans.publishlist, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                if (!(o1 instanceof ModuleStatisticsBean.Statistics) || !(o2 instanceof ModuleStatisticsBean.Statistics)) {
                    throw new ClassCastException("Statistics");
                } else {
                    ModuleStatisticsBean.Statistics statistics1 = (ModuleStatisticsBean.Statistics) o1;
                    ModuleStatisticsBean.Statistics statistics2 = (ModuleStatisticsBean.Statistics) o2;
                    return statistics2.count - statistics1.count;
                }
            }
        });
        // Hides the loading placeholder once ranking data is ready.
        loadingText.setVisibility(View.GONE);
        List<Fragment> fragments = new ArrayList<>();
        // Type 1, 2 and 3 mark the publish, comment and like pages. Each bundle also carries the
        // channel codes and that page's sorted list under "bean".
        Bundle bundle1 = new Bundle();
        bundle1.putInt("type", 1);
        bundle1.putStringArrayList("channels", channelCodes);
        bundle1.putParcelableArrayList("bean", beans.publishlist);
        Bundle bundle2 = new Bundle();
        bundle2.putInt("type", 2);
        bundle2.putStringArrayList("channels", channelCodes);
        bundle2.putParcelableArrayList("bean", beans.commentlist);
        Bundle bundle3 = new Bundle();
        bundle3.putInt("type", 3);
        bundle3.putStringArrayList("channels", channelCodes);
        bundle3.putParcelableArrayList("bean", beans.praiselist);
        RankFragment rankFragment1 = new RankFragment();
        rankFragment1.setArguments(bundle1);
        RankFragment rankFragment2 = new RankFragment();
        rankFragment2.setArguments(bundle2);
        RankFragment rankFragment3 = new RankFragment();
        rankFragment3.setArguments(bundle3);
        fragments.add(rankFragment1);
        fragments.add(rankFragment2);
        fragments.add(rankFragment3);
        // The limit equals the page count (3), so every ranking page stays alive while the user
        // switches tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
        // A new adapter replaces the previous one on each call, with tabTitles supplying the page
        // titles.
        FragmentAdapter adapter = new FragmentAdapter(getChildFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(adapter);
        // Links the tabs to the pager, then re-reads the tab labels from the adapter's page
        // titles.
        rankTabs.setupWithViewPager(viewPager);
        rankTabs.setTabsFromPagerAdapter(adapter);
    }

    private void initGridMenu() {
        // Cleared first so that repeated refreshes do not add the three menu entries again.
        items.clear();
        items.add(new ItemBean("文章管理", "topnews_wzgl", R.mipmap.icon_wzgl));
        items.add(new ItemBean("头条号论坛", "topnews_tthlt", R.mipmap.icon_tthlt));
        items.add(new ItemBean("粉丝管理", "topnews_fsgl", R.mipmap.icon_fsgl));
        ItemGridAdapter2 gridAdapter = new ItemGridAdapter2(hostActivity, items, 4);
        partyGrid.setAdapter(gridAdapter);
        partyGrid.setOnItemClickListener((parent, view, position, id) -> {
            // Dispatches on the code of the tapped entry; only the three codes added above occur
            // in items.
            switch (items.get(position).getCode()) {
                case "topnews_setting":

                    break;
                case "topnews_fsgl":
                    // Opens the friends list with 1 and two empty strings.
                    RouteNavigator.openMyFriends(1, "", "");
                    break;
                case "topnews_tthlt":
                    // Opens the forum list filtered by "toutiaohao".
                    VillageNavigator.openFriendLunTanList(hostActivity, "toutiaohao");
                    break;
                case "topnews_wzgl":
                    // When the arguments hold a content bean, this opens a web list built from the
                    // stored city code (or UserSession.DEFAULT_CITY_CODE when unset), the bean's
                    // channel alias and its author. If arguments exist but hold no bean, nothing
                    // happens. If there are no arguments at all, channel selection opens with "2".
                    Bundle bundle = getArguments();
                    if (bundle != null) {
                        EContenBean contenBean = bundle.getParcelable("content");
                        if (contenBean != null) {
                            String cityCode = AppPrefs.getInstance().getCreativeString("citycode", UserSession.DEFAULT_CITY_CODE);
                            RouteNavigator.openWeb(VillageUrls.getToutiaoHaoListUrl(cityCode, contenBean.channelalias, contenBean.author), "");
                        }
                    } else {
                        NewsNavigator.openChannelSelect(hostActivity, "2", "");
                    }
                    break;
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Applies a title given through setTitle before the view existed; an empty or missing
        // title leaves the layout's own text in place.
        if (!CommonUtils.isEmptyValue(title) && titleText != null) {
            titleText.setText(title);
        }
    }
}
