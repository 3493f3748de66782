/*
 * Holds tasks split into unfinished and finished lists, plus a total.
 */
package com.lanvatia.commlib.village.model;

import java.util.List;

public class TaskModelResult {
    public int total;
    public List<TaskModel> unFinishList;
    public List<TaskModel> finishList;


    /**
     * Declared as an inner, non-static class, so each instance is bound to an enclosing
     * TaskModelResult.
     */
    public class TaskModel {
        public String name;
        public String description;
        public int ruleValue;
        public int reportValue;
        public int type;
    }
}
