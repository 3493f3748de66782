/*
 * Groups unrelated helpers that each read the system on demand. Screen width comes from
 * ScreenUtils2 and the status bar height from a framework dimension. The keyboard is closed
 * through the input method service. Foreground state comes from the activity manager's process
 * list, and the IP address from Java's network interfaces. No state is shared between the methods,
 * and any order of calls works.
 */
package com.lanvatia.nflib.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;

/**
 * Screen, keyboard and process helpers.
 */
public class ScreenUtils3 {

    private ScreenUtils3() {
    }

    /**
     * Screen width in pixels.
     */
    public static int getScreenWidth(Context context) {
        // Gives the same value as ScreenUtils2.getScreenWidth for the same context.
        return ScreenUtils2.getScreenWidth(context);
    }

    /**
     * Height of the system status bar in pixels, from the framework's status_bar_height
     * dimension; 0 when the system does not define it.
     */
    public static int getStatusBarHeight(Context context) {
        // getIdentifier looks the dimension up by name in the "android" package at run time. A
        // positive id is the only sign that it exists.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    /**
     * Closes the soft keyboard opened for the given view. A null view does nothing.
     */
    public static void hideSoftInput(Context context, View view) {
        // A null context also does nothing, since the input method service is reached through it.
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The keyboard is found through the window the view belongs to, so the view should be
            // attached to one. Flag 0 asks for no special conditions.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * True when this app's process is the one the user sees (foreground importance).
     */
    public static boolean isAppOnForeground(Context context) {
        // Unlike hideSoftInput, this method has no null check on the context, so it must be given
        // one.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // A missing process list is taken as not in the foreground.
        if (processes == null) {
            return false;
        }
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only the process named exactly like the package counts. A separate process of the
            // app, named with a suffix after the package name, never matches.
            if (process.processName.equals(packageName)
                    && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * The device's first non-loopback IPv4 address, e.g. "192.168.1.23"; "" when it has none.
     */
    public static String getIpAddress() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // A null enumeration ends the search, and the result is "".
            while (interfaces != null && interfaces.hasMoreElements()) {
                Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    // The order follows the enumeration, so when Wi-Fi and mobile are both up, the
                    // first IPv4 address found wins. IPv6 addresses are skipped.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // A failure while listing interfaces is only logged, and the method falls back to "".
            e.printStackTrace();
        }
        return "";
    }
}
