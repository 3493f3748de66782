/*
 * Builds and sends the app's HTTP requests for poverty-household records, sign-ins, help measures,
 * income entries, family members, remarks and village or organisation pages. Each static method
 * takes a URL from AppConfig or WebUrls and sometimes extends it with path segments through
 * buildHtmlPath or fills {areacode}, {year} or {orgid} placeholders. A read method then puts query
 * values into a HashMap for getWithParams, and a write method fills a fastjson JSONObject that
 * goes through buildSignedJson to postJson. Every method returns void, so results reach the caller
 * only through the callback it passes in. Many bodies and queries also take the user id, mobile,
 * area id or current position from the shared UserSession, or the city code from AppPrefs, rather
 * than from parameters.
 */
package com.lanvatia.poverty.net;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.base.ApiClient;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.AppException;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.poverty.common.WebUrls;
import com.lanvatia.poverty.model.BenefitBean;
import com.lanvatia.poverty.model.PoorManInfo;
import com.lanvatia.poverty.model.PovertyFamily;
import com.lanvatia.poverty.model.PovertyHelpWay;
import com.lanvatia.poverty.model.PovertyIncomeBean;
import com.lanvatia.poverty.model.PovertyOutPlan;
import com.lanvatia.poverty.model.RecordSignIn;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds only static request builders and no fields. Extending ApiClient is what makes the
 * unqualified helpers getWithParams, getWithParamsTagged, getRequest, postJson, buildHtmlPath and
 * buildSignedJson resolve in the methods below.
 */
public class PovertyApi extends ApiClient {

    /**
     * 查询贫困户列表(按姓名查询)
     */
    public static void fetchPovertyListByName(String path1, String path2, String page, String pagesize, String name, CachedStringCallback callback) {
        // Three segments are appended to the list base in this order: path1, then path2, then the
        // literal "list". The caller's path1 and path2 therefore choose the endpoint, and name
        // only filters it.
        String url = buildHtmlPath(AppConfig.getPovertyListBaseUrl(), new String[]{path1, path2, "list"});
        Map<String, String> params = new HashMap<>();
        params.put("page", page);
        params.put("pagesize", pagesize);
        params.put("name", name);
        // page, pagesize and name are sent exactly as given, with no empty check, so an empty name
        // is still sent as a name key.
        getWithParams(url, params, callback);
    }

    /**
     * 查询贫困户列表(按村查询)
     */
    public static void fetchPovertyListByArea(String page, String pagesize, String areacode, CachedStringCallback callback) {
        // Uses the same endpoint as fetchOutPovertyList. This variant sends no outpoverty key.
        String url = AppConfig.getPovertyListUrl();
        Map<String, String> params = new HashMap<>();
        params.put("areacode", areacode);
        params.put("page", page);
        params.put("pagesize", pagesize);
        getWithParams(url, params, callback);
    }

    /**
     * 获取预退出列表
     */
    public static void fetchOutPovertyList(Integer page, Integer pagesize, String areacode, String outPoverty, CachedStringCallback callback) {
        String url = AppConfig.getPovertyListUrl();
        Map<String, String> params = new HashMap<>();
        params.put("areacode", areacode);
        // Integer-to-text by concatenation: page 3 becomes "3", and a null Integer becomes the
        // four-letter text "null" rather than dropping the key.
        params.put("page", page + "");
        params.put("pagesize", pagesize + "");
        // The outpoverty value is the only query key that sets this method apart from
        // fetchPovertyListByArea.
        params.put("outpoverty", outPoverty);
        getWithParams(url, params, callback);
    }

    /**
     * 按村查询已脱贫人意列表列表
     */
    public static void fetchPovertyByAreaPage(String page, String pagesize, String areacode, CachedStringCallback callback) {
        // Uses a separate endpoint from getPovertyListUrl but the same three query keys, areacode,
        // page and pagesize.
        String url = AppConfig.getPovertyByAreaPageUrl();
        Map<String, String> params = new HashMap<>();
        params.put("areacode", areacode);
        params.put("page", page);
        params.put("pagesize", pagesize);
        getWithParams(url, params, callback);
    }

    /**
     * 查询签到情况
     */
    public static void fetchSignInRecords(String userid, int year, int month, int day, String type, CachedStringCallback callback) {
        // userid goes into the URL builder and is also repeated below as a query value.
        String url = WebUrls.getKqRecordListUrl(userid);
        Map<String, String> params = new HashMap<>();
        params.put("userid", userid);
        // A day of 0 sends no day key. For example, year Y, month 4 and day 0 query only userid,
        // year and month, plus type when it is non-empty.
        if (day != 0)
            params.put("day", day + "");
        params.put("year", year + "");
        params.put("month", month + "");
        // type is optional: an empty value, as judged by CommonUtils.isEmptyValue, leaves the key
        // out of the query entirely.
        if (!CommonUtils.isEmptyValue(type))
            params.put("type", type);
        getWithParams(url, params, callback);
    }

