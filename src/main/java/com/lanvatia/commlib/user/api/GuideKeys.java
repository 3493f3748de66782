/*
 * Holds string constants that identify the guide groups and their entries. The GROUP_ values
 * select a branch in the switch statements of GuideContent, and the ITEM_ values are stored in
 * each entry as its key. Because they are used as case labels, they must stay compile-time
 * constants, and two GROUP_ values with the same text would stop GuideContent from compiling. Item
 * values follow the pattern guide_item_<group>_<index>.
 */
package com.lanvatia.commlib.user.api;

public class GuideKeys {

    /*
    *   农货买卖keys
    * */
    public static final String GROUP_6 = "yueyang6";
    /**
     * Attached in this order to the four group-6 entries built by getItems.
     */
    public static final String ITEM_6_1 = "guide_item_6_1";
    public static final String ITEM_6_2 = "guide_item_6_2";
    public static final String ITEM_6_3 = "guide_item_6_3";
    public static final String ITEM_6_4 = "guide_item_6_4";

    /*
    *   问答keys
    * */
    public static final String GROUP_5 = "yueyang5";
    /**
     * Group-5 keys. getItems uses ITEM_5_1, ITEM_5_2, ITEM_5_4 and ITEM_5_5 for its four entries.
     */
    public static final String ITEM_5_1 = "guide_item_5_1";
    public static final String ITEM_5_2 = "guide_item_5_2";
    public static final String ITEM_5_3 = "guide_item_5_3";
    public static final String ITEM_5_4 = "guide_item_5_4";
    public static final String ITEM_5_5 = "guide_item_5_5";

    /*
    *   百事通keys
    * */
    public static final String GROUP_4 = "yueyang4";
    /**
     * Each of these five keys is paired with one group-4 entry, in declaration order.
     */
    public static final String ITEM_4_1 = "guide_item_4_1";
    public static final String ITEM_4_2 = "guide_item_4_2";
    public static final String ITEM_4_3 = "guide_item_4_3";
    public static final String ITEM_4_4 = "guide_item_4_4";
    public static final String ITEM_4_5 = "guide_item_4_5";

    /*
    *   个人中心keys
    * */
    public static final String GROUP_3 = "yueyang3";
    /**
     * Each of these five keys is paired with one group-3 entry, in declaration order.
     */
    public static final String ITEM_3_1 = "guide_item_3_1";
    public static final String ITEM_3_2 = "guide_item_3_2";
    public static final String ITEM_3_3 = "guide_item_3_3";
    public static final String ITEM_3_4 = "guide_item_3_4";
    public static final String ITEM_3_5 = "guide_item_3_5";

    /*
    *   办事大厅keys
    * */
    public static final String GROUP_2 = "yueyang2";
    /**
     * Group-2 keys. getItems builds its four entries from ITEM_2_1, ITEM_2_2, ITEM_2_3 and
     * ITEM_2_5.
     */
    public static final String ITEM_2_1 = "guide_item_2_1";
    public static final String ITEM_2_2 = "guide_item_2_2";
    public static final String ITEM_2_3 = "guide_item_2_3";
    public static final String ITEM_2_4 = "guide_item_2_4";
    public static final String ITEM_2_5 = "guide_item_2_5";

    /*
    *   家乡首页keys
    * */
    public static final String GROUP_1 = "yueyang1";
    /**
     * Group-1 keys. The fourth group-1 entry uses ITEM_1_5, and its label includes the session
     * address.
     */
    public static final String ITEM_1_1 = "guide_item_1_1";
    public static final String ITEM_1_2 = "guide_item_1_2";
    public static final String ITEM_1_3 = "guide_item_1_3";
    public static final String ITEM_1_4 = "guide_item_1_4";
    public static final String ITEM_1_5 = "guide_item_1_5";
}
