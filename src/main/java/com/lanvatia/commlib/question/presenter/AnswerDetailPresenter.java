/*
 * Drives the answer-detail screen. Each method sends a request through QuestionApi, InteractionApi
 * or ServiceRequests and, when the response code is 0, pushes the result into
 * AnswerDetailsActivity. User actions are wrapped in a loading dialog and toasts. Previous and
 * next navigation uses AnswerIdList: its questionId and id list are static and shared, while this
 * presenter's instance tracks the current answer. praiseId carries the current user's praise id
 * from checkPraised or praiseAnswer to cancelPraise. Collection changes are posted as events
 * through EventBusUtils.
 */
package com.lanvatia.commlib.question.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.question.api.QuestionApi;
import com.lanvatia.commlib.question.contract.AnswerDetailContract;
import com.lanvatia.commlib.question.model.AnswerColectionEvent;
import com.lanvatia.commlib.question.model.AnswerDetail;
import com.lanvatia.commlib.question.model.AnswerIdList;
import com.lanvatia.commlib.question.model.AnswerRefreshEvent;
import com.lanvatia.commlib.question.model.QuestionListBean;
import com.lanvatia.commlib.question.view.activity.AnswerDetailsActivity;
import com.lanvatia.nflib.api.InteractionApi;
import com.lanvatia.nflib.api.ServiceRequests;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.zhy.http.okhttp.callback.StringCallback;

/**
 * 问答-答案详情 相关接口实现
 */

public class AnswerDetailPresenter implements AnswerDetailContract.Presenter {
    Context context;
    /**
     * The screen that receives every result and that also shows the loading dialog and navigation.
     */
    AnswerDetailsActivity activity;
    /**
     * Holds the current position only. The ids themselves sit in AnswerIdList's static list, which
     * loadQuestionAnswerIds fills.
     */
    AnswerIdList answerIds;
    /**
     * Id of the current user's praise on this answer. It is set by checkPraised or praiseAnswer
     * and cleared when cancelPraise succeeds; an empty value means there is nothing to cancel.
     */
    String praiseId;

    public AnswerDetailPresenter(Context context, AnswerDetailsActivity activity) {
        this.context = context;
        this.activity = activity;
        answerIds = new AnswerIdList();
    }

    /**
     * No setup here; each request is started by the action methods below.
     */
    @Override
    public void load() {

    }

    @Override
    public void release() {

    }

    /**
     * Opens the next answer only when AnswerIdList returns a non-empty id; otherwise the call has
     * no effect.
     */
    @Override
    public void loadNextAnswer() {
        if (answerIds != null) {
            String nextId = answerIds.getNextAnswerId();
            if (!CommonUtils.isEmptyValue(nextId)) {
                activity.openNextAnswer(nextId);
            }
        }
    }

    /**
     * Mirrors loadNextAnswer, using the id before the current one.
     */
    @Override
    public void loadPreviousAnswer() {
        if (answerIds != null) {
            String lastId = answerIds.getLastAnswerId();
            if (!CommonUtils.isEmptyValue(lastId)) {
                activity.openPreviousAnswer(lastId);
            }
        }
    }

    @Override
    public void loadQuestionAnswerIds(String questionId, String answerId) {
        // The static question id is set before the request, so it changes even if the request
        // fails.
        AnswerIdList.questionId = questionId;
        QuestionApi.loadQuestionList(questionId, new CachedStringCallback() {
            @Override
            public void onResponse(int code, JSONObject result, String msg, int ttl) {
                if (code == 0) {
                    JSONArray list = result.getJSONArray("list");

                    // The shared list is replaced only when the response has a non-empty "list";
                    // an empty response keeps the ids from an earlier load. setCurrentAnswer still
                    // runs on every code 0.
                    if (list != null && list.size() > 0) {
                        AnswerIdList.list.clear();
                        for (int i = 0; i < list.size(); i++) {
                            AnswerIdList.list.add(list.getString(i));
                        }
                    }
                    setCurrentAnswer(answerId);
                }
            }
        });
    }

    /**
     * Marks the current answer, then tells the view whether a previous answer (isLast) and a next
     * answer (isNext) exist.
     */
    public void setCurrentAnswer(String answerId) {
        answerIds.setAnswerId(answerId);
        activity.setHasPrevious(answerIds.isLast());
        activity.setHasNext(answerIds.isNext());
    }

