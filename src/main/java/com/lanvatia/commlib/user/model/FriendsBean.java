/*
 * Plain data holders for one page of friends; total and totalpage arrive with the list.
 */
package com.lanvatia.commlib.user.model;

import java.util.List;

/**
 * One page of a member's friends (followed users, fans, invitations, area friends, search results).
 */
public class FriendsBean {

    public int total;
    public int totalpage;
    /**
     * Null until set; no default list is created.
     */
    public List<Friend> list;

    /**
     * One row type shared by all those lists; any field that a given list does not send stays
     * null.
     */
    public static class Friend {
        public String userId;
        public String userNick;
        public String userAvatar;
        public String tel;
        public String homeareaname;
        /**
         * "0" when not followed.
         */
        public String isfollow;
        /**
         * Local selection state in the invitation list; not sent by the server.
         */
        public boolean isChecked;
    }
}
