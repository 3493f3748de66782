/*
 * Five counts for one area, all kept as text.
 */
package com.lanvatia.poverty.model;

/**
 * 某区域的扶贫统计概况。
 */
public class PovertyAreaStatistic {
    public String countpovertyvillage;//贫困村数
    public String countpoverty;//贫困户（人）数
    public String countpovertyorgvillage;//参与扶贫单位数
    public String counthelppovertyleadercadre;//驻村干部数
    public String counthelppovertycadre;//结对帮扶干部数
}
