/*
 * Runs photo capture or photo picking for UserInfoActivity behind runtime permissions while
 * remembering which index asked. When a permission set is missing, the request method stores a
 * callback holding a weak reference to the activity and the index in a static field, then asks
 * with code 8 or 9. onUserInfoPermissionResult calls that callback's grant() on full approval and
 * then clears the field. Each static field holds at most one pending request per kind, so a second
 * request before the answer replaces the first index.
 */
package com.lanvatia.commlib.user.view.activity;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

import java.lang.ref.WeakReference;

final class UserInfoPermissions {
    private static final int REQUEST_CAMERA = 8;
    private static final int REQUEST_STORAGE = 9;

    private static final String[] CAMERA_PERMISSIONS = new String[]{Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final String[] STORAGE_PERMISSIONS = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Pending camera request, kept between requestCameraPermission and the matching result.
     */
    private static permissions.dispatcher.GrantableRequest pendingCameraCallback;
    private static permissions.dispatcher.GrantableRequest pendingStorageCallback;

    private UserInfoPermissions() {
    }

    /**
     * The index is passed unchanged to takePhoto, either right away or later from the stored
     * callback after the grant.
     */
    static void requestCameraPermission(UserInfoActivity activity, int index) {
        if (PermissionUtils.hasSelfPermissions(activity, CAMERA_PERMISSIONS)) {
            activity.takePhoto(index);
        } else {
            pendingCameraCallback = new CameraCallback(activity, index);
            ActivityCompat.requestPermissions(activity, CAMERA_PERMISSIONS, REQUEST_CAMERA);
        }
    }

    static void requestStoragePermission(UserInfoActivity activity, int index) {
        if (PermissionUtils.hasSelfPermissions(activity, STORAGE_PERMISSIONS)) {
            activity.pickPhoto(index);
        } else {
            pendingStorageCallback = new StorageCallback(activity, index);
            ActivityCompat.requestPermissions(activity, STORAGE_PERMISSIONS, REQUEST_STORAGE);
        }
    }

    static void onUserInfoPermissionResult(UserInfoActivity activity, int requestCode,
                                           int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CAMERA:
                // Below target SDK 23 with the permissions still missing, the method returns early
                // and the pending callback stays in place.
                if (PermissionUtils.getTargetSdkVersion(activity) < 23 && !PermissionUtils.hasSelfPermissions(activity, CAMERA_PERMISSIONS)) {
                    return;
                }
                if (PermissionUtils.verifyPermissions(grantResults) && pendingCameraCallback != null) {
                    pendingCameraCallback.grant();
                }
                // Cleared whether the grant succeeded or not, so a refusal drops the remembered
                // index.
                pendingCameraCallback = null;
                break;

            case REQUEST_STORAGE:
                if (PermissionUtils.getTargetSdkVersion(activity) < 23 && !PermissionUtils.hasSelfPermissions(activity, STORAGE_PERMISSIONS)) {
                    return;
                }
                // The null guard covers a storage result that arrives after the field was already
                // cleared.
                if (PermissionUtils.verifyPermissions(grantResults) && pendingStorageCallback != null) {
                    pendingStorageCallback.grant();
                }
                pendingStorageCallback = null;
                break;

            default:
                break;
        }
    }

    private static final class CameraCallback implements permissions.dispatcher.GrantableRequest {
        /**
         * A weak reference, so the static pending field does not keep a destroyed activity alive;
         * grant() then does nothing once it has been collected.
         */
        private final WeakReference<UserInfoActivity> activityRef;
        private final int index;

        private CameraCallback(UserInfoActivity activity, int index) {
            this.activityRef = new WeakReference<>(activity);
            this.index = index;
        }

        @Override
        public void proceed() {
            UserInfoActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // Reuses code 8, the code the result handler matches for the camera case.
            ActivityCompat.requestPermissions(activity, CAMERA_PERMISSIONS, REQUEST_CAMERA);
        }

        @Override
        public void grant() {
            UserInfoActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.takePhoto(index);
        }

        @Override
        public void cancel() {
        }
    }

    /**
     * Mirrors CameraCallback with the storage set and code 9, and grant() calls pickPhoto for the
     * stored index.
     */
    private static final class StorageCallback implements permissions.dispatcher.GrantableRequest {
        private final WeakReference<UserInfoActivity> activityRef;
        private final int index;

        private StorageCallback(UserInfoActivity activity, int index) {
            this.activityRef = new WeakReference<>(activity);
            this.index = index;
        }

        @Override
        public void proceed() {
            UserInfoActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            ActivityCompat.requestPermissions(activity, STORAGE_PERMISSIONS, REQUEST_STORAGE);
        }

        @Override
        public void grant() {
            UserInfoActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.pickPhoto(index);
        }

        @Override
        public void cancel() {
        }
    }
}
