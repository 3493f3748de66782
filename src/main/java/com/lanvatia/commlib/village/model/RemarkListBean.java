/*
 * Plain holder for one remark page. The list holds the remarks, and lastid is passed back to ask
 * for the page after them.
 */
package com.lanvatia.commlib.village.model;

import java.util.List;

/**
 * One page of remarks (comments) on an item, paged by the id of the last remark.
 */
public class RemarkListBean {

    /**
     * Id to ask the next page after; "0" or "-1" when there is no further page.
     */
    public String lastid;
    public List<Remark> list;

    public static class Remark {
        public String id;
        public String userid;
        public String usernick;
        public String useravatar;
        public String content;
        /**
         * Epoch seconds.
         */
        public long addtime;
        /**
         * The user this remark replies to; null for a remark on the item itself.
         */
        public UserB userB;
    }

    /**
     * Carries just the id and nickname of the user being replied to.
     */
    public static class UserB {
        public String userid;
        public String usernick;
    }
}
