/*
 * Describes one row of the farm-work list. itemType picks which of the four list fields the row
 * uses, and the other fields stay null. The setters keep the given list by reference, so a
 * presenter that later clears or refills that list changes what the row shows without calling a
 * setter again.
 */
package com.lanvatia.commlib.question.model;

import com.lanvatia.commlib.common.model.BannerBean;
import com.lanvatia.commlib.user.model.VipAccount;

import java.util.List;

public class FarmWorkItemModel {
    /**
     * Row kinds compared against getItemType(); FarmWorkPresenter builds rows of the first three
     * kinds.
     */
    public static final int FARM_WORK_ITEM_TYPE_BANNER = 1;
    public static final int FARM_WORK_ITEM_TYPE_EXPERT = 2;
    public static final int FARM_WORK_ITEM_TYPE_HOT_QUESTION = 3;
    public static final int FARM_WORK_ITEM_TYPE_MY_QUESTION=4;

    private int itemType;
    private List<BannerBean> bannerUrls;
    private List<AnswerListBean.Answer> answers;
    private List<VipAccount.ListBean> experts;
    private List<QuestionListBean.Question> questions;


    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public List<BannerBean> getBannerUrls() {
        return bannerUrls;
    }

    public void setBannerUrls(List<BannerBean> bannerUrls) {
        this.bannerUrls = bannerUrls;
    }

    public List<AnswerListBean.Answer> getAnswers() {
        return answers;
    }

    public void setAnswers(List<AnswerListBean.Answer> answers) {
        this.answers = answers;
    }

    public List<VipAccount.ListBean> getExperts() {
        return experts;
    }

    public void setExperts(List<VipAccount.ListBean> experts) {
        this.experts = experts;
    }

    public List<QuestionListBean.Question> getQuestions() {
        return questions;
    }

    public void setQuestions(List<QuestionListBean.Question> questions) {
        this.questions = questions;
    }
}
