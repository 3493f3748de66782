/*
 * Holds one page of duty activities: the total page count and a list where each activity carries
 * its status, subject, content, start and end times, attachment ids and the StudioUser on duty,
 * whose fields describe that member.
 */
package com.lanvatia.commlib.question.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 政协值班活动列表: one page of duty activities, each with the committee member on duty.
 **/
public class ZhengXieListBean {

    public int totalpage = 1;//页码总数

    public List<DetailActivities> list = new ArrayList<>();

    public static class DetailActivities {
        public String id;
        /**
         * "0" not started, "1" on duty, "2" finished.
         */
        public String status;
        /**
         * 主题
         */
        public String subject;
        public String content;
        public String starttime;
        public String endtime;
        /**
         * May stay null, since nothing here creates it, unlike list.
         */
        public List<String> attachid;
        /**
         * 值班委员
         */
        public StudioUser studiouser;
    }

    public static class StudioUser {
        public String studioMemberid;
        public String name;
        public String photo;
        /**
         * 界别
         */
        public String delegation;
        /**
         * 单位
         */
        public String organize;
        /**
         * 个人简介
         */
        public String resume;
    }
}
