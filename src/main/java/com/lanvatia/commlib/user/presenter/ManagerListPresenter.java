/*
 * Pages a list of posts from either the friend-circle backend or the CMS backend, using a cursor,
 * lastId, that each response returns. "0" requests the first page and "-1" means no more pages.
 * Each response is converted into ManagerInfoBean rows and passed to view.showList together with
 * whether it was the first page. requestSeq numbers each request, and callbacks from superseded
 * requests return early, so only the latest response moves the cursor. To restart paging, callers
 * set lastId back to "0" before loading. pageCount is changed only through its setters.
 */
package com.lanvatia.commlib.user.presenter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.user.contract.ManagerContract;
import com.lanvatia.commlib.user.model.ManagerInfoBean;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理中心
 */

public class ManagerListPresenter implements ManagerContract.Presenter {
    /**
     * The callbacks call it without a null check, so the view must stay valid while a request is
     * pending.
     */
    ManagerContract.View2 view;
    private Integer pageCount = 1;
    /**
     * The paging cursor. It holds "0" before the first page, then whatever "lastid" the server
     * sent, and "-1" once the last page has arrived.
     */
    private String lastId = "0";
    /**
     * Set from lastId when a request starts and read in its callback. A newer request overwrites it,
     * and responses to older requests are ignored.
     */
    boolean firstPage;
    /**
     * Bumped once per request, so only the callback holding the newest number is applied.
     */
    private int requestSeq;
    public ManagerListPresenter(ManagerContract.View2 view) {
        this.view = view;
    }

