package com.lanvatia.nflib.data;

/**
 * Fixed request parameters of the CMS calls.
 */
public class ApiParams {
    /** Site code of the app's own CMS columns (e.g. the "setting" column of the about page). */
    public static final String appCode = AppConfig.APP_CODE;
}
