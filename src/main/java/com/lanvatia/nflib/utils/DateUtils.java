/*
 * Turns server and picker times into display text and back. Every text formatter and parser goes
 * through toMillis, which tries the digit forms and then the PATTERNS list; numbers go through
 * millis. pattern then renders the moment with a new SimpleDateFormat in the device's time zone.
 * Picker text that names no full moment is handled by monthDay and by the clock matching in
 * formatTime. No state is kept between calls.
 */
package com.lanvatia.nflib.utils;

import com.lanvatia.nflib.data.UserSession;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Date and time text for the whole app, in the device's time zone.
 * <p>
 * Every formatter accepts a time in any of the forms the server and the pickers produce:
 * <ul>
 * <li>a number of milliseconds or seconds since 1970 (a value below 10^11 is taken as seconds, so
 * 1500000000 and 1500000000000 are the same moment), as a long or as digits in a string
 * (10 digits: seconds, 13: milliseconds);</li>
 * <li>date text: "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", the same with "/" or
 * ".", "yyyy年MM月dd日[ HH:mm[:ss]]", "yyyyMMdd", "yyyyMMddHHmmss".</li>
 * </ul>
 * Text that is none of these is returned unchanged by the formatters, and the parsers give 0
 * for it.
 * <p>
 * Shapes by name: formatDate/formatDay/formatMillis/formatDateOnly "2024-03-05",
 * formatTime/formatMinute "09:07", formatDateTime/format/formatTimestamp/formatTimeString
 * "2024-03-05 09:07", formatFullTime/formatLongTime/formatSignTime "2024-03-05 09:07:00",
 * formatShortDate/formatMonthDay "03-05", formatShortTime "03-05 09:07", formatMonth "03",
 * the weekday helpers "星期二".
 */
public class DateUtils {

    private static final String DATE = "yyyy-MM-dd";
    private static final String TIME = "HH:mm";
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm";
    private static final String FULL = "yyyy-MM-dd HH:mm:ss";
    /**
     * Each pattern must consume the whole text, so "2024-03-05 09:07" fails the seconds pattern
     * and is taken by "yyyy-MM-dd HH:mm"; the first full match wins.
     */
    private static final String[] PATTERNS = {
            "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd",
            "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd HH:mm", "yyyy/MM/dd",
            "yyyy.MM.dd HH:mm:ss", "yyyy.MM.dd HH:mm", "yyyy.MM.dd",
            "yyyy年MM月dd日 HH:mm:ss", "yyyy年MM月dd日 HH:mm", "yyyy年MM月dd日", "yyyy年MM月",
            "yyyy-MM"};
    private static final String[] WEEKDAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
    /**
     * Finds the first month and day joined by 月, -, / or .: "03月05日" and "3-5" both give groups 3
     * and 5.
     */
    private static final Pattern MONTH_DAY = Pattern.compile("(\\d{1,2})\\s*[月\\-/.]\\s*(\\d{1,2})");
    /**
     * Matches a whole clock text with ':' or the full-width '：', where seconds are allowed but
     * dropped: "9:7" and "09：07：30" both give 9 and 7.
     */
    private static final Pattern CLOCK = Pattern.compile("^(\\d{1,2})[:：](\\d{1,2})(?:[:：]\\d{1,2})?$");

    /**
     * Protected, not private, so that DateUtil can extend this class.
     */
    protected DateUtils() {
    }

    // ---------------------------------------------------------------- parsing

    /**
     * Milliseconds for a number that may be seconds: below 10^11 it is taken as seconds.
     */
    private static long millis(long value) {
        // The cut is 10^11: 1500000000 becomes 1500000000000 and a 13-digit millisecond value
        // stays as it is. abs makes negative seconds convert the same way.
        return Math.abs(value) < 100000000000L ? value * 1000L : value;
    }

