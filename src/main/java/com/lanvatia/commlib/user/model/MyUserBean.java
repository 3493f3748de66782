/*
 * Plain data holders for one page of users; unlike total, totalpage is a long.
 */
package com.lanvatia.commlib.user.model;

import java.util.List;

/**
 * One page of the users the current user brought to the app.
 */
public class MyUserBean {

    public int total;
    public long totalpage;
    /**
     * No default list; it stays null until set.
     */
    public List<User> list;

    public static class User {
        public String id;
        public String name;
        public String mobile;
        public String avatar;
        /**
         * "0" when not followed.
         */
        public String isfollow;
        /**
         * Registration time in epoch seconds.
         */
        public long addtime;
    }
}
