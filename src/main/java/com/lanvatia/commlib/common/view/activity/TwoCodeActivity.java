/*
 * Scans a QR code and returns the result to the caller. onCreate builds the header and asks the
 * generated TwoCodePermissions helper for the camera permission. When access is granted,
 * openCamera puts a CaptureFragment with a custom layout into the container. Denial shows a toast.
 * scanCallback ends the screen with RESULT_OK on both success and failure, so callers must read
 * "result_type" (1 found, 2 failed) together with "result_string".
 */
package com.lanvatia.commlib.common.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.lanvatia.commlib.R;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;

/**
 * Description: 二维码扫描
 */

@RuntimePermissions
public class TwoCodeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_two_code);
        HeaderView headerView = findViewById(R.id.head_view);
        headerView.setTitle("二维码扫描");
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setAllClickListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.txt_header_left) {
                    finish();
                }
            }
        });
        // 注意：首先检查必要权限
        TwoCodePermissions.requestPermissions(this);
    }

    /**
     * Builds a fresh capture fragment with this screen's scan layout and scanCallback, so each
     * result comes back to this activity.
     */
    private CaptureFragment initFragment() {
        // 创建扫描界面
        CaptureFragment fragment = new CaptureFragment();
        // 设置二维码布局
        com.uuzuche.lib_zxing.activity.CodeUtils.setFragmentArgs(fragment, R.layout.layout_two_code);
        // 设置扫描结果回调
        fragment.setAnalyzeCallback(this.scanCallback);
        return fragment;
    }

    //扫描回调
    com.uuzuche.lib_zxing.activity.CodeUtils.AnalyzeCallback scanCallback = new com.uuzuche.lib_zxing.activity.CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap bitmap, String result) {
            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            // Type 1 carries the decoded text in "result_string".
            bundle.putInt("result_type", 1);
            bundle.putString("result_string", result);
            resultIntent.putExtras(bundle);
            setResult(Activity.RESULT_OK, resultIntent);
            finish();
        }

        @Override
        public void onAnalyzeFailed() {
            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            // Failure still uses RESULT_OK; type 2 with an empty string is what marks it.
            bundle.putInt("result_type", 2);
            bundle.putString("result_string", "");
            resultIntent.putExtras(bundle);
            setResult(Activity.RESULT_OK, resultIntent);
            finish();
        }
    };


    /**
     * The permission library calls this only after access is granted; replace keeps one capture
     * fragment in the container.
     */
    @NeedsPermission(value = Manifest.permission.CAMERA)
    protected void openCamera() {
        CaptureFragment fragment = initFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_my_container, fragment).commit();
    }

    @OnPermissionDenied(value = Manifest.permission.CAMERA)
    protected void onCameraDenied() {
        ToastUtils.showToast("摄像头权限被拒绝，请开启摄像头权限");
    }

    /**
     * Shows the same toast as a plain denial, and nothing opens the scanner afterwards.
     */
    @OnNeverAskAgain(value = Manifest.permission.CAMERA)
    protected void onCameraNeverAsk() {
        ToastUtils.showToast("摄像头权限被拒绝，请开启摄像头权限");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to the generated helper, which calls openCamera or one of the denial
        // handlers.
        TwoCodePermissions.handlePermissionResult(this, requestCode, grantResults);
    }
}
