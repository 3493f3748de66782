/*
 * Drives the poverty statistics screens. It sends paged and summary requests through PovertyApi
 * and reports results with setTotalPage, showList, showStatisticInfo and
 * finishRefresh/finishLoadMore. The three paged loaders share the totalPage field: a page-1 call
 * sets it to 1, each successful reply stores the server's totalpage, and a later page above that
 * value ends with finishLoadMore and no list. loadStatisticPage and loadStatisticSubPage make this
 * check inside the reply, after the request is sent, while loadStatisticDetails checks before
 * sending. The two summary loaders send page "1" and size "1" and differ only in the area name
 * they pass.
 */
package com.lanvatia.poverty.presenter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.poverty.contract.StatisticContract;
import com.lanvatia.poverty.model.PoorStatisticInfo;
import com.lanvatia.poverty.model.PoorStatisticList;
import com.lanvatia.poverty.net.PovertyApi;

import java.util.ArrayList;
import java.util.List;

public class PoorStatisticPresenter implements StatisticContract.Presenter {

    StatisticContract.View2 view;
    String areaCode;

    /**
     * Starts as null. Each paged loader sets it to 1 for page 1, and each successful reply
     * replaces it with the server's count.
     */
    Integer totalPage;
    String filter;

    /**
     * poorStatus is kept as filter; loadStatisticPage sends the year it is given (rankId_).
     */
    public PoorStatisticPresenter(StatisticContract.View2 view_, String areaCode_, String poorStatus_) {
        view = view_;
        areaCode = areaCode_;
        filter = poorStatus_;
        load();
    }

    @Override
    public void loadStatisticPage(String citycode_, String rankId_, final Integer page, final Integer size) {
        PovertyApi.fetchPovertyByYear(citycode_, page+"", size+"",  rankId_, new CachedStringCallback() {
            @Override
            public void onResponse(int errorNo, JSONObject object, String errMsg, int netState) {
                // The page check runs only when the reply arrives. For example, page 3 with a
                // stored totalPage of 2 still sends a request, but the reply is dropped after
                // finishLoadMore.
                if(page == 1) {
                    totalPage = 1;
                    view.finishRefresh();
                }
                else {
                    if(page > totalPage) {
                        view.finishLoadMore();
                        return;
                    }
                }
                if (errorNo == 0) {
                    try {
                        // getInteger returns null for a missing 'totalpage', and unboxing that
                        // into int throws. The catch then reports one page and an empty list, and
                        // parsing of 'list' still runs afterwards.
                        int totalpage = object.getInteger("totalpage");
                        view.setTotalPage(totalpage);
                        totalPage = totalpage;
                    }
                    catch (Exception e) {
                        view.setTotalPage(1);
                        view.showList(new ArrayList<>());
                        e.printStackTrace();
                    }
                    // When 'list' is absent or empty, showList is not called on this path.
                    if (object.containsKey("list")) {
                        JSONArray partysJson = object.getJSONArray("list");
                        if (partysJson != null && partysJson.size() > 0) {
                            List<PoorStatisticList> list_ = new ArrayList<>();
                            for (int index = 0, size = partysJson.size(); index < size; index++) {
                                JSONObject jsonobject = partysJson.getJSONObject(index);
                                PoorStatisticList part = jsonobject.toJavaObject(PoorStatisticList.class);
                                list_.add(part);
                            }
                            view.showList(list_);
                        }
                    }
                }
                if(page == 1) {
                    view.finishRefresh();
                } else {
                    view.finishLoadMore();
                }
            }
        });
    }

