/*
 * Static request builders for the app's backend. Each public method takes a URL from AppConfig,
 * sometimes extending it with buildHtmlPath segments, "{...}" placeholders or a hand-built query,
 * and packs its arguments into a query map or a JSON object. It then hands the URL, the data and
 * the caller's callback to an inherited transport helper such as getWithParams, getRequest,
 * postJson or uploadFile, or their tagged, guarded and area-scoped variants. Most writes are
 * signed with buildSignedJson or buildSignedBody before postJson. Some values come from shared
 * state instead of arguments: UserSession's user id, mobile, position and info-applied flag, and
 * the city code saved in AppPrefs. Many public methods are thin overloads that fill defaults and
 * forward to a fuller method, while loadDicCategories, loadDicByCode and loadTelephonePage run
 * their own OkHttp call on a new thread and deliver the result on the main looper.
 */
package com.lanvatia.nflib.api;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.lanvatia.nflib.app.BaseApplication;
import com.lanvatia.nflib.common.AnalyticsEvents;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.AppException;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.model.GlobalArea;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.AcceptingCommitModel;
import com.lanvatia.nflib.model.InviteBean;
import com.lanvatia.nflib.model.TopicDetailModel;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.ScreenUtils3;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import top.zibin.luban.OnCompressListener;

/**
 * Extends the base ApiClient so that postJson, getWithParams, buildSignedJson, buildHtmlPath and
 * the other transport helpers resolve to inherited static members; every member here is static and
 * the only field is a final constant, so the class keeps no mutable state of its own.
 */
public class ApiClient extends com.lanvatia.nflib.base.ApiClient {

    public static final int PAGE_TYPE_DEFAULT = 0;

    /**
     * Sends the order code and user id as query parameters to a page under PAY_HOST, together with
     * a fixed trade_type "APP", a fixed openid "0" and the configured DOMAIN_URL; this method does
     * not parse the response, which goes straight to cb.
     */
    public static void requestWxPay(String orderCodeString, String userId, StringCallback cb) {
        String url = AppConfig.PAY_HOST +  "/YOUR_WECHAT_APP_ID.html";
        Map<String,String> params = new HashMap<>();
        params.put("out_trade_no", orderCodeString);
        params.put("userid", userId);
        params.put("trade_type", "APP");
        params.put("openid", "0");
        params.put("domainurl", AppConfig.ApiHost.DOMAIN_URL);
        getWithParams(url, params, cb);
    }

    /**
     * Packs the order fields into a fastjson object and posts it signed via buildSignedJson;
     * region, mobile, amount and the other values are sent exactly as passed, with no checks here,
     * so an empty amount reaches the server as an empty string.
     */
    public static void submitRegionOrder(String region, String mobile, String buyName,
                                         String buyid, String orderAmount, String sourceid,String goodsName, StringCallback cb) {
        String url = AppConfig.REGION_ORDER_URL;
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("region",region);
        jsonObject.put("mobile",mobile);
        jsonObject.put("buyid",buyid);

        jsonObject.put("orderAmount",orderAmount);
        jsonObject.put("buyname",buyName);
        jsonObject.put("goodsName",goodsName);

        jsonObject.put("sourceid",sourceid);

        postJson(url,buildSignedJson(jsonObject),cb);
    }
    /**
     * The body is the plain jsonObject.toString(), sent directly through OkHttpUtils.postString
     * with a UTF-8 JSON media type, not through buildSignedJson and postJson like the other JSON
     * posts, and the target is a fixed absolute address instead of an AppConfig value.
     */
    public static void addTradeOrder(String adduserid,String buyId, String sellId,String  mobile,String itemId,String itemNum,String addressId,String sendtype, StringCallback cb)
    {
        String url = "https://mall.example/app/trade/addTradeOrderForShop.html";
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("adduserid",adduserid);


        jsonObject.put("buyId",buyId);
        jsonObject.put("sellId",sellId);

        jsonObject.put("mobile",mobile);

        jsonObject.put("itemId",itemId);
        jsonObject.put("itemNum",itemNum);

        jsonObject.put("addressId",addressId);
        jsonObject.put("sendtype",sendtype);
        OkHttpUtils.postString()
                .content(jsonObject.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url(url)
                .build()
                .execute(cb);

    }

    /**
     * Reports the current member with three values read at call time: the user id from
     * UserSession, the channel from BaseApplication.appChannel and the device IP from
     * ScreenUtils3. Calling this before a session exists sends whatever getUserId returns at that
     * moment.
     */
    public static void postMemberInfo(CachedStringCallback cb) {
        String url = AppConfig.getmemberUrl();
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("memberid", UserSession.getUserId());
        jsonObject.put("source", BaseApplication.appChannel);
        jsonObject.put("optip", ScreenUtils3.getIpAddress());

        postJson(url, buildSignedJson(jsonObject), cb);
    }

    /**
     * The query is page then pagesize, both turned into strings by concatenation; for example page
     * 2 and pagesize 20 give page="2" and pagesize="20". LinkedHashMap keeps that insertion order
     * when the guarded helper iterates the map, and the helper is called with its flag set to
     * true.
     */
    public static void loadPagedData(String plateCode, int page, int pagesize, StringCallback cb) {
        String url = AppConfig.getPlatePageUrl(plateCode);
        LinkedHashMap<String, String> params = new LinkedHashMap<>();

        params.put("page", "" + page);
        params.put("pagesize", pagesize + "");

        guardedGetWithParams(url, params, true, cb);
    }

    /**
     * Same query and guarded call as loadPagedData; only the URL differs, since it comes from
     * getPlateTypePageUrl for the plate code.
     */
    public static void loadPagedDataByType(String plateCode, int page, int pagesize, StringCallback cb) {
        String url = AppConfig.getPlateTypePageUrl(plateCode);
        LinkedHashMap<String, String> params = new LinkedHashMap<>();

        params.put("page", "" + page);
        params.put("pagesize", pagesize + "");

        guardedGetWithParams(url, params, true, cb);
    }

    /**
     * Posts a signed {followid, userid} body; unfollowUser sends the identical body, so only the
     * AppConfig endpoint decides whether the relation is created or removed.
     */
    public static void followUser(String followId, String userId, StringCallback cb) {
        String url = AppConfig.getFollowUrl();
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("followid", followId);
        jsonObject.put("userid", userId);

        postJson(url, buildSignedJson(jsonObject), cb);
    }

    /**
     * Mirror of followUser against getUnfollowUrl; nothing here tracks the current follow state,
     * so two calls send two identical requests.
     */
    public static void unfollowUser(String followId, String userId, StringCallback cb) {
        String url = AppConfig.getUnfollowUrl();
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("followid", followId);
        jsonObject.put("userid", userId);

        postJson(url, buildSignedJson(jsonObject), cb);
    }

    /**
     * Unlike follow and unfollow, this is a GET with plain query parameters rather than a signed
     * body, and its argument order is userId first, the reverse of followUser.
     */
    public static void followUserMap(String userId, String followId, StringCallback cb) {
        String url = AppConfig.getFollowCheckUrl();
        Map<String, String> params = new HashMap<>();
        params.put("userid", userId);
        params.put("followid", followId);

        getWithParams(url, params, cb);
    }

    /**
     * Signs a Map with buildSignedBody instead of a JSON object with buildSignedJson; the code
     * argument is sent as id, and the user id is read from the session instead of being passed in.
     */
    public static void submitThemeAlias(String code, String themeAlias, StringCallback cb) {
        String url = AppConfig.getThemeAliasUrl();

        Map<String, String> params = new HashMap<>();
        params.put("id", code);
        params.put("themealias", themeAlias);
        params.put("userid", UserSession.getUserId());

        postJson(url, buildSignedBody(params), cb);
    }
    //----------------------  GETWITHPARAM ----------------------//

    public static void loadByUrl(String AreaCode, String type, String id, StringCallback cb) {
        // All inputs are placed in the URL by getAreaTypeDetailUrl, whose argument order is type,
        // AreaCode, id; the empty map means no query parameters are added.
        String url = AppConfig.getAreaTypeDetailUrl(type, AreaCode, id);
        Map<String, String> params = new HashMap<>();
        getWithParams(url, params, cb);
    }

    public static void loadByTypeDefault(String type, String id, StringCallback cb) {
        // Passing an empty categoryCode forces loadByCode down its plain getWithParams branch, so
        // this never uses the area-scoped request.
        loadByCode(type, "", id, cb);
    }

    /**
     * Chooses the transport by categoryCode. Null or empty (TextUtils.isEmpty) sends a plain GET.
     * Any other value goes to getWithParamsForArea as the area, with the same URL and an empty
     * map; for example categoryCode "A1" routes through the area-scoped helper.
     */
    public static void loadByCode(String plateCode, String categoryCode, String id, StringCallback cb) {
        String url = AppConfig.getPlateDetailUrl(plateCode, id);
        Map<String, String> params = new HashMap<>();

        if (TextUtils.isEmpty(categoryCode)) {
            getWithParams(url, params, cb);
        } else {
            getWithParamsForArea(url, categoryCode, params, cb);
        }
    }

    /**
     * The url argument is not a full address: AppConfig.getSimpleUrl turns it into one, and the
     * result is fetched with a parameterless GET.
     */
    public static void loadSimple(String url, StringCallback callback) {
        String url1 = AppConfig.getSimpleUrl(url);
        getRequest(url1, callback);
    }

    /**
     * The city code comes from the saved "citycode" preference, falling back to
     * UserSession.DEFAULT_CITY_CODE when none was saved. The pageType argument is sent as lastid
     * and pagenum as pagesize.
     */
    public static void loadNearbyByCity(String source, String pageType, String pagenum, StringCallback callback) {
        String citycode = AppPrefs.getInstance().getCreativeString("citycode", UserSession.DEFAULT_CITY_CODE);
        String url = AppConfig.getNearbyByCityUrl(source);
        Map<String, String> param = new HashMap<>();
        param.put("areacode", citycode);
        param.put("lastid", pageType);
        param.put("pagesize", pagenum);
        getWithParams(url, param, callback);
    }

    /**
     * Sends the same query as loadNearbyByCity (citycode from preferences, lastid, pagesize); only
     * the endpoint from getNearbyByCityAltUrl differs.
     */
    public static void loadNearbyByCityAlt(String source, String lastid, String pagesize, StringCallback callback) {

        String citycode = AppPrefs.getInstance().getCreativeString("citycode", UserSession.DEFAULT_CITY_CODE);

        String url = AppConfig.getNearbyByCityAltUrl(source);
        Map<String, String> param = new HashMap<>();
        param.put("areacode", citycode);
        param.put("lastid", lastid);
        param.put("pagesize", pagesize);

        getWithParams(url, param, callback);
    }

    /**
     * Writes the bitmap to path as PNG, then compresses that file and uploads the compressed copy.
     * PNG is lossless, so the quality argument of 100 has no effect on the output. An IOException
     * while writing is only printed, after which the compressor still runs on whatever file exists
     * at path, and a compression failure reaches callback.onError.
     */
    public static void uploadBitmapCompressed(final Bitmap bitmap, final int source, final String picOrVideo, final String path, StringCallback callback) {
        File f = new File(path);
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(f));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);

