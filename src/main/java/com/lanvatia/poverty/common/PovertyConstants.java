/*
 * Shared compile-time constants: menu module codes that PovertyNavigator.navigateByMenu switches
 * on to pick a destination, record-type keys passed when opening record lists, and a few numeric
 * codes and an empty string.
 */
package com.lanvatia.poverty.common;

public class PovertyConstants {
    public static final String EMPTY = "";
    public static final int CODE_ONE = 1;
    public static final int CODE_THREE = 3;
    public static final int CODE_FOUR = 4;
    public static final int CODE_FIVE = 5;
    public static final int CODE_SIX = 6;
    public static final int YEAR_2013 = 2013;
    /**
     * Each module code is a case label in the navigator's string switch. Each must therefore stay
     * a compile-time constant and differ from every other code, because a duplicate value stops
     * that switch from compiling.
     */
    public static final String PKC_MODULE = "pkc";
    public static final String FUPIN_UNIT_MODULE = "fupindanwei";
    public static final String BANGFU_DYNAMIC_MODULE = "bangfudongtai";
    public static final String XCHY_MODULE = "xchy";
    public static final String FUPIN_POLICY_MODULE = "fupinzhengce";
    public static final String FUPIN_HUGONGSHI_MODULE = "fupinhugongshi";
    public static final String DSFP_MODULE = "dsfp";
    public static final String QYFP_MODULE = "qyfp";
    public static final String AIXIN_DEMAND_MODULE = "aixinxuqiu";
    public static final String BFCX_MODULE = "bfcx";
    public static final String XINXI_GONGKAI_MODULE = "xinxigongkai";
    public static final String WODE_JIEDUI_MODULE = "wodejiedui";
    public static final String WZDC_MODULE = "wzdc";
    public static final String BANGFU_ZEREN_MODULE = "bangfuzerenren";
    public static final String FPSJ_MODULE = "fpsj";

    public static final String WDJXPKC_MODULE = "wdjxpkc";
    public static final String FPZJ_MODULE = "fpzj";
    public static final String FPXM_MODULE = "fpxm";
    public static final String TPJH_MODULE = "tpjh";
    public static final String ZHENGCE_PIPEI_MODULE = "zhengcepipei";
    public static final String FPGH_MODULE = "fpgh";
    public static final String NDFPJH_MODULE = "ndfpjh";

    /**
     * WORK_RECORD_KEY and HELP_DEMAND_KEY are sent as the type extra when the record list screen
     * is opened.
     */
    public static final String HELP_KEY = "help";
    public static final String WORK_RECORD_KEY = "workRecord";
    public static final String HELP_DEMAND_KEY = "helpDemand";
}
