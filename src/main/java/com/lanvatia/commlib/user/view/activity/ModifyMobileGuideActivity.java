/*
 * Lets the signed-in user bind a new mobile number: the screen first shows a guide block, and
 * tapping tv_modify swaps it for the number input. Confirming validates the number and posts the
 * session user id and the new mobile through UserApi.postFormData. On success the number is stored
 * in UserSession, message 10020 is sent through MessageDispatcher and the screen closes; otherwise
 * the server's error message is shown as a toast.
 */
package com.lanvatia.commlib.user.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.user.api.UserApi;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.event.MessageDispatcher;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;

import java.util.HashMap;
import java.util.Map;

public class ModifyMobileGuideActivity extends BaseActivity implements View.OnClickListener {
    private EditText mobileEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_modify_mobile);
        initViews();
    }

    private void initViews() {
        initHeader();
        mobileEdit = (EditText) findViewById(R.id.et_new_mobile);
        findViewById(R.id.tv_modify).setOnClickListener(this);
        findViewById(R.id.btn_ensure_modify).setOnClickListener(this);
    }

    private void initHeader() {
        HeaderView headerView = (HeaderView) findViewById(R.id.header);
        headerView.setTitle("绑定手机号");
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setAllClickListeners(this);
        return;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (v.getId() == R.id.txt_header_left) {
            finish();
            return;
        } else if (R.id.tv_modify == id) {
            // Hides the guide block and shows the new-number input in its place.
            findViewById(R.id.ll_guide).setVisibility(View.GONE);
            findViewById(R.id.ll_new_mobile).setVisibility(View.VISIBLE);
            return;
        } else if (R.id.btn_ensure_modify == id) {
            submitNewMobile();
        }
    }

    private void submitNewMobile() {
        String uid = UserSession.getUserId();
        // Without a signed-in user id the tap does nothing and shows no message.
        if (uid == null) {
            return;
        }
        final String mobile = mobileEdit.getText().toString();
        // Both checks must pass: exactly 11 characters and CommonUtils.isMobile. Either failure
        // shows the same format toast and sends nothing.
        if (mobile.length() != 11 || !CommonUtils.isMobile(mobile)) {
            ToastUtils.show("手机号格式错误");
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("id", uid);
        map.put("mobile", mobile);
        // The dialog shown here is dismissed first thing in the callback, on success and on error
        // alike.
        showLoadingDialog();
        UserApi.postFormData(map, new CachedStringCallback() {
            @Override
            public void onResponse(int errorno, com.alibaba.fastjson.JSONObject response, String errormsg, int cnt) {
                dismissLoadingDialog();
                if (errorno == 0) {
                    // mobile is final so the callback can read the value that was sent; it is
                    // stored only after the server returns errorno 0.
                    UserSession.setMobile(mobile);
                    MessageDispatcher.getInstance().send(10020);
                    ModifyMobileGuideActivity.this.finish();
                } else {
                    ToastUtils.show(errormsg);
                }
            }
        });
    }
}
