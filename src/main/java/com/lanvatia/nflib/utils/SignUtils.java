/*
 * Hands the whole string to HashUtils.md5, so any change in field order or spacing gives a
 * different MAC.
 */
package com.lanvatia.nflib.utils;

/**
 * Signature of a payment request string.
 */
public class SignUtils {

    private SignUtils() {
    }

    /**
     * The MAC of the request fields: the lowercase hex MD5 of the field string exactly as it will
     * be sent (e.g. "MERCHANTID=...&POSID=..."). A null string gives null.
     */
    public static String sign(String data) {
        return HashUtils.md5(data);
    }
}
