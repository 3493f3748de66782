/*
 * One row type for three statistics lists; any field the server does not send for a row stays
 * null.
 */
package com.lanvatia.poverty.model;

/**
 * 扶贫评议统计列表的一项：按区域（areaName/areaCode/orgCount）、按单位（orgName/orgId/helpCount）
 * 或按干部（name/mobile/helpCount）统计。
 */
public class PoorStatisticList {
    public String areaName;
    public String areaCode;
    public String orgCount;//帮扶单位数
    public String orgId;
    public String orgName;
    public String name;//干部姓名
    public String mobile;
    public String helpCount;//帮扶干部数或帮扶次数
}
