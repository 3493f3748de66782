/*
 * Presenter behind VillageInfoContract that sends asynchronous requests through ApiClient,
 * InfoApi, RegionApi and ServiceRequests and passes the first or only useful result to the View2
 * given at construction. Most methods make a single request whose callback checks for a zero
 * result code and a non-null view before calling one view method. Several wrap parsing in
 * try/catch and only print what fails. deleteInfo, loadInfoDetail and loadForms chain requests,
 * each taking a value from one response (a column id, a category id, a region id) to make the
 * next. Only the view reference is kept between calls.
 */
package com.lanvatia.commlib.village.presenter;

import com.lanvatia.commlib.village.contract.VillageInfoContract;
import com.lanvatia.commlib.village.model.AssetInfo;
import com.lanvatia.commlib.village.model.LifeList;
import com.lanvatia.commlib.village.model.PartyList;
import com.lanvatia.commlib.zone.model.IndexNews;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.api.InfoApi;
import com.lanvatia.nflib.api.RegionApi;
import com.lanvatia.nflib.api.ServiceRequests;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.CmsCommentList;
import com.lanvatia.nflib.model.CmsDetail;
import com.lanvatia.nflib.model.CmsPraiseList;
import com.lanvatia.nflib.model.ColumnlistBean;
import com.lanvatia.nflib.model.FormsBean;
import com.lanvatia.nflib.model.NfAddress;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.CommonUtils;

import java.util.List;

import org.apache.commons.lang3.ObjectUtils;

public class VillageInfoModel implements VillageInfoContract.Presenter {
    private VillageInfoContract.View2 view;

    public VillageInfoModel(VillageInfoContract.View2 v){
        this.view = v;
    }

    @Override
    public void load() {

    }

    @Override
    public void loadInfo(String orgcode) {
        // Forms are shown only on a zero result; any other result makes no view call.
        ServiceRequests.getForms(orgcode,  new CachedGenericCallback<FormsBean>(){
            @Override
            public void onResult(int result, FormsBean data, String msg, int pos) {
                if (result == 0) {
                    view.showForms(data.list);
                }
            }
        });
    }

