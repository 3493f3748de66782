/*
 * Routes user actions to screens and web pages: grid item codes, banner taps, numbered shortcuts
 * and scanned QR text all end up in an Intent, a RouteNavigator or Navigator call, or a web
 * container. dispatchGridItemWithArea is the hub. It tries prefix, equality and substring tests on
 * the item code in a fixed order, and the first match wins. Many branches first check
 * UserSession.isLogin and return after sending guests to login. Others read cached values from
 * AppPrefs, or make an API call and navigate from its callback, so those screens open
 * asynchronously. The remaining public methods are single-screen launchers that pack extras for a
 * specific activity.
 */
package com.lanvatia.commlib.common.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.authentication.helper.AuthenNavigator;
import com.lanvatia.commlib.car.api.CarIntents;
import com.lanvatia.commlib.common.model.BaseTitleGridBean;
import com.lanvatia.commlib.common.model.FavorDetailed;
import com.lanvatia.commlib.common.model.QuestionModifyBean;
import com.lanvatia.commlib.common.model.eventbean.showPromotionDialogEvent;
import com.lanvatia.commlib.common.view.activity.AccountBookActivity;
import com.lanvatia.commlib.common.view.activity.AccountDetailActivity;
import com.lanvatia.commlib.common.view.activity.AccountStatisticsItemActivity;
import com.lanvatia.commlib.common.view.activity.AdPopwindowActivity;
import com.lanvatia.commlib.common.view.activity.CommentPopupIndexActivity;
import com.lanvatia.commlib.common.view.activity.DataCollectTaskListActivity;
import com.lanvatia.commlib.common.view.activity.DiscoverMoreServiceActivity;
import com.lanvatia.commlib.common.view.activity.DynamicSecondSettingActivity;
import com.lanvatia.commlib.common.view.activity.DynamicSettingActivity;
import com.lanvatia.commlib.common.view.activity.FindJobStatisticActivity;
import com.lanvatia.commlib.common.view.activity.FindStatisticActivity;
import com.lanvatia.commlib.common.view.activity.FootPrintActivity;
import com.lanvatia.commlib.common.view.activity.HXYMainActivity;
import com.lanvatia.commlib.common.view.activity.InputActivity;
import com.lanvatia.commlib.common.view.activity.ItemStatisticActivity;
import com.lanvatia.commlib.common.view.activity.PrintActivity;
import com.lanvatia.commlib.common.view.activity.PrintDescActivity;
import com.lanvatia.commlib.common.view.activity.PutAccountingActivity;
import com.lanvatia.commlib.common.view.activity.PutVideoActivity;
import com.lanvatia.commlib.common.view.activity.ReleaseCommonActivity;
import com.lanvatia.commlib.common.view.activity.TwoCodeActivity;
import com.lanvatia.commlib.common.view.activity.VideoListActivity;
import com.lanvatia.commlib.common.view.activity.VillageSelectActivity;
import com.lanvatia.commlib.common.view.activity.YouZanWebActivity;
import com.lanvatia.commlib.dowork.navigation.DoworkNavigator;
import com.lanvatia.commlib.dowork.view.activity.CityTrafficPoliceActivity;
import com.lanvatia.commlib.knowall.navigation.KnowAllNavigator;
import com.lanvatia.commlib.knowall.view.activity.FindFarmRobotActivity;
import com.lanvatia.commlib.knowall.view.activity.FindJiuDaiActivity;
import com.lanvatia.commlib.news.manager.NewsNavigator;
import com.lanvatia.commlib.party.api.PartyApi;
import com.lanvatia.commlib.party.navigation.PartyNavigator;
import com.lanvatia.commlib.question.view.activity.AnswerDetailsActivity;
import com.lanvatia.commlib.question.view.activity.AnswertListRankActivity;
import com.lanvatia.commlib.question.view.activity.DarenRankActivity;
import com.lanvatia.commlib.question.view.activity.FarmWorkOnlineActivity;
import com.lanvatia.commlib.question.view.activity.HotQeustionActivity;
import com.lanvatia.commlib.question.view.activity.MyQuestionActivity;
import com.lanvatia.commlib.question.view.activity.PraiseListActivity;
import com.lanvatia.commlib.question.view.activity.PutXiangZhiAnswerActivity;
import com.lanvatia.commlib.question.view.activity.PutXiangZhiQuestionActivity;
import com.lanvatia.commlib.question.view.activity.QuestionDetailsActivity;
import com.lanvatia.commlib.question.view.activity.QuestionInviteActivity;
import com.lanvatia.commlib.question.view.activity.QuestionListRankActivity;
import com.lanvatia.commlib.question.view.activity.SearchActivity;
import com.lanvatia.commlib.question.view.activity.XiangZhiMainNewActivity;
import com.lanvatia.commlib.richeditor.model.EContenBean;
import com.lanvatia.commlib.richeditor.utils.RichEditorNavigator;
import com.lanvatia.commlib.signclock.model.ClockRecord;
import com.lanvatia.commlib.signclock.view.activity.ChangeSignTextActivity;
import com.lanvatia.commlib.signclock.view.activity.ClockMainActivity;
import com.lanvatia.commlib.signclock.view.activity.ClockManageIndexActivity;
import com.lanvatia.commlib.signclock.view.activity.ClockPutApplyActivity;
import com.lanvatia.commlib.signclock.view.activity.ClockPutLeaveActivity;
import com.lanvatia.commlib.signclock.view.activity.ClockPutSupplyActivity;
import com.lanvatia.commlib.signclock.view.activity.ClockStatisticPublicActivity;
import com.lanvatia.commlib.signclock.view.activity.ClockVerifyActivity;
import com.lanvatia.commlib.signclock.view.activity.GroupStaisticMonthAndYearActivity;
import com.lanvatia.commlib.signclock.view.activity.SignClockActivity;
import com.lanvatia.commlib.signclock.view.activity.SignUserPictureActivity;
import com.lanvatia.commlib.signclock.view.activity.StatisticMonthListActivity;
import com.lanvatia.commlib.user.api.H5PageUrls;
import com.lanvatia.commlib.user.api.UserApi;
import com.lanvatia.commlib.user.api.UserNavigator;
import com.lanvatia.commlib.user.view.activity.AddFriendActivity;
import com.lanvatia.commlib.user.view.activity.BusinessCardActivity;
import com.lanvatia.commlib.village.navigation.VillageNavigator;
import com.lanvatia.commlib.village.view.activity.AcceptingApplyActivity;
import com.lanvatia.commlib.village.view.activity.AcceptingResultActivity;
import com.lanvatia.commlib.village.view.activity.AcceptingStatisticsActivity;
import com.lanvatia.commlib.village.view.activity.BeautyActivity;
import com.lanvatia.commlib.village.view.activity.CreateTopicActivity;
import com.lanvatia.commlib.village.view.activity.ServiceItemActivity;
import com.lanvatia.commlib.village.view.activity.TopicListActivity;
import com.lanvatia.commlib.yellowpage.shop.YellowPageNavigator;
import com.lanvatia.commlib.zone.navigation.ActivityNavigator;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.api.ChuankeApi;
import com.lanvatia.nflib.api.CmsApi;
import com.lanvatia.nflib.app.BaseApplication;
import com.lanvatia.nflib.common.AnalyticsEvents;
import com.lanvatia.nflib.common.AppConstants;
import com.lanvatia.nflib.common.AppKeys;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.AppException;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.links.ActivityUrls;
import com.lanvatia.nflib.links.GovernmentUrls;
import com.lanvatia.nflib.links.PartyActivityUrls;
import com.lanvatia.nflib.links.PartySchoolUrls;
import com.lanvatia.nflib.links.VillageUrls;
import com.lanvatia.nflib.event.MessageDispatcher;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.Logger;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.utils.UrlUtils;
import com.lanvatia.nflib.utils.ViewUtils;
import com.lanvatia.nflib.widget.LoadingDialog2;
import com.lanvatia.nflib.widget.MessageDialog;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

/**
 * URL Router中转站
 */

public class ItemRouter {
    /**
     * Compared against the third and fourth underscore-separated parts of a list_ code in
     * openPlatformItem. For example, in list_12_wd_hd the third part wd picks the
     * question-and-answer branch and the fourth part hd picks the answer ranking, while wt would
     * pick the question ranking.
     */
    private static final String WD_TYPE = "wd";//问答类型
    private static final String WT_TYPE = "wt";//问题
    private static final String HD_TYPE = "hd";//回答
    /**
     * pyq, cms and hy are the other values the third part of a list_ code is compared with. Each
     * selects its own branch in openPlatformItem.
     */
    private static final String PYQ_TYPE = "pyq";//朋友圈类型
    private static final String CMS_TYPE = "cms";//cms类型
    private static final String LIST_TYPE = "list";//list类型
    private static final String HY_TYPE = "hy";//黄页类型
    /**
     * Delimiter used to split list_, pyq_, cms_ and shouyejianjie codes. String.split treats it as
     * a regex, which needs no escaping because an underscore has no special meaning there.
     */
    private static final String SEPARATOR = "_";

    //需要单独判断权限的三个栏目
    static List<String> PUBLIC_NOTICE_CODES = Arrays.asList("cunwugk", "gongzuorizhi", "zuixinggonggao");

