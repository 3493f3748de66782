/*
 * Static launchers that build an explicit Intent for a user-module screen, put the route arguments
 * into named extras and start it from the caller's Context or Activity. Many methods are aliases
 * that forward to another launcher, sometimes with reordered or fixed arguments. Two dispatchers,
 * openContentByType(context, typeCode, itemCode) and routePushMessage, turn a type string into a
 * web page or a call on RouteNavigator, KnowAllNavigator, ItemRouter or Navigator. The class keeps
 * no state and reads only the current user and area from UserSession. The extra key strings are
 * the contract with each target activity, so renaming a key here changes what that activity
 * receives.
 */
package com.lanvatia.commlib.user.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.commlib.knowall.navigation.KnowAllNavigator;
import com.lanvatia.commlib.user.view.activity.AddFriendActivity;
import com.lanvatia.commlib.user.view.activity.AltMeMessageListActivity;
import com.lanvatia.commlib.user.view.activity.CommentManagerListActivity;
import com.lanvatia.commlib.user.view.activity.FeedbackSucActivity;
import com.lanvatia.commlib.user.view.activity.FindPassWdActivity;
import com.lanvatia.commlib.user.view.activity.FriendInfosManagerListActivity;
import com.lanvatia.commlib.user.view.activity.FriendsMessageListActivity;
import com.lanvatia.commlib.user.view.activity.InputSuccessActivity;
import com.lanvatia.commlib.user.view.activity.InputUserActivity;
import com.lanvatia.commlib.user.view.activity.InviteFriendsActivity;
import com.lanvatia.commlib.user.view.activity.InviteVipAccountActivity;
import com.lanvatia.commlib.user.view.activity.LoginThirdBindActivity;
import com.lanvatia.commlib.user.view.activity.ManagerInfoActivity;
import com.lanvatia.commlib.user.view.activity.ManagerInfoUserActivity;
import com.lanvatia.commlib.user.view.activity.MessageCenterListActivity;
import com.lanvatia.commlib.user.view.activity.ModifyMobileGuideActivity;
import com.lanvatia.commlib.user.view.activity.ModifyRealNameActivity;
import com.lanvatia.commlib.user.view.activity.ModifyShortnumberActivity;
import com.lanvatia.commlib.user.view.activity.ModifyWeChatActivity;
import com.lanvatia.commlib.user.view.activity.MyFriendsActivity;
import com.lanvatia.commlib.user.view.activity.MyUserListActivity;
import com.lanvatia.commlib.user.view.activity.NewUserGuideItemActivity;
import com.lanvatia.commlib.user.view.activity.NewUserMainGuideActivity;
import com.lanvatia.commlib.user.view.activity.ProfessionalActivity;
import com.lanvatia.commlib.user.view.activity.PutFriendsActivity;
import com.lanvatia.commlib.user.view.activity.RegistActivity;
import com.lanvatia.commlib.user.view.activity.RegisterInfoSetActivity;
import com.lanvatia.commlib.user.view.activity.UserGuideCmsActivity;
import com.lanvatia.commlib.user.view.activity.UserInfoActivity;
import com.lanvatia.commlib.user.view.activity.VipAccountListActivity;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.links.PartyActivityUrls;
import com.lanvatia.nflib.links.PartySchoolUrls;
import com.lanvatia.nflib.links.VillageUrls;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nw.view.navigation.Navigator;

import java.io.Serializable;
import java.util.Map;

/**
 * 路由管理类
 */
public class UserNavigator {


    /************************************ 页面路由 ******************************************/

    /**
     * 打开新父老乡亲代表人信息展示页
     *
     * @param context
     */
    public static void openNewUserMainGuide(Context context) {
        Intent intent = new Intent(context, NewUserMainGuideActivity.class);
        context.startActivity(intent);
    }

    /**
     * 打开新父老乡亲代表人信息展示页
     *
     * @param context
     */
    public static void openNewUserGuideItem(Context context, String itemcode) {
        Intent intent = new Intent(context, NewUserGuideItemActivity.class);
        // The item code travels under the lowercase key "itemcode".
        intent.putExtra("itemcode", itemcode);
        context.startActivity(intent);
    }


