package com.lanvatia.nflib.base;

/**
 * Host configuration entry point used once the stored city changes: fetches the tenant hosts
 * again for the new "citycode".
 */
public class HostConfig {

    public static void refreshHostConfig() {
        ApiClient.refreshHostConfig();
    }
}
