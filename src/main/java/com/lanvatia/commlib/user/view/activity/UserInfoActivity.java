/*
 * Shows the user's profile as a list built by UserInfoProvider and dispatches row clicks by
 * position to dialogs, pickers or other screens. Quick edits such as sex and birthday are posted
 * straight through UserApi.postFormData, and the matching row is patched by fixed index. Edits
 * made on other screens come back either through onResume, which re-reads session and preference
 * values, or through onActivityResult for the hometown and photo pickers. Photo changes go from
 * showAvatarDialog through UserInfoPermissions to takePhoto or pickPhoto, then to
 * onActivityResult, uploadAvatar, and finally saveAvatar or a background update, all keyed by
 * request codes 15 to 18.
 */
package com.lanvatia.commlib.user.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.kcode.bottomlib.BottomDialog;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.authentication.helper.AuthenApi;
import com.lanvatia.commlib.common.model.eventbean.LoginOutEvent;
import com.lanvatia.commlib.common.support.ChatManager;
import com.lanvatia.commlib.user.api.UserApi;
import com.lanvatia.commlib.user.api.UserNavigator;
import com.lanvatia.commlib.user.model.ENUM_VERIFY;
import com.lanvatia.commlib.user.model.UserInfoHeadObject;
import com.lanvatia.commlib.user.model.UserInfoItemObject;
import com.lanvatia.commlib.user.model.UserInfoModel;
import com.lanvatia.commlib.user.presenter.UserInfoProvider;
import com.lanvatia.commlib.user.view.adapter.UserInfoAdapter;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.app.BaseApplication;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.event.MessageDispatcher;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.ClickThrottle;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.utils.UriUtils;
import com.lanvatia.nflib.widget.DatePickerDialog2;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.MessageDialog;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

/***
 * 个人信息
 */
