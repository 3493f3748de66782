/*
 * Adds no members: every static call made through DateUtil runs the DateUtils method.
 */
package com.lanvatia.nflib.utils;

/**
 * The date helper {@link DateUtils} under the name some callers use. Every method is
 * DateUtils' own, reached through this name.
 */
public final class DateUtil extends DateUtils {

    private DateUtil() {
    }
}
