/*
 * Shows the outcome of a printer activation from intent extras: "isSuccess" reveals the success or
 * failure panel, "mac" and the current time fill the details, and a non-empty "failMsg" replaces
 * the failure text. onNewIntent runs showResult again with the new intent. The retry button posts
 * an AgainActivationEvent, which PrintActivity handles by checking the printer again.
 */
package com.lanvatia.commlib.common.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.eventbean.AgainActivationEvent;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.widget.HeaderView;

public class PrintActivationResultActivity extends BaseActivity {

    private View successView;
    private View failView;
    private TextView successTv;
    private boolean success;
    private TextView failTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_print_activation_result);

        initViews();
    }

    @SuppressLint("SetTextI18n")
    private void initViews() {
        HeaderView headerView = (HeaderView) findViewById(R.id.header_view);
        headerView.setTitle("打印机激活");
        headerView.setAllClickListeners(this);
        headerView.setLeftIcon(R.mipmap.title_back);
        successView = findViewById(R.id.success_view);
        failView = findViewById(R.id.fail_view);
        successTv = (TextView) findViewById(R.id.success_tv);
        TextView timeTv = (TextView) findViewById(R.id.time_tv);
        // The time shown is when this screen was built, formatted by DateUtils from the current
        // millisecond clock.
        timeTv.setText("激活时间：" + DateUtils.formatMillis(String.valueOf(System.currentTimeMillis())));
        TextView macTv = (TextView) findViewById(R.id.mac_tv);
        macTv.setText("设备ID：" + getIntent().getStringExtra("mac"));

        findViewById(R.id.again_tv).setOnClickListener(this);
        findViewById(R.id.back_tv).setOnClickListener(this);
        findViewById(R.id.view_desc_tv).setOnClickListener(this);
        failTv = (TextView) findViewById(R.id.fail_tv);
        showResult(getIntent());
    }

    @SuppressLint("SetTextI18n")
    protected void showResult(Intent intent) {
        // With no intent there is nothing to show, so both panels keep their layout visibility.
        if (intent == null) return;
        if (intent.getBooleanExtra("isSuccess", false)) {
            successView.setVisibility(View.VISIBLE);
        } else {
            failView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(getIntent().getStringExtra("failMsg"))) {
                failTv.setText(getIntent().getStringExtra("failMsg"));
            }
        }
        // Set on every call, even on failure; it is only visible when the success panel is shown.
        successTv.setText(UserSession.getInfoName() + "打印机激活成功");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        showResult(intent);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.again_tv) {
            sendAgainEvent();
        } else if (v.getId() == R.id.view_desc_tv) {
            startActivity(new Intent(this, PrintDescActivity.class));
        } else if (v.getId() == R.id.back_tv) {
            // Opens the main page at index 0 rather than just closing this screen.
            RouteNavigator.openMainPage(0);
        } else if (v.getId() == R.id.txt_header_left) {
            finish();
        }
    }

    private void sendAgainEvent() {
        EventBusUtils.post(new AgainActivationEvent());
    }
}
