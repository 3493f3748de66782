/*
 * Holds one area's row of the booking statistics: name, area code, handled count, and a
 * client-side percentage share.
 */
package com.lanvatia.commlib.dowork.model;

/**
 * 办事统计: one area with its number of handled bookings. progress is the area's share of the
 * parent area's amount, in percent; it stays 0 until the presenter works it out.
 */
public class DoworkStatisticBean {
    /**
     * 区域名称
     */
    public String name;
    public String areacode;
    /**
     * 办理数量
     */
    public Integer totalCount;
    /**
     * Starts at 0 rather than null, so it can be unboxed before any share is worked out.
     */
    public Integer progress = 0;
}
