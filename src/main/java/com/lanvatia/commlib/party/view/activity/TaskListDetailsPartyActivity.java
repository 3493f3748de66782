/*
 * Shows one paged list of the signed-in user's task records, filtered by a status passed in the
 * launching intent. onCreate reads the title and status, builds the adapter over the shared
 * taskList, wires the pull-to-refresh layout and then starts a refresh. The refresh listener
 * resets or advances page and calls loadData, whose callback clears the list for page 1 and
 * appends for later pages. A PartyTaskApplyEvent from the event bus starts a new refresh, so
 * registering in onCreate is paired with unregistering in onDestroy.
 */
package com.lanvatia.commlib.party.view.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.party.api.PartyApi;
import com.lanvatia.commlib.party.model.PartyTaskBean;
import com.lanvatia.commlib.party.model.eventbean.PartyTaskApplyEvent;
import com.lanvatia.commlib.party.view.adapter.PartyTaskAdapter;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.NFRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * @desc 任务明细列表
 */

public class TaskListDetailsPartyActivity extends BaseActivity {
    private String itemName;//模块名称
    private int itemStatus;//状态

    private ListView listView;
    private NFRefreshLayout refreshLayout;
    private List<PartyTaskBean.TaskListBean> taskList;
    private PartyTaskAdapter adapter;

    /**
     * Pages are counted from 1; totalPage starts at 1 so a load-more before any response only
     * shows the no-more-data toast.
     */
    private Integer page = 1;
    private Integer pageSize = 10;
    private Integer totalPage = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        EventBusUtils.register(this);
        setContentView(R.layout.act_taskpartylist);
        itemName = getIntent().getStringExtra("itemName");
        // The status is read under the key "itemStatu" and defaults to 1 when the extra is absent;
        // the same value goes to the adapter and, as a string, to the request.
        itemStatus = getIntent().getIntExtra("itemStatu", 1);//默认为未完成
        // Order matters: initAdapter uses the listView found in initView, and startRefresh needs
        // the refreshLayout assigned in initRefreshLayout.
        initView();
        initAdapter();
        initRefreshLayout();
        refreshLayout.startRefresh();
    }

    @Subscribe
    public void newGetData(PartyTaskApplyEvent event) {
        if (event != null) {
            refreshLayout.startRefresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    private void initRefreshLayout() {
        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                page = 1;
                loadData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // With totalPage 3, page 2 advances to 3 and loads; page 3 stops and closes the
                // footer without a request.
                if (page >= totalPage) {
                    ToastUtils.show("没有更多数据了");
                    TaskListDetailsPartyActivity.this.refreshLayout.finishLoadmore();
                } else {
                    page++;
                    loadData();
                }
            }
        });
    }

    private void initAdapter() {
        taskList = new ArrayList<>(5);
        adapter = new PartyTaskAdapter(activity, taskList, itemStatus);
        listView.setAdapter(adapter);
    }


    private void initView() {
        setupHeaderWithTitle(R.id.head_view, itemName);
        listView = findViewById(R.id.list_view);
    }


    public void loadData() {
        PartyApi.listTaskRecords(UserSession.getUserId(), itemStatus+"", page, pageSize, new CachedStringCallback() {
            @Override
            public void onResponse(int errno, JSONObject response, String errmsg, int tag) {
                // A page of 1 marks a refresh response, so old rows are cleared before new ones
                // arrive; this happens even when the request fails, leaving the list empty.
                if (page == 1) {
                    refreshLayout.finishRefreshing();
                    taskList.clear();
                    adapter.notifyDataSetChanged();
                } else {
                    refreshLayout.finishLoadmore();
                }
                if (errno == 0 && response != null) {
                    if (response.containsKey("list")) {
                        // totalPage changes only when the response carries a "list" key; otherwise
                        // the last known value keeps limiting load-more.
                        totalPage = response.getInteger("totalpage");
                        List<PartyTaskBean.TaskListBean> tmpDetailBean = JSONArray.parseArray(response.getString("list"), PartyTaskBean.TaskListBean.class);
                        // A null parse result is skipped so addAll is never called with null.
                        if (tmpDetailBean != null)
                            taskList.addAll(tmpDetailBean);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }
}
