/*
 * Presenter behind ExistTypeContract that sends asynchronous requests through ServiceRequests,
 * ApiClient and ZoneApi and passes results to the View2 given at construction. Each public method
 * starts one request, and its callback reaches the view only when the result code is zero. On
 * failure, loadExistTypes and saveExistType do nothing, and updateExistType shows a toast.
 * saveExistType chains two requests: it reads the "lifeservice_categories" dictionary to turn the
 * given code into a category id, then queries life services with that id and reports their total.
 * The only state kept is the view reference.
 */
package com.lanvatia.commlib.village.presenter;

import com.lanvatia.commlib.village.contract.ExistTypeContract;
import com.lanvatia.commlib.zone.api.ZoneApi;
import com.lanvatia.commlib.zone.model.ExistTypeInfos;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.api.ServiceRequests;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.FormsBean;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.ToastUtils;

import java.util.List;

public class ServiceTypeModel implements ExistTypeContract.Presenter {
    /**
     * Set once by the constructor; release leaves it in place.
     */
    private ExistTypeContract.View2 view;

    public ServiceTypeModel(ExistTypeContract.View2 v){
        this.view = v;
    }

    @Override
    public void load() {

    }

    @Override
    public void loadExistTypes(String orgcode) {
        // Forms for the org code go to showTypeList only on a zero result; any other result makes
        // no view call, so the view gets no failure signal.
        ServiceRequests.getForms(orgcode,  new CachedGenericCallback<FormsBean>(){
            @Override
            public void onResult(int result, FormsBean data, String msg, int pos) {
                if (result == 0) {
                    view.showTypeList(data.list);
                }
            }
        });
    }

    @Override
    public void saveExistType(String orgcode, final String code) {
        // The first request loads the category dictionary, whose result entries pair a code with
        // an id.
        ApiClient.loadCircleByName("lifeservice_categories", new CachedStringCallback(true) {
            @Override
            public void onResponse(int result, com.alibaba.fastjson.JSONObject response, String msg, int pos) {
                if(result == 0){
                    try {
                        ZiDian dataList = response.toJavaObject(ZiDian.class);
                        for (ZiDian.ResultBean bean:dataList.result) {
                            // If no entry's code equals the argument, no second request is made
                            // and the view is not told.
                            if (code.equals(bean.code)) {
                                // Asks for page "1" of size "20" around the session's current
                                // longitude and latitude, filtered by the matched category id, the
                                // org code and the fixed type "bianminfuwuyuan"; only the reported
                                // total is used.
                                ApiClient.getLifeServices(UserSession.currentPosition.longitude + "", UserSession.currentPosition.latitue + "", "1", "20", "", bean.id + "", orgcode, "bianminfuwuyuan",
                                        new CachedStringCallback() {
                                            @Override
                                            public void onResponse(int result, com.alibaba.fastjson.JSONObject response, String msg, int pos) {
                                                if (result == 0 && view != null) {
                                                    // An empty response object counts as 0; otherwise
                                                    // the "total" field is passed on, so {"total":7}
                                                    // gives showResult(7, code).
                                                    if(response.isEmpty()){
                                                        view.showResult(0,code);
                                                    }else{
                                                        view.showResult(response.getInteger("total").intValue(),code);
                                                    }
                                                }
                                            }
                                        });
                                // Only the first matching category is queried.
                                break;
                            }
                        }
                    }catch (Exception e){
                        // A parse failure, such as a null result list in the dictionary, is
                        // printed and swallowed, and the view gets no call.
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    @Override
    public void updateExistType(String epiCode, String jsonList, final boolean isDelete) {
        // Asks ZoneApi about the types listed in jsonList for epiCode.
        ZoneApi.getExistTypes(epiCode,jsonList, new CachedGenericCallback<ExistTypeInfos>() {
            @Override
            public void onResult(int result, ExistTypeInfos data, String msg, int pos) {
                if(result == 0){
                    // When the server sends no entries, a fallback list is built from jsonList
                    // itself. For example, ["a","b"] gives two entries, both with exist 0, so the
                    // view still gets one entry per requested type.
                    if(data == null || data.list == null || data.list.size() == 0){
                        // jsonList is expected to parse to a JSON array of strings, because the
                        // unchecked cast feeds the loop below.
                        List<String> types = (List<String>) com.alibaba.fastjson.JSON.parse(jsonList);
                        ExistTypeInfos infos = new ExistTypeInfos();
                        for(String s:types){
                            ExistTypeInfos.ExistTypeInfo info = new ExistTypeInfos.ExistTypeInfo();
                            info.exist = 0;
                            info.type = s;
                            infos.list.add(info);
                        }
                        view.showExistType(infos,isDelete);
                    }else{
                        view.showExistType(data,isDelete);
                    }
                }else{
                    // A failure shows the server message as a toast instead of calling the view.
                    ToastUtils.show(msg);
                }
            }
        });
    }

    @Override
    public void release() {

    }
}