    /**
     * The moment a text names, or null when it names none (see the class comment).
     */
    private static Long toMillis(String text) {
        if (text == null) {
            return null;
        }
        String s = text.trim();
        if (s.isEmpty()) {
            return null;
        }
        // Digit strings are sorted by length before any pattern is tried, so "20240305" (8 digits)
        // is a yyyyMMdd date and never seconds since 1970; lengths other than 8, 14 or 9 to 13
        // name no moment.
        if (s.matches("-?\\d+")) {
            // A leading minus is not counted, so "-1500000000" still has 10 digits.
            int digits = s.startsWith("-") ? s.length() - 1 : s.length();
            try {
                if (digits == 8) {
                    return parsePattern(s, "yyyyMMdd");
                }
                if (digits == 14) {
                    return parsePattern(s, "yyyyMMddHHmmss");
                }
                if (digits >= 9 && digits <= 13) {
                    return millis(Long.parseLong(s));
                }
            } catch (NumberFormatException e) {
                return null;
            }
            return null;
        }
        for (String pattern : PATTERNS) {
            Long value = parsePattern(s, pattern);
            if (value != null) {
                return value;
            }
        }
        return null;
    }

    private static Long parsePattern(String text, String pattern) {
        // A new formatter on each call means no SimpleDateFormat, which keeps parse state, is
        // shared between threads.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        // Non-lenient, so "2024-02-30" is rejected instead of rolling into March; the position
        // check then rejects any text left over after the match.
        format.setLenient(false);
        ParsePosition position = new ParsePosition(0);
        Date date = format.parse(text, position);
        if (date == null || position.getIndex() != text.length()) {
            return null;
        }
        return date.getTime();
    }

    private static long parseOrZero(String text) {
        Long value = toMillis(text);
        return value == null ? 0L : value;
    }

