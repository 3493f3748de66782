/*
 * Lets the user write a comment on a post, or a reply to one of its comments, and send it. A local
 * comment bean is then posted on EventBus. The post itself arrives as a sticky FriendListBean
 * event handled by getCommentInfo, while intent extras choose reply or comment mode, the target id
 * and the list positions. The draft text is cached under the post's id: it is restored when the
 * screen opens, saved on back, and overwritten with an empty string after a successful send. Tags
 * loaded from a dictionary can be tapped to append their names to the text.
 */
package com.lanvatia.commlib.common.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.village.view.adapter.FlowTagAdapter;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.CacheHelper;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.PrefKeys;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.FriendListBean;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.ClickThrottle;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.TipsEditText;
import com.lanvatia.nflib.widget.flowlayout.FlowLayout;
import com.lanvatia.nflib.widget.flowlayout.TagFlowLayout;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论
 */
public class CommentPopupIndexActivity extends BaseActivity implements View.OnClickListener {
    /*整体页面参数*/
    private HeaderView headerView;
    /**
     * themeAlias decides where the sent bean's nickname comes from. A non-empty mentionId switches
     * the screen into reply mode.
     */
    private String themeAlias;
    private String articleId;
    private String mentionId;
    /**
     * commentPosition is the index in friendBean.commentList of the comment being replied to. It
     * is -1 when the extra is absent.
     */
    private int commentPosition;
    /*每条条目的数据源position*/
    private int position;
    /**
     * friendBean starts as an empty bean, so its fields can be read even if no sticky event is
     * delivered.
     */
    private FriendListBean friendBean = new FriendListBean();
    /*评论内容参数*/
    private TipsEditText contentEdit;
    private TagFlowLayout tagLayout;
    private List<ZiDian.ResultBean> tagList = new ArrayList<>();
    FlowTagAdapter commentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // Registration comes before initData, because initData keys the draft cache on
        // friendBean.id, which getCommentInfo fills from the sticky event.
        EventBusUtils.register(this);
        setContentView(R.layout.act_friend_comment);
        initData();
        initHeader();
        loadTags();
        // The hint reads commentList at commentPosition. The catch keeps an index of -1 or a null
        // list from stopping onCreate and leaves the layout's default hint.
        try {
            if (this.mentionId != null && friendBean != null) {
                contentEdit.setHint("回复" + friendBean.commentList.get(commentPosition).userNick + ":");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadTags() {
        ApiClient.loadCircleByName("pengyouquan_send", new CachedGenericCallback<ZiDian>(true) {
            @Override
            public void onResult(int state, ZiDian zidians, String msg, int isCache) {
                // Tags are replaced only on state 0 with a non-empty result. Otherwise any tags
                // already shown stay.
                if (state == 0 && zidians != null && zidians.result.size() > 0) {
                    tagList.clear();
                    tagList.addAll(zidians.result);
                    commentAdapter.notifyDataChanged();
                }
            }
        });
    }

    private void initHeader() {
        headerView = (HeaderView) findViewById(R.id.head);
        headerView.setTitle("评论");
        // The title becomes "回复" when mentionId is non-empty, and stays "评论" otherwise.
        if (!CommonUtils.isEmptyValue(mentionId)) {
            headerView.setTitle("回复");
        }
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setAllClickListeners(this);
        headerView.setRightSecondText("发布");
    }

    private void initData() {
        position = getIntent().getIntExtra("position", 0);
        themeAlias = getIntent().getStringExtra("themealias");
        mentionId = getIntent().getStringExtra("mentionid");
        commentPosition = getIntent().getIntExtra("commentposition", -1);
        articleId = getIntent().getStringExtra("articleId");
        contentEdit = (TipsEditText) findViewById(R.id.tet_content);
        // A saved draft for this post is restored into the editor. An empty cached string counts
        // as no draft.
        String cache = CacheHelper.getCache(PrefKeys.friendCommentCacheKey(friendBean.id));
        if (!CommonUtils.isEmptyValue(cache)) {
            contentEdit.setText(cache);
        }
        tagLayout = (TagFlowLayout) findViewById(R.id.tfl_grid);
        commentAdapter = new FlowTagAdapter(tagList, this);
        tagLayout.setAdapter(commentAdapter);
        tagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                ZiDian.ResultBean bean = tagList.get(position);
                if (!CommonUtils.isEmptyValue(bean.name)) {
                    String preContent = contentEdit.getContent();
                    if (!CommonUtils.isEmptyValue(preContent)) {
                        preContent += bean.name;
                    } else {
                        preContent = bean.name;
                    }
                    contentEdit.setText(preContent);
                }
                return false;
            }
        });
    }

    /**
     * A null event is replaced with a fresh bean, so friendBean is never null after this runs.
     */
    @Subscribe(sticky = true)
    public void getCommentInfo(FriendListBean commentBean) {
        if (commentBean != null) {
            this.friendBean = commentBean;
        } else {
            this.friendBean = new FriendListBean();
        }
    }


    @Override
    public void onClick(View view) {
        int i1 = view.getId();
        // Back saves the draft and returns RESULT_CANCELED. The success paths below finish without
        // calling setResult.
        if (i1 == R.id.txt_header_left) {
            saveDraft();
            setResult(RESULT_CANCELED);
            finish();
        } else if (i1 == R.id.txt_header_right) {
            // The checks run in order: login, then non-blank trimmed content, then the rapid-click
            // throttle. Only then does the request go out, with a loading dialog.
            if (!UserSession.isLoggedIn()) {
                RouteNavigator.openLogin();
                return;
            }
            final String content = contentEdit.getContent();
            if (CommonUtils.isEmptyValue(content.trim())) {
                ToastUtils2.show(activity.getResources().getString(R.string.put_comment_empty));
                return;
            }
            if (ClickThrottle.isRapidClick()) {
                return;
            }
            if (friendBean != null) {
                showLoadingDialog();
                // A non-null, non-empty mentionId posts a reply to that comment. Anything else
                // posts a plain comment.
                if (mentionId != null && !mentionId.equals("")) {
                    /*回复评论*/
                    ApiClient.postMentionReply(content, UserSession.getUserId(), friendBean.id, mentionId, new CachedStringCallback() {
                        @Override
                        public void onResponse(int errorNo, JSONObject object, String area, int cacheState) {
                            dismissLoadingDialog();
                            if (errorNo == 0) {
                                if (object != null && !object.isEmpty()) {
                                    try {
                                        // The new comment's id is read from the remark object. If
                                        // remark is missing, this throws into the catch, no bean
                                        // is posted, but the draft is still cleared and the screen
                                        // finishes.
                                        String id = object.getJSONObject("remark").get("id") + "";
                                        FriendListBean.CommentListBean commentBean = new FriendListBean.CommentListBean();
                                        commentBean.dataPositon = position;
                                        commentBean.content = content;
                                        commentBean.userAvatar = UserSession.getHeadImg();
                                        commentBean.circleid = friendBean.id;
                                        // Milliseconds are divided by 1000 into seconds, so
                                        // 1700000000123 becomes "1700000000".
                                        commentBean.timestamp = System.currentTimeMillis() / 1000 + "";
                                        commentBean.userId = UserSession.getUserId();
                                        // For these two theme aliases, the verifyname stored in
                                        // AppPrefs is used as the nickname when it is non-empty.
                                        // Otherwise, and for every other alias, the session
                                        // nickname is used.
                                        if (themeAlias.equals("xianfengluntan") || themeAlias.equals("jianyanxiance")) {
                                            if (CommonUtils.isEmptyValue(AppPrefs.getInstance().getCreativeString("verifyname", ""))) {
                                                commentBean.userNick = UserSession.getNickname();
                                            } else {
                                                commentBean.userNick = AppPrefs.getInstance().getCreativeString("verifyname", "");
                                            }
                                        } else {
                                            commentBean.userNick = UserSession.getNickname();
                                        }
                                        commentBean.id = id;
                                        // userB copies the replied-to comment at commentPosition.
                                        // The + "" turns each value into a string, so a null field
                                        // becomes the text "null".
                                        commentBean.userB = new FriendListBean.CommentListBean.UserBBean();
                                        commentBean.userB.userId = friendBean.commentList.get(commentPosition).userId + "";
                                        commentBean.userB.userAvatar = friendBean.commentList.get(commentPosition).userAvatar + "";
                                        commentBean.userB.username = friendBean.commentList.get(commentPosition).username + "";
                                        commentBean.userB.userNick = friendBean.commentList.get(commentPosition).userNick + "";
                                        EventBusUtils.post(commentBean);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    clearDraft();
                                    finish();
                                } else {
                                    // A success code with an empty body is shown as a message
                                    // using area, and the screen stays open with the draft kept.
                                    ToastUtils2.show(area);
                                }
                            } else {
                                ToastUtils2.show(area);
                            }
                        }
                    });
                } else {
                    // The target is articleId when given, otherwise the post's id. The other
                    // arguments are passed unchanged.
                    ApiClient.postCommentByType(content, UserSession.getUserId(), getTargetId(), 1, themeAlias, new CachedStringCallback() {
                        @Override
                        public void onResponse(int errorNo, JSONObject object, String area, int cacheState) {
                            dismissLoadingDialog();
                            if (errorNo == 0) {
                                if (object != null && !object.isEmpty()) {
                                    try {
                                        // A toast is shown only when recommondStatistics is
                                        // non-zero. For example, 5 gives "评论成功，恭喜获得活跃值+5". A zero
                                        // or missing value shows nothing.
                                        StringBuilder sb = new StringBuilder("评论成功");
                                        if (object.containsKey("remark")) {
                                            if (object.getJSONObject("remark").containsKey("recommondStatistics")) {
                                                int statu = object.getJSONObject("remark").getIntValue("recommondStatistics");
                                                if (statu != 0) {
                                                    sb.append("，恭喜获得活跃值+" + statu);
                                                    ToastUtils2.show(sb.toString());
                                                }
                                            }
                                        }
                                        String id = object.getJSONObject("remark").get("id") + "";
                                        FriendListBean.CommentListBean commentBean = new FriendListBean.CommentListBean();
                                        commentBean.dataPositon = position;
                                        commentBean.circleid = friendBean.id;
                                        commentBean.content = content;
                                        commentBean.userAvatar = UserSession.getHeadImg();
                                        commentBean.timestamp = System.currentTimeMillis() / 1000 + "";
                                        commentBean.userId = UserSession.getUserId();
                                        if (themeAlias.equals("xianfengluntan") || themeAlias.equals("jianyanxiance")) {
                                            if (CommonUtils.isEmptyValue(AppPrefs.getInstance().getCreativeString("verifyname", ""))) {
                                                commentBean.userNick = UserSession.getNickname();
                                            } else {
                                                commentBean.userNick = AppPrefs.getInstance().getCreativeString("verifyname", "");
                                            }
                                        } else {
                                            commentBean.userNick = UserSession.getNickname();
                                        }
                                        commentBean.id = id;
                                        EventBusUtils.post(commentBean);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    clearDraft();
                                    finish();
                                } else {
                                    ToastUtils2.show(area);
                                }
                            } else {
                                ToastUtils2.show(area);
                            }
                        }
                    });
                }
            }
            // The keyboard is hidden right after the request is sent, without waiting for its
            // result. It is skipped only by the early returns above.
            hideSoftInput();
        }
    }

    private String getTargetId() {
        if (TextUtils.isEmpty(articleId)) {
            // An empty or null articleId falls back to the post's own id.
            return friendBean.id;
        } else {
            return articleId;
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity, but this method keeps running, so the editor
        // can still be read to save the draft.
        super.onBackPressed();
        saveDraft();
    }

    /**
     * 保存草稿
     */
    private void saveDraft() {
        // The draft is saved only when both the text and the post id are non-empty. This prevents
        // an empty post id from producing a shared cache key.
        if (!CommonUtils.isEmptyValue(contentEdit.getContent()) && !CommonUtils.isEmptyValue(friendBean.id)) {
            CacheHelper.saveCache(contentEdit.getContent(), PrefKeys.friendCommentCacheKey(friendBean.id), -1);
        }
    }

    /**
     * 清空草稿
     */
    private void clearDraft() {
        if (!CommonUtils.isEmptyValue(contentEdit.getContent()) && !CommonUtils.isEmptyValue(friendBean.id)) {
            // Writing an empty string works as a delete, because initData ignores empty cached
            // values. It is skipped when the editor is already empty.
            CacheHelper.saveCache("", PrefKeys.friendCommentCacheKey(friendBean.id), -1);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        // Removing the sticky event means the next time this screen opens it will not pick up this
        // post.
        EventBusUtils.removeStickyEvent(FriendListBean.class);
    }
}
