/*
 * Explains printer activation and starts it: the activation button opens PrintActivity with a
 * fixed QR address in "code" and "isActivation" set to true, so its print button goes through the
 * printer check path.
 */
package com.lanvatia.commlib.common.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.widget.HeaderView;

public class PrintDescActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_print_desc);

        initViews();
    }

    private void initViews() {
        HeaderView headerView = (HeaderView) findViewById(R.id.header_view);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("打印机激活");
        headerView.setAllClickListeners(this);

        findViewById(R.id.activation_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.txt_header_left) {
            finish();
        } else if (v.getId() == R.id.activation_btn) {
            startActivation();
        }
    }

    /**
     * 开始激活
     */
    protected void startActivation() {
        Intent intent = new Intent(this, PrintActivity.class);
        // Same address PrintActivity uses as its default qrUrl.
        intent.putExtra("code", "http://static.example/down/download.html");
        intent.putExtra("isActivation", true);
        // Started with request code 1001; this class does not override onActivityResult.
        startActivityForResult(intent, 1001);
    }
}
