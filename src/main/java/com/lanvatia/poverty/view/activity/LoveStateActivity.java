/*
 * Shows a paged list screen that LoveStatePresenter drives. The activity builds the header and a
 * pull-to-refresh recycler, and hands the presenter's model to LoveStateAdapter. It turns user
 * picks (range sheet, tab type, refresh, load more) and EventBus events into presenter calls.
 * Almost every reload runs presenter.reset() and then loadListByTab(). The presenter reports back
 * through the View2 callbacks stopRefresh, refreshView and loadComplete. The presenter must exist
 * before initRecycler, because the adapter is built from presenter.getModel().
 */
package com.lanvatia.poverty.view.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baoyz.actionsheet.ActionSheet;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvatia.commlib.knowall.model.event.BstDelEvent;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.SelectionListener;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.NFRcyclerView;
import com.lanvatia.nflib.widget.nfempty.NFEmptyView;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.contract.VillageContract;
import com.lanvatia.poverty.model.event.PutLoveStateEvent;
import com.lanvatia.poverty.presenter.LoveStatePresenter;
import com.lanvatia.poverty.view.adapter.LoveStateAdapter;

import org.greenrobot.eventbus.Subscribe;

@Route(path = "/poverty/lovestat")
public class LoveStateActivity extends BaseActivity implements VillageContract.View2 {
    private HeaderView headerView;
    private FrameLayout container;
    /**
     * Labels for the range action sheet. Their index order must match the index-to-level mapping
     * in onOtherButtonClick, and the label picked is written back into the tapped TextView.
     */
    private String[] tabTitles = {"本乡镇(街道)", "本县(区)", "本市(本州)"};
    private NFRcyclerView recyclerView;
    LoveStatePresenter presenter;
    LoveStateAdapter adapter;
    private LinearLayoutManager layoutManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_poormain);
        // Paired with the unregister in onDestroy, so the @Subscribe methods below receive events
        // only while the activity is alive.
        EventBusUtils.register(this);
        initViews();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Subscribe
    public void BstDelEvent(BstDelEvent delEvent) {
        presenter.reset();
        presenter.loadListByTab();
    }

    /**
     * 新增数据
     */
    @Subscribe
    public void PutLoveStateEvent(PutLoveStateEvent event) {
        // Reloads only when the event's type is non-empty and equals the tab type now in the
        // model. For example, an event of type "a" while tab "b" is shown is ignored.
        if (!CommonUtils.isEmptyValue(event.type) && presenter.getModel().getTabType().equals(event.type)) {
            presenter.reset();
            presenter.loadListByTab();
        }
    }

    private void initViews() {
        container = (FrameLayout) findViewById(R.id.fl_container);
        headerView = (HeaderView) findViewById(R.id.head_view);
        headerView.setLeftIcon(R.mipmap.title_back);
        // The title comes from the "title" intent extra, with a fixed default when that extra is
        // empty.
        String title = getIntent().getStringExtra("title");
        if (CommonUtils.isEmptyValue(title)) {
            headerView.setTitle("爱心驿站");
        } else {
            headerView.setTitle(title);
        }
        headerView.setAllClickListeners(this);
        // Must run before initRecycler, which reads presenter.getModel() to build the adapter.
        initPresenter();
        initRecycler();
    }

    private void initRecycler() {
        recyclerView = (NFRcyclerView) findViewById(R.id.rv_list);
        adapter = new LoveStateAdapter(this, presenter.getModel());
        adapter.setEmptyListener(new NFEmptyView.OnEmptyClickListener() {
            @Override
            public void onEmptyClick(int position) {
                // Tapping the empty view starts a recycler refresh, which ends up in the onRefresh
                // listener below.
                LoveStateActivity.this.recyclerView.refresh();
            }
        });
        adapter.setRangeListener(new SelectionListener() {
            @Override
            public void onSelect(int index) {
            }

            @Override
            public void onSelect(final TextView textView) {
                activity.setTheme(com.lanvatia.commlib.R.style.ActionSheetStyleiOS7_NF);
                ActionSheet.createBuilder(activity, getSupportFragmentManager())
                        .setCancelButtonTitle("取消").setOtherButtonTitles(tabTitles)
                        .setCancelableOnTouchOutside(true)
                        .setListener(new ActionSheet.ActionSheetListener() {
                            @Override
                            public void onDismiss(ActionSheet actionSheet, boolean isCancle) {

                            }

                            @Override
                            public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                                // Maps the sheet index to a level: 0 gives 4, 1 gives 3 and 2
                                // gives 2, and any other index leaves 0. The level is kept in the
                                // presenter's page value. Picking the level already stored returns
                                // early, so neither the label nor the list changes.
                                int level = 0;
                                if (index == 0) {//本乡镇
                                    level = 4;// 4
                                } else if (index == 1) {
                                    level = 3;//3
                                } else if (index == 2) {
                                    level = 2;
                                }
                                if (level == presenter.getPage()) {
                                    return;
                                }
                                // Stores the new level first, so the reload that follows uses it,
                                // and only then relabels the TextView and reloads from the start.
                                presenter.setPage(level);
                                textView.setText(tabTitles[index]);
                                presenter.reset();
                                presenter.loadListByTab();
                            }
                        }).show();
            }

            @Override
            public void onSelect(int index, String type) {
                // Picking the tab type already shown does nothing. Otherwise the model's tab type
                // is replaced before the reload, and later PutLoveStateEvent checks compare
                // against this new value.
                if (presenter.getModel().getTabType().equals(type)) {
                    return;
                }
                presenter.getModel().setTabType(type);
                presenter.reset();
                presenter.loadListByTab();
            }
        });

        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A full refresh resets paging and clears the no-more footer. It then repeats the
                // same three loads as the first start, in the same order.
                presenter.reset();
                recyclerView.setNoMore(false);
                presenter.checkGuanfangAccount(UserSession.getMobile());
                presenter.loadMenu();
                presenter.loadListByTab();
            }

            @Override
            public void onLoadMore() {
                // While the presenter reports more data, it advances its loaded count and fetches
                // the next chunk. Otherwise the footer switches to no-more and no request is made.
                if (presenter.hasMore()) {
                    presenter.increaseLoadedCount();
                    presenter.loadListByTab();
                } else {
                    recyclerView.setNoMore(true);
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                try {
                    // Despite the variable name, this reads the first visible position. Once that
                    // position is 3 or more, the container is shown and the adapter is told to
                    // show its menu in it; below 3 both are hidden. Exceptions are printed and
                    // swallowed inside the scroll callback.
                    int lastRVPosition = layoutManager.findFirstVisibleItemPosition();
                    if (lastRVPosition >= 3) {
                        container.setVisibility(View.VISIBLE);
                        adapter.toggleMenu(true, container);
                    } else {
                        container.setVisibility(View.GONE);
                        adapter.toggleMenu(false, container);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // First load at startup: the same sequence as onRefresh, without the reset.
        presenter.checkGuanfangAccount(UserSession.getMobile());
        presenter.loadMenu();
        presenter.loadListByTab();
    }

    @Override
    public void stopRefresh() {
        recyclerView.refreshComplete();
    }

    @Override
    public void refreshView() {
        // The null check covers a presenter callback that arrives before initRecycler has created
        // the adapter.
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    @Override
    public void loadComplete() {
        recyclerView.loadMoreComplete();
    }


    public void initPresenter() {
        // The presenter is given this activity as its View2, so its results come back through
        // stopRefresh, refreshView and loadComplete.
        presenter = new LoveStatePresenter(this);
    }
}
