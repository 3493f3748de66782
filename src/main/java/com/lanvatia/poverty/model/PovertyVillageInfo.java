/*
 * Name, planned exit year and poverty flag, all as text.
 */
package com.lanvatia.poverty.model;

/**
 * 贫困村信息（"village" 对象）。
 */
public class PovertyVillageInfo {
    public String name;
    public String prepovertyyear;//预脱贫年份
    public String ispoverty;//"1" 已脱贫，"0" 未脱贫
}
