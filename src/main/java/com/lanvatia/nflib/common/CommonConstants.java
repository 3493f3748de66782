package com.lanvatia.nflib.common;

import java.util.Calendar;

/**
 * Option lists of the poverty forms and the news channel keys.
 * <p>
 * The forms store a choice as its 1-based position ("1" is the first entry) and show it back with
 * {@code array[code - 1]}, so the order of each array is part of the stored data. The number
 * lists are the exceptions: numberStrings0To12 is indexed by the value itself (months 0 to 12).
 */
public class CommonConstants {

    /** Dictionary alias of the recommended news channels. */
    public static final String recommendChannelKey = "tuijianpindao";
    /** The same key, under the name the top-news statistics use. */
    public static final String recommendChannkey = recommendChannelKey;

    /** Dictionary alias of the recommended channels the news screens load. */
    public static String getRecommendChannel() {
        return recommendChannelKey;
    }

    /** 贫困户属性 */
    public static final String[] povertyHouseholdTypes = {"一般贫困户", "低保贫困户", "特困供养贫困户"};

    /** 健康状况 */
    public static final String[] healthStatuses = {"健康", "长期慢性病", "患有大病", "残疾"};

    /** 文化程度 */
    public static final String[] educationLevels = {"文盲或半文盲", "小学", "初中", "高中", "大专及以上"};

    /** 劳动能力 */
    public static final String[] laborAbilityLevels = {"普通劳动力", "技能劳动力", "弱劳动力或半劳动力", "丧失劳动力", "无劳动力"};

    /** 务工状况 */
    public static final String[] workTypes = {"乡镇内务工", "乡镇外县内务工", "县外省内务工", "省外务工", "在家务农", "无业"};

    /** 务工或就学状况 (family members) */
    public static final String[] workTypesWithLearning = {"乡镇内务工", "乡镇外县内务工", "县外省内务工", "省外务工", "在家务农", "无业", "在校生", "学龄前儿童"};

    /** 是否脱贫 */
    public static final String[] outPovertyOptions = {"已脱贫", "未脱贫"};

    /** 脱贫属性 of an out-of-poverty plan; "1" (已脱贫) means the plan is complete. */
    public static final String[] OUT_POVERTY_TYPES = {"已脱贫", "预脱贫", "未脱贫", "返贫"};

    /** 工作日志/打卡 类型 */
    public static final String[] workLogTypes = {"入户走访", "电话联系", "会议培训", "其他"};

    /** "0" to "12": months worked, indexed by the value. */
    public static final String[] numberStrings0To12 = numberRange(0, 12);

    /** "1" to "20": family size. */
    public static final String[] numberOptions1To20 = numberRange(1, 20);

    /** Family size choices of the family page. */
    public static final String[] familyCountOptions = numberOptions1To20;

    /** Out-of-poverty years: from 2014, when the households were filed, to the current year. */
    public static final String[] yearOptions = numberRange(2014, Math.max(2014, Calendar.getInstance().get(Calendar.YEAR)));

    private static String[] numberRange(int from, int to) {
        String[] values = new String[to - from + 1];
        for (int i = 0; i < values.length; i++) {
            values[i] = String.valueOf(from + i);
        }
        return values;
    }
}