    /**
     * 加载更多
     * friend：从朋友圈的后台
     */
    @Override
    public void loadData(String type, String authorId, String filterType, String channelType) {
        // A null type throws NullPointerException in this string switch. Unknown types do nothing
        // and produce no view callback.
        switch (type) {
            //微圈
            case "friend":
                // Only the "all" channel loads. For any other channel nothing is requested and the
                // view gets no callback, not even showNoMore.
                if ("all".equals(channelType)) {
                    loadFriends(authorId, channelType);
                }
                break;
            case "cms":
                // The CMS branch has the same "all" filter, and authorId becomes the loadCms
                // argument.
                if ("all".equals(channelType)) {
                    loadCms(authorId);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void load() {
    }

    @Override
    public void release() {
    }

    /**
     * Setting "0" here makes the next load a first page with firstPage true.
     */
    public void setLastId(String lastId) {
        this.lastId = lastId;
    }

    /**
     * pageCount is only stored here. Neither load path reads it.
     */
    public void setPageCount(Integer pageCount) {
        this.pageCount = pageCount;
    }

    public void incrementPageCount() {
        this.pageCount = this.pageCount + 1;
    }

    /**
     * 获取朋友圈分页数据
     *
     */
    private void loadFriends(String type, String channelType) {
        if (lastId.equals("0")) {
            firstPage = true;
        } else {
            firstPage = false;
        }
        // Example: two quick calls leave requestSeq at 2, so the first response sees seq 1,
        // returns, and neither shows its rows nor moves lastId.
        final int seq = ++requestSeq;
                // The first argument is the authorId passed to loadData. It is sent with the
                // current cursor, the session user id and the channel.
                ApiClient.loadUserPage(type, lastId, UserSession.getUserId(), channelType,
                        new CachedStringCallback() {
                            @Override
                            public void onResponse(int responseCode, JSONObject response, String err, int resultCode) {
                                if (seq != requestSeq) {
                                    return;
                                }
                                // When responseCode is non-zero loading is ended.
                                if (responseCode == 0) {
                                    try {
                                        // The cursor advances before the rows are parsed. If a
                                        // later row throws, showNoMore is called and this page's
                                        // rows are not shown.
                                        lastId = response.getString("lastid");
                                        List<ManagerInfoBean> data = new ArrayList<>();
                                        JSONArray array = response.getJSONArray("friends");
                                        ManagerInfoBean infoBean;
                                        // A missing "friends" array still produces a call to
                                        // showList, with an empty list.
                                        if (array != null) {
                                            int size = array.size();
                                            for (int i = 0; i < size; i++) {
                                                infoBean = new ManagerInfoBean();
                                                JSONObject json = array.getJSONObject(i);
                                                // Each entry must carry a "content" object. Without
                                                // one, this throws and the whole page falls to
                                                // showNoMore.
                                                JSONArray imgs = json.getJSONObject("content").getJSONArray("imgs");
                                                if (imgs != null && imgs.size() > 0) {
                                                    // Only the first image becomes the cover photo.
                                                    // Entries without images keep the bean default.
                                                    infoBean.infophoto = imgs.getString(0);
                                                }
                                                infoBean.lable = json.getString("classify");
                                                infoBean.title = json.getString("textField");
                                                infoBean.readnum = json.getString("readnum");
                                                infoBean.remarknum = json.getString("remarknum");
                                                infoBean.praisenum = json.getString("praisenum");
                                                infoBean.themealias = json.getString("themealias");
                                                infoBean.address = json.getString("address");
                                                infoBean.id = json.getString("id");
                                                infoBean.name = json.getString("userNick");
                                                infoBean.userid = json.getString("userId");
                                                infoBean.time = json.getString("timestamp");
                                                infoBean.userAvatar = json.getString("userAvatar");
                                                infoBean.areacode = json.getString("areacode");
                                                data.add(infoBean);
                                            }
                                        }

                                                // firstPage was fixed when the request was made, so
                                                // a first page still reports true even though lastId
                                                // has moved on.
                                                view.showList(data, firstPage);
                                        // On the last page the view gets both calls: showList with
                                        // the rows, then showNoMore.
                                        if (lastId.equals("-1"))
                                            view.showNoMore();
                                    } catch (Exception e) {
                                                view.showNoMore();
                                        e.printStackTrace();
                                    }
                                } else {
                                    view.showNoMore();
                                }
                            }
                        });

    }

    private void loadCms(String type) {
        if (lastId.equals("0")) {
            firstPage = true;
        } else {
            firstPage = false;
        }
        // Shares requestSeq with loadFriends, so a CMS request also makes any pending
        // friend-circle response stale, and the reverse.
        final int seq = ++requestSeq;

                // The CMS endpoint takes the author id, the cursor and an empty third argument.
                ApiClient.loadPageByLast(type, lastId, "",
                        new CachedStringCallback() {
                            @Override
                            public void onResponse(int responseCode, JSONObject response, String err, int resultCode) {
                                if (seq != requestSeq) {
                                    return;
                                }
                                if (responseCode == 0) {
                                    try {
                                        lastId = response.getString("lastid");
                                        List<ManagerInfoBean> data = new ArrayList<>();
                                        // CMS rows come under "list" rather than "friends", and
                                        // their cover images sit at the top level in "coverimg".
                                        JSONArray array = response.getJSONArray("list");
                                        ManagerInfoBean infoBean;
                                        if (array != null) {
                                            int size = array.size();
                                            for (int i = 0; i < size; i++) {
                                                infoBean = new ManagerInfoBean();
                                                JSONObject json = array.getJSONObject(i);
                                                JSONArray imgs = json.getJSONArray("coverimg");
                                                if (imgs != null && imgs.size() > 0) {
                                                    infoBean.infophoto = imgs.getString(0);
                                                }
                                                infoBean.title = json.getString("title");
                                                infoBean.readnum = json.getString("readnum");
                                                infoBean.address = json.getString("areaName");
                                                infoBean.id = json.getString("id");
                                                infoBean.name = json.getString("author");
                                                infoBean.time = json.getString("addtime");
                                                infoBean.areacode = json.getString("areacode");
                                                infoBean.columnid = json.getString("columnid");
                                                data.add(infoBean);
                                            }
                                        }

                                                view.showList(data, firstPage);
                                        if (lastId.equals("-1"))
                                            view.showNoMore();
                                    } catch (Exception e) {
                                                // Unlike loadFriends, the exception is not printed
                                                // here. The view just stops paging.
                                                view.showNoMore();
                                    }
                                } else {
                                    view.showNoMore();
                                }
                            }
                        });

    }
}
