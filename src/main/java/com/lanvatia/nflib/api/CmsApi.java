/*
 * Builds and sends the app's content requests: paged lists, single entries, statistics, and
 * publishing, removing and commenting on entries. Most list methods pass an ordered array of path
 * segments, with ApiUrls.cmsUrl() as the base, to buildHtmlUrl. They then add page, pagesize and
 * region or areacode as query parameters and send the request through one of the inherited get,
 * getWithRetry, getWithRetryDefault, getWithTag or getDefault. Write methods fill a map or
 * JSONObject, sign it with signParams or signJsonObject, and post it as JSON. Every method is
 * static and void, so results arrive only through the callback.
 */
package com.lanvatia.nflib.api;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.api2.ApiRequest;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.CmsRequestBean;
import com.lanvatia.nflib.utils.CommonUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * APP-接口
 */

public class CmsApi extends ApiRequest {
    /**
     * 删除信息
     */
    public static void removeInfo(String infoId, CachedStringCallback callback) {
        // Both fields are set before signJsonObject runs, so the signed object holds the entry id
        // and the user id read from UserSession at call time.
        JSONObject jsonObject = new JSONObject();
        String url = ApiUrls.circleRemoveUrl();
        jsonObject.put("id", infoId);
        jsonObject.put("userid", UserSession.getUserId());
        postJson(url, signJsonObject(jsonObject), (StringCallback) callback);
    }

    public static void loadAdverts(String areaCode, String pageSize, String projectCode, String column, CachedStringCallback callback) {
        // Segments are used in this order and end with the literal "advertlist". Here pageSize and
        // projectCode are path segments, not query parameters, and no page number is sent.
        String url = buildHtmlUrl(ApiUrls.cmsUrl(), new String[]{
                areaCode, pageSize, projectCode, column, "advertlist"
        });

        getWithRetryDefault(url, true, callback);
    }

    /**
     * 读取二级栏目
     *
     * @param areaCode
     * @param topColumnId
     * @param callback
     */
    public static void loadColumns(String areaCode, String topColumnId, CachedStringCallback callback) {
        // Only two caller values go into the path, followed by the literal "columnlist". The
        // request has no query parameters.
        String url = buildHtmlUrl(ApiUrls.cmsUrl(), new String[]{
                areaCode, topColumnId, "columnlist"
        });
        getWithRetryDefault(url, true, callback);
    }

    /**
     * 旧：获取文章列表（第1页，每页20条）
     *
     * @param areaCode    区域代码
     * @param column      栏目
     * @param channel     渠道
     * @param projectCode 项目代码
     * @param region      区域
     */
    public static void loadInfoList(String areaCode, String column, String channel, String projectCode, String region, CachedStringCallback callback) {
        // The path order differs from the parameter order: projectCode comes before channel, and
        // column comes last. Page is fixed at "1" and pagesize at "20", so this call can only
        // fetch the first twenty entries.
        String url = buildHtmlUrl(ApiUrls.cmsUrl(), new String[]{
                areaCode, projectCode, channel, column,
                "infolist"
        });
        Map<String, String> params = new HashMap<>();
        params.put("page", "1");
        params.put("pagesize", "20");
        params.put("region", region);
        get(url, params, callback);
    }

    /**
     * @param areaCode
     * @param columeName    栏目的别名，为空时不加入路径
     * @param topColume
     * @param currentColume 当前的栏目
     * @param region
     * @param page
     * @param pageSize
     * @param callback
     */
    public static void loadInfoListPaged(String areaCode, String columeName, String topColume, String currentColume, String region, String page, String pageSize, CachedStringCallback callback) {
        String url;
        // TextUtils.isEmpty treats null and "" alike, and either one drops the alias segment. For
        // example, ("110", "", "news", "local") yields the segments 110, local, news, infolist,
        // while the alias "x" yields 110, local, news, x, infolist. currentColume is placed before
        // topColume.
        if (TextUtils.isEmpty(columeName))
            url = buildHtmlUrl(ApiUrls.cmsUrl(), new String[]{
                    areaCode, currentColume, topColume,
                    "infolist"
            });
        else
            url = buildHtmlUrl(ApiUrls.cmsUrl(), new String[]{
                    areaCode, currentColume, topColume, columeName,
                    "infolist"
            });
        Map<String, String> params = new HashMap<>();
        params.put("page", page);
        params.put("pagesize", pageSize);
        params.put("region", region);
        get(url, params, callback);
    }

