/*
 * Integer codes used as the what value of android Message objects. MessageDispatcher keys its
 * callback lists on these numbers, so a callback registered under one code receives each message
 * sent with that same number.
 */
package com.lanvatia.nflib.event;

/**
 * 消息编号，供 MessageDispatcher 使用
 */
public class MessageCodes {
    /**
     * Each constant's name repeats its value, and the values run from 10000 to 10049 with gaps. A
     * new code must not reuse an existing number, or the dispatcher would hand both kinds of
     * message to the same callbacks.
     */
    public static final int CODE_10000 = 10000;

    public static final int CODE_10002 = 10002;

    public static final int CODE_10006 = 10006;

    public static final int CODE_10007 = 10007;

    public static final int CODE_10008 = 10008;

    public static final int CODE_10009 = 10009;

    public static final int CODE_10010 = 10010;

    public static final int CODE_10012 = 10012;

    public static final int CODE_10015 = 10015;

    public static final int CODE_10017 = 10017;

    public static final int CODE_10019 = 10019;

    public static final int CODE_10020 = 10020;

    public static final int CODE_10021 = 10021;

    public static final int CODE_10022 = 10022;

    public static final int CODE_10023 = 10023;

    public static final int CODE_10024 = 10024;

    public static final int CODE_10025 = 10025;

    public static final int CODE_10026 = 10026;

    public static final int CODE_10027 = 10027;

    public static final int CODE_10028 = 10028;

    public static final int CODE_10029 = 10029;

    public static final int CODE_10031 = 10031;

    public static final int CODE_10032 = 10032;

    public static final int CODE_10033 = 10033;

    public static final int CODE_10034 = 10034;

    public static final int CODE_10035 = 10035;

    public static final int CODE_10036 = 10036;

    public static final int CODE_10037 = 10037;

    public static final int CODE_10038 = 10038;

    public static final int CODE_10039 = 10039;

    public static final int CODE_10040 = 10040;

    public static final int CODE_10041 = 10041;

    public static final int CODE_10042 = 10042;

    public static final int CODE_10043 = 10043;

    public static final int CODE_10044 = 10044;

    public static final int CODE_10045 = 10045;

    public static final int CODE_10046 = 10046;

    /**
     * The dispatcher compares codes only by exact value, so their order and the gaps between them
     * mean nothing to it.
     */
    public static final int CODE_10049 = 10049;

}
