/*
 * Holds one answer's detail as public fields: author, counters, media, the parent question, and
 * lists of comments, gifts and praises. It also has helpers that derive sharing values from those
 * fields. The share helpers read only content, textField and id, so those must be filled before
 * sharing. The nested beans hold fields only and have no logic.
 */
package com.lanvatia.commlib.question.model;

import com.lanvatia.nflib.links.QuestionUrls;

import java.util.List;

/**
 * 回答详情
 **/
public class AnswerDetail {

    public String id;
    public String thumbnail;
    public String title;
    public String address;
    public String readnum;
    public String remarknum;
    public String praisenum;
    public String userId;
    public String userNick;
    public String userAvatar;
    public String villageJob;
    public ContentBean content;
    public String textField;
    public QuestionBean question;
    public String isadopt;
    public String url;
    public String areacode;
    public String classify;
    public String timestamp;
    public int giftnum;
    public String infotype;

    public List<CommentListBean> commentList;
    public List<GiftListBean> giftList;
    public List<PraiseListBean> praiseList;

    /**
     * Media attached to the answer; getShareImgUrl reads only the first entry of imgs.
     */
    public static class ContentBean {
        public List<String> imgs;
        public List<String> videos;
    }

    public static class QuestionBean {
        public String id;
        public String userid;
        public String usernick;
        public String title;
        public String classifyId;
        public String classify;
        public String address;
        public String region;
        public String adopttime;
        public String adoptid;
        public String content;
        public String addtime;
        public String readnum;
        public String praisenum;
        public String answernum;
        public String remarknum;
        public String useravatar;
        public String score;
        public String classifyCode;
    }

    public static class CommentListBean {
        public String id;
        public String userId;
        public String userNick;
        public String userAvatar;
        public UserBBean userB;
        public String content;
        public String timestamp;
        public String circleid;
        public String canDelete;

        public static class UserBBean {
            public String userId;
            public String userNick;
            public String userAvatar;
        }
    }

    public static class GiftListBean {
        public int giftNum;
        public String classifyId;
        public List<String> classifyImgs;
    }

    public static class PraiseListBean {
        public String id;
        public String userId;
        public String userNick;
        public String userAvatar;
        public String timestamp;
        public String circleid;
        public String canDelete;
    }

    /**
     * 获取图片做分享配图用
     *
     * @return 第一张图片地址，没有则为空串
     */
    public String getShareImgUrl() {
        // Each missing level (no content, no imgs list, or an empty list) falls back to "", so
        // callers always get a non-null string; with imgs ["a.jpg","b.jpg"] the result is "a.jpg".
        if (content == null) return "";
        if (content.imgs == null) return "";
        if (content.imgs.size() <= 0) return "";
        return content.imgs.get(0);
    }

    /**
     * 获取文本，分享描述
     * @return
     */
    public String getShareContent() {
        // Returns textField as is, so the result may be null; there is no empty-string guard here,
        // unlike AnswerListBean.Answer.getTextField.
        return textField;
    }

    /**
     * 分享链接 的地址
     * @return 分享的链接地址
     */
    public String getShareUrl() {
        // The link is built by QuestionUrls from this answer's id alone.
        return QuestionUrls.getAnswerUrl(id);
    }

    public String getShareTitle() {
        // String concatenation turns a null textField into the text "null" after the fixed
        // bracketed prefix.
        return "【田园助手】" + textField;
    }

}
