/*
 * Shows a question feed in a RecyclerView with label tabs, pull-to-refresh, a load-more footer and
 * a popup menu of shortcuts to other question screens. QuestionListPresenter is built with this
 * fragment as its callback target and holds the items and label data. Its callbacks (onListLoaded,
 * onListChanged, onLabelsLoaded, onDataChanged) push that state to the adapter, footer, tabs and
 * refresh spinner. Views are built once per instance and reused across onCreateView calls. The
 * fragment stays on the event bus from onCreate to onDestroy, where it answers refresh-to-top
 * requests and message-dot updates.
 */
package com.lanvatia.nw.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.github.nukc.LoadMoreWrapper.LoadMoreAdapter;
import com.lanvatia.commlib.common.model.eventbean.MessageDotEvent;
import com.lanvatia.commlib.common.model.eventbean.RefreshToTopEvent;
import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.commlib.common.view.adapter.viewholder.OnActionListener;
import com.lanvatia.commlib.common.view.adapter.viewholder.OnItemChosenListener;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.callback.ResultCallback;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ViewUtils;
import com.lanvatia.nflib.utils.popupmenu.MenuItem;
import com.lanvatia.nflib.utils.popupmenu.PopupMenu;
import com.lanvatia.nflib.widget.WrapContentLinearLayoutManager;
import com.lanvatia.nw.R;
import com.lanvatia.nw.home.HomePresenter3;
import com.lanvatia.nw.home.QuestionListPresenter;
import com.lanvatia.nw.view.activity.MainActivity;
import com.lanvatia.nw.view.adapter.QuestionAdapter;
import com.lanvatia.nw.view.contract.ProfileContract;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述:问答Fragment
 */

