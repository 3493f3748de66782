/*
 * Builds user API endpoint URLs by appending fixed paths to AppConfig.ApiHost.baseUrl, read on
 * every call. The paths have no leading slash, so baseUrl must end with one.
 */
package com.lanvatia.commlib.user.api;

import com.lanvatia.nflib.data.AppConfig;

/**
 * 用户api
 **/

public class UserUrls {

    //  邀请好友 服务接口 /member/user/add.html
    public static  String getAddUserUrl () {
        return AppConfig.ApiHost.baseUrl + "member/user/add.html";
    }

    // 查询上级代表人下的成员
    public static  String getInviteMemberListUrl (String userid) {
        // For example, userid "42" gives baseUrl + "member/user/invite/member/42/list.html".
        return AppConfig.ApiHost.baseUrl + "member/user/invite/member/"+userid+"/list.html";
    }
    // 消息列表接口
    public static String getFriendMessageListUrl (String butype) {
        return  AppConfig.ApiHost.baseUrl + "member/friend/message/"+butype+"/list.html";
    }
    // 融云 token 接口
    public static String getRongYunTokenUrl () {
        return AppConfig.ApiHost.baseUrl + "member/user/rongyun/token.html";
    }
}
