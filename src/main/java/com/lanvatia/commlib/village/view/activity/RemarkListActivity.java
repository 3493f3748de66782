/*
 * Shows the remarks for one item (the intent's "id"), pages through them by a lastId cursor, and
 * lets the user delete their own remarks or reply to others. loadRemarks appends each page to the
 * shared remarks list that RemarkAdapter renders, and the scroll listener asks for the next page
 * when the list stops near its end. sendComment posts either a top-level comment or a mention
 * reply, depending on whether a reply target is set, then puts the new remark first in the list
 * and posts a CommentEvent. initData shows or hides the reply box once, from the login state, the
 * user's mechanisms in the current area, themeAlias and the userId extra.
 */
package com.lanvatia.commlib.village.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.knowall.model.event.CommentEvent;
import com.lanvatia.commlib.village.model.RemarkListBean;
import com.lanvatia.commlib.village.view.adapter.RemarkAdapter;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.api.ServiceRequests;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.OrganizationRoles;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.MechanismBean;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.ClickThrottle;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.CommentMenu;

import java.util.LinkedList;

/**
 * ARouter registers this activity under this path, so it can be opened by path string instead of
 * by class.
 */
@Route(path = "/comm/remarklist")
public class RemarkListActivity extends BaseActivity implements View.OnClickListener {


    private ListView listView;
    /**
     * The adapter renders this list directly, so every change here must be followed by
     * adapter.notifyDataSetChanged(). A LinkedList is used so sendComment can put new remarks
     * first with addFirst.
     */
    private LinkedList<RemarkListBean.Remark> remarks = new LinkedList<>();
    private RemarkAdapter adapter;

    /**
     * Both come from intent extras in initData. themeAlias picks the comment type and the
     * reply-box rule, and userId gates deletion and reply-box visibility.
     */
    String themeAlias;
    String userId;

    /**
     * The "id" extra. It is the target of every page load, comment and reply sent from this
     * screen.
     */
    private String commentId;
    private EditText commentEdit;
    private TextView replyButton;
    /**
     * Reply target: a non-empty replyMentionId makes sendComment post a mention reply instead of a
     * top-level comment. The three reply fields are set together and cleared together after a
     * successful reply.
     */
    private String replyMentionId;
    private String replyNick;
    private String replyUserId;
    private String userNick;

