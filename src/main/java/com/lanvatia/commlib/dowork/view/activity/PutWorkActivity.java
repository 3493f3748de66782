/*
 * Collects an applicant's name, phone, ID number, area and detailed address for one work item,
 * then hands them to the materials step. onCreate reads the item's title, id and area code from
 * the launching intent, fills the form from the user session and from values cached in AppPrefs,
 * and wires the clicks. Submitting copies the views into workBean and validates it, saves the ID
 * number and detailed address to the user profile in the background, opens the materials screen
 * and closes this one. Leaving by the header arrow or the back key asks for confirmation first.
 */
package com.lanvatia.commlib.dowork.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.dowork.api.DoworkApi;
import com.lanvatia.commlib.dowork.model.PutWorkBean;
import com.lanvatia.commlib.dowork.navigation.DoworkNavigator;
import com.lanvatia.commlib.user.api.UserApi;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.CommonNavigator;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.ClickThrottle;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.MessageDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 我要办事
 */
public class PutWorkActivity extends BaseActivity implements View.OnClickListener {

    private HeaderView headerView;
    private String title;
    private String workId;
    private String addressCode;

    /**
     * Holds the form values. loadIntent creates it, so initViews can already store the session
     * address and area code in it. collectInput refills it from the views before each submit
     * attempt.
     */
    private PutWorkBean workBean;
    private EditText nameEdit, idCardEdit, phoneEdit, addressDetailEdit;
    private TextView submitView, addressText;
    private View addressLayout;
    private android.widget.Button submitButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_work_put);
        // Order matters: loadIntent creates workBean and reads the title, and initViews then uses
        // both for the header and the address fields.
        loadIntent();
        initViews();
        bindListeners();
    }


    private void loadIntent() {
        workBean = new PutWorkBean();
        title = getIntent().getStringExtra("name");
        workId = getIntent().getStringExtra("id");
        // The area code is read only from this extra. The instructions request and the materials
        // screen both use this field, even after another area is picked through the area picker.
        addressCode = getIntent().getStringExtra("adrressCode");

    }

    private void collectInput() {
        workBean.name = nameEdit.getText().toString();
        workBean.idCard = idCardEdit.getText().toString();
        workBean.phone = phoneEdit.getText().toString();
        workBean.address = addressText.getText().toString();
        workBean.xiangxiaddress = addressDetailEdit.getText().toString();
    }

    private void initHeader() {
        headerView = (HeaderView) findViewById(R.id.headview);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle(title);
        headerView.setTitleSize(14);
        headerView.setAllClickListeners(this);
    }

    private void initViews() {
        initHeader();
        nameEdit = (EditText) findViewById(R.id.edit_name);
        phoneEdit = (EditText) findViewById(R.id.edit_phone);
        idCardEdit = (EditText) findViewById(R.id.edit_number);
        addressDetailEdit = (EditText) findViewById(R.id.edit_text);
        submitView = (TextView) findViewById(R.id.txt_submit);
        addressLayout = findViewById(R.id.view_adress);
        addressText = (TextView) findViewById(R.id.txt_adress);
        submitButton = (android.widget.Button) findViewById(R.id.btn_submit);
        nameEdit.setText(UserSession.getNickname());
        phoneEdit.setText(UserSession.getMobile());
        // These two keys are written back only after a successful profile save in submit, so a
        // later visit starts with the last submitted values; on a first visit the fields start
        // empty.
        idCardEdit.setText(AppPrefs.getInstance().getCreativeString("idnumber", ""));
        addressDetailEdit.setText(AppPrefs.getInstance().getCreativeString("addressName", ""));
        addressText.setText(UserSession.getAddress());

        // Seeds the bean so it has an address and code before the area picker is ever opened;
        // collectInput later overwrites the address from the shown text anyway.
        workBean.address = UserSession.getAddress();
        workBean.addressCode = addressCode;
    }

    private void bindListeners() {
        submitView.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.view_adress) {
            // The picked area comes back through onActivityResult.
            CommonNavigator.openAreaSelect(this, "asset", "选择地区");
        } else if (id == R.id.txt_submit) {

            if (ClickThrottle.isRapidClick())//防止快速点击
                return;

            showLoadingDialog();
            // Fetches the item's instructions and opens them in the instructions screen, using the
            // reply's "description" field or an empty string when that key is absent. On failure
            // the loading dialog just closes, with no message.
            DoworkApi.loadBookingItem(addressCode, workId, new CachedStringCallback() {
                @Override
                public void onResponse(int errorNo, JSONObject json, String errorMessage, int resNum) {
                    dismissLoadingDialog();

                    if (errorNo == 0) {
                        try {
                            String code = "";
                            if (json.containsKey("description"))
                                code = json.getString("description");
                            DoworkNavigator.openWorksCommit(PutWorkActivity.this, code);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } else if (id == R.id.txt_header_left) {
            showExitDialog();
        } else if (id == R.id.btn_submit) {//提交

            if (ClickThrottle.isRapidClick())//防止快速点击
                return;

            submit();
        }
    }

    private void submit() {
        collectInput();
        // Checks run in this order and stop at the first failure with a toast: empty name, phone
        // rejected by CommonUtils.isMobile, ID number empty or outside 15 to 20 characters (18
        // characters passes, 14 fails), empty area, empty detailed address.
        if (workBean.name.equals("")) {
            ToastUtils.showToast(this, "请输入正确的名称");
            return;
        }
        if (!CommonUtils.isMobile(workBean.phone)) {
            ToastUtils.showToast(this, "请输入正确的电话号码");
            return;
        }
        if (CommonUtils.isEmpty(workBean.idCard) || workBean.idCard.length() < 15 || workBean.idCard.length() > 20) {
            ToastUtils.showToast(this, "请输入正确的身份证号码");
            return;
        }
        if (workBean.address.equals("")) {
            ToastUtils.showToast(this, "请选择地址");
            return;
        }
        if (workBean.xiangxiaddress.equals("")) {
            ToastUtils.showToast(this, "请输入详细地址");
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("id", UserSession.getUserId());
        params.put("idnumber", workBean.idCard);
        params.put("addressName", workBean.xiangxiaddress);
        // The profile save is asynchronous and the navigation below does not wait for it. The
        // cached prefill values are replaced only when it returns errorNo 0.
        UserApi.postFormData(params, new CachedStringCallback() {
            @Override
            public void onResponse(int errorNo, JSONObject json, String strResult, int resNum) {
                if (errorNo == 0) {
                    AppPrefs.getInstance().setCreativeString("idnumber", workBean.idCard);
                    AppPrefs.getInstance().setCreativeString("addressName", workBean.xiangxiaddress);
                }
            }
        });

        // The activity finishes right after starting the next screen, so going back from there
        // does not return to this form.
        DoworkNavigator.openMaterialWork(this, workId, title, workBean, addressCode);
        finish();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a back press opens the dialog and is consumed; repeats from a
        // held key fall through to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only the "确定" button finishes the activity. "取消" just closes the dialog and keeps the form
     * as it is.
     */
    private void showExitDialog() {
        final MessageDialog dialog = new MessageDialog(this, MessageDialog.STYLE_NF);
        dialog.setTitle("提示");
        dialog.setMessage("信息尚未提交,确认要离开吗?");
        dialog.setYesButton("确定", new MessageDialog.YesClickListener() {
            @Override
            public void onYesClick() {
                dialog.dismiss();
                finish();
            }
        });
        dialog.setNoButton("取消", new MessageDialog.NoClickListener() {
            @Override
            public void onNoClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 10 carries the chosen area's "name" and "id" extras, which replace the
        // shown area text and the bean's address and code. Any other result code leaves the form
        // unchanged.
        if (resultCode == 10) {
            addressText.setText(data.getStringExtra("name"));
            workBean.address = data.getStringExtra("name");
            workBean.addressCode = data.getStringExtra("id");
        }
    }
}
