/*
 * Five totals kept as text, as received.
 */
package com.lanvatia.poverty.model;

/**
 * 扶贫评议统计的汇总数字。
 */
public class PoorStatisticInfo {
    public String helpPovertyCount;//帮扶贫困户数
    public String helpCount;//帮扶次数
    public String helpOrgCount;//帮扶单位数
    public String helpCardreCount;//帮扶干部数
    public String contactVillageCount;//联系村数
}
