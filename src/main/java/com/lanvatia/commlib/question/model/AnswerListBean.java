/*
 * Models one page of answer results: paging fields, two answer lists, and the Answer, ContentBean
 * and Question beans they hold. Answer adds accessors that turn missing values into usable
 * defaults for display and sharing. Callers in this document read list and totalpage.
 */
package com.lanvatia.commlib.question.model;

import android.text.TextUtils;

import com.lanvatia.nflib.links.QuestionUrls;

import java.util.ArrayList;
import java.util.List;

/**
 * 回答列表
 **/
public class AnswerListBean {

    public String lastid="-1";
    /**
     * These defaults let a freshly built instance, such as the empty one sent on a failed detail
     * load, read as a single page with no items.
     */
    public long totalpage = 1;//页码总数
    public String total;

    /**
     * FarmWorkPresenter appends results from this list, not from answerList.
     */
    public List<Answer> list = new ArrayList<>(); //问答列表

    public List<Answer> answerList = new ArrayList<>();//回答列表

    public static class Answer{

        public String id;
        public String userId;
        public String userNick;
        public String userAvatar;
        public String isPartyMember;
        public Question question;
        public String thumbnail;
        public String title;
        public String address;
        public String readnum;
        public String remarknum;
        public String praisenum;
        public String answernum;
        public long timestamp;
        public String textField;
        public String url;
        public String areacode;
        public String classify;
        public String infotype;
        public String villageJob;
        public int giftnum;
        public String ispraise;
        public String praiseId;

        public ContentBean content;

        //回答的图片列表如果有分享就分享第一张
        /**
         * 获取图片做分享配图用
         *
         * @return
         */
        public String getShareImgUrl() {
            // Returns the first image, or "" when content, its imgs list or that list's entries
            // are missing.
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
            return textField;
        }

        /**
         * 获取不为空的文本
         * @return
         */
        public String getTextField(){
            // TextUtils.isEmpty treats null and "" alike, so this never returns null.
            if (TextUtils.isEmpty(textField)) return "";

            return textField;
        }

        /**
         * 分享链接 的地址
         * @return 分享的链接地址
         */
        public String getShareUrl() {
            return QuestionUrls.getAnswerUrl(id);
        }

        /**
         * 分享的标题
         * @return
         */
        public String getShareTitle() {
            // A null textField becomes the text "null" after the fixed prefix.
            return "【田园助手】" + textField;
        }

         public String getInfoType(){
            // A missing or empty infotype reads as "1".
            if(TextUtils.isEmpty(infotype)) return "1";

             return infotype;
        }
    }

    public static class ContentBean {
        public List<String> imgs;
        public List<String> videos;
    }

    public static class Question {

        public String id;
        public String adoptid;
        public String answernum;
        public String readnum;
        public String region;
        public String score;
        public String title;
        public List<String> attachid;

        public String getTitle() {
            // A null title becomes "", so display code never gets null.
            return TextUtils.isEmpty(title) ? "" : title;
        }

        public InviteJsonBean inviteJson;

        public static class InviteJsonBean {

            public String inviteStatusName;
            public String receiveName;
            public int inviteStatus;
        }
    }
}
