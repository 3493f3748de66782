/*
 * Shows a home-style feed: a banner in a collapsing app bar, a RecyclerView of HomePresenter2
 * items through NormalAdapter wrapped in a load-more footer, and a TabLayout of labels kept in
 * step with the tab row inside the adapter. The "dynamic" argument keys the presenter cache, the
 * adapter and the settings screen. As the presenter's HomeView, the fragment rebuilds tabs, banner
 * images and list rows when updateList, onLabelsLoaded and showBanners are called. Load-more is
 * switched off before every refresh or reload and switched back on only in updateList, from
 * presenter.hasMore(). EventBus delivery runs from onCreate to onDestroy and covers area, column,
 * router, comment and scroll-to-top events. A MainActivity host is told through ResultCallback
 * whether the label bar is visible.
 */
package com.lanvatia.nw.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.github.clans.fab.FloatingActionMenu;
import com.github.nukc.LoadMoreWrapper.LoadMoreAdapter;
import com.lanvatia.commlib.common.model.BannerBean;
import com.lanvatia.commlib.common.model.eventbean.AreaStateChangeEvent;
import com.lanvatia.commlib.common.model.eventbean.DynamicColumnChangeEvent;
import com.lanvatia.commlib.common.model.eventbean.RefreshToTopEvent;
import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.commlib.common.view.adapter.viewholder.OnActionListener;
import com.lanvatia.commlib.common.view.adapter.viewholder.OnItemChosenListener;
import com.lanvatia.commlib.village.navigation.VillagePlaceholder;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.callback.ResultCallback;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.FriendListBean;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.model.eventbean.RouterHostEvent;
import com.lanvatia.nflib.utils.BannerImageLoader;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ViewUtils;
import com.lanvatia.nflib.widget.WrapContentLinearLayoutManager;
import com.lanvatia.nw.R;
import com.lanvatia.nw.common.event.NickClickEvent;
import com.lanvatia.nw.home.HomePresenter2;
import com.lanvatia.nw.home.HomePresenter3;
import com.lanvatia.nw.view.activity.MainActivity;
import com.lanvatia.nw.view.adapter.NormalAdapter;
import com.lanvatia.nw.view.contract.HomeContract;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NormalDynamicFragment extends BaseFragment implements HomeContract.HomeView {
    private View rootView;
    private RecyclerView recyclerView;
    private NormalAdapter adapter;
    private LoadMoreAdapter loadMoreAdapter;
    private HomePresenter2 presenter;
    private Banner banner;
    private RecyclerView.SmoothScroller smoothScroller;
    private LinearLayoutManager layoutManager;

    private SwipeRefreshLayout refreshLayout;
    private AppBarLayout appBarLayout;
    /**
     * Set by the app bar offset listener and read through isAtTop; it is true only when the bar is
     * fully collapsed.
     */
    private boolean atTop = false;

    /**
     * Assigned in onAttach only when the host is a MainActivity, so it can stay null and
     * setLabelVisible checks it.
     */
    private ResultCallback listener;

    private LinearLayout labelLayout;
    private TabLayout tabLayout;
    /**
     * Replaced by the arguments' "dynamic" string whenever arguments exist.
     */
    private String dynamicType = "shouye_default";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtils.register(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MainActivity) {
            setListener((ResultCallback) context);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Built once. initPresenter must run before initList, which reads presenter items and
        // starts the first loads; initBanner then sets up the banner found in initList.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_normal_dynamic, container, false);
            hostActivity = getActivity();
            Bundle bundle = getArguments();
            if (bundle != null) {
                dynamicType = bundle.getString("dynamic");
            }
            initPresenter();
            initList(rootView);
            initBanner(rootView);
            initFab(rootView);
        }
        //缓存的rootView需要判断是否已经被加过parent， 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initFab(View rootView) {
        FloatingActionMenu actionMenu = (FloatingActionMenu) rootView.findViewById(R.id.release_btn);
        actionMenu.setIconAnimated(false);
        actionMenu.setClosedOnTouchOutside(false);
        // The menu is used as a single button: opening and closing both lead to the release
        // screen, or to login when no user is logged in.
        actionMenu.setOnMenuToggleListener(this::openReleaseOrLogin);
    }

    private void openReleaseOrLogin(boolean open) {
        if (UserSession.isLoggedIn()) {
            ItemRouter.openReleaseWithData(hostActivity, presenter.getMenuJson());
        } else {
            RouteNavigator.openLogin();
        }
    }

    public void setListener(ResultCallback listener) {
        this.listener = listener;
    }

    private void initList(View rootView) {
        // SNAP_TO_START makes a smooth scroll stop with the target row, the adapter's tab row, at
        // the top of the list.
        smoothScroller = new LinearSmoothScroller(hostActivity) {
            @Override
            protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };
        tabLayout = (TabLayout) rootView.findViewById(R.id.tab_layout);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        labelLayout = (LinearLayout) rootView.findViewById(R.id.home_label_ll);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        // The settings row is handled in onClick, which opens the second-level settings for
        // dynamicType.
        rootView.findViewById(R.id.setting_ll).setOnClickListener(this);
        banner = (Banner) rootView.findViewById(R.id.banner);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        layoutManager = new WrapContentLinearLayoutManager(getContext(), WrapContentLinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new NormalAdapter(getActivity(), presenter.getItems(), true);
        // The tab row inside the adapter was chosen. Load-more is turned off, the loading state is
        // shown, the tab and area code are set, the matching top tab is selected so both tab bars
        // agree, and the list jumps to the tab row. After HomePresenter3.DEFAULT_MAX ms the data
        // is reloaded.
        adapter.setTabSelectListener(new OnItemChosenListener() {

            @Override
            public void onItemChosen(String tab, int position) {
                loadMoreAdapter.setLoadMoreEnabled(false);
                presenter.showCommunityLoading();
                presenter.setTab(tab);
                presenter.updateAreaCode();
                tabLayout.getTabAt(position).select();

                ViewUtils.scrollToPosition(recyclerView, adapter.getTabIndex());
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadMoreData();
                    }
                }, HomePresenter3.DEFAULT_MAX);
            }
        });
        adapter.setRefreshListener(new OnActionListener() {
            @Override
            public void onAction() {
                presenter.showCommunityLoading();
                // Shows the loading state at adapter position 5 before the reset-and-reload
                // starts.
                adapter.notifyItemChanged(5);
                presenter.resetAndReload();
            }
        });
        recyclerView.setAdapter(adapter);
        // The footer starts disabled and only updateList enables it. onLoadMore asks the presenter
        // for more only while the holder reports loading as enabled.
        loadMoreAdapter = com.github.nukc.LoadMoreWrapper.LoadMoreWrapper.with(adapter).setFooterView(R.layout.view_footer_load_more)
                .setLoadMoreEnabled(false).setShowNoMoreEnabled(true).setListener(new LoadMoreAdapter.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(LoadMoreAdapter.Enabled loadMoreHolder) {
                        if (loadMoreHolder.getLoadMoreEnabled()) {
                            presenter.loadMore();
                        }
                    }
                }).into(recyclerView);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The top label bar is shown once the first visible row reaches the adapter's tab
                // row. For example, with tab index 3, first position 2 hides it and 3 shows it.
                // The host is told on every scroll event.
                int firstPosition = layoutManager.findFirstVisibleItemPosition();
                boolean needShow = firstPosition >= adapter.getTabIndex();
                setLabelVisible(needShow);
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });

        appBarLayout = (AppBarLayout) rootView.findViewById(R.id.app_bar);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // Offsets run from 0 when expanded to minus the scroll range when collapsed. With
                // a range of 300, an offset of -300 gives h = 0 (true) and an offset of 0 gives
                // -300 (false).
                int h = Math.abs(i) - appBarLayout.getTotalScrollRange();
                atTop = h == 0;
            }
        });
        // First load: area code, loading placeholder, the adapter's key, the adapter as the top
        // tab listener, then labels. onLabelsLoaded later fills the tabs.
        presenter.updateAreaCode();
        presenter.showCommunityLoading();
        adapter.setShouyeKey(dynamicType);
        tabLayout.addOnTabSelectedListener(adapter);
        presenter.loadLabels(dynamicType);
    }

    /**
     * Pull-to-refresh path; load-more stays off until updateList runs.
     */
    private void refreshData() {
        loadMoreAdapter.setLoadMoreEnabled(false);
        presenter.refresh();
    }

    /**
     * Used after a tab change; it reloads through the presenter rather than paging.
     */
    private void loadMoreData() {
        loadMoreAdapter.setLoadMoreEnabled(false);
        presenter.reload();
    }

    private void initBanner(View rootView) {
        banner = (Banner) rootView.findViewById(R.id.banner);
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        banner.setImageLoader(new BannerImageLoader());
        banner.setBannerAnimation(Transformer.Default);
        banner.isAutoPlay(true);
        // Each slide is shown for 3500 ms before auto-play moves on.
        banner.setDelayTime(3500);
        banner.setIndicatorGravity(BannerConfig.RIGHT);
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The click position indexes the presenter's banner list, the same list and order
                // that showBanners used for the images.
                BannerBean bean = presenter.getBannerItem().getBanners().get(position);
                String url = bean.url;
                String id = bean.id;
                ItemRouter.openBannerItem(hostActivity, url, id);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void setLabelVisible(boolean visible) {
        if (visible) {
            labelLayout.setVisibility(View.VISIBLE);
            if (listener != null) {
                listener.onResult(true, 0);
            }
        } else {
            labelLayout.setVisibility(View.GONE);
            if (listener != null) {
                listener.onResult(false, 0);
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nick_tv:
                EventBusUtils.post(new NickClickEvent());
                break;
            case R.id.setting_ll:
                ItemRouter.openDynamicSecondSetting(hostActivity, dynamicType);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDataChanged(String from, String time) {

    }

    @Override
    public void showBanners() {
        List<String> images = new ArrayList<>();
        // When there are no banners, the banner is still started, with an empty image list.
        if (presenter.getBannerItem().getBanners() != null) {
            for (BannerBean bean : presenter.getBannerItem().getBanners()) {
                images.add(bean.image);
            }
        }
        banner.setImages(images);
        banner.start();
    }


    @Override
    public void reloadAdapter() {
        adapter.reload();
    }

    @Override
    public void onDataReloaded() {
        adapter.reload();
    }

    @Override
    public void onLoadError() {
    }

    @Override
    public void updateList() {
        // The friend flag is on only for the "dongtai" and "guanzhu" tabs.
        if (!presenter.getTab().equals("dongtai")
                && !presenter.getTab().equals("guanzhu")) {
            adapter.setFriendFlag(false);
        } else {
            adapter.setFriendFlag(true);
        }
        // The only place load-more is turned back on, and only when the presenter reports more
        // data.
        loadMoreAdapter.setLoadMoreEnabled(presenter.hasMore());
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        adapter.reload();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshByAreaStateChanged(AreaStateChangeEvent event) {
        presenter.updateAreaCode();
        // After an area change the list scrolls to the tab row and the current tab is reloaded
        // with the new area code.
        ViewUtils.smoothScrollTo(layoutManager, smoothScroller, adapter.getTabIndex());

        presenter.loadCurrentTab();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshByDynamicColumnChanged(DynamicColumnChangeEvent event) {
        presenter.loadSelectedLabels();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshByRouter(RouterHostEvent event) {
        // The current label list, when present, is cleared in place before partner data is
        // reloaded and the list refreshed.
        if (presenter.getLabelItem().getLabel() != null && presenter.getLabelItem().getLabel().result != null) {
            presenter.getLabelItem().getLabel().result.clear();
        }
        presenter.loadPartner();
        refreshData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getPageListComment(FriendListBean.CommentListBean event) {
        presenter.addComment(event);
        // The row to update is dataPositon plus the item count minus one; with 6 items and
        // dataPositon 2 that is 7.
        adapter.notifyItemChanged((event.dataPositon + presenter.getItems().size() - 1));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshtoTop(RefreshToTopEvent event) {
        // Only index 0 is handled here. The spinner is shown at once, and the refresh runs after a
        // DEFAULT_MAX ms delay, once the scroll to the tab row has had time to run.
        if (event != null && event.getIndex() == 0) {
            refreshLayout.setRefreshing(true);
            ViewUtils.smoothScrollTo(layoutManager, smoothScroller, adapter.getTabIndex());
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshData();
                }
            }, HomePresenter3.DEFAULT_MAX);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshBeauty(VillagePlaceholder event) {
        // Unlike refreshtoTop, the refresh starts at once, with no delay after the scroll.
        refreshLayout.setRefreshing(true);
        ViewUtils.smoothScrollTo(layoutManager, smoothScroller, adapter.getTabIndex());
        refreshData();
    }

    @Override
    public void onLabelsLoaded() {
        refreshTabs();
        adapter.refreshTabLabels();
        adapter.reload();
    }

    private void refreshTabs() {
        // Without label data the existing tabs are kept.
        if (presenter.getLabelItem().getLabel() == null || presenter.getLabelItem().getLabel().result == null) {
            return;
        }
        // Tabs are rebuilt from scratch in label order, then their widths are adjusted.
        tabLayout.removeAllTabs();
        for (ZiDian.ResultBean labelBean : presenter.getLabelItem().getLabel().result) {
            TabLayout.Tab tab = tabLayout.newTab();
            tabLayout.addTab(tab.setText(labelBean.name));
        }
        ViewUtils.adjustTabWidth(tabLayout);
    }

    @Override
    public void notifyDataChanged() {
        adapter.notifyDataSetChanged();
    }

    public void initPresenter() {
        presenter = new HomePresenter2(this);
        // dynamicType has already been read from the arguments, so each feed type gets its own
        // cache key.
        presenter.setCacheKey(dynamicType);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; until then, events keep reaching this fragment
        // even while its view is detached.
        EventBusUtils.unregister(this);
    }

    public boolean isAtTop() {
        return atTop;
    }

}
