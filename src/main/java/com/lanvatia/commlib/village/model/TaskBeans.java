/*
 * Plain holder for one month's task report. Each TaskBean gives a sub-area's code, name and level,
 * its finished and set task counts, and the share already formatted by the server.
 */
package com.lanvatia.commlib.village.model;

import java.util.List;

/**
 * Task completion of the sub-areas of one area for a month.
 */
public class TaskBeans {

    public List<TaskBean> list;

    public static class TaskBean {
        public String areacode;
        public String areaname;
        /**
         * Level of the area: 4 town, 5 village.
         */
        public int regiontype;
        /**
         * Tasks finished.
         */
        public int finishSize;
        /**
         * Tasks set; 0 when none.
         */
        public int ruleSize;
        /**
         * Finished share as shown, e.g. "50%".
         */
        public String finishRate;
    }
}
