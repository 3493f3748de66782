/*
 * Lets the logged-in user change their short number. onCreate binds the input, save button and
 * header, and onClick either closes the screen or validates the trimmed input and calls
 * updateShortNumber. That method posts the user id and number as a form, and it writes the number
 * into UserSession only after the server reports success. It then closes the screen.
 */
package com.lanvatia.commlib.user.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.user.api.UserApi;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.ObjectUtils;

public class ModifyShortnumberActivity extends BaseActivity implements View.OnClickListener {

    private HeaderView headerView;
    private Button saveButton;
    private EditText shortNumberInput;

    /**
     * Held as the Context for toasts and for the header color lookup.
     */
    private Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_shortnumber);
        activity = this;
        initViews();
        initHeader();
    }

    private void initViews(){
        headerView = (HeaderView) findViewById(R.id.header);
        saveButton = (Button) findViewById(R.id.btn_save);
        shortNumberInput = (EditText) findViewById(R.id.edit_shortbumber);
        saveButton.setOnClickListener(this);
    }

    private void initHeader(){
        headerView.setTitle("短号修改");
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setRightText("确定");
        headerView.setRightTextColor(ContextCompat.getColor(activity, R.color.nf_orange));
        // Header taps arrive in onClick, where the left header view finishes the activity.
        headerView.setAllClickListeners(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt_header_left) {
            finish();
        } else if (v.getId() == R.id.btn_save) {
            String shortNumber = shortNumberInput.getText().toString().trim();
            // The input is already trimmed, so an all-space entry counts as empty here and is
            // rejected with a toast.
            if (CommonUtils.isEmptyValue(shortNumber)){
                ToastUtils.showToast(activity, "短号不能为空");
                return;
            }
            updateShortNumber(shortNumber);
        }
    }

    private void updateShortNumber(final String shortNumber) {
        final String userid = UserSession.getUserId();
        // A missing user id ends the call silently, before any dialog or request.
        if (CommonUtils.isEmptyValue(userid)) {
            //未登录
            return;
        }
        showLoadingDialog();
        // Only the id and the short number are sent; unlike the name screen, no area id is added.
        Map<String, String> map = new HashMap<>();
        map.put("id", userid);
        map.put("shortNumber", shortNumber);
        UserApi.postFormData(map, new CachedGenericCallback<ObjectUtils.Null >() {
            @Override
            public void onResult(int status, ObjectUtils.Null response, String message,int dataSource) {
                // The dialog is closed before the status is examined, so every branch leaves it
                // dismissed.
                dismissLoadingDialog();
                // On status 0 the session keeps the new short number and the screen closes. Status
                // 41020 shows the server's message, and other codes show change_error with the
                // screen left open for another try.
                if (status == 0) {
                    //成功
                    UserSession.setShortNumber(shortNumber);
                    finish();
                } else if (status == 41020) {
                    ToastUtils.showToast(message);
                } else {
                    ToastUtils.showToast(getResources().getString(R.string.change_error));
                }
            }
        });
    }
}
