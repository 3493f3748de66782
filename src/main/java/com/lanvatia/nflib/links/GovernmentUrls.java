/*
 * Builds H5 page addresses by joining the AppConfig.ApiHost.webRoot prefix with a fixed page path
 * and query parameters. One method uses a fixed host instead of that prefix. The static methods
 * keep no state. Those without user or area arguments read the user id, area id and mobile from
 * UserSession each time they run, so the result follows whoever is signed in at that moment.
 */
package com.lanvatia.nflib.links;

import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;

import java.net.URLEncoder;

/**
 * 政务URL管理类
 * 统一管理政务模块相关的H5页面URL
 */
public class GovernmentUrls {

    /**
     * 获取排行列表URL
     *
     * @param areaCode 地区代码
     * @return 排行列表URL
     */
    public static String getRankListUrl(String areaCode) {
        // The areacode argument is appended as given, so a null becomes the text "null" in the
        // query.
        return AppConfig.ApiHost.webRoot +
                "h5/pages/zhengwu/paihang/rank_list.html?areacode=" + areaCode;
    }

    /**
     * 获取排行详情URL
     *
     * @param areaCode 地区代码
     * @return 排行详情URL
     */
    public static String getRankDetailUrl(String areaCode) {
        // Same page folder as getRankListUrl, with a fixed type=5 value added after the area code.
        return AppConfig.ApiHost.webRoot +
                "h5/pages/zhengwu/paihang/rank_detail.html?areacode=" + areaCode + "&type=5";
    }

    /**
     * 获取办事大厅URL
     *
     * @param title 标题
     * @return 办事大厅URL
     */
    public static String getBanshiHallUrl(String title) {
        String areaCode = UserSession.getAreaId();
        String userId = UserSession.getUserId();
        // Appending an empty string turns the stored flag into the text "true" or "false"; true is
        // passed as the fallback for the work_first key.
        String isFirstLogin = AppPrefs.getInstance().getCreativeBoolean("work_first", true) + "";

        // Only a non-empty title adds the title parameter. It is encoded twice, so "a b" becomes
        // "a+b" and then "a%2Bb".
        if (!CommonUtils.isEmptyValue(title)) {
            return AppConfig.ApiHost.webRoot +
                    "h5/pages/zhengwu/yishebanshi/banshidating.html?areacode=" + areaCode + "&userid=" + userId +
                    "&userMobile=" + UserSession.getMobile() + "&isFirstLogin=" +
                    isFirstLogin + "&title=" + URLEncoder.encode(URLEncoder.encode(title));
        }

        return AppConfig.ApiHost.webRoot +
                "h5/pages/zhengwu/yishebanshi/banshidating.html?areacode=" + areaCode + "&userid=" + userId +
                "&userMobile=" + UserSession.getMobile() + "&isFirstLogin=" +
                isFirstLogin;
    }

    /**
     * 获取政务指南URL
     *
     * @param userId   用户ID
     * @param areaCode 地区代码
     * @return 政务指南URL
     */
    public static String getGuideUrl(String userId, String areaCode) {
        return AppConfig.ApiHost.webRoot +
                "h5/pages/zhengwu/zhinan/guide.html?userId=" + userId + "&areacode=" + areaCode;
    }

    /**
     * 获取办事指南URL
     *
     * @param title 标题
     * @return 办事指南URL
     */
    public static String getBanshiGuideUrl(String title) {
        String url = AppConfig.ApiHost.webRoot +
                "h5/pages/zhengwu/banshi/guide.html?userId=" + UserSession.getUserId() +
                "&areacode=" + UserSession.getAreaId();
        // The title goes last and only when non-empty, double-encoded the same way as in
        // getBanshiHallUrl.
        if (!CommonUtils.isEmptyValue(title)) {
            url += "&title=" + URLEncoder.encode(URLEncoder.encode(title));
        }
        return url;
    }

    /**
     * 获取区域服务平台URL
     *
     * @return 平台URL
     */
    public static String getAreaWechatUrl() {
        // Unlike the rest of this class, the host here is written into the string rather than
        // taken from AppConfig, and the session user id fills the openid parameter.
        return "http://203.0.113.10:9090/WebRoot/wechatBuss_showArea.do?openid=" + UserSession.getUserId();
    }
}