    @Override
    public void loadStatisticDetails(String citycode_, String rankId_, final Integer page, final Integer size) {
        // The check runs before the request, so no call is made once the page limit is passed.
        if (page == 1) {
            totalPage = 1;
        } else {
            if (page > totalPage) {
                view.finishLoadMore();
                return;
            }
        }
        PovertyApi.fetchPovertyByYearAndArea(citycode_, rankId_, page + "", size + "", new CachedStringCallback() {
            @Override
            public void onResponse(int errorNo, JSONObject object, String errMsg, int netState) {
                // Unlike loadStatisticPage, a successful reply here always calls showList, with an
                // empty list when 'list' is missing or empty.
                if (errorNo == 0) {
                    List<PoorStatisticList> list_ = new ArrayList<>();
                    try {
                        int totalpage = object.getInteger("totalpage");
                        view.setTotalPage(totalpage);
                        totalPage = totalpage;
                    } catch (Exception e) {
                        view.setTotalPage(1);
                        view.showList(new ArrayList<>());
                        e.printStackTrace();
                    }
                    JSONArray partysJson = object.getJSONArray("list");
                    // size is 0 for a null array, so the loop is skipped.
                    for (int index = 0, size = partysJson == null ? 0 : partysJson.size(); index < size; index++) {
                        JSONObject jsonobject = partysJson.getJSONObject(index);
                        PoorStatisticList part = jsonobject.toJavaObject(PoorStatisticList.class);
                        list_.add(part);
                    }
                    view.showList(list_);
                }
                // Runs on success and failure alike; a failed reply triggers no other view call.
                if(page == 1) {
                    view.finishRefresh();
                } else {
                    view.finishLoadMore();
                }
            }
        });
    }

    @Override
    public void loadStatisticSubPage(String citycode_, String queryName, String rankId_, Integer page, Integer size) {
        // Same flow as loadStatisticPage, filtered by queryName. A successful reply always calls
        // showList, even with an empty list.
        PovertyApi.fetchPovertyByOrgAndYear(citycode_, queryName, rankId_, page + "", size + "", new CachedStringCallback() {
            @Override
            public void onResponse(int errorNo, JSONObject object, String errMsg, int netState) {
                if(page == 1) {
                    totalPage = 1;
                    view.finishRefresh();
                }
                else {
                    if(page > totalPage) {
                        view.finishLoadMore();
                        return;
                    }
                }
                if (errorNo == 0) {
                    List<PoorStatisticList> list_ = new ArrayList<>();
                    try {
                        int totalpage = object.getInteger("totalpage");
                        view.setTotalPage(totalpage);
                        totalPage = totalpage;
                    }
                    catch (Exception e) {
                        view.setTotalPage(1);
                        view.showList(new ArrayList<>());
                        e.printStackTrace();
                    }
                    JSONArray partysJson = object.getJSONArray("list");
                    for (int index = 0, size = partysJson == null ? 0 : partysJson.size(); index < size; index++) {
                        JSONObject jsonobject = partysJson.getJSONObject(index);
                        PoorStatisticList part = jsonobject.toJavaObject(PoorStatisticList.class);
                        list_.add(part);
                    }
                    view.showList(list_);
                }
                if(page == 1) {
                    view.finishRefresh();
                } else {
                    view.finishLoadMore();
                }
            }
        });
    }

    @Override
    public void loadStatisticInfo(String areaCode_, String orgCode_, String level_, String areaName_) {
        PovertyApi.fetchOrgPovertyByYear(areaCode_, "", "1", "1", orgCode_, level_, areaName_, new CachedStringCallback() {
            @Override
            public void onResponse(int errorNo, JSONObject object, String errMsg, int netState) {
                // Only a successful reply that parses to a non-null object reaches the view;
                // failures show nothing.
                if (errorNo == 0) {
                    PoorStatisticInfo statisticInfo = object.toJavaObject(PoorStatisticInfo.class);
                    if(statisticInfo != null) {
                        view.showStatisticInfo(statisticInfo);
                    }
                }
            }
        });
    }

    @Override
    public void loadStatisticSummary(String areaCode_, String orgCode_, String level_) {
        // Same request as loadStatisticInfo, but with an empty string in place of the area name.
        PovertyApi.fetchOrgPovertyByYear(areaCode_, "", "1", "1", orgCode_, level_, "", new CachedStringCallback() {
            @Override
            public void onResponse(int errorNo, JSONObject object, String errMsg, int netState) {
                if (errorNo == 0) {
                    PoorStatisticInfo statisticInfo = object.toJavaObject(PoorStatisticInfo.class);
                    if(statisticInfo != null) {
                        view.showStatisticInfo(statisticInfo);
                    }
                }
            }
        });
    }

    @Override
    public void load() {

    }

    @Override
    public void release() {

    }
}
