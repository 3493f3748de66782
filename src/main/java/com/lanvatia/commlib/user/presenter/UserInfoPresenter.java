/*
 * Fetches the signed-in user's roles, party-member status, partner status and top news, and stores
 * much of it in UserSession and AppPrefs before notifying the view. loadMechanisms stores the raw
 * role JSON and writes per-role preference keys. loadPartyMember writes member fields only when
 * the verification state is 1. loadPartner records the first partner and tells the view whether
 * that partner is the current user. On a non-zero response code loadMechanisms, loadPartyMember
 * and loadTopNews make no view call, while loadPartner always calls showPartner.
 */
package com.lanvatia.commlib.user.presenter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.common.model.Parterner;
import com.lanvatia.commlib.common.model.eventbean.MechanismEvent;
import com.lanvatia.commlib.news.manager.NewsRequest;
import com.lanvatia.commlib.news.model.TopNews;
import com.lanvatia.commlib.party.api.PartyApi;
import com.lanvatia.commlib.user.contract.HomeContract;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.app.BaseApplication;
import com.lanvatia.nflib.common.OrganizationRoles;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.PrefKeys;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.MechanismBean;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.EventBusUtils;

import java.util.List;

public class UserInfoPresenter implements HomeContract.Presenter {
    /**
     * Null-checked only in loadMechanisms. The loadPartner and loadTopNews callbacks call it
     * directly.
     */
    private HomeContract.View2 view;

    public UserInfoPresenter(HomeContract.View2 view) {
        this.view = view;
    }

    /**
     * 加载账号信息
     *
     * @param areacode
     */
    @Override
    public void loadMechanisms(String areacode) {
        // No mobile number is sent, only the area code.
        ApiClient.loadUserByMobile(null, areacode, new CachedStringCallback(true) {
            @Override
            public void onResponse(int responseCode, JSONObject response, String err, int resultCode) {
                if (responseCode == 0) {
                    // "user" is read as a raw JSON string and stored in UserSession before it is
                    // parsed, so the raw value is saved even when no view is attached.
                    String userorg = response.getString("user");

                    UserSession.setMechanisms(userorg);
                    // With no view attached, nothing below runs: the role list is not parsed, no
                    // preferences are written and no event is posted.
                    if (view != null) {
                        List<MechanismBean> list = JSONArray.parseArray(userorg, MechanismBean.class);
                        // Cleared before the loop, so any manager area left after this call comes
                        // only from the roles in this response.
                        UserSession.clearManagerArea();
                        String areaCode = UserSession.getAreaId();
                        String type = "";
                        if (list != null) {
                            for (MechanismBean bean : list) {
                                // A role whose group code is null throws here. When several roles
                                // match, the last one's area, name and level win.
                                if (bean.getGroupcode().equals(OrganizationRoles.organizationRoleTypes[5])) {
                                    type = CommonUtils.matchLevel(bean.getAreacode(), areaCode);
                                    AppPrefs.getInstance().setCreativeString("manager_area_code", bean.getAreacode());
                                    // A level type of "2" stores the city name; any other level
                                    // stores the area name.
                                    String name = type.equals("2") ? bean.cityname : bean.getAreaname();
                                    AppPrefs.getInstance().setCreativeString("manager_area_name", name);
                                    AppPrefs.getInstance().setCreativeString("manager_area_type", type);
                                } else if (bean.getGroupcode().equals(OrganizationRoles.organizationRoleTypes[4])) {
                                    // This role sets the mark only when its area matches the
                                    // user's own area. Otherwise no key is written for it.
                                    if (bean.getAreacode().equals(areaCode)) {
                                        AppPrefs.getInstance().setCreativeBoolean("convenient_mark", true);
                                        AppPrefs.getInstance().setCreativeString("cundangzuzhi_areacode", bean.getAreacode());
                                    }
                                } else if ("dangzuzhiAdmin".equals(bean.getGroupcode())) {
                                    // 党组织管理员: the party organisation this manager runs
                                    AppPrefs.getInstance().setCreativeString(PrefKeys.MANAGER_PARTY_CODE, bean.getParty_orgcode());
                                    // All five party-manager keys come from the same role entry,
                                    // so they always describe one organisation.
                                    AppPrefs.getInstance().setCreativeString(PrefKeys.MANAGER_PARTY_NAME, bean.getParty_orgname());
                                    AppPrefs.getInstance().setCreativeString(PrefKeys.MANAGER_PARTY_ID, bean.getOrgid());
                                    AppPrefs.getInstance().setCreativeString(PrefKeys.MANAGER_PARTY_AREA_CODE, bean.getAreacode());
                                    AppPrefs.getInstance().setCreativeString(PrefKeys.MANAGER_PARTY_AREA_NAME, bean.getAreaname());
                                }
                            }
                        }
                        // The event is posted only after every preference write, so listeners read
                        // updated values. The view then gets the parsed list, which may be null.
                        EventBusUtils.post(new MechanismEvent());
                        view.showMechanisms(list);
                    }
                }
            }
        });
    }