    @Override
    public void loadAnswerDetail(String answerId) {

        QuestionApi.loadAnswerDetail(answerId, new CachedStringCallback() {
            @Override
            public void onResponse(int code, JSONObject result, String msg, int ttl) {
                if (code == 0) {
                    // "answercount" is optional and only shown when present. The answer object is
                    // converted with fastjson to AnswerDetail and handed to both showAnswerDetail
                    // and showAnswerExtras.
                    if (result.containsKey("answercount")) {
                        Integer count = result.getInteger("answercount");
                        activity.showAnswerCount(count);
                    }

                    JSONObject answer = result.getJSONObject("answer");
                    AnswerDetail answerDetail = answer.toJavaObject(AnswerDetail.class);
                    activity.showAnswerDetail(answerDetail);
                    activity.showAnswerExtras(answerDetail);
                }
            }
        });
    }

    @Override
    public void loadRelatedQuestions(String classifyCode) {
        // Fetches page "1" with 10 entries sorted by "answernum" for the given classify code in
        // the stored city. It goes through loadAnswers, so no user filter is applied.
        QuestionApi.loadAnswers(AppPrefs.getInstance().getCreativeString("citycode", UserSession.DEFAULT_CITY_CODE), "1", "10", "answernum", classifyCode, new CachedGenericCallback<QuestionListBean>() {
            @Override
            public void onResult(int code, QuestionListBean result, String msg, int ttl) {
                if ((code == 0) && activity != null) {
                    activity.showRelatedQuestions(result);
                }
            }
        });
    }

    @Override
    public void checkPraised(String answerId) {
        // Only switches the praise state on, without animation. A response saying not praised
        // leaves the view unchanged. When an "id" is returned it is kept in praiseId so
        // cancelPraise can use it.
        InteractionApi.loadByTypeDefault(answerId, UserSession.getUserId(), (StringCallback) new CachedStringCallback() {
            @Override
            public void onResponse(int code, JSONObject result, String msg, int ttl) {
                if (code == 0) {
                    Integer praised = result.getInteger("ispraise");
                    if (result.containsKey("id")) {
                        praiseId = result.getString("id");
                    }
                    if (praised == 1) {
                        activity.setPraiseState(true, false);
                    }
                }
            }
        });
    }

    @Override
    public void praiseAnswer(final String answerId) {
        activity.showLoadingDialog();
        // The loading dialog is shown first and closed in the callback whatever the response code.
        InteractionApi.postCommentByType("", UserSession.getUserId(), answerId, 0, "question", new CachedStringCallback() {
            @Override
            public void onResponse(int code, JSONObject result, String msg, int ttl) {
                activity.dismissLoadingDialog();
                if (code == 0) {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("点赞成功");

                    // Builds the toast text. When "remark" holds a non-zero "recommondStatistics",
                    // for example 5, the text becomes "点赞成功，恭喜获得活跃值+5"; for 0 it stays "点赞成功".
                    if (result.containsKey("remark")) {
                        JSONObject object = result.getJSONObject("remark");
                        if (object != null && object.containsKey("id")) {
                            praiseId = object.getString("id");
                        }
                        if (object != null && object.containsKey("recommondStatistics")) {
                            int statistics = object.getIntValue("recommondStatistics");
                            if (statistics != 0) {
                                stringBuilder.append("，恭喜获得活跃值+" + statistics);
                            }
                        }
                    }
                    ToastUtils2.show(stringBuilder.toString());
                    activity.setPraiseState(true, true);

                    // Builds a local praise entry from the session user and the new praiseId, so
                    // addPraise can show it at once.
                    AnswerDetail.PraiseListBean praiseListBean = new AnswerDetail.PraiseListBean();
                    praiseListBean.circleid = answerId;
                    praiseListBean.userAvatar = UserSession.getHeadImg();
                    praiseListBean.userNick = UserSession.getNickname();
                    praiseListBean.id = praiseId;
                    praiseListBean.userId = UserSession.getUserId();
                    activity.addPraise(praiseListBean);
                } else {
                    ToastUtils2.show(msg);
                }
            }
        });
    }

    @Override
    public void cancelPraise(String answerId) {
        // Returns before showing any dialog when no praise id is known, for example before
        // checkPraised or praiseAnswer has supplied one.
        if (CommonUtils.isEmptyValue(praiseId)) {
            return;
        }
        activity.showLoadingDialog();

        ServiceRequests.loadCommentsByUser(UserSession.getUserId(), praiseId, new CachedStringCallback() {
            @Override
            public void onResponse(int code, JSONObject result, String msg, int ttl) {
                activity.dismissLoadingDialog();
                if (code == 0) {
                    // Clearing the id makes a repeated cancel return early until a new praise is
                    // recorded.
                    praiseId = "";
                    ToastUtils2.show("取消点赞");
                    activity.setPraiseState(false, true);
                } else {
                    ToastUtils2.show(msg);
                }
            }
        });
    }

