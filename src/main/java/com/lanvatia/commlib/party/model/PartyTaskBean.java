package com.lanvatia.commlib.party.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One status group in the task centre, such as "已完成", with the tasks in it.
 */
public class PartyTaskBean {
    public String name;
    /**
     * The status filter the group's detail list is opened with.
     */
    public int status;
    public int count;
    public List<TaskListBean> TaskStatuslists = new ArrayList<>();

    public static class TaskListBean {
        public String id;
        public String title;
        public String starttime;
        public String endtime;
        public String ruleValue;
        /**
         * The reason given when an application was refused.
         */
        public String audit_description;
    }
}
