/*
 * Shows the paged comments of one article and lets the user post a comment or reply to one.
 * initView sets up the list and its refresh and load-more listener. initData reads the area code,
 * column id and article id from the intent, binds the adapter to the shared comments list, and
 * triggers the first refresh. loadComments fetches page pageIndex in pages of 20. Tapping a
 * comment makes the next post a reply to it, and a successful post clears the reply state and
 * reloads from page 1.
 */
package com.lanvatia.commlib.village.view.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.village.view.adapter.CmsRemarkListAdapter;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.api.InfoApi;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.model.CmsCommentList;
import com.lanvatia.nflib.utils.ClickThrottle;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.widget.NFRcyclerView;
import com.lanvatia.nflib.widget.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.ObjectUtils;

/**
 * 评论列表
 */

public class CmsRemarkListActivity extends BaseActivity implements View.OnClickListener {

    private NFRcyclerView recyclerView;
    /**
     * One-based page number. It is raised before a load-more request and lowered again if that
     * request fails.
     */
    private int pageIndex = 1;
    private CmsRemarkListAdapter adapter;
    /**
     * The adapter holds this same list, so it is only cleared and appended to, never reassigned.
     */
    private List<CmsCommentList.Comment> comments = new ArrayList<>();
    private EditText replyEdit;
    private TextView replyButton;
    /**
     * An empty id means the next post is a top-level comment rather than a reply.
     */
    private String replyToId = "";
    private String replyToNick = "";
    private String columnId;
    private String articleId;
    private String areaCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_cms_remark_list);
        initView();
        initData();
    }

    private void initView() {
        setupHeaderWithTitle(R.id.headerview, "评论列表");
        replyEdit = (EditText) findViewById(R.id.edit_content);
        replyButton = (TextView) findViewById(R.id.btn_reply);
        replyButton.setOnClickListener(CmsRemarkListActivity.this);
        recyclerView = (NFRcyclerView) findViewById(R.id.recyclerview);
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                loadComments();
            }

            @Override
            public void onLoadMore() {
                // The increment happens before the request because loadComments reads pageIndex
                // both to build the request and again in its callback.
                pageIndex++;
                loadComments();
            }
        });
    }

    private void initData() {
        areaCode = getIntent().getStringExtra("areaCode");
        columnId = getIntent().getStringExtra("columnid");
        articleId = getIntent().getStringExtra("id");
        adapter = new CmsRemarkListAdapter(activity, comments);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new CmsRemarkListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int postion) {
                // Remembers which comment to reply to and shows its nickname in the hint. The
                // target stays set until a post succeeds.
                replyToId = comments.get(postion).id;
                replyToNick = comments.get(postion).userNick;
                replyEdit.setHint("回复" + replyToNick);
            }
        });
        // The listener set in initView is already in place, so this refresh runs onRefresh and
        // loads page 1.
        recyclerView.refresh();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_reply) {
            // Rapid repeated taps are dropped so one comment is not posted twice.
            if (ClickThrottle.isRapidClick()) {
                return;
            }
            String content = replyEdit.getText().toString();
            // Whitespace-only input is ignored, but the text is sent untrimmed.
            if (!CommonUtils.isEmptyValue(content.trim())) {
                sendReply(content);
            }
        }
    }

    private void loadComments() {
        ApiClient.loadPagedByParams(areaCode, AppConfig.APP_CODE, null, columnId, articleId, pageIndex + "", "20", new CachedGenericCallback<CmsCommentList>() {
            @Override
            public void onResult(int responseCode, CmsCommentList data, String errorMsg, int cacheType) {
                if (responseCode == 0) {
                    try {
                        // Page 1 replaces the list, while later pages append to it.
                        if (pageIndex == 1) {
                            comments.clear();
                            recyclerView.refreshComplete();
                        } else {
                            recyclerView.loadMoreComplete();
                        }
                        // Load-more is turned off once the last page arrives. For example, with
                        // totalpage 3, loading page 3 disables it.
                        if (pageIndex >= data.totalpage) {
                            recyclerView.setLoadingMoreEnabled(false);
                        } else {
                            recyclerView.setLoadingMoreEnabled(true);
                        }
                        comments.addAll(data.commentList);
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (pageIndex == 1) {
                    recyclerView.refreshComplete();
                } else {
                    // The failed page is undone so the next load-more asks for the same page
                    // again.
                    pageIndex--;
                    recyclerView.loadMoreComplete();
                }
            }
        });
    }

    private void sendReply(String content) {
        if (CommonUtils.isEmptyValue(content)) return;
        // Type "1" posts a top-level comment and "2" a reply, chosen by whether a reply target is
        // set.
        String commentType = "1";
        if (!CommonUtils.isEmptyValue(replyToId)) {
            commentType = "2";
        }

        showLoadingDialog();

        InfoApi.postComment(content, commentType, articleId, AppConfig.APP_CODE, columnId, replyToId, new CachedGenericCallback<ObjectUtils.Null>() {
            @Override
            public void onResult(int responseCode, ObjectUtils.Null data, String errorMsg, int cacheType) {
                // The dialog closes on any outcome. Only on success are the reply target, hint and
                // text reset and page 1 reloaded; on failure the typed text stays for a retry.
                dismissLoadingDialog();
                if (responseCode == 0) {
                    hideSoftInput();
                    replyToId = "";
                    replyEdit.setHint("请输入评论");
                    replyEdit.setText("");
                    pageIndex = 1;
                    loadComments();
                }
            }
        });
    }
}
