/*
 * Drives the farm-work screen, which shows banners, an expert row and a paged feed. The
 * constructor creates three rows that share this presenter's banner, expert, answer and question
 * lists by reference. The load methods refill those lists and call view.onRefresh so the view
 * redraws the same rows. The feed holds answers or the user's questions, depending on the last
 * row's type, and both paths share the page and totalPages counters. reload restarts paging and
 * fetches all parts; loadMore fetches only the next feed page.
 */
package com.lanvatia.commlib.question.presenter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.common.model.BannerBean;
import com.lanvatia.commlib.question.api.QuestionApi;
import com.lanvatia.commlib.question.contract.RefreshContract;
import com.lanvatia.commlib.question.model.AnswerListBean;
import com.lanvatia.commlib.question.model.FarmWorkItemModel;
import com.lanvatia.commlib.question.model.QuestionListBean;
import com.lanvatia.commlib.user.api.UserApi;
import com.lanvatia.commlib.user.model.VipAccount;
import com.lanvatia.nflib.api.InfoApi;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ToastUtils2;

import java.util.ArrayList;
import java.util.List;

public class FarmWorkPresenter implements RefreshContract.FarmWorkContractPresenter {
    private RefreshContract.FarmWorkContractView view;
    /**
     * These lists are handed to the rows in the constructor and later cleared and refilled in
     * place, never reassigned, so the rows always see current data.
     */
    private List<FarmWorkItemModel> items = new ArrayList<>();
    private List<AnswerListBean.Answer> answers = new ArrayList<>();
    private List<BannerBean> banners = new ArrayList<>();
    private List<VipAccount.ListBean> experts = new ArrayList<>();
    private List<QuestionListBean.Question> questions = new ArrayList<>();


    /**
     * Next feed page to request; reload resets it to 1, and it advances only after a successful
     * feed load.
     */
    private int page = 1;
    private int totalPages;
    private String areaCode;
    private String searchKey;

    public FarmWorkPresenter(RefreshContract.FarmWorkContractView view) {
        this.view = view;
        // The default area is the hometown code truncated by CommonUtils at level 2; setAreaCode
        // replaces it.
        areaCode = CommonUtils.truncateRegionCode(UserSession.getHomeTownCode(), 2);
        this.searchKey = "";
        FarmWorkItemModel item0 = new FarmWorkItemModel();
        item0.setItemType(FarmWorkItemModel.FARM_WORK_ITEM_TYPE_BANNER);
        item0.setBannerUrls(banners);
        FarmWorkItemModel item1 = new FarmWorkItemModel();
        item1.setItemType(FarmWorkItemModel.FARM_WORK_ITEM_TYPE_EXPERT);
        item1.setExperts(experts);
        FarmWorkItemModel itemfarmwork = new FarmWorkItemModel();
        itemfarmwork.setItemType(FarmWorkItemModel.FARM_WORK_ITEM_TYPE_HOT_QUESTION);
        itemfarmwork.setAnswers(answers);
        itemfarmwork.setQuestions(questions);
        items.add(item0);
        items.add(item1);
        items.add(itemfarmwork);
    }

    /**
     * Returns the internal list itself, so a caller that changes it, for example by replacing the
     * last row, decides which feed reload and loadMore request.
     */
    public List<FarmWorkItemModel> getItems() {
        return items;
    }

    @Override
    public void load() {

    }

    public void reload() {
        page = 1;
        // The last row's type selects the feed: a hot-question row loads answers, and any other
        // type loads the user's questions.
        if (items.get(items.size() - 1).getItemType() == FarmWorkItemModel.FARM_WORK_ITEM_TYPE_HOT_QUESTION)
            loadAnswers();
        else
            loadQuestions();
        loadBanners();
        loadExperts();
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public void loadMore() {
        // Does not reset page, so it continues from the page after the last successful load.
        if (items.get(items.size() - 1).getItemType() == FarmWorkItemModel.FARM_WORK_ITEM_TYPE_HOT_QUESTION)
            loadAnswers();
        else
            loadQuestions();
    }

    public void loadAnswers() {
        QuestionApi.searchAnswers(areaCode,
                page + "", "", "nongyezhishi", searchKey, new CachedGenericCallback<AnswerListBean>() {
                    @Override
                    public void onResult(int code, AnswerListBean obj, String msg, int totalItems) {
                        if (null == view) return;
                        if (code == 0) {
                            // Page 1 replaces the feed, and later pages append to it.
                            if (page == 1) {
                                answers.clear();
                            }
                            answers.addAll(obj.list);
                            page++;
                            // Example: with totalpage 3, the first load leaves page at 2, so
                            // isLastPage stays false until the third successful load moves page to
                            // 4.
                            totalPages = (int) obj.totalpage;
                        }
                        // The view is refreshed on failure too, with the list unchanged.
                        view.onRefresh();
                    }
                });
    }

    public void loadBanners() {
        InfoApi.loadAdverts(areaCode, AppConfig.APP_CODE, "slider", "nongshiwenda", new CachedStringCallback(false) {
            @Override
            public void onResponse(int code, JSONObject o, String msg, int totalItems) {
                if (code == 0) {
                    try {
                        // Each entry of adverts is mapped to a BannerBean. Any parse exception is
                        // printed and leaves banners as they were. No refresh is requested here,
                        // so new banners appear on the next onRefresh from another load.
                        JSONArray array = o.getJSONArray("adverts");
                        List<BannerBean> list = new ArrayList();
                        for (int i = 0; i < array.size(); i++) {
                            JSONObject jsonObject = array.getJSONObject(i);
                            BannerBean data = jsonObject.toJavaObject(BannerBean.class);
                            list.add(data);
                        }
                        banners.clear();
                        banners.addAll(list);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    public void loadQuestions() {
        QuestionApi.loadAnswersByUser(UserSession.getAreaId(),
                page + "", "20", searchKey, "", UserSession.getUserId(), new CachedGenericCallback<QuestionListBean>() {
                    @Override
                    public void onResult(int code, QuestionListBean obj, String msg, int totalItems) {
                        if (null == view) return;
                        if (code == 0) {
                            if (page == 1) {
                                questions.clear();
                            }
                            questions.addAll(obj.list);
                            page++;
                            totalPages = (int) obj.totalpage;
                        } else {
                            // On failure the server message is shown as a toast before the
                            // refresh.
                            ToastUtils2.show(msg);
                        }
                        view.onRefresh();
                    }
                });
    }

    public void loadExperts() {
        // The area code is truncated at level 1; the request asks for page 1 with 4 accounts
        // filtered by a single fixed type.
        String code = CommonUtils.truncateRegionCode(UserSession.getAreaId(), 1);
        ArrayList<String> area = new ArrayList<>();
        area.add("guanfangzhanghao");
        UserApi.loadVipAccounts(code, area, 1, 4, true, true, "nongyezhuanjia", new CachedGenericCallback<VipAccount>() {
            @Override
            public void onResult(int code, VipAccount obj, String msg, int totalItems) {
                if (code == 0) {
                    // Experts are replaced only on success, and only then is the view refreshed.
                    experts.clear();
                    experts.addAll(obj.list);
                    if (view != null)
                        view.onRefresh();
                }
            }
        });
    }

    @Override
    public void release() {

    }

    public boolean isLastPage() {
        // Before any successful feed load, totalPages is 0 and page is 1, so this returns true.
        return page > totalPages;
    }

    public int getPage() {
        return page;
    }
}
