/*
 * Builds a settings intent for the app's own package and starts it from the given activity.
 */
package com.lanvatia.nflib.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Sends the user to the system screen where the app's permissions are granted.
 */
public class PermissionUtils {

    private PermissionUtils() {
    }

    /**
     * Opens this app's page in the system settings (app details, where permissions are switched
     * on).
     */
    public static void openSettings(Activity activity) {
        // The "package" uri holding the activity's package name picks which app's details page
        // opens. The activity must not be null.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
