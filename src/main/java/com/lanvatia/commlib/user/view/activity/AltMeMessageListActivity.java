/*
 * Shows a paged list of messages whose type comes from the "butype" intent extra, 20 per page.
 * onCreate opens a loading dialog and fetches page 1; pull-to-refresh resets to page 1 and
 * load-more asks for the next page. Every response ends the matching refresh or load-more state,
 * replaces the list on page 1 and appends otherwise. For types "gf" and "atme" messages without an
 * infoid are dropped. The adapter is created on the first response and only notified afterwards.
 */
package com.lanvatia.commlib.user.view.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.user.api.UserApi;
import com.lanvatia.commlib.user.model.MessageCenterDetailInfo;
import com.lanvatia.commlib.user.view.adapter.AltmeMessageListAdapter;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.LoadingDialog2;
import com.lanvatia.nflib.widget.NFRcyclerView;
import com.lanvatia.nflib.widget.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * @我的 消息列表
 */

public class AltMeMessageListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Shared with the adapter, so it is cleared and refilled in place rather than replaced.
     */
    private List<MessageCenterDetailInfo.ListBean> messages = new ArrayList<>();
    private AltmeMessageListAdapter adapter;
    private NFRcyclerView recyclerView;
    private HeaderView headerView;
    /**
     * One-based page number; load-more raises it before the request, and the callback uses it to
     * tell a refresh from a load-more.
     */
    private int pageNum = 1;
    /**
     * Kept as text because it is passed to loadUserPagedItems as a string, like the page number.
     */
    private String pageSize = "20";
    private String messageType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_friend_message_list);
        // Must exist before showLoading, which shows it and starts the first request.
        loadingDialog = new LoadingDialog2(activity);
        initViews();
        showLoading();
    }


    /**
     * 显示加载
     */
    private void showLoading() {
        loadingDialog.show();
        requestMessages();
    }

    private void initViews() {
        headerView = findViewById(R.id.header);
        headerView.setTitle("@我的");
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setAllClickListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.txt_header_left) {
                    finish();
                }
            }
        });
        recyclerView = findViewById(R.id.recyclerview);
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Read before any request is made, since the first request starts only after initViews
        // returns.
        messageType = getIntent().getStringExtra("butype");
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes the callback clear the old list before adding the new page.
                pageNum = 1;
                requestMessages();
            }

            @Override
            public void onLoadMore() {
                pageNum++;
                requestMessages();
            }
        });
    }

    private void requestMessages() {
        UserApi.loadUserPagedItems(0, messageType, UserSession.getUserId(), pageNum + "", pageSize, new CachedStringCallback() {
            @Override
            public void onResponse(int code, JSONObject result, String msg, int count) {
                loadingDialog.dismiss();
                // Only the indicator that was started is stopped: refresh for page 1, load-more
                // for later pages.
                if (pageNum == 1) {
                    recyclerView.refreshComplete();
                } else {
                    recyclerView.loadMoreComplete();
                }
                if (code == 0) {
                    if (pageNum == 1) {
                        // Clearing only on page 1 lets later pages append to what is already
                        // shown.
                        messages.clear();
                    }
                    MessageCenterDetailInfo ai = result.toJavaObject(MessageCenterDetailInfo.class);
                    if (ai.list != null && ai.list.size() != 0) {
                        if ("gf".equals(messageType) || "atme".equals(messageType)) { // 去掉infoid为空的消息
                            for (MessageCenterDetailInfo.ListBean listBean : ai.list) {
                                if (!CommonUtils.isEmptyValue(listBean.infoid)) {
                                    messages.add(listBean);
                                }
                            }
                        } else {
                            messages.addAll(ai.list);
                        }
                    }
                    // No-more is set only when more than five messages are shown and the last page
                    // is reached: 6 messages with pageNum 1 and totalpage 1 set it, 4 messages
                    // never do.
                    if (messages.size() > 5 && pageNum >= ai.totalpage) {
                        recyclerView.setNoMore(true);
                    }
                } else {
                    ToastUtils2.show(msg);
                }
                // The adapter is attached on the first response even when code is not 0, so the
                // list view always gets its adapter.
                if (adapter == null) {
                    adapter = new AltmeMessageListAdapter(activity, messages);
                    recyclerView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }
}
