/*
 * Holds one page of praises. Unlike the other list beans here, list starts as null until it is
 * filled.
 */
package com.lanvatia.commlib.question.model;

import java.util.List;

/**
 * 点赞列表: one page of praises, paged by lastid.
 **/
public class PraiseBean {

    /**
     * Id of the last praise on this page; the next page is asked for after it.
     */
    public String lastid;
    /**
     * Boxed, so it stays null when no total is sent.
     */
    public Long total;
    public List<ListBean> list;

    public static class ListBean {
        public String id;
        public String circleid;
        public String userid;
        public String usernick;
        public String useravatar;
        /**
         * Time of the praise, in seconds.
         */
        public long addtime;
    }
}