    /**
     * 贫困户提交/更新
     */
    public static void submitPoorMan(PoorManInfo poorManInfo, CachedStringCallback callback) {
        // Copies PoorManInfo fields into the body one by one. Some server keys differ from the
        // field names: avatar comes from avatarKey, povertyReason from povertyReasonPostLists and
        // description_attachid from attachkey. Renaming a model field means updating its key here
        // too.
        String url = AppConfig.getSubmitPoorManUrl();
        JSONObject params = new JSONObject();
        params.put("name", poorManInfo.name);
        params.put("id", poorManInfo.id);
        params.put("idCard", poorManInfo.idCard);
        params.put("avatar", poorManInfo.avatarKey);
        params.put("mobile", poorManInfo.mobile);
        params.put("familys", poorManInfo.familys);
        params.put("hourseArea", poorManInfo.hourseArea);
        params.put("landArea", poorManInfo.landArea);
        params.put("isIncomeSupport", poorManInfo.isIncomeSupport);
        params.put("isRural", poorManInfo.isRural);
        params.put("isPension", poorManInfo.isPension);
        params.put("notes", poorManInfo.notes);
        params.put("isPartyMember", poorManInfo.isPartyMember);
        params.put("region", poorManInfo.region);
        params.put("address", poorManInfo.address);
        params.put("income", poorManInfo.income);
        params.put("incomeSource", poorManInfo.incomeSource);
        params.put("hiddenIncomeSource", poorManInfo.hiddenIncomeSource);
        params.put("hiddenIncomeDescription", poorManInfo.hiddenIncomeDescription);
        params.put("povertyReason", poorManInfo.povertyReasonPostLists);
        params.put("povertyDescription", poorManInfo.povertyDescription);
        // The helper's mobile comes from the session, not from PoorManInfo. JSON bodies in this
        // class spell the key helpMoblie, while the GET queries use helpmobile.
        params.put("helpMoblie", UserSession.getMobile());
        params.put("outPoverty", poorManInfo.outPoverty);
        params.put("property", poorManInfo.property);
        params.put("education", poorManInfo.education);
        params.put("nation", poorManInfo.nation);
        params.put("health", poorManInfo.health);
        params.put("houseType", poorManInfo.houseType);
        params.put("workAbility", poorManInfo.workAbility);
        params.put("migrantWorkers", poorManInfo.migrantWorkers);
        params.put("migrantMonth", poorManInfo.migrantMonth);
        params.put("internalStudent", poorManInfo.internalStudent);
        params.put("relationship", poorManInfo.relationship);
        params.put("description", poorManInfo.description);
        params.put("bookbuildingTime", poorManInfo.bookbuildingTime);
        params.put("groupDesc", poorManInfo.groupDesc);
        params.put("description_attachid", poorManInfo.attachkey);
        params.put("householdsType", poorManInfo.householdsType);
        params.put("powerStatus", poorManInfo.powerStatus);
        params.put("waterStatus", poorManInfo.waterStatus);
        params.put("forestArea", poorManInfo.forestArea);
        params.put("waterArea", poorManInfo.waterArea);

        // Each POST in this class follows the same two steps: it passes the filled JSONObject
        // through buildSignedJson and hands that result to postJson with the caller's callback.
        postJson(url, buildSignedJson(params), callback);
    }

    /**
     * 帮扶措施提交/更新
     */
    public static void submitPoorManHelpWay(PoorManInfo poorManInfo, CachedStringCallback callback) {
        String url = AppConfig.getSubmitPoorManHelpWayUrl();
        PoorManInfo.WayBean way = new PoorManInfo.WayBean();
        // A null or empty way list returns before any request is sent, so the callback is never
        // invoked. A caller waiting on it gets neither success nor error.
        if (poorManInfo.way == null || poorManInfo.way.size() == 0) {
            return;
        }
        // Only the last WayBean is submitted and earlier entries are ignored. For example, a list
        // of three sends the element at index 2.
        way = poorManInfo.way.get(poorManInfo.way.size() - 1);
        JSONObject params = new JSONObject();
        params.put("id", way.id);
        params.put("outPovertyYear", way.outPovertyYear);
        params.put("way", way.way);
        // wayResult is always this fixed literal, never a value read from the WayBean.
        params.put("wayResult", "无");
        params.put("attachid", way.attachkey);
        // The household is identified by the idCard of the outer PoorManInfo. The helper is
        // identified by the session's mobile and user id.
        params.put("povertyIdCard", poorManInfo.idCard);
        params.put("helpMoblie", UserSession.getMobile());
        params.put("userid", UserSession.getUserId());
        postJson(url, buildSignedJson(params), callback);
    }

    /**
     * 忽略近七日脱贫人意查询
     */
    public static void submitPovertyRecordByIdCard(String caedCode, CachedStringCallback callback) {
        String url = AppConfig.getSubmitPovertyRecordUrl();
        JSONObject params = new JSONObject();
        // The caedCode argument is sent as povertyIdCard, together with the session's mobile and
        // user id.
        params.put("povertyIdCard", caedCode);
        params.put("helpMoblie", UserSession.getMobile());
        params.put("userid", UserSession.getUserId());
        postJson(url, buildSignedJson(params), callback);
    }

    /**
     * 按身份证/姓名查询
     */
    public static void fetchPovertyRecordsByParam(String paramtype, String param, int currentPage, int pagesize, CachedStringCallback callback) {
        // paramtype becomes the path segment before "list", so one method serves both kinds of
        // lookup. The search value itself travels in the param query key.
        String url = buildHtmlPath(AppConfig.getPovertyRecordsByParamUrl(), new String[]{paramtype, "list"});
        Map<String, String> params = new HashMap<>();
        // The int page is converted with String.valueOf, so 0 is sent as "0" and is not left out.
        params.put("page", String.valueOf(currentPage));
        params.put("param", param);
        params.put("helpmobile", UserSession.getMobile());
        params.put("pagesize", String.valueOf(pagesize));
        getWithParams(url, params, callback);
    }

    /**
     * 贫困统计
     */
    public static void fetchPovertyStatistics(String mobile, CachedStringCallback callback) {
        // Appends the fixed segment "statistics" to the same mobile base that
        // fetchPovertyByMobileAndCode extends with a mobile number.
        String url = buildHtmlPath(AppConfig.getPovertyMobileUrl(), new String[]{"statistics"});
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        getWithParams(url, params, callback);
    }

