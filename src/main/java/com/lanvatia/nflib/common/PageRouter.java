package com.lanvatia.nflib.common;

/**
 * Opens a link of a released item in the in-app web page.
 */
public class PageRouter {

    public static void openUrl(String url) {
        RouteNavigator.openWebUrl2(url);
    }
}