    @Override
    public void deleteInfo(String orgcode) {
        // First step of a three-level chain: the column list, then region info for the
        // "cunjianjie" column, then a detail lookup for each listed item, each delivered through
        // its own showDetail call.
        InfoApi.loadColumns(AppConfig.APP_CODE,"cunjianjie",new CachedStringCallback(true){
            @Override
            public void onResponse(int result, com.alibaba.fastjson.JSONObject response, String msg, int pos) {
                if(result == 0){
                    try{
                        // The columns come from the response key "colomns"; if that yields null,
                        // the method stops without telling the view.
                        List<ColumnlistBean> columns = com.alibaba.fastjson.JSONArray.parseArray(response.getString("colomns"),ColumnlistBean.class);
                        if(columns == null)return;

                        for(ColumnlistBean  bean:columns){
                            if("cunjianjie".equals(bean.getAlias())){
                                // Asks for page 1 with page size 1 for this org code and the
                                // matched column's id and alias.
                                InfoApi.loadRegionInfo(false, orgcode,bean.getId(), bean.getAlias(), 1,1, new CachedStringCallback(true) {
                                    @Override
                                    public void onResponse(int result, com.alibaba.fastjson.JSONObject response, String msg, int pos) {
                                        if (result == 0) {
                                            com.alibaba.fastjson.JSONArray objs = response.getJSONArray("list");

                                            // Each listed entry starts its own detail request, and
                                            // the loop does not wait for them, so details can
                                            // reach the view in any order.
                                            for (int i = 0; i < objs.size(); i++) {
                                                final IndexNews news = objs.getJSONObject(i).toJavaObject(IndexNews.class);
                                                // news is final so the inner callback can read its
                                                // id; bean is the column matched above.
                                                ApiClient.loadByAddress("cunjianjie", news.id, bean.getId(),AppConfig.APP_CODE,new CachedStringCallback() {
                                                    @Override
                                                    public void onResponse(int result, com.alibaba.fastjson.JSONObject response, String msg, int pos) {
                                                        if (result == 0) {
                                                            // The detail is parsed from the "info" string, and
                                                            // its id is then replaced with the list entry's id
                                                            // before it is shown.
                                                            CmsDetail detail = com.alibaba.fastjson.JSONObject.parseObject(response.getString("info"), CmsDetail.class);
                                                            if (view != null && detail != null) {
                                                                detail.id = news.id;
                                                                view.showDetail(detail);
                                                            } else {
                                                                view.showDetail(null);
                                                            }
                                                        }
                                                    }
                                                });
                                            }
                                        }else{
                                            // A failed region-info request is reported as
                                            // showDetail(null).
                                            view.showDetail(null);
                                        }
                                    }
                                });
                                // Only the first "cunjianjie" column is used.
                                break;
                            }
                        }

                    }catch (Exception e){
                        // A failure while parsing columns is printed, and the view gets no call.
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void loadInfoDetail(final String code,String orgCode) {
        //请求生活服务
        ApiClient.loadCircleByName("lifeservice_categories", new CachedStringCallback(true) {
            @Override
            public void onResponse(int result, com.alibaba.fastjson.JSONObject response, String msg, int pos) {
                if(result == 0){
                    try {
                        ZiDian dataList = response.toJavaObject(ZiDian.class);
                        for (ZiDian.ResultBean bean : dataList.result) {
                            // Concatenating with "" turns a null code into the text "null", so the
                            // comparison cannot throw on it.
                            if ("jichusheshi".equals(""+bean.code)) {
                                // Page "1" of size "1" under type "bianminfuwuyuan"; the single
                                // result goes to showLife, and an empty list shows nothing.
                                ApiClient.getLifeServices(UserSession.currentPosition.longitude + "", UserSession.currentPosition.latitue + "", "1", "1", "", bean.id + "", orgCode,"bianminfuwuyuan",
                                        new CachedGenericCallback<LifeList>() {
                                            @Override
                                            public void onResult(int result, LifeList data, String msg, int pos) {
                                                if (0 == result) {
                                                    if(view != null && data.list.size() > 0){
                                                        view.showLife(data.list.get(0));
                                                    }
                                                }
                                            }
                                        });
                                break;
                            }
                        }
                    }catch (Exception e){
                        // A dictionary parse failure is printed and the view is not called.
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    @Override
    public void loadLifeList(String code) {
        // Fetches page 1 of size 1 of the party list for code and shows its first entry; the try
        // block turns a null data or list into a printed exception.
        ServiceRequests.getPartyList(code, "1", "1", new CachedGenericCallback<PartyList>() {
            @Override
            public void onResult(int result, PartyList data, String msg, int pos) {
                try{
                    if ( result == 0 &&  data.list.size() > 0 && view != null) {
                        view.showParty(data.list.get(0) );
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void loadPartyList(String code) {
        // The asset list is parsed from the response's "list" string, and only the first asset
        // reaches showAssets.
        ApiClient.getAssets(code, "1", "1", new CachedStringCallback() {
            @Override
            public void onResponse(int result, com.alibaba.fastjson.JSONObject response, String msg, int pos) {
                if(0 == result){
                    try {
                        List<AssetInfo> data = com.alibaba.fastjson.JSONArray.parseArray(response.getString("list"), AssetInfo.class);

                        if (data != null && data.size() > 0 && view != null) {
                            view.showAssets(data.get(0));
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void loadAssets(String code) {
        // Same position-based life-service query as loadInfoDetail, but with no category id and a
        // null type, filtered only by code; the first result goes to showLifeDetail.
        ApiClient.getLifeServices(UserSession.currentPosition.longitude + "", UserSession.currentPosition.latitue + "", "1", "1", "", "", code, null, new CachedGenericCallback<LifeList>() {
            @Override
            public void onResult(int result, LifeList data, String msg, int pos) {
                try {
                    if (0 == result && view != null && data.list.size() > 0) {
                        view.showLifeDetail(data.list.get(0));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void loadComments(String epiCode) {
        // Passes the boolean "collectionFlag" from the response to onDeleted; the field must be
        // present, because unboxing a missing value throws.
        ApiClient.loadByUrl("1", UserSession.getUserId(), epiCode, new CachedStringCallback() {
            @Override
            public void onResponse(int result, com.alibaba.fastjson.JSONObject response, String msg, int pos) {
                if (result == 0) {
                    boolean collectionFlag = response.getBoolean("collectionFlag");
                    if (view != null) {
                        view.onDeleted(collectionFlag);
                    }
                }
            }
        });
    }

    @Override
    public void loadPraises(String code) {
        // A successful addCollection for the current user is reported as onDeleted(true);
        // loadAddress makes the matching call with false after unCollectArticle.
        ApiClient.addCollection("1", UserSession.getUserId(), code, new CachedStringCallback() {
            @Override
            public void onResponse(int result, com.alibaba.fastjson.JSONObject response, String msg, int pos) {
                if (result == 0 && view != null) {
                    view.onDeleted(true);
                }
            }
        });
    }

    @Override
    public void updateInfo(String epidemicId, String title,String cate, String content, String picsJsonString, String videoJsonString) {
        // Sends the title, category, content and the picture and video JSON strings with the app
        // code; a non-null parsed result goes to showComments.
        ApiClient.loadCmsComments(epidemicId, AppConfig.APP_CODE,title, cate, content, picsJsonString, videoJsonString, new CachedGenericCallback<CmsCommentList>() {
            @Override
            public void onResult(int result, CmsCommentList data, String msg, int pos) {
                try {
                if (result == 0 && view != null && data != null) {
                    view.showComments(data);
                }
            }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void saveInfo(String epidemicId, String title, String cate, String content, String picJsonString, String videoJsonString) {
        // Takes the same arguments as updateInfo but goes through loadCmsPraises and ends in
        // showPraises.
        ApiClient.loadCmsPraises(epidemicId,AppConfig.APP_CODE,title, cate, content, picJsonString, videoJsonString, new CachedGenericCallback<CmsPraiseList>() {
            @Override
            public void onResult(int result, CmsPraiseList data, String msg, int pos) {
                try {
                if (result == 0 && view != null && data != null) {
                    view.showPraises(data);
                }
            }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void submitInfo(String orgcode, String epiCode, String phone, String name, String desc) {
        // The response body is typed as ObjectUtils.Null, so only the result code matters; success
        // is reported as onSaved(true).
        InfoApi.submitInfo(orgcode,epiCode,phone,AppConfig.APP_CODE, name,desc, new CachedGenericCallback<ObjectUtils.Null>() {
            @Override
            public void onResult(int result, ObjectUtils.Null data, String msg, int pos) {
                if (result == 0 && view != null) {
                    view.onSaved(true);
                }
            }
        });
    }

    @Override
    public void loadInfoPage(String epidemicId, final int type) {
        // type picks the view callback: 0 reports onSaved(false) and any other value reports
        // onRequestDone; the response content is ignored.
        InfoApi.loadByUser(epidemicId, new CachedStringCallback() {
            @Override
            public void onResponse(int result, com.alibaba.fastjson.JSONObject response, String msg, int pos) {
                if (result == 0 && view != null) {
                    if(type == 0){
                        view.onSaved(false);
                    }else{
                        view.onRequestDone();
                    }
                }
            }
        });
    }

    @Override
    public void loadAddress(String code) {
        // Success after unCollectArticle for the current user is reported as onDeleted(false).
        ApiClient.unCollectArticle("1", UserSession.getUserId(), code, new CachedStringCallback() {
            @Override
            public void onResponse(int result, com.alibaba.fastjson.JSONObject response, String msg, int pos) {
                if (result == 0 && view != null) {
                    view.onDeleted(false);
                }
            }
        });
    }

    @Override
    public void loadForms(final String orgcode) {
        // The first query uses the org code passed through truncateRegionCode with argument 4; the
        // id of the first region in its "result" array drives the second query.
        String areaCode = CommonUtils.truncateRegionCode(orgcode,4);
        RegionApi.queryRegion(areaCode, new CachedStringCallback() {
            @Override
            public void onResponse(int result, com.alibaba.fastjson.JSONObject response, String msg, int pos) {
                if (result == 0) {
                    try {
                        com.alibaba.fastjson.JSONArray array = response.getJSONArray("result");
                        // A missing or empty "result" array throws here, and the catch below only
                        // prints it, so the view gets nothing.
                        com.alibaba.fastjson.JSONObject objs = array.getJSONObject(0);
                        String lastId = objs.getString("id");

                        RegionApi.queryRegion(lastId, new CachedGenericCallback<NfAddress>(true) {
                            @Override
                            public void onResult(int result, NfAddress data, String msg, int pos) {
                                if (result == 0 && view != null) {
                                    // Removes the entry whose orgAreacode equals orgcode before
                                    // showing the list. The break is needed, because going on with
                                    // a for-each after remove would throw
                                    // ConcurrentModificationException.
                                    for(NfAddress.Address address:data.result){
                                        if(address.orgAreacode.equals(orgcode)){
                                            data.result.remove(address);
                                            break;
                                        }
                                    }
                                    view.showAddress(data);
                                }
                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Frees nothing and leaves the view reference set.
     */
    @Override
    public void release() {

    }
}
