/*
 * Turns a Gregorian date typed as text into Chinese lunar date text. toChineseDate parses and
 * range-checks the three fields, then converts them through ICU's ChineseCalendar at noon China
 * time. The month name comes from MONTHS and the day name from dayName.
 */
package com.lanvatia.nflib.utils;

import android.icu.util.ChineseCalendar;
import android.os.Build;

import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Gregorian to Chinese lunar calendar, through the platform's ICU calendar (Android 7.0 and
 * later).
 */
public class ChineseCalendarUtils {

    private static final String[] MONTHS = {"正月", "二月", "三月", "四月", "五月", "六月",
            "七月", "八月", "九月", "十月", "冬月", "腊月"};
    private static final String[] DAY_TENS = {"初", "十", "廿", "三"};
    private static final String[] DIGITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    private ChineseCalendarUtils() {
    }

    /**
     * The lunar date of a Gregorian date given as text (month 1-12), e.g. ("2024", "2", "10")
     * gives "农历正月初一" and a day in a leap month reads "农历闰四月…". Gives "" when the text is
     * not a date, or on systems older than Android 7.0, which have no lunar calendar.
     */
    public static String toChineseDate(String year, String month, String day) {
        // android.icu exists only from API 24 (N), so older systems return here before any ICU
        // class is touched.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return "";
        }
        int y, m, d;
        try {
            y = Integer.parseInt(year.trim());
            m = Integer.parseInt(month.trim());
            d = Integer.parseInt(day.trim());
        } catch (Exception e) {
            return "";
        }
        if (m < 1 || m > 12 || d < 1 || d > 31) {
            return "";
        }
        // Noon in China, so the date cannot shift across a day boundary.
        GregorianCalendar gregorian = new GregorianCalendar(TimeZone.getTimeZone("GMT+08:00"));
        gregorian.clear();
        gregorian.set(y, m - 1, d, 12, 0, 0);
        ChineseCalendar lunar = new ChineseCalendar(android.icu.util.TimeZone.getTimeZone("GMT+08:00"));
        lunar.setTimeInMillis(gregorian.getTimeInMillis());
        // ICU's MONTH is 0-based, so 0 picks 正月 and 11 picks 腊月; a leap month keeps its ordinary
        // month number and only sets IS_LEAP_MONTH.
        int lunarMonth = lunar.get(ChineseCalendar.MONTH);
        boolean leap = lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1;
        int lunarDay = lunar.get(ChineseCalendar.DAY_OF_MONTH);
        return "农历" + (leap ? "闰" : "") + MONTHS[lunarMonth] + dayName(lunarDay);
    }

    /** 初一 … 初十, 十一 … 十九, 二十, 廿一 … 廿九, 三十. */
    private static String dayName(int day) {
        if (day == 10) {
            return "初十";
        }
        if (day == 20) {
            return "二十";
        }
        if (day == 30) {
            return "三十";
        }
        // day / 10 picks the tens word and day % 10 the unit: 5 gives 初五, 17 gives 十七, 23 gives
        // 廿三. The multiples of ten return above, since their unit would index DIGITS at -1.
        return DAY_TENS[day / 10] + DIGITS[day % 10 - 1];
    }
}
