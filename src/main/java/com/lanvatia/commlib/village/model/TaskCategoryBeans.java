/*
 * Plain holder for one village's monthly report split by category. Each entry has the category
 * name, an optional shortcut type, and finished against set counts with the formatted share.
 */
package com.lanvatia.commlib.village.model;

import java.util.List;

/**
 * Task completion of one village per task category for a month.
 */
public class TaskCategoryBeans {

    public List<TaskCategoryBean> list;

    public static class TaskCategoryBean {
        public String name;
        /**
         * Shortcut type of the category's task; null when the category has no task screen.
         */
        public Integer type;
        public int finishSize;
        public int ruleSize;
        /**
         * Finished share as shown, e.g. "50%".
         */
        public String finishRate;
    }
}
