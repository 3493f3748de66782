/*
 * Holds the data for one question item: an intro text that defaults to "", experts, a label
 * dictionary, answers and an item type that defaults to 0. The experts and answers lists are
 * created once, and their setters replace the contents in place. The labels object is stored by
 * reference and may be null.
 */
package com.lanvatia.nw.model;

import com.lanvatia.commlib.question.model.AnswerListBean;
import com.lanvatia.commlib.user.model.VipAccount;
import com.lanvatia.nflib.model.ZiDian;

import java.util.ArrayList;
import java.util.List;

public class QuestionItemModel {

    private String introduce = "";
    private List<VipAccount.ListBean> experts = new ArrayList<>();
    private ZiDian labels;
    private List<AnswerListBean.Answer> answers = new ArrayList<>();
    private int itemType;

    public List<VipAccount.ListBean> getExperts() {
        return experts;
    }

    public void setExperts(List<VipAccount.ListBean> experts) {
        this.experts.clear();
        // Clears before copying, so the list holds exactly the argument's entries afterwards, and
        // a list obtained earlier from getExperts sees the change.
        this.experts.addAll(experts);
    }

    public ZiDian getLabels() {
        return labels;
    }

    public void setLabels(ZiDian labels) {
        this.labels = labels;
    }

    public List<AnswerListBean.Answer> getAnswers() {
        return answers;
    }

    public void setAnswers(List<AnswerListBean.Answer> answers) {
        this.answers.clear();
        this.answers.addAll(answers);
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public boolean isEmptyOfLabel() {
        // Safe on a null labels or a null result; returns true in both cases and when result is
        // empty.
        return getLabels() == null || getLabels().result == null || getLabels().result.isEmpty();
    }
}