public class QuestionFragment extends BaseFragment implements ProfileContract.Presenter {
    private View rootView;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private QuestionListPresenter presenter;
    private QuestionAdapter adapter;
    private ImageView menuImage;
    private TabLayout tabLayout;
    private LinearLayoutManager layoutManager;
    /**
     * Snaps the target item to the top of the list; refreshtoTop uses it.
     */
    private RecyclerView.SmoothScroller smoothScroller;
    private String title;//标题栏
    /**
     * Set only when the host is MainActivity. It is told, as the list scrolls, whether the pinned
     * tab bar is showing.
     */
    private ResultCallback fragmentListener;
    /**
     * Wraps adapter to add the footer. Load-more stays off until onListLoaded finds
     * presenter.hasMore() true.
     */
    private com.github.nukc.LoadMoreWrapper.LoadMoreAdapter loadMoreAdapter;
    private PopupMenu popupMenu;
    /**
     * Filled once, the first time showMenu builds popupMenu. The order of its entries is the index
     * the click listener switches on.
     */
    private List<MenuItem> menuItems = new ArrayList();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events can arrive before onCreateView
        // has built the views; refreshmeassage checks for a null adapter for that reason.
        EventBusUtils.register(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a MainActivity host is cast to ResultCallback. Any other host leaves
        // fragmentListener null, and the scroll listener then skips its callback.
        if (context instanceof MainActivity) {
            this.setFragmentListener((ResultCallback) context);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation, presenter and view setup happen only on the first call; later calls return
        // the same view with its state. The presenter must exist before initViews, which builds
        // the adapter from presenter.getItems().
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_question, container, false);
            initPresenter();
            initViews(rootView);
        }
        //缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    public void setFragmentListener(ResultCallback fragmentListener) {
        this.fragmentListener = fragmentListener;
    }

    public void initPresenter() {
        presenter = new QuestionListPresenter(this);
    }

    private void initViews(View rootView) {
        smoothScroller = new LinearSmoothScroller(hostActivity) {
            @Override
            protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };
        tabLayout = (TabLayout) rootView.findViewById(R.id.tab_layout);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        View searchView = rootView.findViewById(R.id.search_rl);
        searchView.setOnClickListener(this);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        layoutManager = new WrapContentLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is given presenter.getItems() once. After that it is only notified and never
        // handed a new list, so presenter changes show through that list.
        adapter = new QuestionAdapter(getContext(), presenter.getItems());
        adapter.setTabKey("atme");
        // Runs when a label is chosen inside the list. A label with an empty name sorts by
        // "praisenum", and any other label clears the order. Load-more is switched off here until
        // onListLoaded decides again from hasMore().
        adapter.setTabSelectListener(new OnItemChosenListener() {
            @Override
            public void onItemChosen(String mark, int position) {
                loadMoreAdapter.setLoadMoreEnabled(false);
                // The tab position doubles as an index into the label list. This holds because
                // updateTabs adds one tab per label in the same order.
                if (presenter.getQuestionData().getLabels().result.get(position).name.equals("")) {
                    presenter.setOrder("praisenum");
                } else {
                    presenter.setOrder("");
                }
                presenter.clearItems();
                presenter.setLabel(mark);
                presenter.loadItems();
                // Keeps the pinned TabLayout on the same label as the one chosen inside the list.
                tabLayout.getTabAt(position).select();
                adapter.notifyDataSetChanged();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        presenter.loadItems();
                    }
                }, HomePresenter3.DEFAULT_MAX);
            }
        });
        // Clears the shown list before reloading, so the adapter draws it empty until the
        // presenter reports new items.
        adapter.setRefreshListener(new OnActionListener() {
            @Override
            public void onAction() {
                presenter.clearItems();
                adapter.notifyDataSetChanged();
                presenter.loadItems();
            }
        });
        // The adapter also listens to the pinned tabs, so picking a tab there reaches the same
        // adapter as a choice inside the list.
        tabLayout.addOnTabSelectedListener(adapter);
        recyclerView.setAdapter(adapter);
        // The wrapper attaches itself to recyclerView, so it has to be built after setAdapter. Its
        // listener asks the presenter for the next page.
        loadMoreAdapter = com.github.nukc.LoadMoreWrapper.LoadMoreWrapper.with(adapter).setFooterView(R.layout.view_footer_load_more).setShowNoMoreEnabled(true)
                .setListener(new LoadMoreAdapter.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(LoadMoreAdapter.Enabled enabled) {
                        presenter.loadMore();
                    }
                })
                .into(recyclerView);
        // Off until the first load finishes; onListLoaded turns it on only while
        // presenter.hasMore() is true.
        loadMoreAdapter.setLoadMoreEnabled(false);
        // Shows the pinned tab bar once the first visible row is position 2 or later, and hides it
        // above that. First visible 1 gives GONE and onResult(false, 3); first visible 2 gives
        // VISIBLE and onResult(true, 3). This runs on every scroll callback, so the host is told
        // repeatedly, not only when the state changes.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (layoutManager.findFirstVisibleItemPosition() >= 2) {
                    tabLayout.setVisibility(View.VISIBLE);
                    if (fragmentListener != null) {
                        fragmentListener.onResult(true, 3);
                    }
                } else {
                    tabLayout.setVisibility(View.GONE);
                    if (fragmentListener != null) {
                        fragmentListener.onResult(false, 3);
                    }
                }
            }
        });
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        menuImage = (ImageView) rootView.findViewById(R.id.menu_img);
        menuImage.setOnClickListener(this);
        // The first load runs last, after refreshLayout, loadMoreAdapter and the tabs exist,
        // because the presenter's callbacks touch all of them.
        refreshData();
    }

    /**
     * Pull-to-refresh, the initial load and refreshtoTop all go through here.
     */
    public void refreshData() {
        presenter.refresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_rl://搜索
                ItemRouter.openQuestionSearch(hostActivity);
                break;
            case R.id.menu_img:
                showMenu();
                break;
            default:
                break;
        }
    }

    private void showMenu() {
        // The menu is built lazily on the first tap and then reused. The null check also keeps
        // menuItems from being filled twice.
        if (popupMenu == null) {
            MenuItem menuItem1 = new MenuItem(R.mipmap.ic_all_answers, "", 0x00ffffff);
            menuItems.add(menuItem1);
            MenuItem menuItem2 = new MenuItem(R.mipmap.ic_all_questions, "", 0x00ffffff);
            menuItems.add(menuItem2);
            MenuItem menuItem3 = new MenuItem(R.mipmap.ic_my_answers, "", 0x00ffffff);
            menuItems.add(menuItem3);
            MenuItem menuItem4 = new MenuItem(R.mipmap.ic_my_questions, "", 0x00ffffff);
            menuItems.add(menuItem4);
            MenuItem menuItem5 = new MenuItem(R.mipmap.ic_hot, "", 0x00ffffff);
            menuItems.add(menuItem5);
            popupMenu = new PopupMenu(hostActivity, menuItems, 1);
            popupMenu.setItemClickListener(new PopupMenu.ItemClickListener() {
                @Override
                public void onItemSelected(int i, String title) {
                    // i is the position of the tapped entry in menuItems, in the order the icons
                    // were added above. Any other value does nothing.
                    switch (i) {
                        case 0:
                            ItemRouter.openAnswerRankByClassify(hostActivity, "", "");
                            break;
                        case 1:
                            ItemRouter.openQuestionRank(hostActivity);
                            break;
                        case 2:
                            ItemRouter.openMyQuestionDefault(hostActivity);
                            break;
                        case 3:
                            ItemRouter.openMyQuestion(hostActivity, 1);
                            break;
                        case 4:
                            ItemRouter.openHotQuestion(hostActivity);
                            break;
                    }
                }
            });
        }
        popupMenu.showAsDropDown(menuImage, 0, 0);
    }

    /**
     * Runs on the main thread and handles only events with index 3. It shows the spinner, then
     * asks ViewUtils.smoothScrollTo for position 2 with the snap-to-start scroller. refreshData is
     * posted after a delay, so the reload follows the scroll.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshtoTop(RefreshToTopEvent event) {
        if (event == null) {
            return;
        }
        if (event.getIndex() == 3) {
            refreshLayout.setRefreshing(true);
            ViewUtils.smoothScrollTo(layoutManager, smoothScroller, 2);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshData();
                }
            }, QuestionListPresenter.PAGE_SIZE);

        }
    }

    /**
     * adapter is still null if this arrives before the first onCreateView, because registration
     * happens in onCreate.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshmeassage(MessageDotEvent event) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Called when a load ends, whether it came from pull-to-refresh or refreshtoTop. The footer's
     * load-more follows presenter.hasMore() and the refresh spinner stops.
     */
    @Override
    public void onListLoaded() {
        loadMoreAdapter.setLoadMoreEnabled(presenter.hasMore());
        refreshLayout.setRefreshing(false);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onListChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLabelsLoaded() {
        updateTabs();
        adapter.refreshTabLabels();
        adapter.notifyDataSetChanged();
    }

    /**
     * Does nothing while labels are null. Otherwise it drops all tabs and adds one per label in
     * list order, which keeps tab positions equal to the label indexes used by the tab-chosen
     * listener.
     */
    private void updateTabs() {
        if (presenter.getQuestionData().getLabels() == null) {
            return;
        }
        tabLayout.removeAllTabs();
        for (ZiDian.ResultBean zidian : presenter.getQuestionData().getLabels().result) {
            tabLayout.addTab(tabLayout.newTab().setText(zidian.name));
        }
        ViewUtils.adjustTabWidth(tabLayout);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate, so the bus no longer holds this fragment.
        EventBusUtils.unregister(this);
    }

    @Override
    public void onDataChanged() {
        adapter.notifyDataSetChanged();
    }
}