    public static void loadChannelInfos(String areaCode, String channel, String column, String page, String pageSize, CachedStringCallback callback) {
        // The path starts from column, not areaCode, and uses the literals "channel" and
        // "infolist". areaCode travels only as the areacode query parameter, and no region is
        // sent.
        String url = buildHtmlUrl(ApiUrls.cmsUrl(), new String[]{
                column, channel, "channel", "infolist"
        });
        Map<String, String> params = new HashMap<>();
        params.put("page", page);
        params.put("pagesize", pageSize);
        params.put("areacode", areaCode);
        get(url, params, callback);
    }

    /**
     * @param areaCode
     * @param channel
     * @param column
     * @param streetAreaCode 街道区划
     * @param page
     * @param pageSize
     * @param callback
     */
    public static void loadSubChannelInfos(String areaCode, String channel, String column, String streetAreaCode, String page, String pageSize, CachedStringCallback callback) {
        // channel and "/infolist" are concatenated into a single segment. The region parameter
        // carries streetAreaCode rather than areaCode.
        String url = buildHtmlUrl(ApiUrls.cmsUrl(), new String[]{
                areaCode, column, channel + "/infolist"
        });
        Map<String, String> params = new HashMap<>();
        params.put("page", page);
        params.put("pagesize", pageSize);
        params.put("region", streetAreaCode);
        get(url, params, callback);
    }

    public static void loadAreaInfos(String page, String pageSize, String projectCode, String columnName, String channatlName, String areaCode, CachedStringCallback callback) {
        // Segment order is projectCode, areaCode, channel name, column name. The region parameter
        // is filled from projectCode, and the LinkedHashMap keeps page, pagesize and region in
        // insertion order.
        String url = buildHtmlUrl(ApiUrls.cmsUrl(), new String[]{
                projectCode, areaCode, channatlName, columnName, "infolist"
        });
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("page", page);
        params.put("pagesize", pageSize);
        params.put("region", projectCode);
        // true is passed in the same position where loadInfoPageSized passes its shouldRetry flag.
        getWithRetry(url, params, true, callback);

    }

    /**
     * @param areaCode       更新地点 areacode
     * @param areaColumnName
     * @param callback
     */
    public static void loadColumnList(String areaCode, String areaColumnName, CachedStringCallback callback) {
        String url = buildHtmlUrl(ApiUrls.cmsUrl(), new String[]{
                areaCode, areaColumnName, "columnlist"
        });
        // No page or region parameters are added. getDefault takes neither a retry flag nor a tag.
        getDefault(url, (StringCallback) callback);
    }

    public static void loadInfoAlias(String alias, String infoId, CachedStringCallback callback) {
        // infoId appears as both the first and the last segment. Between them sit the project
        // code, a fixed literal, the alias and "info/alias". The empty LinkedHashMap means no
        // query parameters are sent.
        String url = buildHtmlUrl(ApiUrls.cmsUrl(), new String[]{
                infoId, AppConfig.PROJECT_CODE, "songliuliangguize",
                alias, "info/alias",
                infoId
        });
        getWithRetry(url, new LinkedHashMap<String, String>(), true, callback);
    }

    /**
     * 获取村务栏目列表
     *
     * @param areaCode 地区区划
     * @param page     页码
     * @param pageSize 页大小
     * @param tag      便于接口取消
     */
    public static void loadVillageInfos(String areaCode, String page, String pageSize, String tag, StringCallback callback) {
        // The path ends with the literal segment "column/list.html?" instead of "infolist".
        String url = buildHtmlUrl(ApiUrls.cmsUrl(), new String[]{
                AppConfig.PROJECT_CODE, "cunwugk", "column/list.html?"
        });

        Map<String, String> params = new HashMap<>();
        params.put("page", page);
        params.put("pagesize", pageSize);
        params.put("region", areaCode);
        // areaCode is sent twice, once under region and once under areacode.
        params.put("areacode", areaCode);
        // The tag is handed to getWithTag so the caller can cancel this request by the same tag.
        getWithTag(url, params, callback, tag);
    }

