package com.lanvatia.commlib.common.view.activity;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

/**
 * Request code 20 must differ from the other helpers here (19, 21), because results are routed by
 * code alone.
 */
final class FootPrintPermissions {
    private static final int REQUEST_CODE = 20;
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION};

    private FootPrintPermissions() {

    }

    /**
     * Requests the permissions needed by the target.
     * If permissions are already available, {@link FootPrintActivity#startRecording()} will be called.
     * Otherwise, a request for permissions will be made.
     *
     * @param target The instance of FootPrintActivity for which the action is performed.
     */
    static void requestPermissions(final FootPrintActivity target) {
        // When location is already held, startRecording runs straight away with no dialog.
        if (PermissionUtils.hasSelfPermissions(target, PERMISSIONS)) {
            target.startRecording();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSIONS, REQUEST_CODE);
        }
    }

    /**
     * Handles the result of permission requests as initiated by
     * {@code requestPermissions}.
     *
     * @param target       The instance of FootPrintActivity for which the action is performed.
     * @param requestCode  The request code passed in {@link ActivityCompat#requestPermissions(android.app.Activity, String[], int)}
     * @param grantResults The grant results for the permission which was requested.
     */
    static void handlePermissionResult(FootPrintActivity target, int requestCode, int[] grantResults) {
        // Results for other request codes are ignored, so the activity can pass every result here.
        if (requestCode != REQUEST_CODE)
            return;

        // Below target SDK 23 permissions are fixed at install, so grantResults is not relied on
        // and the real state is checked.
        if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSIONS)) {
            target.onLocationPermissionRationale();
            return;
        }

        if (PermissionUtils.verifyPermissions(grantResults)) {
            target.startRecording();
        } else {
            // After a denial, no rationale means the user chose not to be asked again. Otherwise
            // it is a plain denial.
            if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSIONS)) {
                target.onLocationPermissionDenied();
            } else {
                target.onLocationPermissionRationale();
            }
        }
    }
}
