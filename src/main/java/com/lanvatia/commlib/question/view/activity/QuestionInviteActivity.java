/*
 * Shows a question's id, title, content and image URL from the intent and offers ways to get it
 * answered. An empty title keeps the screen in invite mode; a non-empty title changes the header
 * and shows the share and back-home buttons and a success tip. onClick sends each of the four
 * buttons to login or the friends list, the expert invite screen, a share dialog, or the start
 * page, and onDestroy calls AppPrefs.clearStartQuestionTg.
 */
package com.lanvatia.commlib.question.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.user.api.UserNavigator;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.links.QuestionUrls;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.widget.ShareDialog;

/**
 * 发布成功 & 邀请回答
 */

public class QuestionInviteActivity extends BaseActivity implements View.OnClickListener {
    private Button sendMsgButton, inviteVipButton, inviteShareButton, backMainButton; //发消息、邀请专家、分享、返回首页
    private String questionId, title, content, imageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_put_question_suc);
        initViews();
    }

    private void initViews() {
        sendMsgButton = (Button) findViewById(R.id.btn_send_msg); //发消息邀请
        inviteVipButton = (Button) findViewById(R.id.btn_invite_vip); //邀请专家入驻
        inviteShareButton = (Button) findViewById(R.id.btn_invite_share); // 分享
        backMainButton = (Button) findViewById(R.id.btn_back_main); // 返回首页
        TextView tv_success_tip = (TextView) findViewById(R.id.tv_success_tip);

        sendMsgButton.setOnClickListener(this);
        inviteVipButton.setOnClickListener(this);
        inviteShareButton.setOnClickListener(this);
        backMainButton.setOnClickListener(this);

        // Extras are read before the header is set up because isTitleEmpty picks the mode from
        // title.
        questionId = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("title");
        content = getIntent().getStringExtra("content");
        imageUrl = getIntent().getStringExtra("imageUrl");
        // With no title, the share and back-home buttons and the tip keep the visibility set in
        // the layout.
        if (isTitleEmpty()) {
            setupHeaderWithTitle(R.id.headerview, "邀请回答");
        } else {
            setupHeaderWithTitle(R.id.headerview, "发布成功");
            inviteShareButton.setVisibility(View.VISIBLE);
            backMainButton.setVisibility(View.VISIBLE);
            tv_success_tip.setVisibility(View.VISIBLE);
        }
    }

    private boolean isTitleEmpty() {
        return TextUtils.isEmpty(title);
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.btn_send_msg) {
            // Inviting friends by message needs a login; without one the login screen opens
            // instead.
            if (!UserSession.isLoggedIn()) {
                RouteNavigator.openLogin();
            } else {
                RouteNavigator.openMyFriends(0, "invitation", questionId);
            }
        } else if (i == R.id.btn_invite_vip) {

            UserNavigator.openInviteVipAccount(activity, questionId);

        } else if (i == R.id.btn_invite_share) {

            // Argument order matches the detail screen's share: image, question URL, title, then
            // content. SHARE_MEDIA.MORE adds one more share target.
            ShareDialog shareDialog = new ShareDialog(this, imageUrl, getShareText(), title, content);
            shareDialog.addShareItems(SHARE_MEDIA.MORE);
            shareDialog.show();
        } else if (i == R.id.btn_back_main) {
            // Finishes before opening the start page, so this screen is not left behind it.
            finish();
            RouteNavigator.openStartPage();
        }
    }

    private String getShareText() {
        return QuestionUrls.getQuestionListUrl(questionId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, in both modes.
        AppPrefs.clearStartQuestionTg();
    }
}
