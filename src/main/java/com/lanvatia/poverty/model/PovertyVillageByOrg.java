/*
 * Plain id, area code and full place name.
 */
package com.lanvatia.poverty.model;

/**
 * 单位帮扶的贫困村（列表 "list" 的元素）。villagename 是以空格分隔的完整地名，最后一段为村名。
 */
public class PovertyVillageByOrg {
    public String id;
    public String areacode;
    public String villagename;
}
