/*
 * Registers the SMS receiver on LoginThirdBindActivity only after READ_SMS and RECEIVE_SMS are
 * both held. requestSmsPermission registers at once or asks with code 7. onSmsPermissionResult
 * registers after a full grant and otherwise reports a denial, or a never-ask state when no
 * rationale would be shown.
 */
package com.lanvatia.commlib.user.view.activity;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class LoginThirdBindPermissions {
    private static final int REQUEST_SMS = 7;
    private static final String[] SMS_PERMISSIONS = new String[]{Manifest.permission.READ_SMS,
            Manifest.permission.RECEIVE_SMS};

    private LoginThirdBindPermissions() {
    }

    static void requestSmsPermission(LoginThirdBindActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, SMS_PERMISSIONS)) {
            activity.registerSmsReceiver();
        } else {
            ActivityCompat.requestPermissions(activity, SMS_PERMISSIONS, REQUEST_SMS);
        }
    }

    static void onSmsPermissionResult(LoginThirdBindActivity activity, int requestCode, int[] grantResults) {
        if (requestCode == REQUEST_SMS) {

            // Below target SDK 23 the actual permission state overrides grantResults, and a
            // missing permission counts as a denial.
            if (PermissionUtils.getTargetSdkVersion(activity) < 23 && !PermissionUtils.hasSelfPermissions(activity, SMS_PERMISSIONS)) {
                activity.onSmsPermissionDenied();
            } else if (PermissionUtils.verifyPermissions(grantResults)) {
                activity.registerSmsReceiver();
            } else {
                if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, SMS_PERMISSIONS)) {
                    activity.onSmsPermissionNeverAsk();
                } else {
                    activity.onSmsPermissionDenied();
                }
            }
        }
    }
}
