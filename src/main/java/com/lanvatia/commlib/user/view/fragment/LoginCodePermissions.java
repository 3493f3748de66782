/*
 * Runs the SMS permission flow for LoginCodeFragment through static helpers. requestSmsPermissions
 * registers the fragment's SMS receiver at once when READ_SMS and RECEIVE_SMS are both already
 * held. Otherwise it asks for both under request code 18. handleResult takes the fragment's
 * permission results and passes the outcome to registerSmsReceiver, onPermissionRationale or
 * onPermissionDenied.
 */
package com.lanvatia.commlib.user.view.fragment;


import permissions.dispatcher.PermissionUtils;

final class LoginCodePermissions {
    /**
     * handleResult acts only on results with this code and ignores any other code.
     */
    private static final int REQUEST_CODE_SMS = 18;
    private static final String[] SMS_PERMISSIONS = {
            "android.permission.READ_SMS",
            "android.permission.RECEIVE_SMS"};

    private LoginCodePermissions() {
    }

    static void requestSmsPermissions(LoginCodeFragment fragment) {
        if (PermissionUtils.hasSelfPermissions(fragment.getActivity(), SMS_PERMISSIONS)) {
            fragment.registerSmsReceiver();
        } else {
            fragment.requestPermissions(SMS_PERMISSIONS, REQUEST_CODE_SMS);
        }
    }

    static void handleResult(LoginCodeFragment fragment, int requestCode, int[] grantResults) {
        if (requestCode == REQUEST_CODE_SMS) {
            if (PermissionUtils.getTargetSdkVersion(fragment.getActivity()) < 23 && !PermissionUtils.hasSelfPermissions(fragment.getActivity(), SMS_PERMISSIONS)) {
                fragment.onPermissionDenied();
                return;
            }
            if (PermissionUtils.verifyPermissions(grantResults)) {
                fragment.registerSmsReceiver();
            } else if (!PermissionUtils.shouldShowRequestPermissionRationale(fragment.getActivity(), SMS_PERMISSIONS)) {
                fragment.onPermissionRationale();
            } else {
                fragment.onPermissionDenied();
            }
        }
    }

}
