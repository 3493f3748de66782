/*
 * Builds the addresses of party activity detail, list, committee and consultation pages. Each
 * method is static, keeps no state, and returns a String. Most start from
 * AppConfig.ApiHost.partyHost. Two use a fixed portal host, and of those, only the title is
 * double-encoded. Ids, area codes and preference values are placed in the path or query as they
 * are. The user id, nickname and stored preferences are read at call time.
 */
package com.lanvatia.nflib.links;

import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;

import java.net.URLEncoder;

/**
 * 党建活动url
 */

public class PartyActivityUrls {

    /**
     * 志愿者之家活动详情页
     *
     * @param activityId 活动id
     */
    public static String volunteerDetailUrl(String activityId) {
        // activityId becomes the file name. For example, "42" gives
        // ".../zhiyuanzhezhijia/42.html?userId=...".
        return AppConfig.ApiHost.partyHost + "/party/huodong/huodongDetail/zhiyuanzhezhijia/" + activityId + ".html?userId="
                + UserSession.getUserId();
    }

    /**
     * 活动详情，带按钮
     */
    public static String farmDetailUrl(String areaCode, String id, String userId) {
        // The showBtn=true flag is the only difference from farmDetailNoBtnUrl.
        return AppConfig.ApiHost.partyHost + "/yuenong/yuenongDetail/" + areaCode + "/" + id + ".html?userId=" + userId + "&showBtn=true";
    }

    public static String farmDetailNoBtnUrl(String areaCode, String id, String userId) {
        return AppConfig.ApiHost.partyHost + "/yuenong/yuenongDetail/" + areaCode + "/" + id + ".html?userId=" + userId;
    }

    /**
     * 政协活动详情
     */
    public static String civicDetailUrl(String areaCode, String id, String userId) {
        return AppConfig.ApiHost.partyHost + "/party/huodong/zhengxieDetail/" + areaCode + "/" + id + ".html?userId=" + userId;
    }

    /**
     * 运营活动详情
     */
    public static String operationDetailUrl(String areaCode, String id, String userId) {
        return AppConfig.ApiHost.partyHost + "/party/huodong/yunyingDetail/" + areaCode + "/" + id + ".html?userId=" + userId;
    }

    /**
     * 活动列表页
     */
    public static String partyActorListUrl() {
        // All three values come from stored preferences. The branch name and id default to empty
        // text, and the name is appended without encoding.
        String areacode = AppPrefs.getInstance().getCreativeString("citycode", UserSession.DEFAULT_CITY_CODE);
        String partyName = AppPrefs.getInstance().getCreativeString("partyBranchname", "");
        String partyId = AppPrefs.getInstance().getCreativeString("partyBranchid", "");
        return AppConfig.ApiHost.partyHost + "/party/huodong/partyListActor.html?userId=" + UserSession.getUserId() + "&areaCode=" + areacode
                + "&partyInfo=" + partyName + "&partyId=" + partyId;
    }

    public static String partyAdminListUrl(String code) {
        return AppConfig.ApiHost.partyHost + "/party/huodong/partyListAdmin.html?userId=" + UserSession.getUserId() + "&areaCode=" + code;
    }

    public static String peopleCongressUrl(String title) {
        // The phone number comes from the stored "mobile" preference rather than from UserSession.
        if (!CommonUtils.isEmptyValue(title)) {
            return "http://dev.portal.example/yicun/rdgz.html?username=" + UserSession.getNickname() + "&phone="
                    + AppPrefs.getInstance().getCreativeString("mobile", "") + "&title=" + URLEncoder.encode(URLEncoder.encode(title));
        } else {
            return "http://dev.portal.example/yicun/rdgz.html?username=" + UserSession.getNickname() + "&phone="
                    + AppPrefs.getInstance().getCreativeString("mobile", "");
        }
    }

    public static String consultUrl(String title) {
        // Identical to peopleCongressUrl apart from the page file.
        if (!CommonUtils.isEmptyValue(title)) {
            return "http://dev.portal.example/yicun/zx.html?username=" + UserSession.getNickname() + "&phone=" +
                    AppPrefs.getInstance().getCreativeString("mobile", "") + "&title=" + URLEncoder.encode(URLEncoder.encode(title));
        } else {
            return "http://dev.portal.example/yicun/zx.html?username=" + UserSession.getNickname() + "&phone=" +
                    AppPrefs.getInstance().getCreativeString("mobile", "");
        }
    }

    public static String civicAppListUrl() {
        // The stored city code forms the path segment between "minqing" and "myapp".
        return AppConfig.ApiHost.partyHost + "/zhengxie/minqing/" + AppPrefs.getInstance().getCreativeString("citycode", UserSession.DEFAULT_CITY_CODE)
                + "/myapp/list.html?userId=" + UserSession.getUserId();
    }

    /**
     * 委员会主页
     */
    public static String committeeHomeUrl(String committeeUserId) {
        // The committee member id and the current session user id are sent as separate parameters.
        return AppConfig.ApiHost.partyHost + "/zhengxie/committee/committeeHome.html?committeeUserId=" + committeeUserId + "&userId=" + UserSession.getUserId();

    }
}