    /**
     * 按村的统计类型查看贫困户列表
     */
    public static void fetchPovertyMembersByArea(String page, String pagesize, String areacode, String type, String tag, CachedStringCallback callback) {
        String url = AppConfig.getPovertyMembersUrl();
        Map<String, String> params = new HashMap<>();
        params.put("areacode", areacode);
        params.put("page", page);
        // The session user id is added to every call, along with the caller's paging values.
        params.put("userid", UserSession.getUserId());
        params.put("pagesize", pagesize);
        // The type filter is added only when it is non-empty, so an empty type asks for the
        // unfiltered member list.
        if (!CommonUtils.isEmptyValue(type)) {
            params.put("type", type);
        }
        // Unlike the other GETs here, this one goes through getWithParamsTagged and passes the
        // caller's tag along with the params and callback.
        getWithParamsTagged(url, params, callback,tag);
    }

    /**
     * 获取贫困人意列表
     */
    public static void fetchPovertyMembersByIdCard(String page, String pagesize, String idCard, CachedStringCallback callback) {
        String url = AppConfig.getPovertyMembersUrl();
        Map<String, String> params = new HashMap<>();
        // Uses the same members endpoint as fetchPovertyMembersByArea, but filters by idcard
        // instead of areacode and never sends type.
        params.put("idcard", idCard);
        params.put("page", page);
        params.put("userid", UserSession.getUserId());
        params.put("pagesize", pagesize);
        getWithParams(url, params, callback);
    }

    /**
     * 获取贫困人意基本信息
     */
    public static void fetchPovertyByMobile(String mobile, String page, String pagesize, String type, String[] params1, CachedStringCallback callback) {
        // The path segments come entirely from the caller's params1 array. The other methods on
        // this same info base fix their segments: "simple"/"list" and "record"/id.
        String url = buildHtmlPath(AppConfig.getPovertyInfoBaseUrl(), params1);
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("type", type);
        params.put("page", page);
        params.put("userid", UserSession.getUserId());
        params.put("pagesize", pagesize);
        getWithParams(url, params, callback);
    }

    /**
     * 获取镇下面各个单位的贫困人口列表
     */
    public static void fetchOrgPovertyList(String orgid, String page, String pagesize, String status, CachedStringCallback callback) {
        // The status argument is sent under the key type.
        String url = WebUrls.getOrgRecordsUrl();
        Map<String, String> p = new HashMap<>();
        p.put("orgid", orgid);
        p.put("type", status);
        p.put("page", page);
        p.put("userid", UserSession.getUserId());
        p.put("pagesize", pagesize);
        getWithParams(url, p, callback);
    }

    public static void fetchPovertySimpleList(String mobile, CachedStringCallback callback) {
        // Appends the fixed segments "simple" and "list" to the poverty-info base. The only query
        // value is mobile.
        String url = buildHtmlPath(AppConfig.getPovertyInfoBaseUrl(), new String[]{"simple", "list"});
        Map<String, String> p = new HashMap<>();
        p.put("mobile", mobile);
        getWithParams(url, p, callback);
    }

    /**
     * 查看某个贫困户的所有资助
     */
    public static void fetchHelpRecords(String idCard, CachedStringCallback callback) {
        // The household id card becomes a path segment, and the helper's session mobile is the
        // only query value, sent as helpmobile.
        String url = buildHtmlPath(AppConfig.getHelpRecordsUrl(), new String[]{idCard});
        Map<String, String> p = new HashMap<>();
        p.put("helpmobile", UserSession.getMobile());
        getWithParams(url, p, callback);
    }

    /**
     * 按年份,姓名，分页查询贫困人口
     */
    public static void fetchPovertyListByYearName(String year, String name, String page, String pagesize, CachedGenericCallback callback) {
        // The area comes from AppPrefs under the key "citycode", with
        // UserSession.DEFAULT_CITY_CODE passed as the fallback. The URL therefore depends on
        // stored preferences, not on any parameter.
        String areacode = AppPrefs.getInstance().getCreativeString("citycode", UserSession.DEFAULT_CITY_CODE);
        String url = WebUrls.getVillageListUrl(areacode);
        Map<String, String> params = new HashMap<>();
        // year and name are optional filters, each left out when empty. page and pagesize are
        // always sent.
        if (!CommonUtils.isEmptyValue(year)) {
            params.put("year", year);
        }
        if (!CommonUtils.isEmptyValue(name)) {
            params.put("name", name);
        }
        params.put("page", page);
        params.put("pagesize", pagesize);
        getWithParams(url, params, callback);
    }

    /**
     * 贫困动态添加
     *
     * @param identatid 为空时新增，不为空时更新
     */
    public static void submitPovertyNews(String identatid, String content, List<String> attachid, String idCard,
                                         String mobile, String userid, String address, String infotype, String areacode, CachedStringCallback callback) {
        String url = AppConfig.getSubmitPovertyNewsUrl();
        JSONObject params = new JSONObject();
        params.put("content", content);
        // The attachment id list is put in as a list, so fastjson writes it as a JSON array in the
        // body.
        params.put("attachid", attachid);
        // povertyIdCard is sent only for a non-empty idCard, so the entry can be posted without
        // being tied to a household.
        if (!CommonUtils.isEmptyValue(idCard))
            params.put("povertyIdCard", idCard);
        params.put("helpMoblie", mobile);
        params.put("userid", userid);
        params.put("address", address);
        params.put("infotype", infotype);
        // An id is added only for a non-empty identatid, which the Javadoc ties to updating an
        // existing entry. A null or empty identatid leaves the body without an id.
        if (!CommonUtils.isEmptyValue(identatid))
            params.put("id", identatid);
        params.put("areacode", areacode);
        if (!CommonUtils.isEmptyValue(identatid))
            params.put("id", identatid);
        postJson(url, buildSignedJson(params), callback);
    }

    /**
     * 获取贫困人意基本信息
     */
    public static void fetchPovertyRecord(String id, CachedStringCallback callback) {
        // A plain getRequest with no query map. The path is the info base followed by "record" and
        // the id.
        getRequest(buildHtmlPath(AppConfig.getPovertyInfoBaseUrl(), new String[]{"record", id}), callback);
    }

