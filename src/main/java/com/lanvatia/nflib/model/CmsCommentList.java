/*
 * Public-field holder with a page count beside the comment rows, where each Comment nests a UserB
 * only when it answers another user.
 */
package com.lanvatia.nflib.model;

import java.util.List;

/**
 * One page of the comments of a CMS article.
 */
public class CmsCommentList {
    public int totalpage;
    public List<Comment> commentList;

    public static class Comment {
        public String id;
        public String userId;
        public String userNick;
        public String userAvatar;
        public String content;
        /** Seconds. */
        public long timestamp;
        /** The user replied to; null for a plain comment. */
        public UserB userB;
    }

    /**
     * Only the nickname of the replied-to user is kept.
     */
    public static class UserB {
        public String userNick;
    }
}
