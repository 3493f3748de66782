/*
 * Wraps the yellow-page server endpoints as static request methods built on the ApiClient helpers.
 * Each method takes its endpoint from AppConfig or UrlBuilder and packs its arguments in one of
 * four ways: as path segments through buildUrl, as query parameters for getWithParams, as a map
 * through buildSignedBody, or as a JSONObject through buildSignedJson. It then hands the request
 * and the caller's callback to getRequest, getWithParams or postJson. The class has no fields, so
 * calls share no state, and every method returns void, leaving results to the callback.
 */
package com.lanvatia.commlib.yellowpage.api;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.common.support.UrlBuilder;
import com.lanvatia.commlib.yellowpage.model.LifeGoods;
import com.lanvatia.nflib.base.ApiClient;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.ShopBusinesses;
import com.lanvatia.nflib.utils.CommonUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YellowPageApi extends ApiClient {

    /**
     * ids 依次作为路径段拼在 url 后，同 buildHtmlPath
     */
    private static String buildUrl(String url, String[] ids) {
        return buildHtmlPath(url, ids);
    }

    /**
     * 获取服务详情，ids 依次拼进路径
     */
    public static void getBusinessDetail(String[] ids, CachedStringCallback callback) {
        // Unlike the other endpoints here, this URL is built from the base host plus a fixed path
        // rather than an AppConfig helper, so a base URL change reaches it directly.
        getRequest(buildUrl(AppConfig.ApiHost.baseUrl + "yellowpage/business/detail", ids), callback);
    }

    public static void deleteAttachments(String[] ids, CachedStringCallback callback) {
        // The ids travel only as path segments; no body or query parameters are sent.
        getRequest(buildUrl(AppConfig.BsCtryAttachDel(), ids), callback);
    }

    public static void publishInfo(String source, String content, String userid, ArrayList attachid, String classify, String infoid, CachedStringCallback callback) {
        String url = AppConfig.BsPush();
        JSONObject json = new JSONObject();
        json.put("source", source);
        json.put("classify", classify);
        json.put("content", content);
        json.put("userid", userid);
        // attachid is put as a list value, so it goes out as a JSON array inside the body.
        json.put("attachid", attachid);
        json.put("infoid", infoid);
        postJson(url, buildSignedJson(json), callback);
    }

    public static void setFavorite(String infoid, String userid, CachedStringCallback callback) {
        String url = AppConfig.savedInfo();
        Map<String, String> mparams = new HashMap<String, String>();
        mparams.put("id", infoid);
        mparams.put("userid", userid);
        // Sent as a map through buildSignedBody, unlike publishInfo, which sends a JSONObject; the
        // infoid argument goes out under the key id.
        postJson(url, buildSignedBody(mparams), callback);
    }

    public static void listBusinessByIndustry(final String areacode, final String industry, final String page, final String size, CachedStringCallback callback) {
        // areacode goes into the URL through the AppConfig helper, while paging and industry go as
        // query parameters; page and size are passed on as given strings without checks.
        String url = AppConfig.BusinessListByAreaNIndustry(areacode);
        Map<String, String> mparams = new HashMap<>();
        mparams.put("page", page);
        mparams.put("pagesize", size);
        mparams.put("industry", industry);
        getWithParams(url, mparams, callback);

    }

    public static void addBusiness(final ShopBusinesses businesses, CachedStringCallback callback) {
        String url = AppConfig.BusinessPut();
        JSONObject json = new JSONObject();
        json.put("id", businesses.id);
        json.put("businessName", businesses.businessName);
        json.put("mobile", businesses.mobile);
        // offsetType is always sent as 0, whatever the business object holds.
        json.put("offsetType", 0);
        json.put("region", businesses.region);
        json.put("address", businesses.address);
        json.put("x", businesses.x);
        json.put("y", businesses.y);
        json.put("categories", businesses.categories);
        json.put("special", businesses.special);
        // The server field userid is filled from adduserid, and attacheid from attachekey.
        json.put("userid", businesses.adduserid);
        json.put("contacts", businesses.getContacts());
        json.put("attacheid", businesses.attachekey);
        json.put("telephone", businesses.telephone);
        json.put("introduction", businesses.introduction);
        // lableids is left out entirely when null or empty, so an empty selection sends no key
        // rather than an empty array.
        if (businesses.lableids != null && businesses.lableids.size() > 0) {
            json.put("lableids", businesses.lableids);
        }
        json.put("openTime", businesses.openTime);
        json.put("industry", businesses.industry);
        // Fixed source tag for records created here; editBusiness sends a different tag.
        json.put("source", "android_nw");
        postJson(url, buildSignedJson(json), callback);
    }

    //编辑服务
    public static void editBusiness(final ShopBusinesses businesses, final CachedStringCallback callback) {
        // Field names differ from addBusiness: x and y go out as longitude and latitude, and
        // contacts comes from the logged-in user's nickname, not from the business object.
        String url = AppConfig.BusinessEdit();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", businesses.id);// 主键id
        jsonObject.put("businessName", businesses.businessName);// 服务名称
        jsonObject.put("telephone", businesses.telephone);// 店铺电话
        jsonObject.put("mobile", businesses.mobile);// 手机号码
        jsonObject.put("longitude", businesses.x);// 经度
        jsonObject.put("latitude", businesses.y);// 纬度
        jsonObject.put("region", businesses.region);// 地区码
        jsonObject.put("address", businesses.address);// 服务地址
        jsonObject.put("attacheid", businesses.attachekey);// 附件标识键
        jsonObject.put("openTime", businesses.openTime);// 开业时间
        jsonObject.put("introduction", businesses.introduction);// 简介
        jsonObject.put("recommend", 0);// 推荐标志
        jsonObject.put("categories", businesses.categories);// 服务类别code
        jsonObject.put("industry", businesses.industry);// 行业
        jsonObject.put("contacts", UserSession.getNickname());// 联系人
        jsonObject.put("userid", businesses.adduserid);// userid
        jsonObject.put("source", "bianminfuwuyuan");
        postJson(url, buildSignedJson(jsonObject), callback);
    }


    /**
     * 删除服务
     */
    public static void deleteBusiness(String id, CachedStringCallback callback) {
        String url = AppConfig.BusinessDelete();
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        // The id is sent twice, once as a path segment and once as the id query parameter.
        getWithParams(buildUrl(url, new String[]{id}), params, callback);
    }

    /**
     * 保存商品
     */
    public static void saveGoods(LifeGoods goods, StringCallback callback) {
        String url = AppConfig.GoodsSave();
        JSONObject json = new JSONObject();
        // id is only included when non-empty, so a goods object without an id is sent with no id
        // key at all.
        if (!CommonUtils.isEmptyValue(goods.id)) {
            json.put("id", goods.id);
        }
        json.put("name", goods.name);
        json.put("price", goods.price);
        json.put("description", goods.description);
        json.put("attachid", goods.attachid);
        json.put("userid", goods.userid);
        json.put("serviceid", goods.serviceid);
        postJson(url, buildSignedJson(json), callback);
    }

    /**
     * 添加评价
     *
     * @param level    评价等级(数字)
     * @param content  内容
     * @param attachid 图片/音频/视频标识键
     * @param infoid   商服id
     * @param replyid  回复的评价id
     */
    public static void addComment(int level, String content, List<String> attachid, String infoid, String replyid, StringCallback callback) {
        String url = AppConfig.CommentAdd();
        JSONObject json = new JSONObject();
        // remarktype is fixed to 1, and userid is read from the session at call time, so the
        // comment is sent under whoever is logged in rather than a user the caller picks.
        json.put("remarktype", "1");
        json.put("content", content);
        json.put("level", level);
        json.put("attachid", attachid);
        json.put("infoid", infoid);
        json.put("replyid", replyid);
        json.put("userid", UserSession.getUserId());
        postJson(url, buildSignedJson(json), callback);
    }

    /**
     * 提交待审核促销信息
     *
     * @param id        促销id，为空时不提交
     * @param promotion 待审核促销
     * @param userid    用户id
     * @param serviceid 服务id
     */
    public static void applyPromotion(String id, String promotion, String userid, String serviceid, StringCallback callback) {
        String url = AppConfig.PromotionApply();
        JSONObject json = new JSONObject();
        if (!CommonUtils.isEmptyValue(id)) {
            json.put("id", id);
        }
        json.put("promotion", promotion);
        json.put("userid", userid);
        json.put("serviceid", serviceid);
        postJson(url, buildSignedJson(json), callback);
    }


    /**
     * 删除指定id的商品
     */
    public static void deleteInfos(String[] id, StringCallback callback) {
        String url = AppConfig.GoodsDelete();
        // Sends a GET with no parameters; every id in the array travels on the path, in array
        // order.
        getRequest(buildUrl(url, id), callback);
    }


    /**
     * 删除服务
     *
     * @param id serviceid
     */
    public static void deleteService(String id, StringCallback callback) {
        String url = AppConfig.ServiceDelete();
        // The single id is wrapped in a one-element array so it takes the same path-segment route
        // as the multi-id deletes.
        getRequest(buildUrl(url, new String[]{id}), callback);
    }

    /**
     * 获取服务下方的评价列表
     */
    public static void listComments(String serviceid, String page, String pageSize, CachedStringCallback callback) {
        String url = AppConfig.CommentList();
        Map<String, String> params = new HashMap<>();
        params.put("serviceid", serviceid);
        params.put("page", page);
        params.put("pagesize", pageSize);
        // page and pageSize are forwarded as the strings given.
        getWithParams(url, params, callback);
    }

    /**
     * 收藏服务
     *
     * @param userid 用户id
     * @param id     商家id
     */
    public static void favoriteBusiness(String userid, String id, StringCallback callback) {
        String url = UrlBuilder.lifeInfoDownUrl();
        Map<String, String> mparams = new HashMap<>();
        mparams.put("id", id);
        mparams.put("userid", userid);
        // Posts a map of id and userid through buildSignedBody; cancelFavorite sends the same two
        // keys to a different UrlBuilder endpoint.
        postJson(url, buildSignedBody(mparams), callback);
    }

    /**
     * 取消收藏
     *
     * @param userid 用户id
     * @param id     商家id
     */
    public static void cancelFavorite(String userid, String id, StringCallback callback) {
        String url = UrlBuilder.lifeInfoUpUrl();
        Map<String, String> mparams = new HashMap<>();
        mparams.put("id", id);
        mparams.put("userid", userid);
        postJson(url, buildSignedBody(mparams), callback);
    }

    /**
     * page and pageSize are Integers turned into strings by concatenation, so 2 becomes "2" and a
     * null becomes the text "null" rather than a missing key; industry is added only when
     * non-empty.
     */
    public static void listBusinesses(String userid, String areacode, Integer page, Integer pageSize, String industry, StringCallback callback) {
        String url = UrlBuilder.lifeUpDownListUrl();
        Map<String, String> mparams = new HashMap<>();
        mparams.put("page", page + "");
        mparams.put("pagesize", pageSize + "");
        mparams.put("userid", userid);
        mparams.put("areacode", areacode);
        if (!CommonUtils.isEmptyValue(industry)) {
            mparams.put("industry", industry);
        }
        getWithParams(url, mparams, callback);
    }

}
