/*
 * Every query goes through activeNetwork, which asks the system connectivity service for the
 * active network using the application context from BaseApplication. getNetworkType maps the
 * result to the three constants, and the other checks are built on that one value. Nothing is
 * cached, so each call reads the current state.
 */
package com.lanvatia.nflib.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lanvatia.nflib.app.BaseApplication;

/**
 * Connection state of the device, read through the application context.
 */
public class NetworkUtils {

    /** No usable connection. */
    public static final int TYPE_NONE = 0;
    /** Connected through Wi-Fi (or Ethernet). */
    public static final int TYPE_WIFI = 1;
    /** Connected through mobile data. */
    public static final int TYPE_MOBILE = 2;

    private NetworkUtils() {
    }

    private static NetworkInfo activeNetwork() {
        // Without an app context the state cannot be read, so the device counts as offline.
        Context context = BaseApplication.getAppContext();
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /**
     * 0 when offline, 1 on Wi-Fi or Ethernet, 2 on mobile data.
     */
    public static int getNetworkType() {
        NetworkInfo info = activeNetwork();
        if (info == null || !info.isConnected()) {
            return TYPE_NONE;
        }
        // Only the mobile type is told apart. Any other connected type, such as Wi-Fi, Ethernet or
        // something else the system reports, falls through to TYPE_WIFI.
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return TYPE_MOBILE;
        }
        return TYPE_WIFI;
    }

    /**
     * The same value as {@link #getNetworkType()}: 0 means offline.
     */
    public static int getNetworkState() {
        return getNetworkType();
    }

    /**
     * isConnected and isNetworkAvailable are both true for any connected type.
     */
    public static boolean isConnected() {
        return getNetworkType() != TYPE_NONE;
    }

    public static boolean isNetworkAvailable() {
        return isConnected();
    }
}
