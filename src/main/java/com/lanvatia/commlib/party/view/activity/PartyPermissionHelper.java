/*
 * Gates photo capture and photo picking on runtime permissions for PartyInfoModifyActivity.
 * requestCamera and requestStorage run the action at once when every permission in their set is
 * already held. Otherwise they store a callback in a static field and ask the system.
 * onPermissionResult later matches the request code, checks the grant results, runs the stored
 * callback's grant and clears the field. Each kind keeps at most one pending callback, so a second
 * request made before the result arrives replaces the first one's requestId.
 */
package com.lanvatia.commlib.party.view.activity;

import android.Manifest;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;
import permissions.dispatcher.GrantableRequest;

import java.lang.ref.WeakReference;

/**
 * 党员信息修改页拍照、选图前的运行时权限请求
 */
final class PartyPermissionHelper {

    private PartyPermissionHelper() {

    }

    /**
     * Pending callbacks, one per permission kind. Each is set when a request goes to the system
     * and cleared once its result is handled.
     */
    private static GrantableRequest cameraCallback;
    private static GrantableRequest storageCallback;

    /**
     * Camera capture also needs write access to external storage, so both must be granted before
     * takePhoto runs.
     */
    private static final String[] CAMERA_PERMISSIONS = new String[]{Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final String[] STORAGE_PERMISSIONS = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Request codes passed to the system and matched in onPermissionResult to tell the camera and
     * storage flows apart.
     */
    private static final int REQUEST_CAMERA = 0x0001;
    private static final int REQUEST_STORAGE = 0x0002;

    static void requestCamera(PartyInfoModifyActivity activity, int requestId) {
        if (PermissionUtils.hasSelfPermissions(activity, CAMERA_PERMISSIONS)) {
            activity.takePhoto(requestId);
        } else {
            // Overwrites any earlier pending camera callback. requestId travels inside the
            // callback, so takePhoto gets the same value after the grant.
            cameraCallback = new CameraPermissionCallback(activity, requestId);
            ActivityCompat.requestPermissions(activity, CAMERA_PERMISSIONS,
                    REQUEST_CAMERA);
        }
    }


    static void requestStorage(PartyInfoModifyActivity activity, int requestId) {
        if (PermissionUtils.hasSelfPermissions(activity, STORAGE_PERMISSIONS)) {
            activity.pickPhoto(requestId);
        } else {
            storageCallback = new StoragePermissionCallback(activity, requestId);
            ActivityCompat.requestPermissions(activity, STORAGE_PERMISSIONS,
                    REQUEST_STORAGE);
        }
    }


    /**
     * The activity passes in the code and the grant results from its permission response. grant
     * fires only when verifyPermissions accepts the results.
     */
    static void onPermissionResult(PartyInfoModifyActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CAMERA:
                // For apps targeting below Android M with no rationale to show, the result is left
                // unhandled and the stored callback stays in place.
                if (PermissionUtils.getTargetSdkVersion(activity) < Build.VERSION_CODES.M
                        && !PermissionUtils.shouldShowRequestPermissionRationale(activity, CAMERA_PERMISSIONS)) {
                    break;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (cameraCallback != null) {
                        cameraCallback.grant();
                    }
                }
                // Cleared whether the request was granted or denied, so a later result cannot
                // replay an old request.
                cameraCallback = null;
                break;
            case REQUEST_STORAGE:
                if (PermissionUtils.getTargetSdkVersion(activity) < Build.VERSION_CODES.M
                        && !PermissionUtils.shouldShowRequestPermissionRationale(activity, STORAGE_PERMISSIONS)) {
                    break;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (storageCallback != null) {
                        storageCallback.grant();
                    }
                }
                storageCallback = null;
                break;
            default:
                break;
        }
    }

    private static final class CameraPermissionCallback implements GrantableRequest {

        /**
         * Weak reference, so a callback held in the static field does not keep a finished activity
         * alive. Every method returns early once the activity has been collected.
         */
        private final WeakReference<PartyInfoModifyActivity> activityRef;
        private final int requestId;

        private CameraPermissionCallback(PartyInfoModifyActivity activity, int requestId) {
            this.activityRef = new WeakReference<>(activity);
            this.requestId = requestId;
        }

        @Override
        public void proceed() {
            PartyInfoModifyActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // Asks again with the same code, so the answer comes back through onPermissionResult.
            ActivityCompat.requestPermissions(activity, CAMERA_PERMISSIONS, REQUEST_CAMERA);
        }

        @Override
        public void cancel() {
        }

        @Override
        public void grant() {
            PartyInfoModifyActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.takePhoto(requestId);
        }
    }

    private static final class StoragePermissionCallback implements GrantableRequest {

        private final WeakReference<PartyInfoModifyActivity> activityRef;
        private final int requestId;

        private StoragePermissionCallback(PartyInfoModifyActivity activity, int requestId) {
            this.activityRef = new WeakReference<>(activity);
            this.requestId = requestId;
        }

        @Override
        public void proceed() {
            PartyInfoModifyActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            ActivityCompat.requestPermissions(activity, STORAGE_PERMISSIONS, REQUEST_STORAGE);
        }

        @Override
        public void cancel() {

        }

        @Override
        public void grant() {
            PartyInfoModifyActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.pickPhoto(requestId);
        }
    }

}
