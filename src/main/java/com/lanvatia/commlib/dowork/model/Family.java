package com.lanvatia.commlib.dowork.model;

/**
 * 家庭成员: one entry of the "family" list sent with the personal information of a booking.
 */
public class Family {
    /**
     * 姓名
     */
    public String name;
    /**
     * 与本人关系
     */
    public String relation;
    /**
     * 身份证号
     */
    public String idNumber;
}
