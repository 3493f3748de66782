/*
 * Lets the logged-in user change the name stored on their profile. onCreate inflates the layout,
 * binds the views and sets up the header, and every tap on the header or the save button lands in
 * onClick. onClick trims and checks the input, then updateName posts it as a form. Only after the
 * server accepts it are the local session and the chat manager updated and the screen closed.
 */
package com.lanvatia.commlib.user.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.support.ChatManager;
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

public class ModifyRealNameActivity extends BaseActivity implements View.OnClickListener {

    private HeaderView headerView;
    private Button saveButton;
    private EditText nameInput;

    /**
     * Kept as the Context for toasts and color lookups, including inside the network callback.
     */
    private Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_nickname);
        activity = this ;
        initViews();
        initHeader();
    }

    private void initViews(){
        headerView = (HeaderView) findViewById(R.id.header);
        saveButton = (Button) findViewById(R.id.btn_save);
        nameInput = (EditText) findViewById(R.id.edit_realname);
        saveButton.setOnClickListener(this);
    }

    private void initHeader(){
        headerView.setTitle("姓名修改");
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setRightText("确定");
        headerView.setRightTextColor(ContextCompat.getColor(activity, R.color.nf_orange));
        // Header taps are routed to onClick, where the left header view closes the screen without
        // saving.
        headerView.setAllClickListeners(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt_header_left) {
            finish();
        } else if (v.getId() == R.id.btn_save) {
            // Trimming makes whitespace-only input such as "   " become "", so it fails the
            // emptiness check below.
            String name = nameInput.getText().toString().trim();
            if (name.equals("")){
                ToastUtils.showToast(activity, "姓名不能为空");
                return;
            }
            updateName(name);
        }
    }

    private void updateName(final String name) {
        final String userid = UserSession.getUserId();
        // Without a user id it returns before showLoadingDialog, so no dialog is left open.
        if (CommonUtils.isEmptyValue(userid)) {
            //未登录
            return;
        }
        showLoadingDialog();
        // The new name travels under the "nickname" key, together with the user id and the
        // session's area id.
        final Map<String, String> map=new HashMap<>();
        map.put("id",userid);
        map.put("nickname",name);
        map.put("areacode",UserSession.getAreaId());
        UserApi.postFormData(map, new CachedGenericCallback<ObjectUtils.Null >() {
            @Override
            public void onResult(int status, ObjectUtils.Null response, String message,int dataSource) {
                // The dialog is dismissed first so it closes whatever the outcome.
                dismissLoadingDialog();
                // Status 0 updates the session nickname and the chat nickname before finishing.
                // Status 41020 shows the server's own message, and any other status shows the
                // generic change_error text while the screen stays open.
                if (status == 0) {
                    //成功
                    UserSession.setNickname(name);
                    ChatManager.getInstance().updateNickname(name);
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
