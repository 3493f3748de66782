/*
 * Sends a comment or reply about the target that arrives as a sticky CommentBean. send checks
 * login and non-empty text, then picks one of two comment APIs by the bean's circleType. Both
 * answers end in onSent, which closes the screen only on success.
 */
package com.lanvatia.nw.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.api.CmsApi;
import com.lanvatia.nflib.api.ServiceRequests;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.CommentBean;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nw.R;

import org.apache.commons.lang3.ObjectUtils;
import org.greenrobot.eventbus.Subscribe;

/**
 * 评论: a comment on the post, or a reply to the comment, that the opening screen posted as a sticky
 * CommentBean.
 */
@Route(path = "/commapp/replynew")
public class ReplyNewActivity extends BaseActivity {
    /**
     * Starts as an empty bean, so the hint check and send never read fields from a null reference
     * when no sticky event was posted.
     */
    private CommentBean commentBean = new CommentBean();
    private EditText contentEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_reply_new);
        // Registration comes before the hint check below because a sticky event that is already
        // posted is delivered on registering, which sets commentBean in time for the hint.
        EventBusUtils.register(this);
        setupHeaderWithSecondText(R.id.head_view, "评论", "发布", v -> send());
        contentEdit = findViewById(R.id.et_content);
        if (!TextUtils.isEmpty(commentBean.conmentName)) {
            contentEdit.setHint("回复" + commentBean.conmentName + ":");
        }
    }

    @Subscribe(sticky = true)
    public void getCommentInfo(CommentBean bean) {
        commentBean = bean;
    }

    private void send() {
        if (!UserSession.isLoggedIn()) {
            RouteNavigator.openLogin();
            return;
        }
        // Trimming makes whitespace-only text count as empty.
        String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils2.show(getString(R.string.put_comment_empty));
            return;
        }
        // The constant is on the left, so a null circleType falls through to the CMS request; this
        // path sends only circleId and buType from the bean.
        if ("yishi".equals(commentBean.circleType)) {
            ServiceRequests.postComment(content, commentBean.circleId, commentBean.buType, new CachedGenericCallback<ObjectUtils.Null>() {
                @Override
                public void onResult(int errorCode, ObjectUtils.Null data, String errorMessage, int from) {
                    onSent(errorCode, errorMessage);
                }
            });
            return;
        }
        CmsApi.postComment(content, commentBean.remarktype, commentBean.circleId, commentBean.webside, commentBean.columnId,
                commentBean.replyId, new CachedStringCallback() {
                    @Override
                    public void onResponse(int errorCode, JSONObject jsonObject, String errorMessage, int from) {
                        onSent(errorCode, errorMessage);
                    }
                });
    }

    private void onSent(int errorCode, String errorMessage) {
        // Zero means success; any other code shows the server's message and keeps the typed text
        // so the user can send again.
        if (errorCode == 0) {
            ToastUtils2.show("评论成功");
            finish();
        } else {
            ToastUtils2.show(errorMessage);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        // Removing the sticky CommentBean stops the next opening of this screen from picking up
        // this target.
        EventBusUtils.removeStickyEvent(CommentBean.class);
    }
}
