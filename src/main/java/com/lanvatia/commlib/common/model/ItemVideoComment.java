/*
 * Plain holder for one comment, reply or like shown under a video, filled through setters and read
 * through getters. A row carries both the parent video's fields and the ids of the comment itself,
 * so a tap on the row alone has enough to start a reply to that comment on that video. commentType
 * decides how content, userA and userB are combined for display.
 */
package com.lanvatia.commlib.common.model;

/**
 * 视频列表中一条视频下显示的评论或点赞。
 * commentType：0 评论（content 为 "昵称 : 内容"），1 回复（userA 回复 userB），2 点赞。
 * id、userId、themeAlias、areacode 是所属视频的信息，replyMentionId、replyUserId 是被点击时要回复的评论及其作者。
 */
public class ItemVideoComment {

    /** 视频 id */
    private String id;
    /** 视频作者 id */
    private String userId;
    /**
     * Theme alias and area code of the parent video, kept on every row so the row alone identifies
     * where the video belongs.
     */
    private String themeAlias;
    private String areacode;
    /** 这条评论的 id */
    private String replyMentionId;
    /** 这条评论作者的 id */
    private String replyUserId;
    /** 0 评论，1 回复，2 点赞 */
    private int commentType;
    /**
     * Display text; for commentType 0 it already holds the combined "nickname : content" string
     * and is shown as is.
     */
    private String content;
    /** 时间，毫秒 */
    private long timestamp;
    /** 评论人昵称 */
    private String userA;
    /** 被回复人昵称 */
    private String userB;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getThemeAlias() {
        return themeAlias;
    }

    public void setThemeAlias(String themeAlias) {
        this.themeAlias = themeAlias;
    }

    public String getAreacode() {
        return areacode;
    }

    public void setAreacode(String areacode) {
        this.areacode = areacode;
    }

    public String getReplyMentionId() {
        return replyMentionId;
    }

    public void setReplyMentionId(String replyMentionId) {
        this.replyMentionId = replyMentionId;
    }

    public String getReplyUserId() {
        return replyUserId;
    }

    public void setReplyUserId(String replyUserId) {
        this.replyUserId = replyUserId;
    }

    /**
     * Callers branch on this value; only 0, 1 and 2 are given a meaning on the field.
     */
    public int getCommentType() {
        return commentType;
    }

    public void setCommentType(int commentType) {
        this.commentType = commentType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getUserA() {
        return userA;
    }

    public void setUserA(String userA) {
        this.userA = userA;
    }

    public String getUserB() {
        return userB;
    }

    public void setUserB(String userB) {
        this.userB = userB;
    }
}
