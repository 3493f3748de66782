/*
 * Public-field holder that the caller fills; replyId and conmentName matter only when remarktype
 * is "2", and nothing here enforces that pairing.
 */
package com.lanvatia.nflib.model;

/**
 * What a reply input is about (posted as an event before the input opens): the target post and
 * its type, and, for a reply, the comment and the name replied to.
 */
public class CommentBean {
    public String circleId;
    public String circleType;
    public String columnId;
    public String buType;
    /** "1" comment, "2" reply to a comment. */
    public String remarktype;
    public String replyId;
    public String conmentName;
    public String webside;
}
