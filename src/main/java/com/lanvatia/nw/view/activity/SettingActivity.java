/*
 * Settings screen that shows the version and cache size, saves the Wi-Fi and push-message
 * switches, clears the cache, and checks for updates once storage permission is granted.
 * SettingPresenter is built in onCreate and released in onDestroy. It loads the stored values and
 * passes them back through setVersion, setCacheSize and the checked setters. clickCount is shared
 * by two rows. Tapping the version row more than 15 times reveals the crash-report entry and turns
 * the clear-cache row into an environment switch. onResume and a shown switch dialog reset the
 * count to 0.
 */
package com.lanvatia.nw.view.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lanvatia.commlib.chat.util.RongYunTokenStore;
import com.lanvatia.commlib.user.view.activity.CrashReportActivity;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.UnreadBadgeManager;
import com.lanvatia.nflib.data.ActivityStack;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.PermissionUtils;
import com.lanvatia.nflib.utils.ResourceUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.utils.route.MessageNavigator;
import com.lanvatia.nflib.widget.DialogHelper;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.MessageDialog;
import com.lanvatia.nflib.widget.MultiTextView;
import com.lanvatia.nw.R;
import com.lanvatia.nw.app.FarmingApplication;
import com.lanvatia.nw.home.SettingPresenter;
import com.lanvatia.nw.push.MessagePushManager;
import com.lanvatia.nw.view.contract.PermissionContract;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置
 */
