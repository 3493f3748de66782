/*
 * Full topic detail behind private fields with accessors. sync copies every field from another
 * instance. converToTopicModel builds a lighter TopicModel carrying only id, title and
 * classification. getFirstAttachId picks the cover attachment id.
 */
package com.lanvatia.nflib.model;

import java.util.List;

public class TopicDetailModel {


    private List<String> attachid;
    private String classifyCode;
    private List<String> headimg;
    private String introduction;
    private int isRecommand;
    private String nickname;
    private int publishcount;
    private String themealias;
    private String title;
    private String topicId;
    private String userid;

    public List<String> getAttachid() {
        return attachid;
    }

    public void setAttachid(List<String> attachid) {
        this.attachid = attachid;
    }

    public String getClassifyCode() {
        return classifyCode;
    }

    public void setClassifyCode(String classifyCode) {
        this.classifyCode = classifyCode;
    }

    public List<String> getHeadimg() {
        return headimg;
    }

    public void setHeadimg(List<String> headimg) {
        this.headimg = headimg;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public int getIsRecommand() {
        return isRecommand;
    }

    public void setIsRecommand(int isRecommand) {
        this.isRecommand = isRecommand;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getPublishcount() {
        return publishcount;
    }

    public void setPublishcount(int publishcount) {
        this.publishcount = publishcount;
    }

    public String getThemealias() {
        return themealias;
    }

    public void setThemealias(String themealias) {
        this.themealias = themealias;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void sync(TopicDetailModel model) {
        // Copies all eleven fields by reference. The attachid and headimg lists end up shared with
        // model, so later edits to model's lists show here too. A null model throws
        // NullPointerException.
        this.attachid = model.attachid;
        this.classifyCode = model.classifyCode;
        this.headimg = model.headimg;
        this.introduction = model.introduction;
        this.isRecommand = model.isRecommand;
        this.nickname = model.nickname;
        this.publishcount = model.publishcount;
        this.themealias = model.themealias;
        this.title = model.title;
        this.topicId = model.topicId;
        this.userid = model.userid;
    }

    public TopicModel converToTopicModel(){
        // Only topicId (as id), title and classifyCode carry over. attachid, isRecommand,
        // publishcount and themealias stay at null or 0, so on the result getTopicImg returns ""
        // and isRecommand() returns false.
        TopicModel topicModel = new TopicModel();
        topicModel.id = this.topicId;
        topicModel.title = this.title;
        topicModel.classifyCode = this.classifyCode;

        return topicModel;
    }

    public String getFirstAttachId() {
        // Returns the first attachment id, or "" when the list is null or empty. This is the same
        // rule TopicModel.getTopicImg uses.
        if (attachid == null || attachid.size() == 0) {
            return "";
        }
        return attachid.get(0);
    }
}
