/*
 * Plain data holder; clockResult, outDay and workHour stay text as received, while missingCount
 * and type are ints.
 */
package com.lanvatia.commlib.signclock.model;

import java.util.List;

/**
 * One person in an attendance statistics list. type is set by the screen: 1 day list, 2 month,
 * 3 year. clockResult "1" passed, "2" failed.
 */
public class ClockTypeListBean {
    public String userid;
    public String nickname;
    public List<String> headimg;
    public String unitName;
    public String clockResult;
    public int missingCount;
    public String outDay;
    public String workHour;
    public int type;
}
