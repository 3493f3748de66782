/*
 * Composes and submits a work log made of text, up to four uploaded images and a village address.
 * The profile fields come from AppPrefs and the session, and the text is restored from a draft
 * stored under draftKey. An optional record id from the intent loads an existing record into the
 * form. Picked images come back through onActivityResult and are handed to the grid to upload;
 * submit runs validateInput and then sends everything to PovertyApi.submitPovertyNews. In
 * onDestroy, saveDraft decides whether the current text is kept as the draft or cleared.
 */
package com.lanvatia.poverty.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.UploadImage;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.UploadImageGridView;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.model.PovertyRecordInfo;
import com.lanvatia.poverty.net.PovertyApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作日志发布页
 *
 */

public class WorkLogPutActivity extends BaseActivity implements View.OnClickListener {

    private TextView nameText;

    private TextView mobileText, companyText, addressText;
    private EditText contentEdit;
    private UploadImageGridView imageGrid;
    //帮扶任务关联的帮扶记录id，没有可以为空
    private String recordId;
    /**
     * A fixed preference key, so one draft is shared by every opening of this screen.
     */
    private String draftKey = "putworklogcontent";
    /**
     * Stays true until a submit succeeds; onDestroy reads it to decide whether to keep the draft.
     */
    private Boolean saveDraft = true;

    //提交内容
    String cadreName, orgName, invillageCode, invillageName = "", address, content;