    /**
     * 读取所有数据字典
     */
    public static void fetchPovertyDicts(String por, String year, String code, CachedStringCallback callback) throws AppException {
        String url = AppConfig.getPovertyDictsUrl();
        Map<String, String> params = new HashMap<>();
        // The por argument is sent as type, and code is sent as region.
        params.put("type", por);
        params.put("year", year);
        params.put("region", code);
        getWithParams(url, params, callback);
    }

    /**
     * 提交单位人员资料
     */
    public static void submitOrgMember(String idCard, String mobile, String name, String unit, String areacode, String orgid, Integer isleader, String departmentname, CachedStringCallback callback) {
        String url = AppConfig.getSubmitOrgMemberUrl();

        JSONObject params = new JSONObject();
        // Arguments map to keys that differ from their names: the idCard argument is sent as
        // mobile, mobile as memberMoblie, unit as orgname and departmentname as region.
        params.put("name", name);
        params.put("mobile", idCard);
        params.put("orgname", unit);
        params.put("memberMoblie", mobile);
        params.put("areacode", areacode);
        params.put("orgid", orgid);
        params.put("region", departmentname);
        // The Integer isleader is put in as-is, so fastjson writes it as a JSON number, or null
        // when it is null.
        params.put("isleader", isleader);
        postJson(url, buildSignedJson(params), callback);
    }

    /**
     * 帮扶人员解除与贫困户的结对
     */
    public static void submitPovertyInfo(String userid, String idCard, CachedStringCallback callback) {
        // The unbind body carries only the household id card and a userid, and that userid comes
        // from the caller rather than the session.
        String url = WebUrls.getUnbindUrl();
        JSONObject params = new JSONObject();
        params.put("povertyIdCard", idCard);
        params.put("userid", userid);
        postJson(url, buildSignedJson(params), callback);
    }

    /**
     * 领导的贫困人口中是否有我具体帮扶的人口
     */
    public static void fetchPovertyByMobileAndCode(String mobile, String idCard, CachedStringCallback callback) {
        String url = AppConfig.getPovertyMobileUrl();
        // The mobile argument becomes the single path segment appended to the mobile base.
        String[] params = new String[]{mobile};
        Map<String, String> p = new HashMap<>();
        // The idCard argument is sent in the query under the key mobile.
        p.put("mobile", idCard);
        getWithParams(buildHtmlPath(url, params), p, callback);
    }

    /**
     * 获取最近脱贫信息
     */
    public static void fetchPovertyMobileInfo(String mobile, CachedStringCallback callback) {
        // A single-key query to the mobile-info endpoint. The mobile is the caller's, not the
        // session's.
        String url = AppConfig.getPovertyMobileInfoUrl();
        Map<String, String> p = new HashMap<>();
        p.put("mobile", mobile);
        getWithParams(url, p, callback);
    }

    /**
     * 获取贫困户一年之内的所有数据
     */
    public static void fetchPovertyByYear(String areacode, String page, String pagesize, String year, CachedStringCallback callBack) {
        String url = AppConfig.getPovertyByYearUrl();
        // The placeholders are filled by plain text replacement. For example, areacode "A1" turns
        // each {areacode} into A1. A template without a placeholder is left unchanged, and a null
        // areacode or year makes String.replace throw NullPointerException before any request is
        // sent.
        url = url.replace("{areacode}", areacode).replace("{year}", year);
        Map<String, String> p = new HashMap<>();
        p.put("page", page);
        p.put("pagesize", pagesize);
        getWithParams(url, p, callBack);
    }


    /**
     * 获取参加评议的单位列表
     */
    public static void fetchOrgPovertyByYear(String areacode, String orgName, String page, String pagesize, String year, String areacodeType, String orgid, CachedStringCallback callBack) {
        String url = AppConfig.getOrgPovertyByYearUrl();
        // Uses the same placeholder filling as fetchPovertyByYear. The orgName, areacodeType and
        // orgid values go into the query, with areacodeType sent under the key areaCodeType.
        url = url.replace("{areacode}", areacode).replace("{year}", year);
        Map<String, String> p = new HashMap<>();
        p.put("page", page);
        p.put("pagesize", pagesize);
        p.put("orgname", orgName);
        p.put("areaCodeType", areacodeType);
        p.put("orgid", orgid);
        getWithParams(url, p, callBack);
    }

    /**
     * 获取领导的贫困人意
     */
    public static void fetchPovertyByOrgAndYear(String areacode, String orgid, String year, String page, String pagesize, CachedStringCallback callBack) {
        String url = AppConfig.getPovertyByOrgAndYearUrl();
        // Fills three placeholders, {areacode}, {orgid} and {year}. Each must be non-null for
        // replace to succeed.
        url = url.replace("{areacode}", areacode).replace("{orgid}", orgid).replace("{year}", year);
        Map<String, String> p = new HashMap<>();
        p.put("page", page);
        p.put("pagesize", pagesize);
        getWithParams(url, p, callBack);
    }

    /**
     * 获取未参评的贫困户
     */
    public static void fetchPovertyByYearAndArea(String areacode, String year, String page, String pagesize, CachedStringCallback callBack) {
        String url = AppConfig.getPovertyByYearAndAreaUrl();
        // Uses the same two-placeholder template filling as fetchPovertyByYear, with only paging
        // in the query.
        url = url.replace("{areacode}", areacode).replace("{year}", year);
        Map<String, String> p = new HashMap<>();
        p.put("page", page);
        p.put("pagesize", pagesize);
        getWithParams(url, p, callBack);
    }

    public static void fetchPovertyDetail(String id, CachedStringCallback callback) {
        // The id is passed to getRecordUrl, and any literal {id} still in the result is then
        // replaced with the same id. The query map is empty.
        String url = WebUrls.getRecordUrl(id).replace("{id}", id);
        Map<String, String> params = new HashMap<>();
        getWithParams(url, params, callback);
    }

