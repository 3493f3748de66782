package com.lanvatia.nflib.common;

import android.app.Activity;

/**
 * Navigation shared by the modules.
 */
public class CommonNavigator {

    /** Work order list ("/work/orderlist"). */
    public static void openWorkOrderList(String title) {
        RouteNavigator.openWorkOrderList(title);
    }

    /** Area picker; the choice comes back to the activity with request code 10. */
    public static void openAreaSelect(Activity activity, String type, String title) {
        RouteNavigator.openSelectCity(activity, type, title);
    }
}
