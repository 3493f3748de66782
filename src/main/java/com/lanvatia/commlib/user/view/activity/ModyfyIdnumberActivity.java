/*
 * Collects the user's ID-card number and saves it to their profile. The submit button's listener
 * checks that the text is present and 15 to 20 characters long, then posts it with the session's
 * user id. On success it closes the screen, caches the number in AppPrefs and opens either the
 * salary page or the work-order list. The choice depends on the intent's "from" extra. The
 * header's left view also closes the screen.
 */
package com.lanvatia.commlib.user.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.user.api.UserApi;
import com.lanvatia.commlib.village.navigation.VillageNavigator;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;

import java.util.HashMap;
import java.util.Map;

/**
 * @description 输入身份证号码
 */
@Route(path = "/comm/modifyid")
public class ModyfyIdnumberActivity extends BaseActivity implements View.OnClickListener {

    HeaderView headerView;
    Activity activity;
    /**
     * Written on each submit click and read again inside the network callback, so the cached value
     * matches what was sent.
     */
    String idNumber = "";
    EditText idEdit;
    Button submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.act_modifyid);
        initViews();
        initHeader();
    }

    private void initHeader() {
        headerView = (HeaderView) findViewById(R.id.head_view);
        headerView.setTitle("认证身份");
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setAllClickListeners(this);
    }

    private void initViews() {
        submitButton = (Button) findViewById(R.id.bt_submit);
        idEdit = (EditText) findViewById(R.id.edit_idnumber);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is not trimmed, so spaces count toward the length limits below.
                idNumber = idEdit.getText().toString();
                if (CommonUtils.isEmptyValue(idNumber)) {
                    ToastUtils.showToast("请填写身份证");
                    return;
                }
                // For example an 18-character number passes, while 14 or 21 characters are
                // rejected with a toast.
                if (idNumber.length() < 15 || idNumber.length() > 20) {
                    ToastUtils.showToast("身份证不合法!");
                    return;
                }
                final Map<String, String> map = new HashMap<>();
                // The user id is taken from the session as is, with no login check on this screen.
                map.put("id", UserSession.getUserId());
                map.put("idnumber", idNumber);
                UserApi.postFormData(map, new CachedStringCallback() {
                    @Override
                    public void onResponse(int status, JSONObject object, String message, int dataSource) {
                        if (status == 0) {
                            // finish only schedules closing, so the intent extras and the activity
                            // context are still usable for the navigation below.
                            finish();
                            AppPrefs.getInstance().setCreativeString("idnumber", idNumber);
                            ToastUtils.showToast("身份证认证成功");
                            // Only a "from" extra equal to "salary" opens the salary page; a
                            // missing or different value opens the work-order list.
                            if ("salary".equals(getIntent().getStringExtra("from"))) {
                                VillageNavigator.openMySalary(activity, "");
                            } else {
                                RouteNavigator.openWorkOrderList("");
                            }
                        } else {
                            ToastUtils.showToast(message);
                        }
                    }
                });
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Only the left header view is handled here; the submit button has its own listener.
        if (v.getId() == R.id.txt_header_left) {
            finish();
        }
    }
}
