/*
 * Static request builders for versions, dictionaries, friend and party feeds, uploads, statistics,
 * adverts, message records, form collection and printing, plus two session helpers. Most methods
 * build a URL from ApiUrls or AppConfig, fill a query map or fastjson object, and pass it with the
 * caller's callback to a helper inherited from ApiRequest; JSON bodies are run through
 * signJsonObject first. The user id is read from UserSession at call time. initData saves the user
 * data returned by a remote call, clearSession wipes both stored tokens from memory and from
 * CacheHelper, and areaGetBuilder returns its body directly and may throw.
 */
package com.lanvatia.nflib.api;

import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.api2.ApiRequest;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.base.ApiClient;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.CacheHelper;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.CollectContentDetailModel;
import com.lanvatia.nflib.model.OutWorkModel;
import com.lanvatia.nflib.model.StatisticsModel;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import top.zibin.luban.OnCompressListener;

public class MiscApi extends ApiRequest {
    /**
     * 同步获取版本信息 . */
    public static String areaGetBuilder() throws Exception {
        // The version key android_nw is fixed. The user id is appended by plain string
        // concatenation, so it is sent exactly as UserSession holds it.
        String url = ApiUrls.versionUrl("android_nw") + "?userid=" + UserSession.getUserId();
        // The body string from syncGetBody is returned as-is, and any exception it raises reaches
        // the caller through throws Exception.
        return syncGetBody(url);
    }

    /** 字典项信息. */
    public static void loadByTwoKeys(String code1, String code2, StringCallback stringCallback) {
        String obj = ApiUrls.dictionaryMenuUrl(code1, code2);
        // The empty LinkedHashMap means both codes travel only in the URL built by
        // dictionaryMenuUrl.
        getWithRetry(obj, new LinkedHashMap<String, String>(), true, stringCallback);
    }

