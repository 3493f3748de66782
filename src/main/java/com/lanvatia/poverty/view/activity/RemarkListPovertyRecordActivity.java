/*
 * Shows the comments on one record, fetched page by page from PovertyApi with a cursor. It lets
 * the signed-in user post a comment, reply to another user's comment or delete their own. onCreate
 * wires the views and starts the first load, and idle scrolling near the bottom asks for the next
 * page. The remarks list is the adapter's data, so each change to it is followed by
 * notifyDataSetChanged. Tapping another user's comment stores reply-target fields, which onClick
 * passes to sendRemark to choose between a plain comment and a reply.
 */
package com.lanvatia.poverty.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.CommentMenu;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.model.RemarkListBean;
import com.lanvatia.poverty.view.adapter.RemarkAdapter;
import com.lanvatia.poverty.net.PovertyApi;

import java.util.LinkedList;

/**
 * 脱贫战报详细页评论列表页
 *
 */

public class RemarkListPovertyRecordActivity extends BaseActivity implements View.OnClickListener {
    private RemarkAdapter adapter;
    /**
     * Backing list handed to RemarkAdapter: fetched pages are appended at the end, while comments
     * posted here are put at the front with addFirst.
     */
    private LinkedList<RemarkListBean.Remark> remarks = new LinkedList<>();
    private String recordId;
    /**
     * 列表是否在加载中
     */
    private boolean loading = false;
    /**
     * Paging cursor sent with each fetch and replaced by the server's lastid. The scroll listener
     * only fetches when the cursor is neither "0" nor "-1", so at the start only the explicit load
     * in setupList runs.
     */
    private String lastId = "0";
    private TextView replyButton;
    /**
     * Filled when another user's comment is tapped. A non-empty replyToId makes sendRemark send a
     * reply instead of a top-level comment.
     */
    private String replyToId, replyToNick, replyToUserId;

