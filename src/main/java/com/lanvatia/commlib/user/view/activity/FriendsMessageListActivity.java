/*
 * Shows a paged list of messages under the title 评论点赞 in a pull-to-refresh recycler view, loaded
 * from UserApi.loadPagedByKey 20 at a time. onCreate shows the loading dialog and requests page 1.
 * Pull-to-refresh resets to page 1, and load-more moves forward until totalPage is reached. Every
 * response goes into the shared messages list. The adapter is created once, on the first response,
 * around that same list, so later responses only change the list and notify the adapter. A
 * successful page 1 also calls markMessagesRead, and the header's right icon clears every message
 * after a confirmation dialog.
 */
package com.lanvatia.commlib.user.view.activity;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.user.api.UserApi;
import com.lanvatia.commlib.user.model.FriendMessageList;
import com.lanvatia.commlib.user.view.adapter.FriendsMessageListAdapter;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.api.ServiceRequests;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.event.MessageDispatcher;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.LoadingDialog2;
import com.lanvatia.nflib.widget.MessageDialog;
import com.lanvatia.nflib.widget.NFRcyclerView;
import com.lanvatia.nflib.widget.WrapContentLinearLayoutManager;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 好友点赞评论列表
 */
public class FriendsMessageListActivity extends BaseActivity implements View.OnClickListener {

    private HeaderView headerView;
    private NFRcyclerView recyclerView;
    private FriendsMessageListAdapter adapter;
    /**
     * The adapter is given this same list instance, so clearing or appending here is what it shows
     * after notifyDataSetChanged.
     */
    private List<FriendMessageList.Message> messages = new ArrayList<>();
    /**
     * Page number of the last request, starting at 1; requestMessages uses page == 1 to choose
     * between refresh handling and load-more handling.
     */
    private int page = 1;
    /**
     * Kept as a string because loadPagedByKey takes the page and the page size as strings.
     */
    private String pageSize = "20";
    private String busType;
    /**
     * Stays -1 until the first successful response, so load-more stops at once before any data
     * arrives (page 1 >= -1).
     */
    private int totalPage = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_friend_message_list);
        // Created before loadData, which shows it immediately; the requestMessages callback
        // dismisses it.
        loadingDialog = new LoadingDialog2(activity);
        initView();
        loadData();
    }

    private void loadData(){
        loadingDialog.show();
        requestMessages();
    }

    private void initView(){
        headerView = findViewById(R.id.header);
        headerView.setTitle("评论点赞");
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setRightIcon(R.mipmap.img_delect);
        headerView.setAllClickListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int vId = v.getId();
                if (vId == R.id.txt_header_left) {
                    finish();
                } else if (vId == R.id.txt_header_right) {
                    MessageDialog dialog = new MessageDialog(activity,MessageDialog.STYLE_NF);
                    dialog.setTitle("清空所有消息？");
                    dialog.setMessage("提示:向左滑动可删除单条信息");
                    dialog.setNoButton("取消", new MessageDialog.NoClickListener() {
                        @Override
                        public void onNoClick() {
                        }
                    });
                    dialog.setYesButton("确定", new MessageDialog.YesClickListener() {
                        @Override
                        public void onYesClick() {
                            // Only the confirm button reaches the server. On status 0 the local
                            // list is emptied and the adapter's unread messages cleared; any other
                            // status shows the server message as a toast.
                            ApiClient.loadMyList((StringCallback) new CachedStringCallback() {
                                @Override
                                public void onResponse(int status, JSONObject response, String msg, int id) {
                                    if (status==0){
                                        messages.clear();
                                        // The adapter is null until the first page response
                                        // arrives, so there may be nothing to notify yet.
                                        if(adapter!=null) {
                                            adapter.clearUnreadMessages();
                                            adapter.notifyDataSetChanged();
                                        }
                                    }else{
                                        ToastUtils2.show(msg);
                                    }
                                }
                            });
                        }
                    });
                    dialog.show();
                }
            }
        });
        recyclerView = findViewById(R.id.recyclerview);
        WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(activity);
        manager.setOrientation(WrapContentLinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        busType = getIntent().getStringExtra("butype");
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Going back to page 1 makes the callback clear messages before it adds the new
                // results.
                page = 1;
                requestMessages();
            }

            @Override
            public void onLoadMore() {
                // In unread-only mode paging is skipped and the footer only stops its loading
                // state.
                if (adapter.isUnreadOnly()) {
                    recyclerView.loadMoreComplete();
                } else {
                    // Example: with totalpage 3, once page 3 has loaded, 3 >= 3 marks no more;
                    // with page 2 it increments to 3 and requests again.
                    if (page >= totalPage) {
                        recyclerView.setNoMore(true);
                    } else {
                        page++;
                        requestMessages();
                    }
                }
            }
        });
    }

    private void requestMessages(){
        // The callback reads page again, so it relies on page not changing while this request is
        // still pending.
        UserApi.loadPagedByKey(UserSession.getUserId(),page+"",pageSize, new CachedGenericCallback<FriendMessageList>() {
            @Override
            public void onResult(int code, FriendMessageList result, String errMsg, int id) {
                loadingDialog.dismiss();
                // The indicator matching the request is ended (refresh for page 1, load-more
                // otherwise), even when the code is an error.
                if (page == 1) {
                    recyclerView.refreshComplete();
                } else {
                    recyclerView.loadMoreComplete();
                }
                if (code == 0) {
                    try {
                        // If result or its list is null, the exception is only printed and
                        // messages stay unchanged.
                        totalPage = result.totalpage;
                        // Only page 1 replaces the list, and it is also when the read call fires;
                        // later pages append.
                        if (page == 1) {
                            markMessagesRead();
                            messages.clear();
                        }
                        messages.addAll(result.list);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtils2.show(errMsg);
                }
                // This runs after both success and error, so the adapter exists after the first
                // response even if that response failed.
                if (adapter == null) {
                    adapter = new FriendsMessageListAdapter(activity, messages);
                    recyclerView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void markMessagesRead() {
        // Sends the current user's id to ServiceRequests.loadByUserCallback and ignores the body;
        // only code 0 sends event 10008 through MessageDispatcher.
        ServiceRequests.loadByUserCallback(UserSession.getUserId(),(StringCallback) new CachedStringCallback() {
            @Override
            public void onResponse(int code, JSONObject response, String msg, int id) {
                if (code == 0) {
                    MessageDispatcher.getInstance().send(10008);
                }
            }
        });
    }
}
