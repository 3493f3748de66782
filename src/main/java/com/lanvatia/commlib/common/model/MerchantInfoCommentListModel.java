/*
 * A paged list of merchant comments. Each CommentModel carries a rating, text, image ids, submit
 * time, author details and a partner flag.
 */
package com.lanvatia.commlib.common.model;

import java.util.List;

public class MerchantInfoCommentListModel {

    public List<CommentModel> commentList;

    /**
     * Paging counters returned alongside commentList.
     */
    public int totalpage;
    public int total;


    public static class CommentModel{

        public int level;//评论等级（1-5）
        public String content;//评论内容
        public List<String> attachid;//图片id列表
        public String timestamp;//提交时间
        public String userNick;//用户昵称
        public String userAvatar;//用户头像图片
        public int id;//评论id
        public int userId;//用户id
        public int ispartner;//是否合作伙伴 0:否，1:是
        public String partnerRegionName;//合作伙伴所在地

    }
}
