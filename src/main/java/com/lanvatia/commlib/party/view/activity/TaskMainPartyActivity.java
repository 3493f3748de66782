/*
 * Task center screen showing five fixed status groups for the signed-in user, plus unfinished and
 * finished counters. onCreate builds five placeholder PartyTaskBean rows, gives each an empty
 * TaskStatuslists and calls loadData. The callback fills each row by its position with one status
 * array, a name, a status code and a total, then sums the totals to decide whether the empty
 * layout shows. Each counter becomes clickable only after a positive total arrives, and a click
 * opens the detail list through PartyNavigator with the matching status. A PartyTaskApplyEvent
 * from the event bus reloads everything.
 */
package com.lanvatia.commlib.party.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.party.api.PartyApi;
import com.lanvatia.commlib.party.navigation.PartyNavigator;
import com.lanvatia.commlib.party.model.PartyTaskBean;
import com.lanvatia.commlib.party.model.eventbean.PartyTaskApplyEvent;
import com.lanvatia.commlib.party.view.adapter.PartyTaskAdapter2;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ToastUtils2;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * @desc 任务中心
 */

public class TaskMainPartyActivity extends BaseActivity implements View.OnClickListener {
    PartyTaskAdapter2 adapter;
    List<PartyTaskBean> taskBeans;
    RelativeLayout unfinishedLayout;//未完成
    RelativeLayout finishedLayout;//已完成
    private TextView unfinishedText;//未完成个数
    private TextView finishedText;//已完成个数
    private ListView listView;
    private LinearLayout emptyLayout;//数据为空
    private TextView emptyText;
    /**
     * Reset to 0 on each successful load, then the sum of whichever of the five totals the
     * response carries.
     */
    int totalCount = 0;//总数


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        EventBusUtils.register(this);
        setContentView(R.layout.act_taskmain);
        initView();
        initAdapter();
        // Must follow initAdapter, which creates taskBeans, and precede loadData, whose callback
        // calls clear() on every TaskStatuslists.
        initTaskStatuses();
        loadData();
    }

    @Subscribe
    public void newGetData(PartyTaskApplyEvent event) {
        if (event != null) {
            loadData();
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.rl_nofinish) {
            // Status 1 is the code given to row 0 (unfinished) and 0 the code given to row 3
            // (finished), so the detail screen requests the same group the counter shows.
            PartyNavigator.navigate(activity, "未完成任务", 1);
        } else if (viewId == R.id.rl_finish) {
            PartyNavigator.navigate(activity, "完成任务", 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    private void initAdapter() {
        taskBeans = new ArrayList<>(5);
        // Exactly five rows, one per case of the switch in loadData; that loop runs over
        // taskBeans.size(), so a sixth row would get no case and stay blank.
        for (int i = 0; i < 5; i++) {
            taskBeans.add(new PartyTaskBean());
        }
        adapter = new PartyTaskAdapter2(activity, taskBeans);
        listView.setAdapter(adapter);
    }

    private void initTaskStatuses() {
        for (int i = 0; i < taskBeans.size(); i++) {
            taskBeans.get(i).TaskStatuslists = new ArrayList<>(3);
        }
    }

    private void initView() {
        setupHeaderWithTitle(R.id.head_view, "任务中心");
        unfinishedText = (TextView) findViewById(R.id.tv_unfinished);
        finishedText = (TextView) findViewById(R.id.tv_finished);
        unfinishedLayout = (RelativeLayout) findViewById(R.id.rl_nofinish);
        finishedLayout = (RelativeLayout) findViewById(R.id.rl_finish);
        listView = (ListView) findViewById(R.id.list_view);
        emptyText = (TextView) findViewById(R.id.empty_text);
        emptyText.setText("您当前没有任何任务。");
        emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
    }


    public void loadData() {
        // The dialog is dismissed as the first step of the callback, for both success and error
        // codes.
        showLoadingDialog();
        PartyApi.loadPartyCategory(UserSession.getUserId(), new CachedStringCallback() {
            @Override
            public void onResponse(int errno, JSONObject response, String errmsg, int tag) {
                dismissLoadingDialog();
                if (errno == 0) {
                    totalCount = 0;
                    // All five arrays are parsed before the loop; any may come back null when its
                    // key is missing, hence the null checks before addAll.
                    List<PartyTaskBean.TaskListBean> arr_beginList = JSONArray.parseArray(response.getString("status_begin"), PartyTaskBean.TaskListBean.class);
                    List<PartyTaskBean.TaskListBean> arr_refuseList = JSONArray.parseArray(response.getString("status_refuse"), PartyTaskBean.TaskListBean.class);
                    List<PartyTaskBean.TaskListBean> arr_waitList = JSONArray.parseArray(response.getString("status_wait"), PartyTaskBean.TaskListBean.class);
                    List<PartyTaskBean.TaskListBean> arr_finishList = JSONArray.parseArray(response.getString("status_finish"), PartyTaskBean.TaskListBean.class);
                    List<PartyTaskBean.TaskListBean> arr_endList = JSONArray.parseArray(response.getString("status_end"), PartyTaskBean.TaskListBean.class);
                    for (int i = 0; i < taskBeans.size(); i++) {
                        PartyTaskBean partyTaskBean = taskBeans.get(i);
                        // Clearing makes a reload replace the row's items instead of appending to
                        // the previous ones.
                        partyTaskBean.TaskStatuslists.clear();
                        // Row positions map to status codes out of order: 0 wait→1, 1 refuse→2, 2
                        // begin→4, 3 finish→0, 4 end→3.
                        switch (i) {
                            case 0:
                                if (arr_waitList != null)
                                    partyTaskBean.TaskStatuslists.addAll(arr_waitList);
                                partyTaskBean.name = "未完成任务";
                                partyTaskBean.status = 1;
                                // The count and counter text change only when the total key is
                                // present; otherwise the row keeps its earlier count, which is
                                // then left out of totalCount.
                                if (response.containsKey("status_wait_total")) {
                                    partyTaskBean.count = response.getInteger("status_wait_total");
                                    unfinishedText.setText(partyTaskBean.count + "");
                                    totalCount += partyTaskBean.count;
                                    // The click listener is attached only for a positive count and
                                    // nothing here removes it, so a later zero count leaves the
                                    // layout clickable.
                                    if (partyTaskBean.count > 0) {
                                        unfinishedLayout.setOnClickListener(TaskMainPartyActivity.this);
                                    }
                                }
                                break;
                            case 1:
                                if (arr_refuseList != null)
                                    partyTaskBean.TaskStatuslists.addAll(arr_refuseList);
                                partyTaskBean.name = "申请拒绝任务";
                                partyTaskBean.status = 2;
                                if (response.containsKey("status_refuse_total")) {
                                    partyTaskBean.count = response.getInteger("status_refuse_total");
                                    totalCount += partyTaskBean.count;
                                }
                                break;
                            case 2:
                                if (arr_beginList != null)
                                    partyTaskBean.TaskStatuslists.addAll(arr_beginList);
                                partyTaskBean.name = "已申请";
                                partyTaskBean.status = 4;
                                if (response.containsKey("status_begin_total")) {
                                    partyTaskBean.count = response.getInteger("status_begin_total");
                                    totalCount += partyTaskBean.count;
                                }
                                break;
                            case 3:
                                if (arr_finishList != null)
                                    partyTaskBean.TaskStatuslists.addAll(arr_finishList);
                                partyTaskBean.name = "已完成";
                                partyTaskBean.status = 0;
                                if (response.containsKey("status_finish_total")) {
                                    partyTaskBean.count = response.getInteger("status_finish_total");
                                    finishedText.setText(partyTaskBean.count + "");
                                    totalCount += partyTaskBean.count;
                                    if (partyTaskBean.count > 0) {
                                        finishedLayout.setOnClickListener(TaskMainPartyActivity.this);
                                    }
                                }
                                break;
                            case 4:
                                if (arr_endList != null)
                                    partyTaskBean.TaskStatuslists.addAll(arr_endList);
                                if (response.containsKey("status_end_total")) {
                                    partyTaskBean.count = response.getInteger("status_end_total");
                                    totalCount += partyTaskBean.count;
                                }
                                partyTaskBean.name = "已结束";
                                partyTaskBean.status = 3;
                                break;
                        }
                    }
                    if (adapter != null) {
                        // Example: wait total 2, finish total 3, others 0 gives totalCount 5, so
                        // the empty layout is hidden; all zeros show it.
                        if (totalCount == 0) {
                            emptyLayout.setVisibility(View.VISIBLE);
                        } else {
                            emptyLayout.setVisibility(View.GONE);
                        }
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // On a non-zero errno only the message is shown; rows, counters and totalCount
                    // keep their previous values.
                    ToastUtils2.show(errmsg);
                }
            }
        });
    }
}
