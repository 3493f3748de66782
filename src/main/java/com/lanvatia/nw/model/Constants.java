/*
 * String constants for the app's sharing, payment and MI identifiers, plus a nested set of key
 * names. Interface fields are implicitly public, static and final.
 */
package com.lanvatia.nw.model;

public interface Constants {

    public static final String  WX_SHARE_APP_SECRECT = "YOUR_WX_SHARE_APP_SECRET";
    public static final String  QQ_SHARE_APP_ID = "YOUR_QQ_SHARE_APP_ID";
    public static final String  QQ_SHARE_APP_SECRECT = "YOUR_QQ_SHARE_APP_SECRET";

    public static final String  WX_PAY_ID = "YOUR_WX_PAY_ID";
    public static final String  WX_PARTNER_ID = "YOUR_WX_PARTNER_ID";
    public static final String  WX_PAY_KEY ="YOUR_WX_PAY_KEY";

    public static final String MI_APPID = "YOUR_MI_APPID";
    public static final String MI_APPKEY = "YOUR_MI_APPKEY";

    /**
     * Key names for stored flags and values such as the user id, login state, registration fields
     * and two switches. Data saved under one of these strings is found again only through that
     * exact string value.
     */
    interface Key {
        String KEY_USERID = "userId";

        String KEY_THEMEALIAS= "themealias";
        String KEY_ISLOGIN = "key_is_login";

        String KEY_REGISTERED_PHONE = "key_phone_numb";
        String KEY_REGISTERED_CODE = "key_code";
        String KEY_REGISTERED_PASSWORD = "key_password";


        /***
         * 是否使用Wi-Fi观看
         */
        String KEY_SWITCH_WIFI = "key_switch_wifi";
        /***
         * 是否开启消息通知
         */
        String KEY_SWITCH_MSG = "key_switch_msg_push";


    }

}