    public static void cancelPovertyRecord(String id, CachedStringCallback callback) {
        // Cancelling sends the record id together with the session user id as the acting user.
        String url = AppConfig.getCancelPovertyRecordUrl();
        JSONObject params = new JSONObject();
        params.put("id", id);
        params.put("userid", UserSession.getUserId());
        postJson(url, buildSignedJson(params), callback);
    }

    public static void submitSignIn(RecordSignIn signIn, CachedStringCallback callback) {
        String url = WebUrls.getKqRecordUrl();
        JSONObject params = new JSONObject();
        // userid and region come from the session (user id and area id). Coordinates, address,
        // type and remark are copied from the RecordSignIn.
        params.put("userid", UserSession.getUserId());
        params.put("x", signIn.x);
        params.put("y", signIn.y);
        params.put("address", signIn.address);
        params.put("region", UserSession.getAreaId());
        params.put("type", signIn.type);
        params.put("remark", signIn.remark);
        postJson(url, buildSignedJson(params), callback);
    }

    /**
     * This and the following id-only reads build their whole URL through a WebUrls helper and send
     * an empty query map, so any filtering lives in the path.
     */
    public static void fetchPovertyInfo(String id, StringCallback callback) {
        String url = WebUrls.getPovertyInfoUrl(id);
        Map<String, String> params = new HashMap<>();
        getWithParams(url, params, callback);
    }

    public static void fetchPovertyMember(String id, String type, StringCallback callback) {
        // type is passed into the URL builder, not into the query.
        String url = WebUrls.getPovertyMemberUrl(id, type);
        Map<String, String> params = new HashMap<>();
        getWithParams(url, params, callback);
    }

    /**
     * Same URL scheme as fetchPovertyMember, plus page and pagesize as text. A null Integer is
     * sent as "null".
     */
    public static void fetchPovertyMemberPage(String id, String type, Integer page, Integer pagesize, StringCallback callback) {
        String url = WebUrls.getPovertyMemberPageUrl(id, type);
        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        params.put("pagesize", pagesize + "");
        getWithParams(url, params, callback);
    }

    public static void fetchAreaPovertyList(String name, Integer page, Integer pagesize, StringCallback callback) {
        // Reads the same AppPrefs "citycode" as fetchPovertyListByYearName to build the area URL.
        // name is sent even when empty.
        String url = AppConfig.getAreaPovertyListUrl(AppPrefs.getInstance().getCreativeString("citycode", UserSession.DEFAULT_CITY_CODE));
        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        params.put("pagesize", pagesize + "");
        params.put("name", name);
        getWithParams(url, params, callback);
    }

    public static void fetchPovertyLatest(String id, StringCallback callback) {
        String url = WebUrls.getOrgVillageListUrl(id);
        Map<String, String> params = new HashMap<>();
        // Paging is fixed at the first page of 20 entries. The caller cannot ask for more.
        params.put("page", "1");
        params.put("pagesize", "20");
        getWithParams(url, params, callback);
    }

    public static void fetchPovertySummary(String id, StringCallback callback) {
        // An id-only GET with an empty query, like fetchPovertyInfo.
        String url = WebUrls.getPovertySummaryUrl(id);
        Map<String, String> params = new HashMap<>();
        getWithParams(url, params, callback);
    }

    public static void fetchPovertyOverview(String id, StringCallback callback) {
        String url = WebUrls.getPovertyOverviewUrl(id);
        Map<String, String> params = new HashMap<>();
        getWithParams(url, params, callback);
    }

    public static void fetchCircleRecords(String circleid, String lastid, CachedGenericCallback callback) {
        // Sends circleid and lastid with a fixed pagesize of 10 and no page key. Concatenating
        // with "" turns a null lastid into the text "null".
        String url = WebUrls.getPraiseListUrl(circleid);
        Map<String, String> params = new HashMap<>();
        params.put("circleid", circleid);
        params.put("lastid", "" + lastid);
        params.put("pagesize", "10");
        getWithParams(url, params, callback);
    }

    public static void fetchCircleDynamics(String circleid, String lastid, CachedGenericCallback callback) {
        // Builds the same query as fetchCircleRecords. Only the WebUrls endpoint differs.
        String url = WebUrls.getRemarkListUrl(circleid);
        Map<String, String> params = new HashMap<>();
        params.put("circleid", circleid);
        params.put("lastid", "" + lastid);
        params.put("pagesize", "10");
        getWithParams(url, params, callback);
    }

    public static void fetchPovertyPage(String id, Integer page, Integer pagesize, StringCallback callback) {
        // Sends the caller's page and pagesize to the org cadre list for this id.
        String url = WebUrls.getOrgCadreListUrl(id);
        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        params.put("pagesize", pagesize + "");
        getWithParams(url, params, callback);
    }

    public static void fetchPovertyHelpers(String id, StringCallback callback) {
        // Sends the id only through the URL path.
        String url = WebUrls.getCadreListUrl(id);
        Map<String, String> params = new HashMap<>();
        getWithParams(url, params, callback);
    }

    public static void fetchPovertyIncome(String id, StringCallback callback) {
        // The income summary is read by id alone. Compare fetchPovertyIncomeStatistics, which
        // filters by type and year.
        String url = WebUrls.getPovertyIncomeUrl(id);
        Map<String, String> params = new HashMap<>();
        getWithParams(url, params, callback);
    }

    public static void fetchPovertyStatus(String id, StringCallback callback) {
        String url = WebUrls.getPovertyStatusUrl(id);
        Map<String, String> params = new HashMap<>();
        getWithParams(url, params, callback);
    }

    public static void fetchPovertyEvaluation(String id, StringCallback callback) {
        String url = WebUrls.getPovertyEvaluationUrl(id);
        Map<String, String> params = new HashMap<>();
        getWithParams(url, params, callback);
    }

