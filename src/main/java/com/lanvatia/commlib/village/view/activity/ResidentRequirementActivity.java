/*
 * A form for publishing a resident requirement, built up in one ResidentRequirementModel. The area
 * code comes from the session at start and can be replaced by the address picker; the type comes
 * from a picker, and images come from the upload grid. Both arrive through onActivityResult.
 * Tapping publish copies the text fields into the model, then either submits it or, when
 * verifyAllParam fails, shows a toast for the first missing field. A successful submit posts a
 * RefreshEvent carrying RELOAD_NEED_LIST_JS and closes the screen.
 */
package com.lanvatia.commlib.village.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.commlib.knowall.model.event.RefreshEvent;
import com.lanvatia.nflib.api.ServiceRequests;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.ResidentRequirementModel;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.InputView;
import com.lanvatia.nflib.widget.MultiTextView;
import com.lanvatia.nflib.widget.TipsEditText;
import com.lanvatia.nflib.widget.UploadImageGridView;

import java.util.List;

/**
 * 居民需求
 */
public class ResidentRequirementActivity extends BaseActivity {

    /**
     * Put into argStr1 of the RefreshEvent posted after a successful submit.
     */
    public static final String RELOAD_NEED_LIST_JS = "javascript:reloadNeedList()";
    public MultiTextView addressView;
    public MultiTextView typeView;
    /**
     * Holds the form's state for the life of the screen. Area code and type are set when chosen;
     * the text fields and attachment ids are overwritten on each publish tap.
     */
    private ResidentRequirementModel requirement = new ResidentRequirementModel();
    private InputView titleView;
    public UploadImageGridView uploadGrid;
    private TipsEditText contentEdit;
    private InputView contactsView;
    private InputView phoneView;
    private HeaderView headerView;
    /**
     * Request code for the type picker, matched in onActivityResult.
     */
    public static final int REQUEST_TYPE = 1001;  // 请求类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_resident_requirement);
        initViews();
        fillUserInfo();
    }

    public void initViews() {
        headerView = (HeaderView) findViewById(R.id.header_view);
        // Header taps arrive in this activity's onClick, which tells back and publish apart by
        // view id.
        headerView.setAllClickListeners(this);
        headerView.setTitle("居民需求");
        headerView.setRightSecondText("发布");
        headerView.setLeftIcon(R.mipmap.title_back);
        addressView = (MultiTextView) findViewById(R.id.address_tv);
        addressView.setOnClickListener(this);
        titleView = (InputView) findViewById(R.id.title_view);
        typeView = (MultiTextView) findViewById(R.id.type_tv);
        typeView.setOnClickListener(this);
        phoneView = (InputView) findViewById(R.id.phone_view);
        contactsView = (InputView) findViewById(R.id.contacts_view);
        contentEdit = (TipsEditText) findViewById(R.id.tip_edit_text);


        uploadGrid = (UploadImageGridView) findViewById(R.id.upload_img_grid_view);
        uploadGrid.setup(9, "标题", false);
        // Closes the "正在上传图片" dialog that onActivityResult opens when picked images start
        // uploading.
        uploadGrid.setUploadFinishListener(new UploadImageGridView.UploadFinishListener() {
            @Override
            public void onUploadFinished() {
                dismissLoadingDialog();
            }
        });

    }

    /**
     * 填充登陆用户信息
     */
    private void fillUserInfo() {
        contactsView.setContent(UserSession.getUserNick());
        phoneView.setContent(UserSession.getMobile());
        addressView.setContent(UserSession.getRegionName());
        // Prefilling the area code lets the form pass validation without using the address picker.
        requirement.setAreaCode(UserSession.getRegionCode());

    }


    @Override
    public void onClick(View view) {
        // The base class handles the click first, then this method checks the view id.
        super.onClick(view);
        if (view.getId() == R.id.txt_header_left) {
            finish();
        } else if (view.getId() == R.id.txt_header_right) {
            requirement.setTitle(titleView.getContent());
            // Attachment ids are read at the moment of the tap, from the upload grid's adapter.
            requirement.setAttachid(uploadGrid.adapter.getAttachIds());
            requirement.setContent(contentEdit.getContent());
            requirement.setContactsName(contactsView.getContent());
            requirement.setContactsPhone(phoneView.getContent());

            // verifyAllParam decides whether to submit. validateInput only chooses the message: it
            // checks title, type, content, area, contact name and phone in that order and reports
            // just the first that is missing. If none of these is empty, no toast is shown.
            if (requirement.verifyAllParam()) {
                submitRequirement();
            } else {
                validateInput();
            }
        } else if (view.getId() == R.id.type_tv) {
            // 选择类型
            ItemRouter.openServiceItemForResult(this, REQUEST_TYPE, "jqjllx");
        } else if (view.getId() == R.id.address_tv) {
            RouteNavigator.openSelectCity(this, "asset", "选择地址");
        }
    }

    private void validateInput() {
        if (TextUtils.isEmpty(requirement.getTitle())) {
            ToastUtils.show("请输入标题");
            return;
        }
        if (requirement.getResultBean() == null) {
            ToastUtils.show("请选择类型");
            return;
        }
        if (TextUtils.isEmpty(requirement.getContent())) {
            ToastUtils.show("请填写需求详情");
            return;
        }
        if (TextUtils.isEmpty(requirement.getAreaCode())) {
            ToastUtils.show("请选择地区");
            return;
        }

        if (TextUtils.isEmpty(requirement.getContactsName())) {
            ToastUtils.show("请输入联系人");
            return;
        }
        if (TextUtils.isEmpty(requirement.getContactsPhone())) {
            ToastUtils.show("请输入电话");
            return;
        }

    }

    private void submitRequirement() {
        // Publish is disabled until the server answers, so repeated taps cannot submit twice. It
        // is enabled again on both success and failure.
        headerView.txtRight.setClickable(false);
        ServiceRequests.submitResidentRequirement(requirement, new CachedStringCallback() {
            @Override
            public void onResponse(int responseCode, JSONObject result, String msg, int extraData) {
                if (responseCode == 0) {
                    ToastUtils.show("发布成功");
                    RefreshEvent event = new RefreshEvent();
                    event.argStr1 = RELOAD_NEED_LIST_JS;
                    EventBusUtils.post(event);

                    finish();
                } else {
                    ToastUtils.show(msg);
                }
                headerView.txtRight.setClickable(true);
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // 隐藏输入法
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard opened by the content field when the screen is no longer visible.
        imm.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker that returns no data changes nothing. resultCode is not checked.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_TYPE:
                // Storing the picked bean is what lets validateInput's type check pass.
                ZiDian.ResultBean resultBean = data.getParcelableExtra("data");
                requirement.setResultBean(resultBean);
                typeView.setContent(resultBean.name);
                break;
            // PictureSelector parses the picked media from this result. The loading dialog opens
            // only when at least one item was picked.
            case 101:
                List<LocalMedia> localMedias = PictureSelector.obtainMultipleResult(data);
                if (localMedias != null && localMedias.size() > 0) {
                    showLoadingWithMessage("正在上传图片");
                    uploadGrid.addMedia(localMedias);
                }
                break;
            // Address result: the name is shown, and the id replaces the session's area code in
            // the model.
            case 10: {//地址返回
                addressView.setContent(data.getStringExtra("name"));
                String id = data.getStringExtra("id");
                requirement.setAreaCode(id);
            }
            break;
        }
    }
}
