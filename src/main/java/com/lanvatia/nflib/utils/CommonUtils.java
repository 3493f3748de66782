package com.lanvatia.nflib.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.data.UserSession;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The type Common utils.
 */
public class CommonUtils {

    /**
     * Is numeric boolean.
     *
     * @param str the str
     * @return the boolean
     */
    public static boolean isNumeric(String str) {
        // An empty string returns true because the loop never runs. A true result says nothing
        // about range: a long run of digits still overflows Integer.parseInt.
        for (int i = 0; i < str.length(); i++) {
            System.out.println(str.charAt(i));
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true at the first null or zero-length argument and false when called with no
     * arguments. Whitespace-only strings count as non-empty, since TextUtils.isEmpty checks length
     * only.
     */
    public static boolean hasEmpty(String... strings) {
        boolean isEmpty = false;
        for (String str : strings) {
            isEmpty = TextUtils.isEmpty(str);
            if (isEmpty) break;
        }
        return isEmpty;
    }

    /**
     * Format minute string.
     *
     * @param ts the ts
     * @return the string
     */
    public static final String formatMinute(String ts) {
        // ts must be epoch milliseconds as decimal text. Null or non-numeric input logs a stack
        // trace and yields "".
        try {
            long times = Long.parseLong(ts);
            return minuteFormat.get().format(times);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Gets today.
     *
     * @return the today
     */
    public static final String getToday() {
        // Uses the device default time zone, as do all three formatters below.
        return dateFormat.get().format(new Date());
    }

    /**
     * Parse date time date.
     *
     * @param dateStr the date str
     * @return the date
     */
    public static Date parseDateTime(String dateStr) {
        // Returns null instead of throwing on unparseable text. DateFormat.parse reads from the
        // start of the string and ignores trailing characters.
        try {
            return dateTimeFormat.get().parse(dateStr);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Format date time string.
     *
     * @param timestampMillis the timestamp millis
     * @return the string
     */
    public static String formatDateTime(long timestampMillis) {
        return dateTimeFormat.get().format(timestampMillis);
    }

    /**
     * SimpleDateFormat keeps mutable state while formatting, so each thread gets its own instance,
     * created lazily on first get().
     */
    private static final ThreadLocal<SimpleDateFormat> dateTimeFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return createDateTimeFormat();
        }

        protected SimpleDateFormat createDateTimeFormat() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
    };

    private static final ThreadLocal<SimpleDateFormat> dateFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return createDateFormat();
        }

        protected SimpleDateFormat createDateFormat() {
            return new SimpleDateFormat("yyyy-MM-dd");
        }
    };

    private static final ThreadLocal<SimpleDateFormat> minuteFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return createMinuteFormat();
        }

        protected SimpleDateFormat createMinuteFormat() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm");
        }
    };

    /**
     * Friendly time string.
     *
     * @param timeStr the time str
     * @return the string
     */
    public static String friendlyTime(String timeStr) {

        Date time;

        // The time text is taken as GMT+08 wall-clock time. parseDateTime reads it in the default
        // zone, so on other devices it is shifted. For example, on a UTC device "10:00" parses to
        // 10:00 UTC and becomes 02:00 UTC, the same instant as 10:00 GMT+08.
        if (TimeZoneUtils.isDefaultTimeZoneGmt8()) {
            time = parseDateTime(timeStr);
        } else {
            time = TimeZoneUtils.convertTimeZone(parseDateTime(timeStr), TimeZone.getTimeZone("GMT+08"), TimeZone.getDefault());
        }

        // Covers both unparseable text and the null passed through by convertTimeZone.
        if (time == null) {
            return "Unknown";
        }

        String ftime = "";

        // 现在
        Calendar calendar = Calendar.getInstance();

        String curDate = dateFormat.get().format(calendar.getTime());
        String paramDate = dateFormat.get().format(time);

        // Same local calendar day: whole hours elapsed, floored. Under one hour the minute count
        // is clamped to at least 1, so a time seconds ago shows 1 minute.
        if (curDate.equals(paramDate)) {

            int hour = (int) ((calendar.getTimeInMillis() - time.getTime()) / 3600000L);
            if (hour == 0) {
                ftime = Math.max((calendar.getTimeInMillis() - time.getTime()) / 60000L, 1) + "分钟前";
            } else {
                ftime = hour + "小时前";
            }
            return ftime;
        }

        // Day numbers come from dividing local wall-clock milliseconds by 86400000 ms, so they
        // count local midnights.
        long lt = (time.getTime() + TimeZone.getDefault().getOffset(time.getTime())) / 86400000L;
        long ct = (calendar.getTimeInMillis() + TimeZone.getDefault().getOffset(calendar.getTimeInMillis())) / 86400000L;

        int days = (int) (ct - lt);

        if (days == 0) {
            int hour = (int) ((calendar.getTimeInMillis() - time.getTime()) / 3600000L);
            if (hour == 0) {
                ftime = Math.max((calendar.getTimeInMillis() - time.getTime()) / 60000L, 1) + "分钟前";
            } else {
                ftime = hour + "小时前";
            }
        } else if (days == 1) {
            ftime = "昨天";
        } else if (days == 2) {
            ftime = "前天";
        } else if (days > 2 && days <= 10) {
            ftime = days + "天前";
        } else if (days > 10) {
            ftime = dateFormat.get().format(time);
        }
        // Times on a later local day in the future (days < 0) match no branch and return "".
        return ftime;
    }

    /**
     * Is today boolean.
     *
     * @param timeStr the time str
     * @return the boolean
     */
    public static boolean isToday(String timeStr) {

        // Compares local dates only, with no GMT+08 shift unlike friendlyTime. Unparseable text
        // gives false.
        Date time = parseDateTime(timeStr);
        Date now = new Date();

        return time != null && dateFormat.get().format(now).equals(dateFormat.get().format(time));
    }

    /**
     * Is empty value boolean.
     *
     * @param value the value
     * @return the boolean
     */
    public static boolean isEmptyValue(String value) {
        // Null, blank, the exact lowercase text "null" and "-" (after trim) all count as empty.
        // The "null" check is not trimmed.
        return value == null || "".equals(value.trim()) || "null".equals(value) || value.length() == 0 || "-".equals(value.trim());
    }

    public static boolean isEmpty(String value) {
        return isEmptyValue(value);
    }


    /**
     * Needs at least one dot after the @. \w covers letters, digits and underscore. matches() must
     * cover the whole string.
     */
    private static final Pattern emailPattern = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");


    /**
     * Is email boolean.
     *
     * @param email the email
     * @return the boolean
     */
    public static boolean isEmail(String email) {
        if (email == null || email.trim().length() == 0) return false;
        return emailPattern.matcher(email).matches();
    }

    /**
     * Parse int or int.
     *
     * @param input        the input
     * @param defaultValue the default value
     * @return the int
     */
    public static int parseIntOr(String input, int defaultValue) {
        // Null, non-numeric, padded (" 5") or out-of-int-range input all yield defaultValue.
        int num = defaultValue;
        try {
            num = Integer.parseInt(input);
        } catch (Exception e) {
        }

        return num;
    }

    /**
     * To int int.
     *
     * @param obj the obj
     * @return the int
     */
    public static int toInt(Object obj) {

        // Goes through toString, so a Double 3.0 becomes "3.0", which does not parse and yields 0.
        if (obj != null) {
            return parseIntOr(obj.toString(), 0);
        }

        return 0;
    }

    /**
     * To long long.
     *
     * @param input the input
     * @return the long
     */
    public static long toLong(String input) {
        // Failure and a real "0" both return 0.
        long num = 0;
        try {
            num = Long.parseLong(input);
        } catch (Exception e) {
        }
        return num;
    }

    /**
     * To boolean boolean.
     *
     * @param input the input
     * @return the boolean
     */
    public static boolean toBoolean(String input) {
        // Boolean.parseBoolean never throws. It is true only for "true" in any case; null gives
        // false.
        boolean flag = false;
        try {
            flag = Boolean.parseBoolean(input);
        } catch (Exception e) {
        }
        return flag;
    }

    /**
     * Read stream string.
     *
     * @param in the in
     * @return the string
     */
    public static String readStream(InputStream in) {
        // readLine drops line terminators, so lines are joined with no separator. Bytes are
        // decoded with the platform default charset. An IOException midway returns what was read
        // so far.
        StringBuffer buffer = new StringBuffer();
        InputStreamReader isr = new InputStreamReader(in);
        BufferedReader reader = new BufferedReader(isr);
        try {
            String line = reader.readLine();
            while (line != null) {
                buffer.append(line);
                line = reader.readLine();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                isr.close();
                isr.close();
                reader.close();
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
            }
        }

        return buffer.toString();
    }

    private static List<String> tokenList = new ArrayList<>();

    /**
     * Is mobile boolean.
     *
     * @param mobile the mobile
     * @return the boolean
     */
    public static boolean isMobile(String mobile) {
        // Null or empty gives false. Other input must be exactly 11 digits.
        if (TextUtils.isEmpty(mobile)) return false;
        return mobile.matches("[1][34578]\\d{9}");//"[1]"代表第1位为数字1，"[34578]"代表第二位可以为3、4、5、7、8其中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
    }

    /**
     * To quoted array string.
     *
     * @param list the list
     * @return the string
     */
    public static String toQuotedArray(List<String> list) {
        // i is incremented before use, so element i-1 is appended and the last one closes with
        // "]". For example, ["a","b"] gives "['a','b']". Values are not escaped.
        StringBuffer sb = new StringBuffer("[");
        for (int i = 0; i < list.size(); ) {
            i++;
            if (i < list.size()) {
                sb.append("'" + list.get(i - 1) + "',");
            } else
                sb.append("'" + list.get(i - 1) + "']");
        }
        return sb.toString();
    }

    /**
     * Max value string.
     *
     * @param arrays the arrays
     * @return the string
     */
    public static String maxValue(String[] arrays) {
        // The running max starts at 0, so an empty array or all-negative values give "0".
        // Non-integer text throws NumberFormatException.
        int max = 0;
        for (String str : arrays) {
            int tempInt = Integer.parseInt(str);
            if (max < tempInt) {
                max = tempInt;
            }
        }
        return max + "";
    }

    /**
     * Keep digits string.
     *
     * @param word the word
     * @return the string
     */
    public static String keepDigits(String word) {
        String regex = "[^0-9]";
        return word.replaceAll(regex, "");
    }

    public static String nullToEmpty(String origin) {
        if (origin == null || "".equals(origin))
            return "";
        if ("null".equals(origin)) {
            return "";
        }
        return origin;
    }

    private String getStringOr(JSONObject item, String key) {
        if (item.containsKey(key)) {
            return item.getString(key);
        } else {
            return "";
        }
    }

    /**
     * Indent string.
     *
     * @param value the value
     * @return the string
     */
    public static String indent(String value) {
        // Appends one full-width space (U+3000) per character of value, then four ASCII spaces.
        // For example, "abc" gives three U+3000 plus four spaces. Empty-like values give only the
        // four spaces.
        StringBuffer sb = new StringBuffer();
        if (!isEmptyValue(value)) {
            for (int i = 0; i < value.length(); i++) {
                sb.append("\u3000");
            }
        }
        return sb.append("    ").toString();
    }

    /**
     * Find phones array list.
     *
     * @param value the value
     * @return the array list
     */
    public static ArrayList<String> findPhones(String value) {

        ArrayList<String> list = new ArrayList<String>();

        // Matches are collected left to right without overlap. The mobile alternative comes first,
        // so it wins at a given position. There are no word boundaries, so a match can be cut from
        // a longer digit run. Null value throws.
        Matcher m = phoneLandlinePattern.matcher(value);
        while (m.find()) {
            list.add(m.group());
        }

        return list;
    }

    /**
     * Find mobiles array list.
     *
     * @param value
     * @return the array list
     */
    public static ArrayList<String> findMobiles(String value) {
        ArrayList<String> list = new ArrayList<>();
        Matcher m = mobilePattern.matcher(value);
        while (m.find()) {
            list.add(m.group());
        }
        return list;
    }

    private static final Pattern phoneLandlinePattern;
    private static final Pattern mobilePattern;

    static {

        phoneLandlinePattern = Pattern
                .compile("(((13|15|18|14|17)[0-9]{9})|(0[1,2]{1}\\d{1}-?\\d{8})|(0[3-9]{1}\\d{2}-?\\d{7,8})|(0[3-9]{1}d{2}-? d{7,8}-(d{1,4})))");

        mobilePattern = Pattern.compile("((13|15|18|14|17)[0-9]{9})");
    }

    /**
     * Gets double one.
     *
     * @return the double one
     */
    public static String getDoubleOne() {
        // The loop leaves "1", which is then doubled, so this always returns "11".
        String a = "";
        for (int i = 0; i < 2; i++) {
            a = i + "";
        }
        if (!a.equals("0")) {
            a = a + a;
        }
        return a;
    }

    /**
     * Gets double seven.
     *
     * @return the double seven
     */
    public static String getDoubleSeven() {
        // The loop leaves "7", which is then doubled, so this always returns "77".
        String a = "";
        for (int i = 0; i < 8; i++) {
            a = i + "";
        }
        if (!a.equals("0")) {
            a = a + a;
        }
        return a;
    }

    /**
     * Keeps the first 4 characters and pads with eight zeros, e.g. "123456789012" becomes
     * "123400000000". Unlike truncateRegionCode, the length is not checked beyond 4.
     */
    public static String toTownCode(String code) {
        if (isEmptyValue(code) || code.length() < 4) {
            return "";
        }

        return code.substring(0, 4) + "00000000";
    }

    /**
     * 6位行政区划码(如定位的districtCode)补零为12位地区编码，如"430902"得"430902000000"
     */
    public static String toAreaCode(String code) {
        if (isEmptyValue(code)) {
            return "";
        }
        StringBuilder builder = new StringBuilder(code);
        while (builder.length() < 12) {
            builder.append('0');
        }
        return builder.toString();
    }

    public static String emptyIfBlank(String value) {
        if (isEmptyValue(value))
            return "";

        return value;
    }

    /**
     * Format float string.
     *
     * @param value the value
     * @return the string
     */
    public static String formatFloat(float value) {
        // Always two decimals, using DecimalFormat's default HALF_EVEN rounding and the default
        // locale's separator. For example, 3.14159f gives "3.14".
        DecimalFormat format = new DecimalFormat("0.00");
        return format.format(value);
    }

    /**
     * Format thousands string.
     *
     * @param value the value
     * @return the string
     */
    public static String formatThousands(long value) {
        // Groups by three using the default locale separator, e.g. 1234567 gives "1,234,567".
        DecimalFormat format = new DecimalFormat("###,###,###,##0");
        return format.format(value);
    }

    /**
     * Format thousands string.
     *
     * @param value the value
     * @return the string
     */
    public static String formatThousandsStr(String value) {
        // Empty-like input prints "0". Anything else must be integer text, otherwise Long.valueOf
        // throws NumberFormatException (e.g. "1.5").
        if (isEmptyValue(value)) {
            value = "0";
        }

        DecimalFormat format = new DecimalFormat("###,###,###,##0");
        return format.format(Long.valueOf(value));
    }

    /**
     * Truncate village code string.
     *
     * @param villageCode the village code
     * @param level       the level
     * @return the string
     */
    public static String truncateRegionCode(String villageCode, int level) {
        // Codes are 12 characters. Levels 1–4 keep the first 2, 4, 6 or 9 characters and zero-fill
        // the rest; level 5 keeps all. For example, "110101001002" at level 3 gives
        // "110101000000". Empty input returns "" before the length check. Level 0 or unknown
        // levels give "".
        if (isEmptyValue(villageCode)) {
            return "";
        } else if (villageCode.length() != 12) {
            throw new IllegalArgumentException("village code length must be 12");
        }

        switch (level) {
            case 1: {
                return villageCode.substring(0, 2) + "0000000000";
            }
            case 2: {
                return villageCode.substring(0, 4) + "00000000";
            }
            case 3: {
                return villageCode.substring(0, 6) + "000000";
            }
            case 4: {
                return villageCode.substring(0, 9) + "000";
            }
            case 5: {
                return villageCode;
            }
            case 0: {
                return "";
            }
            default: {
                return "";
            }
        }
    }

    public static String getAreaCodeAtLevel(String villageCode, int level) {
        return truncateRegionCode(villageCode, level);
    }

    public static String getAreaCodeByLevel(String villageCode, int level) {
        return truncateRegionCode(villageCode, level);
    }

    /**
     * Returns the deepest shared prefix level, "5" down to "1", or "". userCode must have at least
     * 9 characters or substring throws.
     */
    public static String matchLevel(String code, String userCode) {
        if (code.equals(userCode)) {
            return "5";
        } else if (code.startsWith(userCode.substring(0, 9))) {
            return "4";
        } else if (code.startsWith(userCode.substring(0, 6))) {
            return "3";
        } else if (code.startsWith(userCode.substring(0, 4))) {
            return "2";
        } else if (code.startsWith(userCode.substring(0, 2))) {
            return "1";
        } else {
            return "";
        }
    }

    /**
     * An empty code on either side counts as the same region. Otherwise village1's level picks the
     * prefix length to compare. For example, "110100000000" is level 2 and matches any village2
     * starting "1101".
     */
    public static Boolean isSameRegion(String village1, String village2) {
        if (isEmptyValue(village1) || isEmptyValue(village2)) {
            return true;
        } else if (village1.length() != 12 || village2.length() != 12) {
            throw new IllegalArgumentException("village code length must be 12");
        }

        switch (getRegionLevel(village1)) {
            case 0:
                return true;

            case 1:
                return village2.substring(0, 2).equals(village1.substring(0, 2));

            case 2:
                return village2.substring(0, 4).equals(village1.substring(0, 4));

            case 3:
                return village2.substring(0, 6).equals(village1.substring(0, 6));

            case 4:
                return village2.substring(0, 9).equals(village1.substring(0, 9));

            case 5: {
                return village2.equals(village1);
            }
        }

        return true;
    }

    /**
     * Gets region level.
     *
     * @param villageCode the village code
     * @return the region level
     */
    public static int getRegionLevel(String villageCode) {

        // The longest zero suffix is tested first, so the coarsest level wins. "000000000000" is
        // level 1, and level 0 is never returned.
        if (isEmptyValue(villageCode)) {
            return -1;
        } else if (villageCode.length() != 12) {
            throw new IllegalArgumentException("village code length must be 12");
        }

        if (("0000000000").equals(villageCode.substring(2))) {
            return 1;
        }

        if (("00000000").equals(villageCode.substring(4))) {
            return 2;
        }

        if (("000000").equals(villageCode.substring(6))) {
            return 3;
        }

        if (("000").equals(villageCode.substring(9))) {
            return 4;
        }

        return 5;
    }

    /**
     * Is region within boolean.
     *
     * @param houseRegion the house region
     * @param userRegion  the user region
     * @return the boolean
     */
    public static boolean isRegionWithin(String houseRegion, String userRegion) {
        // True when houseRegion equals userRegion truncated at any level 1–5, in zero-padded form.
        // A userRegion that is non-empty but not 12 characters throws from truncateRegionCode.
        if (isEmptyValue(houseRegion) || isEmptyValue(userRegion)) {
            return false;
        }

        if (truncateRegionCode(userRegion, 1).equals(houseRegion)) {
            return true;
        }

        if (truncateRegionCode(userRegion, 2).equals(houseRegion)) {
            return true;
        }

        if (truncateRegionCode(userRegion, 3).equals(houseRegion)) {
            return true;
        }

        if (truncateRegionCode(userRegion, 4).equals(houseRegion)) {
            return true;
        }

        if (userRegion.equals(houseRegion)) {
            return true;
        }

        return false;
    }

    /**
     * Covers code points U+1F000–U+1F7FF, written as surrogate pairs, and U+2600–U+27FF. One hit
     * anywhere is enough.
     */
    public static boolean containsEmoji(String source) {
        Pattern emoji = Pattern.compile(
                "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        Matcher matcher = emoji.matcher(source);

        return matcher.find();
    }

    /**
     * Split words list.
     *
     * @param string the string
     * @return the list
     */
    public static List<String> splitWords(String string) {
        // Every call clears, refills and returns the same static list, so a list from an earlier
        // call changes on the next call.
        tokenList.clear();
        StringTokenizer st = new StringTokenizer(string, " ");
        while (st.hasMoreTokens())
            tokenList.add(st.nextToken());
        return tokenList;
    }

    /**
     * Has letter or han boolean.
     *
     * @param srcString the src string
     * @return the boolean
     */
    public static boolean hasLetterOrHan(String srcString) {

        // ASCII letters or CJK ideographs U+4E00–U+9FA5. A single occurrence is enough.
        Pattern p = Pattern.compile("[a-zA-Z一-龥]");
        Matcher m = p.matcher(srcString);
        return m.find();
    }

    /**
     * Is http url boolean.
     *
     * @param url the url
     * @return the boolean
     */
    public static boolean isHttpUrl(String url) {

        return url.startsWith("http:") || url.startsWith("https:");
    }

    public static boolean isUrl(String url) {
        return isHttpUrl(url);
    }

    /**
     * Strip province string.
     *
     * @param value the value
     * @return the string
     */
    public static String stripProvince(String value) {

        if (isEmptyValue(value)) {
            return value;
        }

        // Without "省", indexOf gives -1 and substring(0) returns the whole value.
        int index = value.indexOf("省");

        return value.substring(index + 1);
    }

    /**
     * Starts with letter boolean.
     *
     * @param value the value
     * @return the boolean
     */
    public static boolean startsWithLetter(String value) {
        // Only ASCII letters count. An empty string throws StringIndexOutOfBoundsException.
        char ch = value.charAt(0);
        return ch >= 'A' && ch <= 'Z' || ch >= 'a' && ch <= 'z';
    }

    /**
     * 超过一万按万显示，可带尾数w
     *
     * @param number
     * @param isDian
     * @return
     */
    public static String formatCount(String number, boolean isDian) {
        try {
            // Below 10000 the input is echoed unchanged, negatives included. Above that, up to two
            // decimals with trailing zeros dropped, e.g. "123456" gives "12.35". Non-integer or
            // out-of-range text gives "0".
            int num = Integer.parseInt(number);
            if (num < 10000) {
                return number + "";
            } else {
                DecimalFormat df = new DecimalFormat("#.##");
                if (isDian) {

                    return df.format(num / 10000f) + "万";
                } else {
                    return df.format(num / 10000f);
                }
            }
        } catch (Exception e) {
            return "0";
        }

    }

    /**
     * 无尾数w
     *
     * @param number
     * @return
     */
    public static String formatCountPlain(String number) {
        return formatCount(number, false);
    }

    /**
     * 格式化手机号码3家空格形成 123 1234 5678格式
     *
     * @param number
     * @return
     */
    public static String formatPhoneSpaced(String number) {
        StringBuffer stringBuffer = new StringBuffer(number);
        try {
            // The second offset is 8, not 7, because the first space already shifted the text. So
            // "13812345678" gives "138 1234 5678". Inserts past the end throw and are swallowed,
            // so short input keeps what fit. Null throws before the try.
            stringBuffer.insert(3, " ");
            stringBuffer.insert(8, " ");
        } catch (Exception e) {

        }
        return stringBuffer.toString();
    }

    /**
     * 有尾数k
     *
     * @param number
     * @return
     */
    public static String formatCountK(String number) {
        try {
            // One decimal, e.g. "15360" gives "15.4K". Non-integer text gives "0".
            int num = Integer.parseInt(number);
            if (num < 1000) {
                return number + "";
            } else {
                DecimalFormat df = new DecimalFormat("#.#");
                return df.format(num / 1000f) + "K";
            }
        } catch (Exception e) {
            return "0";
        }

    }

    /**
     * 缩短地址首先找到县区名截取县区后面地址
     *
     * @param address
     * @return
     */
    public static String trimToDistrict(String address) {
        // The result starts at the first occurrence of the current district name and keeps that
        // name. With no district known, the address is returned unchanged.
        if (TextUtils.isEmpty(UserSession.currentPosition.district)) {
            return address;
        }
        if (address.contains(UserSession.currentPosition.district)) {
            return address.substring(address.indexOf(UserSession.currentPosition.district));
        } else {
            return address;
        }
    }
}
