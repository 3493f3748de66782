/*
 * Edits a helper-cadre registration made of a name, an organization, a 0/1 switch and, when the
 * switch is 1, a village. Initial values come from AppPrefs and UserSession. The organization
 * arrives as an EventBus PoorOrgBean event after openOrgSelect, and the village arrives in
 * onActivityResult after openSelectCity. submit validates the fields and sends them through
 * PovertyApi.submitOrgMember; on success it closes the screen, opens the main page and posts
 * VerifyEvent. EventBus registration in onCreate is paired with unregistration in onDestroy.
 */
package com.lanvatia.poverty.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.common.PovertyNavigator;
import com.lanvatia.poverty.model.PoorOrgBean;
import com.lanvatia.poverty.model.VerifyEvent;
import com.lanvatia.poverty.net.PovertyApi;

import org.greenrobot.eventbus.Subscribe;

public class VerifyActivity extends BaseActivity implements View.OnClickListener {


    public EditText phoneEdit, nameEdit;
    LinearLayout orgLayout, invillageLayout;
    TextView orgText, invillageText;
    ImageView switchImage;
    String cadreName, orgName, orgId, invillageName, invillageCode;
    HeaderView headerView;
    Button submitButton;
    /**
     * Switch state, 0 or 1. When it is 1 the village row is shown and submit requires a village
     * code.
     */
    private Integer isLeader = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is registered before anything else so that a PoorOrgBean event can reach it
        // for as long as it lives.
        EventBusUtils.register(this);

        setContentView(R.layout.act_helper_verify);
        isLeader = AppPrefs.getInstance().getCreativeInt("isleader",0);
        orgName = AppPrefs.getInstance().getCreativeString("ganbuorgname","");
        orgId = AppPrefs.getInstance().getCreativeString("orgid","");
        invillageName = AppPrefs.getInstance().getCreativeString("invillage_name","");
        invillageCode = AppPrefs.getInstance().getCreativeString("invillage_code","");
        initViews();

    }

    @Override
    protected void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    private void initViews() {
        headerView = (HeaderView) findViewById(R.id.verify_headView);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("帮扶干部登记修改");
        headerView.setAllClickListeners(this);
        phoneEdit = (EditText) findViewById(R.id.et_renzheng_phone);
        invillageText = (TextView) findViewById(R.id.tv_invillage);

        nameEdit = (EditText) findViewById(R.id.et_renzheng_name);
        invillageLayout = (LinearLayout) findViewById(R.id.ll_invillage);
        submitButton = (Button) findViewById(R.id.bt_renzheng);
        orgLayout = (LinearLayout) findViewById(R.id.ll_danwei);
        orgText = (TextView) findViewById(R.id.tv_danwei);
        switchImage = (ImageView) findViewById(R.id.iv_swibt);

        phoneEdit.setText(UserSession.getMobile());
        // The phone field only displays the session mobile; submit reads UserSession.getMobile()
        // directly, not this field.
        phoneEdit.setFocusable(false);
        phoneEdit.setEnabled(false);
        submitButton.setOnClickListener(this);
        switchImage.setOnClickListener(this);
        orgLayout.setOnClickListener(this);
        invillageLayout.setOnClickListener(this);

        if (isLeader == 1) {
            switchImage.setImageResource(R.mipmap.icon_swi_yes);
        } else {
            switchImage.setImageResource(R.mipmap.icon_swi_no);
        }
        if (!CommonUtils.isEmptyValue(orgName)) {
            orgText.setText(orgName);
        }

        if (!CommonUtils.isEmptyValue(invillageName)) {
            invillageText.setText(invillageName);
        }
        // When no name is stored in AppPrefs, the session nickname is used as the default.
        cadreName = AppPrefs.getInstance().getCreativeString("ganbuname",UserSession.getNickname());

        if (!CommonUtils.isEmptyValue(cadreName)) {
            nameEdit.setText(cadreName);
        }


        // Applies the stored switch state to the view; a state of 0 also clears any stored
        // village.
        updateInvillageVisibility();
    }


    private void updateInvillageVisibility() {
        if (isLeader == 0) {
            invillageLayout.setVisibility(View.GONE);
            // Clearing the code means a village chosen earlier is not submitted once the switch is
            // turned to 0.
            invillageCode = "";
            invillageText.setText("");

        } else {
            invillageLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 10 is handled; it carries the picked area's "name" and "id" extras.
        // Every other result is ignored.
        if (resultCode == 10) {

            invillageText.setText(data.getStringExtra("name"));
            invillageCode = data.getStringExtra("id");

        }
    }

    @Subscribe
    public void PoorOrgBean(PoorOrgBean poorOrgBean) {
        if (poorOrgBean != null) {
            orgId = poorOrgBean.id;
            orgName = poorOrgBean.name;

            orgText.setText(poorOrgBean.name);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_header_left) {
            finish();
        } else if (id == R.id.ll_danwei) {
            PovertyNavigator.openOrgSelect(activity);
        } else if (id == R.id.bt_renzheng) {
            submit();
        } else if (id == R.id.ll_invillage) {

            RouteNavigator.openSelectCity(activity, "asset", "选择地区");
        } else if (id == R.id.iv_swibt) {
            if (isLeader == 0) {
                switchImage.setImageResource(R.mipmap.icon_swi_yes);
                isLeader = 1;
            } else {
                switchImage.setImageResource(R.mipmap.icon_swi_no);
                isLeader = 0;
            }
            updateInvillageVisibility();
        }
    }



    /**
     * 提交个人信息，录入系统
     */
    private void submit() {
        cadreName = nameEdit.getText().toString();

        // The organization is taken from the displayed text, so either the stored preference or a
        // later PoorOrgBean event can supply it.
        orgName = orgText.getText().toString();
        String mobile = UserSession.getMobile();

        if (CommonUtils.isEmptyValue(cadreName) || CommonUtils.isEmptyValue(orgName)) {
            ToastUtils2.showToast("信息不能为空！");
        } else {
            if (isLeader == 1) {
                // For example, with the switch at 1 and no area picked, invillageCode is still ""
                // and the submit stops here.
                if (CommonUtils.isEmptyValue(invillageCode)) {
                    ToastUtils2.showToast("驻村干部请选择驻村地点！");
                    return;
                }
            }
            showLoadingDialog();
            //修改
            PovertyApi.submitOrgMember(mobile, mobile, cadreName, orgName, "", orgId, isLeader, invillageCode,
                    new CachedStringCallback() {
                        @Override
                        public void onResponse(int errno, JSONObject json, String errmsg, int cacheState) {
                            dismissLoadingDialog();
                            // errmsg is shown for every response, whether it succeeded or failed.
                            ToastUtils2.showToast(VerifyActivity.this.getApplication(), errmsg);
                            if (errno == 0) {
                                finish();
                                RouteNavigator.openPovertyMain("");
                                EventBusUtils.post(new VerifyEvent());

                            }
                        }
                    });


        }
    }

}