    @Override
    public void checkCollected(String answerId) {
        // Like checkPraised, this only switches the collect state on and does so without
        // animation.
        InteractionApi.loadByUrl("6", UserSession.getUserId(), answerId, (StringCallback) new CachedStringCallback() {
            @Override
            public void onResponse(int code, JSONObject result, String msg, int ttl) {
                if (code == 0) {
                    Integer collected = result.getInteger("iscollect");
                    if (collected == 1) {
                        activity.setCollectState(true, false);
                    }
                }
            }
        });
    }

    @Override
    public void collectAnswer(String answerId) {
        activity.showLoadingDialog();
        InteractionApi.loadAreaPageDefault("6", UserSession.getUserId(), answerId, new CachedStringCallback() {
            @Override
            public void onResponse(int code, JSONObject result, String msg, int ttl) {
                activity.dismissLoadingDialog();
                if (code == 0) {
                    ToastUtils2.show("收藏成功");
                    activity.setCollectState(true, true);
                    // After a successful collect, an AnswerColectionEvent is posted.
                    EventBusUtils.post(new AnswerColectionEvent());
                } else {
                    ToastUtils2.show(msg);
                }
            }
        });
    }

    @Override
    public void cancelCollection(final String answerId) {
        activity.showLoadingDialog();
        // On success this posts both an AnswerColectionEvent and an AnswerRefreshEvent. On failure
        // the dialog closes but no toast is shown, unlike collectAnswer.
        InteractionApi.loadPageByCode("6", UserSession.getUserId(), answerId, new CachedStringCallback() {
            @Override
            public void onResponse(int code, JSONObject result, String msg, int ttl) {
                activity.dismissLoadingDialog();
                if (code == 0) {
                    EventBusUtils.post(new AnswerColectionEvent());
                    activity.setCollectState(false, true);
                    EventBusUtils.post(new AnswerRefreshEvent());
                }
            }
        });
    }

    @Override
    public void checkFollowed(String userId) {
        // Unlike the praise and collect checks, this sets the follow state both ways: an
        // "isfollow" of 1 or more means followed, and 0 clears the state.
        InteractionApi.followUserMap(UserSession.getUserId(), userId, (StringCallback) new CachedStringCallback() {
            @Override
            public void onResponse(int code, JSONObject result, String msg, int ttl) {
                if (code == 0) {
                    Integer collected = result.getInteger("isfollow");
                    if (collected >= 1) {
                        activity.setFollowState(true);
                    } else {
                        activity.setFollowState(false);
                    }
                }
            }
        });
    }

    @Override
    public void adoptAnswer(String circleid, String questionid, String areacode) {
        activity.showLoadingDialog();
        QuestionApi.adoptAnswer(circleid, questionid, areacode, new CachedStringCallback() {
            @Override
            public void onResponse(int code, JSONObject result, String msg, int ttl) {
                activity.dismissLoadingDialog();
                if (code == 0) {
                    ToastUtils2.show("采纳成功");
                    activity.setAdoptState(true);
                } else {
                    ToastUtils2.show(msg);
                }
            }
        });
    }

    @Override
    public void followUser(String userId) {
        activity.showLoadingDialog();
        // The followed user's id goes first and the current user's id second. The follow state
        // changes only on code 0.
        InteractionApi.followUser(userId, UserSession.getUserId(), (StringCallback) new CachedStringCallback() {
            @Override
            public void onResponse(int code, JSONObject result, String msg, int ttl) {
                activity.dismissLoadingDialog();
                if (code == 0) {
                    ToastUtils2.show("关注成功");
                    activity.setFollowState(true);
                } else {
                    ToastUtils2.show(msg);
                }
            }
        });
    }

    @Override
    public void unfollowUser(String userId) {
        activity.showLoadingDialog();
        // Same argument order as followUser; on success the follow state is cleared.
        InteractionApi.unfollowUser(userId, UserSession.getUserId(), (StringCallback) new CachedStringCallback() {
            @Override
            public void onResponse(int code, JSONObject result, String msg, int ttl) {
                activity.dismissLoadingDialog();
                if (code == 0) {
                    ToastUtils2.show("取消关注");
                    activity.setFollowState(false);
                } else {
                    ToastUtils2.show(msg);
                }
            }
        });
    }

}