    /** 启动时刷新已登录用户的资料（回复中的 user 写入本地会话）. */
    public static void initData() {
        // No request is made when nobody is logged in.
        if (!UserSession.isLoggedIn()) {
            return;
        }
        // This calls loadUserInfoSimple on the ApiClient in the api package, not on the base
        // ApiClient this file imports.
        com.lanvatia.nflib.api.ApiClient.loadUserInfoSimple(new CachedStringCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                // User data is saved only when code is 0, data is non-null and data holds a user
                // object; any other reply is dropped without notice.
                if (code == 0 && data != null && data.getJSONObject("user") != null) {
                    com.lanvatia.nflib.app.BaseApplication.saveUserInfo(data.getJSONObject("user"), false);
                }
            }
        });
    }

    /** 地区的配置菜单，type 为菜单类型（如 "6" 个人中心）. */
    public static void getConfigMenu(String areaCode, String type, StringCallback stringCallback) {
        // type is passed as the name argument of ServiceRequests.loadByAreaAndName; nothing else
        // is added.
        ServiceRequests.loadByAreaAndName(areaCode, type, stringCallback);
    }

    /** 根据父编码，查找字典项. */
    public static void loadById(String parentCode, StringCallback stringCallback) {
        String url = buildHtmlUrl(ApiUrls.dictionaryUrl(),parentCode);
        getWithRetryDefault(url, true, stringCallback);
    }

    /** 获取 好友动态或个人动态. */
    public static void loadCommentList(String categaoryUrl, String listType, String topicId, String userId, String lastid, CachedStringCallback stringCallback) {
        // categaoryUrl both selects the URL and, when CommonUtils.isEmptyValue is false, is sent
        // as userid. topicId goes out as lastid, and lastid goes out as topicId only when
        // non-empty. userId is the tag given to getWithTag.
        String str = ApiUrls.focusListUrl(categaoryUrl,listType);
        Map<String, String> map = new HashMap<>();
        map.put("lastid", topicId);
        map.put("pagesize", "20");
        if (!CommonUtils.isEmptyValue(categaoryUrl))
            map.put("userid", categaoryUrl);
        if (!TextUtils.isEmpty(lastid)) {
            map.put("topicId", lastid);
        }
        getWithTag(str, map, stringCallback, userId);
    }

    /** 获取党建 . */
    public static void loadPartyPage(String areaCode, String partybranchid, String lastId, String classifycode, String categoryCode, CachedStringCallback stringCallback) {
        // The path is friendUrl, areaCode, lastId, page. The query is then appended by hand:
        // partybranchid is sent as lastid, classifycode as partybranchid, and categoryCode as
        // classifycode.
        String url = buildHtmlUrl(ApiUrls.friendUrl(),areaCode,lastId,"page");
        // The catch only prints the stack trace, and the request still goes out with the URL as it
        // stood before the failed step.
        try {
            url += "?lastid=" + partybranchid + "&userid=" + UserSession.getUserId() + "&partybranchid=" + classifycode + "&classifycode=" + categoryCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The cast needs the callback to be a StringCallback at run time, or it throws
        // ClassCastException before any request.
        getDefault(url, (StringCallback) stringCallback);
    }

    /** 获取朋友圈. */
    public static void loadPartyPagedList(String areaCode, String partybranchid, String classifycode, String filterCondition, String lastId, String code1, String tag, CachedStringCallback stringCallback) {
        // The second path segment is filterCondition unless CommonUtils.isEmptyValue reports it
        // empty, in which case code1 is used. For example, filterCondition "" with code1 "all"
        // gives friendUrl/areaCode/all/page.
        String url = buildHtmlUrl(ApiUrls.friendUrl(),areaCode
                , CommonUtils.isEmptyValue(filterCondition) ? code1 : filterCondition, "page");
        try {
            // classifycode is sent as pagesize and lastId as partybranchid, concatenated without
            // encoding.
            url += "?lastid=" + partybranchid + "&pagesize=" + classifycode + "&userid=" + UserSession.getUserId() + "&partybranchid=" + lastId;
        } catch (Exception e) {
            e.printStackTrace();
        }
        getTagged(url, stringCallback, tag);
    }


    /** 上传文件 . */
    public static void uploadFile(String areaCode, String description, File file, StringCallback stringCallback) {
        // Here areaCode is the full upload URL, as uploadImage shows by passing one. The app token
        // from the base ApiClient, the session user id and description (as module) are appended as
        // query text.
        String url = (areaCode + "?access_token=" + ApiClient.getAppToken() + "&userid=" + UserSession.getUserId() + "&module=" + description);
        // The multipart field is named file and carries the file's own name. file.getName() is
        // read first, so a null file throws before any request is built.
        defaultPostBuilder()
                .addFile("file", file.getName(), file)
                .url(url)
                .build()
                .execute(stringCallback);
    }

    /** 验证码接口 . */
    public static void loadUserData(CachedStringCallback callback) {
        // The code endpoint gets the session user id appended as its only query parameter.
        String url = ApiUrls.getCodeUrl();
        String s = UserSession.getUserId();
        url += "?userid=" + s;
        getDefault(url, (StringCallback) callback);
    }

    /** 统计信息上传*/
    public static void uploadStatistics(List<StatisticsModel> list, CachedStringCallback stringCallback) {
        String url = AppConfig.statisticsUrl();
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        StatisticsModel item;
        // Each model becomes one record, with description sent under the key code. An empty list
        // posts an empty record array, while a null list throws NullPointerException.
        for (StatisticsModel item1 : list) {
            item = item1;
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("code", item.description);
            jsonObject1.put("actionType", item.actionType);
            jsonObject1.put("num", item.num);
            jsonObject1.put("region", item.region);
            jsonArray.add(jsonObject1);
        }
        jsonObject.put("record", jsonArray);
        postJson(url, signJsonObject(jsonObject), stringCallback);
    }

    /** 获取广告列表 . */
    public static void loadPagedByCode(String page, String pageSize, CachedStringCallback stringCallback) {
        // page and pageSize select the URL through advertiseListUrl (passed as pageSize, page),
        // but the query is fixed at page 1 with 10 items.
        String url = ApiUrls.advertiseListUrl(pageSize,page);
        Map<String, String> map = new HashMap<>();
        map.put("page", "1");
        map.put("pagesize", "10");
        get(url, map, stringCallback);
    }

    /** 获取 广告信息详情 . */
    public static void loadByCode(String code, CachedStringCallback stringCallback) {
        get(ApiUrls.advertiseUrl(code), new HashMap(), stringCallback);
    }


    /** 根据频道获新闻列表. */
    public static void loadChannelNews(String areaCode, List<String> channelSource, String page, String pageSize, StringCallback stringCallback) {
        String str = ApiUrls.recommendUrl(areaCode);
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("page", page);
        map.put("pagesize", pageSize);
        // contentType comes from com.lanvatia.nflib.common.AppConfig, which is not the
        // data.AppConfig imported above.
        map.put("infotype", com.lanvatia.nflib.common.AppConfig.contentType);
        // Channels are added only for a non-null list. The list is wrapped as {"channels":[...]},
        // serialized, converted to bytes, and Base64-encoded with NO_WRAP so the q value contains
        // no line breaks.
        if (channelSource != null) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("channels", channelSource);
            map.put("q", Base64.encodeToString(jsonObject.toJSONString().getBytes(), Base64.NO_WRAP));
        }
        get(str, map, stringCallback);
    }


    /** 图片压缩上传 */
    public static void uploadImage(String areaCode, int mode, String featureName, StringCallback callback) {
        // Here areaCode is the local image path handed to the compressor; the upload starts only
        // from onSuccess with the compressed file.
        ImageLoader2.compressPath(areaCode, new OnCompressListener() {
            @Override
            public void onSuccess(File file) {
                // For example, mode 2 gives ShareDomainA.baseUrl + "image/2/upload.html", which
                // uploadFile then uses as its target, with featureName as the module.
                String url = AppConfig.ShareDomainA.baseUrl + "image/" + mode + "/upload.html";
                uploadFile(url, featureName, file, callback);
            }

            @Override
            public void onError(Throwable th) {
                // On compression failure only a toast is shown; the callback is never invoked.
                ToastUtils2.show("图片压缩失败。");
            }

            @Override
            public void onStart() {
            }
        });
    }


    /** 按类型获取消息记录 . */
    public static void loadUserItems(int callback, String type, String userId, String code, String pageSize, CachedStringCallback stringCallback) {
        String url = ApiUrls.msgRecordUrl();
        //移除聊天获取信息
        if (type.equals("im")) {
            return;
        }
        String mobile = UserSession.getMobile();
        // type is added as a path segment after msgRecordUrl. The session mobile is sent as
        // loginid and code as the page number.
        String str = buildHtmlUrl(url,type);
        Map<String, String> map = new HashMap<>();
        map.put("userid", userId);
        map.put("page", code);
        map.put("loginid", mobile);
        map.put("pagesize", pageSize);
        get(str, map, stringCallback);
    }

    /** 上报 . */
    public static void submitReport(String xiangmuleixin, String regionCode, String userId, String questionId, List fileIds, String imgName, double lon, double lat, String loc, String startDate, String name, String unit, String areaCode, CachedStringCallback stringCallback) {
        // Fields are filled by position rather than by name: userId becomes content, questionId
        // userid, regionCode areacode, imgName themealias, name contact, unit tel, and areaCode
        // classifycode.
        String url = ApiUrls.friendPublishUrl();
        JSONObject jsonObject = new JSONObject();
        // classify is sent only when xiangmuleixin is not the empty string; a null value throws
        // NullPointerException.
        if (!xiangmuleixin.equals("")) {
            jsonObject.put("classify", xiangmuleixin);
        }
        jsonObject.put("content", userId);
        jsonObject.put("userid", questionId);
        jsonObject.put("images", fileIds);
        jsonObject.put("themealias", imgName);
        jsonObject.put("areacode", regionCode);
        jsonObject.put("contact", name);
        jsonObject.put("tel", unit);
        // Longitude and latitude are stored as numbers under x and y.
        jsonObject.put("x", lon);
        jsonObject.put("y", lat);
        jsonObject.put("address", loc);
        jsonObject.put("classifycode", areaCode);
        // When CommonUtils.isEmptyValue reports startDate empty, equipname falls back to the
        // literal noname.
        if (CommonUtils.isEmptyValue(startDate)) {
            jsonObject.put("equipname", "noname");
        } else {
            jsonObject.put("equipname", startDate);
        }
        postJson(url, signJsonObject(jsonObject), stringCallback);
    }

    /** 按信息类型分页获取列表 . */
    public static void loadInfoTypeList(int code, int callback, CachedGenericCallback stringCallback) {
        // The int callback is the page number and code the info type. source is fixed to nw,
        // pagesize to 20, and usertype is 1 when UserSession.isInfoApplied() is true, otherwise 0.
        String url = ApiUrls.shareStatisticsUrl();
        Map<String, String> map = new HashMap<>();
        map.put("userid", UserSession.getUserId());
        map.put("source", "nw");
        map.put("usertype", UserSession.isInfoApplied() ? "1" : "0");
        map.put("page", callback + "");
        map.put("pagesize", "20");
        map.put("infotype", code + "");
        get(url, map, stringCallback);
    }


    /**
     * This fetches ApiUrls.userAgreementUrl() with getDefault and adds no parameters.
     */
    public static void loadVersion(StringCallback stringCallback) {
        getDefault(ApiUrls.userAgreementUrl(),stringCallback);
    }

    public static void loadWithUser(CachedStringCallback stringCallback) {
        // The session user id is the only query parameter.
        String url = ApiUrls.ccbUrl();
        Map<String, String> map = new HashMap<>();
        map.put("userid", UserSession.getUserId());
        get(url, map, stringCallback);
    }

    /** 查询打印信息. */
    public static void loadByMac(String mac, CachedGenericCallback stringCallback) {
        // The query key here is userId in camel case, while postByMac sends userid. Each spelling
        // goes to its own endpoint as written.
        String url = ApiUrls.printValidUrl();
        Map<String, String> map = new HashMap<>();
        map.put("mac", mac);
        map.put("userId", UserSession.getUserId());
        get(url, map, stringCallback);
    }

    /** 保存打印信息. */
    public static void postByMac(String mac, CachedStringCallback stringCallback) {
        String url = ApiUrls.printActiveUrl();
        JSONObject object = new JSONObject();
        object.put("mac", mac);
        object.put("userid", UserSession.getUserId());
        postJson(url, signJsonObject(object), stringCallback);
    }

    /**
     * 数据统计的列表
     */
    public static void loadDashboard(String code, CachedGenericCallback stringCallback) {
        // channelAlias is always dashuju; only the area code varies.
        String url = ApiUrls.formCollectListUrl();
        Map<String, String> map = new HashMap<>();
        map.put("areacode", code);
        map.put("channelAlias", "dashuju");
        get(url, map, stringCallback);
    }

    /**
     * 表单详情
     */
    public static void loadFormInfo(String areacode, int formId, CachedGenericCallback stringCallback) {
        // formId is sent as decimal text.
        String url = ApiUrls.formCollectContentListUrl();
        Map<String, String> map = new HashMap<>();
        map.put("areacode", areacode);
        map.put("formId", formId + "");
        get(url, map, stringCallback);
    }

    /**
     * 表单详情，年份为 0 时不按年份查询
     */
    public static void loadFormYear(String areacode, int formId, int year, CachedGenericCallback stringCallback) {
        String url = ApiUrls.formCollectDetailUrl();
        Map<String, String> map = new HashMap<>();
        map.put("areacode", areacode);
        map.put("formId", formId + "");
        // A year of 0 leaves the key out, so the query is not narrowed by year.
        if (year != 0) {
            map.put("year", year + "");
        }
        get(url, map, stringCallback);
    }


    /**
     * 提交表单采集内容
     */
    public static void submitCollect(String areacode, int formId, int year, Integer sort,
                                     String infobaseId, List<CollectContentDetailModel.DetailModel> models, CachedStringCallback stringCallback) {
        // Unlike loadFormYear, year is always sent here, even when it is 0. sort is an Integer, so
        // null leaves it out. The model list goes in as-is and is serialized with the rest of the
        // object.
        String url = ApiUrls.formCollectSaveUrl();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("areacode", areacode);
        jsonObject.put("year", year);
        if (sort != null) {
            jsonObject.put("sort", sort);
        }
        jsonObject.put("infobaseId", infobaseId);
        jsonObject.put("formId", formId);
        jsonObject.put("items", models);
        jsonObject.put("userId", UserSession.getUserId());
        postJson(url, signJsonObject(jsonObject), stringCallback);
    }

    /**
     * The query matches loadFormInfo but targets formCollectWaichuUrl.
     */
    public static void loadFormDetail(String aHumble, int i, CachedGenericCallback stringCallback) {
        String url = ApiUrls.formCollectWaichuUrl();
        Map<String, String> map = new HashMap<>();
        map.put("areacode", aHumble);
        map.put("formId", i + "");
        get(url, map, stringCallback);
    }


    /**
     * 提交外出务工采集内容，每条记录拆成地区编码与人数两项
     */
    public static void submitOutWork(String areacode, String formId, List<OutWorkModel.DetailModel> itemValues,
                                     String infobaseId, OutWorkModel.DetailModel model, CachedStringCallback stringCallback) {
        // A null list returns before any request, so the callback is never called.
        if (itemValues == null) return;
        // This posts to the same save URL as submitCollect, but here formId is a string.
        String url = ApiUrls.formCollectSaveUrl();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("areacode", areacode);
        jsonObject.put("formId", formId);
        List<CollectContentDetailModel.DetailModel> items = new ArrayList<>();
        // Each entry yields two items with the same sort, i + 1: one for the area code, keyed by
        // model.waichudiqubianma, and one for the worker count, keyed by model.waichuwugongrenshu.
        // Two entries therefore give four items with sorts 1, 1, 2, 2. model must be non-null
        // whenever the list is non-empty.
        for (int i = 0; i < itemValues.size(); i++) {
            CollectContentDetailModel.DetailModel model1 = new CollectContentDetailModel.DetailModel();
            model1.itemId = model.waichudiqubianma;
            model1.itemValue = itemValues.get(i).waichudiqubianma;
            model1.sort = (i + 1);
            items.add(model1);

            model1 = new CollectContentDetailModel.DetailModel();
            model1.itemId = model.waichuwugongrenshu;
            model1.itemValue = itemValues.get(i).waichuwugongrenshu;
            model1.sort = (i + 1);
            items.add(model1);
        }
        jsonObject.put("infobaseId", infobaseId);
        jsonObject.put("userId", UserSession.getUserId());
        jsonObject.put("items", items);

        postJson(url, signJsonObject(jsonObject), stringCallback);
    }


    /** 清除已过期的访问令牌，之后的请求重新获取 . */
    public static void clearSession() {
        // Both the in-memory fields and the cached copies under yctoken and nwtoken are
        // overwritten, so neither source still holds the old token.
        UserSession.ycToken = "";
        UserSession.nwToken = "";
        CacheHelper.saveCache("", "yctoken", -1);
        CacheHelper.saveCache("", "nwtoken", -1);
    }

    /** 发送交易码请求 . */
    public static void postTxCode( CachedStringCallback stringCallback) {
        // The body carries only the fixed TXCODE value, and the endpoint is a literal rather than
        // coming from ApiUrls or AppConfig.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("TXCODE", "DS0000");
        String url = "http://203.0.113.10:12345/pbank";
        postJson(url, signJsonObject(jsonObject), stringCallback);
    }

    /** 上报字典项 . */
    public static void postDicValue(String code, String userCount) {
        // No callback is taken and get receives null in its place, so nothing here sees the reply.
        // userCount is sent under the key type.
        String url = ApiUrls.gongyiSyncUrl();
        Map<String, String> map = new HashMap<>();
        map.put("userId", UserSession.getUserId());
        map.put("dicValueId", code);
        map.put("type", userCount);
        get(url, map, null);
    }

}