    /**
     * 拨打电话
     *
     * @param phone 电话号码
     */
    public static void callPhone(Context activity, String phone) {
        // ACTION_DIAL opens the dialer with the number filled in instead of placing the call.
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as an application context,
        // start it.
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            // Any failure while building or starting the dial intent, for instance no app handling
            // the tel: URI, ends here with a toast instead of propagating to the caller.
            ToastUtils.show("电话号码错误");
            e.printStackTrace();
        }

    }

    /**
     * 弹窗广告
     */
    public static void showAdPopup(Context context, String imgUrl, String infoid, String title) {
        // The image URL, info id and title are put as plain string extras. Null arguments are
        // stored as null extras rather than being skipped.
        Intent intent = new Intent(context, AdPopwindowActivity.class);
        intent.putExtra("imgUrl", imgUrl);
        intent.putExtra("infoid", infoid);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * 打开评论  返回传递该列表的position 即可回显评论数
     *
     * @param activity 传进来的activity 用于获取返回的结果
     * @param position 要传递回去的position
     */
    public static void openCommentPopupAtPosition(Activity activity, int position, String themealias) {
        // All three comment openers use request code 0, so the caller's onActivityResult cannot
        // tell them apart by code. The position extra travels with this one so the caller can
        // match the result to a list row.
        Intent intent = new Intent(activity, CommentPopupIndexActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("themealias", themealias);
        activity.startActivityForResult(intent, 0);
    }

    /**
     * 打开评论列表
     */
    public static void openCommentPopupByArticle(Activity activity, String articleId, String themealias) {
        // Variant keyed by article id instead of a list position. It puts no position extra, so a
        // result from it carries no row to update.
        Intent intent = new Intent(activity, CommentPopupIndexActivity.class);
        intent.putExtra("articleId", articleId);
        intent.putExtra("themealias", themealias);
        activity.startActivityForResult(intent, 0);
    }

    /**
     * 打开评论  返回传递该列表的position 即可回显评论数
     *
     * @param activity        传进来的activity 用于获取返回的结果
     * @param position        要传递回去的position
     * @param commentposition 评论在列表中的position
     * @param mentionid       被回复人
     */
    public static void openCommentPopupAtComment(Activity activity, int position, int commentposition, String mentionid, String themealias) {
        // Puts both the row position and the comment's own position, plus the mentioned user's id,
        // so the popup opens in the context of that specific comment.
        Intent intent = new Intent(activity, CommentPopupIndexActivity.class);
        intent.putExtra("position", position);

        intent.putExtra("commentposition", commentposition);
        intent.putExtra("mentionid", mentionid);
        intent.putExtra("themealias", themealias);
        activity.startActivityForResult(intent, 0);
    }

    /**
     * HXY 主页
     */
    public static void openHxyMain(Context activity, String classifyname) {
        // The classify name is the only extra and is stored under the key title.
        Intent intent = new Intent(activity, HXYMainActivity.class);
        intent.putExtra("title", classifyname);
        activity.startActivity(intent);
    }


    /**
     * 处理易村跳转
     */
    public static void openYicunUrl(Context context, String url, String title) {
        // Only URLs that contain the exact text isYicunLogin=1 need an auth code. This is a plain
        // substring test, so the parameter's position in the query does not matter, but a value
        // other than 1 opens directly.
        if (url.contains("isYicunLogin=1")) {//需要授权首先授权
            // Logged-in users get an auth code fetched asynchronously by loadAuthorizedUrl. That
            // method reopens the URL with the flag changed to 0 and the code appended.
            if (UserSession.isLogin()) {//进行授权，回调
                loadAuthorizedUrl(context, url, title);
            } else {
                // Guests are sent to login and the URL is dropped. Nothing in this class reopens
                // it after login succeeds.
                RouteNavigator.toLogin();
            }
        } else {//跳转普通web
            // Without the flag, the URL opens directly with the given title and no extra
            // parameters.
            RouteNavigator.openWeb(url, title);
        }

    }

    /**
     * 打开网页（易村链接先授权）
     */
    public static void openWebPage(Context context, String url, String title) {
        // Pure alias of openYicunUrl, so callers get the same auth-flag handling and login
        // redirect.
        openYicunUrl(context, url, title);
    }

    /**
     * 进入记账页面
     */
    public static void openAccountingPage(Context activity, String classifyname) {
        // Starts a blank entry by passing null data and empty position and name, with the classify
        // name as title.
        openPutAccounting(activity, null, "", "", classifyname);
    }

    /**
     * 进入记账流水页面
     */
    public static void openPutAccounting(Context activity, FavorDetailed data, String position, String name, String classifyname) {
        // data is put through putExtra, which only compiles because FavorDetailed is Serializable
        // or Parcelable. Position and name are strings, not ints.
        Intent intent = new Intent(activity, PutAccountingActivity.class);
        intent.putExtra("title", classifyname);
        intent.putExtra("data", data);
        intent.putExtra("position", position);
        intent.putExtra("name", name);
        activity.startActivity(intent);
    }

    /**
     * 账本首页
     */
    public static void openAccountBook(Context activity, String classifyname) {
        // Login gate: guests go to the login screen instead of the account book, and nothing else
        // is started.
        boolean isLogin = UserSession.isLogin();
        if (isLogin) {
            Intent intent = new Intent(activity, AccountBookActivity.class);
            intent.putExtra("title", classifyname);
            activity.startActivity(intent);
        } else {
            RouteNavigator.toLogin();
        }
    }

    /**
     * 账本明细页面
     */
    public static void openAccountDetail(Context activity) {
        Intent intent = new Intent(activity, AccountDetailActivity.class);
        activity.startActivity(intent);

    }

    /**
     * 进入账本收支具体页面
     */
    public static void openAccountStatistics(Context context, String year, String mouth, String favortype, String type) {
        // All four values are passed as strings exactly as given. The month value travels under
        // the key mouth, matching the parameter name.
        Intent intent = new Intent(context, AccountStatisticsItemActivity.class);
        intent.putExtra("year", year);
        intent.putExtra("mouth", mouth);
        intent.putExtra("favortype", favortype);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * 打开服务事项列表
     */
    public static void openServiceItemForResult(Activity activity, int requestCode, String code) {
        // The code argument is stored under the extra key type. The chosen service returns to
        // activity.onActivityResult with the caller's requestCode.
        Intent intent = new Intent(activity, ServiceItemActivity.class);
        intent.putExtra("type", code);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 点击九宫格 item的统一入口
     *
     * @param activity 上下文环境
     * @param item     ItemsBean
     */
    public static void dispatchGridItem(Context activity, BaseTitleGridBean item) {
        // Grid taps without an explicit area use the session's area code as villageCode for every
        // area-dependent branch.
        dispatchGridItemWithArea(activity, item, UserSession.getAreaCode());
    }

    /**
     * 执行快捷入口操作
     *
     * @param areaCode      当前区域
     * @param shortcutScope 快捷入口类型
     */
    public static void runShortcutAction(Context activity, String areaCode, String areaName, int shortcutScope) {
        // Each scope number maps to one destination. 23 and 24 share the map-entry page. Any
        // number without a case, such as 7, 8, 11 or 14, does nothing.
        switch (shortcutScope) {
            case 1:
                RouteNavigator.openAreaHome(areaCode);
                break;
            case 2:
                // Scopes 2, 6 and 9 build area pages from the passed areaCode. Scope 6 also passes
                // areaName and AppConfig.channelType to the community page.
                RouteNavigator.openVillageWeb(VillageUrls.cityHome(areaCode),"");
                break;
            case 3:
                RouteNavigator.openCountyHome(areaCode, areaName, "");
                break;
            case 4:
                RouteNavigator.openTownHome();
                break;
            case 5:
                // Scope 5 builds the guide URL from the session user id together with the passed
                // areaCode.
                RouteNavigator.openDoworkWeb(GovernmentUrls.getGuideUrl(UserSession.getUserId(), areaCode));
                break;
            case 6:
                RouteNavigator.openVillageWeb(VillageUrls.communityHome(areaCode, areaName, AppConfig.channelType),"");
                break;
            case 9:
                RouteNavigator.openPartyWeb(VillageUrls.votePage(areaCode),"");
                break;
            case 10://添加好友
                UserNavigator.openInviteFriends(activity);
                break;
            case 12://发布
                openReleaseCommon(activity);
                break;
            case 13:
                // Scopes 13 and 18 switch bottom tabs by index. Scope 18 also posts
                // showPromotionDialogEvent on the event bus after the switch, so the subscriber
                // reacts on the new tab.
                RouteNavigator.switchMainTab(3);
                break;
            case 15://邀请好友
                // The share text joins the session area name and nickname with the share_name
                // string resource. Token and counter are passed on unchanged.
                UserNavigator.shareApp(activity, UserSession.getAreaName() + "自己的app，欢迎大家多来逛逛！", UserSession.getNickName() + "邀请您使用"
                        + activity.getResources().getString(R.string.share_name), AppConstants.getToken(), AppKeys.counter);
                break;
            case 16:
                // Unlike the neighbouring cases, scope 16 ignores the passed areaCode and uses the
                // session region code.
                RouteNavigator.openDoworkWeb(VillageUrls.activeRanking(UserSession.getRegionCode()));
                break;
            case 17:
                RouteNavigator.openMyShare();
                break;
            case 18:
                RouteNavigator.switchMainTab(4);
                EventBusUtils.post(new showPromotionDialogEvent());
                break;
            case 19://医院
                // Scope 19 resolves the hospital category through the dictionary request in
                // openLifeServiceCategory, so nothing opens until that request returns.
                openLifeServiceCategory(activity, "hospital");
                break;
            case 20://周边商家
                YellowPageNavigator.openShops(activity, "", "周边商家");
                break;
            case 21://特色服务
                openYellowPageSpecial(activity);
                break;
            case 22:
                RouteNavigator.openCcbMain("");
                break;
            case 23://采摘
            case 24:
                // Coordinates come from UserSession.currentPosition, whose latitude field is named
                // latitue. The page title is fixed for both scopes.
                RouteNavigator.openWeb(ActivityUrls.mapEntry(UserSession.currentPosition.longitude, UserSession.currentPosition.latitue, "采摘地图录入"), "采摘地图录入");
                break;
            case 25:
                VillageNavigator.openCommunity(activity);
                break;
            default:
                break;
        }
    }

    /**
     * 特色服务黄页
     */
    public static void openYellowPageSpecial(Context activity) {
        // Makes the same call a list_ code with hy as its type would make, with tesefuwu_huangye
        // as the service code and no extra data.
        YellowPageNavigator.openSpecialService(activity, "", "tesefuwu_huangye", null);
    }

    /**
     * 黄页类目跳转
     *
     * @param code 类目编码
     */
    public static void openLifeServiceCategory(Context activity, String code) {
        // The lifeservice_categories dictionary maps category codes to ids. The category screen
        // needs that id, so navigation happens inside the callback after the request completes.
        ApiClient.getDictionary("lifeservice_categories", new CachedStringCallback(true) {
            @Override
            public void onResponse(int i, com.alibaba.fastjson.JSONObject jsonObject, String msg, int id) {
                try {
                    // 0 is the success code. Any other value ends the callback without navigation
                    // or a message.
                    if (i == 0) {
                        ZiDian ziDian = jsonObject.toJavaObject(ZiDian.class);
                        // Linear scan for the first entry whose code equals the requested one.
                        // code.equals keeps the requested code on the left, so entries with a null
                        // code are simply skipped. With no match nothing opens.
                        for (ZiDian.ResultBean bean : ziDian.result) {
                            if (code.equals(bean.code)) {
                                // bean.id + "" turns the id into a string whatever its type.
                                // Region code and name come from the session, not from the caller.
                                YellowPageNavigator.openCategory(activity, "", code, bean.id + "", bean.name, UserSession.getRegionCode(), UserSession.getRegionName());
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    // Parsing or navigation failures, such as a missing result array, are printed
                    // and otherwise ignored.
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 处理不同类型item的跳转逻辑
     */
    public static void dispatchGridItemWithArea(Context activity, BaseTitleGridBean item, String villageCode) {

        //记录点击
        StatisticsReporter.getInstance().recordVisit(item.itemscode);

        // Without a code there is nothing to match, so routing stops before any branch runs.
        if (item.itemscode == null) {
            return;
        }

        // Many branches pass TitleName into URL builders, and some URL-encode it with URLEncoder,
        // which throws on null. So a missing title is turned into an empty string first, on the
        // caller's own bean.
        if (item.TitleName == null) {
            item.TitleName = "";
        }

        // Branches are tested top to bottom and the first match wins. Earlier prefix and contains
        // tests therefore shadow later exact codes. For example, any code starting with list_
        // never reaches the equality checks below.
        if (item.itemscode.startsWith("list_")) {//list类型的item
            openPlatformItem(activity, item);

        } else if (item.itemscode.startsWith("shouye_")) {
            // The title is saved in preferences under the code before the dynamic page opens with
            // the same code and title.
            AppPrefs.setDynamicData(item.itemscode, item.TitleName);
            RouteNavigator.openDynamicPage(item.itemscode, item.TitleName);
        } else if (item.itemscode.startsWith("cms://")) { //公共资讯类型 cms://xxxx
            if (handleInfoUri(item.itemscode)) return;
        } else if (item.itemscode.startsWith("cms_")) { //公共资讯类型 cms_xxxx
            openCmsByItemscode(item.itemscode);
        } else if (item.itemscode.startsWith("pyq_")) { //朋友圈类型 pyq_xxxx
            openPyqByItemscode(item.itemscode);
        } else if (item.itemscode.startsWith("cms-")) { // 发布的资讯
            // Expected shape is cms-channel-column-region. For example, cms-homepage-news-430100
            // gives channelalias homepage, columnalias news and region 430100. Fewer than four
            // parts aborts, and extra parts are ignored.
            String[] ss = item.itemscode.split("-");
            if (ss.length < 4) return;
            EContenBean bean = new EContenBean();
            bean.channelalias = ss[1];
            bean.columnalias = ss[2];
            // The author is always the session nickname, never a value taken from the code.
            bean.author = UserSession.getNickName();
            bean.region = ss[3];
            RichEditorNavigator.openEditor(activity, bean);
        } else if (item.itemscode.startsWith("pyq-")) {// 发布的朋友圈
            // Needs at least two hyphen parts. ss[1] is passed as the publish target, so pyq-12
            // opens the publisher with 12.
            String[] ss = item.itemscode.split("-");
            if (ss.length < 2) return;
            RouteNavigator.openPutVillage(ss[1]);
        } else if (item.itemscode.startsWith("xiaochengxu")) {
            // Mini-program codes use hyphens. xiaochengxu-a-b passes a and b, xiaochengxu-a passes
            // only a, and a code with no hyphen does nothing.
            if (item.itemscode.contains("-")) {
                String[] str = item.itemscode.split("-");
                if (str.length >= 3) {
                    ViewUtils.launchMiniProgram(str[1], str[2]);
                } else {
                    ViewUtils.launchMiniProgram(str[1]);
                }
            }
        } else if ("huodongzhuanqu".equals(item.itemscode)) {//活动专区
            ActivityNavigator.openActivityZone(activity, item.TitleName);
        } else if ("xinshouyindao".equals(item.itemscode)) {//新手引导
            UserNavigator.openNewbieGuide(activity);
        } else if ("jizhongjianfang".equals(item.itemscode)) {
            RouteNavigator.openWeb(VillageUrls.getBuildingHousingUrl(),"");
        } else if ("rukoufaxian".equals(item.itemscode) || "all".equals(item.itemscode)) {// 入口发现
            RouteNavigator.openMenuList();
        } else if ("chabutie".equals(item.itemscode)) {
            RouteNavigator.openWeb(VillageUrls.getSubsidyPageUrl(item.TitleName),"");
        } else if ("shizhangrexian".equals(item.itemscode)) {
            RouteNavigator.openWeb(VillageUrls.getMayorHotlineUrl(villageCode, item.TitleName),"");
        } else if ("yaoqinghaoyou".equals(item.itemscode)) {
            // Login gate used by many branches below: guests are sent to login and the method
            // returns, so no page opens behind the login screen.
            if (!UserSession.isLogin()) {
                RouteNavigator.toLogin();
                return;
            }
            openAddFriend(activity, "好友邀请");
        } else if ("gerenmingpian".equals(item.itemscode)) {
            if (!UserSession.isLogin()) {
                RouteNavigator.toLogin();
                return;
            }
            Intent intent = new Intent(activity, BusinessCardActivity.class);
            activity.startActivity(intent);
        } else if ("xinxifuwu".equals(item.itemscode)) {//乡智
            openXiangZhiMain(activity);
        } else if ("hongsechuanchen".equals(item.itemscode)) {//红色传承
            RouteNavigator.openPartyWeb(PartySchoolUrls.heritageUrl(item.TitleName),"");
        } else if ("zhiyuanzhe".equals(item.itemscode)) {// 志愿者
            // This gate tests for an empty user id instead of calling isLogin. Either way the user
            // ends up on the login screen.
            if (CommonUtils.isEmpty(UserSession.getUserId())) {
                RouteNavigator.toLogin();
                return;
            }
            RouteNavigator.openPartyWeb(PartySchoolUrls.volunteerH5Url(item.TitleName),"");
        } else if ("yicunyipin".equals(item.itemscode) || "shequchupin".equals(item.itemscode)) {
            if (!UserSession.isLogin()) {
                RouteNavigator.toLogin();
                return;
            }
            // The location link takes longitude, the latitue field and the district code
            // (converted by CommonUtils.toAreaCode) from UserSession.currentPosition. It reflects
            // the last stored position, not villageCode.
            RouteNavigator.openWeb(ActivityUrls.chuankeHome(UserSession.currentPosition.longitude, UserSession.currentPosition.latitue, CommonUtils.toAreaCode(UserSession.currentPosition.districtCode), item.TitleName),"");
        } else if ("yicunyouxuan".equals(item.itemscode)) {
            // This code uses a fixed shop URL from ActivityUrls. The next branch instead opens any
            // code that itself contains that shop domain, using the code as the URL.
            openYouZanWeb(activity, ActivityUrls.shopUrl(), item.TitleName);
        } else if (item.itemscode.contains("youzan.com")) {
            openYouZanWeb(activity, item.itemscode, item.TitleName);
        } else if ("weiquanli".equals(item.itemscode)) {
            RouteNavigator.openWeb(VillageUrls.getRightsUrl(item.TitleName),"");
        } else if ("remenhuati".equals(item.itemscode)) {
            openTopicList(activity);
        } else if (item.itemscode.contains("chuanke/ck_index.html")) {
            if (!UserSession.isLogin()) {
                RouteNavigator.toLogin();
                return;
            }
            RouteNavigator.openWeb(ActivityUrls.chuankeHome(UserSession.currentPosition.longitude, UserSession.currentPosition.latitue, CommonUtils.toAreaCode(UserSession.currentPosition.districtCode), item.TitleName),"");

        } else if ("shunfengche".equals(item.itemscode)) {
            CarIntents.openCarpool(activity, item.TitleName);
        } else if ("tianqi".equals(item.itemscode)) {
            RouteNavigator.openWeather();
        } else if ("jirenqing".equals(item.itemscode)) {// 及人情
            openAccountBook(activity, item.TitleName);
        } else if ("zhengxieyun".equals(item.itemscode)) {
            if (!UserSession.isLogin()) {
                RouteNavigator.toLogin();
                return;
            }

            RouteNavigator.openZhengxieMain(item.TitleName);
        } else if (item.itemscode.contains("dev.hunanzx.gov.cn/yicun/rdgz.html")) {// 热点工作
            // These two codes contain fixed page paths but are not opened as given. Each is
            // replaced by a URL built by PartyActivityUrls, then passed through openYicunUrl's
            // auth-flag handling.
            openYicunUrl(activity, PartyActivityUrls.peopleCongressUrl(item.TitleName), item.TitleName);
        } else if (item.itemscode.contains("dev.hunanzx.gov.cn/yicun/zx.html")) {
            openYicunUrl(activity, PartyActivityUrls.consultUrl(item.TitleName), item.TitleName);
        } else if (item.itemscode.startsWith(AppConfig.ApiHost.baseUrl) || item.itemscode.startsWith(AppConfig.ShareDomainA.baseUrl)) {
            String itemUrl;
            if (item.itemscode.endsWith(".html")) {
                itemUrl = item.itemscode + "?userid=" + UserSession.getUserId();
            } else {
                itemUrl = item.itemscode + "&userid=" + UserSession.getUserId();
            }
            // The title is URL-encoded twice. For example, A B becomes A+B and then A%2BB, so
            // reading it back takes two decodes.
            if (!CommonUtils.isEmpty(item.TitleName)) {
                itemUrl += ("&title=" + URLEncoder.encode(URLEncoder.encode(item.TitleName)));
            }
            RouteNavigator.openWeb(itemUrl,"");
        } else if (item.itemscode.contains("mayorhotline")) {
            RouteNavigator.openWeb(VillageUrls.getMayorHotlineUrl(villageCode, item.TitleName),"");
        } else if ("bencunjianjie".equals(item.itemscode) || "shequjianjie".equals(item.itemscode)) {
            RouteNavigator.openVillageWeb(VillageUrls.getVillageIntroUrl(item.TitleName),"");
        } else if ("banshidating".equals(item.itemscode)) {// 办事大厅
            // After a logged-in open, the work_first flag is set to false in preferences. Guests
            // go to login and leave it untouched.
            if (UserSession.isLogin()) {
                RouteNavigator.openDoworkWeb(GovernmentUrls.getBanshiHallUrl(item.TitleName));
                AppPrefs.getInstance().putBoolean("work_first", false);
            } else {
                RouteNavigator.toLogin();
            }
        } else if ("cunminyishi".equals(item.itemscode)) {//村民议事
            VillageNavigator.openVillagerDiscussion(activity, item.TitleName);
        } else if ("baishitong".equals(item.itemscode)) {
            KnowAllNavigator.openKnowAll(activity, AppConstants.loginType, item.TitleName);
        } else if ("jicengdangjian".equals(item.itemscode) || "hongxingyun".equals(item.itemscode)) {
            openHxyMain(activity, item.TitleName);
        } else if ("hulianwangjiandu".equals(item.itemscode)) {
            // Reads the village id stored under hrxzvcode. With an id, the page URL carries it as
            // villageId; without one, a general index page opens instead. Both use the item title.
            String vid = AppPrefs.getInstance().getString("hrxzvcode", "");
            String url;
            if (!CommonUtils.isEmpty(vid)) {
                url = "http://hlwjjd.hunan.gov.cn/web/townIndex/list?source=2&villageId=" + vid;
            } else {
                url = "http://hlwjjd.hunan.gov.cn/web/index?source=2";
            }
            RouteNavigator.openWeb(url, item.TitleName);
        } else if ("chuankenongzhuang".equals(item.itemscode)) {
            if (!UserSession.isLogin()) {
                RouteNavigator.toLogin();
                return;
            }
            RouteNavigator.openWeb(ActivityUrls.chuankeHome(UserSession.currentPosition.longitude, UserSession.currentPosition.latitue, CommonUtils.toAreaCode(UserSession.currentPosition.districtCode), item.TitleName),"");

        } else if ("chazhoubian".equals(item.itemscode) || "查周边".equals(item.TitleName)) {
            RouteNavigator.openWeb(ActivityUrls.nearbyShopUrl(villageCode, UserSession.getUserId(), item.TitleName),"");

        } else if ("zhaogongzuo".equals(item.itemscode)) {
            // The job list is scoped to the level-2 area code derived from villageCode by
            // CommonUtils.getAreaCodeByLevel.
            RouteNavigator.openVillageWeb(ActivityUrls.findJobListUrl(CommonUtils.getAreaCodeByLevel(villageCode, 2), UserSession.getUserId(), item.TitleName),"");
        } else if ("zhaogongjiang".equals(item.itemscode)) {
            // The craftsman list uses the level-4 code and falls back to the session default city
            // code when villageCode yields none.
            String code = CommonUtils.getAreaCodeByLevel(villageCode, 4);
            if (CommonUtils.isEmpty(code)) {
                code = UserSession.DEFAULT_CITY_CODE;
            }
            RouteNavigator.openVillageWeb(ActivityUrls.findCraftsmanListUrl(code, UserSession.getUserId(), item.TitleName),"");
        } else if ("zhaoduixiang".equals(item.itemscode)) {
            // The partner list uses the full villageCode, with the same default city code when it
            // is empty.
            RouteNavigator.openVillageWeb(ActivityUrls.findFriendListUrl(CommonUtils.isEmpty(villageCode) ? UserSession.DEFAULT_CITY_CODE : villageCode, UserSession.getUserId(), item.TitleName),"");
        } else if ("cunyouxishi".equals(item.itemscode) || "shequxishi".equals(item.itemscode)) {
            VillageNavigator.openHappyEvents(activity, item.TitleName);
        } else if ("cunwugongkai".equals(item.itemscode) || "juwugongkai".equals(item.itemscode)) {//村务公开
            // Uses the session area code rather than villageCode, so an explicit area passed to
            // dispatch has no effect here.
            RouteNavigator.openVillageWeb(VillageUrls.getVillageNewsUrl(UserSession.getAreaCode(), item.TitleName),"");
        } else if ("dangwugongkai".equals(item.itemscode)) {//党务公开
            RouteNavigator.openPartyWeb(PartySchoolUrls.publicListUrl(villageCode, UserSession.getAreaName(), item.TitleName), "党务公开");
        } else if ("minqinggongzuoshi".equals(item.itemscode)) {//民情工作室
            RouteNavigator.openSentiments(false, item.TitleName);
        } else if ("zichanziyuan".equals(item.itemscode)) {//资产资源
            String cityCode;
            String cityName;
            // When the session area name is empty, the city code is cut from villageCode at level
            // 1 and paired with a fixed province name. Otherwise the session city code and name
            // are used.
            if (UserSession.getAreaName().equals("")) {
                cityCode = CommonUtils.getAreaCodeByLevel(villageCode, 1);
                cityName = "湖南省";
            } else {
                cityCode = UserSession.getCityCode();
                cityName = UserSession.getCityName();
            }
            RouteNavigator.openVillageWeb(VillageUrls.getAssetListUrl(cityCode, cityName, "1", item.TitleName),"");
        } else if ("siweiyiti".equals(item.itemscode)) {
            VillageNavigator.openVillagerDiscussion(activity, item.TitleName);
        } else if ("weishengshi".equals(item.itemscode)) {
            RouteNavigator.openVillageWeb(VillageUrls.getHealthIndexUrl(villageCode),"");
        } else if ("zuimeijiaxiang".equals(item.itemscode)) {// 最美家乡
            RouteNavigator.openBeautyList(villageCode, UserSession.getAreaName(), item.TitleName, 1);
        } else if ("woyaobanshi".equals(item.itemscode)) {// 我要办事
            if (UserSession.isLogin()) {
                RouteNavigator.openDoworkWeb( GovernmentUrls.getBanshiGuideUrl(item.TitleName));
            } else {
                RouteNavigator.toLogin();
            }
        } else if ("woyaobanshi_ylt".equals(item.itemscode)) {// 易联通的我要办事
            openYicunUrl(activity, GovernmentUrls.getAreaWechatUrl(), "");
        } else if ("cunlideshi".equals(item.itemscode)) {// 村里的事
            // checkAreaSelected opens the area picker and returns false when no area is set, so
            // this page only opens once an area exists.
            if (!checkAreaSelected(activity))
                return;
            RouteNavigator.openVillageWeb(VillageUrls.getVillagePageUrl(villageCode, item.TitleName),"");
        } else if ("woshidangyuan".equals(item.itemscode)) {// 我是党员
            //点击限制到登录页面
            if (!UserSession.isLogin()) {
                RouteNavigator.toLogin();
                return;
            }
            if (!checkAreaSelected(activity))
                return;
            String partyUrl = PartySchoolUrls.newPartyPageUrl(item.TitleName);
            // The app channel picks the party URL. android_yueyang gets its own page,
            // android_xiangtan and android_xiangxi get a records URL built with the user id, and
            // every other channel keeps the default.
            if ("android_yueyang".equals(BaseApplication.appChannel)) {
                partyUrl = PartySchoolUrls.pingjiangPartyUrl(item.TitleName);
            } else if ("android_xiangtan".equals(BaseApplication.appChannel) ||
                    "android_xiangxi".equals(BaseApplication.appChannel)) {
                partyUrl = PartySchoolUrls.buildRecordsUrl(UserSession.getUserId(), item.TitleName);
            }
            RouteNavigator.openPartyWeb(partyUrl,"");
        } else if ("jingzhunfupin".equals(item.itemscode)) {
            RouteNavigator.openPovertyMain(item.TitleName);
        } else if ("ccbmodule".equals(item.itemscode)) {
            RouteNavigator.openCcbMain(item.TitleName);
        } else if (item.itemscode.startsWith("wenda_id=")) {
            // substring(9) strips the nine characters of wenda_id=, so wenda_id=88 opens question
            // 88.
            RouteNavigator.openQuestionDetail(item.itemscode.substring(9));
        } else if (item.itemscode.startsWith("huatiid=")) {
            // substring(8) strips the eight characters of huatiid=. An empty remainder is ignored
            // by openTopicDetail.
            openTopicDetail(activity, item.itemscode.substring(8));
        } else if ("yicunyidian".equals(item.itemscode)) {
            RouteNavigator.openWeb(ActivityUrls.mapEntry(UserSession.currentPosition.longitude, UserSession.currentPosition.latitue, item.TitleName),"");
        } else if ("fupinwangdian".equals(item.itemscode)) {
            RouteNavigator.openWeb(ActivityUrls.helpStoreUrl(UserSession.currentPosition.longitude, UserSession.currentPosition.latitue, item.TitleName),"");
        } else if ("bendilvyou".equals(item.itemscode)) {
            RouteNavigator.openWeb(ActivityUrls.localTourUrl(UserSession.currentPosition.longitude, UserSession.currentPosition.latitue, item.TitleName),"");
        } else if ("dianshangchaoshi".equals(item.itemscode)) {
            RouteNavigator.openWeb(ActivityUrls.supermarketUrl(UserSession.currentPosition.longitude, UserSession.currentPosition.latitue, item.TitleName),"");
        } else if ("bianmindianhua".equals(item.itemscode)) {//便民电话
            RouteNavigator.openWeb(ActivityUrls.convenienceCallUrl(item.TitleName),"");
        } else if (item.itemscode.contains("nianzhong/index.html")) {
            if (!UserSession.isLogin()) {
                RouteNavigator.toLogin();
                return;
            }
            String userid = UserSession.getUserId();
            // The user id must be numeric, because Long.parseLong throws NumberFormatException
            // otherwise. It is multiplied by 3 and AppKeys.sentinelValue is added; for example, id
            // 10 gives 30 plus that value, then sent after the u_ prefix.
            long tmpuserid = Long.parseLong(userid) * 3 + AppKeys.sentinelValue;
            // This rewrites item.itemscode on the caller's bean, so dispatching the same bean
            // again would append the query a second time.
            item.itemscode = item.itemscode + "?userId=u_" + tmpuserid + "&app_source=" + BaseApplication.appChannel;
            RouteNavigator.openWeb(item.itemscode,"");
        } else if ("rongyushi".equals(item.itemscode)) {//荣誉室
            RouteNavigator.openWeb(ActivityUrls.honoraryListUrl(villageCode, item.TitleName),"");
        } else if ("cunminyishi-new".equals(item.itemscode)) {//新村民议事
            if (!UserSession.isLogin()) {
                RouteNavigator.toLogin();
                return;
            }
            RouteNavigator.openWeb(ActivityUrls.eventsListUrl(UserSession.getUserId(),villageCode),"");
        } else if ("gerenzhongxinrenwuzhongxin".equals(item.itemscode)) {//个人中心任务中心
            if (!UserSession.isLogin()) {
                RouteNavigator.toLogin();
                return;
            }

            RouteNavigator.openLink(H5PageUrls.taskCenter(item.TitleName));
        } else if ("gerenzhongxinbanshijilu".equals(item.itemscode)) {//个人中心办事记录
            if (!UserSession.isLogin()) {
                RouteNavigator.toLogin();
                return;
            }
            // A cached idnumber skips the network. Without one, user info is fetched and the
            // returned id is cached under the same key, so later taps open the records directly.
            String id = AppPrefs.getInstance().getString("idnumber", "");
            if (!CommonUtils.isEmpty(id)) {
                RouteNavigator.openWorkRecords(item.TitleName);
            } else {
                try {
                    //获取身份证号
                    LoadingDialog2 dialog1 = new LoadingDialog2(activity);
                    // The loading dialog stays up until the callback runs. onResponse dismisses it
                    // first, on both success and failure.
                    dialog1.show();//加载框
                    UserApi.getUserInfo(UserSession.getMobile(), new CachedStringCallback() {
                        @Override
                        public void onResponse(int i, com.alibaba.fastjson.JSONObject jsonObject, String msg, int id) {
                            dialog1.dismiss();
                            if (i == 0) {
                                // When the returned record has no id number, the identity auth
                                // page opens instead of the work records.
                                String ids = jsonObject.getJSONObject("result").getString("idnumber");
                                if (CommonUtils.isEmpty(ids)) {
                                    RouteNavigator.openIdentityAuth();
                                } else {
                                    AppPrefs.getInstance().putString("idnumber", ids);
                                    RouteNavigator.openWorkRecords(item.TitleName);
                                }
                            } else {
                                ToastUtils.show(msg);
                            }
                        }
                    });
                } catch (AppException e) {
                    // Errors thrown while starting the request are only printed.
                    e.printStackTrace();
                }
            }
        } else if ("gerenzhongxinjiankangxinxi".equals(item.itemscode)) {//个人中心健康信息
            if (!UserSession.isLogin()) {
                RouteNavigator.toLogin();
                return;
            }
            String phone = UserSession.getMobile();
            // The citycode preference falls back to the default city code when unset. It is sent
            // to the health URL together with the mobile number and AppConfig.website.
            String system = AppPrefs.getInstance().getString("citycode", UserSession.DEFAULT_CITY_CODE);
            RouteNavigator.openVillageWeb(VillageUrls.getHealthInfoListUrl(phone, AppConfig.website, system),"");
        } else if ("user_resume".equals(item.itemscode)) {//个人中心简历
            RouteNavigator.openResume(item.TitleName);
        } else if ("yicunvideo".equals(item.itemscode)) {//易村视频
            openVideoList(activity);
        } else if ("clockmain".equals(item.itemscode)) {//易村打卡
            openClockGroup();
        } else if ("gerenzhongxinqiandao".equals(item.itemscode)) {//个人中心签到
            if (!UserSession.isLogin()) {
                RouteNavigator.toLogin();
                return;
            }
            RouteNavigator.openSignMain(item.TitleName, villageCode);
        } else if ("gerenzhongxinjirenqing".equals(item.itemscode)) {//个人中心及人情
            // Same destination as jirenqing, including openAccountBook's login gate.
            openAccountBook(activity, item.TitleName);
        } else if ("gerenzhongxinshezhi".equals(item.itemscode)) {//设置
            RouteNavigator.openSetting(activity, item.TitleName);
        } else if ("user_shop".equals(item.itemscode)) {//用户商城
            RouteNavigator.openLink(VillageUrls.userShop(UserSession.getUserId(), ""));
        } else if ("user_asset".equals(item.itemscode)) {//用户资产
            RouteNavigator.openVillageWeb(VillageUrls.userAssets(UserSession.getUserId(), item.TitleName),"发布记录");
        } else if ("user_shunfc".equals(item.itemscode)) {//个人中心顺风车
            CarIntents.openMyCarpool(activity, item.TitleName);
        } else if ("gerenzhongxingerenzhuye".equals(item.itemscode)) {//个人中心个人主页
            if (!UserSession.isLogin()) {
                RouteNavigator.toLogin();
                return;
            }
            RouteNavigator.openUserHome(UserSession.getUserId());
        } else if ("gerenzhongxinshoucang".equals(item.itemscode)) {//个人中心收藏
            if (!UserSession.isLogin()) {
                RouteNavigator.toLogin();
                return;
            }
            RouteNavigator.openCollection(item.TitleName);
        } else if ("gerenzhongxinhaoyouyaoqing".equals(item.itemscode)) {//个人中心好友邀请
            // Same destination as shortcut scope 10, with no login check.
            UserNavigator.openInviteFriends(activity);
        } else if ("aixinyizhan".equals(item.itemscode)) {//爱心驿站
            RouteNavigator.openLoveStat(item.TitleName);
        } else if ("gerenzhongxinyijianfankui".equals(item.itemscode)) {//个人中心意见反馈
            RouteNavigator.openFeedback(item.TitleName);
        } else if ("gerenzhongxinkefuzhongxin".equals(item.itemscode)) {// 客服中心
            RouteNavigator.openFeedback(item.TitleName);
        } else if ("gerenzhongxinxinshouyindao".equals(item.itemscode)) {//个人中心新手引导
            UserNavigator.openNewbieGuide(activity);
        } else if ("xinshouyindao_cms".equals(item.itemscode)) {// 个人中心新手引导cms
            UserNavigator.openNewbieGuideCms(activity, item.TitleName);
        } else if ("wodegongzi".equals(item.itemscode)) {//个人中心我的工资
            if (!UserSession.isLogin()) {
                RouteNavigator.toLogin();
                return;
            }
            // Unlike the work-records branch, this one always requests user info, even with an
            // idnumber cached. An empty id routes to openModifyId with salary.
            try {
                //获取身份证号
                LoadingDialog2 dialog = new LoadingDialog2(activity);
                UserApi.getUserInfo(UserSession.getMobile(), new CachedStringCallback() {
                    @Override
                    public void onResponse(int i, com.alibaba.fastjson.JSONObject jsonObject, String msg, int id) {
                        dialog.dismiss();
                        if (i == 0) {
                            String ids = jsonObject.getJSONObject("result").getString("idnumber");
                            if (CommonUtils.isEmpty(ids)) {
                                RouteNavigator.openModifyId("salary");
                            } else {
                                AppPrefs.getInstance().putString("idnumber", ids);
                                VillageNavigator.openSalary(activity, item.TitleName);
                            }
                        } else {
                            ToastUtils.show(msg);
                        }
                    }
                });
            } catch (AppException e) {
                e.printStackTrace();
            }
        } else if ("gerenzhongxinrenzhengzhongxin".equals(item.itemscode)) {//个人中心认证中心
            if (!UserSession.isLogin()) {
                RouteNavigator.toLogin();
                return;
            }
            AuthenNavigator.openAuthCenter(activity, item.TitleName);
        } else if ("gerenzhongxinxiaoxitixing".equals(item.itemscode)) {
            // Instead of opening a page, sends message id 10043 through MessageDispatcher.
            // Whatever receiver handles that id does the rest.
            MessageDispatcher.getInstance().send(10043);
        } else if ("gerenzhongxinfabujilu".equals(item.itemscode)) {//个人中心发布记录
            if (!UserSession.isLogin()) {
                RouteNavigator.toLogin();
                return;
            }
            RouteNavigator.openMyPublish(item.TitleName);
        } else if ("gerenzhongxinsaoyisao".equals(item.itemscode)) {//个人中心扫一扫
            openTwoCode(activity);
        } else if ("gerenzhongxinchazhoubian".equals(item.itemscode)) {//个人中心查周边
            // Same nearby-shop page as chazhoubian, built from villageCode and the session user
            // id.
            RouteNavigator.openWeb(ActivityUrls.nearbyShopUrl(villageCode, UserSession.getUserId(), item.TitleName),"");
        } else if ("nongshizaixian".equals(item.itemscode)) {
            openFarmWorkOnline(activity);
        } else if ("yiyangjiaojing".equals(item.itemscode)) {
            openCityTrafficPolice(activity);
        } else if ("laoxiangbu".equals(item.itemscode)) {
            // Uses the session area code, not villageCode.
            RouteNavigator.openAreaHome(UserSession.getAreaCode());
        } else if ("chuankeOrderList".equals(item.itemscode)) {
            openChuanKeLogin();
        } else if ("dangwuguanli".equals(item.itemscode)) {//党务管理
            //open对应的管理
            if ("android".equals(BaseApplication.appChannel)) {
                RouteNavigator.openPartyManage();
            } else {
                PartyNavigator.openPartyManage(activity);
            }
        } else if ("juwuguanli".equals(item.itemscode)) {//居务管理
            RouteNavigator.openAreaEditor(UserSession.getRegionCode(), AppPrefs.getInstance().getString("convenient_area_name", ""));
        } else if ("yonghuguanli".equals(item.itemscode)) {//用户管理
            UserNavigator.openUserManage(activity, UserSession.getRegionCode());
        } else if ("party_memeberauth".equals(item.itemscode)) {//党员认证
            if ("android".equals(BaseApplication.appChannel)) {
                RouteNavigator.openPartyMemberAuth(0, UserSession.getRegionCode());
            } else {
                PartyNavigator.openMemberAuth(activity, 0);
            }
        } else if ("party_zhutihuodong".equals(item.itemscode)) {//主题活动
            // Prefers the stored manager party area code, then the session region code. Only when
            // both are empty does the toast appear instead of the page.
            String code = AppPrefs.getInstance().getString("manager_party_area_code", "");
            if (CommonUtils.isEmpty(code)) {
                code = UserSession.getRegionCode();
            }
            if (!CommonUtils.isEmpty(code)) {
                RouteNavigator.openPartyWeb(PartyActivityUrls.partyAdminListUrl(code), "主题党日");
            } else {
                ToastUtils.showRes(R.string.party_manager_mechanis);
            }
        } else if ("shangjiaguanli".equals(item.itemscode)) {//商家管理
            // The manage lists differ in type (life or friend), title, area code and filter. The
            // job, partner and craftsman lists use the level-4 region code, while this one and the
            // directory list use the full region code.
            UserNavigator.openManageList(activity, "life", "商家管理", UserSession.getRegionCode(), "");
        } else if ("fabutoutiao".equals(item.itemscode)) {//发布头条
            // Builds a fresh content bean for a homepage headline from the session nickname and
            // region, AppConstants.contentType and cmstype 2. The item title is not used.
            EContenBean eContenBean = new EContenBean();
            eContenBean.channelalias = "homepage";
            eContenBean.author = UserSession.getNickName();
            eContenBean.region = UserSession.getRegionCode();
            eContenBean.infoType = AppConstants.contentType;
            eContenBean.cmstype = "2";
            NewsNavigator.openPublish(activity, eContenBean);
        } else if ("baishitongguanli".equals(item.itemscode)) {//百事通管理
            UserNavigator.openManageList(activity, "friend", "百事通管理", UserSession.getRegionCode(), "cunli");
        } else if ("zhaogongzuoguanli".equals(item.itemscode)) {//找工作管理
            UserNavigator.openManageList(activity, "friend", "找工作管理", CommonUtils.getAreaCodeByLevel(UserSession.getRegionCode(), 4), "zhaogongzuo");
        } else if ("banshitongji".equals(item.itemscode)) {//办事统计
            RouteNavigator.openDoworkWeb(GovernmentUrls.getRankListUrl(UserSession.getRegionCode()));
        } else if ("zhaoduixiangguanli".equals(item.itemscode)) {//找对象管理
            UserNavigator.openManageList(activity, "friend", "找对象管理", CommonUtils.getAreaCodeByLevel(UserSession.getRegionCode(), 4), "zhaoduixiang");
        } else if ("zhaogongjiangguanli".equals(item.itemscode)) {//找工匠管理
            UserNavigator.openManageList(activity, "friend", "找工匠管理", CommonUtils.getAreaCodeByLevel(UserSession.getRegionCode(), 4), "zhaogongjiang");
        } else if ("adminzuixinfabugonggao".equals(item.itemscode)) {//最新发布公告
            // This branch and gjtd cast the context to Activity, so dispatch must have been called
            // with an Activity or the cast throws ClassCastException.
            VillageNavigator.openColumnSelect((Activity) activity, "获取栏目", AppConfig.website, "zuixinggonggao");
        } else if ("fabushequgonggao".equals(item.itemscode)) {//发布社区公告
            VillageNavigator.openPublishNotice(activity, villageCode);
        } else if ("adminrenwutongji".equals(item.itemscode)) {
            VillageNavigator.openTaskStatistics(activity, villageCode);
        } else if ("gjtd".equals(item.itemscode)) {
            VillageNavigator.openStreetStatistics((Activity) activity);
        } else if ("adminqunzhonghusheng".equals(item.itemscode)) {//群众呼声
            // Admin statistics take the session area level as cenji and the manager_area_code
            // preference as area, with friend as data type. The code is passed both as type and as
            // requestparms.
            openItemStatistic(activity, "群众呼声", "masses_voice", UserSession.getAreaLevel(), "masses_voice", AppPrefs.getInstance().getString("manager_area_code", ""), "friend");
        } else if ("huoyuepaiming".equals(item.itemscode)) {//活跃排名
            RouteNavigator.openDoworkWeb(VillageUrls.activeRanking(villageCode));

        } else if ("adminyonghutongji".equals(item.itemscode)) {//用户统计
            RouteNavigator.openVillageWeb(VillageUrls.userStatistics(AppPrefs.getInstance().getString("manager_area_code", "")),"");
        } else if ("adminbanshitongji".equals(item.itemscode)) {//办事统计
            DoworkNavigator.openStatistics(activity, AppPrefs.getInstance().getString("manager_area_name", ""), AppPrefs.getInstance().getString("manager_area_code", ""), UserSession.getAreaLevel());
        } else if ("admindangwugongkai".equals(item.itemscode)) {//党务公开
            // openVillageStatistic first looks up the channel id for this code in the area's cms
            // publish list. The screen opens only if such an entry exists.
            openVillageStatistic(activity, "党务公开", "dangwugongkai");
        } else if ("adminqundongtai".equals(item.itemscode)) {//群动态
            openItemStatistic(activity, "党员动态", "xianfengluntan", UserSession.getAreaLevel(), "xianfengluntan", AppPrefs.getInstance().getString("manager_area_code", ""), "friend");
        } else if ("admintiyijian".equals(item.itemscode)) {// 提意见
            openItemStatistic(activity, "党员意见", "jianyanxiance", UserSession.getAreaLevel(), "jianyanxiance", AppPrefs.getInstance().getString("manager_area_code", ""), "friend");
        } else if ("admincunwugongkai".equals(item.itemscode)) {//村务公开
            openVillageStatistic(activity, "村务公开", "cunwugk");
        } else if ("adminzuimeijiaxiang".equals(item.itemscode)) {//最美家乡
            openItemStatistic(activity, "最美家乡", "cunzhuangguihua", UserSession.getAreaLevel(), "cunzhuangguihua", AppPrefs.getInstance().getString("manager_area_code", ""), "friend");
        } else if ("lajiaowenda".equals(item.itemscode)) {//辣椒问答
            openItemStatistic(activity, "辣椒问答", "question", UserSession.getAreaLevel(), "question", AppPrefs.getInstance().getString("manager_area_code", ""), "friend");
        } else if ("adminhudongwenda".equals(item.itemscode)) {//互动问答
            openItemStatistic(activity, "互动问答", "question", UserSession.getAreaLevel(), "question", AppPrefs.getInstance().getString("manager_area_code", ""), "friend");
        } else if ("adminzuixinfabugonggao".equals(item.itemscode)) {//最新发布公告
            RouteNavigator.openPutCommunity(AppPrefs.getInstance().getString("manager_area_code", ""), item.TitleName);
        } else if ("adminpinkuncun".equals(item.itemscode)) {//贫困村
            RouteNavigator.openPoorVillages();
        } else if ("adminbangfudanwei".equals(item.itemscode)) {//帮扶单位
            RouteNavigator.openOrgList();
        } else if ("adminbangfudongtai".equals(item.itemscode)) {//帮扶动态
            RouteNavigator.openRecordSumList("", "", "");
        } else if ("clockmain".equals(item.itemscode)) {//组织打卡
            openClockGroup();
        } else if ("cunzhishupaihangbang".equals(item.itemscode)) {
            RouteNavigator.openCunzhiShuRank();
        } else if ("admindangyuanduiwu".equals(item.itemscode)) {
            // Looks up the organisations of the manager area and opens the lower-level list for
            // the id of the first result. An unsuccessful response opens nothing.
            PartyApi.getOrganizations(AppPrefs.getInstance().getString("manager_area_code", ""), "0", new CachedStringCallback() {

                @Override
                public void onResponse(int i, com.alibaba.fastjson.JSONObject jsonObject, String msg, int id) {
                    if (i == 0) {
                        if (!jsonObject.isEmpty()) {
                            String orgId = ((com.alibaba.fastjson.JSONObject) jsonObject.getJSONArray("result").get(0)).getString("id");
                            RouteNavigator.openPartyWeb(ActivityUrls.partyLowerListUrl(orgId),"");
                        }
                    }
                }
            });
        } else if ("adminzhutidangri".equals(item.itemscode)) {
            // Both this and the community report page below are built from the manager_area_code
            // preference and the session user id.
            RouteNavigator.openPartyWeb(ActivityUrls.areaStatisticsUrl(AppPrefs.getInstance().getString("manager_area_code", ""), UserSession.getUserId()),"");
        } else if ("zuzhishenghuo".equals(item.itemscode)) { //组织生活
            openVillageStatistic(activity, "组织生活", "zuzhishenghuo");
        } else if ("adminshequbaodao".equals(item.itemscode)) {//社区报到
            RouteNavigator.openVillageWeb(ActivityUrls.communityStatsUrl(AppPrefs.getInstance().getString("manager_area_code", ""), UserSession.getUserId()),"");
        } else if ("adminjiandugongshi".equals(item.itemscode)) {//监督公示
            openVillageStatistic(activity, "监督公示", "yishijiandugongshi");
        } else if ("adminzhixinggongshi".equals(item.itemscode)) {//执行公示
            openVillageStatistic(activity, "执行公示", "yishizhixinggongshi");
        } else if ("adminhuiyigongshi".equals(item.itemscode)) {//会议公示
            openVillageStatistic(activity, "会议公示", "yishihuiyigongshi");
        } else if ("adminpinkunhu".equals(item.itemscode)) {//贫困户
            RouteNavigator.openPoorHouseholds(villageCode);
        } else if ("adminzhaogongzuo".equals(item.itemscode)) {//找工作统计
            // The find statistics share the manager area code and name. The fourth argument is the
            // themealias channel; for example, adminzhaojiudai passes zhaofuwu.
            openFindJobStatistic(activity, AppPrefs.getInstance().getString("manager_area_code", ""), AppPrefs.getInstance().getString("manager_area_name", ""));
        } else if ("adminzhaogongjiang".equals(item.itemscode)) {//找工匠统计
            openFindStatistic(activity, AppPrefs.getInstance().getString("manager_area_code", ""), AppPrefs.getInstance().getString("manager_area_name", ""), "zhaogongjiang", "找工匠统计");
        } else if ("adminzhaoduixiang".equals(item.itemscode)) {//找对象统计
            openFindStatistic(activity, AppPrefs.getInstance().getString("manager_area_code", ""), AppPrefs.getInstance().getString("manager_area_name", ""), "zhaoduixiang", "找对象统计");
        } else if ("adminzhaojiudai".equals(item.itemscode)) {//找九代统计
            openFindStatistic(activity, AppPrefs.getInstance().getString("manager_area_code", ""), AppPrefs.getInstance().getString("manager_area_name", ""), "zhaofuwu", "找九代");
        } else if ("adminzhaonongji".equals(item.itemscode)) {//找农机统计
            openFindStatistic(activity, AppPrefs.getInstance().getString("manager_area_code", ""), AppPrefs.getInstance().getString("manager_area_name", ""), "zhaonongji", "找农机");
        } else if ("adminfabugonggao".equals(item.itemscode)) {//管理员发布公告
            VillageNavigator.openColumnSelect((Activity) activity, "获取栏目", AppConfig.website, "zuixinggonggao");
        } else if ("zhaonongjifabu".equals(item.itemscode)) {//找农机 发布
            openFindFarmRobot(activity, item.TitleName);
        } else if ("zhaojiudaifabu".equals(item.itemscode)) {//找九代 发布
            openFindJiuDai(activity, item.TitleName);
        } else if ("haokan".equals(item.itemscode)) {//好看
            // The code itself is the news type passed to openCmsListByType.
            openCmsListByType(item.itemscode);
        } else if ("wodefenxiang".equals(item.itemscode)) {//我的分享
            RouteNavigator.openMyShare();
        } else if ("liantongweishangcheng".equals(item.itemscode)) {//联通微商城
            // Goes through openYicunUrl, so an auth flag in the mall URL triggers the auth-code
            // flow. The title is empty.
            openYicunUrl(activity, AppConfig.unicomMallUrl(), "");
        } else if ("jiansheyanshou".equals(item.itemscode)) {//建设验收
            String areaCode = AppPrefs.getInstance().getString("manager_area_code", "");
            Intent intent;
            // Area levels 3 and below open the statistics screen, and deeper levels open the
            // result screen. Both get the manager area code under the key areacode.
            if (CommonUtils.getRegionLevel(areaCode) <= 3) {
                intent = new Intent(activity, AcceptingStatisticsActivity.class);
            } else {
                intent = new Intent(activity, AcceptingResultActivity.class);
            }
            intent.putExtra("areacode", areaCode);
            activity.startActivity(intent);
        } else if ("shenqingyanshou".equals(item.itemscode)) {//申请验收
            Intent intent = new Intent(activity, AcceptingApplyActivity.class);
            activity.startActivity(intent);
        } else if ("map".equals(item.itemscode)) {//地图
            RouteNavigator.openMap();
        } else if (item.itemscode.startsWith("shouyejianjie")) {
            // shouyejianjie_3 passes 3, and a code without an underscore defaults to 5. The part
            // after the first underscore must be an integer, or parseInt throws
            // NumberFormatException.
            RouteNavigator.openVillageWeb(VillageUrls.getVillageIntroByRegionUrl(item.itemscode.contains(SEPARATOR) ? Integer.parseInt(item.itemscode.split(SEPARATOR)[1]) : 5),"");
        } else if (item.itemscode.startsWith("dayinjiceshi")) {
            Intent intent = new Intent(activity, PrintActivity.class);
            activity.startActivity(intent);
        } else if ("myfootprint".equals(item.itemscode)) {
            Intent intent = new Intent(activity, FootPrintActivity.class);
            intent.putExtra("title", item.TitleName);
            activity.startActivity(intent);
        } else if ("shujucaiji".equals(item.itemscode)) {
            Intent intent = new Intent(activity, DataCollectTaskListActivity.class);
            // villageCode travels under the key areaCode next to the title.
            intent.putExtra("areaCode", villageCode);
            intent.putExtra("title", item.TitleName);
            activity.startActivity(intent);
        } else if ("dayinjijihuo".equals(item.itemscode)) {
            Intent intent = new Intent(activity, PrintDescActivity.class);
            activity.startActivity(intent);
        } else {
            // An unknown code that is not a URL only shows an upgrade toast. URL codes go on to
            // openNativeOrWebItem.
            if (!CommonUtils.isUrl(item.itemscode)) {
                ToastUtils2.show("请升级到最新版本");
                return;
            }
            openNativeOrWebItem(activity, item, villageCode);
        }
    }

    /**
     * Fallback for URL codes that matched no branch. Fills -1 placeholders in the query with
     * session data, adds the title, and picks a web container from the nativepage parameter.
     */
    private static void openNativeOrWebItem(Context context, BaseTitleGridBean item, String villageCode) {
        //按链接参数替换用户信息并选择打开方式
        String url = item.itemscode;
        // Parameters are read from the parsed original URL, but replacements work on the raw
        // string. A placeholder is therefore filled only when it appears literally as name=-1.
        UrlUtils.ParsedUrl urlWrapper = UrlUtils.parseUrl(url);
        String page = null;
        if (urlWrapper.params.containsKey("nativepage")) {
            page = urlWrapper.params.get("nativepage");
        }
        if (urlWrapper.params.containsKey("mobile")) {
            // For example, ...?mobile=-1&a=b becomes ...?mobile= followed by the session mobile,
            // then &a=b. Every literal occurrence is replaced.
            url = url.replace("mobile=-1", "mobile=" + UserSession.getMobile());
        }
        if (urlWrapper.params.containsKey("xzqm")) {
            // xzqm gets the level-4 area code derived from villageCode.
            url = url.replace("xzqm=-1", "xzqm=" + CommonUtils.getAreaCodeByLevel(villageCode, 4));
        }
        if (urlWrapper.params.containsKey("villageId")) {
            String vid = AppPrefs.getInstance().getString("hrxzvcode", "");
            // Without a stored village id, the villageId parameter is removed instead of being
            // left as -1.
            if (CommonUtils.isEmpty(vid)) {
                url = UrlUtils.removeParams(url, "villageId");
            } else {
                url = url.replace("villageId=-1", "villageId=" + vid);
            }
        }
        // The title is double-encoded as in the own-host branch of dispatch. It is never null
        // here, because dispatch has already normalised it.
        url = UrlUtils.appendParam(url, "title", URLEncoder.encode(URLEncoder.encode(item.TitleName)));
        // nativepage values yicun, dowork, village and party pick the container. Any other or
        // missing value falls through to the checks on the original code.
        if ("yicun".equals(page)) {
            RouteNavigator.openWeb(url,"");
        } else if ("dowork".equals(page)) {
            RouteNavigator.openDoworkWeb(url);
        } else if ("village".equals(page)) {
            RouteNavigator.openVillageWeb(url,"");
        } else if ("party".equals(page)) {
            RouteNavigator.openPartyWeb(url, "");
        } else if (!item.itemscode.contains("yicun") && !item.itemscode.contains("ixuenong")) {
            openYicunUrl(context, url, item.TitleName);
        } else {
            RouteNavigator.openWeb(url,"");
        }

    }

    /**
     * Splits list_ codes as list_channel_type_sub with optional extra parts and routes by type.
     * Fewer than four parts does nothing.
     */
    private static void openPlatformItem(Context context, BaseTitleGridBean item) {
        // 格式 list_<channelId>_<类型>_...
        String[] itemArray = item.itemscode.split(SEPARATOR);
        String topicKey = "";
        if (itemArray.length < 4) {
            return;
        }
        if (itemArray.length > 4) {
            // A fifth part becomes topicKey, which only the question branches use.
            topicKey = itemArray[4];
        }
        String channelId = itemArray[1];
        if (itemArray[2].equals(WD_TYPE)) {//问答
            // A preference flag is set before either question screen opens.
            AppPrefs.setStartQuestionTg();
            if (itemArray[3].equals(HD_TYPE)) {//回答
                // Without a topic key, the fixed all-category label is passed as classify name;
                // with one, the name is empty. For example, list_12_wd_hd opens the answer rank
                // with that label, an empty code and level 12.
                String cname = TextUtils.isEmpty(topicKey) ? "全部" : "";
                openAnswerRank(context, cname, topicKey, channelId);
            } else if (itemArray[3].equals(WT_TYPE)) {//提问
                // The question ranking gets topicKey as classify code and the channel id as level.
                openQuestionRankByClassify(context, topicKey, channelId);
            }
        } else if (itemArray[2].equals(PYQ_TYPE)) {//朋友圈
            String citemType = "";
            String userId = "";
            // Only exactly five or six parts fill these values. Six parts give userId from the
            // fifth part and citemType from the sixth.
            if (itemArray.length == 6) {
                citemType = itemArray[5];
                userId = itemArray[4];
            } else if (itemArray.length == 5) {
                userId = itemArray[4];
            }
            // channelId must parse as an integer, since Integer.valueOf throws
            // NumberFormatException for a code like list_abc_pyq_x. Area code and name come from
            // the session.
            RouteNavigator.openBeautyList(UserSession.getAreaCode(), UserSession.getAreaName(), "最美家乡列表", Integer.valueOf(channelId), citemType, "");
        } else if (itemArray[2].equals(HY_TYPE)) {
            // hy codes take the fourth part as the service code, so list_1_hy_abc opens abc. A
            // service code containing an underscore is cut at it by the split.
            YellowPageNavigator.openSpecialService(context, "", itemArray[3], null);
        } else if (itemArray[2].equals(CMS_TYPE)) {//cms类型
            String topClasify = "";
            String columnAlias = "";
            // list_7_cms_cunwugk_col gives top classify cunwugk and column alias col. Four parts
            // leave the column empty, and six or more leave both empty.
            if (itemArray.length == 5) {
                columnAlias = itemArray[4];
                topClasify = itemArray[3];
            } else if (itemArray.length == 4) {
                topClasify = itemArray[3];

            }
            // The publish flag comes from isPublicNoticeEnabled, so only the three special columns
            // can turn it on.
            RouteNavigator.openNews(topClasify, isPublicNoticeEnabled(topClasify), channelId, UserSession.getAreaCode(), false, columnAlias, "0");
        }
    }

    /**
     * 根据分类名称和级别设置级别
     */
    private static void openFriendClassify(Context context, String name, String level) {
        // Uses the cached crm_friend_classify list when present. Otherwise it fetches the list,
        // caches it and continues in the callback, so the screen opens asynchronously on a cold
        // cache.
        List<ZiDian.ResultBean> result = AppPrefs.getFriendClassify();
        if (result == null || result.isEmpty()) {
            ApiClient.getDictionary("crm_friend_classify", new CachedGenericCallback<ZiDian>(true) {

                @Override
                public void onResult(int i, ZiDian ziDian, String msg, int id) {
                    // Failure or a missing result opens nothing and caches nothing.
                    if (i == 0 && ziDian != null && ziDian.result != null) {
                        AppPrefs.saveFriendClassify(ziDian.result);
                        setFriendClassLevel(ziDian.result, name, level, context);
                    }
                }
            });
        } else {
            setFriendClassLevel(result, name, level, context);
        }
    }


    /**
     * Finds the first entry whose code equals name, sets its level from the level string, and
     * opens the classify screen with the whole list and that entry.
     */
    private static void setFriendClassLevel(List<ZiDian.ResultBean> result, String name, String level, Context context) {
        for (ZiDian.ResultBean resultBean : result) {
            if (resultBean.code.equals(name)) {
                // level must be a decimal integer string, or Integer.valueOf throws
                // NumberFormatException. The entry is changed in place inside the list passed in.
                resultBean.level = Integer.valueOf(level);
                KnowAllNavigator.openClassify(context, (ArrayList) result, resultBean);
                break;
            }
        }
    }

    /**
     * 展示CMS类型
     */
    private static void openCmsListByType(String itemCode) {
        // Opens the news list with the code itself as type, publishing off, no item type, the
        // session area and a final argument of 3.
        RouteNavigator.openNews(itemCode, false, "", UserSession.getAreaCode(), false, "3");
    }


    /**
     * 朋友圈处理
     */
    private static void openPyqByItemscode(String itemscode) {
        // pyq_5 opens news type 5 with an empty item type, and pyq_5_x passes x. Publishing is on
        // and the final argument is 1.
        String[] keyArray = itemscode.split(SEPARATOR);
        String citemType = keyArray.length > 2 ? keyArray[2] : "";
        RouteNavigator.openNews(keyArray[1], true, citemType, UserSession.getAreaCode(), false, "1");
    }

    /**
     * 最新头条等cms栏目公共
     */
    public static void openCmsItem(Context context, String adminlmname) {
        // Wraps a column alias as a cms_ code and sends it through the full dispatch. It therefore
        // gets visit recording and the session area like a grid tap.
        BaseTitleGridBean item = new BaseTitleGridBean();
        item.itemscode = "cms_" + adminlmname;
        dispatchGridItem(context, item);
    }

    /**
     * 处理公共资讯类型 cms_xxx
     */
    private static void openCmsByItemscode(String itemcode) {
        // cms_cunwugk_x gives column cunwugk and item type x. The column also decides the publish
        // flag.
        String[] keyArray = itemcode.split(SEPARATOR);
        if (keyArray[1] == null) return;

        String citemType = keyArray.length > 2 ? keyArray[2] : "";

        RouteNavigator.openNews(keyArray[1], isPublicNoticeEnabled(keyArray[1]), citemType, UserSession.getAreaCode(), false, "0");
    }

    /**
     * 特殊栏目处理，不在列表中的栏目返回false
     */
    private static boolean isPublicNoticeEnabled(String code) {

        // Each special code has its own permission check: cunwugk needs an area party role,
        // gongzuorizhi the work-log permission and zuixinggonggao the notice permission. All other
        // codes return false.
        if (PUBLIC_NOTICE_CODES.contains(code)) {
            if (code.equals("cunwugk")) {
                return PublishMenuHelper.hasAreaPartyRole();
            } else if (code.equals("gongzuorizhi")) {
                return UserSession.canPublishWorkLog();
            } else if (code.equals("zuixinggonggao")) {
                return UserSession.canPublishNotice();
            }
            return true;
        }
        return false;
    }


    /**
     * 打开带有权限的页面
     */
    private static void loadAuthorizedUrl(final Context context, final String url, final String title) {
        // The dialog is built on the passed context, so that context must be able to show a
        // dialog. It is dismissed in onResponse on both success and failure.
        final LoadingDialog2 dialog = new LoadingDialog2(context);
        dialog.setMessage("正在加载");
        dialog.show();

        ApiClient.getAuthCode(new CachedStringCallback() {
            @Override
            public void onResponse(int i, com.alibaba.fastjson.JSONObject jsonObject, String msg, int id) {
                dialog.dismiss();
                if (i == 0) {
                    // Changing the flag to 0 keeps openYicunUrl from requesting another code if
                    // this URL is routed again. code and expires_in from the response are appended
                    // as parameters.
                    String tmpurl = url.replace("isYicunLogin=1", "isYicunLogin=0");
                    tmpurl = UrlUtils.appendParam(tmpurl, "code", jsonObject.getString("code"));
                    tmpurl = UrlUtils.appendParam(tmpurl, "expires_in", jsonObject.getString("expires_in"));
                    RouteNavigator.openWeb(tmpurl, title);
                } else {
                    ToastUtils.show("获取授权码错误");
                }
            }
        });
    }

    /**
     * 公用的统计
     */
    public static void openVillageStatistic(final Context activity, final String title, final String code) {
        // The manager area code is read once here. Both the request and the statistic screen
        // opened later use that value.
        final String villageCode = AppPrefs.getInstance().getString("manager_area_code", "");
        ApiClient.loadTypedAreaUrl("cms", AppPrefs.getInstance().getString("manager_area_code", ""), new CachedStringCallback(true, 3 * 3600) {
            @Override
            public void onResponse(int i, com.alibaba.fastjson.JSONObject jsonObject, String msg, int id) {
                if (i == 0) {
                    // publishlist entries carry type and channelid. The first entry whose type
                    // equals code, with both fields non-empty, opens the statistic at level 1 with
                    // its channelid and data type cms. If none matches, nothing opens and no toast
                    // appears.
                    com.alibaba.fastjson.JSONArray array = jsonObject.getJSONArray("publishlist");
                    if (array == null || array.size() == 0) {
                        ToastUtils.show("该地区暂时没有该项统计！");
                        return;
                    }
                    for (int j = 0; j < array.size(); j++) {
                        String type = array.getJSONObject(j).getString("type");
                        String channelId = array.getJSONObject(j).getString("channelid");
                        if (!CommonUtils.isEmpty(type) && !CommonUtils.isEmpty(channelId) && code.equals(type)) {
                            openItemStatistic(activity, title, code, 1, channelId, villageCode, "cms");
                            return;
                        }
                    }
                } else {
                    // An unsuccessful response shows the same message as an empty list.
                    ToastUtils.show("该地区暂时没有该项统计！");
                }
            }
        });
    }

    /**
     * 处理info类型的链接
     */
    public static boolean handleInfoUri(String url) {
        // Only links whose path is /infolist or /infodetail are handled. A true return means a
        // link was opened.
        try {
            Uri uri = Uri.parse(url);
            if (uri != null) {
                if ("/infolist".equals(uri.getPath())) {
                    String channelid = uri.getQueryParameter("channel");
                    String column = uri.getQueryParameter("column");
                    String website = uri.getQueryParameter("website");
                    // A missing website parameter falls back to AppConfig.website.
                    if (CommonUtils.isEmpty(website)) {
                        website = AppConfig.website;
                    }
                    // With a column, the column list opens; otherwise the whole channel opens. A
                    // missing channel parameter is passed on as null.
                    if (!CommonUtils.isEmpty(column)) {
                        RouteNavigator.openLink(VillageUrls.getColumnListUrl(website, channelid, column));
                    } else {
                        RouteNavigator.openLink(VillageUrls.getWebsiteChannelUrl(website, channelid));
                    }
                    return true;
                } else if ("/infodetail".equals(uri.getPath())) {
                    String infoid = uri.getQueryParameter("id");
                    // An infodetail link without id opens nothing, and the method returns false.
                    if (!CommonUtils.isEmpty(infoid)) {
                        RouteNavigator.openLink(VillageUrls.getCmsDetailUrl(infoid));
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    //处理bannerclick
    public static void openBannerItem(Context context, String itemcode, String title) {

        // The click is logged with the raw code before routing, including empty codes.
        AnalyticsEvents.onEventWithName("index_banner", itemcode);

        // With no code, the title is treated as a cms article id and its detail page opens.
        if (CommonUtils.isEmpty(itemcode)) {
            RouteNavigator.openWeb(VillageUrls.getCmsDetailUrl(title),"");
        } else {
            // A non-empty code is wrapped in a bean without a title and dispatched with the
            // session area. Dispatch turns the null title into an empty string.
            BaseTitleGridBean bean = new BaseTitleGridBean();
            bean.itemscode = itemcode;
            ItemRouter.dispatchGridItem(context, bean);
        }
    }

    /**
     * 登录传课后打开订单页
     */
    public static void openChuanKeLogin() {
        // The chuanke user id is cached per app user. With a cached id, the order page opens at
        // once without a request.
        String userid = AppPrefs.getChuanke(UserSession.getUserId());
        if (CommonUtils.isEmpty(userid)) {
            // Otherwise login runs with the session user id and token. errcode 0 stores the
            // returned userid and opens the orders, any other errcode shows a toast, and a network
            // error shows its own toast.
            ChuankeApi.login(UserSession.getUserId(), UserSession.getYcToken(), new StringCallback() {
                @Override
                public void onResponse(String response, int id) {
                    Logger.debug("w-www", "chuanKeLogin " + response);
                    try {
                        new String(response.getBytes("iso-8859-1"), "UTF-8");
                        com.alibaba.fastjson.JSONObject obj = com.alibaba.fastjson.JSON.parseObject(response);
                        if (obj.getInteger("errcode").intValue() == 0) {
                            String uid = obj.getString("userid");
                            AppPrefs.setChuanke(UserSession.getUserId(), uid);
                            RouteNavigator.openLink(AppConfig.chuankeOrderUrl());
                        } else {
                            ToastUtils.show("获取数据失败");
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    ToastUtils.show("网络异常");
                }
            });
        } else {
            RouteNavigator.openLink(AppConfig.chuankeOrderUrl());
        }
    }

    /**
     * Returns false and opens the area picker when no area code is set and the context is an
     * Activity. With a non-Activity context it returns true even without an area, so callers
     * proceed.
     */
    public static boolean checkAreaSelected(Context context) {
        //弹出选择区域，并返回
        if (CommonUtils.isEmpty(UserSession.getAreaCode()) && context instanceof Activity) {
            RouteNavigator.openSelectCity((Activity) context, "SelectArea", "选择地区");
            return false;
        }
        return true;
    }

    public static void openReleaseCommon(Context activity) {
        Intent intent = new Intent(activity, ReleaseCommonActivity.class);
        activity.startActivity(intent);
    }

    /**
     * releaseData is passed as a string extra. openReleaseCommon starts the same screen without
     * it.
     */
    public static void openReleaseWithData(Context activity, String releaseData) {
        Intent intent = new Intent(activity, ReleaseCommonActivity.class);
        intent.putExtra("releaseData", releaseData);
        activity.startActivity(intent);
    }

    public static void openVillageSelect(Context activity) {
        Intent intent = new Intent(activity, VillageSelectActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 打开统计
     *
     * @param dataType ItemStatisticActivity对应的数据类型
     */
    public static void openItemStatistic(Context activity, String title, String itemscode, Integer cenji, String requestparms, String areacode, String dataType) {
        // itemscode travels under the key type and cenji as an Integer. openVillageStatistic
        // passes the looked-up channel id as requestparms, while the admin grid branches pass the
        // code itself.
        Intent intent = new Intent(activity, ItemStatisticActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("type", itemscode);
        intent.putExtra("cenji", cenji);
        intent.putExtra("requestparms", requestparms);
        intent.putExtra("areacode", areacode);
        intent.putExtra("dataType", dataType);
        activity.startActivity(intent);
    }

    /**
     * 扫码的跳转
     */
    public static void handleScanResult(Activity activity, String code) {
        try {
            if (code.startsWith("ylt://")) {
                try {
                    Uri uri = Uri.parse(code);
                    if (uri != null) {
                        if ("/meeting/sign".equals(uri.getPath())) {
                            String aid = uri.getQueryParameter("id");
                            RouteNavigator.openWeb(ActivityUrls.qrSignPageUrl(UserSession.getUserId(), aid),"");
                        }
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (code.startsWith("yicun://")) {
                try {
                    Uri uri = Uri.parse(code);
                    if (uri != null) {
                        if ("/doworkrecord".equals(uri.getPath())) {
                            String jid = uri.getQueryParameter("id");
                            String rarecode = uri.getQueryParameter("rarecode");
                            DoworkNavigator.openRecordDetail(activity, rarecode, "办事详情", jid);
                        }
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (code.startsWith("xiaochenxu://")) {//小程序
                try {
                    Uri uri = Uri.parse(code);
                    if (uri != null) {
                        if ("/orgnazationLife/xtyhq/orgLifelist".equals(uri.getPath())) {
                            String aid = uri.getQueryParameter("id");
                            RouteNavigator.openWeb(ActivityUrls.qrSignPageUrl(UserSession.getUserId(), aid),"");
                        }
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (code.startsWith("yicun:")) {//易村调用
                // substring(6) strips yicun:, so yicun:village/item/my leaves village/item/my.
                String query = code.substring(6);
                // The first two routes use startsWith and the points and subsidy pages use
                // contains. Anything else is opened as a web address exactly as given.
                if (query.startsWith("party/branch/org")) {
                    RouteNavigator.openPartyBranch("2code","");
                } else if (query.startsWith("village/item/my")) {
                    if (!UserSession.isLogin()) {
                        RouteNavigator.toLogin();
                        return;
                    }
                    // Same cached-idnumber flow as the work-records grid branch, but without a
                    // loading dialog and with an empty title.
                    String id = AppPrefs.getInstance().getString("idnumber", "");
                    if (!CommonUtils.isEmpty(id)) {
                        RouteNavigator.openWorkRecords("");
                    } else {
                        try {
                            //获取身份证号
                            UserApi.getUserInfo(UserSession.getMobile(), new CachedStringCallback() {
                                @Override
                                public void onResponse(int i, com.alibaba.fastjson.JSONObject jsonObject, String msg, int id) {
                                    if (i == 0) {
                                        String ids = jsonObject.getJSONObject("result").getString("idnumber");
                                        if (CommonUtils.isEmpty(ids)) {
                                            RouteNavigator.openIdentityAuth();
                                        } else {
                                            AppPrefs.getInstance().putString("idnumber", ids);
                                            RouteNavigator.openWorkRecords("");
                                        }
                                    } else {
                                        ToastUtils.show(msg);
                                    }
                                }
                            });
                        } catch (AppException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (query.contains("party/jf/toJfStatistic.html")) {//我的积分
                    String uid = UserSession.getUserId();
                    // An empty user id is sent as the literal text null in the query. The subsidy
                    // page below does the same.
                    if (CommonUtils.isEmpty(uid)) {
                        uid = "null";
                    }
                    String url = AppConfig.ApiHost.baseUrl + "party/jf/toJfStatistic.html?userid=" + uid;
                    RouteNavigator.openPartyWeb(url, "我的积分");
                } else if (query.contains("village/government/subsidypage.html")) {//惠农补贴
                    String uid = UserSession.getUserId();
                    if (CommonUtils.isEmpty(uid)) {
                        uid = "null";
                    }
                    String url = AppConfig.ApiHost.baseUrl + "village/government/subsidypage.html?userId=" + uid;
                    RouteNavigator.openPartyWeb(url, "惠农补贴");
                } else {
                    RouteNavigator.openWeb(query,"");
                }
            } else {//外链
                // Codes without a known scheme open as links only if CommonUtils.isUrl accepts
                // them. Otherwise an unrecognised-code toast appears.
                if (!CommonUtils.isUrl(code)) {
                    ToastUtils2.show("不识别此二维码。请升级到最新版本");
                } else {
                    RouteNavigator.openLink(code);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openDiscoverMoreService(Context activity, String title) {
        Intent intent = new Intent(activity, DiscoverMoreServiceActivity.class);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    /**
     * Same screen as openDiscoverMoreService, but no title extra is put.
     */
    public static void openDiscoverMoreServiceDefault(Context activity) {
        Intent intent = new Intent(activity, DiscoverMoreServiceActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Requires an Activity context, because the cast below throws ClassCastException otherwise.
     * The result returns with request code 1, and FLAG_ACTIVITY_CLEAR_TOP clears activities above
     * an existing instance.
     */
    public static void openTwoCode(Context activity) {
        Intent intent = new Intent();
        intent.setClass(activity, TwoCodeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ((Activity) activity).startActivityForResult(intent, 1);
    }

    /**
     * Copies mode, range, record id and type from the ClockRecord. Latitude travels under the key
     * latitue and intervals under systime.
     */
    public static void openSignPicture(Context context, ClockRecord record, String latitude, String longitude, long intervals) {
        Intent intent = new Intent();
        intent.setClass(context, SignUserPictureActivity.class);
        intent.putExtra("clockMode", record.clockMode);
        intent.putExtra("longitude", longitude);
        intent.putExtra("latitue", latitude);
        intent.putExtra("range", record.range);
        intent.putExtra("recorId", record.recorId);
        intent.putExtra("type", record.type);
        intent.putExtra("systime", intervals);
        context.startActivity(intent);
    }

    /**
     * Puts the same keys as openSignPicture: log under longitude and lat under latitue.
     */
    public static void openSignClock(Context context, ClockRecord record, String log, String lat, long intervals) {
        Intent intent = new Intent(context, SignClockActivity.class);
        intent.putExtra("clockMode", record.clockMode);
        intent.putExtra("longitude", log);
        intent.putExtra("latitue", lat);
        intent.putExtra("range", record.range);
        intent.putExtra("recorId", record.recorId);
        intent.putExtra("type", record.type);
        intent.putExtra("systime", intervals);
        context.startActivity(intent);
    }

    /**
     * Year and month are ints here, and the state type goes under clockState.
     */
    public static void openStatisticMonthList(Context context, int currentYear, int month, String groupId, String stateType, String userId) {
        Intent intent = new Intent(context, StatisticMonthListActivity.class);
        intent.putExtra("year", currentYear);
        intent.putExtra("month", month);
        intent.putExtra("clockState", stateType);
        intent.putExtra("groupid", groupId);
        intent.putExtra("userid", userId);
        context.startActivity(intent);
    }

    public static void openClockMain(Context context, String groupId, String groupName) {
        Intent intent = new Intent();
        intent.setClass(context, ClockMainActivity.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("groupName", groupName);
        context.startActivity(intent);
    }

    /**
     * authManage is stored under the key region.
     */
    public static void openClockManage(Context context, String groupId, String groupName, String authManage) {
        Intent intent = new Intent();
        intent.setClass(context, ClockManageIndexActivity.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("groupName", groupName);
        intent.putExtra("region", authManage);
        context.startActivity(intent);
    }

    /**
     * Year and month are strings here, unlike in openStatisticMonthList.
     */
    public static void openGroupStatistic(Context context, String groupId, String groupName, String year, String month) {
        Intent intent = new Intent();
        intent.setClass(context, GroupStaisticMonthAndYearActivity.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("groupName", groupName);
        intent.putExtra("year", year);
        intent.putExtra("month", month);
        context.startActivity(intent);
    }

    /**
     * Login gate, then navigation by the route path /comm/clockgroup through ARouter. The target
     * is resolved at runtime from that path, not from a class reference.
     */
    public static void openClockGroup() {
        if (!UserSession.isLogin()) {
            RouteNavigator.toLogin();
            return;
        }
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/comm/clockgroup").navigation();

    }

    /**
     * The apply and leave screens take the same group id and region extras.
     */
    public static void openClockPutApply(Context context, String groupId, String region) {
        Intent intent = new Intent();
        intent.setClass(context, ClockPutApplyActivity.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("region", region);
        context.startActivity(intent);
    }


    public static void openClockPutLeave(Context context, String groupId, String region) {
        Intent intent = new Intent();
        intent.setClass(context, ClockPutLeaveActivity.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("region", region);
        context.startActivity(intent);
    }

    public static void openChangeSignText(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ChangeSignTextActivity.class);
        context.startActivity(intent);
    }

    public static void openClockStatisticPublic(Context context, String groupId, String groupName, String userId, String nickName, String userFace) {
        Intent intent = new Intent();
        intent.setClass(context, ClockStatisticPublicActivity.class);
        intent.putExtra("userid", userId);
        intent.putExtra("groupId", groupId);
        intent.putExtra("groupName", groupName);
        intent.putExtra("usernick", nickName);
        intent.putExtra("userface", userFace);
        context.startActivity(intent);
    }

    public static void openClockVerify(Context context, String groupId) {
        Intent intent = new Intent();
        intent.setClass(context, ClockVerifyActivity.class);
        intent.putExtra("groupId", groupId);
        context.startActivity(intent);
    }

    /**
     * systime goes under the key time here, not systime.
     */
    public static void openClockPutSupply(Context context, String recordId, int type, long systime) {
        Intent intent = new Intent();
        intent.setClass(context, ClockPutSupplyActivity.class);
        intent.putExtra("recordId", recordId);
        intent.putExtra("time", systime);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * 发布好友邀请海报
     */
    public static void openAddFriend(Context context, String title) {
        // Used by the yaoqinghaoyou grid code, which passes its own fixed title.
        Intent intent = new Intent(context, AddFriendActivity.class);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * 打开自定义的Inputactivity
     */
    public static void openInputForResult(Activity source, int requestCode, String title, String hint, String btnText, boolean autoReturn, String... rules) {
        // Only non-empty title, hint and button text are added, so missing values leave the extra
        // absent; auto is always put. Called with no rules, the varargs parameter is an empty
        // array, which is still put.
        Intent intent = new Intent(source, InputActivity.class);
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("title", title);
        }
        if (!TextUtils.isEmpty(hint)) {
            intent.putExtra("hint", hint);
        }
        if (!TextUtils.isEmpty(btnText)) {
            intent.putExtra("btnTxt", btnText);
        }
        intent.putExtra("auto", autoReturn);
        if (rules != null) {
            intent.putExtra("rules", rules);
        }
        source.startActivityForResult(intent, requestCode);
    }

    /**
     * 发布话题
     */
    public static void openCreateTopic(Activity context, int requestCode) {
        // The result comes back to context.onActivityResult with the given requestCode.
        Intent intent = new Intent(context, CreateTopicActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * 直接跳转话题详情
     */
    public static void openTopicDetail(Context context, String topicId) {
        // Empty or null ids are ignored. Otherwise the detail opens in BeautyActivity with a fixed
        // title.
        if (TextUtils.isEmpty(topicId)) return;
        Intent intent = new Intent(context, BeautyActivity.class);
        intent.putExtra("topicId", topicId);
        intent.putExtra("title", "话题详情");
        context.startActivity(intent);
    }

    /**
     * 打开话题列表
     */
    public static void openTopicList(Context context) {
        Intent intent = new Intent(context, TopicListActivity.class);
        context.startActivity(intent);
    }

    /**
     * 乡智首页
     */
    public static void openXiangZhiMain(Context activity) {
        Intent intent = new Intent(activity, XiangZhiMainNewActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 回答问题
     */
    public static void openPutXiangZhiAnswer(Activity activity, String fid, String questionName) {
        // Fixed request code 1001 identifies the answer result in the caller's onActivityResult.
        Intent intent = new Intent(activity, PutXiangZhiAnswerActivity.class);
        intent.putExtra("fid", fid);
        intent.putExtra("replyTitle", questionName);
        activity.startActivityForResult(intent, 1001);
    }

    /**
     * 回答详情
     */
    public static void openAnswerDetails(Context activity, String id) {
        Intent intent = new Intent(activity, AnswerDetailsActivity.class);
        intent.putExtra("answerId", id);
        activity.startActivity(intent);
    }

    /**
     * 问题详情
     */
    public static void openQuestionDetails(Context context, String id) {
        Intent intent = new Intent(context, QuestionDetailsActivity.class);
        intent.putExtra("questionId", id);
        context.startActivity(intent);
    }

    /***
     * 提问
     */
    public static void openPutXiangZhiQuestion(Context context) {
        Intent intent = new Intent(context, PutXiangZhiQuestionActivity.class);
        context.startActivity(intent);
    }

    /***
     * 提问( 带提问模板回显)
     * title  问题标题名称
     */
    public static void openPutXiangZhiQuestionTitled(Context context, String title) {
        Intent intent = new Intent(context, PutXiangZhiQuestionActivity.class);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * 回答排行榜
     */
    public static void openAnswerRankByClassify(Context activity, String classifyname, String classifycode) {
        // Delegates with an empty level.
        openAnswerRank(activity, classifyname, classifycode, "");
    }

    /**
     * 回答排行榜
     */
    public static void openAnswerRank(Context activity, String classifyname, String classifycode, String level) {
        // When called from openPlatformItem, level holds the list channel id.
        Intent intent = new Intent(activity, AnswertListRankActivity.class);
        intent.putExtra("classifycode", classifycode);
        intent.putExtra("classifyname", classifyname);
        intent.putExtra("level", level);
        activity.startActivity(intent);
    }

    /***
     * 点赞列表
     */
    public static void openPraiseList(Context context, String id) {
        Intent intent = new Intent(context, PraiseListActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    /***
     * 热门问题
     */
    public static void openHotQuestion(Context context) {
        Intent intent = new Intent(context, HotQeustionActivity.class);
        context.startActivity(intent);
    }

    /***
     * 热门问题by Code
     */
    public static void openHotQuestionByClassify(Context context, String classifycode) {
        Intent intent = new Intent(context, HotQeustionActivity.class);
        intent.putExtra("classifycode", classifycode);
        context.startActivity(intent);
    }

    /***
     * 问答搜索
     */
    public static void openQuestionSearch(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);
    }

    /***
     * 问答排行榜
     */
    public static void openQuestionRank(Context context) {
        Intent intent = new Intent(context, QuestionListRankActivity.class);
        context.startActivity(intent);
    }

    /***
     * 问答排行榜 by Classify
     */
    public static void openQuestionRankByClassify(Context context, String classifycode, String level) {
        Intent intent = new Intent(context, QuestionListRankActivity.class);
        intent.putExtra("classifycode", classifycode);
        intent.putExtra("level", level);
        context.startActivity(intent);
    }

    /**
     * tabIndex picks the initial tab under the key tab. openMyQuestionDefault passes 0.
     */
    public static void openMyQuestion(Context context, int tabIndex) {
        Intent intent = new Intent(context, MyQuestionActivity.class);
        intent.putExtra("tab", tabIndex);
        context.startActivity(intent);
    }

    /***
     * 我的问答，默认打开第0个tab
     */
    public static void openMyQuestionDefault(Context context) {
        openMyQuestion(context, 0);
    }

    /***
     * 达人榜
     * classify  分类编码
     */
    public static void openDarenRank(Context context, String classify) {
        Intent intent = new Intent(context, DarenRankActivity.class);
        intent.putExtra("classify", classify);
        context.startActivity(intent);
    }


    /****
     * 打开有赞商城
     */
    public static void openYouZanWeb(Context context, String url, String title) {
        // url and title go as plain extras to the dedicated web activity.
        Intent intent = new Intent(context, YouZanWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * 邀请专家
     */
    public static void openQuestionInvite(Context context, String id) {
        Intent intent = new Intent(context, QuestionInviteActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    /**
     * 邀请专家，带标题、内容和图片
     */
    public static void openQuestionInviteWithContent(Context context, String id, String name, String nick, String gender) {
        // name goes under title, nick under content and gender under imageUrl.
        Intent intent = new Intent(context, QuestionInviteActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("title", name);
        intent.putExtra("content", nick);
        intent.putExtra("imageUrl", gender);
        context.startActivity(intent);
    }

    /**
     * 打开修改问题
     */
    public static void openEditQuestion(Context context, String classifyCode, boolean hidecatogory, QuestionModifyBean modifyBean) {
        // The modify bean, classify code and hide flag are wrapped in one Bundle put under the
        // extra question, with inner keys classfycode and hideCategoty.
        Intent intent = new Intent(context, PutXiangZhiQuestionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("questionDetail", modifyBean);
        bundle.putString("classfycode", classifyCode);
        bundle.putBoolean("hideCategoty", hidecatogory);
        intent.putExtra("question", bundle);
        context.startActivity(intent);
    }

    /**
     * 提示框
     */
    public static void showTip(Context context, String str) {
        // Alias of showConfirmDialog.
        showConfirmDialog(context, str);
    }

    public static void showConfirmDialog(Context context, String str) {
        // Single-button dialog with style STYLE_NF1. The yes listener body is empty, so confirming
        // runs no extra code.
        MessageDialog m = new MessageDialog(context, MessageDialog.STYLE_NF1);
        m.setTitleText("提示");
        m.setMessage(str);
        //设置弹框
        m.setYesButton("确定", new MessageDialog.YesClickListener() {
            @Override
            public void onYesClick() {

            }
        });
        m.show();
    }

    /**
     * 设置动态
     */
    public static void openDynamicSetting(Context context) {
        Intent intent = new Intent(context, DynamicSettingActivity.class);
        context.startActivity(intent);
    }

    /**
     * The string goes under the extra key dynamic.
     */
    public static void openDynamicSecondSetting(Context context, String string) {
        Intent intent = new Intent(context, DynamicSecondSettingActivity.class);
        intent.putExtra("dynamic", string);
        context.startActivity(intent);
    }

    /**
     * 找工作统计
     */
    public static void openFindJobStatistic(Context context, String areaCode, String areaName) {
        // Region code and name use the keys region and regionname. openFindStatistic adds
        // themealias and title with the same area keys.
        Intent intent = new Intent(context, FindJobStatisticActivity.class);
        intent.putExtra("region", areaCode);
        intent.putExtra("regionname", areaName);
        context.startActivity(intent);
    }

    /**
     * 通用的无表格统计
     */
    public static void openFindStatistic(Context context, String areaCode, String areaName, String channelId, String title) {
        Intent intent = new Intent(context, FindStatisticActivity.class);
        intent.putExtra("region", areaCode);
        intent.putExtra("regionname", areaName);
        intent.putExtra("themealias", channelId);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }


    public static void openFarmWorkOnline(Context context) {
        context.startActivity(new Intent(context, FarmWorkOnlineActivity.class));
    }

    public static void openCityTrafficPolice(Context context) {
        context.startActivity(new Intent(context, CityTrafficPoliceActivity.class));

    }

    public static void openVideoList(Context context) {
        // A Umeng analytics event, index_videolist, is recorded on the context before the list
        // opens.
        MobclickAgent.onEvent(context, "index_videolist");
        Intent intent = new Intent(context, VideoListActivity.class);
        context.startActivity(intent);
    }

    public static void openPutVideo(Context context, String url) {
        // The video URL is passed under videourl.
        Intent intent = new Intent(context, PutVideoActivity.class);
        intent.putExtra("videourl", url);
        context.startActivity(intent);
    }


    public static void openFindFarmRobot(Context context, String title) {
        Intent intent = new Intent(context, FindFarmRobotActivity.class);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    public static void openFindJiuDai(Context context, String title) {
        Intent intent = new Intent(context, FindJiuDaiActivity.class);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    public static void openAcceptingStatistics(Context context, String areaCode, String title) {
        Intent intent = new Intent(context, AcceptingStatisticsActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("areaCode", areaCode);
        context.startActivity(intent);
    }

    public static void openAcceptingApply(Context context) {
        Intent intent = new Intent(context, AcceptingApplyActivity.class);
        // isEdit is always true here. The shenqingyanshou grid branch starts the same screen
        // without it.
        intent.putExtra("isEdit", true);
        context.startActivity(intent);
    }

    /**
     * code and desc are passed as extras. The dayinjiceshi grid branch opens the same screen
     * without them.
     */
    public static void openPrintPage(Context context, String code, String desc) {
        Intent intent = new Intent(context, PrintActivity.class);
        intent.putExtra("code", code);
        intent.putExtra("desc", desc);
        context.startActivity(intent);
    }

}
