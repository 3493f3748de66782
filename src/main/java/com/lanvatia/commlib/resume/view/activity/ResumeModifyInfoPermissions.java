/*
 * Puts ResumeModifyInfoActivity's camera and image-picking actions behind runtime permissions.
 * checkCameraPermission and checkStoragePermission act at once when access is already granted;
 * otherwise they request it with a code of this class. onPermissionResult maps that code and the
 * results back to one of three outcomes: run the action, report a denial, or report that the user
 * chose never to be asked again. Everything here is static, and no state survives a call.
 */
package com.lanvatia.commlib.resume.view.activity;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

/**
 * 编辑简历权限申请
 */

final class ResumeModifyInfoPermissions {
    /**
     * Only static helpers, so the constructor is private and never called.
     */
    private ResumeModifyInfoPermissions() {}

    /**
     * Codes that identify this class's requests when the results come back to onPermissionResult;
     * CreateResumePermissions uses 5 and 6.
     */
    private static final int REQUEST_CAMERA = 3;
    private static final int REQUEST_STORAGE = 4;

    private static final String[] CAMERA_PERMISSIONS = new String[] { Manifest.permission.CAMERA };
    /**
     * Both storage permissions are asked for in one request, so pickImage needs both granted.
     */
    private static final String[] STORAGE_PERMISSIONS = new String[] {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE };

    /**
     * 检查相机权限
     *
     * @param activity activity
     */
    static void checkCameraPermission(ResumeModifyInfoActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, CAMERA_PERMISSIONS)) {
            activity.takePhoto();
        } else {
            ActivityCompat.requestPermissions(activity, CAMERA_PERMISSIONS, REQUEST_CAMERA);
        }
    }

    /**
     * 检查存储权限
     *
     * @param activity activity
     */
    static void checkStoragePermission(ResumeModifyInfoActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, STORAGE_PERMISSIONS)) {
            activity.pickImage();
        } else {
            ActivityCompat.requestPermissions(activity, STORAGE_PERMISSIONS, REQUEST_STORAGE);
        }
    }

    /**
     * 权限申请回调
     *
     * @param activity activity
     * @param requestCode 申请请求码
     * @param permissionResults 权限结果
     */
    static void onPermissionResult(ResumeModifyInfoActivity activity, int requestCode, int[] permissionResults) {
        // Any other request code falls to the default branch and triggers nothing.
        switch (requestCode) {
            case REQUEST_CAMERA:
                // Below target SDK 23 without the permission held, the results are not examined
                // and the activity is told the request was denied.
                if (PermissionUtils.getTargetSdkVersion(activity) >= 23 || PermissionUtils.hasSelfPermissions(activity, CAMERA_PERMISSIONS)) {
                    if (PermissionUtils.verifyPermissions(permissionResults)) {
                        activity.takePhoto();
                    } else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, CAMERA_PERMISSIONS)) {
                        activity.onCameraPermissionNeverAskAgain();
                    } else {
                        activity.onCameraPermissionDenied();
                    }
                } else {
                    activity.onCameraPermissionDenied();
                }
                break;
            case REQUEST_STORAGE:
                if (PermissionUtils.getTargetSdkVersion(activity) >= 23 || PermissionUtils.hasSelfPermissions(activity, STORAGE_PERMISSIONS)) {
                    if (PermissionUtils.verifyPermissions(permissionResults)) {
                        activity.pickImage();
                    } else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, STORAGE_PERMISSIONS)) {
                        activity.onStoragePermissionNeverAskAgain();
                    } else {
                        activity.onStoragePermissionDenied();
                    }
                } else {
                    activity.onStoragePermissionDenied();
                }
                break;
            default:
                break;
        }
    }
}