@RuntimePermissions
@Route(path = "/comm/info")
public class UserInfoActivity extends BaseActivity {
    /**
     * Replaced in initRecycler. Rows are cast to UserInfoItemObject or UserInfoHeadObject by fixed
     * index throughout, so those indices depend on the order buildUserInfoList produces.
     */
    private List<UserInfoModel> items = new ArrayList<>();
    private RecyclerView recyclerView;
    private UserInfoAdapter adapter;
    /**
     * Content URI the camera writes into. It is saved in onSaveInstanceState and restored in
     * onCreate, so the result handler can still find the photo if the activity was recreated while
     * the camera was open.
     */
    private Uri photoUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera target is restored before anything else, ahead of the onActivityResult that
        // follows recreation.
        if (savedInstanceState != null) {
            photoUri = savedInstanceState.getParcelable("photoUri");
        }
        setContentView(R.layout.farming_activity_userinfo);
        HeaderView header = findViewById(R.id.header);
        recyclerView = findViewById(R.id.farming_user_info_recycle);
        initHeader(header);
        initRecycler(recyclerView);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("photoUri", photoUri);
    }

    private void initRecycler(RecyclerView recyclerView) {
        items = UserInfoProvider.buildUserInfoList();
        adapter = new UserInfoAdapter(this, items);
        adapter.setListener(this::onItemClick);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    private void onItemClick(int position) {
        handleItemClick(position);
    }

    private void handleItemClick(int position) {
        // Positions are fixed; 10 and any unlisted position do nothing. Avatar uses request codes
        // 15 (camera) and 16 (album), and the background uses 17 and 18; onActivityResult and
        // uploadAvatar branch on the same pairs.
        switch (position) {
            case 0://头像
                showAvatarDialog(15, 16);
                break;
            case 1://姓名
                UserNavigator.openModifyRealName(this);
                break;
            case 2://手机号
                UserNavigator.openModifyMobileGuide(this);
                break;
            case 3://短号
                UserNavigator.openModifyShortnumber(this);
                break;
            case 4://地址
                openHometownSelect();
                break;
            case 5://修改密码
                RouteNavigator.openVerificationLogin(ENUM_VERIFY.ACTION_FORGET);
                break;
            case 6://性别
                showSexDialog();
                break;
            case 7://出生日期
                showBirthdayPicker();
                break;
            case 8://从业类型
                UserNavigator.openProfessional(this);
                break;
            case 9://微信号
                UserNavigator.openModifyWeChat(this);
                break;
            case 11://修改背景
                showAvatarDialog(17, 18);
                break;
            case 12://退出登录
                // Rapid repeat taps are dropped so several logout dialogs cannot stack up.
                if (ClickThrottle.isRapidClick()) {
                    return;
                }
                confirmLogout();
                break;
        }
    }

    private void showSexDialog() {
        String[] arr = new String[]{"男", "女"};
        // The tapped index goes straight through as the sex code: 0 for the first entry, 1 for the
        // second.
        new AlertDialog.Builder(this).setItems(arr, this::onSexSelected).create().show();
    }

    private void onSexSelected(DialogInterface dialogInterface, int which) {
        updateSex(which);
        dialogInterface.cancel();
    }

    private void updateSex(final int sex) {
        showLoadingDialog();
        // The server receives "0" or "1", while the label shown in the list is derived from the
        // same index.
        final String sexstr = sex == 0 ? "男" : "女";
        Map<String, String> map = new HashMap<>();
        map.put("id", UserSession.getUserId());
        map.put("sex", sex + "");
        UserApi.postFormData(map, new CachedStringCallback() {
            @Override
            public void onResponse(int errcode, JSONObject data, String errmsg, int requestId) {
                dismissLoadingDialog();
                if (errcode == 0) {
                    // The preference and row 7 are updated only after the server accepts the
                    // change.
                    AppPrefs.getInstance().setCreativeInt("sex", sex);
                    ((UserInfoItemObject) items.get(7)).value = sexstr;
                    recyclerView.getAdapter().notifyItemChanged(7);
                    ToastUtils.show("更新成功");
                } else {
                    ToastUtils.show(errmsg);
                }
            }
        });
    }

    private void showBirthdayPicker() {
        // The "00" pattern pads month and day to two digits, so year 2020, month 3 and day 7 give
        // "2020-03-07".
        final DecimalFormat format = new DecimalFormat("00");
        DatePickerDialog2 dialog = new DatePickerDialog2(this);
        dialog.setOnDateSetListener(new DatePickerDialog2.OnDateSetListener() {
            @Override
            public void onDateSet(int year, int monthOfYear, int dayOfMonth) {
                String birthday = year + "-" + format.format(monthOfYear) + "-" + format.format(dayOfMonth);
                ((UserInfoItemObject) items.get(8)).value = birthday;
                recyclerView.getAdapter().notifyItemChanged(8);
                updateBirthday(birthday);
            }
        });
        dialog.show();
    }

    private void updateBirthday(final String birthday) {
        showLoadingDialog();
        String id = UserSession.getUserId();
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("birthday", birthday);
        UserApi.postFormData(map, new CachedStringCallback() {
            @Override
            public void onResponse(int errcode, JSONObject data, String errmsg, int requestId) {
                dismissLoadingDialog();
                if (errcode == 0) {
                    AppPrefs.getInstance().setCreativeString("birthday", birthday);
                    ToastUtils.show("更新成功");
                } else {
                    ToastUtils.show(errmsg);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Guards the fixed-index row updates below against a missing adapter.
        if (recyclerView.getAdapter() == null)
            return;//非空判断,防止程序异常问题
        // Pulls values written by the screens that handleItemClick opens and patches rows 1, 10, 9
        // and 3. An empty value leaves its row unchanged.
        String name = UserSession.getNickname();
        if (!name.isEmpty()) {
            ((UserInfoItemObject) items.get(1)).value = name;
            recyclerView.getAdapter().notifyItemChanged(1);
        }
        String wxcode = AppPrefs.getInstance().getCreativeString("wxcode", "");
        if (!wxcode.isEmpty()) {
            ((UserInfoItemObject) items.get(10)).value = wxcode;
            recyclerView.getAdapter().notifyItemChanged(10);
        }
        String focus = AppPrefs.getInstance().getCreativeString("workJson", "");
        if (!focus.isEmpty()) {
            ((UserInfoItemObject) items.get(9)).value = focus;
            recyclerView.getAdapter().notifyItemChanged(9);
        }
        String shortnumber = UserSession.getShortNumber();
        // Unlike the other values, the short number is also checked for null.
        if (shortnumber != null && !shortnumber.isEmpty()) {
            ((UserInfoItemObject) items.get(3)).value = shortnumber;
            recyclerView.getAdapter().notifyItemChanged(3);
        }
    }

    private String sexFromCode(String code) {
        return code.equals("0") ? "女" : "男";
    }


    private void openHometownSelect() {

        // Only this app channel checks verification status before allowing a hometown change;
        // every other channel opens the picker directly.
        if (BaseApplication.appChannel.equals("android_yueyang")) {
            //已提交或已通过实名认证的用户不能修改家乡
            showLoadingDialog();
            AuthenApi.loadVerifyStatus(UserSession.getUserId(), new CachedStringCallback() {
                @Override
                public void onResponse(int errcode, JSONObject data, String errmsg, int requestId) {
                    dismissLoadingDialog();
                    if (errcode == 0) {
                        // Defaults to -1 when the response has no "verifyStatus", which falls to
                        // the default case and opens the picker. Status 1 or 0 blocks the change
                        // with a toast instead.
                        int verifyStatus = -1;
                        if (data != null && !data.isEmpty() && data.containsKey("verifyStatus")) {
                            verifyStatus = data.getIntValue("verifyStatus");
                        }
                        switch (verifyStatus) {
                            case 1:
                                ToastUtils.show("您好！实名认证的市民要修改家乡请到认证中心重新认证。");
                                break;
                            case 0:
                                ToastUtils.show("您提交了实名认证申请，不能修改家乡。");
                                break;
                            default:
                                RouteNavigator.openSelectCity(activity, "HomeTown", "选择家乡");
                                break;
                        }
                    } else {
                        ToastUtils.show(errmsg);
                    }
                }
            });
        } else {
            RouteNavigator.openSelectCity(activity, "HomeTown", "选择家乡");
        }
    }


    private void initHeader(HeaderView header) {
        header.setTitle("个人信息");
        header.setBackgroundColor(getResources().getColor(R.color.white));
        header.setLeftIcon(R.mipmap.title_back);
        // Only the left (back) header icon does anything; other header clicks are ignored.
        header.setAllClickListeners(v -> onHeaderClick(v));
    }

    private void onHeaderClick(View v) {
        if (v.getId() == R.id.txt_header_left) {
            finish();
        }
    }

    // 显示头像选择对话框
    private void showAvatarDialog(int cameraCode, int storageCode) {
        // Choice 0 requests camera permission and choice 1 storage permission. The caller's code
        // is passed on, so the same code later reaches startActivityForResult and
        // onActivityResult.
        BottomDialog dialog = BottomDialog.newInstance("修改头像", new String[]{"拍照", "相册"});
        dialog.show(getSupportFragmentManager(), "dialog");
        dialog.setListener(i -> {
            switch (i) {
                case 0: {
                    UserInfoPermissions.requestCameraPermission(UserInfoActivity.this, cameraCode);
                    break;
                }
                case 1: {
                    UserInfoPermissions.requestStoragePermission(UserInfoActivity.this, storageCode);
                    break;
                }
            }
        });
    }

    // 拍照 - 检查权限
    @NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void takePhoto(int code) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Inserting empty ContentValues creates a MediaStore image entry for the camera to write
        // into. Its URI is kept in photoUri because the result intent is not relied on to carry
        // the image.
        photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intent, code);
    }

    // 相册 - 检查权限
    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void pickPhoto(int code) {
        Intent intent;
        // Tries an image pick first; if no app handles it, it falls back to a plain
        // ACTION_GET_CONTENT with no type set.
        try {
            intent = new Intent(Intent.ACTION_PICK, null);
            intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, code);
        } catch (ActivityNotFoundException e1) {
            e1.printStackTrace();
            try {
                intent = new Intent(Intent.ACTION_GET_CONTENT, null);
                startActivityForResult(intent, code);
            } catch (ActivityNotFoundException e2) {
                e1.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any loading dialog is closed on every result, whatever the request.
        dismissLoadingDialog();
        switch (requestCode) {
            case 10:// 家乡
                // The hometown picker answers with result code 10 and "id"/"name" extras. An empty
                // name is ignored; otherwise the session and row 4 are updated.
                if (resultCode == 10 && data != null) {
                    String cityId = data.getExtras().getString("id");
                    String town = data.getExtras().getString("name");
                    if (!TextUtils.isEmpty(town)) {
                        UserSession.setHomeTownName(town);
                        UserSession.setHomeTownCode(cityId);
                        ((UserInfoItemObject) items.get(4)).value = town;
                        recyclerView.getAdapter().notifyItemChanged(4);
                    }
                }
                break;
            case 15:// 更换头像 - 拍照
            case 17:// 更换背景 - 拍照
                // Camera results are checked by RESULT_OK and read from the stored photoUri, while
                // album results only need a URI in the returned data.
                if (resultCode == Activity.RESULT_OK) {
                    uploadAvatar(UriUtils.getPathFromUri(this, photoUri), requestCode);
                }
                break;
            case 16:// 更换头像 - 相册
            case 18:// 更换背景 - 相册
                if (data != null && data.getData() != null) {
                    uploadAvatar(UriUtils.getPathFromUri(this, data.getData()), requestCode);
                }
                break;
        }
    }

    private void uploadAvatar(final String path, int requestCode) {
        showLoadingDialog();
        // Upload failures show a toast. A successful response is parsed as JSON with the file's
        // url and imageKey nested under data.data.
        ApiClient.uploadImageByPath(path, 3, getString(R.string.upload_user_head), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissLoadingDialog();
                ToastUtils2.show("图片上传失败");
            }

            @Override
            public void onResponse(String response, int id) {
                dismissLoadingDialog();
                // The Message is never sent; it only carries the pair read back into obj, with
                // index 0 the url and index 1 the imageKey.
                Message msg = new Message();
                JSONObject respJson = JSON.parseObject(response);
                // errcode is compared as the string "0". Any other value closes the dialog
                // silently, with no toast.
                if (respJson.getString("errcode").equals("0")) {
                    String fileUrl = respJson.getJSONObject("data").getJSONObject("data").getString("url");
                    String fileKey = respJson.getJSONObject("data").getJSONObject("data").getString("imageKey");
                    msg.what = 0;
                    msg.obj = new String[]{fileUrl, fileKey};

                    final String[] obj = (String[]) msg.obj;

                    // Codes 15 and 16 save the avatar. Codes 17 and 18 post the imageKey as
                    // "topic" and keep the url in preferences for local display.
                    if (requestCode == 15 || requestCode == 16) {// 更换头像 拍照或者相册
                        saveAvatar(obj, path);
                    } else if (requestCode == 17 || requestCode == 18) {//更换背景
                        Map<String, String> map = new HashMap<>();
                        map.put("id", UserSession.getUserId());
                        map.put("topic", obj[1]);
                        UserApi.postFormData(map, new CachedStringCallback() {
                            @Override
                            public void onResponse(int errcode, JSONObject data, String errmsg, int requestId) {
                                if (errcode == 0) {
                                    ToastUtils.show("设置成功");
                                    AppPrefs.getInstance().setCreativeString("topic", obj[0]);
                                } else {
                                    ToastUtils.show("设置失败");
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    private void saveAvatar(final String[] urls, final String path) {
        String id = UserSession.getUserId();
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        // The server gets the imageKey, while the session, row 0 and the EventBus post get the
        // url; the chat avatar update gets the local file path.
        map.put("headimg", urls[1]);
        UserApi.postFormData(map, new CachedStringCallback() {
            @Override
            public void onResponse(int errcode, JSONObject data, String errmsg, int requestId) {
                dismissLoadingDialog();
                if (errcode == 0) {
                    UserSession.setHeadImg(urls[0]);
                    ((UserInfoHeadObject) items.get(0)).image = urls[0];
                    recyclerView.getAdapter().notifyItemChanged(0);
                    // Broadcasts the new url string to any EventBus subscriber that shows the
                    // avatar.
                    EventBusUtils.post(urls[0]);
                    ToastUtils.show(UserInfoActivity.this, "头像修改成功");
                    ChatManager.getInstance().updateAvatar(path);
                } else {
                    ToastUtils.show(UserInfoActivity.this, errmsg);
                }
            }
        });
    }


    /**
     * 确认退出当前账号
     */
    private void confirmLogout() {
        final MessageDialog dialog = new MessageDialog(activity, MessageDialog.STYLE_NF1);//样式二
        dialog.setTitle("提示");
        dialog.setMessage("确认退出当前账号吗？");
        dialog.setYesButton("确定", new MessageDialog.YesClickListener() {
            @Override
            public void onYesClick() {
                // On confirm, message 10015 is sent, the session is cleared, chat is logged out,
                // LoginOutEvent is posted, and then the screen closes, in that order.
                MessageDispatcher.getInstance().send(10015);
                UserSession.clearUser();
                ChatManager.getInstance().logout();
                EventBusUtils.post(new LoginOutEvent());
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

    // 处理检查权限的回调
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The results are forwarded with the request code that showAvatarDialog passed in, so
        // UserInfoPermissions can match them to the 15–18 request.
        UserInfoPermissions.onUserInfoPermissionResult(this, requestCode, grantResults);
    }
}
