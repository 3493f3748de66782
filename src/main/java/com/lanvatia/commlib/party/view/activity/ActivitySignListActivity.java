/*
 * Shows a paged list of sign-in records for one activity and lets the user switch each record
 * between signed ("1") and not signed ("0"). onCreate picks a sign type from the intent's "type"
 * extra, sets up views, adapter and refresh layout, then loads page 1. Pull-to-refresh reloads
 * page 1, and load-more appends the next page until totalPage is reached. A toggle goes through
 * updateSignStatus, which changes the record in place and updates the local counts and summary
 * line without reloading the list. If any toggle succeeded, onDestroy sends message 10027 and
 * posts a RefreshEvent.
 */
package com.lanvatia.commlib.party.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.knowall.model.event.RefreshEvent;
import com.lanvatia.commlib.party.model.SignRecord;
import com.lanvatia.commlib.party.view.adapter.RvSignListAdapter;
import com.lanvatia.commlib.zone.api.ZoneApi;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.event.MessageDispatcher;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.MessageDialog;
import com.lanvatia.nflib.widget.NFRefreshLayout;
import com.lanvatia.nflib.widget.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 签到列表
 */

public class ActivitySignListActivity extends BaseActivity implements View.OnClickListener {

    private HeaderView header;
    private RecyclerView recyclerView;
    private String activityId;
    private String index;
    /**
     * Last page requested; the list and refresh listeners both read and move it, and pageSize 20
     * is sent with every request.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * Taken from each successful response's "totalpage"; load-more and the load-more switch both
     * compare against it.
     */
    private int totalPage = 1;
    private RvSignListAdapter adapter;
    private TextView countText;
    Activity activity;
    private NFRefreshLayout refreshLayout;
    List<SignRecord> records;
    private String signType;
    /**
     * Set only after a successful toggle and read only in onDestroy.
     */
    private boolean signChanged = false;
    private int signedCount = -1;//有多少人已经签到
    /**
     * Stays -1 until the first successful load, which alone sets it; later pages never overwrite
     * it.
     */
    private int totalCount = -1;//一共多少人

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;


        setContentView(R.layout.act_sign_list);
        // Any type other than "xiehui", including a missing extra, uses the second sign type; the
        // value goes with every list request.
        if ("xiehui".equals(getIntent().getStringExtra("type"))) {
            signType = "zhiyuanzhezhijia";
        } else {
            signType = "zhutihuodong";
        }
        // initViews must run before initAdapter, because the adapter is built with recyclerView
        // and activityId, which initViews reads.
        initViews();
        initAdapter();
        initRefresh();
        loadSignList(page);
    }

    private void initAdapter() {
        records = new ArrayList<>();
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new RvSignListAdapter(activity, records, activityId);
        adapter.setListener(new RvSignListAdapter.SignActionListener() {
            @Override
            public void onSignClick(int position) {
                // The position indexes the same records list the adapter was built with, so the
                // record changed is the row that was tapped.
                SignRecord record = records.get(position);
                // A record with status "0" is signed at once; any other status asks for
                // confirmation before it is set back to "0".
                if ("0".equals(record.status)) {
                    updateSignStatus(record, position, "1");
                } else {
                    MessageDialog dialog = new MessageDialog(activity, MessageDialog.STYLE_NF1);
                    dialog.setTitle("");
                    dialog.setMessage("要将该用户改成未签到状态吗？");
                    dialog.setYesButton("确定", new MessageDialog.YesClickListener() {
                        @Override
                        public void onYesClick() {
                            updateSignStatus(record, position, "0");
                        }
                    });
                    dialog.setNoButton("取消", new MessageDialog.NoClickListener() {
                        @Override
                        public void onNoClick() {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void initViews() {
        activityId = getIntent().getStringExtra("id");
        index = getIntent().getStringExtra("index");
        signedCount = getIntent().getIntExtra("signNum", -1);
        header = (HeaderView) findViewById(R.id.head_view);
        header.setTitle("签到表");
        header.setLeftIcon(R.mipmap.title_back);
        header.setAllClickListeners(this);

        recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        refreshLayout = (NFRefreshLayout) findViewById(R.id.refresh_layout);
        countText = (TextView) findViewById(R.id.tv_title);
    }

    /**
     * Sends the new status for one record. On code 0 it changes the record in place, moves
     * signedCount by one, redraws only that row and refreshes the summary. For example, with 5 of
     * 12 signed, signing one more shows "已有6人签到,6人未签到". On failure the server message is shown and
     * nothing local changes.
     */
    private void updateSignStatus(SignRecord record, int position, String status) {
        showLoadingDialog();
        ZoneApi.setSignStatus(record.id, status, new CachedStringCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int cached) {
                dismissLoadingDialog();
                if (code == 0) {
                    if ("1".equals(status)) {
                        record.status = "1";
                        signedCount++;
                    } else {
                        record.status = "0";
                        signedCount--;
                    }
                    signChanged = true;
                    adapter.notifyItemChanged(position);
                    refreshCountText();
                } else {
                    ToastUtils.show(msg);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.txt_header_left) {
            finish();
        }
    }

    /**
     * Requests one page with an empty second filter argument. On success it updates totalPage,
     * turns load-more off once pageNo reaches totalPage, and appends the parsed "list" array to
     * records.
     */
    public void loadSignList(int pageNo) {
        showLoadingDialog();
        ZoneApi.listSignRecords(activityId, "", String.valueOf(pageNo), String.valueOf(pageSize), signType, new CachedStringCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int cached) {
                dismissLoadingDialog();
                if (code == 0) {
                    totalPage = data.getIntValue("totalpage");
                    // The total is fixed from the first response, so later toggles only shift
                    // signedCount against it.
                    if (totalCount == -1) {
                        totalCount = data.getIntValue("total");
                    }
                    if (pageNo >= totalPage) {
                        refreshLayout.setEnableLoadmore(false);
                    }
                    // Page 1 replaces the list; any later page is appended.
                    if (pageNo == 1) {
                        records.clear();
                    }
                    List<SignRecord> objectList = JSONArray.parseArray(data.getString("list"), SignRecord.class);
                    records.addAll(objectList);
                    adapter.notifyDataSetChanged();
                    refreshCountText();
                } else {
                    ToastUtils.show(msg);
                }
            }
        });
    }

    /**
     * Unsigned count is derived from the two counters; for example, total 30 and signed 12 give
     * 18.
     */
    private void refreshCountText() {
        int count = signedCount;
        int leftCount = totalCount - signedCount;
        countText.setText("已有" + count + "人签到," + leftCount + "人未签到");
    }

    private void initRefresh() {
        refreshLayout = (NFRefreshLayout) findViewById(R.id.refresh_layout);
        ProgressLayout headerView = new ProgressLayout(activity);
        headerView.setColorSchemeResources(R.color.nf_orange);
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // The pull indicator closes at once; the loading dialog from loadSignList shows
                // progress instead.
                refreshLayout.finishRefreshing();
                page = 1;
                loadSignList(page);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // The page is advanced first and rolled back if it passes totalPage. For example,
                // page 2 with totalPage 2 becomes 3, goes back to 2, and the toast is shown with
                // no request.
                int tempPage = page;
                refreshLayout.finishLoadmore();
                page++;
                if (page > totalPage) {
                    page = tempPage;
                    ToastUtils.show("没有更多数据了哦");
                } else {
                    loadSignList(page);
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only sent when at least one status change succeeded during this screen's life.
        if (signChanged) {
            MessageDispatcher.getInstance().send(10027);
            EventBusUtils.post(new RefreshEvent());
        }
    }
}