    public static void openUserInfo(Activity activity) {
        Intent intent = new Intent(activity, UserInfoActivity.class);
        // An empty string is written instead of leaving the extra unset, so UserInfoActivity reads
        // "" for "function", the same value openUserInfoWithFunction(activity, "") would give.
        intent.putExtra("function", "");
        activity.startActivity(intent);
    }

    public static void openUserInfoWithFunction(Activity activity,String functionCode) {
        Intent intent = new Intent(activity, UserInfoActivity.class);
        intent.putExtra("function", functionCode);
        activity.startActivity(intent);
    }

    /**
     * 打开信息消息
     *
     * @param context
     */
    public static void openMessageCenterList(Activity context, String msgType) {
        Intent intent = new Intent(context, MessageCenterListActivity.class);
        // The message type is stored under "butype", the same key openAltMeMessageList uses.
        intent.putExtra("butype", msgType);
        context.startActivity(intent);
    }

    /**
     * 打开@我的消息列表
     *
     * @param context
     */
    public static void openAltMeMessageList(Context context, String msgType) {
        Intent intent = new Intent(context, AltMeMessageListActivity.class);
        intent.putExtra("butype", msgType);
        context.startActivity(intent);
    }

    /**
     * 心友动态消息列表
     *
     * @param context
     */
    public static void openFriendsMessageList(Context context) {
        Intent intent = new Intent(context, FriendsMessageListActivity.class);
        context.startActivity(intent);
    }


