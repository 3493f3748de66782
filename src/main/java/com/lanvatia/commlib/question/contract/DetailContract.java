/*
 * Groups the view and presenter interfaces for the question-detail screen. The presenter loads a
 * question and pages through its answers. The view shows the question, the answer list or a
 * message.
 */
package com.lanvatia.commlib.question.contract;

import com.lanvatia.commlib.question.model.AnswerListBean;
import com.lanvatia.commlib.question.model.QuestionDetail;
import com.lanvatia.nflib.base.Loadable;
import com.lanvatia.nflib.base.Marker2;

/**
 * 问题详情接口
 */

public class DetailContract {

    /**
     * 问题详情接口
     */

    public interface QuestionDetailContractView extends Marker2 {
        void showQuestionDetail(QuestionDetail questionDetail);

        void showMessage(String msg);

        void showAnswers(AnswerListBean answerListBean);
    }

    public interface QuestionDetailContractPresenter extends Loadable {

        void loadQuestionDetail(String questionId);

        /**
         * Answers are paged with a last answer id together with a page number and size, and sorted
         * by orderField.
         */
        void loadAnswers(String lastAnswerId, String orderField, Integer page, Integer pageSize);
    }

}