    private EditText commentEdit;
    private ListView listView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_remark_list);
        initViews();
        setupList();
    }

    private void initViews() {

        setupHeaderWithTitle(R.id.headview, "评论列表");
        commentEdit = (EditText) findViewById(R.id.edit_content);
        replyButton = (TextView) findViewById(R.id.btn_reply);
        replyButton.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The click position is used directly as an index into remarks, which assumes the
                // list rows map one-to-one onto that list.
                final RemarkListBean.Remark remark = remarks.get(i);

                // An entry without an id or a user id can be neither deleted nor replied to, so
                // the tap is ignored.
                if ((remark == null) || CommonUtils.isEmptyValue(remark.id) || CommonUtils.isEmptyValue(remark.userid)) {
                    return;
                }

                // The user's own comment opens the delete menu; anyone else's comment becomes the
                // reply target.
                if (UserSession.getUserId().equals(remark.userid)) {
                    final CommentMenu menu = new CommentMenu(activity, true, false, true);
                    menu.setContent(remark.content);
                    menu.setCallback(new CommentMenu.MenuCallback() {


                        @Override
                        public void onConfirm() {
                            if (CommonUtils.isEmptyValue(UserSession.getUserId())) {
                                return;
                            }
                            PovertyApi.deletePovertyRemark(remark.id, new CachedStringCallback() {
                                @Override
                                public void onResponse(int errno, JSONObject json, String errmsg, int cacheState) {
                                    if (errno == 0) {
                                        ToastUtils2.showToast("删除成功");
                                    } else {
                                        ToastUtils2.showToast(errmsg);
                                    }

                                    menu.dismiss();
                                    // Removal uses the captured remark object rather than a
                                    // position, so a list that changed while the request was
                                    // pending still drops the right entry.
                                    try {
                                        remarks.remove(remark);
                                        adapter.notifyDataSetChanged();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    });
                    menu.show();
                    menu.setCanceledOnTouchOutside(true);
                    return;
                } else {
                    replyToId = remark.id;
                    replyToNick = remark.usernick;
                    replyToUserId = remark.userid;
                    // The hint names the reply target so the user can see who the next send is
                    // addressed to.
                    commentEdit.setHint("回复" + replyToNick + ":");
                }


            }
        });
    }

    private void setupList() {
        // recordId must be read before the first loadRemarks, which sends it with every page
        // request.
        recordId = getIntent().getStringExtra("id");
        LinearLayout replayLayout = (LinearLayout) findViewById(R.id.ll_reply);
        adapter = new RemarkAdapter(this, remarks);


        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (loading) {
                        return;
                    }

                    int lastVisiblePosition = listView.getLastVisiblePosition();
                    // Fires on the last two rows. For example, with 20 rows, getCount() - 2 = 18,
                    // so a last visible position of 18 or 19 triggers a load.
                    if (lastVisiblePosition >= listView.getCount() - 2) {

                        // Set before the cursor check; cleared when the request answers.
                        loading = true;
                        if (!"0".equals(lastId) && !"-1".equals(lastId)) {
                            loadRemarks();
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        showLoadingDialog();
        loadRemarks();
        // The reply bar is shown only when the session has a user id.
        if (!CommonUtils.isEmptyValue(UserSession.getUserId())) {

            replayLayout.setVisibility(View.VISIBLE);
        } else {
            replayLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_reply) {
            String content = commentEdit.getText().toString();

            // Text that is only whitespace is dropped, but non-blank text is sent untrimmed.
            if (CommonUtils.isEmptyValue(content.trim())) {
                return;
            }
            sendRemark(content, replyToId, replyToNick);
        }
    }

    /**
     * 加载评论
     */
    private void loadRemarks() {
        // Setting the flag here covers the first load too, so the scroll listener cannot start a
        // parallel fetch while it runs.
        loading = true;
        PovertyApi.fetchCircleDynamics(recordId, lastId, new CachedGenericCallback<RemarkListBean>() {
            @Override
            public void onResult(int errno, RemarkListBean resultBean, String errmsg, int cacheState) {
                loading = false;
                dismissLoadingDialog();
                if (errno == 0) {
                    try {
                        if (resultBean != null) {
                            // The server's lastid becomes the cursor for the next scroll-triggered
                            // fetch.
                            lastId = resultBean.lastid;
                            remarks.addAll(resultBean.list);
                        } else {
                            // A null bean resets the cursor to "0", which stops any further scroll
                            // loads.
                            lastId = "0";
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    adapter.notifyDataSetChanged();
                    // The empty layout is attached only after a successful response, so it cannot
                    // appear before any data has been asked for.
                    listView.setEmptyView(findViewById(R.id.empty_layout));
                } else {
                    ToastUtils2.showToast(errmsg);
                }
            }
        });
    }

    /**
     * 发布评论
     *
     * @param content 评论内容
     */
    private void sendRemark(final String content, String replyRemarkId, final String repMobile) {
        // A null or empty reply id selects the top-level comment request; otherwise the reply
        // request with that id is sent.
        if (replyRemarkId == null || replyRemarkId.equals("")) {
            showLoadingDialog();
            PovertyApi.submitPovertyRemark(content, "1", recordId, "", new CachedStringCallback() {
                @Override
                public void onResponse(int errno, JSONObject json, String errmsg, int cacheState) {
                    dismissLoadingDialog();
                    if (errno == 0) {
                        try {

                            // The new id is read from the response's "remark" object. If that
                            // object is missing, the exception is caught below and the list is
                            // left unchanged.
                            String remarkId = "" + json.getJSONObject("remark").get("id");
                            RemarkListBean.Remark remark = new RemarkListBean.Remark();
                            // addtime is kept in seconds; for example, 1700000000123 ms becomes
                            // 1700000000.
                            remark.addtime = System.currentTimeMillis() / 1000;
                            remark.content = content;
                            remark.id = remarkId;

                            remark.usernick = UserSession.getNickname();
                            remark.useravatar = UserSession.getHeadImg();
                            remark.userid = UserSession.getUserId();


                            // The new comment is prepended locally instead of reloading, so the
                            // paging cursor is untouched.
                            remarks.addFirst(remark);
                            adapter.notifyDataSetChanged();
                            //清除编辑框内容
                            commentEdit.setText("");
                            commentEdit.setHint("请输入评论");
                            //隐藏软键盘
                            hideSoftInput();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtils2.showToast(errmsg);
                    }
                }
            });
        } else {
            showLoadingDialog();
            PovertyApi.submitPovertyRemark(content, "2", recordId, replyRemarkId, new CachedStringCallback() {
                @Override
                public void onResponse(int errno, JSONObject json, String errmsg, int cacheState) {
                    dismissLoadingDialog();
                    if (errno == 0) {
                        try {
                            String remarkId = "" + json.getJSONObject("remark").get("id");
                            RemarkListBean.Remark remark = new RemarkListBean.Remark();
                            remark.addtime = System.currentTimeMillis() / 1000;
                            remark.content = content;
                            remark.id = remarkId;

                            remark.usernick = UserSession.getNickname();
                            remark.useravatar = UserSession.getHeadImg();
                            remark.userid = UserSession.getUserId();

                            // userB records the replied-to user. Its nick comes from repMobile,
                            // which onClick fills with replyToNick.
                            RemarkListBean.UserB userB = new RemarkListBean.UserB();
                            userB.usernick = repMobile;
                            userB.userid = replyToUserId;
                            remark.userB = userB;

                            remarks.addFirst(remark);


                            adapter.notifyDataSetChanged();
                            //清除编辑框内容
                            commentEdit.setText("");
                            commentEdit.setHint("请输入评论");
                            // Clearing replyToId makes the next send a top-level comment. The nick
                            // and user id stay set but are overwritten on the next tap.
                            replyToId = null;
                            //隐藏软键字盘
                            hideSoftInput();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtils2.showToast(errmsg);
                    }
                }
            });
        }


    }

}
