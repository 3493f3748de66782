/*
 * Plain holder of one check-in as read back from the server.
 */
package com.lanvatia.poverty.model;

/**
 * 一条签到（打卡）记录。
 */
public class SignPovertyBean {
    public String address;
    public Integer type;//从 1 开始，对应 CommonConstants.workLogTypes[type - 1]
    public String remark;
    public Long updatetime;//打卡时间（毫秒）
}
