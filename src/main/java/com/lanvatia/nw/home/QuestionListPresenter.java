/*
 * Builds a four-row question home list made of introduce, expert, label and answer rows. The rows
 * are fixed objects created in the constructor, and async server callbacks change them in place
 * before telling the view to redraw. Answers load in one of two modes chosen by type: "recommend"
 * pages by a server cursor in lastId through loadRecommend, and any other type pages by number
 * through loadAnswers. refresh reloads every row, and it loads labels only while none are held.
 * loadItems reloads only the answers, loadMore continues in the current mode, and hasMore reports
 * whether another call can return data.
 */
package com.lanvatia.nw.home;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.question.api.QuestionApi;
import com.lanvatia.commlib.question.model.AnswerListBean;
import com.lanvatia.commlib.user.api.UserApi;
import com.lanvatia.commlib.user.model.VipAccount;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.api.CmsApi;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.ColumnlistBean;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ShieldUserUtils;
import com.lanvatia.nw.model.QuestionItemModel;
import com.lanvatia.nw.view.adapter.QuestionAdapter.QuestionItemType;
import com.lanvatia.nw.view.contract.ProfileContract;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

public class QuestionListPresenter implements ProfileContract.View2 {

    public static int PAGE_SIZE = 2000;

    /**
     * Callers that get this list through getItems share it. Rows are changed in place and never
     * replaced, so the list always holds these four objects in this order.
     */
    private List<QuestionItemModel> items = new ArrayList<>();

    private ProfileContract.Presenter view;
    private QuestionItemModel introduceModel;
    private QuestionItemModel labelModel;
    private QuestionItemModel expertModel;
    private QuestionItemModel answerModel;

    /**
     * page holds the next page to request, and lastId "0" marks the first cursor request. refresh
     * and loadItems reset both.
     */
    private int page = 1;
    /**
     * Any value other than "recommend", including the empty default, selects page mode.
     * "recommend" switches loadMore, refresh, loadItems and hasMore to cursor mode.
     */
    private String type = "";//类型
    /**
     * The page count from the last successful page-mode response; hasMore compares page against
     * it.
     */
    private long totalPage;
    private String lastId = "0";
    private String keyword = "";

    public List<QuestionItemModel> getItems() {
        return items;
    }

    /**
     * Returns the label row, which holds the tab list built by loadLabels.
     */
    public QuestionItemModel getQuestionData() {
        return labelModel;
    }

    public QuestionListPresenter(ProfileContract.Presenter view) {
        this.view = view;

        introduceModel = new QuestionItemModel();
        labelModel = new QuestionItemModel();
        expertModel = new QuestionItemModel();
        answerModel = new QuestionItemModel();
        // The answer row starts as item type 4, the same value clearItems restores.
        answerModel.setItemType(QuestionItemType.LOAD);
        // The answer row is added last, after the introduce, expert and label rows.
        items.add(introduceModel);
        items.add(expertModel);
        items.add(labelModel);
        items.add(answerModel);
    }

    public void setLabel(String type) {
        this.type = type;
    }

    @Override
    public void loadAnswers() {
        // The region is truncated to level 2, and the page number is sent as a string. type and
        // keyword are read when the request is built, so setLabel and setOrder only affect later
        // calls.
        QuestionApi.searchAnswers(CommonUtils.truncateRegionCode(UserSession.getAreaId(), 2), page + "", "", type, keyword,
                (StringCallback) new CachedGenericCallback<AnswerListBean>() {

            @Override
            public void onResult(int code, AnswerListBean result, String msg, int flag) {
                if (view == null) {
                    return;
                }
                if (code == 0) {
                    totalPage = result.totalpage;
                    // Page 1 clears earlier answers, so a refresh replaces the list and later
                    // pages append to it.
                    if (page == 1) {
                        answerModel.getAnswers().clear();
                    }

                    for (AnswerListBean.Answer answer : result.list) {
                        // Entries with no question are dropped, so a page can add fewer answers
                        // than the server sent, yet page still advances.
                        if (answer != null && answer.question != null) {
                            answerModel.getAnswers().add(answer);
                        }
                    }
                    // page only advances on success, so after a failure the next loadMore asks for
                    // the same page again.
                    page++;
                }

                // The row type is recomputed even after a failed request. Answers kept from
                // earlier pages stay ANSWER, and an empty list shows EMPTY instead of LOAD.
                if (answerModel.getAnswers().isEmpty()) {
                    answerModel.setItemType(QuestionItemType.EMPTY);
                } else {
                    answerModel.setItemType(QuestionItemType.ANSWER);
                }
                view.onListLoaded();
            }
        });
    }