    public static void fetchPovertyAssets(String id, StringCallback callback) {
        String url = WebUrls.getPovertyAssetsUrl(id);
        Map<String, String> params = new HashMap<>();
        getWithParams(url, params, callback);
    }

    public static void fetchPovertyByType(String id, String type, StringCallback callback) {
        // Both id and type go into the URL path, and the query stays empty.
        String url = WebUrls.getPovertyByTypeUrl(id, type);
        Map<String, String> params = new HashMap<>();
        getWithParams(url, params, callback);
    }

    public static void fetchPovertyListByIds(List<String> ids, Integer page, Integer pagesize, StringCallback callback) {
        String url = WebUrls.getPolicyListUrl();
        // The map is raw-typed here, unlike the typed maps used elsewhere in this class.
        Map params = new HashMap<>();
        // The whole id list is serialized by fastjson into one JSON-array string, for example
        // ["a","b"], and sent as the single query value ids.
        params.put("ids", JSONObject.toJSONString(ids));
        params.put("page", page + "");
        params.put("pagesize", pagesize + "");
        getWithParams(url, params, callback);
    }

    public static void fetchPovertyBenefits(String povertyid, int year, Integer page, Integer pagesize, StringCallback callback) {
        String url = WebUrls.getBenefitListUrl(povertyid);
        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        params.put("pagesize", pagesize + "");
        // type is fixed to "2" for this benefit list.
        params.put("type", "2");
        params.put("year", year + "");
        getWithParams(url, params, callback);
    }

    public static void fetchBenefitDetail(String id, StringCallback callback) {
        // The benefit id travels as a query value to a fixed URL, not in the path.
        String url = WebUrls.getGetBenefitListUrl();
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        getWithParams(url, params, callback);
    }

    public static void fetchPovertyIncomeStatistics(String povertyid, int year, StringCallback callback) {
        String url = WebUrls.getBenefitListByIdUrl(povertyid);
        Map<String, String> params = new HashMap<>();
        // type "1" is the same value that submitIncomeStatistics writes into each entry it posts
        // to the benefit URL.
        params.put("type", "1");
        params.put("year", year + "");
        getWithParams(url, params, callback);
    }

    public static void fetchOutPlanDetail(String id, StringCallback callback) {
        // The plan id is sent as a query value to a fixed detail URL.
        String url = WebUrls.getPlanDetailUrl();
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        getWithParams(url, params, callback);
    }

    public static void submitOutPlan(PovertyOutPlan plan, StringCallback callback) {
        String url = WebUrls.getPlanUrl();
        JSONObject params = new JSONObject();
        // Key names differ from PovertyOutPlan fields: dicids comes from dicidlists and year from
        // outpovertyyear. The id is always included, even when it is null.
        params.put("dicids", plan.dicidlists);
        params.put("description", plan.description);
        params.put("year", plan.outpovertyyear);
        params.put("adduserid", plan.adduserid);
        params.put("outPoverty", plan.outPoverty);
        params.put("helpgoal", plan.helpgoal);
        params.put("id", plan.id);
        postJson(url, buildSignedJson(params), callback);
    }

    public static void fetchPovertyMembersByIdCardPage(String mobile, String pagetype, String year,
                                                       String auditioning, String idcard, final int page,
                                                       final int pagesize,
                                                       final StringCallback callback) {
        String url = WebUrls.getMyRecordListUrl();
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        // pagetype is sent as type and auditioning as month. This shares its URL with
        // fetchPovertyStatisticsByType, which sends the same first four keys without idcard or
        // paging.
        params.put("type", pagetype);
        params.put("year", year);
        params.put("month", auditioning);
        params.put("idcard", idcard);
        params.put("page", page + "");
        params.put("pagesize", pagesize + "");
        getWithParams(url, params, callback);
    }

    /**
     * 按月份年份进行统计
     */

    public static void fetchPovertyStatisticsByType(String mobile, String pagetype, String year,
                                                    String auditioning,
                                                    final StringCallback callback) {
        // Uses the same endpoint as fetchPovertyMembersByIdCardPage, with mobile, type, year and
        // month only.
        String url = WebUrls.getMyRecordListUrl();
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("type", pagetype);
        params.put("year", year);
        params.put("month", auditioning);
        getWithParams(url, params, callback);
    }

    /**
     * 获取单节贫困户资助详情列表
     */
    public static void fetchPovertyByYearCard(String year, final Integer currentpage, final Integer paren,
                                              String idcard,
                                              StringCallback callback) {
        String url = WebUrls.getWayListUrl();
        Map<String, String> params = new HashMap<>();
        // idcard is sent as povertyIdCard, and the paren argument supplies pagesize.
        params.put("povertyIdCard", idcard);
        params.put("year", year);
        params.put("page", currentpage + "");
        params.put("pagesize", paren + "");
        getWithParams(url, params, callback);

    }

    /**
     * 贫困户动态评论
     */
    public static void submitPovertyRemark(String content, String shortvidoeType, String id, String shortVideoMentionid
            , StringCallback callback) {
        String url = WebUrls.getRemarkUrl();
        JSONObject params = new JSONObject();
        params.put("userid", UserSession.getUserId());
        params.put("content", content);
        // shortvidoeType is sent as remarktype and the id as recordid. The session user is always
        // the author.
        params.put("remarktype", shortvidoeType);
        params.put("recordid", id);
        // mentionid is attached only when non-empty, so a plain remark carries no mention key.
        if (!CommonUtils.isEmptyValue(shortVideoMentionid)) {
            params.put("mentionid", shortVideoMentionid);
        }
        postJson(url, buildSignedJson(params), callback);
    }

    /**
     * 贫困户评论删除
     */
    public static void deletePovertyRemark(String commentid, StringCallback callback) {
        String url = WebUrls.getRemarkCancelUrl();
        // deletePovertyRemark, cancelPovertyRemark and cancelPovertyMention each post the same
        // body, session userid plus id, to the same remark-cancel URL.
        JSONObject params = new JSONObject();
        params.put("userid", UserSession.getUserId());
        params.put("id", commentid);
        postJson(url, buildSignedJson(params), callback);
    }