            // Flushing and closing must finish before compressPath reads the file, otherwise the
            // compressor could see a truncated PNG.
            bos.flush();
            bos.close();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        // onStart is empty. If compression fails, the error is passed to the callback's onError.
        ImageLoader2.compressPath(f.getPath(), new OnCompressListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onError(Throwable e) {
                callback.onError(null, new Exception(e), -1);
            }

            @Override
            public void onSuccess(File file) {

                // The upload URL is UPLOAD_HOST + "image/" + source + "/upload.html"; for example
                // source 3 gives UPLOAD_HOST followed by "image/3/upload.html". picOrVideo is
                // passed to uploadFile unchanged.
                uploadFile(AppConfig.ApiHost.UPLOAD_HOST + "image/" + String.valueOf(source) + "/upload.html", picOrVideo, file, callback);
            }
        });
    }

    /**
     * Performs the same PNG write as uploadBitmapCompressed but uploads the written file as it is,
     * right after writing. A failed write is printed and the upload still proceeds with the same
     * file object.
     */
    public static void uploadBitmapDirect(Bitmap bitmap, int source, String picOrVideo, String path, StringCallback callback) {
        File f = new File(path);
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(f));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);

            bos.flush();
            bos.close();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        uploadFile(AppConfig.ApiHost.UPLOAD_HOST + "image/" + String.valueOf(source) + "/upload.html", picOrVideo, f, callback);
    }

    /**
     * Forwards with an empty remid, so postCommentWithMention always takes its plain postJson
     * branch.
     */
    public static void postCommentByType(String content, String circleId, String userId, int remarkType, String circleType, CachedStringCallback callback) {
        postCommentWithMention(content, circleId, userId, "", remarkType, circleType, callback);
    }



    /**
     * remarkType 0, 1 and 2 each log their own analytics event before the request; any other value
     * sends the request with no event. The signed JSON is built once before the branch, so both
     * transports carry the same body. A non-empty remid is handed to postJsonWithArea as the area;
     * empty or null uses plain postJson.
     */
    public static void postCommentWithMention(String content, String circleId, String userId, String remid, int remarkType, String circleType, CachedStringCallback callback) {
        if (remarkType == 0) {
            AnalyticsEvents.onEvent("friend_like");
        } else if (remarkType == 1) {
            AnalyticsEvents.onEvent("friend_comment");
        } else if (remarkType == 2) {
            AnalyticsEvents.onEvent("friend_reply");
        }
        String url = AppConfig.getRemarkUrl();
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("content", content);
        jsonObject.put("userid", circleId);
        jsonObject.put("circleid", userId);
        jsonObject.put("remarktype", remarkType);
        jsonObject.put("themealias", circleType);

        String json = buildSignedJson(jsonObject);

        if (TextUtils.isEmpty(remid)) {
            postJson(url, json, callback);
        } else {
            postJsonWithArea(url, remid, json, callback);
        }
    }

    /**
     * Always sends remarktype 2 and adds mentionid. Unlike postCommentWithMention, it logs no
     * analytics event, has no area branch and sends no themealias field.
     */
    public static void postMentionReply(String content, String remid, String circleId, String mentionId, CachedStringCallback callback) {
        String requestUrl = AppConfig.getRemarkUrl();
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("content", content);
        jsonObject.put("userid", remid);
        jsonObject.put("circleid", circleId);
        jsonObject.put("remarktype", 2);
        jsonObject.put("mentionid", mentionId);

        postJson(requestUrl, buildSignedJson(jsonObject), callback);
    }

    /**
     * Posts a signed map in which the circletype, userid and circleid keys take circleId,
     * plateCode2 and pageType, in that order.
     */
    public static void loadCircleMembers(String circleId, String plateCode2, String pageType, StringCallback callback) {
        String requestUrl = AppConfig.getCircleMembersUrl();

        Map<String, String> params = new HashMap<>();
        params.put("circletype", circleId);
        params.put("userid", plateCode2);
        params.put("circleid", pageType);

        postJson(requestUrl, buildSignedBody(params), callback);
    }

    /**
     * Uses the same three keys and the same signing as loadCircleMembers, sent to
     * getCircleMembersByTypeUrl; addCollection forwards here.
     */
    public static void loadCircleMembersByType(String circleId, String userid, String plateCode, StringCallback callback) {
        String requestUrl = AppConfig.getCircleMembersByTypeUrl();

        Map<String, String> params = new HashMap<>();
        params.put("circletype", circleId);
        params.put("userid", userid);
        params.put("circleid", plateCode);

        postJson(requestUrl, buildSignedBody(params), callback);
    }

    /**
     * The alias becomes a path segment through buildHtmlPath, while code is sent as the userid
     * query parameter.
     */
    public static void loadWithAlias(String alias, String code, CachedStringCallback callback) {
        String requestUrl = AppConfig.getAliasUrl();

        Map<String, String> params = new HashMap<>();
        requestUrl = buildHtmlPath(requestUrl, alias);
        params.put("userid", code);

        getWithParams(requestUrl, params, callback);
    }

    public static void loadWithCallbackCast(String alias, String code, String pageType, CachedStringCallback callback) {
        // Passes an empty type, so loadCircleList leaves out circletype. The code argument becomes
        // the page and pageType the pagesize.
        loadCircleList(alias, "", code, pageType, callback);
    }

    /**
     * The path is the alias plus a trailing "list" segment. num and pageType fill page and
     * pagesize, and circletype is added only when CommonUtils.isEmptyValue does not treat type as
     * empty.
     */
    public static void loadCircleList(String alias, String type, String num, String pageType, StringCallback callback) {
        String requestUrl = AppConfig.getCircleListUrl();

        requestUrl = buildHtmlPath(requestUrl, alias, "list");
        Map<String, String> params = new HashMap<>();

        params.put("page", num);
        params.put("pagesize", pageType);

        if (!CommonUtils.isEmptyValue(type)) {
            params.put("circletype", type);
        }

        getWithParams(requestUrl, params, callback);
    }

    public static void loadCircleByName(String alias, StringCallback callback) {
        // The alias is the only input and goes into the path; the guarded GET is called with true.
        // getDictionary and the two-argument loadByCode forward here.
        String requestUrl = AppConfig.getCircleByNameUrl();
        requestUrl = buildHtmlPath(requestUrl, alias);
        guardedGetRequest(requestUrl, true, callback);
    }

    public static void loadByIndex(int index, StringCallback callback) {
        // The int index is turned into a string for getIndexUrl, so 5 becomes "5"; loadById
        // forwards its id here.
        String requestUrl = AppConfig.getIndexUrl(index + "");
        guardedGetRequest(requestUrl, true, callback);
    }

    /**
     * Compresses the file at path and uploads the result to the same image endpoint as the bitmap
     * uploads. On a compression error only a toast is shown and callback is never invoked, so a
     * caller waiting on the callback gets no response in that case.
     */
    public static void uploadImageByPath(String path, final int source, final String picOrVideo, final StringCallback callback) {
        ImageLoader2.compressPath(path, new OnCompressListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtils2.show("图片压缩失败。");
            }

            @Override
            public void onSuccess(File file) {
                uploadFile(AppConfig.ApiHost.UPLOAD_HOST + "image/" + String.valueOf(source) + "/upload.html", picOrVideo, file, callback);
            }
        });
    }

    public static void loadByCategory(String categoryCode, CachedStringCallback callback) throws AppException {
        // The category code becomes a path segment after the AppConfig base; the request has no
        // query parameters.
        String requestUrl = AppConfig.getCategoryUrl();

        requestUrl = buildHtmlPath(requestUrl, categoryCode);

        getRequest(requestUrl, callback);
    }

    public static void loadVerifyCode(String phoneNumber, String codeInput, StringCallback callback) {
        // The phone number goes into the path and the code into a yzm query parameter by plain
        // concatenation, without URL encoding. For example phone "123" and code "9" give the base
        // followed by "123.html?yzm=9".
        String requestUrl = AppConfig.getVerifyCodeUrl() + phoneNumber + ".html?yzm=" + codeInput;
        getRequest(requestUrl, callback);
    }

    public static void loadByIdAndType(String id, String type, CachedStringCallback callback) throws AppException {
        // Path segments are type then id, in that order, after the AppConfig base.
        String requestUrl = AppConfig.getIdAndTypeUrl();

        requestUrl = buildHtmlPath(requestUrl, type, id);

        getRequest(requestUrl, callback);
    }

    public static void loadUserByMobile(String code, String phone, CachedStringCallback cb) {
        // The path is code followed by a "user" segment; only the mobile query is sent, through
        // the guarded helper with true.
        String url = buildHtmlPath(AppConfig.getUserByMobileUrl(), code, "user");
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("mobile", phone);

        guardedGetWithParams(url, params, true, cb);
    }

    public static void loadUserByGroup(String code, String phone, String group, String dicValue, CachedStringCallback cb) {
        // Uses the same path as loadUserByMobile but adds groupcode and dicValue and goes through
        // the unguarded getWithParams.
        String url = buildHtmlPath(AppConfig.getUserByMobileUrl(), code, "user");
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("mobile", phone);
        params.put("groupcode", group);
        params.put("dicValue", dicValue);
        getWithParams(url, params, cb);
    }

    public static void loadUserList(String id, String type, CachedStringCallback cb) {
        // Always asks for the first page with 50 entries; the path order is id, "user", type,
        // "list".
        String url = buildHtmlPath(AppConfig.getUserListUrl(), id, "user", type, "list");
        Map<String, String> params = new HashMap<>();
        params.put("page", "1");
        params.put("pagesize", "50");

        getWithParams(url, params, cb);
    }

    /**
     * The query string is concatenated by hand instead of built from a map, so values go out
     * unencoded. The userid argument is sent as partybranchid, while the userid query value comes
     * from the session. The path is code, partyorg, "page".
     */
    public static void loadPartyBranchPage(String code, String lastId, String partyorg, String userid, String classifycode, CachedStringCallback cb) {
        String url = AppConfig.getPartyPageUrl();
        url = buildHtmlPath(url, code, partyorg, "page");
        try {
            url += "?lastid=" + lastId + "&userid=" + UserSession.getUserId() + "&partybranchid=" + userid + "&classifycode=" + classifycode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        getRequest(url, cb);
    }

    /**
     * areacode and lastid are always sent; each other filter is sent only when non-empty:
     * typealias as userid, pageType as themealias, mainType as infotype and classifyCode as
     * classifycode. typealias is checked with CommonUtils.isEmptyValue, the others with
     * TextUtils.isEmpty. source is not a query value but the tag passed to getWithParamsTagged.
     */
    public static void loadInfoListFiltered(String code, String lastId, String typealias, String source, String pageType, String mainType, String classifyCode, StringCallback cb) {
        String url = AppConfig.getInfoListUrl();
        Map<String, String> params = new HashMap<>();
        params.put("areacode", code);
        params.put("lastid", lastId);

        if (!CommonUtils.isEmptyValue(typealias)) {
            params.put("userid", typealias);
        }

        if (!TextUtils.isEmpty(pageType)) {
            params.put("themealias", pageType);
        }

        if (!TextUtils.isEmpty(mainType)) {
            params.put("infotype", mainType);
        }

        if (!TextUtils.isEmpty(classifyCode)) {
            params.put("classifycode", classifyCode);
        }

        getWithParamsTagged(url, params, cb, source);
    }

    public static void loadInfoList(String code, String lastId, String typealias, String source, String pageType, String mainType, StringCallback cb) {
        // Forwards with an empty classifyCode, which loadInfoListFiltered then leaves out.
        loadInfoListFiltered(code, lastId, typealias, source, pageType, mainType, "", cb);
    }

    public static void loadInfoListDefault(String code, String lastId, String typealias, String source, String pageType, StringCallback cb) {
        // Forwards with an empty mainType. Together with loadInfoList's own empty classifyCode,
        // this means neither infotype nor classifycode is sent.
        loadInfoList(code, lastId, typealias, source, pageType, "", cb);
    }

    /**
     * Checks typealias and classifyCode with CommonUtils.isEmptyValue and never sends themealias
     * or infotype; like the other info lists, the request is tagged with source.
     */
    public static void loadInfoListByClass(String code, String lastId, String typealias, String source, String classifyCode, StringCallback cb) {
        String url = AppConfig.getInfoListUrl();
        Map<String, String> params = new HashMap<>();
        params.put("areacode", code);
        params.put("lastid", lastId);

        if (!CommonUtils.isEmptyValue(typealias)) {
            params.put("userid", typealias);
        }

        if (!CommonUtils.isEmptyValue(classifyCode)) {
            params.put("classifycode", classifyCode);
        }

        getWithParamsTagged(url, params, cb, source);
    }

    /**
     * An empty type is replaced by defType before it becomes the middle path segment; for example
     * type "" and defType "x" give code, "x", "page". The hand-built query carries lastid,
     * pagesize, the session user id and partybranchid, and the request is tagged with source.
     */
    public static void loadPartyPageWithLast(String code, String lastId, String pagesize, String type, String partybranchid, String defType, String source, CachedStringCallback cb) {
        String url = AppConfig.getPartyPageUrl();
        if (CommonUtils.isEmptyValue(type)) {
            type = defType;
        }
        url = buildHtmlPath(url, code, type, "page");
        try {
            url += "?lastid=" + lastId + "&pagesize=" + pagesize + "&userid=" + UserSession.getUserId() + "&partybranchid=" + partybranchid;
        } catch (Exception e) {
            e.printStackTrace();
        }
        getRequestTagged(url, cb, source);
    }

    /**
     * Builds the same path and query as loadPartyPageWithLast plus infotype, but with no fallback
     * for an empty type and no request tag.
     */
    public static void loadPartyInfoPage(String code, String lastId, String pagesize, String type, String partybranchid, String infotype, CachedStringCallback cb) {
        String url = AppConfig.getPartyPageUrl();
        url = buildHtmlPath(url, code, type, "page");
        try {
            url += "?lastid=" + lastId + "&pagesize=" + pagesize + "&userid=" + UserSession.getUserId() + "&partybranchid=" + partybranchid + "&infotype=" + infotype;
        } catch (Exception e) {
            e.printStackTrace();
        }
        getRequest(url, cb);
    }

    public static void searchDefault(String code, String source, String status, String keyword, int page, int pageSize, StringCallback cb) {
        // Searches with the fixed tag "search_no_tag".
        searchWithTag(code, source, status, keyword, page, pageSize, "search_no_tag", cb);
    }

    /**
     * A non-empty keyword is Base64-encoded with NO_WRAP, so the q value has no line breaks; for
     * example "ab" becomes "YWI=". getBytes uses the platform default charset, which is UTF-8 on
     * Android. Without a keyword no q parameter is sent. page and pageSize are turned into
     * strings.
     */
    public static void searchWithTag(String code, String source, String status, String keyword, int page, int pageSize, String tag, StringCallback cb) {
        String url = AppConfig.getSearchUrl(code, source, status);

        Map<String, String> params = new HashMap<>();
        params.put("page", "" + page);
        params.put("pagesize", pageSize + "");
        if (!CommonUtils.isEmptyValue(keyword)) {
            keyword = Base64.encodeToString(keyword.getBytes(), Base64.NO_WRAP);
            params.put("q", keyword);
        }

        getWithParamsTagged(url, params, cb, tag);
    }

    /**
     * The source argument both builds the URL and is sent as areacode. status is sent as lastid,
     * themealias is a fixed value and partybranchid is always empty, while topicId and
     * classifycode are added only when non-empty. areaCode is not a query value; it selects the
     * area-scoped transport.
     */
    public static void loadTopicList(String source, String status, String classifyCode, String typeCode, String areaCode, StringCallback cb) {
        String url = AppConfig.getTopicListUrl(source);

        Map<String, String> params = new HashMap<>();
        params.put("areacode", source);
        params.put("themealias", "cunzhuangguihua");
        params.put("userid", UserSession.getUserId());
        params.put("lastid", status);
        if (!TextUtils.isEmpty(classifyCode)) {
            params.put("topicId", classifyCode);
        }
        if (!TextUtils.isEmpty(typeCode)) {
            params.put("classifycode", typeCode);
        }
        params.put("partybranchid", "");

        getWithParamsForArea(url, areaCode, params, cb);
    }

    public static void loadCategoryList(String code, String page, String pagesize, StringCallback cb) {
        // The path is code plus "list"; page and pagesize are passed through as given, with no
        // conversion.
        String url = AppConfig.getCategoryListUrl();
        url = buildHtmlPath(url, code, "list");

        Map<String, String> params = new HashMap<>();
        params.put("page", page);
        params.put("pagesize", pagesize);

        getWithParams(url, params, cb);
    }

    /**
     * With input, the keyword is wrapped as {"keyword": input} JSON and Base64-encoded into q by a
     * second Base64 helper, not android.util.Base64. With empty input it falls back to
     * loadCategoryList, which sends the same URL without q.
     */
    public static void searchCategoryList(String id, String page, String pagesize, String input, StringCallback cb) {
        if (!CommonUtils.isEmptyValue(input)) {
            com.alibaba.fastjson.JSONObject keywordJson = new com.alibaba.fastjson.JSONObject();
            keywordJson.put("keyword", input);
            String input2 = keywordJson.toString();
            byte[] bytes = input2.getBytes();
            String code = com.umeng.socialize.net.utils.Base64.encodeBase64String(bytes);

            String url = AppConfig.getCategoryListUrl();
            url = buildHtmlPath(url, id, "list");

            Map<String, String> params = new HashMap<>();
            params.put("page", page);
            params.put("q", code);
            params.put("pagesize", pagesize);

            getWithParams(url, params, cb);
        } else {

            loadCategoryList(id, page, pagesize, cb);
        }

    }

    //----------------------  LOADDETAILBYID ----------------------//

    public static void loadDetailById(String id, String typealias, String code, CachedStringCallback cb) {
        // code, typealias and id appear in the path, in that order, and again as the userid,
        // circletype and id query parameters.
        String url = AppConfig.getDetailUrl();
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("circletype", typealias);
        params.put("userid", code);
        url = buildHtmlPath(url, code, typealias, id);

        getWithParams(url, params, cb);
    }

    //----------------------  SUBMITINFO ----------------------//

    public static void submitInfo(String id, String content, String code, String areaCode1, List lastId, String PageType, String mainType, String typealias, String typecode, String status, StringCallback cb) {
        // Forwards with no author and cmsType "1", so submitInfoFull never adds state "2" on this
        // path.
        submitInfoFull(id, content, code, areaCode1, lastId, PageType, mainType, typealias, typecode, status, "", "1", cb);
    }

    /**
     * Fields follow argument position: content is sent as title, code as content, areaCode1 as
     * attacheid, lastId as coverimg, PageType as infotype, mainType as areacode, typealias as
     * channelalias, typecode as columnalias and status as userid. id and author are included only
     * when non-empty, and cmsType "2" also sets state "2".
     */
    public static void submitInfoFull(String id, String content, String code, String areaCode1, List lastId, String PageType, String mainType, String typealias, String typecode, String status, String namecode, String type, StringCallback cb) {
        String url = AppConfig.getSubmitInfoUrl();

        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();

        if (!CommonUtils.isEmptyValue(id)) {
            jsonObject.put("id", id);
        }
        jsonObject.put("title", content);
        jsonObject.put("content", code);
        jsonObject.put("attacheid", areaCode1);
        // lastId is a raw List, so fastjson serializes it as a JSON array inside the body.
        jsonObject.put("coverimg", lastId);

        jsonObject.put("infotype", PageType);
        jsonObject.put("areacode", mainType);
        jsonObject.put("channelalias", typealias);
        jsonObject.put("columnalias", typecode);

        jsonObject.put("userid", status);

        jsonObject.put("cmsType", type);
        if ("2".equals(type)) {
            jsonObject.put("state", "2");
        }

        if (!CommonUtils.isEmptyValue(namecode)) {
            jsonObject.put("author", namecode);
        }

        String json = buildSignedJson(jsonObject);

        postJson(url, json, cb);
    }

    /**
     * By position, pagetype is the page, id is the pagesize, and lng and lat are sent as x and y;
     * sortType is fixed at "2". source is added only for a non-empty infotype. loadNearbyMerchants
     * and getLifeServices forward here with their arguments in the same order.
     */
    public static void loadNearbyIndustry(String lng, String lat, String pagetype, String id, String themetype, String catetype, String areacode, String infotype, StringCallback cb) {
        String url = AppConfig.getNearbyIndustryUrl();
        Map<String, String> params = new HashMap<>();
        params.put("page", pagetype);
        params.put("pagesize", id);
        params.put("x", lng);
        params.put("y", lat);
        params.put("industry", themetype);
        params.put("categories", catetype);
        params.put("sortType", "2");
        params.put("areacode", areacode);
        if (!CommonUtils.isEmptyValue(infotype)) {
            params.put("source", infotype);
        }
        getWithParams(url, params, cb);
    }


    /**
     * The first three arguments are sent as industry, categories and areacode; verifyStatus is
     * sent only when id is not empty.
     */
    public static void loadIndustryVerify(String lng, String lat, String pageType, String id, StringCallback cb) {
        String url = AppConfig.getIndustryVerifyUrl();
        Map<String, String> params = new HashMap<>();
        params.put("industry", lng);
        params.put("categories", lat);
        params.put("areacode", pageType);
        if (!CommonUtils.isEmptyValue(id)) {
            params.put("verifyStatus", id);
        }
        getWithParams(url, params, cb);
    }

    public static void loadByAddress(String lng, String lat, String id, String status, StringCallback cb) {
        // All four inputs go into the URL through getAddressUrl, with status first; no query
        // parameters are added.
        String url = AppConfig.getAddressUrl(status, lng, lat, id);
        Map<String, String> params = new HashMap<>();
        getWithParams(url, params, cb);
    }

    public static void loadAreaPage(String code, String pageType, String id, StringCallback cb) {
        // pageType is the page number and id is the page size.
        String url = AppConfig.getAreaPageUrl();

        Map<String, String> params = new HashMap<>();

        params.put("areacode", code);
        params.put("page", pageType);
        params.put("pagesize", id);

        getWithParams(url, params, cb);
    }

    public static void loadPagedByParams(String segment1, String segment2, String segment3, String segment4, String segment5, String pageType, String id, StringCallback cb) {
        // The five segments fill the URL through getParamsPageUrl; pageType and id become page and
        // pagesize.
        String url = AppConfig.getParamsPageUrl(segment1, segment2, segment3, segment4, segment5);

        Map<String, String> params = new HashMap<>();
        params.put("page", pageType);
        params.put("pagesize", id);
        getWithParams(url, params, cb);
    }

    public static void loadPagedByParamsAlt(String segment1, String segment2, String segment3, String segment4, String segment5, String pageType, String id, StringCallback cb) {
        // Same as loadPagedByParams, against getParamsPageAltUrl.
        String url = AppConfig.getParamsPageAltUrl(segment1, segment2, segment3, segment4, segment5);

        Map<String, String> params = new HashMap<>();
        params.put("page", pageType);
        params.put("pagesize", id);

        getWithParams(url, params, cb);
    }

    /**
     * lng carries the declaration text and lat the party member id; the user id comes from the
     * session, and the map is signed with buildSignedBody.
     */
    public static void submitDeclaration(String lng, String lat, StringCallback cb) {
        String url = AppConfig.getDeclarationUrl();

        Map<String, String> params = new HashMap<>();
        params.put("userId", UserSession.getUserId());
        params.put("declaration", lng);
        params.put("partyMemberId", lat);

        postJson(url, buildSignedBody(params), cb);
    }

    /**
     * userids keeps only beans whose userid passes the non-empty check, while beInviteUserArray
     * serializes every bean in lng through fastjson, so the two can differ in length. For example
     * three beans, one with an empty userid, give two ids and three array entries. A null list
     * throws in the loop.
     */
    public static void inviteUsers(List<InviteBean> lng, String questionId, StringCallback cb) {
        String url = AppConfig.getInviteUsersUrl();
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("questionid", questionId);

        List<String> uids = new ArrayList<>();

        for (InviteBean user : lng) {
            if (!CommonUtils.isEmptyValue(user.userid)) {
                uids.add(user.userid);
            }
        }

        jsonObject.put("userids", uids);

        jsonObject.put("beInviteUserArray", com.alibaba.fastjson.JSONArray.parseArray(com.alibaba.fastjson.JSON.toJSONString(lng)));

        String json = buildSignedJson(jsonObject);
        postJson(url, json, cb);
    }

    /**
     * Sends the id list as it is, with the current user as inviteUserid and a fixed themealias.
     */
    public static void inviteUserIds(List<String> lng, String circleId, StringCallback cb) {
        String url = AppConfig.getInviteUserIdsUrl();
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();

        jsonObject.put("userids", lng);
        jsonObject.put("circleid", circleId);
        jsonObject.put("inviteUserid", UserSession.getUserId());
        jsonObject.put("themealias", "cunzhuangguihua");

        String json = buildSignedJson(jsonObject);
        postJson(url, json, cb);
    }

    /**
     * lng is the sharing user's id and lat the region; source is fixed as "nw", and the code
     * argument becomes themealias.
     */
    public static void shareInfo(String lng, String lat, String shareUrl, String code, String pageId, String infoType, StringCallback cb) {
        String requestUrl = AppConfig.getShareInfoUrl();
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();

        jsonObject.put("shareuserid", lng);
        jsonObject.put("region", lat);
        jsonObject.put("url", shareUrl);
        jsonObject.put("source", "nw");
        jsonObject.put("infoid", pageId);
        jsonObject.put("infotype", infoType);
        jsonObject.put("themealias", code);

        String json = buildSignedJson(jsonObject);
        postJson(requestUrl, json, cb);
    }

    public static void loadByYearMonth(String typeCode, String citycode, String year, String month, CachedStringCallback callback) {
        // The city and type codes go into the URL, city first; year and month are sent as query
        // strings.
        String url = AppConfig.getYearMonthUrl(citycode, typeCode);
        Map<String, String> params = new HashMap<>();
        params.put("year", year);
        params.put("month", month);
        getWithParams(url, params, callback);
    }

    public static void loadPageByCode(String typeCode, String citycode, CachedStringCallback callback) {
        // Always asks for the first page of 10.
        String url = AppConfig.getPageByCodeUrl(citycode, typeCode);
        Map<String, String> params = new HashMap<>();
        params.put("page", "1");
        params.put("pagesize", "10");
        getWithParams(url, params, callback);
    }

    public static void loadByRegion(String typeCode, CachedStringCallback callback) {
        // The type code is used only in the URL; the query is empty.
        String url = AppConfig.getRegionUrl(typeCode);
        Map<String, String> params = new HashMap<>();
        getWithParams(url, params, callback);
    }

    /**
     * Sends the whole id list in one signed request together with the session user id; an empty
     * list is still sent.
     */
    public static void deleteByIds(List<String> idsCode, StringCallback cb) {
        String url = AppConfig.getDeleteByIdsUrl();

        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();

        jsonObject.put("ids", idsCode);
        jsonObject.put("userid", UserSession.getUserId());

        String json = buildSignedJson(jsonObject);
        postJson(url, json, cb);
    }

    public static void deleteById(String idCode, StringCallback cb) {
        // Posts a signed body of one id plus the session user id.
        String url = AppConfig.getDeleteByIdUrl();

        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();

        jsonObject.put("id", idCode);
        jsonObject.put("userid", UserSession.getUserId());

        String json = buildSignedJson(jsonObject);
        postJson(url, json, cb);
    }

    public static void loadMyList(StringCallback cb) {
        // Only the session user id is sent; nothing is paged.
        String url = AppConfig.getMyListUrl();

        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();

        jsonObject.put("userid", UserSession.getUserId());

        String json = buildSignedJson(jsonObject);
        postJson(url, json, cb);
    }

    public static void loadMyDetail(String idCode, StringCallback cb) {
        // Uses the same body shape as deleteById, against getMyDetailUrl.
        String url = AppConfig.getMyDetailUrl();

        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();

        jsonObject.put("id", idCode);
        jsonObject.put("userid", UserSession.getUserId());

        String json = buildSignedJson(jsonObject);
        postJson(url, json, cb);
    }

    public static void loadUserPage(String code, String lastId, String userid, String source, CachedStringCallback cb) {
        // pagesize is fixed at 20 and userid is sent only when non-empty; source is the request
        // tag, not a parameter.
        String url = AppConfig.getUserPageUrl(code);

        Map<String, String> params = new HashMap<>();

        params.put("lastid", lastId);
        params.put("pagesize", "20");
        if (!CommonUtils.isEmptyValue(userid)) {
            params.put("userid", userid);
        }
        getWithParamsTagged(url, params, cb, source);
    }

    public static void loadUserPageDefault(String userid, String areaCode, String status, String code, CachedStringCallback cb) {
        // Fills source with "", which loadUserPageFiltered then leaves out instead of sending a
        // topicId.
        loadUserPageWithType(userid, areaCode, status, code, "", cb);
    }

    public static void loadUserPageWithType(String userId, String areaCode, String status, String userid, String source, CachedStringCallback cb) {
        // Fills classCode with "" and forwards; the fourth argument, userid, ends up only as the
        // request tag in loadUserPageFiltered.
        loadUserPageFiltered(userId, areaCode, status, userid, source, "", cb);
    }

    /**
     * The URL is built from userId and areaCode. status is sent as lastid, and source and
     * classCode become topicId and classifycode when non-empty. The userid argument is not a query
     * value; it is only the tag for getWithParamsTagged.
     */
    public static void loadUserPageFiltered(String userId, String areaCode, String status, String userid, String source, String classCode, CachedStringCallback cb) {
        String url = AppConfig.getUserAreaPageUrl(userId, areaCode);

        Map<String, String> params = new HashMap<>();

        params.put("lastid", status);
        params.put("pagesize", "20");

        if (!CommonUtils.isEmptyValue(userId)) {
            params.put("userid", userId);
        }
        if (!TextUtils.isEmpty(source)) {
            params.put("topicId", source);
        }
        if (!TextUtils.isEmpty(classCode)) {
            params.put("classifycode", classCode);
        }

        getWithParamsTagged(url, params, cb, userid);
    }

    public static void loadUserPageByLast(String code, String lastId, String userid, String source, CachedStringCallback cb) {
        // The URL is built from code and lastId, and the userid argument supplies the lastid
        // value. infotype is fixed at "2", code is also sent as userid when non-empty, and the
        // request is untagged.
        String url = AppConfig.getUserAreaPageUrl(code, lastId);

        Map<String, String> params = new HashMap<>();

        params.put("lastid", userid);
        params.put("pagesize", "20");
        params.put("infotype", "2");
        if (!CommonUtils.isEmptyValue(code)) {
            params.put("userid", code);
        }
        if (!TextUtils.isEmpty(source)) {
            params.put("topicId", source);
        }

        getWithParams(url, params, cb);
    }

    public static void loadPageByLast(String code, String lastId, String userid, CachedStringCallback cb) {
        // Pages by lastid with 20 per page; the userid argument is the request tag.
        String url = AppConfig.getPageByLastUrl(code);

        Map<String, String> params = new HashMap<>();

        params.put("lastid", lastId);
        params.put("pagesize", "20");

        getWithParamsTagged(url, params, cb, userid);
    }

    public static void loadDetailByNumber(String areaCode, CachedStringCallback cb) {
        // areaCode is sent as id in a signed map together with the session user id.
        String url = AppConfig.getDetailByNumberUrl();

        Map<String, String> params = new HashMap<>();
        params.put("id", areaCode);
        params.put("userid", UserSession.getUserId());

        postJson(url, buildSignedBody(params), cb);
    }

    public static void loadAreaPageDefault(String code, String source, CachedStringCallback cb) {
        // Asks for the first page of 20 for the area code; source only selects the URL.
        String url = AppConfig.getAreaPageDefaultUrl(source);

        Map<String, String> params = new HashMap<>();

        params.put("areacode", code);
        params.put("page", "1");
        params.put("pagesize", "20");

        getWithParams(url, params, cb);
    }

    public static void loadGroupPage(String id, String type, String code, String source, CachedStringCallback cb) {
        // All four inputs go into getGroupPageUrl; no query parameters are sent.
        String url = AppConfig.getGroupPageUrl(id, type, code, source);

        getWithParams(url, new HashMap<String, String>(), cb);
    }

    public static void loadRuleList(String source, String code, StringCallback cb) {
        // Guarded GET with the flag set to true; source and code only shape the URL.
        String url = AppConfig.getRuleListUrl(source, code);

        guardedGetRequest(url, true, cb);
    }

    public static void loadUserDetail(String areacode, String code, StringCallback cb) {
        // code is sent as userid and areacode as id in the signed body.
        String requestUrl = AppConfig.getUserDetailUrl();

        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();

        jsonObject.put("userid", code);
        jsonObject.put("id", areacode);

        String json = buildSignedJson(jsonObject);
        postJson(requestUrl, json, cb);
    }

    public static void loadRuleByType(String status, String citycode, String groupCode, String id, StringCallback cb) {
        // The id argument is sent as ruleType; the other three only shape the URL.
        String url = AppConfig.getRuleByTypeUrl(status, citycode, groupCode);

        Map<String, String> params = new HashMap<>();
        params.put("ruleType", id);

        getWithParams(url, params, cb);
    }

    public static void loadRuleByTypeCallback(String typeNew, String citycode, String groupcode, String id, CachedGenericCallback cb) {
        // Sends the same ruleType query as loadRuleByType, but builds the URL with getRuleTypeUrl
        // and delivers to a generic callback.
        String url = AppConfig.getRuleTypeUrl(typeNew, citycode, groupcode);

        Map<String, String> params = new HashMap<>();
        params.put("ruleType", id);

        getWithParams(url, params, cb);
    }

    public static void loadRuleById(String typeNew,String city, String areaCode, String id, String lastId, CachedGenericCallback cb) {
        // Sends ruleId, taken from lastId, alongside ruleType, taken from id.
        String url = AppConfig.getRuleByIdUrl(typeNew,city, areaCode);

        Map<String, String> params = new HashMap<>();
        params.put("ruleType", id);
        params.put("ruleId", lastId);

        getWithParams(url, params, cb);
    }

    public static void loadRuleByCode(String typeNew, String cityCode, String ruleTypeCode, String ruleId, StringCallback cb) {
        // Everything is in the URL; the query map is empty.
        String url = AppConfig.getRuleByCodeUrl(typeNew, cityCode, ruleTypeCode, ruleId);

        getWithParams(url, new HashMap<String, String>(), cb);
    }

    /**
     * Runs a blocking OkHttp POST on a new thread, with a fresh OkHttpClient per call and a fixed
     * diccode plus state "1". The result is posted to the main looper, so callback.onResponse runs
     * on the UI thread: the body with status 200, an empty string with any other status, and an
     * empty string with -1 on IOException. onError is never called here.
     */
    public static void loadDicCategories(final StringCallback callback) {
        try {
            new Thread() {
                @Override
                public void run() {
                    com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
                    jsonObject.put("diccode", "chuanke_lifeservice_categories");
                    jsonObject.put("state", "1");
                    OkHttpClient httpClient = new OkHttpClient();
                    MediaType JSON = MediaType.parse("application/json;charset=UTF-8");
                    RequestBody body = RequestBody.create(JSON, jsonObject.toString());
                    Request request = new Request.Builder().post(body).url(AppConfig.getDicUrl()).build();
                    try {
                        Response response = httpClient.newCall(request).execute();
                        // body().string() reads the whole body on the background thread; only the
                        // delivery to the callback moves to the main thread.
                        final String result = response.body().string();
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                int code = response.code();
                                if (code == 200) {
                                    callback.onResponse(result, code);
                                } else {
                                    callback.onResponse("", code);
                                }
                            }
                        });
                    } catch (IOException e) {
                        // -1 tells the callback that the failure happened in transport, where no
                        // HTTP status exists.
                        final int code = -1;
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResponse("", code);
                            }
                        });
                        e.printStackTrace();
                    }
                }
            }.start();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Uses the same thread and main-looper flow as loadDicCategories, but with the caller's
     * diccode; the status handling is identical.
     */
    public static void loadDicByCode(final String diccode, final StringCallback callback) {
        try {
            new Thread() {
                @Override
                public void run() {
                    com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
                    jsonObject.put("diccode", diccode);
                    jsonObject.put("state", "1");
                    OkHttpClient httpClient = new OkHttpClient();
                    MediaType JSON = MediaType.parse("application/json;charset=UTF-8");
                    RequestBody body = RequestBody.create(JSON, jsonObject.toString());
                    Request request = new Request.Builder().post(body).url(AppConfig.getDicUrl()).build();
                    try {
                        Response response = httpClient.newCall(request).execute();
                        final String result = response.body().string();
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                int code = response.code();
                                if (code == 200) {
                                    callback.onResponse(result, code);
                                } else {
                                    callback.onResponse("", code);
                                }
                            }
                        });
                    } catch (IOException e) {
                        final int code = -1;
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResponse("", code);
                            }
                        });
                        e.printStackTrace();
                    }
                }
            }.start();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Uses the same blocking-thread pattern to post telephone, state "1", and page and pagesize as
     * JSON numbers (Integer.valueOf) to getTelephonePageUrl. The callback runs on the main thread
     * and receives "" for a non-200 status and -1 on IOException.
     */
    public static void loadTelephonePage(String phoneNum, final int currentPage, final int pageSize, final StringCallback callback) {
        final String phone = phoneNum;
        try {
            new Thread() {
                @Override
                public void run() {
                    com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
                    jsonObject.put("telephone", phone);
                    jsonObject.put("page", Integer.valueOf(currentPage));
                    jsonObject.put("pagesize", Integer.valueOf(pageSize));
                    jsonObject.put("state", "1");
                    OkHttpClient httpClient = new OkHttpClient();
                    MediaType JSON = MediaType.parse("application/json;charset=UTF-8");
                    RequestBody body = RequestBody.create(JSON, jsonObject.toString());
                    Request request = new Request.Builder().post(body).url(AppConfig.getTelephonePageUrl()).build();
                    try {
                        Response response = httpClient.newCall(request).execute();
                        final String result = response.body().string();
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                int code = response.code();
                                if (code == 200) {
                                    callback.onResponse(result, code);
                                } else {
                                    callback.onResponse("", code);
                                }
                            }
                        });
                    } catch (IOException e) {
                        final int code = -1;
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResponse("", code);
                            }
                        });
                        e.printStackTrace();
                    }
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls OkHttpUtils directly instead of the shared helpers, asking for HTML in Chinese through
     * the Accept "text/html;charset=UTF-8" and Accept-Language "zh-CN" headers; the callback
     * receives the page body.
     */
    public static void loadHtmlPage(String transId, String source, StringCallback cb) {
        String url = AppConfig.getHtmlPageUrl(transId, source);
        OkHttpUtils.get()
                .url(url)
                .addHeader("Accept", "text/html;charset=UTF-8")
                .addHeader("Accept-Language", "zh-CN,zh;q=0.9")
                .build()
                .execute(cb);
    }

    /**
     * The position is read from UserSession.currentPosition at call time (x is longitude, y is
     * latitue), so it must be set before this runs. key is sent as areacode, and source is always
     * sent, even when empty.
     */
    public static void loadNearbyByFilter(int pageType, int pagesize, String categoryCode, String key, String source, StringCallback cb) {
        String url = AppConfig.getNearbyIndustryUrl();
        Map<String, String> params = new HashMap();
        params.put("page", pageType + "");
        params.put("pagesize", pagesize + "");
        params.put("x", UserSession.currentPosition.longitude + "");
        params.put("y", UserSession.currentPosition.latitue + "");
        params.put("categories", categoryCode);
        params.put("areacode", key);
        params.put("source", source);
        getWithParams(url, params, cb);
    }

    public static void loadTypedUrl(String typeCode, String areaCode, StringCallback callback) {
        // Fills the {areacode} and {type} placeholders with String.replace, which replaces every
        // occurrence; a template without a placeholder stays unchanged. The GET has no parameters.
        String url = AppConfig.getTypedUrl().replace("{areacode}", typeCode).replace("{type}", areaCode);
        getRequest(url, callback);
    }

    public static void loadTypedPage(String typeCode, String areaCode, String lastId, String userid, StringCallback callback) {
        // Fills the template the same way as loadTypedUrl; lastId is the page and userid the
        // pagesize.
        String url = AppConfig.getTypedPageUrl().replace("{areacode}", typeCode).replace("{type}", areaCode);

        Map<String, String> params = new HashMap<>();
        params.put("page", lastId);
        params.put("pagesize", userid);

        getWithParams(url, params, callback);
    }

    public static void loadDetailByIdStr(String id, StringCallback cb) {
        String url = AppConfig.getDetailByIdStrUrl(id);

        getRequest(url, cb);
    }

    public static void loadCircleByClassify(String id, String classifyId, String userId, String areaCode, StringCallback cb) {
        // Posts a signed map of circleid, classifyId, areacode and userid, all taken from the
        // arguments.
        String url = AppConfig.getCircleByClassifyUrl();
        Map<String, String> params = new HashMap<>();

        params.put("circleid", id);
        params.put("classifyId", classifyId);
        params.put("areacode", areaCode);
        params.put("userid", userId);

        postJson(url, buildSignedBody(params), cb);
    }

    /**
     * id must not be null because isEmpty is called on it; an empty id leaves the field out. By
     * position, typeCode is the remark and areaCode the favortime.
     */
    public static void postFavor(String id, String typeCode, String favorType, String money, String areaCode, String userid, String type, CachedStringCallback cb) {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();

        if (!id.isEmpty()) {
            jsonObject.put("id", id);
        }
        jsonObject.put("remark", typeCode);
        jsonObject.put("money", money);
        jsonObject.put("favortime", areaCode);
        jsonObject.put("userid", userid);
        jsonObject.put("favortype", favorType);
        jsonObject.put("type", type);

        String json = buildSignedJson(jsonObject);
        postJson(AppConfig.getFavorUrl(), json, cb);
    }

    public static void loadByShareUser(String typeCode, CachedStringCallback cb) {
        // typeCode is sent as id, together with the session user id, in a signed body.
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        String url = AppConfig.getFavorByIdUrl();

        jsonObject.put("id", typeCode);
        jsonObject.put("userid", UserSession.getUserId());

        postJson(url, buildSignedJson(jsonObject), cb);
    }

    public static void loadStatistics(String code, StringCallback cb) {
        // The path is code plus "statistics"; the guarded GET is called with the flag false, while
        // most guarded calls in this class pass true.
        String url = AppConfig.getStatisticsUrl();
        url = buildHtmlPath(url, code, "statistics");
        guardedGetRequest(url, false, cb);
    }

    public static void loadYesterdayStatistics(String code, StringCallback cb) {
        // Uses the same path as loadStatistics plus isYestodayCount=1, through the guarded helper
        // with true.
        String url = AppConfig.getStatisticsUrl();
        url = buildHtmlPath(url, code, "statistics");

        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("isYestodayCount", "1");
        guardedGetWithParams(url, params, true, cb);
    }

    public static void loadTypedAreaUrl(String type, String areaCode, StringCallback callback) {
        // {areacode} is filled with areaCode and {type} with type; the empty LinkedHashMap means
        // no query parameters.
        String url = AppConfig.getTypedAreaUrl().replace("{areacode}", areaCode).replace("{type}", type);
        guardedGetWithParams(url, new LinkedHashMap<String, String>(), true, callback);
    }

    public static void loadYearStatistics(String lng, StringCallback cb) {
        // The year comes from DateUtils.getCurrentYear at call time, so a request made just after
        // the year changes asks for the new year.
        String url = AppConfig.getYearStatisticsUrl();

        Map<String, String> params = new HashMap<>();
        params.put("region", lng);
        params.put("year", DateUtils.getCurrentYear());
        params.put("userid", UserSession.getUserId());

        getWithParams(url, params, cb);
    }

    //----------------------  GET ----------------------//

    public static void loadPartyMemberList(String areaCode, String type, CachedStringCallback loader) throws AppException, IOException {
        // Path segments are areaCode, "partymember", type, "list"; always asks for page 1 with 20
        // entries.
        String url = AppConfig.getPartyMemberUrl();
        url = buildHtmlPath(url, areaCode, "partymember", type, "list");
        Map<String, String> params = new HashMap<>();
        params.put("page", "1");
        params.put("pagesize", "20");
        getWithParams(url, params, loader);
    }

    public static void loadPartyMemberAll(String areaCode, CachedStringCallback loader) {
        // Only the area code goes into the path; guarded GET with the flag false.
        String url = AppConfig.getPartyMemberUrl();
        url = buildHtmlPath(url, areaCode);
        guardedGetRequest(url, false, loader);
    }

    public static void loadPartyMemberPage(String areaCode, String type, String lastId, String pagesize, CachedStringCallback loader) throws AppException, IOException {
        // Same as loadPartyMemberList, but the path ends with "all/list" and the caller supplies
        // page (lastId) and pagesize.
        String url = AppConfig.getPartyMemberUrl();
        url = buildHtmlPath(url, areaCode, "partymember", type, "all/list");
        Map<String, String> params = new HashMap<>();
        params.put("page", lastId);
        params.put("pagesize", pagesize);
        getWithParams(url, params, loader);
    }

    public static void loadByStringId(String id, StringCallback loader) {
        String url = AppConfig.getByStringIdUrl(id);
        getWithParams(url, new HashMap<String, String>(), loader);
    }

    public static void loadCityByName(String cityName, CachedStringCallback callback) {
        // Guarded GET with cityname as the only query parameter.
        String url = AppConfig.getCityByNameUrl();

        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("cityname", cityName);

        guardedGetWithParams(url, params, true, callback);
    }

    public static void loadCityStats(String typeCode, StringCallback cb) {
        // Unguarded GET in which typeCode is sent as cityname.
        String url = AppConfig.getCityStatsUrl();

        Map<String, String> params = new HashMap<>();

        params.put("cityname", typeCode);

        getWithParams(url, params, cb);
    }

    public static void loadAll(StringCallback cb) {
        String url = AppConfig.getAllUrl();
        getRequest(url, cb);
    }

    public static void loadByMobile(String mobile, CachedStringCallback cb) {
        // Posts a signed map of the session user id and the mobile to the getBy5mobile URL.
        String url = AppConfig.getBy5mobile();

        Map<String, String> params = new HashMap<>();
        params.put("userid", UserSession.getUserId());
        params.put("mobile", mobile);

        postJson(url, buildSignedBody(params), cb);
    }

    public static void loadByKey(String key, StringCallback cb) {
        // Guarded GET against the saveMember URL with key as the only parameter.
        String url = AppConfig.saveMember();

        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("key", key);

        guardedGetWithParams(url, params, true, cb);
    }

    public static void loadByAreaCode(String areaCode, StringCallback cb) {
        // Guarded GET against the getMobileCommision URL with areacode as the only parameter.
        String url = AppConfig.getMobileCommision();

        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("areacode", areaCode);

        guardedGetWithParams(url, params, true, cb);
    }

    public static void loadUserAreaPage(String areaCode, int pageType, int id, String from, StringCallback cb) {
        // The integers are turned into strings with + ""; from becomes themealias, and userid
        // comes from the session.
        String url = AppConfig.getUserAreaByTheme();

        Map<String, String> params = new HashMap<>();
        params.put("areacode", areaCode);
        params.put("page", pageType + "");
        params.put("pagesize", id + "");
        params.put("userid", UserSession.getUserId());
        params.put("themealias", from);

        getWithParams(url, params, cb);
    }

    /**
     * By position, type is sent as themealias, themeAlias as classifyCode, areaCode1 as title,
     * pageContent as region, id as introduction and the lastId list as attachid; the user id comes
     * from the session.
     */
    public static void publishTheme(String type, String themeAlias, String areaCode1, String pageContent, String id, List<String> lastId, CachedStringCallback cb) {
        String url = AppConfig.getSaveTheme();
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();

        jsonObject.put("themealias", type);
        jsonObject.put("classifyCode", themeAlias);
        jsonObject.put("title", areaCode1);
        jsonObject.put("region", pageContent);
        jsonObject.put("introduction", id);
        jsonObject.put("attachid", lastId);
        jsonObject.put("userid", UserSession.getUserId());

        String json = buildSignedJson(jsonObject);
        postJson(url, json, cb);
    }

    public static void loadTopicDetail(String id, String companyid, CachedGenericCallback<TopicDetailModel> cb) {
        // classifycode is sent only when companyid is non-empty; the generic callback receives the
        // response typed as TopicDetailModel.
        String url = AppConfig.getTopicDetailUrl(id);

        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(companyid)) {
            params.put("classifycode", companyid);
        }
        getWithParams(url, params, cb);
    }

    public static void loadUserTheme(int id, int pagesize, String userid, String code, StringCallback cb) {
        // The URL and the userid query both use the session user; the userid argument is sent as
        // areacode and code as themealias.
        String url = AppConfig.getUserThemeUrl(UserSession.getUserId());

        Map<String, String> params = new HashMap<>();
        params.put("page", id + "");
        params.put("pagesize", pagesize + "");
        params.put("userid", UserSession.getUserId());
        params.put("areacode", userid);
        params.put("themealias", code);

        getWithParams(url, params, cb);
    }

    public static void loadUserInfoSimple(CachedStringCallback cb) {
        // Posts a signed map holding only the session user id.
        String url = AppConfig.getInfoSimple();

        Map<String, String> params = new HashMap<>();
        params.put("userid", UserSession.getUserId());

        postJson(url, buildSignedBody(params), cb);
    }

    public static void loadByIdCallback(String themealias, CachedGenericCallback cb) {
        String url = AppConfig.getThemeDetailUrl(themealias);

        getWithParams(url, new HashMap<String, String>(), cb);
    }

    public static void loadPagedCallback(String typeCode, int pageType, int id, CachedGenericCallback cb) {
        // The typeCode only builds the URL; page and pagesize are the ints turned into strings.
        String url = AppConfig.getThemePageUrl(typeCode);

        Map<String, String> params = new HashMap<>();
        params.put("page", pageType + "");
        params.put("pagesize", id + "");

        getWithParams(url, params, cb);
    }

    public static void loadDefaultMobile(CachedGenericCallback cb) {
        // Uses the mobile stored in the session; loadByMobileCallback sends it with a fixed idType
        // "5".
        loadByMobileCallback(cb, UserSession.getMobile());
    }

    public static void loadByMobileCallback(CachedGenericCallback cb, String mobile) {
        String url = AppConfig.getByMobile();

        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("idType", "5");

        getWithParams(url, params, cb);
    }

    public static void loadByIdWithCallback(String id, CachedGenericCallback cb) {
        String url = AppConfig.getById();

        Map<String, String> params = new HashMap<>();
        params.put("id", id);

        getWithParams(url, params, cb);
    }

    public static void loadUserUrl(CachedStringCallback cb) {
        String url = AppConfig.getInfoUrl();

        String userid = UserSession.getUserId();

        // userid is appended by concatenation, so a null session id would be sent as the text
        // "null".
        url+="?userid="+userid;

        getRequest(url, cb);
    }

    /**
     * usertype is "1" when UserSession.isInfoApplied is true and "0" otherwise; id is sent as
     * infotype and pageType as page, with 20 per page.
     */
    public static void loadInfoTypePage(int id, int pageType, CachedGenericCallback cb) {
        String url = AppConfig.getInfoByType();

        Map<String, String> params = new HashMap<>();
        params.put("userid", UserSession.getUserId());
        params.put("source", "nw");
        params.put("usertype", (UserSession.isInfoApplied() ? 1 : 0) + "");
        params.put("page", pageType + "");
        params.put("pagesize", "20");
        params.put("infotype", id + "");

        getWithParams(url, params, cb);
    }

    public static void loadUserTypeList(CachedStringCallback cb) {
        // Sends the same userid, source and usertype trio as loadInfoTypePage, without paging.
        String url = AppConfig.getInfoTypeList();

        Map<String, String> params = new HashMap<>();
        params.put("userid", UserSession.getUserId());
        params.put("source", "nw");
        params.put("usertype", (UserSession.isInfoApplied() ? 1 : 0) + "");

        getWithParams(url, params, cb);
    }

    public static void loadUserTypeAll(CachedStringCallback cb) {
        // Sends the same trio as loadUserTypeList, against getInfoTypeAll.
        String url = AppConfig.getInfoTypeAll();

        Map<String, String> params = new HashMap<>();
        params.put("userid", UserSession.getUserId());
        params.put("source", "nw");
        params.put("usertype", (UserSession.isInfoApplied() ? 1 : 0) + "");

        getWithParams(url, params, cb);
    }

    /**
     * Each time bound is sent only when non-empty, so with both empty only userid, source and
     * usertype are sent.
     */
    public static void loadTimeRangePage(String startTime, String endTime, CachedGenericCallback cb) {
        String url = AppConfig.getInfoByTime();

        Map<String, String> params = new HashMap<>();
        params.put("userid", UserSession.getUserId());
        params.put("source", "nw");
        params.put("usertype", (UserSession.isInfoApplied() ? 1 : 0) + "");
        if (!TextUtils.isEmpty(startTime)) {
            params.put("starttime", startTime);
        }
        if (!TextUtils.isEmpty(endTime)) {
            params.put("endtime", endTime);
        }

        getWithParams(url, params, cb);
    }

    /**
     * Unlike loadTimeRangePage, this sends no userid; it adds paging with 20 per page.
     */
    public static void loadTimeRangeAll(int pageType, String startTime, String endTime, CachedGenericCallback cb) {
        String url = AppConfig.getInfoByTimeAll();

        Map<String, String> params = new HashMap<>();
        params.put("source", "nw");
        params.put("usertype", (UserSession.isInfoApplied() ? 1 : 0) + "");
        if (!TextUtils.isEmpty(startTime)) {
            params.put("starttime", startTime);
        }
        if (!TextUtils.isEmpty(endTime)) {
            params.put("endtime", endTime);
        }
        params.put("page", pageType + "");
        params.put("pagesize", "20");

        getWithParams(url, params, cb);
    }

    public static void loadShareUrl(String regionCode, CachedStringCallback cb) {
        // regionCode is sent as url, with the session user as shareuserid.
        String url = AppConfig.getShareByTheme();

        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("shareuserid", UserSession.getUserId());
        jsonObject.put("url", regionCode);

        postJson(url, buildSignedJson(jsonObject), cb);
    }

    public static void loadSourceList(CachedStringCallback cb) {
        String url = AppConfig.getSourceList();

        Map<String, String> params = new HashMap<>();
        params.put("source", "nw");
        params.put("userid", UserSession.getUserId());

        getWithParams(url, params, cb);
    }

    public static void loadAppId(String context, CachedStringCallback cb) {
        // The context string is sent as appid, together with the session user id.
        String url = AppConfig.getInfoUrlOut();

        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("userid", UserSession.getUserId());
        jsonObject.put("appid", context);

        postJson(url, buildSignedJson(jsonObject), cb);
    }

    /**
     * The top-level builder fields are copied from the model, with builderAddress taken from
     * getBuildAddress. Each attach item becomes an object with attachIds, attachDicid and
     * attachName, in list order; getAttaches must not return null.
     */
    public static void submitAcceptingModel(AcceptingCommitModel model, CachedStringCallback cb) {
        String url = AppConfig.getAcceptingCommitUrl();
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("userid", model.getUserid());
        jsonObject.put("xinxisheId", model.getXinxisheId());
        jsonObject.put("builderName", model.getBuilderName());
        jsonObject.put("builderManager", model.getBuilderManager());
        jsonObject.put("builderMobile", model.getBuilderMobile());
        jsonObject.put("builderAddress", model.getBuildAddress());
        jsonObject.put("builderIntroduction", model.getBuilderIntroduction());
        com.alibaba.fastjson.JSONArray jsonArray = new com.alibaba.fastjson.JSONArray();
        for (AcceptingCommitModel.DicImgItem item : model.getAttaches()) {
            com.alibaba.fastjson.JSONObject jsonObject1 = new com.alibaba.fastjson.JSONObject();
            jsonObject1.put("attachIds", item.attachIds);
            jsonObject1.put("attachDicid", item.attachDicid);
            jsonObject1.put("attachName", item.attachName);
            jsonArray.add(jsonObject1);
        }
        jsonObject.put("attaches", jsonArray);
        postJson(url, buildSignedJson(jsonObject), cb);
    }

    public static void getGlobalArea(String areacode, CachedGenericCallback<GlobalArea> cb) {
        // The generic callback receives the response typed as GlobalArea.
        Map<String, String> params = new HashMap<>();
        params.put("areacode", areacode);
        getWithParams(AppConfig.getGlobalAreaUrl(), params, cb);
    }

    public static void loadByIdHandler(String id, CachedGenericCallback cb) {
        String url = AppConfig.getAcceptingById();
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        getWithParams(url, params, cb);
    }

    public static void loadByRegionHandler(String region, CachedGenericCallback cb) {
        String url = AppConfig.getAcceptingByRegion();
        Map<String, String> params = new HashMap<>();
        params.put("region", region);
        getWithParams(url, params, cb);
    }

    public static void loadRegionPage(int pageType, String areacode, CachedGenericCallback cb) {
        String url = AppConfig.getAcceptingPage();
        // Uses a raw Map and a fixed page size of 10.
        Map params = new HashMap<>();
        params.put("region", areacode);
        params.put("page", pageType + "");
        params.put("pagesize", "10");

        getWithParams(url, params, cb);
    }

    //---------------------------------------------------------------- 字典

    /** 按编码查字典项，如 "resume_education". */
    public static void getDictionary(String code, StringCallback cb) {
        // Forwards to loadCircleByName, so the code becomes a path segment under
        // getCircleByNameUrl.
        loadCircleByName(code, cb);
    }

    public static void loadByCode(String code, StringCallback cb) {
        // Makes the same forward as getDictionary.
        loadCircleByName(code, cb);
    }

    /** 按字典项id查子项. */
    public static void loadById(int id, StringCallback cb) {
        // Forwards to loadByIndex, which turns the id into a string for getIndexUrl.
        loadByIndex(id, cb);
    }

    /** 授权码（带权限的H5页面），回复 code 与 expires_in. */
    public static void getAuthCode(CachedStringCallback cb) {
        MiscApi.loadUserData(cb);
    }

    //---------------------------------------------------------------- 点赞、评论、收藏

    /** 点赞(remarkType 0)或评论(1). */
    public static void praise(String content, String userId, String circleId, int remarkType, String themeAlias, CachedStringCallback cb) {
        // Arguments cross twice on the way. userId lands in postCommentByType's circleId slot and
        // circleId in its userId slot, then postCommentWithMention maps them again. As a result
        // the JSON userid holds this userId and circleid holds this circleId.
        postCommentByType(content, userId, circleId, remarkType, themeAlias, cb);
    }

    /** 同上，按信息所在地区(租户)发送. */
    public static void praise(String content, String userId, String circleId, String areaCode, int remarkType, String themeAlias, CachedStringCallback cb) {
        // areaCode lands in the remid slot, so a non-empty area sends through postJsonWithArea.
        // The same double crossing as the other praise overload keeps the JSON userid equal to
        // this userId.
        postCommentWithMention(content, userId, circleId, areaCode, remarkType, themeAlias, cb);
    }

    public static void addComment(String content, String userId, String circleId, String areaCode, int remarkType, String themeAlias, CachedStringCallback cb) {
        // Makes the same call as the area-aware praise overload.
        postCommentWithMention(content, userId, circleId, areaCode, remarkType, themeAlias, cb);
    }

    /** 是否已点赞，回复 ispraise 与点赞记录id. */
    public static void checkPraise(String circleId, String areaCode, String userId, StringCallback cb) {
        // Forwards to the four-argument loadByCode: circleId is the plate code, areaCode the
        // category code (a non-empty value selects the area-scoped GET), and userId the id in the
        // URL.
        loadByCode(circleId, areaCode, userId, cb);
    }

    /** 收藏. */
    public static void addCollection(String collectType, String userId, String id, StringCallback cb) {
        // Forwards to loadCircleMembersByType, so collectType, userId and id become circletype,
        // userid and circleid.
        loadCircleMembersByType(collectType, userId, id, cb);
    }

    /** 取消收藏. */
    public static void unCollectArticle(String collectType, String userId, String id, StringCallback cb) {
        // Sends the same three keys as addCollection, posted to collectCancelUrl.
        Map<String, String> params = new HashMap<>();
        params.put("circletype", collectType);
        params.put("userid", userId);
        params.put("circleid", id);
        postJson(AppConfig.collectCancelUrl(), buildSignedBody(params), cb);
    }

    /** 管理员屏蔽资讯. */
    public static void blockCmsInfo(String infoId, StringCallback cb) {
        // Posts the signed id plus the session user id to getInfoDeleteUrl.
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("id", infoId);
        jsonObject.put("userid", UserSession.getUserId());
        postJson(AppConfig.getInfoDeleteUrl(), buildSignedJson(jsonObject), cb);
    }

    //---------------------------------------------------------------- 好友、圈子

    /** 区域内的好友. */
    public static void loadAreaFriends(String areaCode, int page, int pageSize, StringCallback cb) {
        // page and pageSize are turned into strings; the session user id is added, and the area
        // code only builds the URL.
        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        params.put("pagesize", pageSize + "");
        params.put("userid", UserSession.getUserId());
        getWithParams(AppConfig.areaFriendListUrl(areaCode), params, cb);
    }

    /** 按关键字搜索好友. */
    public static void searchFriends(String keyword, int page, int pageSize, StringCallback cb) {
        // The keyword is encoded the same way as in searchWithTag; q is left out when the keyword
        // is empty.
        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        params.put("pagesize", pageSize + "");
        params.put("userid", UserSession.getUserId());
        if (!CommonUtils.isEmptyValue(keyword)) {
            params.put("q", Base64.encodeToString(keyword.getBytes(), Base64.NO_WRAP));
        }
        getWithParams(AppConfig.friendSearchUrl(), params, cb);
    }

    /** 村里的老乡，name 非空时按姓名检索. */
    public static void searchVillageFriends(String areaCode, String page, String pageSize, String name, StringCallback cb) {
        // name is sent as plain text, not Base64 like the other searches, and only when non-empty.
        Map<String, String> params = new HashMap<>();
        params.put("page", page);
        params.put("pagesize", pageSize);
        if (!CommonUtils.isEmptyValue(name)) {
            params.put("name", name);
        }
        getWithParams(AppConfig.villageFriendListUrl(areaCode), params, cb);
    }

    /** 推荐的圈子列表，回复 lastid 与 friends. */
    public static void getRecommendFriends(String areaCode, String lastId, String pageSize, String themeAlias, String classifyCode, String infoType, StringCallback cb) {
        // lastid, pagesize, themealias and the session userid are always sent; classifycode and
        // infotype only when non-empty.
        Map<String, String> params = new HashMap<>();
        params.put("lastid", lastId);
        params.put("pagesize", pageSize);
        params.put("themealias", themeAlias);
        params.put("userid", UserSession.getUserId());
        if (!CommonUtils.isEmptyValue(classifyCode)) {
            params.put("classifycode", classifyCode);
        }
        if (!CommonUtils.isEmptyValue(infoType)) {
            params.put("infotype", infoType);
        }
        getWithParams(AppConfig.recommendCircleListUrl(areaCode), params, cb);
    }

    /** 区域内某主题的圈子动态. */
    public static void loadFriendCircleList(String areaCode, String lastId, String userId, String themeAlias, StringCallback cb) {
        // Fixed page size of 20; the caller supplies userid instead of the session value.
        Map<String, String> params = new HashMap<>();
        params.put("lastid", lastId);
        params.put("pagesize", "20");
        params.put("userid", userId);
        getWithParams(AppConfig.getPagedListUrl(areaCode, themeAlias), params, cb);
    }

    /** 点赞列表. */
    public static void loadPraises(String id, String lastId, String pageSize, StringCallback cb) {
        // Pages by lastid; no user id is sent.
        Map<String, String> params = new HashMap<>();
        params.put("lastid", lastId);
        params.put("pagesize", pageSize);
        getWithParams(AppConfig.praiseListUrl(id), params, cb);
    }

    /** 评论列表. */
    public static void loadPageByLastGeneric(String id, String lastId, String pageSize, StringCallback cb) {
        // Adds the session userid, unlike loadPraises.
        Map<String, String> params = new HashMap<>();
        params.put("lastid", lastId);
        params.put("pagesize", pageSize);
        params.put("userid", UserSession.getUserId());
        getWithParams(AppConfig.remarkListUrl(id), params, cb);
    }

    //---------------------------------------------------------------- 话题

    /** 区域的话题. */
    public static void loadTopicsByPage(String areaCode, int page, int pageSize, String themeAlias, StringCallback cb) {
        // All three topic loaders share topicParams and differ only in the URL builder.
        getWithParams(AppConfig.areaTopicListUrl(areaCode), topicParams(page, pageSize, themeAlias), cb);
    }

    /** 话题分页（栏目）. */
    public static void getTopicsByPage(int page, int pageSize, String areaCode, String themeAlias, StringCallback cb) {
        getWithParams(AppConfig.columnTopicListUrl(areaCode), topicParams(page, pageSize, themeAlias), cb);
    }

    /** 热门话题. */
    public static void loadHotTopics(int page, int pageSize, String areaCode, String themeAlias, StringCallback cb) {
        getWithParams(AppConfig.hotTopicListUrl(areaCode), topicParams(page, pageSize, themeAlias), cb);
    }

    /**
     * Returns a new map on each call, with themealias only when non-empty; for example page 1,
     * size 10 and alias "" give just page=1 and pagesize=10.
     */
    private static Map<String, String> topicParams(int page, int pageSize, String themeAlias) {
        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        params.put("pagesize", pageSize + "");
        if (!CommonUtils.isEmptyValue(themeAlias)) {
            params.put("themealias", themeAlias);
        }
        return params;
    }

    //---------------------------------------------------------------- 统计

    /** 首页统计. */
    public static void loadIndexStatistic(String areaCode, StringCallback cb) {
        // Guarded GET with the flag true and no query parameters.
        guardedGetWithParams(AppConfig.indexStatisticsUrl(areaCode), new LinkedHashMap<String, String>(), true, cb);
    }

    /** 村支书排行统计. */
    public static void loadCunZhiStatistics(String areaCode, StringCallback cb) {
        getWithParams(AppConfig.cunzhiStatisticsUrl(areaCode), new HashMap<String, String>(), cb);
    }

    /** 用户在某模块的发布统计，type 如 "topline". */
    public static void loadTypedStatistics(String userId, String type, StringCallback cb) {
        getWithParams(AppConfig.userModuleStatisticsUrl(userId, type), new HashMap<String, String>(), cb);
    }

    /** 检索排行统计. */
    public static void loadRankStatistics(String areaCode, String xc, String page, String pageSize, StringCallback cb) {
        Map<String, String> params = new HashMap<>();
        params.put("areacode", areaCode);
        params.put("xc", xc);
        params.put("page", page);
        params.put("pagesize", pageSize);
        getWithParams(AppConfig.rankStatisticsUrl(), params, cb);
    }

    /** 任务统计（按月）. */
    public static void loadTaskBeans(String areaCode, String year, String month, String type, StringCallback cb) {
        // Shares monthParams with loadTaskFinishStatics; only the URL differs.
        getWithParams(AppConfig.taskStatisticsUrl(), monthParams(areaCode, year, month, type), cb);
    }

    /** 任务完成统计（按月）. */
    public static void loadTaskFinishStatics(String areaCode, String year, String month, String type, StringCallback cb) {
        getWithParams(AppConfig.taskFinishStatisticsUrl(), monthParams(areaCode, year, month, type), cb);
    }

    /**
     * Builds a fresh map on each call, so loadStartedActivities can add ruleid without affecting
     * other callers.
     */
    private static Map<String, String> monthParams(String areaCode, String year, String month, String type) {
        Map<String, String> params = new HashMap<>();
        params.put("areacode", areaCode);
        params.put("year", year);
        params.put("month", month);
        params.put("type", type);
        return params;
    }

    /** 某任务在各区域的完成统计（按月）. */
    public static void loadStartedActivities(String areaCode, String year, String month, String type, String ruleId, StringCallback cb) {
        // Starts from monthParams and adds ruleid before the GET.
        Map<String, String> params = monthParams(areaCode, year, month, type);
        params.put("ruleid", ruleId);
        getWithParams(AppConfig.taskPeriodStatisticsUrl(), params, cb);
    }

    /** 当前用户的分享汇总，回复 shareCount、rank、readCount. */
    public static void loadShareStatistic(StringCallback cb) {
        // Only the session user id is sent.
        Map<String, String> params = new HashMap<>();
        params.put("userid", UserSession.getUserId());
        getWithParams(AppConfig.shareSummaryUrl(), params, cb);
    }

    //---------------------------------------------------------------- 生活服务、资产

    /** 附近商家（与 loadNearbyIndustry 相同的查询）. */
    public static void loadNearbyMerchants(String lng, String lat, String page, String pageSize, String industry, String categories, String areaCode, String source, StringCallback cb) {
        // The argument order matches loadNearbyIndustry's, so page becomes its pagetype and
        // pageSize its id.
        loadNearbyIndustry(lng, lat, page, pageSize, industry, categories, areaCode, source, cb);
    }

    public static void getLifeServices(String lng, String lat, String page, String pageSize, String industry, String categories, String areaCode, String source, StringCallback cb) {
        // Makes the same forward as loadNearbyMerchants.
        loadNearbyIndustry(lng, lat, page, pageSize, industry, categories, areaCode, source, cb);
    }

    /** 集体资产列表. */
    public static void getAssets(String areaCode, String page, String pageSize, StringCallback cb) {
        // page and pageSize are passed through as given, with no conversion.
        Map<String, String> params = new HashMap<>();
        params.put("areacode", areaCode);
        params.put("page", page);
        params.put("pagesize", pageSize);
        getWithParams(AppConfig.assetsListUrl(), params, cb);
    }

    /** 修改信息. */
    public static void loadCmsComments(String infoId, String appCode, String title, String category, String content, String picsJson, String videosJson, StringCallback cb) {
        // Posts to the update endpoint; postInfo builds the body.
        postInfo(AppConfig.infoUpdateUrl(), infoId, appCode, title, category, content, picsJson, videosJson, cb);
    }

    /** 保存信息. */
    public static void loadCmsPraises(String infoId, String appCode, String title, String category, String content, String picsJson, String videosJson, StringCallback cb) {
        // Posts to the save endpoint with the same body as loadCmsComments.
        postInfo(AppConfig.infoSaveUrl(), infoId, appCode, title, category, content, picsJson, videosJson, cb);
    }

    /**
     * id is always put, even when empty. picsJson and videosJson are Strings, so fastjson writes
     * them as JSON strings rather than nested arrays. The user id comes from the session.
     */
    private static void postInfo(String url, String infoId, String appCode, String title, String category, String content, String picsJson, String videosJson, StringCallback cb) {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("id", infoId);
        jsonObject.put("appcode", appCode);
        jsonObject.put("title", title);
        jsonObject.put("cate", category);
        jsonObject.put("content", content);
        jsonObject.put("pics", picsJson);
        jsonObject.put("videos", videosJson);
        jsonObject.put("userid", UserSession.getUserId());
        postJson(url, buildSignedJson(jsonObject), cb);
    }
}
