/*
 * Fetches pages of KnowAll posts for a region and category and turns each JSON entry into a
 * KnowAll for the view. loadKnowAllPage shows loading, sends the request, and in its callback
 * hands the parsed list to the paged or append callback depending on mode. loadFriendClassify
 * fetches the category dictionary with an all entry in front, whose name 全部 is the label
 * loadKnowAllPage turns into an empty string.
 */
package com.lanvatia.commlib.knowall.presenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.knowall.contract.KnowAllListContract;
import com.lanvatia.commlib.knowall.model.KnowAll;
import com.lanvatia.nflib.api.ServiceRequests;
import com.lanvatia.nflib.data.AppException;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class KnowAllListPresenter implements KnowAllListContract.Presenter {
    private KnowAllListContract.View2 view;
    /**
     * mode chooses the view callback: MODE_PAGED also reports the server's page count, MODE_APPEND
     * does not, and any other value gets no callback at all.
     */
    public static final int MODE_PAGED = 1;
    public static final int MODE_APPEND = 2;

    public KnowAllListPresenter(KnowAllListContract.View2 view) {
        this.view = view;
    }

    @Override
    public void load() {

    }

    @Override
    public void release() {

    }

    @Override
    public void loadKnowAllPage(String label, String key, int mode, int page, String areaCode, boolean firstLoaded) {
        // The first argument is the category label; the 全部 (all) name becomes an empty string, so
        // the request sends an empty label instead of that literal name.
        if (("全部").equals(label)) {
            label = "";
        }
        view.showLoading();
        try {
            // page is sent as text, so page 3 goes out as "3"; the fixed "cunli" and empty string
            // fill positional slots that this call never varies.
            ServiceRequests.loadPartyBranchList(key, page + "", areaCode, "cunli", "", label, new CachedStringCallback() {
                @Override
                public void onResponse(int code, JSONObject jo, String msg, int total) {
                    List<KnowAll> resultItems = new ArrayList<>();
                    switch (mode) {
                        case MODE_PAGED:
                            // pageTotal stays 0 on a failed request, so the view gets an empty
                            // list, the error code and message, and zero pages.
                            int pageTotal = 0;
                            if (code == 0) {
                                pageTotal = jo.getInteger("totalpage");
                                parseKnowAllList(jo, resultItems);
                            }
                            view.onKnowAllPageLoaded(resultItems, code, msg, pageTotal);
                            break;
                        case MODE_APPEND:
                            if (code == 0) {
                                parseKnowAllList(jo, resultItems);
                            }
                            view.onKnowAllLoaded(resultItems, code, msg);
                            break;
                    }
                }
            });
        } catch (AppException e) {
        }
    }

    /**
     * Returns an empty string only when the key is absent; a key that is present is read with
     * getString as is.
     */
    private String st(JSONObject js, String k) {
        String r = "";
        if (js.containsKey(k)) {
            r = js.getString(k);
        }
        return r;
    }

    // One ideographic space per label character plus one, to leave room for the label before the text
    private String indent(String lable) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < lable.length(); i++) {
            sb.append("　");
        }
        sb.append("　");
        return sb.toString();
    }

    @Override
    public void parseKnowAllList(JSONObject jsonObj, List<KnowAll> knowAllList) {
        // Expects a friends array; each element becomes one KnowAll appended to knowAllList in
        // server order, and the caller's list is added to, never cleared.
        JSONArray jsonArr = jsonObj.getJSONArray("friends");
        int arrsize = jsonArr.size();
        for (int i = 0; i < arrsize; i++) {
            KnowAll fd = new KnowAll();
            JSONObject jo = jsonArr.getJSONObject(i);
            String lable = st(jo, "classify");
            fd.address = st(jo, "address");
            fd.areaname = st(jo, "areaname");
            fd.textField = st(jo, "textField");
            // With a label, the content is prefixed by indent, so a two-character label gives
            // three ideographic spaces before textField; an empty label leaves textField as is.
            fd.kAllContent = CommonUtils.isEmptyValue(lable) ? fd.textField : indent(lable) + fd.textField;
            fd.userAvatar = st(jo, "userAvatar");
            fd.id = st(jo, "id");
            fd.userNick = st(jo, "userNick");
            fd.classify = lable;
            fd.userId = st(jo, "userId");
            fd.tel = st(jo, "tel");
            fd.readnum = "浏览" + st(jo, "readnum");
            // timestamp arrives in seconds and is scaled to milliseconds before formatting, so 60
            // becomes 60000.
            fd.timestamp = DateUtils.formatTime(jo.getLong("timestamp") * 1000);
            fd.ispartner = st(jo, "ispartner");
            fd.partnerRegionName = st(jo, "partnerRegionName");

            if (jo.containsKey("commentList") && jo.getJSONArray("commentList") != null) {
                fd.kCommentCount = jo.getJSONArray("commentList").size();
            } else {
                fd.kCommentCount = 0;
            }
            // The praise map goes from a liker's userId to the praise record id; a repeated userId
            // keeps the last id, and checked is true when the current user is among the keys.
            fd.kPraiseMap.clear();
            JSONArray praiseL;
            if (jo.containsKey("praiseList") && jo.getJSONArray("praiseList") != null) {
                praiseL = jo.getJSONArray("praiseList");
            } else {
                praiseL = new JSONArray();
            }
            for (int p = 0; p < praiseL.size(); p++) {
                fd.kPraiseMap.put(praiseL.getJSONObject(p).getString("userId"), praiseL.getJSONObject(p).getString("id"));
            }
            fd.checked = fd.kPraiseMap.containsKey(UserSession.getUserId());
            // imgs is stored inside content as a JSON string and parsed a second time; fd.imgs is
            // only assigned when that array has entries.
            JSONArray imgs = JSON.parseArray(jo.getJSONObject("content").getString("imgs"));
            if (imgs != null && !imgs.isEmpty()) {
                fd.imgs = new ArrayList<String>();
                for (int j = 0; j < imgs.size(); j++) {
                    String imgUrl = imgs.getString(j);
                    fd.imgs.add(imgUrl);
                }
            }
            knowAllList.add(fd);
        }
    }

    @Override
    public void loadFriendClassify() {
        ApiClient.loadCircleByName("crm_friend_classify", new CachedGenericCallback<ZiDian>(true) {
            @Override
            public void onResult(int code, ZiDian zd, String msg, int status) {
                List<ZiDian.ResultBean> categories = new ArrayList<>();
                // On success a selected 全部 entry with an empty code is inserted at index 0 of the
                // server's own list; on failure or a null result the view gets an empty list.
                if (code == 0 && zd != null && zd.result != null) {
                    ZiDian.ResultBean resultBean = new ZiDian.ResultBean();
                    resultBean.name = "全部";
                    resultBean.code = "";
                    resultBean.isSelect = true;
                    zd.result.add(0, resultBean);
                    categories = zd.result;
                }
                view.onCategoriesLoaded(categories);
            }
        });
    }
}
