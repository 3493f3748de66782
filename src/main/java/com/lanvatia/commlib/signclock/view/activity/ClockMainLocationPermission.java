/*
 * Checks and requests the fine and coarse location permissions for ClockMainActivity and reports
 * the outcome back to it. requestPermission calls onLocationPermissionGranted at once when both
 * permissions are already held; otherwise it starts the system request under code 22. The activity
 * must forward its permission result to onPermissionResult, which matches that code and calls the
 * granted or denied callback.
 */
package com.lanvatia.commlib.signclock.view.activity;

import android.Manifest;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class ClockMainLocationPermission {

    private static final String[] PERMISSION_LOCATION = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};
    private static final int REQUEST_LOCATION = 22;

    private ClockMainLocationPermission() {
    }

    static void requestPermission(ClockMainActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_LOCATION)) {
            target.onLocationPermissionGranted();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_LOCATION, REQUEST_LOCATION);
        }
    }

    /**
     * Results with any other request code are ignored. When the user denied but the system would
     * still show a rationale, neither callback is called.
     */
    static void onPermissionResult(ClockMainActivity target, int requestCode, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_LOCATION:
                // For apps targeting below M (SDK 23), a result that leaves the permissions unheld
                // is dropped without calling either callback.
                if ((PermissionUtils.getTargetSdkVersion(target) < Build.VERSION_CODES.M)
                        && !PermissionUtils.hasSelfPermissions(target, PERMISSION_LOCATION)) {
                    break;
                }

                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onLocationPermissionGranted();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_LOCATION)) {
                        target.onLocationPermissionDenied();
                    }
                }
                break;
        }
    }

}
