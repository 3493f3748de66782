/*
 * Fetches one question and its answers and hands them to the detail view. loadQuestionDetail maps
 * the response's question object to QuestionDetail. loadAnswers passes the answer page through; on
 * failure it sends the server message and an empty AnswerListBean instead.
 */
package com.lanvatia.commlib.question.presenter;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.question.api.QuestionApi;
import com.lanvatia.commlib.question.contract.DetailContract;
import com.lanvatia.commlib.question.model.AnswerListBean;
import com.lanvatia.commlib.question.model.QuestionDetail;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.utils.ToastUtils2;

public class QuestionDetailPresenter implements DetailContract.QuestionDetailContractPresenter {

    DetailContract.QuestionDetailContractView view;

    public QuestionDetailPresenter(DetailContract.QuestionDetailContractView view) {
        this.view = view;
    }

    @Override
    public void load() {

    }

    @Override
    public void release() {

    }

    @Override
    public void loadQuestionDetail(String questionId) {
        QuestionApi.loadQuestionDetail(questionId, new CachedStringCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int totalItems) {
                // Non-zero codes are ignored, so the view gets no callback at all.
                if (code == 0) {
                    QuestionDetail question = data.getJSONObject("question").toJavaObject(QuestionDetail.class);
                    view.showQuestionDetail(question);
                }
            }
        });
    }

    @Override
    public void loadAnswers(String questionId, String userId, Integer page, Integer pageSize) {
        // page and pageSize are sent as strings; a null Integer becomes the text "null".
        QuestionApi.loadUserAnswers(questionId, userId, page + "", pageSize + "", new CachedGenericCallback<AnswerListBean>() {
            @Override
            public void onResult(int code, AnswerListBean obj, String msg, int totalItems) {
                if (code == 0) {
                    if (view != null) {
                        view.showAnswers(obj);
                        // The fixed prompt message is sent on every success, alongside the
                        // answers.
                        view.showMessage("还没有大侠挺身而出,第一个英雄就是你吗？");
                    }
                } else {
                    ToastUtils2.show(msg);
                    view.showMessage(msg);
                    // An empty bean reads as one page with no items, so the view receives no
                    // answers.
                    if (view != null)
                        view.showAnswers(new AnswerListBean());
                }
            }
        });
    }
}
