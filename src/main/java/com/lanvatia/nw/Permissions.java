/*
 * Builds the app-scoped push message permission name from the application id.
 */
package com.lanvatia.nw;

public final class Permissions {
    public static final class JPushPermission {
        public static final String JPUSH_MESSAGE_PERMISSION = BuildConfig.APPLICATION_ID + ".permission.JPUSH_MESSAGE";
    }
}
