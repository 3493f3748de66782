/*
 * Shows one kind of user message, chosen by the "butype" extra, as a paged pull-to-refresh list.
 * pageIndex and messageList are shared between the LoadingListener and the response callback. A
 * refresh resets to page 1 and load more advances one page. Each response either replaces the list
 * (page 1) or extends it, then updates the adapter, the no-more state and the empty view. Requests
 * for "gf" go through MiscApi and all other types through UserApi, each asking for pageSize items.
 */
package com.lanvatia.commlib.user.view.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.user.api.UserApi;
import com.lanvatia.commlib.user.model.MessageCenterDetailInfo;
import com.lanvatia.commlib.user.view.adapter.MessageCenterListAdapter;
import com.lanvatia.nflib.api.MiscApi;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.LoadingDialog2;
import com.lanvatia.nflib.widget.NFRcyclerView;
import com.lanvatia.nflib.widget.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表
 */

public class MessageCenterListActivity extends BaseActivity implements View.OnClickListener {
    private HeaderView headerView;
    private NFRcyclerView recyclerView;
    private LinearLayout emptyLayout;
    private List<MessageCenterDetailInfo.ListBean> messageList = new ArrayList<>();
    private MessageCenterListAdapter adapter;
    /**
     * 1-based page number of the latest request; the callback reads it to tell a refresh from a
     * load-more.
     */
    private int pageIndex = 1;
    /**
     * Sent as text with each request.
     */
    private String pageSize = "20";
    private String messageType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_message_center_list);
        // loadingDialog must exist before showLoadingAndRefresh shows it and before any response
        // callback dismisses it.
        loadingDialog = new LoadingDialog2(activity);
        initViews();
        // setupHeaderTitle needs messageType, which initViews reads from the intent, so this order
        // matters; a missing "butype" extra leaves it null, and switching on a null String throws
        // NullPointerException.
        setupHeaderTitle();
        showLoadingAndRefresh();
    }

    private void showLoadingAndRefresh() {
        loadingDialog.show();
        requestMessageList();
    }

    private void initViews() {
        headerView = (HeaderView) findViewById(R.id.header);
        recyclerView = (NFRcyclerView) findViewById(R.id.recyclerview);
        emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
        emptyLayout.findViewById(R.id.btn_empty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry from the empty view asks the list to refresh, which goes through onRefresh
                // and starts again at page 1.
                recyclerView.refresh();
            }
        });

        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Replaces the first list before any adapter holds it; after this, the same list object is
        // shared with the adapter and only changed in place.
        messageList = new ArrayList<>();
        messageType = getIntent().getStringExtra("butype");

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                requestMessageList();
            }

            @Override
            public void onLoadMore() {
                pageIndex++;
                requestMessageList();
            }
        });
    }

    private void setupHeaderTitle() {
        switch (messageType) {
            case "sys":
                headerView.setTitle("系统通知");
                break;
            case "gf":
                headerView.setTitle("58农服官方");
                break;
            case "atme":
                headerView.setTitle("@我的");
                break;
            case "remark":
                headerView.setTitle("评论点赞");
                break;
            default:
                headerView.setTitle(getResources().getString(R.string.app_name));
        }
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setAllClickListeners(this);
    }

    private void requestMessageList() {
        // The empty view is hidden before each request and shown again only if this response fails
        // or leaves the list empty.
        if (emptyLayout.getVisibility() == View.VISIBLE) {
            emptyLayout.setVisibility(View.GONE);
        }
        CachedStringCallback callback = new CachedStringCallback() {
            @Override
            public void onResponse(int errno, com.alibaba.fastjson.JSONObject responseObj, String errmsg, int cnt) {
                loadingDialog.dismiss();
                // pageIndex still holds the page this request asked for, so 1 means a refresh or
                // the first load and any higher value a load-more.
                if (pageIndex == 1) {
                    recyclerView.refreshComplete();
                } else {
                    recyclerView.loadMoreComplete();
                }
                if (errno == 0) {// 请求成功
                    if (pageIndex == 1) {
                        // Clearing only on page 1 lets later pages append to what is already
                        // shown.
                        messageList.clear();
                    }
                    MessageCenterDetailInfo detailInfo = responseObj.toJavaObject(MessageCenterDetailInfo.class);
                    if (detailInfo.list != null && detailInfo.list.size() != 0) {
                        messageList.addAll(detailInfo.list);
                    }
                    // The no-more state is set only once the list holds more than 5 items.
                    // Example: page 1 returns 20 items with totalpage 1, so 20 > 5 and 1 >= 1 set
                    // it; page 1 with 3 items and totalpage 1 leaves it unset.
                    if (messageList.size() > 5) {
                        if (pageIndex >= detailInfo.totalpage) {
                            recyclerView.setNoMore(true);
                        }
                    }
                    if (messageList.size() == 0) {
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    // On error the empty view is shown even when earlier pages are still in
                    // messageList.
                    ToastUtils2.show(errmsg);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
                // The adapter is created on the first response, whatever its outcome, and wraps
                // messageList itself; later responses only notify it, which relies on the in-place
                // clear and addAll above.
                if (adapter == null) {
                    adapter = new MessageCenterListAdapter(activity, messageList);
                    recyclerView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        };
        // Both APIs receive the same arguments: 0, the message type, the session user id, the page
        // number as text and pageSize.
        if (messageType.equals("gf")) {
            MiscApi.loadUserItems(0, messageType, UserSession.getUserId(), pageIndex + "", pageSize, callback);
        } else {
            UserApi.loadUserPagedItems(0, messageType, UserSession.getUserId(), pageIndex + "", pageSize, callback);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.txt_header_left) {
            finish();
        }
    }
}
