/*
 * Binds a WeChat id and, optionally, a QR-code image to the user's profile. Fields are prefilled
 * from values AppPrefs cached after an earlier successful submit. Tapping the QR area opens an
 * action sheet. Its camera and album choices first go through a runtime-permission request, then
 * start takePhoto or pickImage, and onActivityResult turns the returned image into a file path for
 * uploadQrCode. A successful upload stores the image URL and key, which submitWeChat sends and
 * caches when the user confirms.
 */
package com.lanvatia.commlib.user.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import permissions.dispatcher.RuntimePermissions;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.user.api.UserApi;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.utils.UriUtils;
import com.lanvatia.nflib.widget.ActionSheetDialog;
import com.lanvatia.nflib.widget.HeaderView;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

@RuntimePermissions
public class ModifyWeChatActivity extends BaseActivity implements View.OnClickListener, ActionSheetDialog.OnActionItemClickListener {
    /**
     * These two request codes are how onActivityResult tells a camera result from a gallery pick.
     */
    private final int REQUEST_CAMERA_IMAGE = 15;
    private final int REQUEST_PICK_IMAGE = 16;
    private Activity activity;
    TextView okButton, tipsView;
    EditText wechatInput;
    private ImageView qrImageView;

    /**
     * The MediaStore row the camera writes into. It is saved in onSaveInstanceState and restored
     * in onCreate so that onActivityResult can still find the photo if the activity is recreated
     * while the camera app is in front.
     */
    private Uri photoUri;

