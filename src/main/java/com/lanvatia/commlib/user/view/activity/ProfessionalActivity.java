/*
 * Lets the logged-in user edit a personal introduction. The field starts with the text last saved
 * under the preference key "workJson". Confirming validates the text and posts the user id with it
 * as form data; the text is saved back locally and the page closes only when the response code is
 * 0.
 */
package com.lanvatia.commlib.user.view.activity;

import android.os.Bundle;
import android.view.View;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.user.api.UserApi;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ScreenUtils3;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.TipsEditText;

import java.util.HashMap;
import java.util.Map;

public class ProfessionalActivity extends BaseActivity implements View.OnClickListener {
    private TipsEditText workEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_modify_career);
        setupViews();
    }

    private void setupViews() {
        initHeader();
        workEditText = findViewById(R.id.et_work_address);
        workEditText.setTextSize(14.0F);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        // Prefills from the locally saved copy rather than the server, so it shows the last text
        // this device submitted successfully.
        String content = AppPrefs.getInstance().getCreativeString("workJson", "");
        if (!CommonUtils.isEmptyValue(content))
            workEditText.setText(content);
    }

    private void initHeader() {
        HeaderView header = findViewById(R.id.header);
        header.setTitle("个人简介");
        header.setLeftIcon(R.mipmap.title_back);
        header.setAllClickListeners(this);
    }

    @Override
    public void finish() {
        super.finish();
        // Hides the soft keyboard tied to the edit field whenever the page closes, including after
        // a successful save.
        ScreenUtils3.hideSoftInput(this, workEditText.getEditText());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_header_left) { // 返回
            finish();
        } else if (id == R.id.btn_ok) {  // 确定
            // Without a session user id the tap does nothing, with no message.
            String userId = UserSession.getUserId(); // 用户Id
            if (CommonUtils.isEmptyValue(userId))
                return;
            final String work = workEditText.getContent();
            if (CommonUtils.isEmptyValue(work)) {
                ToastUtils.show("请填写个人简介相关信息");
                return;
            }
            // Empty text and text containing emoji are both rejected before any request or loading
            // dialog.
            if (CommonUtils.containsEmoji(work)) {
                ToastUtils.show("个人简介中不能含有特殊字符");
                return;
            }
            showLoadingDialog();
            Map<String, String> params = new HashMap<>();
            params.put("id", userId);
            params.put("work", work);
            UserApi.postFormData(params, new CachedStringCallback() {
                @Override
                public void onResponse(int code, com.alibaba.fastjson.JSONObject result, String text, int totalCount) {
                    dismissLoadingDialog();
                    // Code 0 is success: the local copy is updated so the next visit prefills it.
                    // Any other code shows the server's message and keeps the page open for
                    // editing.
                    if (code == 0) {
                        AppPrefs.getInstance().setCreativeString("workJson", work);
                        ToastUtils.show("更新成功");
                        finish();
                    } else {
                        ToastUtils.show(text);
                    }
                }
            });
        }
    }
}
