/*
 * Lets the user enter new sign-in text and hands it to whichever screen listens for
 * SignChangeTextEvent on the event bus. The OK button checks the text, posts the event and closes
 * the screen. The header's left control closes the screen without posting anything.
 */
package com.lanvatia.commlib.signclock.view.activity;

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

public class ChangeSignTextActivity extends BaseActivity implements View.OnClickListener {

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
        contentEditText.setTextSize(15.0F);
        findViewById(R.id.btn_ok).setOnClickListener(this);
    }

    private void initHeader() {
        HeaderView header = (HeaderView) findViewById(R.id.headview);
        header.setTitle("签到文字");
        header.setLeftIcon(R.mipmap.title_back);
        header.setAllClickListeners(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_header_left) {
            finish();
        } else if (id == R.id.btn_ok) {
            // The checks run in order: empty text stops with one toast, then text with emoji stops
            // with another. Only text that passes both checks is posted.
            String content = contentEditText.getContent();
            if (CommonUtils.isEmptyValue(content)) {
                ToastUtils.show("不能为空");
                return;
            }

            if (CommonUtils.containsEmoji(content)) {
                ToastUtils.show("不能含有特殊字符");
                return;
            }

            // The event is posted before finish, so subscribers get the text while this screen is
            // closing.
            EventBusUtils.post(new SignChangeTextEvent(content));
            finish();
        }
    }
}
