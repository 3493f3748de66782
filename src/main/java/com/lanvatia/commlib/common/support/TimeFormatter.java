/*
 * Formats epoch milliseconds as 24-hour hours and minutes with spaces around the colon, for
 * example 09 : 05, in the default time zone.
 */
package com.lanvatia.commlib.common.support;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeFormatter {
    public static String formatTime(long time) {
        final Date date = new Date(time);
        final SimpleDateFormat sdf = new SimpleDateFormat("HH : mm", Locale.getDefault());
        return sdf.format(date);
    }
}
