/*
 * Mutable screen state whose public fields the holder reads and writes directly; the defaults
 * select all clock states and the list of who clocked.
 */
package com.lanvatia.commlib.signclock.model;

import java.util.ArrayList;
import java.util.List;

/**
 * State of the attendance manage screen: the group, the day shown, the filters and what was
 * loaded for them.
 */
public class ClockMangeIndexModel {
    public String mGroupId;
    public String mGroupName;
    public String region;
    /**
     * The day shown, "yyyy-MM-dd".
     */
    public String time;
    /**
     * Filter by clock state; -1 is all states.
     */
    public int clockState = -1;
    /**
     * 1 lists who clocked, 2 who missed a punch.
     */
    public int absenceFlag = 1;
    /**
     * Both the statistic and the list start non-null, so the screen can bind before any load
     * answers.
     */
    public ClockManageIndexStatistic mStatisticBean = new ClockManageIndexStatistic();
    public List<ClockTypeListBean> mListBeanList = new ArrayList<>();
}
