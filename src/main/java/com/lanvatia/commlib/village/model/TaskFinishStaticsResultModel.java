/*
 * Plain data for task-completion statistics: a list of per-rule, per-area rows with counts and a
 * completion rate kept as a string.
 */
package com.lanvatia.commlib.village.model;

import java.util.List;

public class TaskFinishStaticsResultModel {
    public List<TaskFinishStaticsModel> list;

    public static class TaskFinishStaticsModel {
        public String ruleId;
        public String ruleName;
        public int regiontype;
        public String areacode;
        public String areaname;
        public String publishCount;
        public int ruleSize;
        public int finishSize;
        public String finishRate;
    }
}
