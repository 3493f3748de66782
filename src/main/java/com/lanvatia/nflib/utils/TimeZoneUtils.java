package com.lanvatia.nflib.utils;

import java.util.Date;
import java.util.TimeZone;

/**
 * The type Time zone utils.
 */
public class TimeZoneUtils {

    /**
     * Is default time zone gmt 8 boolean.
     *
     * @return the boolean
     */
    public static boolean isDefaultTimeZoneGmt8() {

        TimeZone tz = TimeZone.getDefault();
        return tz.hasSameRules(TimeZone.getTimeZone("GMT+08"));
    }

    /**
     * Convert time zone date.
     *
     * @param date     the date
     * @param srcTz    the src tz
     * @param descTz   the desc tz
     * @return the date
     */
    public static Date convertTimeZone(Date date, TimeZone srcTz, TimeZone descTz) {

        int srcOffset;
        int descOffset;
        int currentOffset;

        Date ret;

        if (date != null) {
            // Offsets are taken at the instant itself, so daylight saving is included. The
            // result's wall clock in srcTz equals the input's wall clock in descTz. For example,
            // with src +8h and desc 0, 10:00 UTC becomes 02:00 UTC.
            srcOffset = srcTz.getOffset(date.getTime());
            descOffset = descTz.getOffset(date.getTime());
            currentOffset = srcOffset - descOffset;
            ret = new Date(date.getTime() - currentOffset);
        } else {
            ret = null;
        }

        return ret;
    }
}
