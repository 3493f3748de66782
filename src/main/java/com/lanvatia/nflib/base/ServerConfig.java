package com.lanvatia.nflib.base;

/**
 * Server paths follow the user's area: after the area (and with it the stored "citycode") has
 * changed, {@link #refreshServerPathByArea()} loads the host configuration again so the API and H5
 * hosts of that tenant are used, and posts RouterHostEvent when done.
 */
public class ServerConfig {

    public static void refreshServerPathByArea() {
        ApiClient.refreshHostConfig();
    }
}
