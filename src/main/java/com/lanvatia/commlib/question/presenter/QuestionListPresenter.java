/*
 * Loads the different question and answer lists the list view can display and forwards each result
 * to the matching view method. Each loading method sends one request and handles its callback the
 * same way: on code 0 the parsed object goes to the view, and otherwise the view gets null. View
 * methods must therefore accept null as a failure. Some failure paths also show the server message
 * as a toast, while the status-filtered collections, search results and collection pages fail
 * without one.
 */
package com.lanvatia.commlib.question.presenter;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.question.api.QuestionApi;
import com.lanvatia.commlib.question.contract.ListContract;
import com.lanvatia.commlib.question.model.AnswerListBean;
import com.lanvatia.commlib.question.model.CollectionAnswerListBean;
import com.lanvatia.commlib.question.model.QuestionListBean;
import com.lanvatia.commlib.question.model.QuestionSearchList;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.ToastUtils2;

public class QuestionListPresenter implements ListContract.QuestionListContractPresenter {

    /**
     * Set once in the constructor; each callback checks it for null before use.
     */
    ListContract.QuestionListContractView view;

    public QuestionListPresenter(ListContract.QuestionListContractView view) {
        this.view = view;
    }

    @Override
    public void load() {

    }

    @Override
    public void release() {

    }

    @Override
    public void searchQuestions(String isAll, String pageNum, String pageSize, String questionId, String content) {
        // Arguments go to QuestionApi.loadAnswers in the order received, and the result is a
        // question list.
        QuestionApi.loadAnswers(isAll, pageNum, pageSize, questionId, content, new CachedGenericCallback<QuestionListBean>() {
            @Override
            public void onResult(int code, QuestionListBean obj, String msg, int totalItems) {

                if (code == 0) {
                    if (view != null)
                        view.showQuestions(obj);
                } else {
                    ToastUtils2.show(msg);
                    if (view != null)
                        view.showQuestions(null);
                }
            }
        });
    }

    @Override
    public void searchQuestionsByArea(String scope,
                                      String area,
                                      String browser,
                                      String areacodes,
                                      String pagenum,
                                      String pagesize) {
        // Parameters are passed straight through in declaration order.
        QuestionApi.loadAnswersByUser(scope, area, browser, areacodes, pagenum, pagesize, new CachedGenericCallback<QuestionListBean>() {
            @Override
            public void onResult(int code, QuestionListBean obj, String msg, int totalItems) {
                if (code == 0) {
                    if (view != null)
                        view.showQuestions(obj);
                } else {
                    ToastUtils2.show(msg);
                    if (view != null)
                        view.showQuestions(null);
                }
            }
        });
    }

    @Override
    public void loadUserQuestions(String curruserid, String userid, String pagesize) {
        // Requests an answer page for the two user ids and page size, delivered through
        // showAnswers.
        QuestionApi.loadAnswerPage(curruserid, userid, pagesize, new CachedGenericCallback<AnswerListBean>() {
            @Override
            public void onResult(int code, AnswerListBean obj, String msg, int totalItems) {
                if (code == 0) {
                    if (view != null)
                        view.showAnswers(obj);
                } else {
                    ToastUtils2.show(msg);
                    if (view != null)
                        view.showAnswers(null);
                }
            }
        });
    }

    @Override
    public void loadCollectionsByStatus(String curruserid, String flag) {
        QuestionApi.loadDynamicAnswers(curruserid, flag, new CachedGenericCallback<AnswerListBean>() {
            @Override
            public void onResult(int code, AnswerListBean obj, String msg, int totalItems) {
                if (code == 0) {
                    if (view != null)
                        view.showAnswers(obj);
                } else {
                    // Failure shows no toast; the view only receives null.
                    if (view != null)
                        view.showAnswers(null);
                }
            }
        });
    }

    /**
     * 搜索结果
     */
    @Override
    public void loadMoreSearchResults(String areacode,
                                      String id,
                                      String shareid,
                                      String curruserid,
                                      String content) {
        // The five arguments go unchanged to QuestionApi.searchAnswers, and the answers go to
        // showAnswers.
        QuestionApi.searchAnswers(areacode, id, shareid, curruserid, content, new CachedGenericCallback<AnswerListBean>() {
            @Override
            public void onResult(int code, AnswerListBean obj, String msg, int totalItems) {
                if (code == 0) {
                    if (view != null) {
                        view.showAnswers(obj);
                    }
                } else {
                    if (view != null) {
                        view.showAnswers(null);
                    }
                }
            }
        });
    }

    @Override
    public void loadMoreCollections(String userId, String pageNumStr) {
        // Uses the fixed type "6" and page size "20", with the caller's page number string.
        ApiClient.loadCircleList(userId,
                "6",
                pageNumStr,
                "20",
                new CachedStringCallback() {

                    @Override
                    public void onResponse(int code, JSONObject data, String msg, int totalItems) {
                        if (code == 0) {
                            if (view != null) {
                                // The whole response object is mapped to CollectionAnswerListBean,
                                // and only when a view exists.
                                CollectionAnswerListBean _bean = data.toJavaObject(CollectionAnswerListBean.class);
                                view.showCollections(_bean);
                            }
                        } else {
                            if (view != null)
                                view.showCollections(null);
                        }
                    }
                });
    }

    @Override
    public void loadQuestionPage(String questionId, int pageIndex) {
        // The city code comes from preferences, with UserSession.DEFAULT_CITY_CODE as the default;
        // pages hold 20 entries.
        String currCity = AppPrefs.getInstance().getCreativeString("citycode", UserSession.DEFAULT_CITY_CODE);
        // Searches a fixed index and type with questionId as the term, and the result is parsed as
        // answers.
        ApiClient.searchDefault(currCity, "question_cricle_index", "question_cricle_type", questionId, pageIndex, 20, new CachedGenericCallback<AnswerListBean>() {

            @Override
            public void onResult(int code, AnswerListBean obj, String msg, int totalItems) {
                if (code == 0) {
                    if (view != null)
                        view.showAnswers(obj);
                } else {
                    ToastUtils2.show(msg);
                    if (view != null)
                        view.showAnswers(null);
                }
            }
        });
    }

    @Override
    public void loadMoreQuestions(String keywordStr, int pageIndex) {
        String currCity = AppPrefs.getInstance().getCreativeString("citycode", UserSession.DEFAULT_CITY_CODE);
        // Runs the same search against another fixed index and type with the keyword as the term;
        // results go to showSearchResults.
        ApiClient.searchDefault(currCity, "problem_index", "problem_search_type", keywordStr, pageIndex, 20, new CachedGenericCallback<QuestionSearchList>() {
            @Override
            public void onResult(int code, QuestionSearchList obj, String msg, int totalItems) {
                if (code == 0) {
                    if (view != null)
                        view.showSearchResults(obj);
                } else {
                    ToastUtils2.show(msg);
                    if (view != null)
                        view.showSearchResults(null);
                }
            }
        });
    }
}