    @Override
    public void refresh() {
        // Both cursors are reset before loading, so the first callback in either mode clears the
        // old answers.
        page = 1;
        lastId = "0";

        if (type.equals("recommend")) {
            loadRecommend();
        } else {
            loadAnswers();
        }

        loadExperts();

        // Once the label row holds labels, later refreshes keep them and skip the request.
        if (labelModel.isEmptyOfLabel()) {
            loadLabels();
        }

        loadIntroduce();
    }

    public void loadItems() {
        page = 1;
        lastId = "0";

        if (type.equals("recommend")) {
            loadRecommend();
        } else {
            loadAnswers();
        }
    }

    public void clearItems() {
        // Only the row type goes back to LOAD; the answers stay until the next first-page or
        // first-cursor callback clears them.
        answerModel.setItemType(QuestionItemType.LOAD);
    }

    private void loadRecommend() {
        QuestionApi.loadDynamicAnswers(CommonUtils.truncateRegionCode(UserSession.getAreaId(), 2),
                lastId, new CachedGenericCallback<AnswerListBean>() {

            @Override
            public void onResult(int code, AnswerListBean result, String msg, int flag) {
                if (code == 0) {
                    // A cursor of "0" marks the first request, so the old answers are replaced
                    // rather than appended to.
                    if (lastId.equals("0")) {
                        answerModel.getAnswers().clear();
                    }

                    for (AnswerListBean.Answer answer : result.list) {
                        // Answers from shielded users are skipped.
                        if (!ShieldUserUtils.isUserShielded(answer.userId)) {
                            answerModel.getAnswers().add(answer);
                        }
                    }

                    // The server's lastid becomes the next cursor, and hasMore reports no more
                    // data once it is empty.
                    lastId = result.lastid;

                    // Unlike loadAnswers, the row type only changes on success. After a failure it
                    // keeps its old type, for example LOAD after clearItems, yet onListLoaded
                    // still fires.
                    if (answerModel.getAnswers().isEmpty()) {
                        answerModel.setItemType(QuestionItemType.EMPTY);
                    } else {
                        answerModel.setItemType(QuestionItemType.ANSWER);
                    }
                }
                view.onListLoaded();
            }
        });
    }

    @Override
    public void loadExperts() {
        // Experts use the region truncated to level 1 and one fixed tag. Each success replaces the
        // whole expert list, and a failure leaves the previous list shown.
        String areaCode = CommonUtils.truncateRegionCode(UserSession.getAreaId(), 1);
        ArrayList<String> tags = new ArrayList<>();
        tags.add("guanfangzhanghao");
        UserApi.loadVipAccounts(areaCode, tags, 1, 4,
                true, true, "nongyezhuanjia",
                new CachedGenericCallback<VipAccount>() {

                    @Override
                    public void onResult(int code, VipAccount result, String msg, int flag) {
                        if (code == 0) {
                            expertModel.getExperts().clear();
                            expertModel.getExperts().addAll(result.list);
                            if (view != null) {
                                view.onListChanged();
                            }
                        }
                    }
                });
    }

    @Override
    public void loadMore() {
        if (type.equals("recommend")) {
            loadRecommend();
        } else {
            loadAnswers();
        }
    }

