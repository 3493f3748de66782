/*
 * Child-area rows; a row is a village only when isVillage is "1", and the village fields apply to
 * those rows.
 */
package com.lanvatia.poverty.model;

import java.util.List;

/**
 * 按下级区域列出的扶贫统计。
 */
public class PovertyStatisticByArea {
    public List<ListBean> list;

    public static class ListBean {
        public String areacode;
        public String address;//区域名称
        public String isVillage;//"1" 为村
        public String isPoverty;//村的贫困状态，"0" 为贫困村
        public String villageId;
        public String countpovertyvillage;//贫困村数
        public String countPoverty;//贫困户数
        /**
         * All counts are text, as received.
         */
        public String countPovertyOrgVillage;//扶贫单位数
        public String countHelpPovertyLeaderCadre;//驻村干部数
        public String countHelpPovertyCadre;//结对帮扶干部数
    }
}