    private static String pattern(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /** Formats a number (seconds or milliseconds). */
    private static String formatNumber(long value, String pattern) {
        // Numbers skip toMillis, so the long 20240305 counts as seconds rather than as a yyyyMMdd
        // date.
        return pattern(millis(value), pattern);
    }

    /** Formats a text; text naming no moment comes back unchanged. */
    private static String formatText(String text, String pattern) {
        Long value = toMillis(text);
        // The text itself comes back, not a trimmed copy, so null stays null.
        return value == null ? text : pattern(value, pattern);
    }

    /**
     * {month, day} of a picker's day text such as "03月05日", "3-5", "今天" or "明天 周二"; null when
     * it has none.
     */
    private static int[] monthDay(String text) {
        if (text == null) {
            return null;
        }
        // Relative words win over digits: "明天 03月06日" counts one day on from today, and
        // Calendar.add carries over month and year ends.
        int offset = text.contains("今天") ? 0 : text.contains("明天") ? 1 : text.contains("后天") ? 2 : -1;
        if (offset >= 0) {
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DAY_OF_MONTH, offset);
            return new int[]{day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH)};
        }
        Matcher matcher = MONTH_DAY.matcher(text);
        // Only the first match is tried: a pair outside 1-12 or 1-31 gives null, and no later
        // match is looked for.
        if (matcher.find()) {
            int month = Integer.parseInt(matcher.group(1));
            int day = Integer.parseInt(matcher.group(2));
            if (month >= 1 && month <= 12 && day >= 1 && day <= 31) {
                return new int[]{month, day};
            }
        }
        return null;
    }

    private static String two(int value) {
        // Only 0 to 9 get a leading zero; 12 stays "12" and negatives are left alone.
        return value < 10 && value >= 0 ? "0" + value : String.valueOf(value);
    }

    /** Parses "yyyy-MM-dd HH:mm:ss" and the other forms of the class comment; 0 for other text. */
    public static long parseMillis(String text) {
        return parseOrZero(text);
    }

    /**
     * This method and the parsers below are the same call under other names; each gives 0 for text
     * that names no moment.
     */
    public static long toTimeMillis(String text) {
        return parseOrZero(text);
    }

    public static long parseToMillis(String text) {
        return parseOrZero(text);
    }

    public static long parseFullTime(String text) {
        return parseOrZero(text);
    }

    public static long parseMinuteTime(String text) {
        return parseOrZero(text);
    }

    public static long parseDate(String text) {
        return parseOrZero(text);
    }

    public static long parseTime(String text) {
        return parseOrZero(text);
    }

    /** Milliseconds of a server time given in seconds, milliseconds or as date text. */
    public static long convertDate(String text) {
        return parseOrZero(text);
    }

    /** The calendar day of a time, for the calendar view; null when the text names no time. */
    public static CalendarDay toCalendarDay(String text) {
        Long value = toMillis(text);
        return value == null ? null : CalendarDay.from(new Date(value));
    }

    // ---------------------------------------------------------------- dates

    /**
     * "2024-03-05". A picker's month-day text ("03月05日", "明天") gives "03-05", to which callers
     * put the year in front.
     */
    public static String formatDate(String text) {
        // A full time such as "2024-03-05 09:07" gives "2024-03-05".
        return formatDayText(text, DATE);
    }

    public static String formatDate(long time) {
        return formatNumber(time, DATE);
    }

    public static String formatDate(Date date) {
        return date == null ? "" : pattern(date.getTime(), DATE);
    }

    /**
     * Unlike formatDate(String), this has no picker fallback, so month-day text comes back
     * unchanged.
     */
    public static String formatDate(String text, String pattern) {
        return formatText(text, pattern);
    }

    public static String formatDay(String text) {
        return formatDate(text);
    }

    public static String formatMillis(String text) {
        return formatText(text, DATE);
    }

    public static String formatMillis(long time) {
        return formatNumber(time, DATE);
    }

    public static String formatDateOnly(String text) {
        return formatText(text, DATE);
    }

    /** "03-05" from a time or from a picker's month-day text. */
    public static String formatMonthDay(String text) {
        return formatDayText(text, "MM-dd");
    }

    /** A time in the pattern; a picker's month-day text gives "03-05". */
    private static String formatDayText(String text, String pattern) {
        Long value = toMillis(text);
        if (value != null) {
            return pattern(value, pattern);
        }
        // Reached only when the text names no full moment; text that is not a picker day either
        // comes back as it was, null included.
        int[] md = monthDay(text);
        return md == null ? text : two(md[0]) + "-" + two(md[1]);
    }

    /** The year a picker's month-day lies in: this year, or next year for a month before this one. */
    public static int yearOfMonthDay(String text) {
        Calendar now = Calendar.getInstance();
        // The month is the part before the first "-" of formatMonthDay's "MM-dd", so "02月10日"
        // gives 2.
        int month = Integer.parseInt(formatMonthDay(text).split("-")[0].trim());
        // In December, "01月05日" gives next year and "12月20日" gives this year.
        return now.get(Calendar.YEAR) + (month < now.get(Calendar.MONTH) + 1 ? 1 : 0);
    }

    public static String formatShortDate(Date date) {
        return date == null ? "" : pattern(date.getTime(), "MM-dd");
    }

    /** Month of the year, two digits: "03". */
    public static String formatMonth(String text) {
        // Only full times give "03"; picker text comes back unchanged.
        return formatText(text, "MM");
    }

    /** Today, "2024-03-05". */
    public static String getCurrentDate() {
        return pattern(System.currentTimeMillis(), DATE);
    }

    /** This year, "2024". */
    public static String getCurrentYear() {
        return String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
    }

    /** This month, 1 to 12: "3". */
    public static String getCurrentMonth() {
        // Calendar.MONTH is 0-based, hence the + 1.
        return String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1);
    }

    // ---------------------------------------------------------------- times of day

    /**
     * "09:07" for a time. A single clock field from a picker ("9", "9点", "07分") gives it two
     * digits ("09", "07"), so callers can join hour and minute.
     */
    public static String formatTime(String text) {
        Long value = toMillis(text);
        // Full times are tried first, so "20240305" (8 digits, a yyyyMMdd date) gives "00:00" and
        // is not read as a clock field.
        if (value != null) {
            return pattern(value, TIME);
        }
        if (text == null) {
            return null;
        }
        // Short texts such as "9" or "12" are too short for toMillis and fall through to here.
        Matcher clock = CLOCK.matcher(text.trim());
        if (clock.matches()) {
            return two(Integer.parseInt(clock.group(1))) + ":" + two(Integer.parseInt(clock.group(2)));
        }
        // When the digits from CommonUtils.keepDigits are one or two long they are one clock
        // field, so "9点" gives "09"; more digits, or none, return the text unchanged.
        String digits = CommonUtils.keepDigits(text);
        if (digits != null && digits.length() >= 1 && digits.length() <= 2) {
            return two(Integer.parseInt(digits));
        }
        return text;
    }

    public static String formatTime(long time) {
        return formatNumber(time, TIME);
    }

    public static String formatTime(String text, String pattern) {
        return formatText(text, pattern);
    }

    public static String formatMinute(long time) {
        return formatNumber(time, TIME);
    }

    /** A clock field with two digits: "9", "9点" give "09"; longer numbers stay as they are. */
    public static String padTwoDigits(String field) {
        // A null field is passed on as "", so null, "" and text without digits all give "00".
        String digits = CommonUtils.keepDigits(field == null ? "" : field);
        if (digits == null || digits.isEmpty()) {
            return "00";
        }
        // Only a single digit is padded: "7" gives "07" and "123" stays "123".
        return digits.length() == 1 ? "0" + digits : digits;
    }

    public static String formatTimeField(String field) {
        return padTwoDigits(field);
    }

    // ---------------------------------------------------------------- date and time

    /** "2024-03-05 09:07". */
    public static String formatDateTime(long time) {
        return formatNumber(time, DATE_TIME);
    }

    public static String formatDateTime(String text) {
        return formatText(text, DATE_TIME);
    }

    public static String format(long time) {
        return formatNumber(time, DATE_TIME);
    }

    public static String format(String text, String pattern) {
        return formatText(text, pattern);
    }

    public static String formatWithPattern(String text, String pattern) {
        return formatText(text, pattern);
    }

    public static String formatTimestamp(long time) {
        return formatNumber(time, DATE_TIME);
    }

    /** A stored "yyyy-MM-dd HH:mm:ss" time shown to the minute, as the time pickers show it. */
    public static String toMinuteFormat(String text) {
        // "2024-03-05 09:07:30" gives "2024-03-05 09:07": the seconds are cut off, not rounded.
        return formatText(text, DATE_TIME);
    }

    public static String formatTimeString(String text) {
        return formatText(text, DATE_TIME);
    }

    /** "2024-03-05 09:07:00". */
    public static String formatFullTime(long time) {
        return formatNumber(time, FULL);
    }

    public static String formatLongTime(long time) {
        return formatNumber(time, FULL);
    }

    public static String formatSignTime(long time) {
        return formatNumber(time, FULL);
    }

    /** "03-05 09:07". */
    public static String formatShortTime(String text) {
        return formatText(text, "MM-dd HH:mm");
    }

    // ---------------------------------------------------------------- weekdays

    /** "星期二"; text naming no time gives "". */
    public static String formatWeekday(String text) {
        Long value = toMillis(text);
        return value == null ? "" : weekday(value);
    }

    public static String formatWeekDay(long time) {
        // The number goes through millis first, so seconds and milliseconds name the same day.
        return weekday(millis(time));
    }

    public static String getWeekText(long time) {
        return weekday(millis(time));
    }

    private static String weekday(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so minus one indexes WEEKDAYS from
        // 星期日.
        return WEEKDAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    // ---------------------------------------------------------------- spans

    /**
     * The time from begin to end in words: "2小时5分钟", "5分钟", "30秒". Both ends are times in
     * seconds or milliseconds; a negative span counts as 0.
     */
    public static String formatDuration(long begin, long end) {
        // Each end is converted on its own, so the two may mix units: begin 1500000000 and end
        // 1500007500000 are 7500 seconds apart, which is 2 hours and 300 seconds and gives
        // "2小时5分钟".
        long seconds = Math.max(0, (millis(end) - millis(begin)) / 1000);
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        // Once there are whole hours, minutes show even when zero, so 7200 seconds gives "2小时0分钟";
        // leftover seconds are dropped whenever hours or minutes show.
        if (hours > 0) {
            return hours + "小时" + minutes + "分钟";
        }
        if (minutes > 0) {
            return minutes + "分钟";
        }
        // Only under a minute are seconds shown, so equal ends give "0秒".
        return seconds + "秒";
    }

    /** The gap between two points of a track, worded as in {@link #formatDuration(long, long)}. */
    public static String formatInterval(long previous, long current) {
        return formatDuration(previous, current);
    }

    // ---------------------------------------------------------------- regions of the share ranking

    /** Code of the area the user is in now (the app's global area). */
    public static String getCurrentRegionCode() {
        // These region helpers only hand on the values UserSession holds; nothing is stored here.
        return UserSession.getGlobalAreaCode();
    }

    public static String getCurrentRegionName() {
        return UserSession.getGlobalAreaName();
    }

    /** Code of the user's home town. */
    public static String getHomeRegionCode() {
        return UserSession.getHomeTownCode();
    }

    public static String getHomeRegionName() {
        return UserSession.getHomeTownName();
    }
}
