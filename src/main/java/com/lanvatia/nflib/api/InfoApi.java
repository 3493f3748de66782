/*
 * Static request builders for information lists, columns, adverts, comments and reports. Each
 * method either assembles a path from AppConfig.htmlBaseUrl() plus its arguments, or takes a fixed
 * endpoint from AppConfig. It then fills a query map or JSON body and hands it, with the caller's
 * callback, to a request helper inherited from ApiClient. No state is kept between calls, so call
 * order does not matter. For posts and reports, the user id is read from UserSession at call time.
 * Results reach the caller only through the callback, since every method returns void.
 */
package com.lanvatia.nflib.api;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.base.ApiClient;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class InfoApi extends ApiClient {

    /** 以当前用户提交信息编号 . */
    public static void postWithUserId(String infoId, final CachedStringCallback stringCallback) {
        // Both fields must be set before buildSignedJson runs, because the signed result is what
        // gets posted; a field added after signing would not be covered.
        JSONObject object = new JSONObject();
        String url = AppConfig.infoActionUrl();
        object.put("id", infoId);
        // The user id comes from UserSession at call time rather than from a parameter, so the
        // request always carries whoever is logged in when it is sent.
        object.put("userid", UserSession.getUserId());
        postJson(url, buildSignedJson(object), stringCallback);
    }

    /** 获取广告列表 . */
    public static void loadAdverts(String webSide, String areaCode, String columnId, String selectedCity, CachedStringCallback stringCallback) {
        // Path segments are passed to buildHtmlPath in this order: base, webSide, areaCode,
        // columnId, selectedCity, then the fixed advertlist tail.
        String url = buildHtmlPath(AppConfig.htmlBaseUrl(), webSide, areaCode, columnId, selectedCity, "advertlist");
        guardedGetRequest(url, true, stringCallback);
    }

    /** 获取栏目列表 . */
    public static void loadColumns(String webSide, String areaCode, CachedStringCallback stringCallback) {
        // This builds the same URL as loadColumnNames; the two differ only in that this one goes
        // through guardedGetRequest with true, while loadColumnNames uses getRequest.
        String url = buildHtmlPath(AppConfig.htmlBaseUrl(), webSide, areaCode, "columnlist");
        guardedGetRequest(url, true, stringCallback);
    }

    /** 获取第一页文章列表 . */
    public static void loadInfoListByRegion(String webSide, String pageSize, String page, String areaCode, String columnId, CachedStringCallback stringCallback) {
        // The page and pageSize arguments appear only in the path (webSide, areaCode, page,
        // pageSize, infolist). The query always asks for page 1 with 20 items and sends columnId
        // as region. For example, page "3" yields a path ending in 3/<pageSize>/infolist while the
        // query still has page=1.
        String url = buildHtmlPath(AppConfig.htmlBaseUrl(), webSide, areaCode, page, pageSize, "infolist");
        Map<String, String> map = new HashMap<>();
        map.put("page", "1");
        map.put("pagesize", "20");
        map.put("region", columnId);
        getWithParams(url, map, stringCallback);
    }

    /** 分页获取文章列表 . */
    public static void loadInfoListPaged(String webSide, String categoryCode, String page, String areaCode, String columnName, String pageSize, String columnId, CachedStringCallback stringCallback) {
        // The path places categoryCode after page. The query is filled by position rather than by
        // name: the value passed as pageSize is sent as page, columnId as pagesize, and columnName
        // as region.
        String url = buildHtmlPath(AppConfig.htmlBaseUrl(), webSide, areaCode, page, categoryCode, "infolist");
        Map<String, String> map = new HashMap<>();
        map.put("page", pageSize);
        map.put("pagesize", columnId);
        map.put("region", columnName);
        getWithParams(url, map, stringCallback);
    }

    /**
     * page and "/infolist" are joined into one string before buildHtmlPath sees them, so they
     * arrive as a single segment after areaCode. The query uses the same positional mapping as
     * loadInfoListPaged, with regionCode as region.
     */
    public static void loadInfoListSized(String webSide, String page, String areaCode, String regionCode, String pageSize, String columnId, CachedStringCallback stringCallback) {
        String url = buildHtmlPath(AppConfig.htmlBaseUrl(), webSide, areaCode, page+"/infolist");
        Map<String, String> map = new HashMap<>();
        map.put("page", pageSize);
        map.put("pagesize", columnId);
        map.put("region", regionCode);
        getWithParams(url, map, stringCallback);
    }

    /**
     * The path order is level, areaCode, citCode, typeCode, infolist. level is also reused as the
     * region query value. The LinkedHashMap keeps page, pagesize and region in insertion order.
     */
    public static void loadInfoListSorted(String pageSize, String columnId, String level, String typeCode, String citCode, String areaCode, CachedStringCallback callback) {
        String url = buildHtmlPath(AppConfig.htmlBaseUrl(), level, areaCode, citCode,typeCode,"infolist");
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("page", pageSize);
        map.put("pagesize", columnId);
        map.put("region", level);
        guardedGetWithParams(url, map, true, callback);
    }

    /** 获取栏目名称 . */
    public static void loadColumnNames(String webSide, String areaCode, CachedStringCallback stringCallback) {
        String url = buildHtmlPath(AppConfig.htmlBaseUrl(), webSide, areaCode, "columnlist");
        getRequest(url, stringCallback);
    }

    /** 按别名获取信息 . */
    public static void loadAliasInfo(String alias, String areaCode, CachedStringCallback stringCallback) {
        // areaCode is passed twice, as the first and the last path segment, and alias sits just
        // before the fixed info/alias segment. The empty LinkedHashMap means every value travels
        // in the path.
        String url = buildHtmlPath(AppConfig.htmlBaseUrl(),
                areaCode, AppConfig.siteCode, "songliuliangguize", alias, "info/alias", areaCode);
        guardedGetWithParams(url, new LinkedHashMap<String, String>(), true, stringCallback);
    }

    /** 村务公开栏目列表 . */
    public static void loadColumnPage(String areaCode, String page, String pageSize, String columnId, StringCallback stringCallback) {
        // The path ends in column/list.html? and the parameters come from the map. columnId is
        // handed to getWithParamsTagged as its last argument, not sent as a parameter, and
        // areaCode is sent twice, as region and as areacode.
        String url = buildHtmlPath(AppConfig.htmlBaseUrl(), AppConfig.siteCode, "cunwugk", "column/list.html?");
        Map<String, String> map = new HashMap<>();
        map.put("page", page);
        map.put("pagesize", pageSize);
        map.put("region", areaCode);
        map.put("areacode", areaCode);
        getWithParamsTagged(url, map, stringCallback, columnId);
    }

    public static void loadGongkaiList(String areaCode, String webSide, String page, String pageSize, String columnId, StringCallback stringCallback) {
        // The site segment is AppConfig.alternateSiteCode when siteCode equals cunlifx, and
        // siteCode otherwise; loadOpenList applies the same rule.
        String url = buildHtmlPath(AppConfig.htmlBaseUrl(), areaCode, (AppConfig.siteCode.equals("cunlifx") ? AppConfig.alternateSiteCode : AppConfig.siteCode), "dangwugongkai", "infolist");
        // A webSide of "-1" leaves it out of the path, and any other value is inserted before
        // infolist. For example, "12" gives …/dangwugongkai/12/infolist. Because "-1".equals(null)
        // is false, a null webSide takes the inserting branch.
        if (!"-1".equals(webSide)) {
            url = buildHtmlPath(AppConfig.htmlBaseUrl(), areaCode, (AppConfig.siteCode.equals("cunlifx") ? AppConfig.alternateSiteCode : AppConfig.siteCode), "dangwugongkai", webSide, "infolist");
        }
        Map<String, String> map = new HashMap<>();
        map.put("page", page);
        map.put("pagesize", pageSize);
        map.put("region", areaCode);
        getWithParamsTagged(url, map, stringCallback, columnId);
    }

    /** 扶贫政策列表 . */
    public static void loadFupinPolicy(String areaCode, String webSide, String page, String pageSize, String columnId, StringCallback stringCallback) {
        // Here fupinzhengce/infolist is passed as one argument, whereas the webSide branch below
        // passes fupinzhengce, webSide and infolist separately.
        String url = buildHtmlPath(AppConfig.htmlBaseUrl(), areaCode, AppConfig.siteCode, "fupinzhengce/infolist");
        if (!"-1".equals(webSide)) {
            url = buildHtmlPath(AppConfig.htmlBaseUrl(), areaCode, AppConfig.siteCode, "fupinzhengce", webSide, "infolist");
        }
        Map<String, String> map = new HashMap<>();
        map.put("page", page);
        map.put("pagesize", pageSize);
        map.put("region", areaCode);
        getWithParamsTagged(url, map, stringCallback, columnId);
    }

    /** 扶贫公示列表 . */
    public static void loadFupinWork(String areaCode, String webSide, String page, String pageSize, String columnId, StringCallback stringCallback) {
        String url = buildHtmlPath(AppConfig.htmlBaseUrl(), areaCode, AppConfig.siteCode, "fupingongshi", "infolist");
        if (!"-1".equals(webSide)) {
            url = buildHtmlPath(AppConfig.htmlBaseUrl(), areaCode, AppConfig.siteCode, "fupingongshi", webSide, "infolist");
        }
        Map<String, String> map = new HashMap<>();
        map.put("page", page);
        map.put("pagesize", pageSize);
        map.put("region", areaCode);
        getWithParamsTagged(url, map, stringCallback, columnId);
    }

    /** 首页文章列表 . */
    public static void loadHomepageList(String areaCode, String webSide, String page, String pageSize, String columnId, StringCallback stringCallback) {
        String url = buildHtmlPath(AppConfig.htmlBaseUrl(), areaCode, AppConfig.siteCode, "homepage", "infolist");
        if (!"-1".equals(webSide)) {
            url = buildHtmlPath(AppConfig.htmlBaseUrl(), areaCode, AppConfig.siteCode, "homepage", webSide, "infolist");
        }
        Map<String, String> map = new HashMap<>();
        map.put("page", page);
        map.put("pagesize", pageSize);
        map.put("region", areaCode);
        getWithParamsTagged(url, map, stringCallback, columnId);
    }

    /** 地区下列表 . */
    public static void loadRegionInfo(boolean withToken, String areaCode, String page, String pageSize, int tabCode, int pos, StringCallback stringCallback) {
        // Arguments are forwarded by position. This method's pageSize string fills the callee's
        // tabCode slot, its int tabCode the pos slot, and its int pos the pageSize slot, with
        // AppConfig.siteCode as the site.
        loadRegionInfoByType(withToken, areaCode, page, pageSize, tabCode, pos, AppConfig.siteCode, stringCallback);
    }

    /** 地区下列表信息 . */
    public static void loadRegionInfoByType(boolean withToken, String areaCode, String page, String tabCode, int pos, int pageSize, String siteCode, StringCallback stringCallback) {
        // The path order is areaCode, siteCode, tabCode, page, infolist. The int pos becomes the
        // page query value and the int pageSize the pagesize value, each turned into text by
        // appending an empty string.
        String url = buildHtmlPath(AppConfig.htmlBaseUrl(), areaCode, siteCode, tabCode, page, "infolist");
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("page", pos + "");
        map.put("pagesize", pageSize + "");
        map.put("region", areaCode);
        guardedGetWithParams(url, map, withToken, stringCallback);
    }

    /** 按栏目获取信息列表 . */
    public static void loadOpenList(String areaCode, String webSide, String columnAlias, String page, String pageSize, String columnId, StringCallback stringCallback) {
        // columnAlias supplies the section segment; otherwise the URL and webSide rules match
        // loadGongkaiList.
        String url = buildHtmlPath(AppConfig.htmlBaseUrl(), areaCode, (AppConfig.siteCode.equals("cunlifx") ? AppConfig.alternateSiteCode : AppConfig.siteCode), columnAlias, "infolist");
        if (!"-1".equals(webSide)) {
            url = buildHtmlPath(AppConfig.htmlBaseUrl(), areaCode, (AppConfig.siteCode.equals("cunlifx") ? AppConfig.alternateSiteCode : AppConfig.siteCode), columnAlias, webSide, "infolist");
        }
        Map<String, String> map = new HashMap<>();
        map.put("page", page);
        map.put("pagesize", pageSize);
        map.put("region", areaCode);
        getWithParamsTagged(url, map, stringCallback, columnId);
    }
    /** 发表评论 . */
    public static void postComment(String content, String infoId, String replyid, String columnId, String position, String userid, StringCallback stringCallback) {
        // Map keys are filled from parameters by position: infoId becomes remarktype, columnId
        // webside, position columnid, and replyid infoid. The userid parameter is used only as
        // replyid, while the userid key always comes from UserSession.
        String url = AppConfig.commentUrl();
        Map<String, String> map = new HashMap<>();
        map.put("content", content);
        map.put("remarktype", infoId);
        map.put("webside", columnId);
        map.put("columnid", position);
        map.put("userid", UserSession.getUserId());
        // TextUtils.isEmpty is true for both null and "", so in either case the replyid key is
        // left out of the body.
        if (!TextUtils.isEmpty(userid)) {
            map.put("replyid", userid);
        }
        map.put("infoid", replyid);
        // A Map body is signed with buildSignedBody, while JSONObject bodies elsewhere go through
        // buildSignedJson.
        postJson(url, buildSignedBody(map), stringCallback);
    }

    /** 栏目下的文章列表（同 CmsApi.loadInfoList） . */
    public static void getInfoList(String areaCode, String column, String channel, String website, String region, CachedStringCallback stringCallback) {
        // This passes all six arguments, in the same order, to CmsApi.loadInfoList and adds
        // nothing of its own.
        CmsApi.loadInfoList(areaCode, column, channel, website, region, stringCallback);
    }

    /** 信息上报：所在组织、信息编号、联系电话、应用编码、姓名与说明 . */
    public static void submitInfo(String orgCode, String infoId, String phone, String appCode, String name, String desc, StringCallback stringCallback) {
        // The six report fields plus the session user id are put under lowercase keys, then signed
        // and posted to AppConfig.infoReportUrl().
        JSONObject object = new JSONObject();
        object.put("orgcode", orgCode);
        object.put("id", infoId);
        object.put("phone", phone);
        object.put("appcode", appCode);
        object.put("name", name);
        object.put("desc", desc);
        object.put("userid", UserSession.getUserId());
        postJson(AppConfig.infoReportUrl(), buildSignedJson(object), stringCallback);
    }

    /** 以当前用户提交信息编号 . */
    public static void loadByUser(String lastid, CachedStringCallback stringCallback) {
        // Despite the load prefix, this posts a signed body to userInfoActionUrl, carrying the
        // session user id and lastid under the key id.
        String url = AppConfig.userInfoActionUrl();
        Map<String, String> map = new HashMap<>();
        map.put("userid", UserSession.getUserId());
        map.put("id", lastid);
        postJson(url, buildSignedBody(map), stringCallback);
    }

}
