/*
 * Plain data holders for one page of messages: the page count, plus messages that each pair one of
 * my posts with the remark left on it.
 */
package com.lanvatia.commlib.user.model;

import java.util.List;

/**
 * One page of the "friends' comments and likes on my posts" messages.
 */
public class FriendMessageList {

    /**
     * Number of pages, so a pager can tell when it has reached the last one.
     */
    public int totalpage;
    /**
     * Nothing here sets a default, so this stays null when it is never set.
     */
    public List<Message> list;

    /**
     * A post of mine that somebody commented on or liked, with that remark.
     */
    public static class Message {
        /**
         * Id of the post.
         */
        public String id;
        /**
         * Content type of the post, used to open it.
         */
        public String themealias;
        public String content;
        public List<String> img;
        public Remark remark;
    }

    /**
     * The comment ("remarktype" other than "0") or like ("0") left on the post.
     */
    public static class Remark {
        public String id;
        public String userAvatar;
        public String userNick;
        public String remarktype;
        public String content;
        /**
         * Time of the remark, as the server sends it.
         */
        public String timestamp;
        /**
         * 0 while unread.
         */
        public int read;
    }
}