    public static void loadInfosFor(String areaCode, String channel, String column, String id, StringCallback callback) {

        // The whole URL, id included, comes from ApiUrls.cmsInfoUrl. The params map stays empty.
        String url = ApiUrls.cmsInfoUrl(areaCode, channel, column, id);
        Map<String, String> params = new HashMap<>();
        get(url, params, callback);
    }

    /**
     * 获取党务公开列表
     *
     * @param areaCode
     * @param groupId  栏目id，"-1" 表示不加入路径
     * @param page
     * @param pageSize
     * @param tag      便于接口取消
     * @param callback
     */
    public static void loadPartyAffairsInfos(String areaCode, String groupId, String page, String pageSize, String tag, StringCallback callback) {
        String url;
        // The literal "-1" means no group, and the group segment is then left out. Because the
        // comparison is written "-1".equals(groupId), a null groupId takes the first branch. When
        // PROJECT_CODE is "cunlifx", the second segment becomes PROJECT_CODE_ALT; any other code
        // is used as is.
        if (!"-1".equals(groupId)) {
            url = buildHtmlUrl(ApiUrls.cmsUrl(), new String[]{
                    areaCode,
                    AppConfig.PROJECT_CODE.equals("cunlifx") ? AppConfig.PROJECT_CODE_ALT : AppConfig.PROJECT_CODE,
                    "dangwugongkai", groupId, "infolist"
            });
        } else {
            url = buildHtmlUrl(ApiUrls.cmsUrl(), new String[]{
                    areaCode,
                    AppConfig.PROJECT_CODE.equals("cunlifx") ? AppConfig.PROJECT_CODE_ALT : AppConfig.PROJECT_CODE,
                    "dangwugongkai", "infolist"
            });
        }
        Map<String, String> params = new HashMap<>();
        params.put("page", page);
        params.put("pagesize", pageSize);
        params.put("region", areaCode);
        getWithTag(url, params, callback, tag);
    }

    /**
     * 获取政策
     *
     * @param areaCode
     * @param tag      栏目id
     * @param page
     * @param pageSize
     * @param tag1     便于接口取消
     * @param callback
     */
    public static void loadPolicyInfos(String areaCode, String tag, String page, String pageSize, String tag1, StringCallback callback) {
        String url;
        // Follows the same "-1" rule as the party list, but the no-column form joins
        // "fupinzhengce/infolist" into one segment. Cancellation uses tag1, while tag is the
        // column id.
        if (!"-1".equals(tag)) {
            url = buildHtmlUrl(ApiUrls.cmsUrl(), new String[]{
                    areaCode, AppConfig.PROJECT_CODE, "fupinzhengce",
                    tag, "infolist"
            });
        } else {
            url = buildHtmlUrl(ApiUrls.cmsUrl(), new String[]{
                    areaCode, AppConfig.PROJECT_CODE,
                    "fupinzhengce/infolist"
            });
        }
        Map<String, String> params = new HashMap<>();
        params.put("page", page);
        params.put("pagesize", pageSize);
        params.put("region", areaCode);
        getWithTag(url, params, callback, tag1);
    }


    /**
     * 获取扶贫公示列表
     *
     * @param areaCode
     * @param tag      栏目id
     * @param page
     * @param pageSize
     * @param tag1     便于接口取消
     * @param callback
     */
    public static void loadGovInfos(String areaCode, String tag, String page, String pageSize, String tag1, StringCallback callback) {
        String url;
        // Follows the same "-1" rule with the literal "fupingongshi". PROJECT_CODE is used without
        // the "cunlifx" substitution.
        if (!"-1".equals(tag)) {
            url = buildHtmlUrl(ApiUrls.cmsUrl(), new String[]{
                    areaCode, AppConfig.PROJECT_CODE, "fupingongshi",
                    tag, "infolist"
            });
        } else {
            url = buildHtmlUrl(ApiUrls.cmsUrl(), new String[]{
                    areaCode, AppConfig.PROJECT_CODE, "fupingongshi",
                    "infolist"
            });
        }
        Map<String, String> params = new HashMap<>();
        params.put("page", page);
        params.put("pagesize", pageSize);
        params.put("region", areaCode);
        getWithTag(url, params, callback, tag1);
    }


