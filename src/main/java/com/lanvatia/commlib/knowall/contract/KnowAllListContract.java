/*
 * Splits a paged feed of KnowAll items and its category filter into a view side and a presenter
 * side. The presenter loads pages and categories and reports them through the View2 callbacks,
 * calling showLoading before each page request.
 */
package com.lanvatia.commlib.knowall.contract;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.knowall.model.KnowAll;
import com.lanvatia.nflib.base.Loadable;
import com.lanvatia.nflib.base.Marker2;
import com.lanvatia.nflib.model.ZiDian;

import java.util.List;

public interface KnowAllListContract {
    interface View2 extends Marker2 {
        /**
         * totalPage is the server's page count, and it is reported as 0 whenever code is not 0.
         */
        void onKnowAllPageLoaded(List<KnowAll> items, int code, String msg, int totalPage);
        void onKnowAllLoaded(List<KnowAll> items, int code, String msg);
        void onCategoriesLoaded(List<ZiDian.ResultBean> categories);
        void clearList();
        void showLoading();
        void hideLoading();
    }

    interface Presenter extends Loadable {
        void loadKnowAllPage(String key,String label, int mode, int page,String areaCode,boolean refresh);
        void parseKnowAllList(JSONObject jsonObj, List<KnowAll> knowAllList);
        void loadFriendClassify();
    }
}