    private static final int MAX_IMAGES = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_work_log_put);
        recordId = getIntent().getStringExtra("id");
        cadreName = AppPrefs.getInstance().getCreativeString("ganbuname", UserSession.getNickname());
        orgName = AppPrefs.getInstance().getCreativeString("ganbuorgname", "");
        invillageCode = AppPrefs.getInstance().getCreativeString("invillage_code", "");
        invillageName = AppPrefs.getInstance().getCreativeString("invillage_name", "");
        initViews();
        // The address shows the stored village name, and invillageCode is also preloaded, so a
        // submit can go through without picking a village again.
        addressText.setText(invillageName);

        if (!CommonUtils.isEmptyValue(recordId)) {
            // The record is loaded after initViews because fillRecord writes into the views; a
            // record with content replaces the restored draft text.
            loadRecord(recordId);
        }
    }

    private void initViews() {
        initHeader();
        nameText = (TextView) findViewById(R.id.txt_worklog_name);
        contentEdit = (EditText) findViewById(R.id.et_activities_content);
        //从本地取草稿
        contentEdit.setText(AppPrefs.getInstance().getCreativeString(draftKey, ""));
        mobileText = (TextView) findViewById(R.id.txt_worklog_mobile);
        companyText = (TextView) findViewById(R.id.txt_worklog_commpany);
        imageGrid = (UploadImageGridView) findViewById(R.id.grid_view);
        addressText = (TextView) findViewById(R.id.txt_worklog_address);
        findViewById(R.id.ll_submit).setOnClickListener(this);
        addressText.setOnClickListener(this);
        if (!CommonUtils.isEmptyValue(cadreName)) {
            nameText.setText(cadreName);
        }

        if (!CommonUtils.isEmptyValue(orgName)) {
            companyText.setText(orgName);
        }

        mobileText.setText(UserSession.getMobile());
        initImageGrid();
    }

    @Override
    protected void onDestroy() {
        if (saveDraft) {
            String str = contentEdit.getText().toString();
            //存入草稿

            if (CommonUtils.isEmptyValue(str)) {
                AppPrefs.getInstance().setCreativeString(draftKey, "");
            } else {
                AppPrefs.getInstance().setCreativeString(draftKey, str);
            }

        }else {
            AppPrefs.getInstance().setCreativeString(draftKey, "");
        }
        super.onDestroy();
    }

    private void initImageGrid() {
        imageGrid.setup(MAX_IMAGES, "工作日志发布", false);
        imageGrid.setUploadFinishListener(new UploadImageGridView.UploadFinishListener() {
            @Override
            public void onUploadFinished() {
                dismissLoadingDialog();
            }
        });
    }

    private void initHeader() {
        HeaderView headView = (HeaderView) findViewById(R.id.head_view);
        headView.setLeftIcon(R.mipmap.title_back);
        headView.setTitle("工作日志");
        headView.setAllClickListeners(this);
    }

    /**
     * 加载数据
     *
     * @param id
     */
    private void loadRecord(String id) {
        PovertyApi.fetchPovertyDetail(id, new CachedStringCallback() {
            @Override
            public void onResponse(int errno, JSONObject json, String errmsg, int cacheState) {
                if (errno == 0) {
                    // A response without a "record" key shows an error toast, while a "record"
                    // that is present but null changes nothing.
                    if (json.containsKey("record")) {
                        JSONObject newObject = json.getJSONObject("record");
                        if (newObject != null) {
                            PovertyRecordInfo.ListBean bean = newObject.toJavaObject(PovertyRecordInfo.ListBean.class);
                            fillRecord(bean);
                        }

                    } else {
                        ToastUtils2.showToast("数据出错。");
                    }
                } else {
                    ToastUtils2.showToast(errmsg);
                }
            }
        });
    }

    /**
     * 填充数据
     *
     * @param bean
     */
    private void fillRecord(PovertyRecordInfo.ListBean bean) {
        if (bean != null && bean.attachid != null && bean.attachid.size() > 0) {

            List<UploadImage> paths = new ArrayList<UploadImage>();
            for (String path : bean.attachid) {
                UploadImage uploadImage = new UploadImage();
                uploadImage.setPath(path);
                // Progress 100 marks these images as already uploaded, so the grid does not upload
                // them again.
                uploadImage.setProgress(100);
                paths.add(uploadImage);
            }
            // The images are shown only when attachkey is also non-empty; the paths and the keys
            // are handed to the grid together.
            if (bean.attachkey != null && bean.attachkey.size() > 0) {
                imageGrid.setUploadedData(paths, bean.attachkey);
            }

        }
        if (!CommonUtils.isEmptyValue(bean.content)) {
            contentEdit.setText(bean.content);
        }
        if (!CommonUtils.isEmptyValue(bean.orgname)) {
            // orgName and cadreName are replaced together only when orgname is non-empty. The name
            // and company views are not refreshed here.
            orgName = bean.orgname;
            cadreName = bean.cadrename;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_header_left) {
            hideSoftInput();
            finish();
        } else if (id == R.id.ll_submit) {
            submit();
        } else if (id == R.id.txt_worklog_address) {
            RouteNavigator.openSelectCity(activity, "asset", "驻村地点");
        }
    }

    /**
     * 获取并验证输入内容
     *
     * @return 是否通过
     */
    private boolean validateInput() {
        content = contentEdit.getText().toString();
        if (CommonUtils.isEmptyValue(content)) {
            ToastUtils2.showToast(R.string.not_input);
            return false;
        }
        // At least one attach id is required; typed text with no uploaded image fails here.
        if (imageGrid.adapter.getAttachIds().size() <= 0) {
            ToastUtils2.showToast("请至少上传一张图片");
            return false;
        }

        // The address is taken from the displayed text, which is either the stored village name or
        // the last area picked.
        address = addressText.getText().toString();
        if (CommonUtils.isEmptyValue(address)) {
            ToastUtils2.showToast("提示：请选择驻村地点");
            return false;
        }
        return true;
    }

    /**
     * 提交数据
     */
    private void submit() {
        if (validateInput()) {
            showLoadingDialog();
            // recordId may be null or empty when the log is not tied to a record.
            PovertyApi.submitPovertyNews(recordId, content,
                    imageGrid.adapter.getAttachIds(), "", UserSession.getMobile(),
                    UserSession.getUserId(), address, "5", invillageCode, new CachedStringCallback() {
                        @Override
                        public void onResponse(int errno, JSONObject json, String errmsg, int cacheState) {
                            dismissLoadingDialog();
                            if (errno == 0) {
                                // Keeps onDestroy from saving the text that was just submitted as
                                // a draft.
                                saveDraft = false;
                                //保存发布信息成功
                                AppPrefs.getInstance().setCreativeBoolean("isPut",true);
                                ToastUtils2.showToast("提交成功，去分享到朋友圈给大家看看吧!");

                                finish();
                            } else {
                                ToastUtils2.showToast(errmsg);
                            }
                        }
                    });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 10 carries the picked area, which updates both the displayed address and the
        // code that is submitted.
        if (resultCode == 10) {
            addressText.setText(data.getStringExtra("name"));
            invillageCode = data.getStringExtra("id");
        }

        // Request code 101 with RESULT_OK is the image picker's result; an empty selection does
        // nothing.
        if (resultCode == RESULT_OK && requestCode == 101) {
            // 图片选择结果回调
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList != null && selectList.size() > 0) {
                // This loading dialog stays up until the grid's upload-finished listener dismisses
                // it.
                showLoadingWithMessage("正在上传图片");
                imageGrid.addMedia(selectList);
            }
        }
    }


}
