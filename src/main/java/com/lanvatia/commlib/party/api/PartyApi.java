/*
 * Issues the party-organisation HTTP calls as static methods. Most methods resolve an endpoint
 * from AppConfig, PartyUrls or buildHtmlPath, fill a query map or JSON object, and hand it with
 * the caller's callback to a sender inherited from ApiClient. Read calls go through getWithParams,
 * getRequest or guardedGetWithParams. Write calls pass their body through buildSignedJson or
 * buildSignedBody and then postJson it. No method returns a result, so outcomes arrive only
 * through the callback; the class keeps no fields, and shared context such as the user id or area
 * is read from UserSession when each call runs.
 */
package com.lanvatia.commlib.party.api;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.party.model.PartyDetailInfo;
import com.lanvatia.commlib.party.model.PartyOrgRelationBean;
import com.lanvatia.commlib.party.model.PartyType;
import com.lanvatia.nflib.api2.PartyUrls;
import com.lanvatia.nflib.base.ApiClient;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.AppException;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.CommonUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PartyApi extends ApiClient{

    /**
     * Same request as listMembersFiltered with partyType set to the empty string; the other
     * arguments are forwarded in the same order.
     */
    public static void listMembers(String status,String alias,String pages,String pageSizes,String name, StringCallback stringCallback){
        listMembersFiltered("",status,alias,pages,pageSizes,name,stringCallback);
    }
    /**
     * The name and partyType keys are added only when isEmptyValue judges them non-empty, while
     * page, pagesize and verifystatus are put unconditionally, so a null argument becomes a null
     * map value. For example, name "team" with a blank partyType yields the keys name, page,
     * pagesize and verifystatus.
     */
    public static void listMembersFiltered(String partyType,String status,String alias,String pages,String pageSizes,String name, StringCallback stringCallback){
        // alias only shapes the member-list path; every filter travels as a query parameter.
        String url = PartyUrls.partyMemberListUrl(alias);
        Map<String, String> map = new HashMap<>();
        if (!CommonUtils.isEmptyValue(name)) {
            map.put("name", name);
        }
        map.put("page",pages);
        map.put("pagesize",pageSizes);
        map.put("verifystatus",status);
        if(!CommonUtils.isEmptyValue(partyType)){
            map.put("partyType", partyType);
        }
        getWithParams(url,map,stringCallback);
    }
    /**
     * Differs from listMembersFiltered only in having no name or partyType filter; verifystatus is
     * always put.
     */
    public static void listMembersByStatus(String alias, String verifystatus, String pages, String pageSizes, StringCallback stringCallback) {
        String url = PartyUrls.partyMemberListUrl(alias);
        Map<String, String> map = new HashMap<>();
        map.put("page", pages);
        map.put("pagesize", pageSizes);
        map.put("verifystatus", verifystatus);
        getWithParams(url, map, stringCallback);
    }

    /**
     * Path segments are partyclasste then "all/list" after the member-class base URL; areacode
     * goes into the query, not the path.
     */
    public static void listAllMembersByArea(String areacode, String partyclasste, String page, String pagesize, CachedStringCallback listener) {
        String url = buildHtmlPath(AppConfig.partyMemberClassUrl(), new String[]{partyclasste, "all/list"});
        Map<String, String> map = new HashMap<>();
        map.put("page", page);
        map.put("pagesize", pagesize);
        map.put("areacode", areacode);
        getWithParams(url, map, listener);
    }
    /**
     * alias selects the branch path ahead of the "list" segment; name is optional as in
     * listMembersFiltered, while areacode is always sent.
     */
    public static void listPartyBranches(String areacode, String alias, String pages, String pageSizes,String name, StringCallback stringCallback){
        String url = buildHtmlPath(AppConfig.partyBranchUrl(), new String[]{alias, "list"});
        Map<String, String> map = new HashMap<>();
        if (!CommonUtils.isEmptyValue(name)) {
            map.put("name", name);
        }
        map.put("page",pages);
        map.put("pagesize",pageSizes);
        map.put("areacode",areacode);
        getWithParams(url,map,stringCallback);
    }
    /**
     * Same endpoint shape as listAllMembersByArea with the class segment fixed to "dangyuan", plus
     * a status query key.
     */
    public static void listDangyuanByStatus(String areacode, String status, String pages, String pageSizes, CachedStringCallback listener) {
        String url = buildHtmlPath(AppConfig.partyMemberClassUrl(), new String[]{"dangyuan","all/list"});
        Map<String, String> map = new HashMap<>();
        map.put("page", pages);
        map.put("pagesize", pageSizes);
        map.put("status", status);
        map.put("areacode", areacode);
        getWithParams(url, map, listener);
    }
    /**
     * 党员审核权限
     */
    public static void auditMember(String status, String alias, String partybranchid, CachedStringCallback listener) {
        // The three arguments go under the keys userid, id and partybranchid, and the object is
        // passed through buildSignedJson before postJson, so the body sent is that method's output
        // rather than the raw object.
        String url = AppConfig.memberAuditPermissionUrl();
        JSONObject requestData1 = new JSONObject();
        requestData1.put("userid", status);
        requestData1.put("id", alias);
        requestData1.put("partybranchid", partybranchid);
        String jsonString = buildSignedJson(requestData1);
        postJson(url, jsonString, listener);
    }
    /**
     * 党员审核审核
     */
    public static void reviewMember(String alias, String id, String userid, String partybranchid, CachedStringCallback listener) {
        // Same signed-JSON post pattern as auditMember, against the verify URL and with a fourth
        // key, verifystatus.
        String url = AppConfig.memberVerifyUrl();
        JSONObject requestData1 = new JSONObject();
        requestData1.put("verifystatus", alias);
        requestData1.put("userid", id);
        requestData1.put("id", userid);
        requestData1.put("partybranchid", partybranchid);
        String jsonString = buildSignedJson(requestData1);
        postJson(url, jsonString, listener);
    }

    /**
     * Both lists are put whole into the object, ids under partyMemberIds and userids under
     * partyUserids; userid is the session user read when the call runs, not a parameter.
     */
    public static void submitAssessment(String time, List<String> ids, List<String> userids,
                                        String ruleid, String ruleValue, StringCallback stringCallback) {
        String url = AppConfig.assessmentSubmitUrl();
        JSONObject requestData = new JSONObject();
        requestData.put("userid", UserSession.getUserId());
        requestData.put("time",time);
        requestData.put("partyUserids",userids);
        requestData.put("partyMemberIds",ids);
        requestData.put("ruleid",ruleid);
        requestData.put("ruleValue",ruleValue);
        String jsonString = buildSignedJson(requestData);
        postJson(url, jsonString, stringCallback);
    }
    /**
     * 党员考评提交
     *
     * @param time
     * @param userids
     * @param ruleid
     * @param ruleValue
     * @param stringCallback
     */
    public static void submitAssessmentUsers(String time, List<String> userids,
                                             String ruleid, String ruleValue, StringCallback stringCallback) {
        // Posts to the same URL as submitAssessment but without the partyMemberIds key, so only
        // the partyUserids list is sent.
        String url = AppConfig.assessmentSubmitUrl();
        JSONObject requestData = new JSONObject();
        requestData.put("userid", UserSession.getUserId());
        requestData.put("time",time);
        requestData.put("partyUserids",userids);
        requestData.put("ruleid",ruleid);
        requestData.put("ruleValue",ruleValue);
        String jsonString = buildSignedJson(requestData);
        postJson(url, jsonString, stringCallback);
    }
    /**
     * 党员积分接口
     * @param partyType
     * @param areaCode
     * @param page
     * @param pagesize
     * @param stringCallback
     */
    public static void listPartyOrgsByArea(String partyType, String areaCode, Integer page, Integer pagesize,
                                            String type, StringCallback stringCallback) {
        // page and pagesize are Integers turned into text by concatenation: page 2 gives "2", and
        // a null page gives the string "null" instead of throwing. partyType is added only when
        // non-empty.
        String url = PartyUrls.integralRuleUrl(areaCode);
        Map map = new HashMap();
        map.put("areacode", type);
        map.put("page", page + "");
        map.put("pagesize", pagesize + "");
        if(!CommonUtils.isEmptyValue(partyType)){
            map.put("partyType", partyType);
        }
        getWithParams(url, map, stringCallback);
    }
    public static void listPartyOrgsByType(String partyType,String areaCode, Integer page, Integer pagesize,
                                           StringCallback stringCallback) {
        // Like listPartyOrgsByArea but against the parent-list URL and with no areacode query key.
        String url = PartyUrls.integralRuleParentListUrl(areaCode);
        Map map = new HashMap();
        map.put("page", page + "");
        map.put("pagesize", pagesize + "");
        if(!CommonUtils.isEmptyValue(partyType)){
            map.put("partyType", partyType);
        }
        getWithParams(url, map, stringCallback);
    }

    public static void loadPartyDetail( String partybranchid, StringCallback stringCallback) {
        // This one-argument overload addresses a branch by id in the path and sends an empty
        // parameter map; the two-argument overload below makes a different request.
        String url = buildHtmlPath(AppConfig.partyDetailUrl(), new String[]{partybranchid});
        getWithParams(url, new HashMap(), stringCallback);
    }

    /**
     * Top-level organisations of an area (partyCode "0" is the top level); same request as
     * loadPartyByCode.
     */
    public static void loadPartyDetail(String alias, String partyCode, StringCallback stringCallback) {
        loadPartyByCode(alias, partyCode, stringCallback);
    }

    /**
     * Forwards its arguments unchanged to loadPartyByCode, as the two-argument loadPartyDetail
     * does.
     */
    public static void getOrganizations(String alias, String partyCode, StringCallback stringCallback) {
        loadPartyByCode(alias, partyCode, stringCallback);
    }

    public static void listMyRequests(String page, String pagesize, String status, StringCallback stringCallback) {
        // Paged list for the signed-in user: userid is read from UserSession each time the method
        // runs.
        String url = AppConfig.myRequestListUrl();
        Map<String, String> map = new HashMap<>();
        map.put("status", status);
        map.put("page", page);
        map.put("pagesize", pagesize);
        map.put("userid", UserSession.getUserId());
        getWithParams(url, map, stringCallback);
    }
    public static void listPartyItems(String id, StringCallback stringCallback) {
        // Path is the item base URL, then id, then "list"; no query parameters are sent.
        String url=buildHtmlPath(AppConfig.partyItemUrl(),new String[]{id,"list"});
        getWithParams(url,new HashMap(),stringCallback);
    }
    public static void updateRuleStatus(String id, String ruleValue, String ruleid, String description, String status, StringCallback stringCallback) {
        // Posts a signed JSON update in which description travels under statusDescription and
        // userid is the current session user.
        String url = AppConfig.ruleStatusUpdateUrl();
        JSONObject requestData = new JSONObject();
        requestData.put("id",id);
        requestData.put("userid", UserSession.getUserId());
        requestData.put("ruleid",ruleid);
        requestData.put("ruleValue",ruleValue);
        requestData.put("statusDescription",description);
        requestData.put("status",status);
        String jsonString = buildSignedJson(requestData);
        postJson(url, jsonString, stringCallback);
    }
    public static void listStatusRecords(String alias, String pages, String pageSizes, String status, StringCallback stringCallback) {
        // alias only shapes the URL; the query combines status and paging with the session user
        // id.
        String url = PartyUrls.integralAuditListUrl(alias);
        Map<String, String> map = new HashMap<>();
        map.put("status", status);
        map.put("page",pages);
        map.put("pagesize",pageSizes);
        map.put("userid", UserSession.getUserId());
        getWithParams(url,map,stringCallback);
    }
    public static void loadPartyInfo(String alias, StringCallback stringCallback) {
        // No query parameters; alias is the only input and goes into the statistics URL.
        getWithParams(PartyUrls.registerStatisticsUrl(alias), new HashMap(), stringCallback);
    }
    /**
     * listPartyItemsPaged, listPartyRecords and listPartyActivities share one shape: a PartyUrls
     * statistics URL built from the single key, plus page and pagesize, differing only in which
     * URL builder is used.
     */
    public static void listPartyItemsPaged(String areacode, String pages, String pageSizes, StringCallback stringCallback) {
        String url = PartyUrls.activeParentStatisticsUrl(areacode);
        Map<String, String> params = new HashMap<>();
        params.put("page",pages);
        params.put("pagesize",pageSizes);
        getWithParams(url,params,stringCallback);
    }
    public static void listPartyRecords(String alias, String pages, String pageSizes, StringCallback stringCallback) {
        // Uses the next-level statistics URL; paging is passed through as strings.
        String url = PartyUrls.nextLevelPartyStatisticsUrl(alias);
        Map<String, String> params = new HashMap<>();
        params.put("page",pages);
        params.put("pagesize",pageSizes);
        getWithParams(url,params,stringCallback);
    }
    public static void listPartyActivities(String alias, String pages, String pageSizes, StringCallback stringCallback) {
        // Uses the next-level certification-scale URL; same paging keys as its siblings.
        String url = PartyUrls.nextLevelCertificationScaleUrl(alias);
        Map<String, String> params = new HashMap<>();
        params.put("page",pages);
        params.put("pagesize",pageSizes);
        getWithParams(url,params,stringCallback);
    }
    public static void loadPartyOverview(String areacode,String typename,CachedStringCallback listener){
        // Uses getRequest rather than getWithParams, so areacode and typename reach the server
        // only as path segments.
        String url = buildHtmlPath(AppConfig.partyOverviewUrl(), new String[]{areacode, typename});
        getRequest(url, listener);
    }
    public static void listPartyBranchesPaged( String name,String alias, Integer pages, Integer pageSize,
                                               StringCallback stringCallback) {
        // Integer paging is stringified as in listPartyOrgsByArea, and the optional filter is put
        // under the partyType key only when non-empty.
        String url = PartyUrls.integralRuleOneListUrl(alias);
        Map map = new HashMap();
        map.put("page", pages + "");
        map.put("pagesize", pageSize + "");
        if(!CommonUtils.isEmptyValue(name)){
            map.put("partyType", name);
        }
        getWithParams(url, map, stringCallback);
    }
    public static void submitTask(String time, String taskId, String attachment, String attacheid, List<String> boostrap, StringCallback stringCallback) {
        // Signed JSON post to the task record URL; the boostrap list goes in whole under attachid,
        // and nothing is read from UserSession, so every field comes from the arguments.
        String url = PartyUrls.taskRecordUrl();
        JSONObject requestData = new JSONObject();
        requestData.put("userid", time);
        requestData.put("taskid", taskId);
        requestData.put("description", attachment);
        requestData.put("title", attacheid);
        requestData.put("attachid", boostrap);
        String jsonString = buildSignedJson(requestData);
        postJson(url, jsonString, stringCallback);
    }
    public static void listTaskRecords(String key, String status,
                                       Integer page, Integer pageSize, StringCallback stringCallback) {
        // key selects the task list URL; status is put even when null, and paging is stringified
        // from Integers, so a null page becomes "null".
        String url = PartyUrls.taskListUrl(key);
        Map map = new HashMap();
        map.put("status", status);
        map.put("page", page + "");
        map.put("pagesize", pageSize + "");
        getWithParams(url, map, stringCallback);
    }
    public static void loadPartyCategory(String organizationId, StringCallback stringCallback) {
        // organizationId only shapes the task-group URL; the parameter map is empty.
        getWithParams(PartyUrls.taskGroupListUrl(organizationId), new HashMap(), stringCallback);
    }

    public static void submitMemberRegistration(String userid, String mobile,
                                                String name, String idNumber, String partyBranchname,
                                                String partyBranchid, CachedStringCallback listener) {
        // Unlike the other posts, this fills a String map and passes it to buildSignedBody instead
        // of building a JSONObject for buildSignedJson.
        String url = AppConfig.memberRegistrationUrl();
        Map<String, String> map = new HashMap<>();
        // region is not a parameter: it is the area id held in UserSession when the call runs.
        String region = UserSession.getAreaId();
        map.put("userid",userid);
        map.put("name",name);
        map.put("mobile",mobile);
        map.put("region",region);
        map.put("idNumber",idNumber);
        map.put("partyBranchid",partyBranchid);
        map.put("partyBranchname",partyBranchname);
        String jsonString = buildSignedBody(map);
        postJson(url, jsonString, listener);
    }
    /**
     * The same attachid list object is put under both attachid and attacheid, so the body carries
     * it under two keys; userid is the session user.
     */
    public static void submitDeclaration(String time, String address, String ruleid, String description, List<String> attachid, StringCallback stringCallback) {
        String url = AppConfig.declarationSubmitUrl();
        JSONObject requestData = new JSONObject();
        requestData.put("userid", UserSession.getUserId());
        requestData.put("time", time);
        requestData.put("address", address);
        requestData.put("ruleid", ruleid);
        requestData.put("description", description);
        requestData.put("attachid", attachid);
        requestData.put("attacheid", attachid);
        String jsonString = buildSignedJson(requestData);
        postJson(url, jsonString, stringCallback);
    }
    public static void listMembersByBranch(String partyid, String alias, String pages, String pageSizes, CachedStringCallback listener) {
        // Path segments are partyid, alias and "list" in that order; only paging goes in the
        // query.
        String url = buildHtmlPath(AppConfig.branchMemberUrl(), new String[]{partyid, alias, "list"});
        Map<String, String> map = new HashMap<>();
        map.put("page", pages);
        map.put("pagesize", pageSizes);
        getWithParams(url, map, listener);
    }
    public static void listOwnMembers(String name, String key, String pageSize, String pages, CachedStringCallback listener) {
        // The path is key then name.
        String url = buildHtmlPath(AppConfig.ownMemberUrl(), new String[]{key, name});
        Map<String, String> map = new HashMap<>();
        map.put("page", pageSize);
        map.put("pagesize", pages);
        // isown is "1" only when key equals the session user id: key "u42" with session user "u42"
        // gives "1", and any other id gives "0". A null key throws NullPointerException because
        // equals is called on it.
        map.put("isown", key.equals(UserSession.getUserId()) ? "1" : "0");
        getWithParams(url, map, listener);
    }
    /**
     * A user's posts under a theme (e.g. "jianyanxiance"); same request as listOwnMembers.
     */
    public static void getUserPostList(String themeAlias, String userId, String page, String pageSize, CachedStringCallback listener) {
        listOwnMembers(themeAlias, userId, page, pageSize, listener);
    }
    public static void loadMemberList(String alias, CachedStringCallback listener) {
        // Fetches by alias in the path only, through getRequest with no parameter map.
        String url = buildHtmlPath(AppConfig.partyMemberBaseUrl(), new String[]{alias});
        getRequest(url, listener);
    }
    /**
     * The checked AppException and IOException are declared here, so every caller must catch or
     * rethrow them; the path segments are type, "partymember", alias and "all/list".
     */
    public static void listPartyMemberList(String type, String alias, String pages, String pageSizes, CachedStringCallback listener) throws AppException, IOException {
        String url = buildHtmlPath(AppConfig.partyMemberBaseUrl(), new String[]{type,"partymember",alias,"all/list"});
        Map<String, String> map = new HashMap<>();
        map.put("page", pages);
        map.put("pagesize", pageSizes);
        getWithParams(url, map, listener);
    }

    public static void loadPartyConfig(String page, String pages, String alias, CachedStringCallback listener) {
        String url = AppConfig.partyConfigUrl();
        // A LinkedHashMap iterates in insertion order (alias, userid, page, pagesize, areacode),
        // unlike the HashMaps used elsewhere. The alias key is fixed to "api_party", and the
        // request goes through guardedGetWithParams with its flag set to true.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("alias", "api_party");
        params.put("userid", UserSession.getUserId());
        params.put("page", page);
        params.put("pagesize", pages);
        params.put("areacode", alias);
        guardedGetWithParams(url, params, true, listener);
    }
    /**
     * The callback is typed to PartyType rather than a string callback; the parameter map is
     * empty.
     */
    public static void loadPartyTypes(String type, CachedGenericCallback<PartyType> stringCallback) {
        String url = PartyUrls.partyTypeListUrl(type);
        getWithParams(url, new HashMap(), stringCallback);
    }

    public static void listPartyMembersByName(String partyid, String page, String pagesize, String alias,
                                              StringCallback stringCallback) {
        // The optional search text is sent as name only when non-empty; page and pagesize are
        // always put.
        String url = buildHtmlPath(AppConfig.partyMemberSearchUrl(),new String[]{partyid,"list"});
        Map<String, String> map = new HashMap<>();
        if (!CommonUtils.isEmptyValue(alias)) {
            map.put("name", alias);
        }
        map.put("page",page);
        map.put("pagesize",pagesize);
        getWithParams(url,map,stringCallback);
    }
    public static void listUserPartyRecords(String pages, CachedStringCallback listener) {
        // Page size is fixed at "20", so only the page varies; the path embeds the session user id
        // ahead of "list".
        String url = buildHtmlPath(AppConfig.userPartyRecordUrl(), new String[]{UserSession.getUserId(), "list"});
        Map<String, String> map = new HashMap<>();
        map.put("page", pages);
        map.put("pagesize", "20");
        getWithParams(url, map, listener);
    }
    /**
     * Plain paged list; no user or area filter is added.
     */
    public static void listPartyRelations(String page, String pagesize,  CachedStringCallback listener) {
        String url = AppConfig.partyRelationListUrl();
        Map<String, String> map = new HashMap<>();
        map.put("page", page);
        map.put("pagesize", pagesize);
        getWithParams(url, map, listener);
    }

    /**
     * Detail by id in the path, with an empty query and a callback typed to PartyOrgRelationBean.
     */
    public static void loadPartyRelation(String id,  CachedGenericCallback<PartyOrgRelationBean> stringCallback) {
        String url = buildHtmlPath(AppConfig.partyRelationDetailUrl(), new String[]{id});
        getWithParams(url, new HashMap(), stringCallback);
    }

    /**
     * Sends targetPartyId, idCard and mobile from the bean. submitPartyTransfer sends
     * sourcePartyId and partyMemberId instead of these three. bean must be non-null, since its
     * fields are read directly.
     */
    public static void submitPartyRelation(PartyOrgRelationBean bean, CachedStringCallback listener) {
        String url = AppConfig.partyRelationSubmitUrl();
        JSONObject requestData = new JSONObject();
        requestData.put("userid", UserSession.getUserId());
        requestData.put("sourcePartyName", bean.sourcePartyName);
        requestData.put("targetPartyName", bean.targetPartyName);
        requestData.put("targetPartyId", bean.targetPartyId);
        requestData.put("name", bean.name);
        requestData.put("idCard", bean.idCard);
        requestData.put("mobile", bean.mobile);
        requestData.put("description", bean.description);
        requestData.put("attachid", bean.attachid);
        String jsonString = buildSignedJson(requestData);
        postJson(url, jsonString, listener);
    }

    /**
     * Transfer request: the bean's targetPartyId, idCard and mobile are not read here, and bean
     * must be non-null.
     */
    public static void submitPartyTransfer(PartyOrgRelationBean bean, CachedStringCallback listener) {
        String url = AppConfig.partyTransferSubmitUrl();
        JSONObject requestData = new JSONObject();
        requestData.put("userid", UserSession.getUserId());
        requestData.put("sourcePartyName", bean.sourcePartyName);
        requestData.put("targetPartyName", bean.targetPartyName);
        requestData.put("sourcePartyId", bean.sourcePartyId);
        requestData.put("partyMemberId", bean.partyMemberId);
        requestData.put("name", bean.name);
        requestData.put("description", bean.description);
        requestData.put("attachid", bean.attachid);
        String jsonString = buildSignedJson(requestData);
        postJson(url, jsonString, listener);
    }
    public static void loadPartyStatus(String partyid, StringCallback stringCallback) {
        // AppConfig builds the status URL from partyid; the query map is empty.
        String url = AppConfig.partyStatusUrl(partyid);
        getWithParams(url, new HashMap(), stringCallback);
    }

    /**
     * A member's detail ("baseinfo") for the modify screen; read counterpart of submitPartyDetail.
     */
    public static void getPartyMemberDetail(String partyMemberId, CachedStringCallback listener) {
        // Path segments are "detail" then partyMemberId, and the session user id is added as a
        // query key.
        String url = buildHtmlPath(AppConfig.partyMemberBaseUrl(), new String[]{"detail", partyMemberId});
        Map<String, String> map = new HashMap<>();
        map.put("userid", UserSession.getUserId());
        getWithParams(url, map, listener);
    }

    /**
     * partyMemberId is included only when non-empty, so an empty one leaves the key out of the
     * body. nationId is sent under the key nation, also only when non-empty. The remaining fields
     * are put whatever their value, and info must be non-null.
     */
    public static void submitPartyDetail(PartyDetailInfo info,  CachedStringCallback listener) {
        String url = AppConfig.partyDetailSubmitUrl();
        JSONObject requestData = new JSONObject();
        if (!CommonUtils.isEmptyValue(info.partyMemberId)) {
            requestData.put("partyMemberId", info.partyMemberId);
        }
        requestData.put("userid", UserSession.getUserId());
        requestData.put("photo", info.photo);
        requestData.put("presentPartyJob", info.presentPartyJob);
        requestData.put("applyPartyDate", info.applyPartyDate);
        requestData.put("becomeDate", info.becomeDate);
        requestData.put("residentArea", info.residentArea);
        requestData.put("mobile", info.mobile);
        requestData.put("sponsor", info.sponsor);
        requestData.put("presentWorkJob", info.presentWorkJob);
        requestData.put("presentWorkUnit", info.presentWorkUnit);
        if(!CommonUtils.isEmptyValue(info.nationId)){
            requestData.put("nation", info.nationId);
        }
        String jsonString = buildSignedJson(requestData);
        postJson(url, jsonString, listener);
    }
    /**
     * Shared target of getOrganizations and the two-argument loadPartyDetail: AppConfig builds the
     * URL from alias and partyCode, and no query parameters are added.
     */
    public static void loadPartyByCode(String alias, String partyCode, StringCallback stringCallback) {
        String url= AppConfig.partyByCodeUrl(alias,partyCode);
        getWithParams(url,new HashMap(),stringCallback);
    }

}
