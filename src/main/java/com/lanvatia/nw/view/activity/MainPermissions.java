/*
 * Asks for location and storage permissions for MainActivity and starts locating once they are
 * held. requestLocationAndStorage starts locating at once, or fires a system request with
 * REQUEST_CODE. The activity must forward that result to onPermissionResult, which matches the
 * code and starts locating when verifyPermissions accepts the results.
 */
package com.lanvatia.nw.view.activity;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class MainPermissions {

    private static final int REQUEST_CODE = 0;

    private static final String[] PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    private MainPermissions() {
    }

    static void requestLocationAndStorage(MainActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, PERMISSIONS)) {
            activity.startLocating();
        } else {
            ActivityCompat.requestPermissions(activity, PERMISSIONS, REQUEST_CODE);
        }
    }

    static void onPermissionResult(MainActivity activity, int requestCode, int[] grantResults) {
        if (requestCode == REQUEST_CODE) {
            // For apps targeting below 23, a result is ignored unless the permissions are actually
            // held.
            if (PermissionUtils.getTargetSdkVersion(activity) < 23 && !PermissionUtils.hasSelfPermissions(activity, PERMISSIONS)) {
                return;
            }

            if (PermissionUtils.verifyPermissions(grantResults)) {
                activity.startLocating();
            }
        }
    }
}