@Route(path = "/user/setting")
public class SettingActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, PermissionContract.Presenter {
    /**
     * Request code matched in onRequestPermissionsResult to resume the update check.
     */
    private static final int PERMISSION_REQUEST = 1;
    private CheckBox cb_wifi, cb_message;
    private HeaderView header;
    private View ll_clear_cache, rl_update, rl_message_push;
    /**
     * Taps on the version row since the last resume; any value above 15 unlocks the hidden
     * actions.
     */
    private int clickCount = 0;
    private ImageView setting_iv_logo;
    private TextView tv_cache;
    private TextView tv_version;
    private TextView tv_current_version;
    private SettingPresenter settingPresenter;
    private RelativeLayout rl_version;
    private MultiTextView crashTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.farming_setting);

        initViews();
        // The presenter is built after the views exist, because load and showVersion call back
        // into setters that write to them.
        initPresenter();
    }

    private void initViews() {
        header = findViewById(R.id.header);
        cb_wifi = findViewById(R.id.cb_wifi);
        cb_message = findViewById(R.id.cb_message);
        rl_message_push = findViewById(R.id.rl_message_push);
        ll_clear_cache = findViewById(R.id.ll_clear_cache);
        rl_update = findViewById(R.id.rl_update);
        tv_cache = findViewById(R.id.tv_cache);
        tv_current_version = findViewById(R.id.tv_current_version);
        tv_version = findViewById(R.id.tv_version);
        rl_version = findViewById(R.id.rl_version);
        crashTextView = findViewById(R.id.setting_tv_crash);
        setting_iv_logo = (ImageView) findViewById(R.id.setting_iv_logo);
        // The logo is looked up by resource name at runtime, so it comes from whichever app_logo
        // drawable the build provides.
        setting_iv_logo.setImageResource(ResourceUtils.getResId("app_logo"));
        initHeader();
        setListeners();
    }

    private void setListeners() {
        cb_wifi.setOnCheckedChangeListener(this);
        cb_message.setOnCheckedChangeListener(this);
        rl_message_push.setOnClickListener(this);
        ll_clear_cache.setOnClickListener(this);
        rl_update.setOnClickListener(this);
        rl_version.setOnClickListener(this);
        crashTextView.setOnClickListener(this);
    }

    private void initHeader() {
        // A caller may pass its own title; an empty or missing value falls back to the default
        // text.
        String ttlStr = getIntent().getStringExtra("title");
        if (CommonUtils.isEmptyValue(ttlStr))
            header.setTitle("设置");
        else
            header.setTitle(ttlStr);
        header.setBackgroundColor(getResources().getColor(R.color.white));
        header.setLeftIcon(R.mipmap.title_back);
        header.setAllClickListeners(view -> onHeaderClick(view));
    }

    /**
     * Only the left header item is handled; other header clicks are ignored.
     */
    private void onHeaderClick(View view) {
        switch (view.getId()) {
            case R.id.txt_header_left:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Leaving the screen and coming back drops any partial tap count, so the hidden actions
        // need 16 taps within one visit.
        clickCount = 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        settingPresenter.release();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // setWifiChecked and setMessageChecked also reach this listener when the loaded value
        // differs from the current state, because the listeners are attached before the presenter
        // loads.
        switch (buttonView.getId()) {
            case R.id.cb_wifi:
                settingPresenter.saveWifiSwitch(isChecked);

                break;
            case R.id.cb_message:
                settingPresenter.saveMsgPushSwitch(isChecked);
                // The push alias is set or deleted right after the stored switch is saved, so both
                // follow the checkbox.
                if (isChecked) MessagePushManager.setAlias();
                else MessagePushManager.deleteAlias();
                break;
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.rl_message_push:
                //消息推送列表
                MessageNavigator.openPage(activity, "消息推送");
                break;
            case R.id.ll_clear_cache:
                // Once the version row has been tapped 16 or more times, this row opens the
                // environment switch instead of the clear-cache prompt.
                if (clickCount > 15) {
                    switchEnvironment();
                } else {
                    MessageDialog messageDialog = new MessageDialog(this, MessageDialog.STYLE_NF);
                    messageDialog.setMessage("是否清除当前缓存？");

                    messageDialog.setYesButton("确定", () -> this.clearCache());

                    messageDialog.setNoButton("取消", () -> onCancel());

                    messageDialog.show();
                }

                break;
            case R.id.rl_update:
                checkPermissions();
                break;
            case R.id.rl_version:
                // Example: the 16th tap makes clickCount 16, which passes the check and shows the
                // crash entry; further taps keep it shown.
                ++clickCount;
                if (clickCount > 15) {
                    crashTextView.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.setting_tv_crash:
                // Reachable only after the version taps have made the crash entry visible.
                startActivity(new Intent(activity, CrashReportActivity.class));
                break;
        }
    }

    private void clearCache() {
        settingPresenter.clearCache();
    }

    private void switchEnvironment() {
        MessageDialog messageDialog = new MessageDialog(this, MessageDialog.STYLE_NF);
        messageDialog.setMessage("是否切换APP运行环境(会退出当前账号),谨慎确定？");

        messageDialog.setYesButton("确定", new MessageDialog.YesClickListener() {
            @Override
            public void onYesClick() {
                // Confirming clears the cache, unread badge, chat token and stored config, re-runs
                // initOkHttp, then calls exitApp on the activity stack.
                settingPresenter.clearCache();
                UnreadBadgeManager.clearBadge();
                FarmingApplication.initOkHttp();
                RongYunTokenStore.getInstance().clearToken(activity);

                AppConfig.clearConfig();
                ActivityStack.getInstance().exitApp(activity);
            }
        });
        messageDialog.show();
        // The count resets as soon as the dialog is shown, whether or not it is confirmed, so
        // reopening it needs another 16 taps.
        clickCount = 0;
    }

    /**
     * Left empty so that cancelling leaves the cache untouched.
     */
    private static void onCancel() {

    }

    @Override
    public void setVersion(String version) {
        tv_version.setText(version);
    }

    @Override
    public void setCacheSize(String size) {
        tv_cache.setText(size);
    }

    @Override
    public void setWifiChecked(boolean checked) {
        cb_wifi.setChecked(checked);
    }

    @Override
    public void setMessageChecked(boolean checked) {
        cb_message.setChecked(checked);
    }

    public void initPresenter() {
        settingPresenter = new SettingPresenter(this);
        settingPresenter.load();
        settingPresenter.showVersion(this);
    }

    /**
     * Collects only the storage permissions not yet granted. If none are missing, the update check
     * runs at once; otherwise it resumes from onRequestPermissionsResult.
     */
    private void checkPermissions() {
        List<String> permissionList = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        if (!permissionList.isEmpty()) {
            ActivityCompat.requestPermissions(this,
                    permissionList.toArray(new String[permissionList.size()]),
                    PERMISSION_REQUEST);
        } else {
            checkUpdate();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST:
                // An empty result array, which Android can send when the request is interrupted,
                // shows a generic error toast instead.
                if (grantResults.length > 0) {
                    // A single denial shows a dialog that links to the app's settings page and
                    // returns without checking for updates; only when every result is granted does
                    // the loop fall through to checkUpdate.
                    for (int result : grantResults) {
                        if (result != PackageManager.PERMISSION_GRANTED) {
                            DialogHelper.showStoragePermissionDialog(this, new MessageDialog.YesClickListener() {
                                @Override
                                public void onYesClick() {
                                    PermissionUtils.openSettings(SettingActivity.this);
                                }
                            });
                            return;
                        }
                    }
                    checkUpdate();
                } else {
                    ToastUtils.show("发生未知错误");
                }
                break;
        }
    }

    private void checkUpdate() {
        settingPresenter.checkUpdate(this);
    }
}
