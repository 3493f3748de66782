/*
 * Pairs the answer-detail screen with its presenter. Presenter methods start lookups and actions
 * for one answer, and View methods receive the results: the detail, counts, praises, comments, and
 * the praise, collect, follow and adopt states. Moving to a neighbouring answer takes two steps:
 * the presenter finds the next or previous id, then the view is told to open it.
 */
package com.lanvatia.commlib.question.contract;

import com.lanvatia.commlib.question.model.AnswerDetail;
import com.lanvatia.commlib.question.model.QuestionListBean;
import com.lanvatia.nflib.base.Loadable;
import com.lanvatia.nflib.base.Marker2;

import java.util.List;

/**
 * 答案详情的接口
 */

public interface AnswerDetailContract {
    interface View extends Marker2 {
        void showAnswerDetail(AnswerDetail answerDetail);

        void showRelatedQuestions(QuestionListBean questionListBean);

        void showAnswerExtras(AnswerDetail answerDetail);

        void showAnswerCount(Integer count);

        void showComments(Integer count, List<AnswerDetail.CommentListBean> list);

        void showPraises(Integer count, List<AnswerDetail.PraiseListBean> list);

        void addPraise(AnswerDetail.PraiseListBean praiseBean);

        /**
         * The first flag is the new state. animate is false when AnswerDetailPresenter applies the
         * result of an initial check and true after a user action.
         */
        void setPraiseState(boolean b, boolean animate);

        void setCollectState(boolean b, boolean animate);

        void setFollowState(boolean b);

        void setAdoptState(boolean b);

        /**
         * Tells the view whether a next answer exists, as decided from the question's answer id
         * list.
         */
        void setHasNext(boolean hasNext);

        void setHasPrevious(boolean hasPrevious);

        /**
         * Receives the id of the answer to open, already checked to be non-empty by the presenter.
         */
        void openNextAnswer(String nextAnswerId);

        void openPreviousAnswer(String lastAnswerId);
    }

    interface Presenter extends Loadable {
        void loadAnswerDetail(String answerId);

        /**
         * Loads the answer ids of the whole question and marks answerId as the current one, so
         * next and previous can be worked out.
         */
        void loadQuestionAnswerIds(String questionId, String answerId);

        void loadRelatedQuestions(String answerId);

        void checkPraised(String answerId);

        void praiseAnswer(String answerId);

        void cancelPraise(String answerId);

        void checkCollected(String answerId);

        void collectAnswer(String answerId);

        void cancelCollection(String answerId);

        void checkFollowed(String answerId);

        void loadNextAnswer();

        void loadPreviousAnswer();

        /**
         * circleid is the answer id; QuestionApi.adoptAnswer sends it under that key.
         */
        void adoptAnswer(String circleid, String questionId, String areacode);

        void followUser(String userid);

        void unfollowUser(String userid);
    }

}
