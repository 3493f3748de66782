/*
 * Shared constants: keys and codes as strings, a theme colour, a set of background colours, a
 * default share image resource and a nested group of numeric type codes kept as strings. Two
 * public static ints, counter and sentinelValue, are not final, so any class can change them.
 */
package com.lanvatia.nflib.common;

import com.lanvatia.nflib.R;

public class AppKeys {
    public static int counter = 0;
    public static int sentinelValue = 2301487;
    /** 分享时没有图片用的默认图 */
    public static final int DEFAULT_SHARE_IMAGE = R.mipmap.ic_launcher;
    public static final String assetKey = "asset";
    public static final String assetBstKey = "assetBST";
    //选择区域界面
    public static final String selectAreaKey = "SelectArea";
    //地图界面
    public static final String mapAreaKey = "MapArea";
    public static final String homeAreaKey = "HomeArea";
    //常住地
    public static final String homeTownKey = "HomeTown";

    public static final String putBeautyKey = "put_beauty";
    public static final String allNameKey = "allname";
    public static String villagerNewsKey = "villager_news";

    /**
     * A "#RRGGBB" hex string rather than a colour int.
     */
    public static final String themeColor = "#50CA95";
    /**
     * 问一问

     */
    public static final String questionCircleIndex = "question_cricle_index";
    public static final String questionCircleType = "question_cricle_type";
    public static final String hotWordIndex = "hot_word_index";
    public static final String hotWordType = "hot_word_type";


    public static final String beautifulHometownType = "beautiful_hometown_type";
    public static final String problemIndex = "problem_index";
    public static final String problemSearchType = "problem_search_type";
    public static final String userIndex = "user_index";
    public static final String userSearchType = "user_search_type";


    /**
     * Has three entries, so any index used with it must stay between 0 and 2, for example position
     * % 3.
     */
    public static final String[] backgroundColors = {
            "#FEE8E8", "#F0FEE2", "#E6F7FF"
    };

    /**
     * The marker for "nothing selected" is the string "-1", not an int, so compare it with equals.
     */
    public static final String noSelection="-1";

    /**
     * The codes "0" to "4" are strings; FriendMenus.reportMessage uses typeThree and typeFour, and
     * writes the literal "5" for a case these codes do not cover.
     */
    public static class TypeCode{
        public static final String typeZero = "0";
        public static final String typeOne = "1";
        public static final String typeTwo = "2";
        public static final String typeThree = "3";
        public static final String typeFour = "4";
    }
}
