/*
 * Gates taking a photo and picking an image in ModifyWeChatActivity behind runtime permissions,
 * using code 16 for camera plus write storage and code 17 for read plus write storage. The request
 * methods run the action directly when every permission is already held.
 * onModifyWeChatPermissionResult either runs it after a full grant or reports why it could not,
 * through separate denied and never-ask callbacks for the camera and storage paths.
 */
package com.lanvatia.commlib.user.view.activity;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class ModifyWeChatPermissions {
    private static final int REQUEST_CAMERA = 16;
    private static final int REQUEST_STORAGE = 17;

    private static final String[] CAMERA_STORAGE_PERMISSIONS = new String[]{Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final String[] READ_WRITE_STORAGE_PERMISSIONS = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private ModifyWeChatPermissions() {
    }

    static void requestCameraPermission(ModifyWeChatActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, CAMERA_STORAGE_PERMISSIONS)) {
            activity.takePhoto();
        } else {
            ActivityCompat.requestPermissions(activity, CAMERA_STORAGE_PERMISSIONS, REQUEST_CAMERA);
        }
    }

    static void requestStoragePermission(ModifyWeChatActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, READ_WRITE_STORAGE_PERMISSIONS)) {
            activity.pickImage();
        } else {
            ActivityCompat.requestPermissions(activity, READ_WRITE_STORAGE_PERMISSIONS, REQUEST_STORAGE);
        }
    }

    static void onModifyWeChatPermissionResult(ModifyWeChatActivity activity, int requestCode,
                                               int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CAMERA:
                // With a target SDK below 23, grantResults are not relied on: the live check alone
                // decides, and a missing permission counts as denied.
                if (PermissionUtils.getTargetSdkVersion(activity) < 23 && !PermissionUtils.hasSelfPermissions(activity, CAMERA_STORAGE_PERMISSIONS)) {
                    activity.onCameraDenied();
                } else if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.takePhoto();
                } else {
                    // A refusal for which the system would show no rationale goes to
                    // onCameraNeverAskAgain; otherwise it is a plain denial.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, CAMERA_STORAGE_PERMISSIONS)) {
                        activity.onCameraNeverAskAgain();
                    } else {
                        activity.onCameraDenied();
                    }
                }
                // The break keeps the camera outcome from falling into the storage case.
                break;

            case REQUEST_STORAGE:
                if (PermissionUtils.getTargetSdkVersion(activity) < 23 && !PermissionUtils.hasSelfPermissions(activity, READ_WRITE_STORAGE_PERMISSIONS)) {
                    activity.onStorageDenied();
                } else if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.pickImage();
                } else {
                    // Storage follows the same split: no rationale means onStorageNeverAskAgain,
                    // else onStorageDenied.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, READ_WRITE_STORAGE_PERMISSIONS)) {
                        activity.onStorageNeverAskAgain();
                    } else {
                        activity.onStorageDenied();
                    }
                }
                break;

            default:
                break;
        }
    }
}