    public static void cancelPovertyRemark(String id, StringCallback callback) {
        String url = WebUrls.getRemarkCancelUrl();
        JSONObject params = new JSONObject();
        params.put("userid", UserSession.getUserId());
        params.put("id", id);
        postJson(url, buildSignedJson(params), callback);
    }

    /**
     * 取消贫困户点赞
     */
    public static void cancelPovertyMention(String id, StringCallback callback) {
        String url = WebUrls.getRemarkCancelUrl();
        JSONObject params = new JSONObject();
        params.put("userid", UserSession.getUserId());
        params.put("id", id);
        postJson(url, buildSignedJson(params), callback);
    }

    /**
     * 添加收入
     */
    public static void submitBenefit(BenefitBean bean, StringCallback callback) {
        String url = WebUrls.getBenefitUrl();
        JSONObject jobj = new JSONObject();
        JSONArray arr = new JSONArray();
        // A single benefit entry is wrapped in a one-element "list" array, giving the same body
        // shape that submitIncomeStatistics posts to the same URL.
        JSONObject temp = new JSONObject();
        temp.put("adduserid", bean.adduserid);
        temp.put("type", bean.type);
        temp.put("content", bean.content);
        temp.put("money", bean.money);
        temp.put("dicid", bean.dicid);
        temp.put("year", bean.year);
        temp.put("povertyid", bean.povertyid);
        // The entry id is included only when non-empty, which keeps a new entry without an id key.
        if (!CommonUtils.isEmptyValue(bean.id)) {
            temp.put("id", bean.id);
        }
        arr.add(temp);
        jobj.put("list", arr);
        postJson(url, buildSignedJson(jobj), callback);
    }

    /**
     * 添加收入
     */
    public static void submitIncomeStatistics(List<PovertyIncomeBean.StatisticslistBean> statisticslist, String year, String povertyid, StringCallback callback) {
        String url = WebUrls.getBenefitUrl();
        JSONObject jobj = new JSONObject();
        JSONArray arr = new JSONArray();
        // Flattens the nested statistics into one array with one entry per child. For example, two
        // items with 2 and 3 children post 5 entries, and an empty input posts an empty list.
        for (PovertyIncomeBean.StatisticslistBean item : statisticslist) {
            // Items whose child is null add nothing and do not throw.
            if (item.child != null) {
                for (PovertyIncomeBean.StatisticslistBean.ChildBean bean : item.child) {
                    JSONObject temp = new JSONObject();
                    temp.put("adduserid", UserSession.getUserId());
                    // Each flattened entry gets type "1", an empty content and the session user as
                    // adduserid. Only money, dicid and an optional id vary per child.
                    temp.put("type", "1");
                    temp.put("content", "");
                    temp.put("money", bean.money);
                    temp.put("dicid", bean.dicid);
                    temp.put("year", year);
                    temp.put("povertyid", povertyid);
                    if (!CommonUtils.isEmptyValue(bean.id)) {
                        temp.put("id", bean.id);
                    }
                    arr.add(temp);
                }
            }

        }
        jobj.put("list", arr);
        postJson(url, buildSignedJson(jobj), callback);
    }

    /**
     * 贫困帮扶措施添加
     */
    public static void submitPovertyHelpWay(PovertyHelpWay povertyhelpway, StringCallback callback) {
        String url = WebUrls.getNewWayUrl();
        JSONObject params = new JSONObject();
        // Every value comes from the PovertyHelpWay bean, including helpMoblie and userid, rather
        // than from UserSession.
        params.put("dicid", povertyhelpway.dicid);
        params.put("year", povertyhelpway.year);
        params.put("wayresult", povertyhelpway.wayresult);
        params.put("povertyIdCard", povertyhelpway.povertyIdCard);
        params.put("helpMoblie", povertyhelpway.helpMoblie);
        params.put("userid", povertyhelpway.userid);
        // The id is sent only when present. The Javadoc names this method an add.
        if (!CommonUtils.isEmptyValue(povertyhelpway.id)) {
            params.put("id", povertyhelpway.id);
        }
        postJson(url, buildSignedJson(params), callback);
    }

    /**
     * 五户联系访问
     */
    public static void submitPovertyVisit(String infotype, String time, String content, List<String> attachIds,
                                          String povertyCard, String areacode, String address,
                                          StringCallback callback) {
        String url = WebUrls.getVillageKqRecordUrl();

        JSONObject params = new JSONObject();
        params.put("infotype", infotype);
        // infotype "4" adds type "7" and infotype "5" adds type "6". Any other infotype sends no
        // type key.
        if ("4".equals(infotype)) {
            params.put("type", "7");
        }
        if ("5".equals(infotype)) {
            params.put("type", "6");
        }
        params.put("helpMoblie", UserSession.getMobile());
        // The visit time text is converted to epoch milliseconds by DateUtils.parseToMillis before
        // it is sent as kqtime.
        params.put("kqtime", DateUtils.parseToMillis(time));
        params.put("povertyIdCard", povertyCard);
        params.put("content", content);
        params.put("attachid", attachIds);
        // With an areacode, the caller's address is used and location falls back to the current
        // position's address.
        if (!CommonUtils.isEmptyValue(areacode)) {
            params.put("areacode", areacode);
            params.put("address", address);
            // UserSession.currentPosition must be non-null here, or the field access throws before
            // any request is made.
            params.put("location", UserSession.currentPosition.address);
        } else {
            // Without an areacode, address and location both take the current position's address.
            params.put("address", UserSession.currentPosition.address);
            params.put("location", UserSession.currentPosition.address);
        }
        // x is filled from the position's latitue field and y from its longitude field.
        params.put("x", UserSession.currentPosition.latitue);
        params.put("y", UserSession.currentPosition.longitude);
        params.put("userid", UserSession.getUserId());
        postJson(url, buildSignedJson(params), callback);
    }

