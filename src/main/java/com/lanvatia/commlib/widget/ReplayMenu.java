/*
 * A bottom bar for an article with reply, share, collect and comment-count controls. setCount
 * stores the article id, asks the server whether the article is collected, and shows a capped
 * count. setShareInfo stores the share fields and creates the loading dialog that the collect flow
 * shows, so it must run before a collect tap. A reply tap posts a sticky CommentBean and opens the
 * reply screen; share and collect taps first send logged-out users to login. Collecting picks one
 * of two API calls from the collected flag, and each response, like checkCollected, updates the
 * flag and icon together.
 */
package com.lanvatia.commlib.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.R;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.CommentBean;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.utils.ViewUtils;
import com.lanvatia.nflib.widget.DeleteDialogFragment;
import com.lanvatia.nflib.widget.LoadingDialog2;
import com.lanvatia.nflib.widget.ShareDialog;

/**
 * 分享、收藏、评论 菜单栏
 */
public class ReplayMenu extends LinearLayout implements View.OnClickListener {
    private LoadingDialog2 progressDialog;
    private RelativeLayout focusReplyLayout;
    private TextView countText, replyText;
    private ImageView collectionIcon, commentIcon, shareIcon;
    private String shareTitle, shareDescription, shareUrl, shareImage;
    ShareDialog shareDialog;
    DeleteDialogFragment registerDialog;
    private Activity activity;
    private String articleId, columnId;
    private String circleType;
    private String buType;
    /**
     * Sent for comments outside the yishi branch; setRemarkType overrides it.
     */
    private String remarkType = "1";//评论类型


    /**
     * Local copy of the collect state; set by checkCollected and by successful collect or cancel
     * responses, and read by toggleCollect.
     */
    private boolean collected = false;

    /**
     * Unlike the two-argument constructor, this one does not call initViews, so every child view
     * field stays null.
     */
    public ReplayMenu(Context context) {
        super(context);
    }

