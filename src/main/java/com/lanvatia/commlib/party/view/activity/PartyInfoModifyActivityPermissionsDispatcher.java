/*
 * Makes photo taking and photo picking wait for runtime permissions. If every permission is
 * already held, the action runs at once. Otherwise the caller's code is remembered and the system
 * is asked, and onRequestPermissionsResult finishes the action later. The activity must pass its
 * permission results to onRequestPermissionsResult, or the deferred action never runs.
 */
package com.lanvatia.commlib.party.view.activity;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

/**
 * PartyInfoModifyActivity权限申请：已有权限时直接拍照/选图，否则先申请权限
 */
final class PartyInfoModifyActivityPermissionsDispatcher {
    private PartyInfoModifyActivityPermissionsDispatcher() {}

    private static final int REQUEST_TAKEPHOTO = 7;
    private static final int REQUEST_PICKPHOTO = 8;

    /**
     * These fields are static, so each holds a single pending code shared by every instance. A
     * second request made before the answer arrives overwrites the first code.
     */
    private static int pendingTakePhotoCode;
    private static int pendingPickPhotoCode;

    private static final String[] PERMISSION_TAKEPHOTO = new String[] {
            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE };
    private static final String[] PERMISSION_PICKPHOTO = new String[] {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE };

    static void takePhotoWithPermissionCheck(PartyInfoModifyActivity target, int code) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_TAKEPHOTO)) {
            target.takePhoto(code);
        } else {
            pendingTakePhotoCode = code;
            ActivityCompat.requestPermissions(target, PERMISSION_TAKEPHOTO, REQUEST_TAKEPHOTO);
        }
    }

    static void pickPhotoWithPermissionCheck(PartyInfoModifyActivity target, int code) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_PICKPHOTO)) {
            target.pickPhoto(code);
        } else {
            pendingPickPhotoCode = code;
            ActivityCompat.requestPermissions(target, PERMISSION_PICKPHOTO, REQUEST_PICKPHOTO);
        }
    }

    /**
     * Runs the remembered action only when verifyPermissions accepts grantResults. On a denial, or
     * on a requestCode other than the two above, nothing happens.
     */
    static void onRequestPermissionsResult(PartyInfoModifyActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_TAKEPHOTO:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.takePhoto(pendingTakePhotoCode);
                }
                break;
            case REQUEST_PICKPHOTO:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.pickPhoto(pendingPickPhotoCode);
                }
                break;
            default:
                break;
        }
    }
}
