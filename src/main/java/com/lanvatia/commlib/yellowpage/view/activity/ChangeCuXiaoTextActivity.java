/*
 * A screen for editing a promotion text. The entered text is checked first for being empty and
 * then for emoji. When a check fails a toast is shown and the screen stays open. Valid text is
 * posted as a SignChangeTextEvent on the event bus, and then the activity finishes. No activity
 * result is set, so the text reaches only event subscribers.
 */
package com.lanvatia.commlib.yellowpage.view.activity;

import android.os.Bundle;
import android.view.View;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.signclock.model.SignChangeTextEvent;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.TipsEditText;

/**
 * 修改促销文字
 */
public class ChangeCuXiaoTextActivity extends BaseActivity implements View.OnClickListener {

    private TipsEditText contentEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_modify_signtext);
        initViews();
    }

    private void initViews() {
        initHeader();
        contentEditText = (TipsEditText) findViewById(R.id.tet_text);
        contentEditText.setTextSize(15);
        findViewById(R.id.btn_ok).setOnClickListener(this);
    }

    private void initHeader() {
        HeaderView headView = (HeaderView) findViewById(R.id.headview);
        headView.setTitle("促销文字");
        headView.setLeftIcon(R.mipmap.title_back);
        // This activity handles every header click, which is why onClick checks the header's left
        // button id.
        headView.setAllClickListeners(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_header_left) {
            finish();
        } else if (id == R.id.btn_ok) {
            String promotionStr = contentEditText.getContent();
            if (CommonUtils.isEmptyValue(promotionStr)) {
                ToastUtils.showToast("不能为空");
                return;
            }
            if (CommonUtils.containsEmoji(promotionStr)) {
                ToastUtils.showToast("不能含有特殊字符");
                return;
            }
            SignChangeTextEvent signChangeTextEvent = new SignChangeTextEvent(promotionStr);
            // The event is posted before finish, so subscribers receive the text while this screen
            // is still closing.
            EventBusUtils.post(signChangeTextEvent);
            finish();
        }
    }
}
