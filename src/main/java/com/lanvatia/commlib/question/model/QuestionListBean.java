/*
 * Holds one page of questions, each with its counts, attachments and invitation state.
 */
package com.lanvatia.commlib.question.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 问题列表
 **/
public class QuestionListBean {

    /**
     * Total count as the server sends it; empty when the server gave none.
     */
    public String total;
    /**
     * Number of pages; a bean built with new counts as one page.
     */
    public long totalpage = 1;//页码总数

    /**
     * Created empty, so a bean with no server list loops over nothing instead of being null.
     */
    public List<Question> list = new ArrayList<>(); //问题列表

    public static class Question {

        public String id;
        public String userid;
        public String title;
        public String content;
        public String readnum;
        public String answernum;
        public String score;
        public String classifyCode;
        public String url;
        public String thumbnail;
        /**
         * attachid and attachkey are kept as separate lists; nothing here keeps them the same
         * length.
         */
        public List<String> attachid;
        public List<String> attachkey;
        /**
         * Stays null when no invitation data is filled in for the question.
         */
        public InviteJsonBean inviteJson;
        /**
         * Rank of the question in a hot list, 1-based; set by the screen, not by the server.
         */
        public Integer top;

        public static class InviteJsonBean {

            public String inviteStatusName;
            public String receiveName;
            /**
             * A primitive, so it reads 0 when the value is absent.
             */
            public int inviteStatus;
        }
    }
}
