/*
 * Opens the camera or the gallery for InputUserActivity only once the needed runtime permissions
 * are held. Each request method either calls the action directly or asks the system with code 10
 * (camera plus write storage) or code 11 (read plus write storage). onInputUserPermissionResult
 * repeats the action for a matching code when all permissions are granted, and otherwise does
 * nothing.
 */
package com.lanvatia.commlib.user.view.activity;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class InputUserPermissions {
    private static final int REQUEST_CAMERA = 10;
    private static final int REQUEST_STORAGE = 11;

    /**
     * The camera path also asks for write storage, so a camera-only grant is not enough.
     */
    private static final String[] CAMERA_STORAGE_PERMISSIONS = new String[]{Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final String[] READ_WRITE_STORAGE_PERMISSIONS = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private InputUserPermissions() {
    }

    static void requestCameraPermission(InputUserActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, CAMERA_STORAGE_PERMISSIONS)) {
            activity.openCamera();
        } else {
            ActivityCompat.requestPermissions(activity, CAMERA_STORAGE_PERMISSIONS, REQUEST_CAMERA);
        }
    }

    static void requestStoragePermission(InputUserActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, READ_WRITE_STORAGE_PERMISSIONS)) {
            activity.openGallery();
        } else {
            ActivityCompat.requestPermissions(activity, READ_WRITE_STORAGE_PERMISSIONS, REQUEST_STORAGE);
        }
    }

    static void onInputUserPermissionResult(InputUserActivity activity, int requestCode,
                                            int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CAMERA:
                // For a target SDK below 23 the live permission state is checked instead of
                // grantResults, and any refused entry also aborts.
                if ((PermissionUtils.getTargetSdkVersion(activity) < 23 && !PermissionUtils.hasSelfPermissions(activity, CAMERA_STORAGE_PERMISSIONS))
                        || !PermissionUtils.verifyPermissions(grantResults)) {
                    return;
                }

                activity.openCamera();
                break;

            case REQUEST_STORAGE:
                if ((PermissionUtils.getTargetSdkVersion(activity) < 23 && !PermissionUtils.hasSelfPermissions(activity, READ_WRITE_STORAGE_PERMISSIONS))
                        || !PermissionUtils.verifyPermissions(grantResults)) {
                    return;
                }

                activity.openGallery();
                break;

            // Results for other request codes pass through without effect.
            default:
                break;
        }
    }
}
