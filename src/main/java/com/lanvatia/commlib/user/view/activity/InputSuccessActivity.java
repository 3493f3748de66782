/*
 * Shows the result screen after a user has been entered: an account line built from the phone and
 * pwd intent extras, plus the current city. All clicks go to one listener, which shares that
 * account line through ShareDialog, closes the screen, opens the user list, reopens the input
 * screen, or opens the dialer with the phone number.
 */
package com.lanvatia.commlib.user.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.user.api.UserNavigator;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppConfig;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.ShareDialog;

/**
 * 录入成功
 */
public class InputSuccessActivity extends BaseActivity implements View.OnClickListener {
    private HeaderView headerView;
    private LinearLayout llBack;
    private TextView manageText;
    private TextView continueText;
    private TextView accountText;
    private TextView callText;
    private String phone;
    private String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_input_success);
        initView();
        initData();
    }

    private void initView() {
        headerView = (HeaderView) findViewById(R.id.headerview);
        headerView.setRightSecondText("分享");
        headerView.setAllClickListeners(this);
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        llBack.setOnClickListener(this);
        manageText = (TextView) findViewById(R.id.tv_manage);
        manageText.setOnClickListener(this);
        continueText = (TextView) findViewById(R.id.tv_continue);
        continueText.setOnClickListener(this);
        accountText = (TextView) findViewById(R.id.tv_account);
        callText = (TextView) findViewById(R.id.tv_call);
        callText.setOnClickListener(this);

        TextView tv = (TextView) findViewById(R.id.tv_user_tip);
        // Takes AppConfig.currentCity as it is when the view is built; later changes are not
        // reflected.
        tv.setText(AppConfig.currentCity);
    }

    private void initData() {
        phone = getIntent().getStringExtra("phone");
        password = getIntent().getStringExtra("pwd");
        // A missing extra is concatenated as the text null, and phone is reused by the dial
        // action.
        accountText.setText("登录账号：" + phone + "  登录密码：" + password);
    }

    @Override
    public void onClick(View view) {
        int vId = view.getId();
        if (vId == R.id.txt_header_right) {
            // The shared content is the account line as currently displayed, so it is exactly what
            // initData built.
            ShareDialog shareDialog = new ShareDialog(activity, null, AppConfig.getToken(), UserSession.getNickname() + "邀请您使用" + AppConfig.currentArea, accountText.getText().toString());
            shareDialog.show();
            // 分享
        } else if (vId == R.id.ll_back) {
            finish();
            // 返回
        } else if (vId == R.id.tv_manage) {
            // 管理
            UserNavigator.openMyUserList(activity);
        } else if (vId == R.id.tv_continue) {
            // 继续
            UserNavigator.openInputUser(activity);
            // Finishing after starting the input screen makes the new entry replace this screen
            // instead of stacking on top of it.
            finish();
        } else if (vId == R.id.tv_call) {
            // ACTION_DIAL only fills in the number in the dialer, so no call permission is needed.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            // 打电话
        }
    }
}