    private boolean loading = false;
    /**
     * Paging cursor sent with each page request and replaced by the server's lastid. The first
     * page is requested with "0" from initData; after that, "0" (also set for a null result) and
     * "-1" stop further scroll paging.
     */
    private String lastId = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_remark_list);
        // initViews must run first, because initData uses commentEdit and listView, which are
        // looked up there.
        initViews();
        initData();
    }

    private void initViews() {
        setupHeaderWithTitle(R.id.headview, "评论列表");
        commentEdit = (EditText) findViewById(R.id.edit_content);
        replyButton = (TextView) findViewById(R.id.btn_reply);
        replyButton.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.listview);

    }

    private void initData() {
        commentId = getIntent().getStringExtra("id");
        themeAlias = getIntent().getStringExtra("themealias");
        userId = getIntent().getStringExtra("userid");

        userNick = getIntent().getStringExtra("userNick");
        // A userNick extra means the screen was opened to reply to someone, so the reply target
        // and the input hint are filled in before the user types.
        if (userNick != null) {
            replyMentionId = getIntent().getStringExtra("replyMentionid");
            replyNick = userNick;
            replyUserId = getIntent().getStringExtra("replyUserId");
            commentEdit.setHint("回复" + replyNick + ":");
        }
        LinearLayout llReply = (LinearLayout) findViewById(R.id.ll_reply);

        // The adapter wraps the same remarks instance that the callbacks below mutate.
        adapter = new RemarkAdapter(this, remarks);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {// 滚动停止
                    if (loading) {
                        return;
                    }
                    // Loads more when one of the last two rows is visible. For example, with 20
                    // rows loaded (count 20), a last visible position of 18 or 19 triggers the
                    // next page.
                    if (listView.getLastVisiblePosition() >= listView.getCount() - 2) {
                        // This is set before the cursor check and cleared only when a request
                        // answers. While it stays true, idle events return early.
                        loading = true;
                        if (!"0".equals(lastId) && !"-1".equals(lastId))
                            loadRemarks();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                // Logged-out users get no reaction when they tap a remark.
                if (UserSession.isLogin()) {
                    // The user's own remark opens a delete menu; anyone else's remark becomes the
                    // reply target instead.
                    if (UserSession.getUserId().equals(remarks.get(position).userid)) {
                        final CommentMenu menu = new CommentMenu(activity, true, false, true);
                        menu.setContent(remarks.get(position).content);
                        menu.setMenuCallback(new CommentMenu.MenuCallback() {
                            @Override
                            public void onConfirm() {
                                // With an empty userId extra, confirming does nothing and the menu
                                // stays open.
                                if (!CommonUtils.isEmptyValue(userId)) {
                                    // The row index is captured from the click and used to remove
                                    // the row once the server answers.
                                    ServiceRequests.deleteRemark(userId, remarks.get(position).id, new CachedStringCallback() {
                                        @Override
                                        public void onResponse(int code, JSONObject result, String msg, int extraData) {
                                            try {
                                                if (code == 0) {
                                                    ToastUtils.show("删除成功");
                                                    remarks.remove(position);
                                                    adapter.notifyDataSetChanged();
                                                    // The event carries no remark here, unlike the send
                                                    // paths, which attach the newly created remark.
                                                    CommentEvent temp = new CommentEvent();
                                                    EventBusUtils.post(temp);
                                                } else {
                                                    ToastUtils.show("删除失败");
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                    // The menu closes right after the request is sent, without
                                    // waiting for the result.
                                    menu.dismiss();
                                }
                            }
                        });
                        menu.show();
                        menu.setCanceledOnTouchOutside(true);
                    } else {
                        // Only the hint changes here; the next send in onClick goes through the
                        // mention-reply branch of sendComment.
                        replyMentionId = remarks.get(position).id;
                        replyNick = remarks.get(position).usernick;
                        replyUserId = remarks.get(position).userid;
                        commentEdit.setHint("回复" + replyNick + ":");
                    }

                }
            }
        });

        // The dialog is dismissed in loadRemarks' callback whatever the response code is.
        showLoadingDialog();
        loadRemarks();


        // The branches are checked in order, and the first that matches decides. For example,
        // theme "xianfengluntan" with a stored status other than 1 hides the box even when
        // isDangzubu is true.
        if (!CommonUtils.isEmptyValue(UserSession.getUserId())) {
            boolean hasDetailPre = false;
            boolean isDangzubu = false;
            // Only mechanisms whose area code equals the session's current area are checked; the
            // group codes at indexes 2 and 4 of organizationRoleTypes set the two flags.
            for (MechanismBean mechanismBean : UserSession.getMechanisms()) {
                if (UserSession.getAreaId().equals(mechanismBean.getAreacode())) {

                    if (OrganizationRoles.organizationRoleTypes[2].equals(mechanismBean.getGroupcode())) {
                        hasDetailPre = true;
                    }
                    if (OrganizationRoles.organizationRoleTypes[4].equals(mechanismBean.getGroupcode())) {
                        isDangzubu = true;
                    }
                }
            }

            // The stored value defaults to 3 when absent; only 1 shows the reply box for the two
            // themes checked next.
            int dangyuanStatus = AppPrefs.getInstance().getCreativeInt("dangyuanrenzhen", 3);
            if (themeAlias.equals("jianyanxiance") || themeAlias.equals("xianfengluntan")) {
                if (dangyuanStatus == 1) {
                    llReply.setVisibility(View.VISIBLE);
                } else {
                    llReply.setVisibility(View.GONE);
                }

            } else if (hasDetailPre && themeAlias.contains("minqing")) {
                llReply.setVisibility(View.VISIBLE);

            } else if (!CommonUtils.isEmptyValue(userId)) {

                // There is no else branch here: when userId belongs to someone else, the box keeps
                // the visibility set in the layout.
                if (userId.equals(UserSession.getUserId())) {
                    llReply.setVisibility(View.VISIBLE);
                }
            } else {
                if (isDangzubu) {
                    llReply.setVisibility(View.VISIBLE);
                } else if (themeAlias.contains("cunzhuangguihua")) {
                    llReply.setVisibility(View.VISIBLE);
                } else {
                    llReply.setVisibility(View.GONE);
                }
            }
        } else {
            // Logged-out users never see the reply box.
            llReply.setVisibility(View.GONE);
        }


    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_reply) {
            // Repeated taps within ClickThrottle's window are dropped, to avoid posting
            // duplicates.
            if (ClickThrottle.isRapidClick()) {
                return;
            }

            String content = commentEdit.getText().toString();
            // Whitespace-only input is ignored, but the untrimmed text is what gets sent.
            if (!CommonUtils.isEmptyValue(content.trim())) {
                sendComment(content, replyMentionId, replyNick);
            }

        }
    }

    /**
     * 获取评论列表
     */
    private void loadRemarks() {
        // Set here too, so the first load from initData also blocks scroll-triggered loads until
        // it answers.
        loading = true;
        // Requests 20 remarks after the current cursor. The result is appended, never replacing
        // what is already loaded.
        ApiClient.loadPageByLastGeneric(commentId, lastId, "20", new CachedGenericCallback<RemarkListBean>() {
            @Override
            public void onResult(int responseCode, RemarkListBean result, String msg, int extraData) {
                // Cleared on every response, errors included, so a later idle scroll can try
                // again.
                loading = false;
                dismissLoadingDialog();
                if (responseCode == 0) {
                    try {
                        if (result != null) {
                            // The server's lastid becomes the next cursor; a value of "0" or "-1"
                            // stops scroll paging.
                            lastId = result.lastid;
                            remarks.addAll(result.list);
                        } else {
                            lastId = "0";
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    adapter.notifyDataSetChanged();
                    // After the first successful load, an empty list shows empty_layout instead of
                    // the ListView.
                    listView.setEmptyView(findViewById(R.id.empty_layout));
                } else {
                    ToastUtils.show(msg);
                }
            }
        });
    }

    /**
     * 发表新评论
     */
    private void sendComment(final String content, String mentionid, final String replynick) {
        showLoadingDialog();
        // A null or empty mention id posts a top-level comment of type 1 tagged with themeAlias;
        // any other value posts a reply to that mention.
        if (mentionid == null || mentionid.equals("")) {
            ApiClient.postCommentByType(content, UserSession.getUserId(), commentId, 1, themeAlias, new CachedStringCallback() {
                @Override
                public void onResponse(int responseCode, JSONObject result, String msg, int extraData) {
                    dismissLoadingDialog();
                    if (responseCode == 0) {
                        try {
                            StringBuilder builder = new StringBuilder("评论成功");
                            // A toast appears only when the response carries a non-zero
                            // remark.recommondStatistics; otherwise a successful post shows no
                            // toast.
                            if (result.containsKey("remark") && result.getJSONObject("remark").containsKey("recommondStatistics")) {
                                int score = result.getJSONObject("remark").getIntValue("recommondStatistics");
                                if (score != 0)
                                    ToastUtils2.show(builder.append("，恭喜获得活跃值+" + score).toString());
                            }

                            // The server-assigned id is converted to a String to match the Remark
                            // id field.
                            String newId = "" + result.getJSONObject("remark").get("id");
                            RemarkListBean.Remark remark = new RemarkListBean.Remark();
                            // The local clock in seconds stands in for the server time of the new
                            // remark.
                            remark.addtime = System.currentTimeMillis() / 1000;
                            remark.content = content;
                            remark.id = newId;
                            remark.usernick = UserSession.getUserNick();
                            remark.useravatar = UserSession.getUserAvatar();
                            remark.userid = UserSession.getUserId();
                            // The remark goes to the top of the list; the paging cursor is not
                            // touched, so later pages still append below.
                            remarks.addFirst(remark);
                            adapter.notifyDataSetChanged();
                            commentEdit.setText("");
                            commentEdit.setHint("请输入评论");
                            hideSoftInput();

                            // Unlike the delete path, this event carries the new remark.
                            CommentEvent temp = new CommentEvent();
                            temp.remark = remark;
                            EventBusUtils.post(temp);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        ToastUtils.show(msg);
                    }
                }
            });
        } else {
            // The reply is sent against the mentioned remark's id; themeAlias is not part of this
            // request.
            ApiClient.postMentionReply(content, UserSession.getUserId(), commentId, mentionid, new CachedStringCallback() {
                @Override
                public void onResponse(int responseCode, JSONObject result, String msg, int extraData) {
                    dismissLoadingDialog();
                    if (responseCode == 0) {
                        try {

                            String newId = "" + result.getJSONObject("remark").get("id");
                            RemarkListBean.Remark remark = new RemarkListBean.Remark();
                            remark.addtime = System.currentTimeMillis() / 1000;
                            remark.content = content;
                            remark.id = newId;
                            remark.usernick = UserSession.getUserNick();
                            remark.useravatar = UserSession.getUserAvatar();
                            remark.userid = UserSession.getUserId();

                            // Records whom the reply addresses, using the nick passed in and the
                            // replyUserId field.
                            RemarkListBean.UserB userB = new RemarkListBean.UserB();
                            userB.usernick = replynick;
                            userB.userid = replyUserId;
                            remark.userB = userB;
                            remarks.addFirst(remark);
                            adapter.notifyDataSetChanged();
                            commentEdit.setText("");
                            // The hint and the reply target are reset, so the next send posts a
                            // top-level comment.
                            commentEdit.setHint("请输入评论");
                            replyMentionId = null;
                            replyNick = null;
                            replyUserId = null;
                            CommentEvent temp = new CommentEvent();
                            temp.remark = remark;
                            EventBusUtils.post(temp);
                            hideSoftInput();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtils.show(msg);
                    }

                }
            });
        }


    }


}