    /**
     * 获取首页信息列表
     *
     * @param areaCode
     * @param tag      栏目id
     * @param page
     * @param pageSize
     * @param tag1     便于接口取消
     * @param callback
     */
    public static void loadHomepageInfos(String areaCode, String tag, String page, String pageSize, String tag1, StringCallback callback) {
        String url;
        // Follows the same "-1" rule with the literal "homepage". As with the policy list, tag1 is
        // the cancel tag.
        if (!"-1".equals(tag)) {
            url = buildHtmlUrl(ApiUrls.cmsUrl(), new String[]{
                    areaCode, AppConfig.PROJECT_CODE, "homepage",
                    tag, "infolist"
            });
        } else {
            url = buildHtmlUrl(ApiUrls.cmsUrl(), new String[]{
                    areaCode, AppConfig.PROJECT_CODE,
                    "homepage", "infolist"
            });
        }

        Map<String, String> params = new HashMap<>();
        params.put("page", page);
        params.put("pagesize", pageSize);
        params.put("region", areaCode);
        getWithTag(url, params, callback, tag1);
    }

    /**
     * @param shouldRetry 是否需要重试
     * @param areaCode
     * @param column
     * @param channel
     * @param page
     * @param pageSize
     * @param callback
     */
    public static void loadInfoPageSized(boolean shouldRetry, String areaCode, String column, String channel, int page, int pageSize, StringCallback callback) {
        // Segment order is areaCode, project code, channel, column, "infolist".
        String url = buildHtmlUrl(ApiUrls.cmsUrl(), new String[]{
                areaCode, AppConfig.PROJECT_CODE, channel, column,
                "infolist"
        });
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // The int arguments become strings through concatenation with "", so page 2 and pageSize
        // 20 are sent as "2" and "20".
        params.put("page", "" + page);
        params.put("pagesize", "" + pageSize);
        params.put("region", areaCode);
        // shouldRetry is the only place a caller chooses the retry flag; the other methods that
        // retry always pass true.
        getWithRetry(url, params, shouldRetry, callback);
    }

    /**
     * 根据栏目的类型获取列表
     *
     * @param areaCode
     * @param groupId
     * @param communityId
     * @param pageIndex
     * @param pageSize
     * @param type
     * @param callback
     */
    public static void loadInfosByType(String areaCode, String groupId, String communityId, String pageIndex, String pageSize, String type, StringCallback callback) {
        String url;
        // Matches the party-affairs rule, with communityId taking the place of the fixed column
        // literal. type serves only as the tag given to getWithTag.
        if (!"-1".equals(groupId)) {
            url = buildHtmlUrl(ApiUrls.cmsUrl(), new String[]{
                    areaCode,
                    AppConfig.PROJECT_CODE.equals("cunlifx") ? AppConfig.PROJECT_CODE_ALT : AppConfig.PROJECT_CODE,
                    communityId, groupId, "infolist"
            });
        } else {
            url = buildHtmlUrl(ApiUrls.cmsUrl(), new String[]{
                    areaCode,
                    AppConfig.PROJECT_CODE.equals("cunlifx") ? AppConfig.PROJECT_CODE_ALT : AppConfig.PROJECT_CODE,
                    communityId, "infolist"
            });
        }
        Map<String, String> params = new HashMap<>();
        params.put("page", pageIndex);
        params.put("pagesize", pageSize);
        params.put("region", areaCode);
        getWithTag(url, params, callback, type);
    }

    public static void postComment(String content, String type, String infoId, String web, String module, String replyId, StringCallback callback) {
        // Every field is put even when null, and the user id comes from UserSession. signParams
        // signs the map before it is posted as JSON.
        String url = ApiUrls.circleRemarkUrl();
        Map<String, String> params = new HashMap<>();
        params.put("content", content);
        params.put("remarktype", type);
        params.put("webside", web);
        params.put("columnid", module);
        params.put("userid", UserSession.getUserId());
        params.put("replyid", replyId);
        params.put("infoid", infoId);
        postJson(url, signParams(params), callback);
    }

