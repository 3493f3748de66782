/*
 * Two null-tolerant helpers that never return null. One folds hash text into a single form for
 * comparison; the other replaces null with an empty string.
 */
package com.lanvatia.nflib.utils;

import java.util.Locale;

/**
 * Small string helpers.
 */
public class StringUtil {

    private StringUtil() {
    }

    /**
     * A hash or fingerprint in one comparable form: separators (":" and spaces) removed and upper
     * case, so "ab:cd:ef" and "ABCDEF" are equal. Null gives "".
     */
    public static String normalize(String value) {
        if (value == null) {
            return "";
        }
        return value.replace(":", "").replace(" ", "").trim().toUpperCase(Locale.US);
    }

    /**
     * The text itself, or "" when it is null, so a missing value shows as nothing rather than
     * "null".
     */
    public static String orDefault(String value) {
        return value == null ? "" : value;
    }
}
