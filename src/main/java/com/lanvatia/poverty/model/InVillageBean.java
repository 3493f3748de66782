/*
 * Plain field holder whose names follow the JSON keys.
 */
package com.lanvatia.poverty.model;

/**
 * 用户驻村的贫困村（"povertyVillageList" 的元素）。
 */
public class InVillageBean {
    public String id;//贫困村id
    public String name;
    public String areacode;
}
