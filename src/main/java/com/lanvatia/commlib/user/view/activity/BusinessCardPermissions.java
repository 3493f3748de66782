/*
 * Runs three BusinessCardActivity actions behind runtime permissions: saving the card image needs
 * write storage, the camera needs camera plus write storage, and the album needs read plus write
 * storage. Each request method acts at once when every permission in its set is held, and
 * otherwise asks with its own code (13, 14 or 15). onBusinessCardPermissionResult maps the code
 * back to the same action and repeats it only after a full grant.
 */
package com.lanvatia.commlib.user.view.activity;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class BusinessCardPermissions {
    private static final int REQUEST_STORAGE = 13;
    private static final int REQUEST_CAMERA_STORAGE = 14;
    /**
     * Codes 13 to 15 differ, so one result handler can tell the three requests apart.
     */
    private static final int REQUEST_READ_WRITE_STORAGE = 15;

    private static final String[] STORAGE_PERMISSIONS = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final String[] CAMERA_STORAGE_PERMISSIONS = new String[]{Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final String[] READ_WRITE_STORAGE_PERMISSIONS = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private BusinessCardPermissions() {
    }

    static void requestStoragePermission(BusinessCardActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, STORAGE_PERMISSIONS)) {
            activity.saveCardImage();
        } else {
            ActivityCompat.requestPermissions(activity, STORAGE_PERMISSIONS, REQUEST_STORAGE);
        }
    }

    static void requestCameraStoragePermission(BusinessCardActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, CAMERA_STORAGE_PERMISSIONS)) {
            activity.openCamera();
        } else {
            ActivityCompat.requestPermissions(activity, CAMERA_STORAGE_PERMISSIONS, REQUEST_CAMERA_STORAGE);
        }
    }

    static void requestReadWriteStoragePermission(BusinessCardActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, READ_WRITE_STORAGE_PERMISSIONS)) {
            activity.openAlbum();
        } else {
            ActivityCompat.requestPermissions(activity, READ_WRITE_STORAGE_PERMISSIONS, REQUEST_READ_WRITE_STORAGE);
        }
    }

    static void onBusinessCardPermissionResult(BusinessCardActivity activity, int requestCode,
                                               int[] grantResults) {
        // A refusal ends silently here: no denial or never-ask callback reaches the activity.
        switch (requestCode) {
            case REQUEST_STORAGE:
                // Gives up when a target SDK below 23 still lacks WRITE_EXTERNAL_STORAGE, or when
                // grantResults holds any refusal.
                if ((PermissionUtils.getTargetSdkVersion(activity) < 23 && !PermissionUtils.hasSelfPermissions(activity, STORAGE_PERMISSIONS))
                        || !PermissionUtils.verifyPermissions(grantResults)) {
                    return;
                }

                activity.saveCardImage();
                break;

            case REQUEST_CAMERA_STORAGE:
                // CAMERA and WRITE_EXTERNAL_STORAGE must both be granted, so granting only CAMERA
                // leaves the camera closed.
                if ((PermissionUtils.getTargetSdkVersion(activity) < 23 && !PermissionUtils.hasSelfPermissions(activity, CAMERA_STORAGE_PERMISSIONS))
                        || !PermissionUtils.verifyPermissions(grantResults)) {
                    return;
                }

                activity.openCamera();
                break;

            case REQUEST_READ_WRITE_STORAGE:
                if ((PermissionUtils.getTargetSdkVersion(activity) < 23 && !PermissionUtils.hasSelfPermissions(activity, READ_WRITE_STORAGE_PERMISSIONS))
                        || !PermissionUtils.verifyPermissions(grantResults)) {
                    return;
                }

                activity.openAlbum();
                break;

            // Codes this class never issued are ignored.
            default:
                break;
        }
    }
}
