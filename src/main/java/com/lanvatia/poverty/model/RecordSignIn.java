/*
 * Plain holder of one check-in's position, address, type and remark.
 */
package com.lanvatia.poverty.model;

/**
 * 一次签到（打卡）要提交的内容。
 */
public class RecordSignIn {
    public double x;//纬度
    public double y;//经度
    public String address;
    public Integer type;//签到类型，从 1 开始
    public String remark;
}
