/*
 * Fetches paged lists for a management screen from several backends, maps each response into
 * ManagerInfoBean rows, and hands them to the View2 through showList and showNoMore. loadData
 * picks a loader by loadType. Most loaders page by the page counter, which callers advance with
 * nextPage or reset with setPage. The friend-circle and village-post loaders instead page by the
 * lastId cursor the server returns. Every loader sets the shared firstPage flag before its request
 * and passes it to the view with the rows; a caught exception while parsing ends in showNoMore, in
 * all but one loader after an empty showList.
 */
package com.lanvatia.commlib.user.presenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.knowall.api.CircleApi;
import com.lanvatia.commlib.user.contract.ManagerContract;
import com.lanvatia.commlib.user.model.ManagerInfoBean;
import com.lanvatia.commlib.yellowpage.api.YellowPageApi;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.api.ChuankeApi;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.Logger;
import com.lanvatia.nflib.utils.ToastUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ManagerPresenter implements ManagerContract.Presenter {
    /**
     * Receives every list and end-of-data signal; it is assigned only by the constructor.
     */
    ManagerContract.View2 view;

    public ManagerPresenter(ManagerContract.View2 view) {
        this.view = view;
    }

    /**
     * Does nothing; lists are requested only through loadData.
     */
    @Override
    public void load() {
    }

    /**
     * Page number for the page-numbered loaders, starting at 1; only nextPage and setPage change
     * it, and the value 1 is what marks a first page.
     */
    private Integer page = 1; // 当前页
    /**
     * Cursor for the friend-circle and village-post loaders: "0" means start from the top, each
     * successful response overwrites it with the server's lastid, and "-1" from the server means
     * there are no more posts.
     */
    private String lastId = "0";

    @Override
    public void loadData(String loadType, String parseType, String key, String showType) {
        // An unmatched loadType sends no request, so the view gets no callback. The parameters
        // change meaning by branch: parseType is the area code for the yellow-page, Chuanke and
        // register loaders but the load type for village posts, and showType is the classify for
        // circles but the sort for village posts.
        switch (loadType) {
            case "friend":
                // showType must be non-null here; "cunli" selects the village-post loader, and any
                // other value is sent as the circle classify.
                if (showType.equals("cunli")) {//村里的帖子
                    loadCunliFriends(parseType, showType);
                } else
                    loadFriendCircles(showType, parseType); // 加载亲朋好友小组
                break;
            case "focus":
                loadFocusList(key);
                break;
            case "fans":
                loadFansList(key);
                break;
            case "register":
                loadRegisterList(parseType);
                break;
            case "life":
                // The third argument is forwarded as the businessId of the yellow-page request;
                // "1" and "5" are the only values this switch passes.
                loadYellowPageList(key, parseType, "1");
                break;
            case "life_yizhan":
                loadYellowPageList(key, parseType, "5");
                break;
            case "life_yizhan_chuanke":
                loadChuankeServices(parseType, showType);
                break;
        }
    }

    /**
     * One field shared by all loaders: each loader sets it just before its request, and the
     * callback reads it later when calling showList.
     */
    boolean firstPage;

    /**
     * Needs a Chuanke user id cached in AppPrefs under the session user before listing. If none is
     * cached, it first calls getByKeys with the session user id and home-town code, stores the
     * returned userid, and only then lists; otherwise it lists straight away.
     */
    private void loadChuankeServices(final String areaCode, final String typeCode) {
        if (page == 1) {
            firstPage = true;
        } else {
            firstPage = false;
        }
        // Once a value has been cached, later calls skip the lookup entirely.
        if (CommonUtils.isEmptyValue(AppPrefs.getChuanke(UserSession.getUserId()))) {
            ChuankeApi.getByKeys(UserSession.getUserId(), UserSession.getHomeTownCode(), new StringCallback() {

                @Override
                public void onResponse(String response, int id) {

                    parseLoginResponse(response, id);

                }

                @Override
                public void onError(Call request, Exception e, int id) {
                    Logger.debug("w-www", "chuanKeLogin " + e);
                    ToastUtils.show("网络异常");
                    // A failed lookup request ends the list empty and stops further paging.
                    view.showList(new ArrayList<ManagerInfoBean>(), firstPage);
                    view.showNoMore();
                }


                // errcode 0 means success, and the userid is then cached so the next call goes
                // straight to fetchChuankeLists. A missing errcode makes getInteger return null,
                // the comparison's unboxing throws, and the catch ends the list empty.
                public void parseLoginResponse(String response, int id) {
                    Logger.debug("w-www", "chuanKeLogin " + response);
                    try {
                        String result = new String(response.getBytes("iso-8859-1"), "UTF-8");
                        JSONObject reult = JSON.parseObject(response);
                        if (reult.getInteger("errcode") == 0) {//登陆成功
                            String userId = reult.getString("userid");
                            AppPrefs.setChuanke(UserSession.getUserId(), userId);
                            fetchChuankeLists(areaCode, typeCode);
                        } else {
                            ToastUtils.show("获取数据失败");
                            view.showList(new ArrayList<ManagerInfoBean>(), firstPage);
                            view.showNoMore();
                        }
                    } catch (Exception e) {
                        view.showList(new ArrayList<ManagerInfoBean>(), firstPage);
                        view.showNoMore();
                    }
                }
            });
        } else {
            fetchChuankeLists(areaCode, typeCode);
        }
    }

    /**
     * Requests 20 courses at the current page for areaCode and typeCode, passing an empty string
     * as the first argument.
     */
    private void fetchChuankeLists(final String areaCode, final String typeCode) {
        Logger.debug("w_www", "getChuankeLists id" + Thread.currentThread().getId());
        ChuankeApi.queryCourses("", areaCode, typeCode, page, 20, new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                parseServiceList(response, id);
            }

            @Override
            public void onError(Call request, Exception e, int id) {
                ToastUtils.show("获取数据失败");
                view.showList(new ArrayList<ManagerInfoBean>(), firstPage);
                view.showNoMore();
            }

            // An empty response, unparsable JSON, a missing or nonzero errcode, and any exception
            // while mapping each end as an empty showList followed by showNoMore.
            public void parseServiceList(String response, int id) {
                if (!CommonUtils.isEmptyValue(response)) {
                    JSONObject reult;
                    int errCode;
                    try {
                        reult = JSON.parseObject(response);
                        // Unboxing a missing errcode throws here and takes the early-return path
                        // above.
                        errCode = reult.getInteger("errcode");
                    } catch (Exception e) {
                        view.showList(new ArrayList<ManagerInfoBean>(), firstPage);
                        view.showNoMore();
                        e.printStackTrace();
                        return;
                    }
                    List<ManagerInfoBean> lists = new ArrayList<>();
                    if (errCode == 0) {
                        try {
                            // A null or empty data array yields an empty list, which then also
                            // triggers showNoMore below.
                            JSONArray datas = reult.getJSONArray("data");
                            if (datas != null && datas.size() > 0) {
                                int length = datas.size();
                                for (int i = 0; i < length; i++) {
                                    ManagerInfoBean bean = new ManagerInfoBean();
                                    JSONObject jo = datas.getJSONObject(i);
                                    bean.address = jo.getString("address");
                                    bean.regionname = jo.getString("regionname");
                                    bean.lable = jo.getString("categoriesName");
                                    bean.title = jo.getString("businessName");
                                    bean.userid = jo.getString("adduserid");
                                    bean.downStatus = jo.getString("downStatus");
                                    // areacode and yicunServiceId are copied from the request
                                    // arguments, not from the response row.
                                    bean.areacode = areaCode;
                                    bean.time = jo.getString("addtime");
                                    bean.id = jo.getString("id");
                                    bean.verifyStatus = jo.getString("verifyStatus");
                                    JSONArray picAryy = jo.getJSONArray("attacheidList");
                                    if (picAryy != null && picAryy.size() > 0) {
                                        // Only the first attachment id becomes the row photo; rows
                                        // without attachments keep infophoto unset.
                                        bean.infophoto = picAryy.getString(0);
                                    }
                                    bean.yicunServiceId = typeCode;
                                    bean.readnum = jo.getString("readnum");
                                    lists.add(bean);
                                }
                            }
                            view.showList(lists, firstPage);
                            // No page total is read here, so the end is detected only when a page
                            // comes back empty. For example, if page 3 returns 20 rows and page 4
                            // returns none, page 4 shows an empty list and then showNoMore.
                            if (lists.size() == 0) view.showNoMore();
                        } catch (Exception e) {
                            view.showList(new ArrayList<ManagerInfoBean>(), firstPage);
                            view.showNoMore();
                            e.printStackTrace();
                        }
                    } else {
                        view.showList(new ArrayList<ManagerInfoBean>(), firstPage);
                        view.showNoMore();
                    }
                } else {
                    view.showList(new ArrayList<ManagerInfoBean>(), firstPage);
                    view.showNoMore();
                }
            }
        });
    }

    /**
     * 加载生活黄页商家列表
     *
     * @param serviceId
     * @param areaCode
     * @param businessId
     */

    private void loadYellowPageList(String serviceId, String areaCode, String businessId) {
        if (page == 1) {
            firstPage = true;
        } else {
            firstPage = false;
        }
        // Requests 20 businesses at the current page for serviceId and areaCode. The end is
        // decided from totalpage: with page 3 and totalpage 3, the rows are shown and then
        // showNoMore is called.
        YellowPageApi.listBusinesses(serviceId, areaCode, page, 20, businessId, new CachedStringCallback() {
            @Override
            public void onResponse(int errCode, JSONObject result, String errMsg, int cacheType) {
                try {
                    if (errCode == 0) {
                        JSONArray array = result.getJSONArray("list");
                        Integer totalPage = result.getInteger("totalpage");
                        List<ManagerInfoBean> mList = new ArrayList<>();
                        // A null or empty list gives an empty page, and showNoMore still depends
                        // only on totalpage.
                        if (null != array && array.size() > 0) {
                            int len = array.size();
                            for (int i = 0; i < len; i++) {
                                ManagerInfoBean bean = new ManagerInfoBean();
                                JSONObject jo = array.getJSONObject(i);
                                bean.address = jo.getString("address");
                                bean.regionname = jo.getString("regionname");
                                bean.lable = jo.getString("categoriesname");
                                bean.title = jo.getString("businessName");
                                bean.userid = jo.getString("adduserid");
                                bean.status = jo.getString("status");
                                bean.state = jo.getString("state");//1上架状态 2 下架状态
                                bean.areacode = areaCode;
                                bean.time = jo.getString("addtime");
                                bean.id = jo.getString("id");
                                bean.verifyStatus = jo.getString("verifyStatus");
                                JSONArray picAryy = jo.getJSONArray("attacheid");
                                if (picAryy != null && picAryy.size() > 0) {
                                    bean.infophoto = picAryy.getString(0);
                                }
                                // The label is chosen by precedence: verifyStatus "2" wins over
                                // state, so a verified business with state "2" still gets the
                                // first label, and a row matching neither keeps statusName unset.
                                // A null verifyStatus, or a null state when verifyStatus is not
                                // "2", throws, and the catch ends the list empty.
                                if (bean.verifyStatus.equals("2")) {
                                    bean.statusName = "已认证";
                                } else if (bean.state.equals("2")) {
                                    bean.statusName = "已下架";
                                } else if (bean.state.equals("1")) {
                                    bean.statusName = "已上架";
                                }
                                mList.add(bean);
                            }
                        }
                        view.showList(mList, firstPage);
                        if (page >= totalPage)
                            view.showNoMore();
                    } else {
                        // A nonzero errCode shows the server's message, then ends the list empty.
                        ToastUtils.show(errMsg);
                        view.showList(new ArrayList<ManagerInfoBean>(), firstPage);
                        view.showNoMore();
                    }
                } catch (Exception e) {
                    view.showList(new ArrayList<ManagerInfoBean>(), firstPage);
                    view.showNoMore();
                    e.printStackTrace();

                }
            }
        });
    }

    /**
     * 加载我的粉丝列表
     *
     * @param userId
     */
    private void loadFansList(String userId) {
        if (page == 1) {
            firstPage = true;
        } else {
            firstPage = false;
        }
        // Fans come from loadPagedDataByType and follows from loadPagedData, both called with
        // userId, the current page and 20 rows; their rows differ only in the fixed lable text.
        ApiClient.loadPagedDataByType(userId, page, 20, new CachedStringCallback() {
            @Override
            public void onResponse(int errCode, JSONObject result, String errMsg, int cachedType) {
                // A nonzero errCode sends nothing to the view for this page.
                if (errCode == 0) {
                    try {
                        JSONArray array = result.getJSONArray("list");
                        Integer totalPage = result.getInteger("totalpage");
                        List<ManagerInfoBean> mList = new ArrayList<>();
                        // A missing list makes array.size() throw, which the catch turns into an
                        // empty list plus showNoMore.
                        if (array.size() > 0) {
                            int len = array.size();
                            for (int i = 0; i < len; i++) {
                                ManagerInfoBean bean = new ManagerInfoBean();
                                JSONObject jo = array.getJSONObject(i);
                                bean.lable = "我的粉丝";
                                bean.address = jo.getString("homeareaname");
                                bean.title = jo.getString("userNick");
                                // title and name both hold the nickname.
                                bean.name = jo.getString("userNick");
                                bean.time = jo.getString("addtime");
                                bean.userAvatar = jo.getString("userAvatar");
                                bean.mobile = jo.getString("tel");
                                bean.userid = jo.getString("userId");
                                mList.add(bean);
                            }
                        }
                        view.showList(mList, firstPage);
                        // For example, page 2 with totalpage 2 shows the rows and then showNoMore;
                        // a missing totalpage throws at this comparison and lands in the catch.
                        if (page >= totalPage)
                            view.showNoMore();
                    } catch (Exception e) {
                        view.showList(new ArrayList<ManagerInfoBean>(), firstPage);
                        view.showNoMore();
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 加载我的关注列表
     *
     * @param userId
     */
    private void loadFocusList(String userId) {
        if (page == 1) {
            firstPage = true;
        } else {
            firstPage = false;
        }
        // Same flow as loadFansList, but with the follow-list request; a nonzero errCode again
        // leaves the view without a callback.
        ApiClient.loadPagedData(userId, page, 20, new CachedStringCallback() {
            @Override
            public void onResponse(int errCode, JSONObject result, String errMsg, int cachedType) {
                if (errCode == 0) {
                    try {
                        JSONArray array = result.getJSONArray("list");
                        Integer totalPage = result.getInteger("totalpage");
                        List<ManagerInfoBean> mList = new ArrayList<>();
                        if (array.size() > 0) {
                            int len = array.size();
                            for (int i = 0; i < len; i++) {
                                ManagerInfoBean bean = new ManagerInfoBean();
                                JSONObject jo = array.getJSONObject(i);
                                bean.lable = "我的关注";
                                bean.address = jo.getString("homeareaname");
                                bean.name = jo.getString("userNick");
                                bean.title = jo.getString("userNick");
                                bean.time = jo.getString("addtime");
                                bean.userAvatar = jo.getString("userAvatar");
                                bean.mobile = jo.getString("tel");
                                bean.userid = jo.getString("userId");
                                mList.add(bean);
                            }
                        }
                        view.showList(mList, firstPage);
                        if (page >= totalPage)
                            view.showNoMore();
                    } catch (Exception e) {
                        view.showList(new ArrayList<ManagerInfoBean>(), firstPage);
                        view.showNoMore();
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 注册用户列表
     *
     * @param areacode
     */
    private void loadRegisterList(String areacode) {
        if (page == 1) {
            firstPage = true;
        } else {
            firstPage = false;
        }
        // Page and page size are sent as strings here.
        ApiClient.loadCategoryList(areacode, String.valueOf(page), String.valueOf("20"), new CachedStringCallback() {
            @Override
            public void onResponse(int errCode, JSONObject result, String errMsg, int cacheType) {
                // A nonzero errCode sends nothing to the view.
                if (errCode == 0) {
                    try {
                        JSONArray array = result.getJSONArray("list");
                        Integer totalPage = result.getInteger("totalpage");
                        List<ManagerInfoBean> mList = new ArrayList<>();
                        if (array.size() > 0) {
                            int len = array.size();
                            for (int i = 0; i < len; i++) {
                                ManagerInfoBean bean = new ManagerInfoBean();
                                JSONObject jo = array.getJSONObject(i);
                                bean.lable = "注册用户";
                                bean.title = jo.getString("name");
                                bean.name = jo.getString("name");
                                bean.userid = jo.getString("id");
                                // The loginid value is shown as the mobile number.
                                bean.mobile = jo.getString("loginid");
                                // The address comes from the response-level areaname, so every
                                // user on one page shows the same address.
                                bean.address = result.getString("areaname");
                                bean.userAvatar = jo.getString("headimg");
                                bean.time = jo.getString("addtime");
                                mList.add(bean);
                            }
                        }
                        view.showList(mList, firstPage);
                        if (page >= totalPage)
                            view.showNoMore();
                    } catch (Exception e) {
                        view.showList(new ArrayList<ManagerInfoBean>(), firstPage);
                        view.showNoMore();
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 加载亲朋好友，小组
     *
     * @param classify
     * @param areaCode
     */
    private void loadFriendCircles(String classify, String areaCode) {
        // Uses lastId instead of page: "0" marks the first request, and only setLastId("0")
        // restarts from the top, because nextPage and setPage do not touch the cursor.
        if (lastId.equals("0")) {
            firstPage = true;
        } else {
            firstPage = false;
        }
        // Sends the classify, the area code, the cursor, the session user id and a count of "20".
        CircleApi.fetchPagedFriends(classify, areaCode, lastId, UserSession.getUserId(), "20", new CachedStringCallback() {
            @Override
            public void onResponse(int errCode, JSONObject result, String errMsg, int cacheType) {
                if (errCode == 0) {
                    try {
                        // The cursor is replaced before the rows are mapped, so if mapping then
                        // throws, the next request still continues from the new cursor.
                        lastId = result.getString("lastid");
                        List<ManagerInfoBean> mList = new ArrayList<>();
                        JSONArray friends = result.getJSONArray("friends");
                        // A null friends array shows an empty page; whether paging stops depends
                        // only on the cursor.
                        if (null != friends) {
                            int length = friends.size();
                            for (int i = 0; i < length; i++) {
                                ManagerInfoBean bean = new ManagerInfoBean();
                                JSONObject jo = friends.getJSONObject(i);
                                JSONArray picAryy = jo.getJSONArray("imgs");
                                if (picAryy != null && picAryy.size() > 0) {
                                    bean.infophoto = picAryy.getString(0);
                                }
                                bean.lable = jo.getString("classify");
                                bean.title = jo.getString("textField");
                                bean.remarknum = jo.getString("commentNum");
                                bean.praisenum = jo.getString("praiseNum");
                                bean.address = jo.getString("address");
                                bean.id = jo.getString("id");
                                bean.name = jo.getString("userNick");
                                bean.userid = jo.getString("userId");
                                bean.time = jo.getString("timestamp");
                                bean.userAvatar = jo.getString("userAvatar");
                                bean.areacode = jo.getString("areacode");
                                bean.themealias = jo.getString("themealias");
                                mList.add(bean);
                            }
                        }
                        view.showList(mList, firstPage);
                        // The end is signalled only by the server's "-1" cursor, not by a short or
                        // empty page.
                        if (lastId.equals("-1")) {
                            view.showNoMore();
                        }
                    } catch (Exception e) {
                        view.showList(new ArrayList<ManagerInfoBean>(), firstPage);
                        view.showNoMore();
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void release() {

    }

    /**
     * Passing "0" makes the next friend or village load start from the top and count as the first
     * page.
     */
    public void setLastId(String lastId) {
        this.lastId = lastId;
    }

    /**
     * Passing 1 makes the next page-numbered load count as the first page; any value is sent
     * unchanged as the page parameter.
     */
    public void setPage(Integer page) {
        this.page = page;
    }

    /**
     * 村里的帖子
     *
     * @param loadType
     * @param sort
     */
    private void loadCunliFriends(String loadType, String sort) {
        // Forwards loadType and sort to loadPartyInfoPage together with the lastId cursor, a count
        // of "20", and two empty strings; the first-page and end rules match loadFriendCircles.
        if (lastId.equals("0")) {
            firstPage = true;
        } else {
            firstPage = false;
        }
        ApiClient.loadPartyInfoPage(loadType, lastId, "20", sort, "", "", new CachedStringCallback() {
            @Override
            public void onResponse(int errCode, JSONObject result, String errMsg, int cacheType) {
                if (errCode == 0) {
                    try {
                        lastId = result.getString("lastid");
                        List<ManagerInfoBean> mList = new ArrayList<>();
                        JSONArray friends = result.getJSONArray("friends");
                        if (null != friends) {
                            int length = friends.size();
                            for (int i = 0; i < length; i++) {
                                ManagerInfoBean bean = new ManagerInfoBean();
                                JSONObject jo = friends.getJSONObject(i);
                                // Images come from a nested content object, so a row without
                                // content throws at the next line.
                                JSONObject contentObj = jo.getJSONObject("content");
                                JSONArray picAryy = contentObj.getJSONArray("imgs");
                                if (picAryy != null && picAryy.size() > 0) {
                                    bean.infophoto = picAryy.getString(0);
                                }
                                bean.lable = jo.getString("classify");
                                bean.title = jo.getString("textField");
                                // Unlike circle rows, these rows also carry a read count, and
                                // their comment and praise counts come from lower-case keys.
                                bean.readnum = jo.getString("readnum");
                                bean.remarknum = jo.getString("remarknum");
                                bean.praisenum = jo.getString("praisenum");
                                bean.address = jo.getString("address");
                                bean.id = jo.getString("id");
                                bean.name = jo.getString("userNick");
                                bean.userid = jo.getString("userId");
                                bean.time = jo.getString("timestamp");
                                bean.userAvatar = jo.getString("userAvatar");
                                bean.areacode = jo.getString("areacode");
                                bean.themealias = jo.getString("themealias");
                                mList.add(bean);
                            }
                        }
                        view.showList(mList, firstPage);
                        if (lastId.equals("-1")) {
                            view.showNoMore();
                        }
                    } catch (Exception e) {
                        // This catch only calls showNoMore, so the view receives no showList for a
                        // page whose mapping failed.
                        view.showNoMore();
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 加一页
     */
    public void nextPage() {
        // Only page advances; the lastId-based loaders ignore it, and nothing here limits it by
        // totalpage.
        page = page + 1;
    }
}