    /**
     * 管理信息
     *
     * @param context
     * @param type      类型
     * @param title     管理者名字
     * @param areacode  areacode 区域编码
     * @param themealias
     */
    public static void openManagerInfo(Context context, String type, String title, String areacode, String themealias) {
        // All four arguments are written even when null, under the keys "type", "title",
        // "areacode" and "themealias".
        Intent intent = new Intent(context, ManagerInfoActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        intent.putExtra("areacode", areacode);
        intent.putExtra("themealias", themealias);
        context.startActivity(intent);
    }

    /**
     * 管理信息列表，同 openManagerInfo
     */
    public static void openManageList(Context context, String type, String title, String areacode, String themealias) {
        openManagerInfo(context, type, title, areacode, themealias);
    }

    /**
     * 模块管理，同 openManagerInfo
     */
    public static void openModuleManage(Context context, String type, String title, String areacode, String themealias) {
        openManagerInfo(context, type, title, areacode, themealias);
    }

    /**
     * 分享邀请，同 openInviteFriends
     */
    public static void openManagerInfo(Context context, String shareTitle, String textContent, String url, int iconId) {
        // Java picks this overload by the int last parameter, so this openManagerInfo opens the
        // invite/share screen rather than ManagerInfoActivity, and its four values go to
        // openInviteFriends in the same order.
        openInviteFriends(context, shareTitle, textContent, url, iconId);
    }


    /**
     * 心友信息管理界面
     *
     * @param context
     * @param type      类型
     * @param title     管理者名字
     * @param themealias
     */
    public static void openFriendInfosManagerList(Context context, String type, String title, String themealias) {
        Intent intent = new Intent(context, FriendInfosManagerListActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        intent.putExtra("themealias", themealias);
        context.startActivity(intent);
    }

    /**
     * 打开信息评论列表
     *
     * @param context
     * @param position
     * @param title
     * @param themealias
     */
    public static void openCommentManagerList(Context context, String position, String title, String themealias) {
        Intent intent = new Intent(context, CommentManagerListActivity.class);
        // The position argument is sent under the key "id", not "position".
        intent.putExtra("id", position);
        intent.putExtra("title", title);
        intent.putExtra("themealias", themealias);
        context.startActivity(intent);
    }

    /**
     * 用户管理信息
     *
     * @param context
     * @param areacode 区域编码
     */
    public static void openManagerInfoUser(Context context, String areacode) {
        Intent intent = new Intent(context, ManagerInfoUserActivity.class);
        intent.putExtra("areacode", areacode);
        context.startActivity(intent);
    }

    /**
     * 用户管理，同 openManagerInfoUser
     */
    public static void openUserManage(Context context, String areacode) {
        openManagerInfoUser(context, areacode);
    }

    /**
     * 按类型打开内容管理列表，同 openFriendInfosManagerList
     */
    public static void openContentByType(Context context, String type, String title, String themealias) {
        // Only the argument count separates this from the three-argument openContentByType: four
        // values open FriendInfosManagerListActivity, three values run the type dispatcher below.
        openFriendInfosManagerList(context, type, title, themealias);
    }

    /**
     * 根据类型打开内容
     * @param context
     * @param typeCode
     */
    public static void openContentByType(Context context, String typeCode,String itemCode){
        // An empty item code opens nothing. typeCode is switched on directly, so it must be
        // non-null.
        if(CommonUtils.isEmptyValue(itemCode)){
            return;
        }

        switch (typeCode){
            case "cms":
                // For "cms" the item code is turned into a CMS detail URL and shown in the web
                // page with an empty second argument.
                RouteNavigator.openWeb(VillageUrls.getCmsDetailUrl(itemCode),"");
                break;
            case "cunli":
            case "baishitong":
                // "cunli" and "baishitong" both go to the same KnowAll detail screen by id.
                KnowAllNavigator.startDetailsById(context,itemCode);
                break;
            case "help_poverty":
                // 星火帮
                RouteNavigator.openPovertyRecordDetail(itemCode, "");
                break;
            case "question":
                // 问答详情
                RouteNavigator.openAnswerDetail(itemCode);
                break;
            default:
                // 心友动态详情
                RouteNavigator.openFriendInfo(itemCode, typeCode);
                break;
        }
    }



    /**
     * 用户消息跳转
     *
     * @param itypePrefix 前端根据id 的类型判断是心友的那种动态 ，可以根据 type 来进行详情跳转
     * @param id          内容的唯一 id
     */
    public static void routePushMessage(String itypePrefix, String id) {
        // A null prefix opens nothing. Unlike openContentByType there is no early check of id, so
        // only the cases below that test it skip an empty id.
        if (itypePrefix == null) {
            return;
        }
        switch (itypePrefix) {
            case "cms":
                RouteNavigator.openWeb(VillageUrls.getCmsDetailUrl(id), "");
                break;
            case "cms_cunwugongkai":
                // This explicit case and "cmstuisong" give the same CMS web page as "cms".
                // "cms_cunwugongkai" would also reach that page through the "cms_" prefix check in
                // default.
                RouteNavigator.openWeb(VillageUrls.getCmsDetailUrl(id), "");
                break;
            case "cmstuisong":
                RouteNavigator.openWeb(VillageUrls.getCmsDetailUrl(id), "");
                break;
            case "zuzhishenghuo":
                if (!CommonUtils.isEmptyValue(id)) {
                    // This case uses openWebUrl instead of openWeb and does nothing for an empty
                    // id.
                    RouteNavigator.openWebUrl(VillageUrls.getCmsDetailUrl(id), "");
                }
                break;
            case "friend_shequshouye":
                if (!CommonUtils.isEmptyValue(id)) {
                    // This explicit case wins over the "friend_" prefix in default. It builds a
                    // community detail URL from the current area id, the fixed section
                    // "shequshouye" and the id.
                    RouteNavigator.openWebUrl(VillageUrls.getBstDetailUrl(UserSession.getAreaId(), "shequshouye", id), "");
                }
                break;
            case "question_answer_detail":
                if (!CommonUtils.isEmptyValue(id)) {
                    RouteNavigator.openAnswerDetail(id);
                }
                break;
            case "question_invite":
                // Invite pushes ignore id and open the question input page.
                RouteNavigator.openQuestionPut();
                break;
            case "user_follow":
                // Follow pushes ignore id and open the friends list with 1 as its first argument
                // and empty strings for the rest.
                RouteNavigator.openMyFriends(1, "", "");
                break;

            case "clock":
                // Clock pushes ignore id.
                ItemRouter.openClockGroup();
                break;
            case "question_invitation":
            case "question_remark":
            // These three types open the question detail. "question_adopt" and
            // "question_answer_detail" open the answer detail instead.
            case "question_invite_answer":
                // 有人在问答里评论了我的回答或文章
                if (!CommonUtils.isEmptyValue(id))
                    RouteNavigator.openQuestionDetail(id);
                break;
            case "question_adopt":
                // 问答被采纳时，跳转到回答详情
                if (!CommonUtils.isEmptyValue(id))
                    RouteNavigator.openAnswerDetail(id);
                break;
            case "activesubject":
                // 亲亲圆梦
                RouteNavigator.openPartyWeb(PartyActivityUrls.partyActorListUrl(), "");
                break;
            case "activesubject_newbuild":
                //活动微主页 “亲亲农家”入住成功
                RouteNavigator.openPartyWeb(PartyActivityUrls.farmDetailUrl("newbuild",id,UserSession.getUserId()), "");
                break;
            case "activesubject_expandbuild":
                //活动微主页 “亲亲农家”住家乡成功
                RouteNavigator.openPartyWeb(PartyActivityUrls.farmDetailUrl("expandbuild",id,UserSession.getUserId()), "");
                break;
            case "activesubject_zhiyuanzhezhijie":
                // 我是志愿者 志愿者五步法直接发布
                RouteNavigator.openPartyWeb(PartySchoolUrls.volunteerH5Url(""), "");
                break;
            default:
                // Prefixed types not listed above fall back by prefix. "cms_x" opens the CMS
                // detail for id. "friend_video" is split on "_", and element 1, "video", is passed
                // as the post kind. For "friend_a_b" only "a" is passed. Any other unknown type
                // does nothing.
                if (itypePrefix.startsWith("cms_")) {
                    RouteNavigator.openWeb(VillageUrls.getCmsDetailUrl(id), "");
                } else if (itypePrefix.startsWith("friend_")) {
                    RouteNavigator.openFriendInfo(id, itypePrefix.split("_")[1]);
                }
        }
    }


    /**
     * 打开邀请好友
     *
     * @param context
     * @param shareTitle
     * @param textContent
     * @param url
     */
    public static void openInviteFriends(Context context, String shareTitle, String textContent, String url, int iconId) {
        Intent intent = new Intent(context, InviteFriendsActivity.class);
        // Keys "title", "content", "url" and "share_icon_id" must match what InviteFriendsActivity
        // reads.
        intent.putExtra("title", shareTitle);
        intent.putExtra("content", textContent);
        intent.putExtra("url", url);
        intent.putExtra("share_icon_id", iconId);
        context.startActivity(intent);
    }

    /**
     * 分享应用：content 为分享文字，title 为分享标题
     */
    public static void shareApp(Context context, String content, String title, String url, int iconId) {
        // shareApp takes content before title, while openInviteFriends takes title first, so the
        // two are swapped here on purpose to keep each value in its own extra.
        openInviteFriends(context, title, content, url, iconId);
    }

    /**
     * 邀请好友：打开添加好友页
     */
    public static void openInviteFriends(Context context) {
        // This no-argument overload does not open InviteFriendsActivity. It opens
        // AddFriendActivity with an empty title.
        openAddFriend(context);
    }

    /**
     * 打开用户列表
     *
     * @param context
     */
    public static void openMyFriends(Context context, int index, String userid) {
        Intent intent = new Intent(context, MyFriendsActivity.class);
        // index and userid are forwarded unchanged.
        intent.putExtra("index", index);
        intent.putExtra("userid", userid);
        context.startActivity(intent);
    }

    /**
     * 打开用户列表：0 关注、1 粉丝同 openMyFriends，2 打开动态页
     */
    public static void openUserPage(Context context, int index, String userid) {
        // Only index 2 leaves the friends list: it opens the dynamic page and drops userid. Every
        // other index, including 0 and 1, goes to openMyFriends.
        if (index == 2) {
            Navigator.startDynamic(context);
        } else {
            openMyFriends(context, index, userid);
        }
    }

    /**
     * 打开好友列表，初始选中留言
     *
     * @param context
     */
    public static void openMyFriendsForResult(Activity context, int requcode, String type) {
        // Unlike openMyFriends, no "index" is set. The type goes under "msgType" and the user id
        // is always the logged-in user's. The result comes back to the caller's onActivityResult
        // with requcode.
        Intent intent = new Intent(context, MyFriendsActivity.class);
        intent.putExtra("msgType", type);
        intent.putExtra("userid", UserSession.getUserId());

        context.startActivityForResult(intent, requcode);
    }


    /**
     * 打开选择心友，不提前关闭当前页面
     *
     * @param context
     * @param type    类型，判断活动跳转来源
     */
    public static void openPutFriends(Context context, String type) {
        // Without a login the login page opens and PutFriendsActivity is not started.
        // openPutFriendsWithDict does not make this check.
        if (!UserSession.isLoggedIn()) {
            RouteNavigator.openLogin();
            return;
        }
        Intent intent = new Intent(context, PutFriendsActivity.class);
        intent.putExtra("themealias", type);
        context.startActivity(intent);
    }


    /**
     * 打开选择心友，不提前关闭当前页面
     *
     * @param context
     * @param type     类型，判断活动跳转来源
     * @param dictcode 领域的唯一值
     */
    public static void openPutFriendsWithDict(Context context, String type, String dictcode, String title) {
        Intent intent = new Intent(context, PutFriendsActivity.class);
        // The type is stored under "themealias", as in openPutFriends, plus "title" and
        // "dictcode".
        intent.putExtra("themealias", type);
        intent.putExtra("title", title);
        intent.putExtra("dictcode", dictcode);

        context.startActivity(intent);
    }


    /**
     * 打开反馈成功界面
     *
     * @param context
     */
    public static void openFeedbackSuccess(Context context) {
        Intent intent = new Intent(context, FeedbackSucActivity.class);
        context.startActivity(intent);
    }



    /**
     * 打开邀请说扎根界面
     *
     * @param context
     */
    public static void openInputUser(Context context) {
        Intent intent = new Intent(context, InputUserActivity.class);
        context.startActivity(intent);
    }

    public static void openInputSuccess(Context context, String phone, String pwd) {
        Intent intent = new Intent(context, InputSuccessActivity.class);
        // Phone and password are forwarded as plain string extras under "phone" and "pwd".
        intent.putExtra("phone", phone);
        intent.putExtra("pwd", pwd);
        context.startActivity(intent);
    }

    /**
     * 打开发布页（举报、留言等），同 openPutFriendsWithDict
     */
    public static void openInputSuccess(Context context, String type, String dictcode, String title) {
        // This four-argument overload shares a name with the phone/password launcher but opens
        // PutFriendsActivity through openPutFriendsWithDict, not InputSuccessActivity.
        openPutFriendsWithDict(context, type, dictcode, title);
    }

    /**
     * 打开扎根管理列表
     *
     * @param context
     */
    public static void openMyUserList(Context context) {
        Intent intent = new Intent(context, MyUserListActivity.class);
        context.startActivity(intent);
    }

    /***************************** 账号注册 *********************************/

    /**
     * 打开注册页面
     *
     * @param activity
     */
    public static void openRegist(Activity activity) {
        // An Activity is required here, whereas openRegisterInfoSet accepts any Context.
        activity.startActivity(new Intent(activity, RegistActivity.class));
    }

    /**
     * 打开注册后的信息填写页面
     *
     * @param context
     */
    public static void openRegisterInfoSet(Context context) {
        context.startActivity(new Intent(context, RegisterInfoSetActivity.class));
    }

    public static void openAddFriend(Context context) {
        // An empty title is passed, so AddFriendActivity receives "" rather than no "title" extra.
        openAddFriendWithTitle(context, "");
    }

    /**
     * 打开添加用户，设置时间线名称
     *
     * @param context
     * @param title
     */
    public static void openAddFriendWithTitle(Context context, String title) {
        Intent intent = new Intent(context, AddFriendActivity.class);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * 重置登录密码
     */
    public static void openFindPassWd(Context context, boolean isSet) {
        Intent intent = new Intent(context, FindPassWdActivity.class);
        // isSet is forwarded as a boolean extra. Its meaning is decided by FindPassWdActivity.
        intent.putExtra("isSet", isSet);
        context.startActivity(intent);
    }

    /**
     * 打开微信绑定判断
     * @param activity
     * @param wxMap
     */
    public static void openLoginThirdBind(Activity activity, Map<String,String> wxMap){
        Intent intent = new Intent(activity, LoginThirdBindActivity.class);
        // The cast selects the Serializable overload of putExtra. A Map implementation that is not
        // Serializable fails this cast with ClassCastException before the activity starts.
        intent.putExtra("wxMap", (Serializable) wxMap);
        activity.startActivity(intent);
    }



    /**
     * 打开新手引导cms
     *
     * @param context
     */
    public static void openUserGuideCms(Context context, String title) {
        Intent intent = new Intent(context, UserGuideCmsActivity.class);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * 新手引导
     */
    public static void openNewbieGuide(Context context) {
        // Alias kept with the newbie-guide name; it opens the same main guide screen.
        openNewUserMainGuide(context);
    }

    /**
     * 新手引导cms
     */
    public static void openNewbieGuideCms(Context context, String title) {
        // Alias of openUserGuideCms, passing the title through.
        openUserGuideCms(context, title);
    }


    public static void openModifyShortnumber(Context context) {
        Intent intent = new Intent(context, ModifyShortnumberActivity.class);
        context.startActivity(intent);
    }

    public static void openModifyRealName(Context context) {
        Intent intent = new Intent(context, ModifyRealNameActivity.class);
        context.startActivity(intent);
    }

    /**
     * 打开修改绑定手机号指引数据
     *
     * @param context
     */
    public static void openModifyMobileGuide(Context context) {
        Intent intent = new Intent(context, ModifyMobileGuideActivity.class);
        context.startActivity(intent);
    }

    /**
     * 修改手机号，同 openModifyMobileGuide
     */
    public static void openModifyPhone(Context context) {
        // Alias of openModifyMobileGuide, so the phone change always starts at the guide screen.
        openModifyMobileGuide(context);
    }

    /**
     * 打开修改微信绑定
     *
     * @param context
     */
    public static void openModifyWeChat(Context context) {
        Intent intent = new Intent(context, ModifyWeChatActivity.class);
        context.startActivity(intent);
    }

    /**
     * 打开专业指导列表
     *
     * @param context
     */
    public static void openProfessional(Context context) {
        Intent intent = new Intent(context, ProfessionalActivity.class);
        context.startActivity(intent);
    }

    /**
     * 打开邀请智囊团界面
     *
     * @param context
     */
    public static void openInviteVipAccount(Context context, String questionId) {
        Intent intent = new Intent(context, InviteVipAccountActivity.class);
        // The question id goes under the lowercase key "questionid".
        intent.putExtra("questionid", questionId);
        context.startActivity(intent);
    }

    /**
     * 打开智囊团列表界面
     *
     * @param context
     * @param groupCode
     * @param dicValue
     */
    public static void openVipAccountList(Context context, String groupCode, String dicValue, String title) {
        Intent intent = new Intent(context, VipAccountListActivity.class);
        // Keys mix cases ("groupcode", "dicValue"), so they must be copied exactly when read back.
        intent.putExtra("groupcode", groupCode);
        intent.putExtra("dicValue", dicValue);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }


}
