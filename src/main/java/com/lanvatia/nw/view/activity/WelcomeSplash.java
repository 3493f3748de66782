/*
 * Welcome screen that offers login, registration, or going straight to the main screen without an
 * account. It stays subscribed to EventBus for its whole lifetime, so a LoginSuccessEvent posted
 * while it is alive closes it on the main thread.
 */
package com.lanvatia.nw.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lanvatia.commlib.common.model.eventbean.LoginSuccessEvent;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.statusbar.StatusBarUtils;
import com.lanvatia.nw.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 欢迎页
 */

@Route(path = "/commapp/welcome")
public class WelcomeSplash extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.farming_activity_welcome);
        StatusBarUtils.setTranslucentStatusBar(this, false, false);
        // Registered here and unregistered in onDestroy, so events reach only a live instance.
        EventBusUtils.register(this);
        setupButtons();
    }

    private void setupButtons() {
        TextView btnLogin = (TextView) findViewById(R.id.farming_welcome_login);
        TextView btnRegister = (TextView) findViewById(R.id.farming_welcome_registered);
        TextView goHome = findViewById(R.id.farming_welcome_go_home);
        btnLogin.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        goHome.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.farming_welcome_go_home:
                // Going home replaces this screen: MainActivity is started and this one is
                // finished with a slide transition.
                startActivity(new Intent(this, MainActivity.class));
                finish();
                overridePendingTransition(R.anim.activity_trans_right_in, R.anim.activity_trans_left_out);
                break;
            case R.id.farming_welcome_login:
                // Login and register leave this screen open underneath, so it can close itself
                // when LoginSuccess arrives.
                overridePendingTransition(R.anim.activity_trans_right_in, R.anim.activity_trans_left_out);
                RouteNavigator.openLogin();
                break;
            case R.id.farming_welcome_registered:
                RouteNavigator.openRegister();
                overridePendingTransition(R.anim.activity_trans_right_in, R.anim.activity_trans_left_out);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LoginSuccess(LoginSuccessEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }
}
