/*
 * Builds endpoint URL strings by joining a host constant, usually ShareDomainA.COMMON_API or
 * BUSINESS_API, with a fixed path that mostly ends in ".html". Arguments are inserted as given,
 * with no encoding or null check, so a null argument becomes the text "null" in the path. Some
 * builders read the stored citycode preference, falling back to UserSession.DEFAULT_CITY_CODE when
 * no code is stored. The statistics URLs keep literal brace placeholders for the caller to
 * replace. Builders without ".html" return prefixes that callers extend.
 */
package com.lanvatia.nflib.api2;

import android.text.TextUtils;

import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.AppConfig.ApiHost;
import com.lanvatia.nflib.data.AppConfig.ShareDomainA;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.AppPrefs;

public class ApiUrls {

    public static String tokenUrl() {
        return ShareDomainA.COMMON_API + "token.html";
    }

    public static String versionUrl(String oldVersion) {
        return ShareDomainA.COMMON_API + "version/" + oldVersion + ".html";
    }

    /**
     * 根据字典编码查询下级字典
     */
    public static String dictionaryMenuUrl(String code, String parent_name) {
        // parent_name is appended as the type query value without encoding.
        return ShareDomainA.BUSINESS_API + "auth/dictionary/menu/" + code + "/list.html?type=" + parent_name;
    }

    public static String circleRemoveUrl() {
        return ShareDomainA.BUSINESS_API + "cms/circle/remove.html";
    }

    /**
     * A prefix with no trailing slash, so callers add the rest of the path.
     */
    public static String cmsUrl() {
        return ShareDomainA.BUSINESS_API + "cms";
    }

    public static String circleUrl() {
        return ShareDomainA.BUSINESS_API + "cms/circle";
    }

    public static String circleRemarkUrl() {
        return ShareDomainA.BUSINESS_API + "cms/circle/remark.html";
    }

    public static String circleRemarkCancelUrl() {
        return ShareDomainA.BUSINESS_API + "cms/circle/remark/cancel.html";
    }

    public static String cmsInfoUrl(String areaCode, String type, String kuaidi, String first) {
        // An empty or null areaCode falls back to the stored city code.
        String city = TextUtils.isEmpty(areaCode) ? AppPrefs.getInstance().getCreativeString("citycode", UserSession.DEFAULT_CITY_CODE) : areaCode;
        // The path order differs from the argument order: city, PROVINCE, type, first, then kuaidi
        // last as the page name, with the current user id as a query value.
        return ShareDomainA.BUSINESS_API + "cms/" + city + "/" + AppConfig.PROVINCE + "/" + type + "/" + first + "/info/" + kuaidi + ".html?userid=" + UserSession.getUserId();
    }

    public static String focusListUrl(String type, String memid) {
        // Ends with "?" so a caller can append query parameters directly.
        return ShareDomainA.BUSINESS_API + "member/friend/focus/" + type + "/" + memid + "/list.html?";
    }

    public static String friendUrl() {
        return ShareDomainA.BUSINESS_API + "member/friend";
    }

    public static String regionUrl() {
        return ShareDomainA.COMMON_API + "auth/region";
    }

    public static String regionAreacodeUrl() {
        return ShareDomainA.COMMON_API + "auth/region/areacode";
    }

    public static String locationUrl() {
        return ShareDomainA.COMMON_API + "lbs/location.html";
    }

    public static String regionAreacodeHtmlUrl() {
        return ShareDomainA.COMMON_API + "auth/region/areacode.html";
    }

    public static String regionHtmlUrl() {
        return ShareDomainA.COMMON_API + "auth/region.html";
    }

    public static String dictionaryUrl() {
        return ShareDomainA.COMMON_API + "auth/dictionary";
    }

    public static String getCodeUrl() {
        return ShareDomainA.COMMON_API + "login/getcode.html";
    }

