/*
 * Collects a new user's details, checks the required fields and registers the user through
 * UserApi.postWithDeviceInfo, then opens the success screen. An optional head image comes from the
 * camera or the gallery, picked in an action sheet. The InputUserPermissions helper is called
 * before openCamera or openGallery runs. The picked image is uploaded with
 * ApiClient.uploadImageByPath, and the imageKey it returns is kept in headImageKey for submit to
 * send. cameraImageUri is saved across recreation so the camera result can still be found.
 */
package com.lanvatia.commlib.user.view.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

import com.baoyz.actionsheet.ActionSheet;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.user.api.UserApi;
import com.lanvatia.commlib.user.api.UserNavigator;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.HashUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.utils.UriUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.InputView;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 用户录入
 */
@RuntimePermissions
@com.alibaba.android.arouter.facade.annotation.Route(path = "/comm/inputuser")
public class InputUserActivity extends BaseActivity implements View.OnClickListener {
    private HeaderView headerView;
    private InputView nameInput;
    private InputView identifyInput;
    private InputView phoneInput;
    private InputView pwdInput;
    private InputView villageInput;
    private ImageView maleCheck;
    private ImageView femaleCheck;
    private ImageView headImage;
    private RelativeLayout headLayout;
    private InputView companyInput;
    private InputView postInput;
    /**
     * MediaStore entry the camera writes into; onActivityResult reads it back for request 15.
     */
    private Uri cameraImageUri;
    /**
     * Empty until an upload succeeds; submit sends headimg only when this is non-empty.
     */
    private String headImageKey = "";
    /**
     * Becomes "1" or "0" after a gender tap; while it is empty, submit sends no sex field.
     */
    private String sex = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera target if the activity was recreated while the camera app was open;
        // without it, request 15 would have no path to read.
        if (savedInstanceState != null) {
            cameraImageUri = savedInstanceState.getParcelable("cameraImageUri");
        }
        setContentView(R.layout.act_input_user);
        initView();
        initVillage();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("cameraImageUri", cameraImageUri);
    }

    private void initView() {
        headerView = findViewById(R.id.headerview);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("用户录入");
        headerView.setRightSecondText("确定");
        headerView.setAllClickListeners(this);
        nameInput = findViewById(R.id.iv_name);
        // Name, company and post are each limited to 20 characters.
        nameInput.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        identifyInput = findViewById(R.id.iv_identify);
        // Only digits and X/x can be typed, up to 20 characters.
        identifyInput.getEditText().setKeyListener(DigitsKeyListener.getInstance("0123456789Xx"));
        identifyInput.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        phoneInput = findViewById(R.id.iv_phone);
        phoneInput.getEditText().setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        // Digits only, up to 13 characters.
        phoneInput.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
        pwdInput = findViewById(R.id.iv_pwd);
        villageInput = findViewById(R.id.iv_village);
        maleCheck = findViewById(R.id.cb_nan);
        maleCheck.setOnClickListener(this);
        femaleCheck = findViewById(R.id.cb_nv);
        femaleCheck.setOnClickListener(this);
        headImage = findViewById(R.id.iv_head);
        headLayout = findViewById(R.id.rl_head);
        headLayout.setOnClickListener(this);
        companyInput = findViewById(R.id.iv_company);
        companyInput.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        postInput = findViewById(R.id.iv_post);
        postInput.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        findViewById(R.id.tv_nan).setOnClickListener(this);
        findViewById(R.id.tv_nv).setOnClickListener(this);
    }

    private void initVillage() {
        // Fills in the village field from the session address.
        villageInput.getEditText().setText(UserSession.getAddress());
    }

    @Override
    public void onClick(View view) {
        int vId = view.getId();
        if (vId == R.id.txt_header_left) {
            finish();
        } else if (vId == R.id.txt_header_right) {
            submit();
        } else if (vId == R.id.cb_nan) {
            sex = "1";
            maleCheck.setImageResource(R.mipmap.icon_danxuan_yes);
            femaleCheck.setImageResource(R.mipmap.icon_danxuan_no);
        } else if (vId == R.id.tv_nan) {
            sex = "1";
            maleCheck.setImageResource(R.mipmap.icon_danxuan_yes);
            femaleCheck.setImageResource(R.mipmap.icon_danxuan_no);
        } else if (vId == R.id.cb_nv) {
            sex = "0";
            maleCheck.setImageResource(R.mipmap.icon_danxuan_no);
            femaleCheck.setImageResource(R.mipmap.icon_danxuan_yes);
        } else if (vId == R.id.tv_nv) {
            sex = "0";
            maleCheck.setImageResource(R.mipmap.icon_danxuan_no);
            femaleCheck.setImageResource(R.mipmap.icon_danxuan_yes);
        } else if (vId == R.id.rl_head) {
            // The action sheet takes its style from the activity theme, so the theme is switched
            // before the sheet is built.
            activity.setTheme(com.baoyz.actionsheet.R.style.ActionSheetStyleiOS7);
            ActionSheet.createBuilder(activity, getSupportFragmentManager())
                    .setCancelButtonTitle("取消")
                    .setOtherButtonTitles("拍照", "相册")
                    .setCancelableOnTouchOutside(true)
                    .setListener(new ActionSheet.ActionSheetListener() {
                        @Override
                        public void onDismiss(ActionSheet actionSheet, boolean b) {

                        }

                        @Override
                        public void onOtherButtonClick(ActionSheet actionSheet, int i) {
                            // Index 0 is 拍照 and 1 is 相册, following the order given to
                            // setOtherButtonTitles; both go through the permission helper.
                            switch (i) {
                                case 0:
                                    InputUserPermissions.requestCameraPermission(InputUserActivity.this);
                                    break;
                                case 1:
                                    InputUserPermissions.requestStoragePermission(InputUserActivity.this);
                                    break;
                            }
                        }

                    }).show();
        }
    }

    private void submit() {
        String name = nameInput.getEditText().getText().toString().trim();
        // Only name, ID number and phone are required. They are checked in that order, and the
        // first empty one stops submit with a toast.
        if (CommonUtils.isEmptyValue(name)) {
            ToastUtils.show("请输入姓名");
            return;
        }
        String identity = identifyInput.getEditText().getText().toString().trim();
        if (CommonUtils.isEmptyValue(identity)) {
            ToastUtils.show("请输入身份证号码");
            return;
        }
        String phone = phoneInput.getEditText().getText().toString().trim();
        if (CommonUtils.isEmptyValue(phone)) {
            ToastUtils.show("请输入手机号码");
            return;
        }
        String pwd = pwdInput.getEditText().getText().toString().trim();
        String company = companyInput.getEditText().getText().toString().trim();
        String post = postInput.getEditText().getText().toString().trim();
        JSONObject params = new JSONObject();
        params.put("mobile", phone);
        // The server receives the md5 of the trimmed password input, never the plain text.
        params.put("password", HashUtils.md5(pwd));
        params.put("nickname", name);
        params.put("name", name);
        params.put("idcard", identity);
        params.put("areacode", UserSession.getAreaId());
        params.put("invitemobile", UserSession.getMobile()); //录入人手机号
        if (!CommonUtils.isEmptyValue(sex)) {
            params.put("sex", sex);
        }
        if (!CommonUtils.isEmptyValue(headImageKey)) {
            params.put("headimg", headImageKey);
        }
        // Example: company A with an empty post sends work as "A" followed by two spaces.
        if (!CommonUtils.isEmptyValue(company) || !CommonUtils.isEmptyValue(post)) {
            params.put("work", company + "  " + post);
        }
        requestRegister(params);
    }

    /**
     * 用户录入
     */
    private void requestRegister(JSONObject params) {
        showLoadingDialog();
        UserApi.postWithDeviceInfo(activity, params, new CachedStringCallback() {

            @Override
            public void onResponse(int errCode, JSONObject response, String msg, int id) {
                // The dialog is dismissed before branching, so it closes on both success and
                // error.
                dismissLoadingDialog();
                if (errCode == 0) {
                    // The password is read from the field again because params holds only its
                    // hash; an empty field passes a fixed default to the success screen instead.
                    String pwd = pwdInput.getEditText().getText().toString().trim();
                    UserNavigator.openInputSuccess(activity, params.getString("mobile"), CommonUtils.isEmptyValue(pwd) ? "888888" : pwd);
                    finish();
                } else {
                    ToastUtils.show(msg);
                }
            }
        });
    }

    /**
     * Runs once the helper has the camera and write-storage grants; request code 15 selects the
     * camera branch of onActivityResult.
     */
    @NeedsPermission(value = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes its output into this newly inserted entry, so the result is read from
        // cameraImageUri rather than from the returned intent.
        cameraImageUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
        startActivityForResult(intent, 15);
    }

    /**
     * Runs once read and write storage are granted; request code 16 selects the gallery branch.
     */
    @NeedsPermission(value = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void openGallery() {
        try {
            // ACTION_PICK on the images collection is tried first. If no app handles it,
            // ACTION_GET_CONTENT with no type is tried, and if that also fails nothing opens.
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, 16);
        } catch (ActivityNotFoundException e1) {
            e1.printStackTrace();
            try {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
                startActivityForResult(intent, 16);
            } catch (ActivityNotFoundException e2) {
                e2.printStackTrace();
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String head;
        // A cancelled or failed pick returns before any upload.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // The camera branch takes its path from cameraImageUri, which openCamera set or
            // onCreate restored.
            case 15:
                // 拍照
                head = UriUtils.getPath(activity, cameraImageUri);
                uploadHead(head);
                break;
            case 16:
                // The gallery branch needs both a returned intent and a data URI; if either is
                // missing, nothing is uploaded.
                if(data !=null ) {
                    if (data.getData() == null) {

                        return;
                    } else {
                        head = UriUtils.getPath(activity, data.getData());
                        uploadHead(head);
                        // 相册
                    }
                }else{
                    return;
                }
                break;
        }
    }

    /**
     * 上传头像
     */
    private void uploadHead(String imgPath) {
        showLoadingDialog();
        ApiClient.uploadImageByPath(imgPath, 3, getString(R.string.upload_user_head), new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                handleUploadResponse(response, id);
            }

            // On errcode "0", url and imageKey are read from data.data. url only drives the
            // preview, while imageKey is what submit sends.
            public void handleUploadResponse(String response, int id) {
                Message msg = new Message();
                JSONObject json = JSON.parseObject(response);
                // Closed before errcode is checked, so a non-zero errcode ends silently with no
                // message.
                dismissLoadingDialog();
                if (json.getString("errcode").equals("0")) {
                    String url = json.getJSONObject("data").getJSONObject("data").getString("url");
                    headImageKey = json.getJSONObject("data").getJSONObject("data").getString("imageKey");
                    msg.what = 0;
                    ImageLoader2.loadUrl(url, activity, headImage);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // On a transport error headImageKey keeps its previous value, so an earlier
                // successful upload would still be submitted.
                dismissLoadingDialog();
                ToastUtils.show("头像上传失败");
            }
        });
    }
}
