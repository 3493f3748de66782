/*
 * Wraps the booking-service HTTP endpoints as static calls. Each builds a URL from an AppConfig
 * address, attaches query or JSON data, and hands the request to the inherited ApiClient helpers
 * along with the caller's callback. Reads go through getRequest, getRequestForArea or
 * getWithParams, while the two submits build a fastjson object and post it through
 * buildSignedJson. submitBooking and the three apply loaders read the user id from UserSession, so
 * a user should be signed in before they are called. Every method returns at once, and results
 * arrive only through the callback.
 */
package com.lanvatia.commlib.dowork.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.dowork.model.Family;
import com.lanvatia.commlib.dowork.model.PutWorkBean;
import com.lanvatia.nflib.base.ApiClient;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.AppException;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DoworkApi extends ApiClient {

/************************************事项申报****************************************/

    /**
     * 加载办理事项详情
     *
     * @param regionCode
     * @param callback
     */
    public static void loadBookingItem(String regionCode, String categoryid, final CachedStringCallback callback) {
        // The region code and category id go to buildHtmlPath after the configured booking-item
        // base address, with the fixed segment "item" between them.
        String url = buildHtmlPath(AppConfig.getBookingItemUrl(), regionCode, "item", categoryid);
        getRequest(url, callback);
    }

    /**
     * 加载办事事项分类
     *
     * @param regionCode
     * @param callback
     */
    public static void loadBookingCategory(String regionCode, final CachedStringCallback callback) {
        // Only the region code is added to the category base address.
        String url = buildHtmlPath(AppConfig.getBookingCategoryUrl(), regionCode);
        getRequest(url, callback);
    }

    //检测一人一表
    public static void checkPersonEligibility(String bookingItemsid, String memberid, String name, String idNumber, final CachedStringCallback callback) {
        // Uses the category base address with the item id as the only path segment, then appends
        // the three identity values as a query string concatenated as they are, with no encoding.
        String url = buildHtmlPath(AppConfig.getBookingCategoryUrl(), bookingItemsid);
        String param = "?userid=" + memberid + "&mobile=" + name + "&idcard=" + idNumber;
        url += param;
        getRequest(url, callback);
    }

    /**
     * 提交预约办事
     *
     * @param bookingRegion
     * @param bookingItemsid
     * @param putWorkBean
     * @param callback
     */
    public static void submitBooking(String bookingRegion, String bookingItemsid, PutWorkBean putWorkBean, final CachedStringCallback callback) {
        // Posts the booking form together with its uploaded material links to the submit address.
        String url = AppConfig.getSubmitBookingUrl();

        // The second argument makes fastjson keep keys in insertion order, so the fields serialize
        // in the order they are put below.
        JSONObject object = new JSONObject(16, true);
        object.put("bookingItemsid", bookingItemsid);
        object.put("bookingRegion", bookingRegion);
        // The member id comes from the current session, not from putWorkBean.
        object.put("memberid", UserSession.getUserId());
        object.put("name", putWorkBean.name);
        object.put("idNumber", putWorkBean.idCard);
        object.put("tel", putWorkBean.phone);
        object.put("registerRegion", putWorkBean.addressCode);
        object.put("registerAddress", putWorkBean.address);
        object.put("liveAddress", putWorkBean.xiangxiaddress);

        JSONArray array = new JSONArray();
        // list and listid are parallel: entry i of listid names the material whose image URLs are
        // list.get(i), so listid needs at least as many entries as list or get(i) throws; two
        // materials give [{material:[name0, urls...]}, {material:[name1, urls...]}].
        for (int i = 0; i < putWorkBean.list.size(); i++) {
            JSONObject object1 = new JSONObject();

            JSONArray array1 = buildMaterialArray(putWorkBean.listid.get(i), putWorkBean.list.get(i));
            object1.put("material", array1);
            array.add(object1);
        }
        object.put("materials", array);

        // The object is signed before posting, and the callback receives the server reply.
        ApiClient.postJson(url, buildSignedJson(object), callback);
    }

    /**
     * 构造办事材料Json
     *
     * @param materialName
     * @param urls
     * @return
     */
    private static JSONArray buildMaterialArray(String materialName, List<String> urls) {
        // The name is always the first element, followed by the URLs in order: ("card", [a, b])
        // gives ["card", a, b], while a null or empty list gives just ["card"].
        JSONArray array = new JSONArray();
        array.add(materialName);
        if (urls != null && urls.size() > 0) {
            for (int i = 0; i < urls.size(); i++) {
                array.add(urls.get(i));
            }
        }
        return array;
    }

    /**
     * 加载预约办理申请状态
     *
     * @param bookingItemsid
     * @param bookingRegion
     * @param callback
     */
    public static void loadApplyStatus(
            String bookingItemsid,
            String bookingRegion,
            final CachedStringCallback callback
    ) {

        // loadApplyStatus, loadApplyDetail and loadApplyResult share one shape: the item id is the
        // path segment, the session user id is sent as userid, and the booking region goes to
        // getRequestForArea rather than into the URL.
        String url = buildHtmlPath(AppConfig.getApplyStatusUrl(), bookingItemsid);
        String param = "?userid=" + UserSession.getUserId();
        url += param;
        getRequestForArea(url, bookingRegion, callback);
    }

    /**
     * 加载承诺书和进度
     *
     * @param bookingItemsid
     * @param bookingRegion
     * @param callback
     */
    public static void loadApplyDetail(String bookingItemsid, String bookingRegion, final CachedStringCallback callback) {
        String url = buildHtmlPath(AppConfig.getApplyDetailUrl(), bookingItemsid);
        String param = "?userid=" + UserSession.getUserId();
        url += param;
        getRequestForArea(url, bookingRegion, callback);
    }

    /**
     * 加载办理结果
     *
     * @param bookingItemsid
     * @param bookingRegion
     * @param callback
     */
    public static void loadApplyResult(String bookingItemsid, String bookingRegion, final CachedStringCallback callback) {
        String url = buildHtmlPath(AppConfig.getApplyResultUrl(), bookingItemsid);
        String param = "?userid=" + UserSession.getUserId();
        url += param;
        getRequestForArea(url, bookingRegion, callback);
    }

    /**
     * 新增个人信息
     *
     * @param bookingItemsid 预约事项ID
     * @param bookingRegion  预约区域编码
     * @param memberid       预约人ID
     * @param name           姓名
     * @param sex            性别
     * @param idNumber       身份证号
     * @param tel            电话
     * @param idNumberImgs   身份证照片
     * @param birthday       生日
     * @param marital        婚姻状况
     * @param nation         民族
     * @param education      受教育程度
     * @param registerRegion 户籍区域 编码
     * @param registerAddress 户籍地址
     * @param liveAddress    现居住地址
     * @param family
     * @param familymember   家庭成员数量
     * @param profession     职业
     * @param familyImgs     家庭信息照片
     * @param callback       回调
     */
    public static void submitPersonalInfo(
            String bookingItemsid,
            String bookingRegion,
            String memberid,
            String name,
            String sex,
            String idNumber,
            String tel,
            ArrayList idNumberImgs,
            String birthday,
            String marital,
            String nation,
            String politicalstatus,
            String education,
            String registerRegion,
            String registerAddress,
            String liveAddress,
            ArrayList<Family> family,
            String familymember,
            String profession,
            String salary,
            ArrayList familyImgs,
            final CachedGenericCallback callback
    ) {
        // Unlike submitBooking, the member id comes from the argument, and the list arguments are
        // put into the object as they are for fastjson to serialize; familymember is sent under
        // the key familymembers.
        String url = AppConfig.getPersonalInfoUrl();
        JSONObject object = new JSONObject();
        object.put("bookingItemsid", bookingItemsid);
        object.put("bookingRegion", bookingRegion);
        object.put("memberid", memberid);
        object.put("name", name);
        object.put("sex", sex);
        object.put("idNumber", idNumber);
        object.put("tel", tel);
        object.put("idNumberImgs", idNumberImgs);
        object.put("birthday", birthday);
        object.put("marital", marital);

        object.put("nation", nation);
        object.put("politicalstatus", politicalstatus);
        object.put("education", education);
        object.put("registerRegion", registerRegion);
        object.put("registerAddress", registerAddress);
        object.put("liveAddress", liveAddress);
        object.put("family", family);
        object.put("familymembers", familymember);
        object.put("profession", profession);
        object.put("salary", salary);
        object.put("familyImgs", familyImgs);

        ApiClient.postJson(url, ApiClient.buildSignedJson(object), callback);
    }

    /**********************************************通用接口*****************************************************/

    /**
     * 加载办事事项列表
     *
     * @param areacode
     * @param type
     * @param callback
     */
    public static void loadItemList(String areacode, String type, int page, int pagesize,
                                    final CachedStringCallback callback) throws AppException {
        // The area code and type become path segments ahead of "list", while paging values go as
        // query parameters through getWithParams.
        String url = buildHtmlPath(AppConfig.getItemListUrl(), areacode, type, "list");
        Map<String, String> sortedParams = new HashMap<>();
        // Paging numbers are turned into strings, so a page of 1 is sent as "1".
        sortedParams.put("page", "" + page);
        sortedParams.put("pagesize", "" + pagesize);
        getWithParams(url, sortedParams, callback);
    }

    /**
     * 加载统计数据
     * @param area
     * @param type
     * @param page
     * @param pagesize
     * @param callback
     */
    public static void loadTypeStatistics(String area,Integer type,Integer page,Integer pagesize,final StringCallback callback) {
        // The {areacode} placeholder in the configured address is replaced by area, which must not
        // be null because String.replace rejects a null replacement; null Integer arguments are
        // sent as the text "null".
        String url = AppConfig.getTypeStatisticsUrl().replace("{areacode}", area);
        Map<String, String> sortedParams = new HashMap<>();
        sortedParams.put("page", "" + page);
        sortedParams.put("pagesize", "" + pagesize);
        sortedParams.put("type", ""+type);
        getWithParams(url,sortedParams,callback);
    }

    /**
     * Same request shape as loadTypeStatistics but against the area-statistics address;
     * DoworkStatisticPresenter passes its cenji value as type and its total as pagesize.
     */
    public static void loadAreaStatistics(String area,Integer type,Integer page,Integer pagesize,final StringCallback callback) {
        String url = AppConfig.getAreaStatisticsUrl().replace("{areacode}", area);
        Map<String, String> sortedParams = new HashMap<>();
        sortedParams.put("page", "" + page);
        sortedParams.put("pagesize", "" + pagesize);
        sortedParams.put("type", ""+type);
        getWithParams(url,sortedParams,callback);
    }
}