    public static String circlePublishUrl() {
        return ShareDomainA.BUSINESS_API + "cms/circle/publish.html";
    }

    public static String advertiseListUrl(String areaCode,String infoTypeCode) {
        // The area code here is taken only from the argument, with no fallback.
        return ShareDomainA.BUSINESS_API + "cms/info/advertise/"+areaCode+"/"+infoTypeCode+"/list.html";
    }

    public static String advertiseUrl(String id) {
        return ShareDomainA.BUSINESS_API + "cms/info/advertise/"+id+".html";
    }

    public static String recommendUrl(String areaCode) {
        return ShareDomainA.BUSINESS_API + "search/recommend/"+areaCode+"/list.html";
    }

    public static String searchInfoTypeUrl(String headid) {
        return ShareDomainA.BUSINESS_API + "search/"+headid+"/cms_info_index/cms_info_type/list.html";
    }

    public static String cmsListUrl() {
        // Uses ApiHost.H5_HOST, a page host, rather than an API domain.
        return ApiHost.H5_HOST + "h5/pages/nwshenqing/kaitongstepone/cmslist.html";
    }

    public static String cmsAliasUrl(String alias) {
        // Always takes the city from preferences, since this method has no area argument.
        String city = AppPrefs.getInstance().getCreativeString("citycode", UserSession.DEFAULT_CITY_CODE);
        // The alias fills three path segments: the type, the sub-type and the page name.
        return ShareDomainA.BUSINESS_API + "cms/" + city + "/" + AppConfig.PROVINCE + "/" + alias + "/" + alias + "/info/alias/" + alias + ".html";
    }

    public static String statisticsUrl() {
        // {areacode} and {type} are literal placeholders that the caller must replace before
        // sending.
        return ShareDomainA.BUSINESS_API + "statistics/{areacode}/{type}/statistics.html";
    }

    public static String statisticsParamsUrl() {
        // The placeholder order here is type then areacode, the reverse of statisticsUrl.
        return ShareDomainA.BUSINESS_API + "statistics/{type}/{areacode}/{requestparams}/statistics.html";
    }

    public static String msgRecordUrl() {
        return ShareDomainA.COMMON_API + "msg/record";
    }

    public static String friendPublishUrl() {
        return ShareDomainA.BUSINESS_API + "member/friend/info/publish.html";
    };
    public static String shareStatisticsUrl(){
        return ShareDomainA.BUSINESS_API + "member/share/statistics/record/list.html";
    }
    public static String userAgreementUrl(){
        // A fixed path that reads no area or user value.
        return ShareDomainA.COMMON_API + "cms/430900000000/hunansheng/setting/yonghuxieyi/info/alias/yonghuxieyi.html";
    }
    public static String ccbUrl() {
        return ShareDomainA.BUSINESS_API + "ccb/getUrl.html";
    }
    public static String printValidUrl() {
        return ShareDomainA.BUSINESS_API + "op/print/valid.html";
    }
    public static String printActiveUrl() {
        return ShareDomainA.BUSINESS_API + "op/print/active.html";
    }
    public static String formCollectListUrl() {
        return ShareDomainA.BUSINESS_API + "/cms/form/collect/list.html";
    }
    public static String formCollectContentListUrl() {
        return ShareDomainA.BUSINESS_API + "cms/form/collect/content/list.html";
    }
    public static String formCollectDetailUrl() {
        return ShareDomainA.BUSINESS_API + "cms/form/collect/content/detail.html";
    }
    public static String formCollectSaveUrl() {
        return ShareDomainA.BUSINESS_API + "cms/form/collect/content/save.html";
    }
    public static String formCollectWaichuUrl() {
        return ShareDomainA.BUSINESS_API + "cms/form/collect/content/waichu/detail.html";
    }
    public static String gongyiSyncUrl() {
        return ShareDomainA.BUSINESS_API + "userbehavior/province/sync/gongyi.html";
    }
}
