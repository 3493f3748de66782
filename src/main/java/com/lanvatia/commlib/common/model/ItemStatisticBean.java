/*
 * progress is a boxed Integer that starts at 0 rather than null.
 */
package com.lanvatia.commlib.common.model;

/**
 * 按区域统计的一行：区域名称、区域编码、数量和进度条的值（数量占合计的百分比，0 到 100）。
 */
public class ItemStatisticBean {

    public String areaname;

    public String areacode;

    public int count;

    /** 进度条的值 */
    public Integer progress = 0;
}