    public ReplayMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.reply_menu, this);
        focusReplyLayout = (RelativeLayout) findViewById(R.id.rllayout_focus_reply);
        countText = (TextView) findViewById(R.id.txt_count);
        replyText = (TextView) findViewById(R.id.txt_reply_news);
        collectionIcon = (ImageView) findViewById(R.id.iv_collection_news);
        commentIcon = (ImageView) findViewById(R.id.iv_comment_index);
        shareIcon = (ImageView) findViewById(R.id.iv_share_news);

        replyText.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        collectionIcon.setOnClickListener(this);

        registerDialog = DeleteDialogFragment.newInstance("是否前去注册？");
    }

    public void setCircleInfo(String circleType, String buType) {
        this.circleType = circleType;
        this.buType = buType;
    }

    public void setRemarkType(String remarkType) {
        this.remarkType = remarkType;
    }

    public void setCount(String count, String articleId) {
        this.articleId = articleId;
        // Starts an asynchronous lookup that later sets the icon and the collected flag.
        checkCollected(articleId);
        // Counts above 999 show as 999+; e.g. 1500 becomes 999+, while 999 stays as is;
        // Integer.valueOf throws NumberFormatException on non-numeric text.
        if (!CommonUtils.isEmptyValue(count) && Integer.valueOf(count) > 999) {
            count = "999+";
        }
        // Null, empty and 0 all hide the badge and blank its text.
        if (count != null && !count.equals("") && !count.equals("0")) {
            countText.setText(count);
            ViewUtils.show(countText);
        } else {
            countText.setText("");
            ViewUtils.hide(countText);
        }
    }

    public void toggleCollect(String articleId) {
        if (!collected) {
            collectArticle(articleId);
        } else {
            cancelCollect(articleId);
        }
    }


    public void showShareDialog() {
        // Builds a new dialog on each tap from the fields stored by setShareInfo; shareUrl stays
        // unset if the url passed there was empty.
        shareDialog = new ShareDialog(getContext(), shareImage, shareUrl, shareTitle, shareDescription);
        shareDialog.show();
    }

    /**
     * 发送评论
     */
    public void sendComment() {
        // The yishi branch sends the stored circle type and buType with the remark type fixed at
        // 1; any other type is sent as cms, with the site from AppConfig and the settable
        // remarkType.
        if ("yishi".equals(circleType)) {
            CommentBean commentBean = new CommentBean();
            commentBean.circleId = articleId;
            commentBean.columnId = columnId;
            commentBean.circleType = circleType;
            commentBean.buType = buType;
            commentBean.remarktype = "1";
            // Posted sticky so the reply screen opened below can still receive it after it starts.
            EventBusUtils.postSticky(commentBean);
        } else {
            CommentBean commentBean = new CommentBean();
            commentBean.circleId = articleId;
            commentBean.columnId = columnId;
            commentBean.webside = AppConfig.webside;
            commentBean.circleType = "cms";
            commentBean.remarktype = remarkType;
            EventBusUtils.postSticky(commentBean);
        }

        RouteNavigator.openReplyNew();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.txt_reply_news) {
            sendComment();
        } else if (viewId == R.id.iv_share_news) {
            if (!UserSession.isLoggedIn()) {
                RouteNavigator.openLogin();
                return;
            }
            showShareDialog();
        } else if (viewId == R.id.iv_collection_news) {
            if (!UserSession.isLoggedIn()) {
                RouteNavigator.openLogin();
                return;
            }
            // Shown before the request; every collect or cancel response, and the empty-id early
            // return, dismisses it.
            progressDialog.show();
            toggleCollect(articleId);
        }
    }

    public void setCommentClickListener(OnClickListener listener) {
        commentIcon.setOnClickListener(listener);
    }

    public void setShareInfo(String title, String description, String url, String image, String shareType, Activity activity) {
        shareTitle = title;
        shareDescription = description;
        shareImage = image;
        // url must be non-null; hidden=1 is joined with ? after a .html path and with & otherwise,
        // e.g. a.html becomes a.html?hidden=1 and a?id=3 becomes a?id=3&hidden=1.
        if (!url.isEmpty()) {
            if (url.endsWith(".html")) {
                shareUrl = url + "?hidden=1";
            } else {
                shareUrl = url + "&hidden=1";

            }
        }
        this.activity = activity;
        // Replaced on every call; the collect flow shows and dismisses the latest one.
        progressDialog = new LoadingDialog2(activity);
        // shareType must be non-null; dangwugongkai hides the share icon but keeps its space
        // (INVISIBLE).
        if (shareType.equals("dangwugongkai")) {
            shareIcon.setVisibility(View.INVISIBLE);
        } else {
            shareIcon.setVisibility(View.VISIBLE);
        }
    }


    private void collectArticle(final String articleId) {
        final String userId = UserSession.getUserId();
        // An empty id skips the request and closes the dialog opened in onClick.
        if (CommonUtils.isEmptyValue(articleId)) {
            progressDialog.dismiss();
            return;
        }
        ApiClient.loadWithCallbackCast("1", userId, articleId, new CachedStringCallback() {
            @Override
            public void onResponse(int code, JSONObject json, String msg, int cacheType) {
                // Only code 0 changes the icon and state and shows the toast; dismiss runs for any code.
                if (code == 0) {
                    collectionIcon.setImageResource(R.mipmap.news_collected);
                    collected = true;
                    ToastUtils.showToast("收藏成功");
                }
                progressDialog.dismiss();
            }
        });
    }


    private void cancelCollect(final String articleId) {
        final String userId = UserSession.getUserId();
        if (CommonUtils.isEmptyValue(articleId)) {
            progressDialog.dismiss();
            return;
        }
        ApiClient.unCollectArticle("1", userId, articleId, new CachedStringCallback() {
            @Override
            public void onResponse(int code, JSONObject json, String msg, int cacheType) {
                // Only code 0 changes the icon and state and shows the toast; dismiss runs for any code.
                if (code == 0) {
                    resetCollectIcon();
                    collected = false;
                    ToastUtils.showToast("取消收藏");
                }
                progressDialog.dismiss();
            }

        });
    }


    private void checkCollected(String articleId) {
        final String userId = UserSession.getUserId();
        if (CommonUtils.isEmptyValue(articleId)) {
            return;
        }
        ApiClient.loadWithAlias(articleId, userId, new CachedStringCallback() {
            @Override
            public void onResponse(int code, JSONObject json, String msg, int cacheType) {
                if (code == 0) {
                    // Only the string true marks the article collected; any other value resets the
                    // icon and clears the flag.
                    if (json.getString("collectionFlag").equals("true")) {
                        collectionIcon.setImageResource(R.mipmap.news_collected);
                        collected = true;
                    } else {
                        resetCollectIcon();
                        collected = false;
                    }
                } else {
                    // On an error code the icon is reset, but collected keeps its previous value.
                    resetCollectIcon();
                }
            }
        });
    }

    public void resetCollectIcon() {
        collectionIcon.setImageResource(R.mipmap.collection_news);
    }


}
