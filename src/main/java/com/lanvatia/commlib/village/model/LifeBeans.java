/*
 * Plain data holder filled from a reply. Each entry pairs a sub-area's code, name and level with
 * how many stations were uploaded against how many are expected.
 */
package com.lanvatia.commlib.village.model;

import java.util.List;

/**
 * Health-station statistics of the sub-areas of one area.
 */
public class LifeBeans {

    public List<LifeBean> list;

    public static class LifeBean {
        public String areacode;
        public String areaname;
        /**
         * Level of the area; 5 is a village, the deepest level.
         */
        public int regiontype;
        /**
         * Health stations uploaded.
         */
        public int lifecount;
        /**
         * Health stations expected (the number of villages); 0 when unknown.
         */
        public int regioncount;
    }
}
