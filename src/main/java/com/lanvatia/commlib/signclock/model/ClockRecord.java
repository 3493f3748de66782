/*
 * Describes one clock-in slot of a day: target and actual times, location, state and verification
 * details, plus the state codes and the menu titles that go with them.
 */
package com.lanvatia.commlib.signclock.model;

import com.lanvatia.nflib.common.baseadapter.EmptyCheckable;

import java.util.List;

public class ClockRecord implements EmptyCheckable {

    // 0-未打卡    1-正常         2-迟到         3-早退     4-异常
    public static final int CLOCK_NORMAL = 1;
    public static final int CLOCK_NO = 0;
    public static final int CLOCK_LATER = 2;
    public static final int CLOCK_OUT = 3;
    public static final int CLOCK_ERROR = 4;
    /**
     * A filter value meaning every state, not a state a record can have.
     */
    public static final int CLOCK_ALL = -1;

    /**
     * Titles sit at index code + 1, so CLOCK_ALL (-1) maps to index 0 and CLOCK_LATER (2) maps to
     * index 3.
     */
    public static String[] mMenuTitles = new String[]{
            "全部",
            "未打卡",
            "正常",
            "迟到",
            "早退",
            "考勤位置异常"};

    public int range;
    public boolean isLastRecord;
    public boolean isOneClock;
    public String recorId;
    public String clockTargetTime;
    public String clockSignTime;
    public String address;
    public String latitude;
    public String longitude;
    public String clockState;//考勤的结果

    public String verifyReason;//考勤的异常原因
    public List<String> attachid;
    public String verifyType;
    public String verifyStatus;
    public int whetherClock;
    public String normalBeginTime;
    public String clockMode = "1";
    public String type;
    public String equipname;

    public int getCanClock() {
        return whetherClock;
    }

    @Override
    public boolean isEmpty() {
        // A record with no recorId counts as empty, like the blank placeholder a presenter adds
        // when a day has no records.
        return recorId == null;
    }
}
