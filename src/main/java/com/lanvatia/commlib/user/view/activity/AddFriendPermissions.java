/*
 * Gates contact loading behind the READ_CONTACTS runtime permission. requestContactsPermission
 * loads at once when the permission is held and otherwise asks the system with code 12.
 * onContactsPermissionResult turns the answer into a load, a denial or a never-ask callback on the
 * same activity.
 */
package com.lanvatia.commlib.user.view.activity;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class AddFriendPermissions {
    private static final int REQUEST_CONTACTS = 12;
    private static final String[] CONTACTS_PERMISSIONS = new String[]{Manifest.permission.READ_CONTACTS};

    private AddFriendPermissions() {
    }

    static void requestContactsPermission(AddFriendActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, CONTACTS_PERMISSIONS)) {
            activity.loadContacts();
        } else {
            ActivityCompat.requestPermissions(activity, CONTACTS_PERMISSIONS, REQUEST_CONTACTS);
        }
    }

    static void onContactsPermissionResult(AddFriendActivity activity, int requestCode, int[] grantResults) {
        if (requestCode == REQUEST_CONTACTS) {
            // For a target SDK below 23 the live permission state decides instead of grantResults,
            // and a missing permission is reported as a plain denial.
            if (PermissionUtils.getTargetSdkVersion(activity) < 23 && !PermissionUtils.hasSelfPermissions(activity, CONTACTS_PERMISSIONS)) {
                activity.onContactsPermissionDenied();
            } else if (PermissionUtils.verifyPermissions(grantResults)) {
                activity.loadContacts();
            } else {
                // After a refusal, a false rationale flag is treated as the never-ask case.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, CONTACTS_PERMISSIONS)) {
                    activity.onContactsPermissionNeverAsk();
                } else {
                    activity.onContactsPermissionDenied();
                }
            }
        }
    }
}
