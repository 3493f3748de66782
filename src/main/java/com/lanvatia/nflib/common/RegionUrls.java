/*
 * Builds web page addresses by joining AppConfig.ApiHost.webHost with fixed paths, inserting ids
 * or codes where needed. The class extends AppConfig, yet every method reads only that static
 * field. The paths have no leading slash, so webHost is expected to end with one. Arguments are
 * joined as they are, without encoding; a null argument becomes the text "null" in the address.
 */
package com.lanvatia.nflib.common;

import com.lanvatia.nflib.data.AppConfig;

public class RegionUrls extends AppConfig {
    /***
     * 区域信息首页
     */
    public static String getRegionUrl(String areaCode) {
        // For example, getRegionUrl("123") returns webHost + "village/region/123.html".
        return AppConfig.ApiHost.webHost + "village/region/" + areaCode + ".html";
    }

    public static String getPopulationUrl() {
        return AppConfig.ApiHost.webHost + "village/region/population.html";
    }

    public static String getPopulationDetailUrl(String id) {
        return AppConfig.ApiHost.webHost + "village/region/population/" + id + ".html";
    }

    /***
     * 教育信息
     */
    public static String getEducationDetailUrl(String id) {
        return AppConfig.ApiHost.webHost + "village/region/education/" + id + ".html";
    }

    /***
     * 教育信息列表
     */
    public static String getEducationUrl() {
        return AppConfig.ApiHost.webHost + "village/region/education.html";
    }

    /***
     * 资产信息
     */
    public static String getAssetsDetailUrl(String id) {
        return AppConfig.ApiHost.webHost + "village/region/assets/" + id + ".html";
    }

    /***
     * 资产信息
     */
    public static String getAssetsUrl() {
        return AppConfig.ApiHost.webHost + "village/region/assets.html";
    }

    /***
     * 资产信息列表
     */
    public static String getAssetListUrl() {
        return AppConfig.ApiHost.webHost + "village/assets/list.html";
    }

    /***
     * 群众标签 信息列表
     * @param code 标签编码
     */
    public static String getMemberLabelUrl(String code) {
        // The code sits in the middle of the path, so it becomes a path segment rather than a
        // query parameter.
        return AppConfig.ApiHost.webHost + "member/label/" + code + "/list.html";
    }

    public static String getRegionItemUrl(String code) {
        return AppConfig.ApiHost.webHost + "village/region/item/" + code + "/list.html";
    }

    /***
     * 区域信息表单模板
     */
    public static String getRegionFormUrl() {
        return AppConfig.ApiHost.webHost + "village/region/form.html";
    }

    /***
     * 区域信息表单提交
     */
    public static String getFormSubmitUrl() {
        return AppConfig.ApiHost.webHost + "village/region/form/submit.html";
    }

    public static String getMenuUrl(String type, String areaCode) {
        // type goes into the path, while areaCode is sent as the query parameter named "type". For
        // example, getMenuUrl("a", "b") returns webHost +
        // "auth/dictionary/menu/a/list.html?type=b".
        return AppConfig.ApiHost.webHost + "auth/dictionary/menu/" + type + "/list.html" + "?type=" + areaCode;
    }


}