    public static void loadInfoForUser(String id, CachedStringCallback callback) {
        // Posts the session user id and the given id, signed by signParams, to the URL from
        // ApiUrls.circleRemarkCancelUrl().
        String url = ApiUrls.circleRemarkCancelUrl();
        Map<String, String> params = new HashMap<>();
        params.put("userid", UserSession.getUserId());
        params.put("id", id);
        postJson(url, signParams(params), (StringCallback) callback);
    }

    public static void loadInfoById(String alias, StringCallback callback) {
        // The URL comes entirely from cmsAliasUrl(alias) and carries no extra parameters.
        String url = ApiUrls.cmsAliasUrl(alias);
        getDefault(url, callback);
    }

    /**
     * 获取文章数统计
     *
     * @param type
     * @param areacode
     */
    public static void loadAreaStats(String type, String areacode, StringCallback callback) {
        String url = ApiUrls.statisticsUrl();
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // The {areacode} and {type} placeholders are replaced by plain text substitution. For
        // example, a template ending "{type}/{areacode}" with type "news" and areacode "110" ends
        // "news/110". A null argument makes String.replace throw.
        url = url.replace("{areacode}", areacode);
        url = url.replace("{type}", type);
        getWithRetry(url, params, true, callback);
    }

    public static void loadCountWays(String type, String areacode, String requestParams, String ways, StringCallback callback) {
        // Three placeholders are filled the same way. countways is the only query parameter.
        String url = ApiUrls.statisticsParamsUrl();
        url = url.replace("{areacode}", areacode);
        url = url.replace("{requestparams}", requestParams);
        url = url.replace("{type}", type);
        Map<String, String> params = new HashMap<>();
        params.put("countways", ways);
        get(url, params, callback);
    }

    /**
     * 发布新闻
     *
     * @param cmsRequestBean
     * @param callback
     */
    public static void saveInfo(CmsRequestBean cmsRequestBean, StringCallback callback) {
        String url = ApiUrls.circlePublishUrl();
        JSONObject jsonObject = new JSONObject();

        // id, author and templateId are put only when CommonUtils.isEmptyValue does not treat them
        // as empty. The other fields are always put, even when null.
        if (!CommonUtils.isEmptyValue(cmsRequestBean.getId())) {
            jsonObject.put("id", cmsRequestBean.getId());
        }
        jsonObject.put("title", cmsRequestBean.getTitle());
        jsonObject.put("content", cmsRequestBean.getContent());
        jsonObject.put("attacheid", cmsRequestBean.getAttacheid());
        jsonObject.put("coverimg", cmsRequestBean.getCoverimg());
        jsonObject.put("infotype", cmsRequestBean.getInfotype());
        jsonObject.put("areacode", cmsRequestBean.getAreacode());
        jsonObject.put("channelalias", cmsRequestBean.getChannelalias());
        jsonObject.put("columnalias", cmsRequestBean.getColumnalias());
        // The user id is taken from the bean, not from UserSession as in the other write methods.
        jsonObject.put("userid", cmsRequestBean.getUserid());
        jsonObject.put("cmsType", cmsRequestBean.getCmsType());
        // state is added only when cmsType is exactly the string "2". For any other type, no state
        // key is sent.
        if ("2".equals(cmsRequestBean.getCmsType()))
            jsonObject.put("state", "2");
        if (!CommonUtils.isEmptyValue(cmsRequestBean.getAuthor())) {
            jsonObject.put("author", cmsRequestBean.getAuthor());
        }
        if (!CommonUtils.isEmptyValue(cmsRequestBean.getTemplateId())) {
            jsonObject.put("templateId", cmsRequestBean.getTemplateId());
        }
        // signJsonObject runs once every optional field has been decided, so the signed object
        // matches what is posted.
        postJson(url, signJsonObject(jsonObject), callback);
    }


    /**
     * @param areacode
     * @param pageindex
     * @param pagesize
     * @param callback
     */
    public static void loadListPage(String areacode, String pageindex, String pagesize, CachedStringCallback callback) {
        // Uses circleUrl() as the base instead of cmsUrl(), followed by the segments areacode and
        // "list". Only page and pagesize are sent, with no region.
        String url = buildHtmlUrl(ApiUrls.circleUrl(), new String[]{
                areacode, "list"});
        Map<String, String> params = new HashMap<>();
        params.put("page", pageindex);
        params.put("pagesize", pagesize);
        get(url, params, callback);
    }


}
