/*
 * Plain holder of one organisation's id and name.
 */
package com.lanvatia.poverty.model;

/**
 * 帮扶某个贫困村的单位（列表 "list" 的元素）。
 */
public class OrgByPovertyVillageList {
    public String id;//单位id
    public String name;//单位名称
}
