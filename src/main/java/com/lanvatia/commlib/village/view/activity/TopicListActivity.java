/*
 * Paged topic list driven by TopicListPresenter, which owns the topics and the paging state.
 * Pull-to-refresh resets paging and loads the first page again, and load-more fetches the next
 * page. The presenter reports each result through showCount, which ends the loading indicators and
 * updates the empty view. Adapter position 0 is a row above the topics; the scope dialog, tab
 * changes and a TopicListRefreshEvent on EventBus all lead to a list refresh.
 */
package com.lanvatia.commlib.village.view.activity;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.kcode.bottomlib.BottomDialog;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.eventbean.TopicListRefreshEvent;
import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.commlib.village.contract.CountContract;
import com.lanvatia.commlib.village.presenter.TopicListPresenter;
import com.lanvatia.commlib.village.view.adapter.TopicListAdapter;
import com.lanvatia.commlib.village.view.adapter.TopicMenuDelegate;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.common.baseadapter.MultiItemTypeAdapter;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.NFRcyclerView;
import com.lanvatia.nflib.widget.nfempty.NFEmptyView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TopicListActivity extends BaseActivity implements CountContract.View2, TopicMenuDelegate.TabChangeListener {

    private NFRcyclerView recyclerView;

    private TopicListAdapter adapter;

    NFEmptyView emptyView;

    private TopicListPresenter presenter;

    /**
     * Dialog labels. The chosen index decides how much of the user's area id is sent, and the
     * label itself is passed to the presenter as the title.
     */
    private String[] timeOptions = {"本村(社区)", "本乡镇(街道)", "本县(区)", "本市(本州)"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_topic_list);
        // The presenter must exist before initViews, which builds the adapter from
        // presenter.getTopics(). The first page is requested only after the views exist, because
        // showCount touches them.
        initPresenter();
        initViews();
        presenter.loadNextPage();
    }


    private void initViews() {
        // Paired with the unregister call in onDestroy.
        EventBusUtils.register(this);

        HeaderView headerView = findViewById(R.id.head_view);
        headerView.setTitle("全部话题");
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setHeaderClickListener(this);

        emptyView = findViewById(R.id.nfempty);
        emptyView.setEmptyOnclickListner(new NFEmptyView.OnEmptyClickListener() {
            @Override
            public void onEmptyClick(int state) {
                // State 2 calls RouteNavigator.openPutBeauty; any other state retries by
                // refreshing the list.
                if (state == 2) {
                    RouteNavigator.openPutBeauty(activity, "");
                } else {
                    recyclerView.refresh();
                }
            }
        });

        recyclerView = findViewById(R.id.topic_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));

        adapter = new TopicListAdapter(this, presenter.getTopics());
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick2(View view, RecyclerView.ViewHolder holder, int position) {
                // Position 0 is not a topic, so taps there are ignored, and other positions map to
                // position - 1; for example, tapping position 3 opens the topic at index 2.
                if (position == 0)
                    return;
                ItemRouter.openTopicDetail(TopicListActivity.this, presenter.getTopics().get(position - 1).id);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        adapter.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimeDialog();
            }
        });
        // Tab changes get their own listener, separate from the row click listener.
        adapter.setTabChangeListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Paging is reset first, so the following load fetches the first page again.
                presenter.resetPaging();
                presenter.loadNextPage();
            }

            @Override
            public void onLoadMore() {
                presenter.loadNextPage();
            }
        });
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
    }

    private void showTimeDialog() {
        BottomDialog dialog = BottomDialog.newInstance("请选择", timeOptions);
        dialog.show(getSupportFragmentManager(), "dialog");
        dialog.setListener(new BottomDialog.OnClickListener() {
            @Override
            public void click(int position) {
                // Index 0 keeps the full area id, while 1, 2 and 3 pass it to truncateRegionCode
                // with 4, 3 and 2. This initial value is kept for any other index.
                String regionCode = UserSession.getAreaId();
                if (position == 0) {
                    regionCode = UserSession.getAreaId();
                } else if (position == 1) {
                    regionCode = CommonUtils.truncateRegionCode(UserSession.getAreaId(), 4);
                } else if (position == 2) {
                    regionCode = CommonUtils.truncateRegionCode(UserSession.getAreaId(), 3);
                } else if (position == 3) {
                    regionCode = CommonUtils.truncateRegionCode(UserSession.getAreaId(), 2);
                }
                presenter.updateTitleAndArea(timeOptions[position], regionCode);
                // The presenter receives the new label and area first, so the refresh loads with
                // them.
                recyclerView.refresh();
            }
        });
    }

    public void initPresenter() {
        presenter = new TopicListPresenter(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    /**
     * MAIN thread mode runs the refresh on the UI thread, whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refesh(TopicListRefreshEvent event) {
        recyclerView.refresh();
    }


    @Override
    public void showCount(int state) {
        // Both indicators are ended because showCount answers refresh and load-more alike;
        // setNoMore then follows presenter.isHasMore().
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
        recyclerView.setNoMore(!presenter.isHasMore());
        adapter.notifyDataSetChanged();
        // An item count of 1 or less means only the row at position 0 is left, so the add-state
        // empty view is shown. On failure only the empty view's state changes, and its visibility
        // stays as the last success left it.
        if (state == 0) {
            if (adapter.getItemCount() <= 1) {
                emptyView.setState(NFEmptyView.STATE_ADD);
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        } else {
            emptyView.setState(NFEmptyView.STATE_ERROR);
        }
    }

    @Override
    public void onTabChanged(int index) {
        // The tab index is passed on as the query mode, and then the list reloads.
        presenter.setQueryMode(index);
        recyclerView.refresh();
    }
}
