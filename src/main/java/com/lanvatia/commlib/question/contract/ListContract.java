/*
 * Pairs the question-list view with its presenter. The view shows question lists, search results,
 * collected answers and answer lists. The presenter loads first pages and further pages of
 * questions, collections and search results.
 */
package com.lanvatia.commlib.question.contract;

import com.lanvatia.commlib.question.model.AnswerListBean;
import com.lanvatia.commlib.question.model.CollectionAnswerListBean;
import com.lanvatia.commlib.question.model.QuestionListBean;
import com.lanvatia.commlib.question.model.QuestionSearchList;
import com.lanvatia.nflib.base.Loadable;
import com.lanvatia.nflib.base.Marker2;

/**
 * 问题列表模块接口
 */

public interface ListContract {
    interface QuestionListContractView extends Marker2 {
        void showQuestions(QuestionListBean questionListBean);

        void showSearchResults(QuestionSearchList searchLists);

        void showCollections(CollectionAnswerListBean collections);

        void showAnswers(AnswerListBean answerList);
    }

    interface QuestionListContractPresenter extends Loadable {
        /**
         * Starts loading a user's questions. The parameter names are kept as declared.
         */
        void loadUserQuestions(String areacode, String creativeString, String s);

        void loadQuestionPage(String type, int page);

        /**
         * Collections are filtered by user id and status. loadMoreCollections takes the same two
         * values to fetch the next page.
         */
        void loadCollectionsByStatus(String userid, String status);

        void loadMoreCollections(String userid, String status);

        /**
         * Area search that also carries a user id. searchQuestions takes the same arguments
         * without the user id.
         */
        void searchQuestionsByArea(String userid, String query, String areacode, String page, String pagesize,
                                   String scene);

        void searchQuestions(String query, String areacode, String page, String pagesize, String scene);

        void loadMoreQuestions(String type, int page);

        /**
         * Next page of a search. Unlike the first-page searches it takes no scene argument.
         */
        void loadMoreSearchResults(String userid, String query, String areacode, String page, String pagesize);
    }
}