    /**
     * Both stay null until an upload succeeds: qrUrl is used for display and caching, and
     * qrImageKey is sent to the server.
     */
    private String qrUrl;
    private String qrImageKey;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh launch passes a null bundle, so photoUri starts null.
        if (savedInstanceState != null) {
            photoUri = savedInstanceState.getParcelable("photoUri");
        }
        setContentView(R.layout.act_modify_wx);
        activity = this;
        initViews();
        initHeader();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("photoUri", photoUri);
    }

    private void initViews() {
        wechatInput = (EditText) findViewById(R.id.et_name);
        okButton = (TextView) findViewById(R.id.btn_ok);
        tipsView = (TextView) findViewById(R.id.tv_2code_tips);
        qrImageView = (ImageView) findViewById(R.id.iv_2code);

        wechatInput.setHint("请输入微信号");
        String wechatString = AppPrefs.getInstance().getCreativeString("wxcode", "");
        String qr_code = AppPrefs.getInstance().getCreativeString("wxqrcode", "");
        wechatInput.setText(wechatString);
        // With a cached QR URL the image is shown in place of the tip text; with none the tip
        // stays visible.
        if (!CommonUtils.isEmptyValue(qr_code)) {
            qrImageView.setVisibility(View.VISIBLE);
            tipsView.setVisibility(View.GONE);
            ImageLoader2.loadUrl(qr_code,activity,qrImageView);
        }
        // Limits the field to 40 characters, covering both typing and pasting.
        InputFilter[] filters = {new InputFilter.LengthFilter(40)};
        wechatInput.setFilters(filters);

        okButton.setOnClickListener(this);

        findViewById(R.id.ll_wechat_2code).setOnClickListener(this);
    }

    /**
     * 提交绑定的微信号
     */
    private void submitWeChat() {
        final String userId = UserSession.getUserId();
        // Without a user id nothing is sent and the method simply returns.
        if (null == userId) {
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("id", userId);
        // The raw field text is sent and later cached, not the trimmed copy that onClick
        // validated.
        map.put("wxcode", wechatInput.getText().toString());
        // The image key is added only after an upload in this session. Otherwise the request
        // carries no wxqrcode entry.
        if (!CommonUtils.isEmptyValue(qrImageKey))
            map.put("wxqrcode", qrImageKey);
        showLoadingDialog();
        UserApi.postFormData(map, new CachedStringCallback() {
            @Override
            public void onResponse(int status, JSONObject object, String message, int dataSource) {
                dismissLoadingDialog();
                if (status == 0) {
                    AppPrefs.getInstance().setCreativeString("wxcode", wechatInput.getText().toString());
                    // The request carries the image key, but the cache stores the displayable URL.
                    // qrUrl is still null here when nothing was uploaded, and the cached URL is then kept.
                    if (!CommonUtils.isEmptyValue(qrUrl))
                        AppPrefs.getInstance().setCreativeString("wxqrcode", qrUrl);
                    finish();
                } else {
                    ToastUtils.showToast(message);
                }
            }
        });
    }

    private void initHeader() {
        HeaderView headerView = (HeaderView) findViewById(R.id.header);
        headerView.setTitle("绑定微信");
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setAllClickListeners(this);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt_header_left) {
            finish();

        } else if (v.getId() == R.id.ll_wechat_2code) {
            // Codes 106 and 107 are returned through onActivityResult's sibling onActionItemClick
            // to choose camera or album.
            ActionSheetDialog imageSelectDialog = new ActionSheetDialog(this);
            imageSelectDialog.addItem(R.string.menu_take_photo, 106);
            imageSelectDialog.addItem(R.string.menu_album, 107);
            imageSelectDialog.setListener(this);
            imageSelectDialog.show();
        } else if (v.getId() == R.id.btn_ok) {
            String wechat = wechatInput.getText().toString().trim();
            if (wechat.equals("")) {
                ToastUtils.showToast(activity, "请输入微信号");
                return;
            }
            // Emoji are checked only after the empty check, so blank input always gets the "enter
            // WeChat id" toast first.
            if (CommonUtils.containsEmoji(wechat)) {
                ToastUtils.showToast("不能含有特殊字符");
                return;
            }
            showLoadingDialog();
            submitWeChat();
        }
    }

    @Override
    public void onActionItemClick(int actionCode, Object item) {
        switch (actionCode) {
            case 106:
                // The permission request runs first; takePhoto or pickImage is reached only
                // through the permission flow.
                ModifyWeChatPermissions.requestCameraPermission(this);
                break;
            case 107:
                ModifyWeChatPermissions.requestStoragePermission(this);
                break;
            default:
                break;
        }
    }


    @permissions.dispatcher.NeedsPermission(value = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void takePhoto() {
        // Because EXTRA_OUTPUT is set, the camera writes the full image into photoUri instead of
        // returning a thumbnail in the result intent.
        Intent getCameraImage = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        ContentValues values = new ContentValues();

        // Inserting empty ContentValues creates a blank image row whose URI the camera fills. A
        // cancelled capture deletes it again in onActivityResult.
        photoUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        getCameraImage.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(getCameraImage, REQUEST_CAMERA_IMAGE);
    }

    @permissions.dispatcher.NeedsPermission(value = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void pickImage() {
        try {
            // ACTION_PICK on the image store is tried first. If no app handles it,
            // ACTION_GET_CONTENT is tried, and if that fails too only stack traces are printed and
            // no result arrives.
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, REQUEST_PICK_IMAGE);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            try {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
                startActivityForResult(intent, REQUEST_PICK_IMAGE);
            } catch (ActivityNotFoundException e1) {
                e1.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any loading dialog is closed first. Results are routed by requestCode.
        dismissLoadingDialog();
        switch (requestCode) {
            case REQUEST_CAMERA_IMAGE:
                // A cancelled capture removes the empty media row and returns without uploading.
                if (resultCode != RESULT_OK) {
                    if (null != photoUri) {
                        activity.getContentResolver().delete(photoUri, null, null);
                    }
                    return;
                }
                // The camera result intent is not used; the file path comes from the photoUri
                // remembered when the capture started.
                String filePath = UriUtils.getPath(activity, photoUri);
                uploadQrCode(filePath);
                break;
            case REQUEST_PICK_IMAGE:
                // A cancelled or empty pick returns null data, and nothing is uploaded.
                if (null == data || null == data.getData()) {
                    return;
                }
                Uri uri = data.getData();
                String imagePath = UriUtils.getPath(activity, uri);
                uploadQrCode(imagePath);
                break;
        }
    }

    private void uploadQrCode(String filePath) {
        // The dialog stays up until either onResponse or onError closes it.
        showLoadingDialog();
        ApiClient.uploadImageByPath(filePath, 3, "上传微信二维码", new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                handleUploadResult(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                dismissLoadingDialog();
                ToastUtils.showToast("上传图片失败");
            }

            // The response is expected to be JSON with a string "errcode" and the image fields
            // nested under data.data. Only an errcode of exactly "0" counts as success.
            public void handleUploadResult(String res, final int id) {
                final JSONObject jsonObject = JSON.parseObject(res);
                dismissLoadingDialog();
                if (jsonObject.getString("errcode").equals("0")) {
                    // The URL is shown at once and cached on a successful submit; the key is what
                    // submitWeChat posts.
                    qrUrl = jsonObject.getJSONObject("data").getJSONObject("data").getString("url");
                    qrImageKey = jsonObject.getJSONObject("data").getJSONObject("data").getString("imageKey");
                    qrImageView.setVisibility(View.VISIBLE);
                    tipsView.setVisibility(View.GONE);
                    ImageLoader2.loadUrl(qrUrl,activity,qrImageView);
                } else {
                    ToastUtils.showToast("上传图片失败");
                }
            }
        });
    }

      @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            // Results go to ModifyWeChatPermissions, which leads either to the @NeedsPermission
            // method or to one of the denial handlers below.
            ModifyWeChatPermissions.onModifyWeChatPermissionResult(this, requestCode, grantResults);
        }

        /**
         * Denial handlers only show a toast; the chosen action is dropped and the user must tap
         * again.
         */
        @permissions.dispatcher.OnPermissionDenied(value = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
        public void onStorageDenied() {
            ToastUtils.showToast(this, getString(R.string.permission_denied));
        }

        @permissions.dispatcher.OnNeverAskAgain(value = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
        public void onStorageNeverAskAgain() {
            ToastUtils.showToast(this, getString(R.string.permission_never_ask_again));
        }

        @permissions.dispatcher.OnPermissionDenied(value = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
        public void onCameraDenied() {
            ToastUtils.showToast(this, getString(R.string.permission_denied));
        }

        @permissions.dispatcher.OnNeverAskAgain(value = {Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE})
        public void onCameraNeverAskAgain() {
            ToastUtils.showToast(this, getString(R.string.permission_never_ask_again));
        }

    }
