/*
 * Gates image picking and photo taking in PoorPageOneActivity behind runtime permissions.
 * requestStorage and requestCamera run the activity action at once when the permissions are
 * already held; otherwise they ask the system, tagging the request with a request code. The
 * activity must forward its permission result to onRequestPermissionsResult, which maps that code
 * back to the same action. The two request codes are the only link between the asking half and the
 * answering half.
 */
package com.lanvatia.poverty.view.activity;

import android.os.Build;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class PermissionHelper {

    private PermissionHelper() {
    }

    /**
     * Request codes must stay distinct, because onRequestPermissionsResult switches on them to
     * decide which action to resume.
     */
    private static final int REQUEST_STORAGE = 0;

    private static final int REQUEST_CAMERA = 1;

    private static final String[] storagePermissions = {
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private static final String[] cameraPermissions = {
            android.Manifest.permission.CAMERA
    };

    static void requestStorage(PoorPageOneActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, storagePermissions)) {
            activity.pickImage();
        } else {
            ActivityCompat.requestPermissions(activity, storagePermissions, REQUEST_STORAGE);
        }
    }

    static void requestCamera(PoorPageOneActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, cameraPermissions)) {
            activity.takePhoto();
        } else {
            ActivityCompat.requestPermissions(activity, cameraPermissions, REQUEST_CAMERA);
        }
    }

    /**
     * A request code other than the two declared here falls through the switch and nothing
     * happens.
     */
    static void onRequestPermissionsResult(PoorPageOneActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_STORAGE:
                // At target SDK M or above the grant results alone decide. Below M the permissions
                // are checked again first, and only then are the grant results verified. The
                // action runs only when every entry in grantResults is granted.
                if (PermissionUtils.getTargetSdkVersion(activity) >= Build.VERSION_CODES.M ||
                        PermissionUtils.hasSelfPermissions(activity, storagePermissions)) {
                    if (PermissionUtils.verifyPermissions(grantResults)) {
                        activity.pickImage();
                    }
                }
                break;
            case REQUEST_CAMERA:
                if (PermissionUtils.getTargetSdkVersion(activity) >= Build.VERSION_CODES.M ||
                        PermissionUtils.hasSelfPermissions(activity, cameraPermissions)) {
                    if (PermissionUtils.verifyPermissions(grantResults)) {
                        activity.takePhoto();
                    }
                }
                break;
        }
    }

}
