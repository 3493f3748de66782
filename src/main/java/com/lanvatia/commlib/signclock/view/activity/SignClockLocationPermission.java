/*
 * Checks and requests the fine and coarse location permissions for SignClockActivity and reports
 * the outcome back to it. If both are already held, requestPermission calls onLocationGranted
 * directly; otherwise it asks the system under request code 23. The activity must pass its result
 * to onPermissionResult, which calls onLocationGranted or onLocationDenied.
 */
package com.lanvatia.commlib.signclock.view.activity;

import android.Manifest;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class SignClockLocationPermission {

    private static final String[] PERMISSION_LOCATION = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};
    private static final int REQUEST_LOCATION = 23;

    private SignClockLocationPermission() {
    }

    static void requestPermission(SignClockActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_LOCATION)) {
            target.onLocationGranted();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_LOCATION, REQUEST_LOCATION);
        }
    }

    /**
     * Other request codes fall through untouched. A denial while a rationale is still showable
     * calls neither callback.
     */
    static void onPermissionResult(SignClockActivity target, int requestCode, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_LOCATION:
                // When targeting below M and the permissions are still not held, handling stops
                // silently.
                if ((PermissionUtils.getTargetSdkVersion(target) < Build.VERSION_CODES.M)
                        && !PermissionUtils.hasSelfPermissions(target, PERMISSION_LOCATION)) {
                    break;
                }

                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onLocationGranted();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_LOCATION)) {
                        target.onLocationDenied();
                    }
                }
                break;
        }
    }
}