    /**
     * 获取贫困人口家庭成员
     */
    public static void fetchPovertyFamilies(String data, CachedGenericCallback<PovertyFamily> callback) {
        // The data argument is handed to the URL builder, and the query map is empty.
        String url = WebUrls.getFamilyListUrl(data);
        Map<String, String> params = new HashMap<>();
        getWithParams(url, params, callback);
    }

    /**
     * 获取贫困人口家庭成员详情
     */
    public static void fetchPovertyFamilyDetail(String id, StringCallback callback) {
        // Reads one family member's detail by id through the URL path.
        String url = WebUrls.getFamilyUrl(id);
        Map<String, String> params = new HashMap<>();
        getWithParams(url, params, callback);
    }

    /**
     * 提交/更新帮扶人坚苦户数据
     */
    public static void submitPovertyFamily(PovertyFamily.ListBean povertyFamily, CachedStringCallback callback) {
        String url = WebUrls.getFamilysUrl();
        JSONObject params = new JSONObject();
        // The member id is sent only when non-empty. Otherwise the body carries no id.
        if (!CommonUtils.isEmptyValue(povertyFamily.id))
            params.put("id", povertyFamily.id);
        params.put("povertyId", povertyFamily.povertyId);
        params.put("name", povertyFamily.name);
        params.put("idCard", povertyFamily.idCard);
        // familyStatus, health and migrantWorkers are taken from the model's ...Key fields, not
        // from display values, and adduserid is the session user.
        params.put("familyStatus", povertyFamily.familyStatusKey);
        params.put("health", povertyFamily.healthKey);
        params.put("migrantWorkers", povertyFamily.migrantWorkersKey);
        params.put("sex", povertyFamily.sex);
        params.put("age", povertyFamily.age);
        params.put("adduserid", UserSession.getUserId());
        params.put("notes", povertyFamily.notes);
        postJson(url, buildSignedJson(params), callback);
    }

    public static void cancelPovertyFamily(String id, CachedStringCallback callback) {
        // Removing a member posts its id with the session user id.
        String url = WebUrls.getFamilyRemoveUrl();
        JSONObject params = new JSONObject();
        params.put("id", id);
        params.put("userid", UserSession.getUserId());
        postJson(url, buildSignedJson(params), callback);
    }

    /**
     * 查询当前用户是否已赞该条扶贫记录，返回 ispraise 和赞的 id
     */
    public static void fetchPovertyExtra(String id, StringCallback callback) {
        // Whether the record is praised is read from the id-built URL alone.
        String url = WebUrls.getIsPraiseUrl(id);
        Map<String, String> params = new HashMap<>();
        getWithParams(url, params, callback);
    }

    /**
     * 删除帮扶措施
     */
    public static void deleteHelpWay(String id, StringCallback callback) {
        String url = WebUrls.getDeleteWayUrl();
        // Deleting a help measure posts its id with the session user id.
        JSONObject params = new JSONObject();
        params.put("id", id);
        params.put("userid", UserSession.getUserId());
        postJson(url, buildSignedJson(params), callback);
    }

    /**
     * 删除受益情况
     */
    public static void deleteBenefit(String id, StringCallback callback) {
        String url = WebUrls.getDeleteBenefitListUrl();
        // Deleting a benefit entry uses the same body shape as deleteHelpWay but a different URL.
        JSONObject params = new JSONObject();
        params.put("id", id);
        params.put("userid", UserSession.getUserId());
        postJson(url, buildSignedJson(params), callback);
    }

    /**
     * 按手机号查询入驻的贫困村列表(povertyVillageList)
     */
    public static void fetchPovertyByTag(String mobile, StringCallback callback) {
        // The mobile becomes part of the URL, and no query values are sent.
        String url = WebUrls.getMobileVillageUrl(mobile);
        Map<String, String> params = new HashMap<>();
        getWithParams(url, params, callback);
    }

    /**
     * 贫困村主页信息(village)
     */
    public static void fetchPovertyByCityAndCode(String areaCode, String villageId, StringCallback callback) {
        // Both the area code and the village id go into the URL path.
        String url = WebUrls.getVillageIndexUrl(areaCode, villageId);
        Map<String, String> params = new HashMap<>();
        getWithParams(url, params, callback);
    }

    /**
     * 帮扶单位主页信息(organization)
     */
    public static void fetchPovertyItem(String orgId, StringCallback callback) {
        // The org id is passed to getOrgIndexUrl, and the query map is empty.
        String url = WebUrls.getOrgIndexUrl(orgId);
        Map<String, String> params = new HashMap<>();
        getWithParams(url, params, callback);
    }

    /**
     * 贫困户特征字典(dicList)
     */
    public static void fetchPovertyByAreaCode(String code, String povertyId, StringCallback callback) {
        // The area code and household id both go into the URL path.
        String url = WebUrls.getFeaturesUrl(code, povertyId);
        Map<String, String> params = new HashMap<>();
        getWithParams(url, params, callback);
    }

    /**
     * 按地区统计的贫困村列表
     */
    public static void fetchPovertyVillageList(String areaCode, StringCallback callback) {
        // The area code goes into the path of the village list URL.
        String url = WebUrls.getVillageNewListUrlFor(areaCode);
        Map<String, String> params = new HashMap<>();
        getWithParams(url, params, callback);
    }

    /**
     * 地区扶贫统计(贫困村、贫困户、单位、干部数)
     */
    public static void fetchPovertyAreaStatistic(String areaCode, StringCallback callback) {
        // The area code goes into the path of the statistics URL, and the query map is empty.
        String url = WebUrls.getVillageNewIndexUrl(areaCode);
        Map<String, String> params = new HashMap<>();
        getWithParams(url, params, callback);
    }

}