    @Override
    public void loadPartyMember() {
        PartyApi.loadMemberList(UserSession.getUserId(), new CachedStringCallback() {
            @Override
            public void onResponse(int responseCode, JSONObject response, String err, int resultCode) {
                if (responseCode == 0) {
                    try {
                        // A non-numeric verification status throws NumberFormatException. The
                        // catch below then leaves every key, including this one, unwritten.
                        int rzState = Integer.parseInt(BaseApplication.getVerifyStatus(response.getJSONObject("partyMember")));
                        AppPrefs.getInstance().setCreativeInt("dangyuanrenzhen", rzState);        //党员认证标记
                        if (rzState == 1) {
                            JSONObject object = response.getJSONObject("partyMember");
                            // A missing parent object throws once the parent fields are read. By
                            // then the member's own fields are already stored, and the parent keys
                            // keep their earlier values.
                            JSONObject parentPartyMember = response.getJSONObject("parentPartyMember");

                            if (!CommonUtils.isEmpty(object.getString("areacode"))) {
                                AppPrefs.getInstance().setCreativeString("partyAreacode", object.getString("areacode"));      //党员areacode
                            } else {
                                AppPrefs.getInstance().setCreativeString("partyAreacode", "");      //党员areacode
                            }
                            if (!CommonUtils.isEmpty(object.getString("partyType"))) {
                                AppPrefs.getInstance().setCreativeString("partyType", object.getString("partyType")); //党员类型
                            } else {
                                AppPrefs.getInstance().setCreativeString("partyType", "");
                            }

                            // verifyname is written only when non-empty, so an empty name keeps
                            // the value stored earlier.
                            if (!CommonUtils.isEmpty(object.getString("name"))) {
                                AppPrefs.getInstance().setCreativeString("verifyname", object.getString("name"));//党员姓名
                            }

                            if (!CommonUtils.isEmpty(object.getString("partyBranchname"))) {
                                AppPrefs.getInstance().setCreativeString("partyBranchname", object.getString("partyBranchname"));//支部名称
                            } else {
                                AppPrefs.getInstance().setCreativeString("partyBranchname", "");//支部名称
                            }
                            if (!CommonUtils.isEmpty(object.getString("partyBranchid"))) {
                                AppPrefs.getInstance().setCreativeString("partyBranchid", object.getString("partyBranchid")); //支部id
                            } else {
                                AppPrefs.getInstance().setCreativeString("partyBranchid", "");
                            }

                            // The condition reads the parent's name, but the value written is the
                            // member's own name.
                            if (!CommonUtils.isEmpty(parentPartyMember.getString("name"))) {
                                AppPrefs.getInstance().setCreativeString("verifyname", object.getString("name"));//党员姓名
                            }

                            if (!CommonUtils.isEmpty(parentPartyMember.getString("partyBranchid"))) {
                                AppPrefs.getInstance().setCreativeString("parentPartyBranchid", parentPartyMember.getString("partyBranchid")); //上级支部id
                            }else{
                                AppPrefs.getInstance().setCreativeString("parentPartyBranchid", "");//上级支部id
                            }

                            if (!CommonUtils.isEmpty(parentPartyMember.getString("partyBranchname"))) {
                                AppPrefs.getInstance().setCreativeString("parentPartyBranchname", parentPartyMember.getString("partyBranchname"));//上级支部名称
                            } else {
                                AppPrefs.getInstance().setCreativeString("parentPartyBranchname", "");
                            }
                            // The empty-first order of these last two checks still stores "" for a
                            // missing id or code, just as the earlier fields do.
                            if (CommonUtils.isEmpty(object.getString("partyMemberId"))) {
                                AppPrefs.getInstance().setCreativeString("partymemberid", "");  //党员id
                            } else {
                                AppPrefs.getInstance().setCreativeString("partymemberid", object.getString("partyMemberId"));  //党员id
                            }
                            if (CommonUtils.isEmpty(object.getString("partyCode"))) {
                                AppPrefs.getInstance().setCreativeString("partyCode", "");
                            } else {
                                AppPrefs.getInstance().setCreativeString("partyCode", object.getString("partyCode"));  //partyCode
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 获取合作社用户信息
     *
     * @param userId
     */
    @Override
    public void loadPartner(String userId) {
        // Only the first partner in the response is used, and it is stored even when it belongs to
        // another user.
        ApiClient.loadByStringId(userId, new CachedGenericCallback<Parterner>() {
            @Override
            public void onResult(int responseCode, Parterner result, String err, int resultCode) {
                if (responseCode == 0) {
                    if (result != null && null != result.partners && result.partners.size() > 0) {
                        AppPrefs.getInstance().setCreativeString("parteruserid", result.partners.get(0).userid);
                        AppPrefs.getInstance().setCreativeString("parter_areacode", result.partners.get(0).areacode);
                        AppPrefs.getInstance().setCreativeString("parter_areaname", result.partners.get(0).areaname);
                        // The view receives the partner's user id only when it equals the session
                        // user. Otherwise it receives "", meaning not a partner.
                        if (UserSession.getUserId().equals(result.partners.get(0).userid)) {
                            view.showPartner(result.partners.get(0).userid);
                        } else {
                            view.showPartner(""); //非合作社
                        }

                    } else {
                        // Only parteruserid is reset here. parter_areacode and parter_areaname
                        // keep any earlier values.
                        AppPrefs.getInstance().setCreativeString("parteruserid", "");
                        view.showPartner("");   //非合作社
                    }
                } else {
                    // A failed request is treated the same as having no partner.
                    AppPrefs.getInstance().setCreativeString("parteruserid", "");
                    view.showPartner(""); //非合作社
                }
            }
        });

    }

    @Override
    public void loadTopNews() {
        NewsRequest.getNewsByArea(UserSession.getUserId(), new CachedGenericCallback<TopNews>() {
            @Override
            public void onResult(int responseCode, TopNews result, String err, int resultCode) {
                // The result is passed through unchanged. A failure makes no view call.
                if (responseCode == 0) {
                    view.showTopNews(result);
                }
            }
        });
    }

    /**
     * Intentionally a no-op: this presenter loads data only through its specific methods.
     */
    @Override
    public void loadData(String key, String keys) {

    }
}
