/*
 * Builds one CommunityRegisterModel for registering a convenience service point. It is seeded from
 * stored preferences, filled in by the nearby-service lookup and sent by submitRegister.
 * loadNearbyService makes two chained requests: it reads dictionary entries, then runs a
 * nearby-industry query with the id of the entry whose code equals CATEGORY_CODE. It copies the
 * first result's region name and coordinates into the model. loadContacts separately remembers one
 * matching member as the contact. Outcomes reach the view through showMember, showState and
 * showEmpty, so the lookup should finish before submitRegister if the address and coordinates are
 * to be sent.
 */
package com.lanvatia.commlib.village.presenter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.village.contract.CommunityMemberContract;
import com.lanvatia.commlib.village.model.CommunityContactsListModel;
import com.lanvatia.commlib.village.model.CommunityMemberModel;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.api.ServiceRequests;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.common.Constants;
import com.lanvatia.nflib.model.CommunityRegisterModel;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.ToastUtils;

import java.util.List;

/**
 * 便民服务点登记
 */

public class CommunityRegisterPresenter implements CommunityMemberContract.Presenter {
    private CommunityMemberContract.View2 view;
    /**
     * Dictionary code that picks which entry's id is used as the category in the nearby-industry
     * query.
     */
    public static final String CATEGORY_CODE = "fenlei_bianminfuwuzhongxin";
    /**
     * Shared by the constructor, loadNearbyService and submitRegister; getRegisterModel exposes
     * the same instance so callers can fill the remaining fields.
     */
    protected CommunityRegisterModel registerModel;
    /**
     * 便民服务点联系人
     */
    private CommunityMemberModel contactMember;

    public CommunityRegisterPresenter(CommunityMemberContract.View2 v) {
        view = v;
        registerModel = new CommunityRegisterModel();
        // Any of the three preference keys that was never stored falls back to the supplied
        // default.
        registerModel.setPartymemberid(AppPrefs.getInstance().getCreativeString("partymemberid", ""));
        registerModel.setPartybranchid(AppPrefs.getInstance().getCreativeString("partyBranchid", ""));
        registerModel.setPartycode(AppPrefs.getInstance().getCreativeString("partyCode", ""));
    }

    /**
     * 获取联系人
     * @param code
     */
    @Override
    public void loadContacts(String code) {
        ServiceRequests.loadCommunityMembers(code, new CachedGenericCallback<CommunityContactsListModel>() {
            @Override
            public void onResult(int ret, CommunityContactsListModel communityContactsListModel, String desc, int cacheTime) {
                // A non-zero ret leaves contactMember unchanged and sends nothing to the view.
                if (ret == 0) {
                    if (communityContactsListModel != null && communityContactsListModel.getList() != null) {
                        for (CommunityMemberModel model : communityContactsListModel.getList()) {
                            // The first member with a matching role wins, and the return stops the
                            // scan, so later matches are ignored.
                            if (model.getRole().equals("")) {
                                contactMember = model;
                                if (view != null) {
                                    view.showMember(model);
                                }
                                return;
                            }
                        }
                        // Reached when no member matched; passing null tells the view there is no
                        // contact.
                        view.showMember(null);
                    } else {
                        view.showMember(null);
                    }
                }
            }
        });
    }


    public CommunityRegisterModel getRegisterModel() {
        return registerModel;
    }

    public CommunityMemberModel getLeaderMember() {
        return contactMember;
    }

    /**
     * 此接口用于查询便民服务点
     * @param address
     */
    @Override
    public void loadNearbyService(final String address) {

        ApiClient.getDictionary("huangye_bianminfuwuzhongxin", new CachedStringCallback(false) {
            @Override
            public void onResponse(int ret, JSONObject resultObj, String desc, int cacheTime) {
                if (ret == 0) {
                    try {
                        // The raw response is converted to ZiDian here; a conversion failure or a
                        // missing result list ends in the catch below.
                        List<ZiDian.ResultBean> items = resultObj.toJavaObject(ZiDian.class).result;
                        for (ZiDian.ResultBean item : items) {
                            if (CATEGORY_CODE.equals(item.code)) {
                                // The matching entry's numeric id is sent as a string, with the
                                // address passed into this method.
                                ApiClient.loadNearbyIndustry("", "", "1", "1", Constants.BM_ENCODE, "" + item.id, address, "", new CachedStringCallback() {
                                    @Override
                                    public void onResponse(int ret, JSONObject resultObj, String desc, int cacheTime) {
                                        if (ret == 0 && resultObj != null) {
                                            JSONArray list = resultObj.getJSONArray("list");
                                            // Only the first result is used; an empty list reports
                                            // showState(false) and leaves the model untouched.
                                            if (list.size() > 0) {
                                                JSONObject jsonObject = list.getJSONObject(0);
                                                String regionname = jsonObject.getString("regionname");
                                                String latitude = jsonObject.getString("latitude");
                                                String longitude = jsonObject.getString("longitude");
                                                registerModel.setAddress(regionname);
                                                registerModel.setLat(latitude);
                                                registerModel.setLon(longitude);
                                                if (view != null) {
                                                    view.showState(true);
                                                }
                                            } else if (view != null) {
                                                view.showState(false);
                                            }
                                        } else if (view != null) {
                                            view.showState(false);
                                        }
                                    }
                                });
                                // The break stops after the first matching entry, so each call
                                // issues at most one nearby query.
                                break;
                            }
                        }
                    } catch (Exception e) {
                        // Exceptions are only printed, so the view receives no showState call in
                        // that case.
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
     * 注册便民服务点
     */
    public void submitRegister() {
        // Sends the model as it stands at call time, including whatever the lookup and the caller
        // have filled in.
        ServiceRequests.submitCommunityRegister(registerModel, new CachedStringCallback() {
            @Override
            public void onResponse(int ret, JSONObject resultObj, String desc, int cacheTime) {
                if (ret == 0) {
                    if (view != null) { //通知界面提交成功了
                        // showEmpty is the success signal; on failure the server's description is
                        // shown as a toast instead.
                        view.showEmpty();
                    }
                } else {
                    ToastUtils.showToast(desc);
                }
            }
        });
    }


    @Override
    public void load() {

    }
}