    @Override
    public void loadLabels() {
        ApiClient.loadCircleByName("interlocution_classify", (StringCallback) new CachedGenericCallback<ZiDian>(true) {

            @Override
            public void onResult(int code, ZiDian result, String msg, int flag) {
                // Three fixed tabs always take indexes 0 to 2, and server categories follow them.
                // On failure only these three show. The second tab's code "recommend" is the value
                // setLabel and refresh check for.
                ZiDian labels = new ZiDian();
                // The three tabs are rebuilt on every callback, so repeated loads never stack
                // duplicate fixed tabs.
                List<ZiDian.ResultBean> resultBeen = new ArrayList<>();
                ZiDian.ResultBean resultBean = new ZiDian.ResultBean();
                resultBean.name = "最新";
                resultBean.code = "";
                resultBeen.add(0, resultBean);
                resultBean = new ZiDian.ResultBean();
                resultBean.name = "热门";
                resultBean.code = "recommend";
                resultBeen.add(1, resultBean);
                resultBean = new ZiDian.ResultBean();
                resultBean.name = "人气";
                resultBean.code = "";
                resultBeen.add(2, resultBean);

                // Server categories are appended only when the call succeeded and returned a
                // result list.
                if (code == 0 && result != null && result.result != null) {
                    resultBeen.addAll(result.result);
                }

                labels.result = resultBeen;
                labelModel.setLabels(labels);

                view.onLabelsLoaded();
            }
        });
    }

    @Override
    public void loadIntroduce() {
        // The level-1 area code is computed once and used for both the region and the area
        // arguments of the nested request.
        String areaCode = CommonUtils.truncateRegionCode(UserSession.getAreaId(), 1);
        CmsApi.loadColumnList(AppConfig.APP_ID, "setting",
                new CachedStringCallback() {

                    @Override
                    public void onResponse(int code, JSONObject jsonMsg, String msg, int flag) {
                        if (code != 0) {
                            return;
                        }
                        String columns = jsonMsg.getString("colomns");
                        List<ColumnlistBean> columnsBeen = JSONArray.parseArray(columns, ColumnlistBean.class);
                        // Only the first column whose alias matches starts the info request, and
                        // break stops the scan there. If no column matches, the intro row is left
                        // as it was and onDataChanged is not called.
                        for (ColumnlistBean columnlistBean : columnsBeen) {
                            if ("12316".equals(columnlistBean.getAlias())) {
                                CmsApi.loadInfoList(areaCode, columnlistBean.getId(),
                                        "12316", AppConfig.APP_ID, areaCode, new CachedStringCallback() {


                                            @Override
                                            public void onResponse(int code, JSONObject jsonMsg, String msg, int flag) {
                                                // The intro text is the subhead of the first list
                                                // entry. An absent or empty list sets an empty
                                                // string, which clears any earlier intro.
                                                String title = "";
                                                if (jsonMsg.containsKey("list") && jsonMsg.getJSONArray("list").size() > 0) {
                                                    title = jsonMsg.getJSONArray("list").getJSONObject(0).getString("subhead");
                                                }

                                                introduceModel.setIntroduce(title);

                                                view.onDataChanged();
                                            }
                                        });
                                break;
                            }
                        }
                    }
                });
    }

    @Override
    public void load() {

    }

    /**
     * In page mode, with totalPage 3, a successful load of page 3 moves page to 4, and 4 <= 3
     * gives false. Before any successful load totalPage is 0, so hasMore is false in page mode.
     */
    public boolean hasMore() {
        // In cursor mode there is more while the cursor is non-empty. Otherwise there is more
        // while the next page does not exceed totalPage.
        if (type.equals("recommend")) {
            return !TextUtils.isEmpty(lastId);
        } else {
            if (page <= totalPage) return true;
            else return false;
        }
    }

    @Override
    public void release() {

    }

    /**
     * The keyword (sent as the answer order field) takes effect on the next load and does not reset paging.
     */
    public void setOrder(String keyword) {
        this.keyword = keyword;
    }
}
