/*
 * Exposes native app actions to H5 pages loaded in a WebView. Each @JavascriptInterface method is
 * called from page script and does one of three things: opens a native screen through the
 * navigator classes, returns session or location data as a string, or hands a Bundle with an
 * integer code to the BundleCallback supplied by the host, whose implementation decides what each
 * code means. Calls toward the page go through runJavascript, which loads a javascript: URL into
 * the WebViewManager's current view when one is set, and otherwise into the ProgressWebView. The
 * host must set one of those views before any page-directed call has an effect. The extras field
 * is shared: most router calls replace it with a new Bundle, while a few pass whatever it last
 * held.
 */
package com.lanvatia.commlib.common.support;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.core.LatLonPoint;
import com.lanvatia.commlib.authentication.model.SeeRoute;
import com.lanvatia.commlib.car.api.CarIntents;
import com.lanvatia.commlib.common.model.BaseTitleGridBean;
import com.lanvatia.commlib.common.view.ShopShareDialog;
import com.lanvatia.commlib.dowork.navigation.DoworkNavigator;
import com.lanvatia.commlib.knowall.navigation.KnowAllNavigator;
import com.lanvatia.commlib.party.navigation.PartyNavigator;
import com.lanvatia.commlib.user.api.UserApi;
import com.lanvatia.commlib.user.api.UserNavigator;
import com.lanvatia.commlib.village.navigation.VillageNavigator;
import com.lanvatia.commlib.yellowpage.shop.YellowPageNavigator;
import com.lanvatia.commlib.zone.navigation.ActivityNavigator;
import com.lanvatia.nflib.app.BaseApplication;
import com.lanvatia.nflib.common.AppInfo;
import com.lanvatia.nflib.common.AppKeys;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.AppException;
import com.lanvatia.nflib.data.BundleCallback;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.links.ActivityUrls;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.AppUtils;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.utils.ViewUtils;
import com.lanvatia.nflib.widget.ProgressWebView;
import com.lanvatia.nflib.widget.ShareDialog;
import com.lanvatia.nflib.widget.WebViewManager;

import java.util.ArrayList;

/**
 * Js与Java交互桥梁
 */

public class WebAppJsBridge {
    /**
     * Host activity, used to start screens, finish the page, read the launch Intent and post work
     * to the UI thread.
     */
    private Activity activity;
    /**
     * Multi-page web container; when set, it takes precedence over webView in runJavascript and
     * goBack.
     */
    WebViewManager webPage;
    /**
     * Single web view, used by runJavascript and goBack only when webPage is null; loadUrl loads
     * into both when both are set.
     */
    ProgressWebView webView;
    private static final String TAG = "m";
    /**
     * Bundle reused across calls; most forwarding methods assign a fresh one first, while goBack,
     * partyPromise, showCalendarPage and showZhengXieYun forward whatever it currently holds.
     */
    private Bundle extras;
    /**
     * Receives every forwarded Bundle together with an integer code; what each code triggers is
     * decided by the host's implementation.
     */
    BundleCallback router;
    /**
     * Host-set override for the main area; the getters fall back to session values when this is
     * null or empty.
     */
    public String mainAreaCode;
    public String mainAreaName;

    /**
     * Template text set by the host and handed to the page through getCmsTemplate.
     */
    private String cmsTemplate;
    /**
     * Bundle key under which ccbBankPay forwards the payment result with code 57.
     */
    public static final String BANK_PAY_RESULT_KEY="bank_pay_result";

    /**
     * JavaScript interface methods run on a WebView background thread, but WebView methods must be
     * called on the UI thread, so the load is posted through runOnUiThread; if neither view has
     * been set the call does nothing.
     */
    private void runJavascript(final String url) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // webPage wins when both are set, so the script runs in whichever page is current
                // in the manager.
                if (webPage != null) {
                    webPage.currentWebView().loadUrl(url);
                } else if (webView != null) {
                    webView.loadUrl(url);
                }
            }
        });

    }

    /**
     * Neither web view is set here; setWebPage or setWebView must be called before anything that
     * talks back to the page.
     */
    public WebAppJsBridge(Activity act, BundleCallback routerBack) {
        activity = act;
        router = routerBack;
    }

    public void setMainAreaCode(String code) {
        mainAreaCode = code;
    }

    public String getMainAreaCode() {
        // Example: with mainAreaCode null or "", the session area id is returned; any non-empty
        // value set via setMainAreaCode is returned unchanged.
        if (TextUtils.isEmpty(mainAreaCode)) {
            return UserSession.getAreaId();
        }
        return mainAreaCode;
    }

    public void setMainAreaName(String name) {
        mainAreaName = name;
    }

    public String getMainAreaName() {
        // Same fallback as getMainAreaCode, using the session address instead.
        if (TextUtils.isEmpty(mainAreaName)) {
            return UserSession.getAddress();
        }
        return mainAreaName;
    }

    public void setWebView(ProgressWebView webView) {
        this.webView = webView;
    }

    public WebViewManager getWebPage() {
        return this.webPage;
    }

    public void setWebPage(WebViewManager webPage) {
        this.webPage = webPage;
    }

    /**
     * 未登录：登录页面
     */
    @JavascriptInterface
    public void loginPage() {
        // Does nothing when already logged in, unlike showRegister, which always opens login.
        if (!UserSession.isLoggedIn()) {
            RouteNavigator.openLogin();
        }
    }

    /**
     * Opens the login screen unconditionally, even for a logged-in user.
     */
    @JavascriptInterface
    public void showRegister() {
        RouteNavigator.openLogin();
    }

    @JavascriptInterface
    public void showBeautyList(String id, String name) {
        // The third argument to openBeautyList is always empty from this bridge.
        RouteNavigator.openBeautyList(id, name, "");
    }

    @JavascriptInterface
    public void showBeautyList() {
        // The no-argument overload substitutes the session's area id and address for page-supplied
        // values; the page side picks the overload by how many arguments it passes.
        RouteNavigator.openBeautyList(UserSession.getAreaId(), UserSession.getAddress(), "");
    }


    @JavascriptInterface
    public void applyUpload() {
        // Fixed column code with the configured website as-is; putcms and putCms may substitute a
        // different website.
        VillageNavigator.openPutAssetSupportWithWebsite(activity, "获取栏目", AppConfig.website, "jiankanzhongxin");
    }

    /**
     * 分享
     *
     * @param title
     * @param content
     * @param imgUrl
     * @param shareUrl
     */
    @JavascriptInterface
    public void shareContent(String title, String content, String imgUrl, String shareUrl) {
        (new ShareDialog(activity, imgUrl, shareUrl, title, content)).show();
    }


    /**
     * 分享
     *
     * @param title
     * @param content
     * @param imgUrl
     */
    @JavascriptInterface
    public void shareContent(String title, String content, String imgUrl) {
        (new ShareDialog(activity, "", imgUrl, title, content)).show();

    }

    @JavascriptInterface
    public void shopShareContent(final String shopJson) {
        // Building and showing a dialog touches views, so it is posted to the UI thread because
        // bridge calls arrive off it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShopShareDialog dialog1 = ShopShareDialog.newShareDialog(activity);
                dialog1.setShopJson(shopJson);
                dialog1.show();
            }
        });


    }

    /**
     * 向h5发送用户信息
     */
    public void sendUserInfo() {
        // Not exposed to JavaScript; the host calls this to push user data into the page.
        JSONObject obj = new JSONObject();
        obj.put("userId", UserSession.getUserId());
        obj.put("userName", UserSession.getNickname());
        obj.put("userFace", UserSession.getHeadImg());
        obj.put("mobile", UserSession.getMobile());
        obj.put("partyBranchId", AppPrefs.getPartyBranchId());
        obj.put("partyBranchName", AppPrefs.getPartyBranchName());
        // The JSON text is spliced into the script unquoted, so the page's setUserInfo receives an
        // object literal rather than a string.
        final String userinfo = obj.toJSONString();
        runJavascript("javascript:setUserInfo(" + userinfo + ")");
    }

    /**
     * 市长热线直接提问
     */
    @JavascriptInterface
    public void shizhangrexianToQuestion() {
        // Login gate: when logged out, only the login screen opens and the question page is not
        // shown, so the page has to call again after login.
        if (!UserSession.isLoggedIn()) {
            RouteNavigator.openLogin();
        } else {
            // Fixed classify code; ToPutQuestion below makes the same call with a page-supplied
            // code.
            RouteNavigator.openQuestionPut("shizhangrexian", true);
        }
    }

    /**
     * 提问
     *
     * @param classifyCode
     */
    @JavascriptInterface
    public void ToPutQuestion(final String classifyCode) {
        if (!UserSession.isLoggedIn()) {
            RouteNavigator.openLogin();
        } else {
            RouteNavigator.openQuestionPut(classifyCode, true);
        }
    }

    /**
     * 问题详情
     *
     * @param infoId 问题id
     */
    @JavascriptInterface
    public void toQuestionDetail(String infoId) {
        RouteNavigator.openQuestionDetail(infoId);
    }

    /**
     * 黄页入口
     */
    @JavascriptInterface
    public void addTypeInfo() {
        if (UserSession.isLoggedIn()) {
            // Passes an empty id, whereas editMessage passes the page's id to the same screen.
            YellowPageNavigator.openPutPage(activity,"");
        } else {
            RouteNavigator.openLogin();
        }
    }

    /**
     * 发布资产
     */
    @JavascriptInterface
    public void putAsset() {
        // Returns right after opening login, so the put screen is skipped until the page calls
        // again.
        if (!UserSession.isLoggedIn()) {
            RouteNavigator.openLogin();
            return;
        }
        RouteNavigator.openAssetPut();

    }

    /**
     * 发布指定类型 的 资产
     */
    @JavascriptInterface
    public void putAsset(String putCode) {
        if (!UserSession.isLoggedIn()) {
            RouteNavigator.openLogin();
            return;
        }
        RouteNavigator.openAssetPut(putCode);
    }

    /**
     * 编辑资产
     *
     * @param id
     */
    @JavascriptInterface
    public void modifyAsset(String id) {
        // Forwards the id under "id" with code 48; the host's router decides what happens next.
        extras = new Bundle();
        extras.putString("id", id);
        router.onBundleResult(extras, 48);
    }

    @JavascriptInterface
    public void reload() {
        // Empty bundle; only code 58 carries meaning to the router.
        router.onBundleResult(new Bundle(), 58);
    }

    /**
     * 删除资产
     */
    @JavascriptInterface
    public void removeAsset(String id) {
        // Same "id" key as modifyAsset, but code 1.
        extras = new Bundle();
        extras.putString("id", id);
        router.onBundleResult(extras, 1);
    }

    /**
     * 发布村美
     */
    @JavascriptInterface
    public void put2cun() {
        if (!UserSession.isLoggedIn()) {
            RouteNavigator.openLogin();
            return;
        }
        // Two gates in order: login first, then a hometown code. Without a hometown, the city
        // picker opens for "HomeTown" and the put screen is skipped.
        if (CommonUtils.isEmptyValue(UserSession.getHomeTownCode())) {
            RouteNavigator.openSelectCity(activity, "HomeTown", "选择家乡");
            return;
        }
        RouteNavigator.openPutBeauty(activity, "");
    }


    /**
     * 显示投票
     */
    @JavascriptInterface
    public void showVote() {
        extras = new Bundle();
        router.onBundleResult(extras, 2);
    }

    /**
     * 打开发布页
     */
    @JavascriptInterface
    public void toAllPutPage() {
        ItemRouter.openReleaseCommon(activity);
    }

    @JavascriptInterface
    public void remove2cun(String id) {
        extras = new Bundle();
        extras.putString("id", id);
        router.onBundleResult(extras, 3);
    }


    //弹出意见征集
    @JavascriptInterface
    public void showVillagerMeeting(String lat) {
        // The single string goes straight to openProcedureNewWithTitle; showMeetingManager makes
        // the identical call.
        VillageNavigator.openProcedureNewWithTitle(activity, lat);
    }

    @JavascriptInterface
    public void showVillagerMeeting() {
        VillageNavigator.openProcedureNew(activity);
    }

    /**
     * 获取地理位置--纬度
     */
    @JavascriptInterface
    public String getLocationLatitue() {
        // Reads the shared currentPosition directly and turns the double into text by
        // concatenation with ""; getGernelInfo is the variant that checks currentPosition for
        // null.
        return UserSession.currentPosition.latitue + "";
    }

    /**
     * 获取地理位置--经度
     */
    @JavascriptInterface
    public String getLocationLongitude() {
        return UserSession.currentPosition.longitude + "";
    }

    /**
     * 结束任务
     *
     * @param type
     */
    @JavascriptInterface
    public void toFinishTask(int type) {
        // Forwards the int under "type" with code 5.
        extras = new Bundle();
        extras.putInt("type", type);
        router.onBundleResult(extras, 5);

    }

    //弹出议事管理
    @JavascriptInterface
    public void showMeetingManager(String lat) {
        VillageNavigator.openProcedureNewWithTitle(activity, lat);
    }

    // 拨打电话
    @JavascriptInterface
    public void callTel(String tel) {
        YellowPageNavigator.dialPhone(activity, tel);
    }


    //显示一组大图，非JSON数组时按单张图片显示
    @JavascriptInterface
    public void showImages(String photoJson) {
        // Input that CommonUtils.isEmptyValue reports as empty opens nothing.
        if (!CommonUtils.isEmptyValue(photoJson)) {
            try {
                // A JSON array is copied element by element into the list; text that fails to
                // parse as an array ends in the catch below and is shown as one image.
                JSONArray array = JSON.parseArray(photoJson);
                ArrayList datalist = new ArrayList<>();
                // An empty array opens no gallery; a non-empty one opens at position 0.
                if (!array.isEmpty() && array.size() > 0) {
                    for (int i = 0; i < array.size(); i++) {
                        datalist.add(array.get(i));
                    }
                    RouteNavigator.openImageGallery(0, datalist);
                }
            } catch (Exception e) {
                // Fallback: the raw string itself becomes the only entry, so "a.jpg" gives a
                // one-item gallery.
                ArrayList<String> data1 = new ArrayList<>();
                data1.add(0, photoJson);
                RouteNavigator.openImageGallery(0, data1);
                e.printStackTrace();
            }


        }

    }


    @JavascriptInterface
    public void showNativeMap(String toname, String tolatitude, String tolongitude) {
        // The longitude argument is passed before the latitude, the reverse of this method's own
        // parameter order.
        AppUtils.openMapNavigation(activity, toname, tolongitude, tolatitude);
    }

    //用户id
    @JavascriptInterface
    public String getUserId() {
        return UserSession.getUserId();
    }

    //用户手机号
    @JavascriptInterface
    public String getUserMobile() {
        return UserSession.getMobile();
    }

    @JavascriptInterface
    public void showMinQing() {
        extras = new Bundle();
        router.onBundleResult(extras, 7);
    }

    /**
     * 回馈征集
     */
    @JavascriptInterface
    public void put2affairs() {
        extras = new Bundle();
        router.onBundleResult(extras, 8);
    }

    @JavascriptInterface
    public void putcms(String value) {
        // When the configured website is "cunlifx" the default website is used instead; any other
        // website passes through unchanged.
        VillageNavigator.openPutAssetSupportWithWebsite(activity, "获取栏目",
                AppConfig.website.equals("cunlifx") ? AppConfig.defaultWebsite : AppConfig.website,
                value);
    }

    //弹出村友列表,村友
    @JavascriptInterface
    public void showVillageFriend(String name) {
        RouteNavigator.openFellowList(name);
    }

    //弹出村友首页
    @JavascriptInterface
    public void showVillageFriendHome(String otherid) {
        RouteNavigator.openPersonHome(otherid);
    }

    //菜单跳转
    @JavascriptInterface
    public void showMenu(String eCode) {
        // Forwards the menu code under "alias" with code 10.
        extras = new Bundle();
        extras.putString("alias", eCode);
        router.onBundleResult(extras, 10);
    }

    //求职招工
    @JavascriptInterface
    public void showPutFind(String type) {
        // Literal type codes select the publish screen; an unrecognised type does nothing, and
        // calling equals on the literal keeps a null type from throwing.
        if ("zhaogongzuo".equals(type)) {
            KnowAllNavigator.startPutJob(activity, "");
        } else if ("zhaogongjiang".equals(type)) {
            KnowAllNavigator.startPutCraftsman(activity, "");
        } else if ("zhaoduixiang".equals(type)) {
            KnowAllNavigator.startPutFindObject(activity, "");
        } else if ("zhaofuwu".equals(type)) {
            ItemRouter.openFindJiuDai(activity, "找九代发布");
        } else if ("zhaonongji".equals(type)) {
            ItemRouter.openFindFarmRobot(activity, "找农机发布");
        }
    }

    //好网文
    @JavascriptInterface
    public void putCyxs() {
        VillageNavigator.openGoodThingCreate(activity);
    }

    //显示好网文列表页
    @JavascriptInterface
    public void showCyxs() {
        VillageNavigator.openGoodThingsList(activity, "");
    }

    /**
     * 置顶信息
     */
    @JavascriptInterface
    public void placedTop(String typeValue) {
        KnowAllNavigator.startPlacedToTop(activity, typeValue);
    }

    /**
     * 预览数据，从Intent的previewJson中读取
     */
    @JavascriptInterface
    public String getPreviewData() {
        // Returns null when the launching Intent has no "previewJson" extra.
        return activity.getIntent().getStringExtra("previewJson");
    }

    //活动圈
    @JavascriptInterface
    public void putBuildDynamic(String type, String huodongId, String title) {
        extras = new Bundle();
        extras.putString("type", type);
        extras.putString("huoDongId", huodongId);
        extras.putString("huoDongName", title);
        router.onBundleResult(extras, 11);
    }

    /**
     * 发送到动态
     */
    @JavascriptInterface
    public void sendCircle(String title, String data, String img) {
        extras = new Bundle();
        extras.putString("circle", title);
        extras.putString("url", data);
        extras.putString("userid", img);
        router.onBundleResult(extras, 12);
    }

    /**
     * 回传信息id
     */
    @JavascriptInterface
    public void getInfoId(String user) {
        extras = new Bundle();
        extras.putString("id", user);
        router.onBundleResult(extras, 13);
    }

    /**
     * 我要评论
     */
    @JavascriptInterface
    public void IwantToComment(String replyid, String sshareurl, String suserNick) {
        extras = new Bundle();
        extras.putString("infoid", replyid);
        extras.putString("replyid", sshareurl);
        extras.putString("userNick", suserNick);
        router.onBundleResult(extras, 14);
    }

    /**
     * 回传发布人id、圈子id和地区code
     */
    @JavascriptInterface
    public void getInfoUserId(String id, String circle, String infoUrl) {
        extras = new Bundle();
        extras.putString("adduserid", id);
        extras.putString("circleId", circle);
        extras.putString("areaCode", infoUrl);
        router.onBundleResult(extras, 15);
    }

    /**
     * 点击 自治建言
     */
    @JavascriptInterface
    public void showAdvice() {
        extras = new Bundle();
        router.onBundleResult(extras, 16);
    }

    /**
     * 点击 联系运营商
     */
    @JavascriptInterface
    public void showNetBranch() {
        extras = new Bundle();
        router.onBundleResult(extras, 17);
    }

    /**
     * 点击 乡亲话TA
     */
    @JavascriptInterface
    public void showVanBBS() {
        RouteNavigator.openVanBbs("");
    }

    /**
     * 点击 线上教育
     */
    @JavascriptInterface
    public void showOnlineEducation() {
        // The user id is pasted unquoted into the call, so id "123" yields
        // onlineEducationPage(123) and the page receives a number.
        runJavascript("javascript:onlineEducationPage(" + UserSession.getUserId() + ")");
    }

    /**
     * 点击 个人活动
     */
    @JavascriptInterface
    public void showPersonActivity() {
        runJavascript("javascript:personActivityPage(" + UserSession.getUserId() + ")");
    }

    /**
     * 点击 党建公开
     */
    @JavascriptInterface
    public void showPartyOpen() {
        String partyAreaCode = AppPrefs.getPartyAreaCode();
        // An empty party area code becomes the literal null so the script stays valid: with user
        // id 123 the call is partyOpenPage(123,null) rather than partyOpenPage(123,).
        if (CommonUtils.isEmptyValue(partyAreaCode)) {
            partyAreaCode = "null";
        }
        runJavascript("javascript:partyOpenPage(" + UserSession.getUserId() + "," + partyAreaCode + ")");
    }

    /**
     * 点击 公告通知
     */
    @JavascriptInterface
    public void showNotice() {
        runJavascript("javascript:noticePage(" + UserSession.getUserId() + ")");


    }

    /**
     * 点击 任务
     */
    @JavascriptInterface
    public void showMission() {
        extras = new Bundle();
        router.onBundleResult(extras, 19);
    }

    /**
     * 点击 积分
     */
    @JavascriptInterface
    public void showIntegral() {
        extras = new Bundle();
        router.onBundleResult(extras, 20);
    }

    /**
     * 党建动态
     */
    @JavascriptInterface
    public void partyDynamic() {
        extras = new Bundle();
        router.onBundleResult(extras, 21);
    }

    @JavascriptInterface
    public void toHongXingYun() {
        ItemRouter.openHxyMain(activity, "");
    }

    /**
     * 意见建议
     */
    @JavascriptInterface
    public void toSugguest() {
        UserNavigator.openPutFriends(activity, "suggestion_feedback");
    }

    /**
     * 党员认证
     */
    @JavascriptInterface
    public void PartyAuthentication() {
        extras = new Bundle();
        router.onBundleResult(extras, 22);
    }

    /**
     * 党员管理
     */
    @JavascriptInterface
    public void partyManage() {
        // The "android" channel uses the party affairs manager route; every other channel opens
        // the party manage screen.
        if (BaseApplication.appChannel.equals("android")) {
            RouteNavigator.openPartyAffairsManager();
        } else {
            PartyNavigator.openPartyManage(activity);
        }
    }

    /**
     * 积分说明
     */
    @JavascriptInterface
    public void showJfIntegral() {
        extras = new Bundle();
        router.onBundleResult(extras, 23);
    }

    /**
     * 积分申请
     */
    @JavascriptInterface
    public void showApplyJf() {
        extras = new Bundle();
        router.onBundleResult(extras, 24);
    }

    /**
     * 参加社组织
     */
    @JavascriptInterface
    public void joinSociety(String orgId, String orgName) {
        extras = new Bundle();
        extras.putString("societyId", orgId);
        extras.putString("societyName", orgName);
        router.onBundleResult(extras, 25);
    }

    /**
     * 志愿者动态
     */
    @JavascriptInterface
    public void volunteerDynamic() {
        extras = new Bundle();
        router.onBundleResult(extras, 26);
    }

    /**
     * 党员承诺公开
     */
    @JavascriptInterface
    public void partyPromise() {
        // Forwards the current extras unchanged, i.e. whatever bundle the latest assigning call
        // left there.
        router.onBundleResult(extras, 27);
    }

    /**
     * 发布志愿者动态
     */
    @JavascriptInterface
    public void putVolunteerDynamic(String huodongId, String title) {
        extras = new Bundle();
        extras.putString("huoDongId", huodongId);
        extras.putString("huoDongName", title);
        router.onBundleResult(extras, 28);
    }

    /**
     * 跳转到活动分享
     */
    @JavascriptInterface
    public void showShareDialog(String shareUrl, String title, String viewMsg, String extra) {
        extras = new Bundle();
        extras.putString("title", shareUrl);
        extras.putString("content", title);
        extras.putString("imageurl", viewMsg);
        extras.putString("shareurl", extra);
        router.onBundleResult(extras, 29);
    }

    /**
     * 发布会报总结
     */
    @JavascriptInterface
    public void huiBaoZongJie(String subjectId, String theme, String themeContent, String shareUrl) {
        extras = new Bundle();
        extras.putString("subjectid", subjectId);
        extras.putString("theme", theme);
        extras.putString("themeContent", themeContent);
        extras.putString("orgType", shareUrl);
        router.onBundleResult(extras, 30);
    }

    /**
     * 社组织发布通用活动
     */
    @JavascriptInterface
    public void publishActivity(String shareUrl) {
        extras = new Bundle();
        extras.putString("orgType", shareUrl);
        router.onBundleResult(extras, 31);
    }

    /**
     * 活动报名
     */
    @JavascriptInterface
    public void activitySignList(String id, String viewMsg, int signNum) {
        // The three-argument overload fixes type to "zhutihuodong"; the four-argument one below
        // takes it from the page, and both use code 32.
        extras = new Bundle();
        extras.putString("id", id);
        extras.putString("index", viewMsg);
        extras.putInt("signNum", signNum);
        extras.putString("type", "zhutihuodong");
        router.onBundleResult(extras, 32);
    }

    @JavascriptInterface
    public void activitySignList(String id, String viewMsg, int signNum, String type) {
        extras = new Bundle();
        extras.putString("id", id);
        extras.putString("index", viewMsg);
        extras.putString("type", type);
        extras.putInt("signNum", signNum);
        router.onBundleResult(extras, 32);
    }

    /**
     * 切换活动
     */
    @JavascriptInterface
    public void changeActivity(String id) {
        // Without a type the bundle has no "type" key at all; the overload below adds one, and
        // both use code 33.
        extras = new Bundle();
        extras.putString("id", id);
        router.onBundleResult(extras, 33);
    }

    @JavascriptInterface
    public void changeActivity(String id, String type) {
        extras = new Bundle();
        extras.putString("id", id);
        extras.putString("type", type);
        router.onBundleResult(extras, 33);
    }


    /**
     * 加入活动
     */
    @JavascriptInterface
    public void joinActivity(String id, String name) {
        extras = new Bundle();
        extras.putString("id", id);
        extras.putString("name", name);
        router.onBundleResult(extras, 34);
    }

    /**
     * 查看全部成员
     */
    @JavascriptInterface
    public void showAllMember(String partyBranchId, String partyBranchName) {
        extras = new Bundle();
        extras.putString("partyBranchId", partyBranchId);
        extras.putString("partyBranchName", partyBranchName);
        router.onBundleResult(extras, 35);
    }

    /**
     * 发布活动动态
     */
    @JavascriptInterface
    public void putPartyDynamic(String huodongId, String title) {
        extras = new Bundle();
        extras.putString("huoDongId", huodongId);
        extras.putString("huoDongName", title);
        router.onBundleResult(extras, 36);
    }

    /**
     * 发布 政协动态
     */
    @JavascriptInterface
    public void putZhengxieDynamic(String type, String huodongId, String title) {
        extras = new Bundle();
        extras.putString("huoDongId", huodongId);
        extras.putString("huoDongName", title);
        router.onBundleResult(extras, 37);
    }

    /**
     * 让回复数量刷新的方法
     *
     * @param param
     */
    @JavascriptInterface
    public void sendReplyCount(String param) {
        // Forwards the page's text under "param" with code 38.
        extras = new Bundle();
        extras.putString("param", param);
        router.onBundleResult(extras, 38);
    }

    /**
     * 结束当前活动
     */
    @JavascriptInterface
    public void finishPage() {
        if (activity != null)
            activity.finish();
    }

    /**
     * 返回上一页(视主web或内嵌web进行返回)
     */
    @JavascriptInterface
    public void goBack() {
        // When webPage is set, webView is never consulted, even if webPage has no history.
        if (webPage != null) {
            // With history, the back step is posted to the UI thread and the router is notified
            // with code 40; without history, the whole activity finishes. The router call is made
            // right after posting, so it can run before the page has actually gone back.
            if (webPage.canGoBack()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webPage.goBackAndNotify();
                    }
                });
                router.onBundleResult(extras, 40);
            } else {
                if (activity != null) {
                    activity.finish();
                }
            }
            return;
        }
        if (webView != null) {
            if (webView.canGoBack()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webView.goBack();
                    }
                });
                router.onBundleResult(extras, 40);
            } else {
                if (activity != null) {
                    activity.finish();
                }
            }
            return;
        }

    }

    /**
     * 返回上一页重新加载地址 (视主web或内嵌web进行返回)
     *
     * @param refresh
     */
    @JavascriptInterface
    public void goBack(final boolean refresh) {
        // Same flow as goBack(), with an optional reload added.
        if (webPage != null) {
            if (webPage.canGoBack()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webPage.goBackAndNotify();
                        // The reload is queued right after the back step on the UI thread, so it
                        // applies to whichever page is current at that point.
                        if (refresh) {
                            webPage.reloadCurrent();
                        }
                    }
                });
                router.onBundleResult(extras, 40);
            } else {
                if (activity != null) {
                    activity.finish();
                }
            }
            return;
        }
        if (webView != null) {
            if (webView.canGoBack()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webView.goBack();
                        if (refresh) {
                            webView.reload();
                        }
                    }
                });
                router.onBundleResult(extras, 40);
            } else {
                if (activity != null) {
                    activity.finish();
                }
            }
            return;
        }

    }

    /**
     * 打开本地日历 显示日程页
     */
    @JavascriptInterface
    public void showCalendarPage() {
        // Forwards the current extras with code 41.
        router.onBundleResult(extras, 41);
    }

    //政协云
    @JavascriptInterface
    public void showZhengXieYun() {
        router.onBundleResult(extras, 42);
    }

    @JavascriptInterface
    public void unifiedorder(String sellId, String mobile, String address, String area,
                             String allPrice, String userId
    ) {
        extras = new Bundle();
        extras.putString("sellId", sellId);
        extras.putString("mobile", mobile);
        extras.putString("itemId", address);
        extras.putString("itemNum", area);
        extras.putString("allPrice", allPrice);
        extras.putString("userid", userId);
        router.onBundleResult(extras, 43);
    }

    /**
     * 创客获取工号
     */
    @JavascriptInterface
    public String getChuangKeUserId() {
        // Reads the stored value keyed by the current user id.
        return AppPrefs.getChuanke(UserSession.getUserId());
    }

    /**
     * 查看路线
     *
     * @param qi      开始 纬度
     * @param qj      开始 经度
     * @param zhi     结束 纬度
     * @param zj      结束 经度
     * @param address 起点地址
     * @param endtext 终点地址
     */
    @JavascriptInterface
    public void showRoute(String qi, String qj, String zhi, String zj, String address, String endtext) {
        // Coordinates arrive as text and are parsed with Double.valueOf, so a non-numeric value
        // throws before any screen opens. Example: qi "30.5" and qj "120.1" give a start point
        // with latitude 30.5 and longitude 120.1.
        SeeRoute seeRoute = new SeeRoute();
        seeRoute.start = new LatLonPoint(Double.valueOf(qi), Double.valueOf(qj));
        seeRoute.end = new LatLonPoint(Double.valueOf(zhi), Double.valueOf(zj));
        seeRoute.StartAdd = address;
        seeRoute.endAdd = endtext;
        CarIntents.openRouteDetail(activity, seeRoute);
    }

    /**
     * 政务办事 问政列表
     */
    @JavascriptInterface
    public void toWorkQuestion() {
        // Fixed classify code "zhengwubanshi".
        ItemRouter.openHotQuestionByClassify(activity, "zhengwubanshi");
    }

    /**
     * 从h5打开办事申请详情
     *
     * @param path
     * @param type
     */
    @JavascriptInterface
    public void showMyOrderDetail(String path, String type) {
        extras = new Bundle();
        DoworkNavigator.openApplyDetail(activity, "", path, type);
    }

    /**
     * 在当前web中加载相对地址
     *
     * @param url
     */
    @JavascriptInterface
    public void loadUrl(final String url) {
        // Both views are loaded when both are set, because there is no else between the two
        // checks.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (webPage != null) {
                    // The argument is relative: a url of "/a/b" loads h5Host followed by "/a/b".
                    String str = AppConfig.ApiHost.h5Host + url;
                    webPage.loadUrlInCurrent(str);
                }
                if (webView != null)
                    webView.loadUrl(AppConfig.ApiHost.h5Host + url);
            }
        });
    }

    /**
     * 交易记录
     */
    @JavascriptInterface
    public void transactRecord() {
        // Login first; logged-in users with a cached "idnumber" preference go straight to the work
        // order list.
        if (!UserSession.isLoggedIn()) {
            RouteNavigator.openLogin();
        } else {
            if (!(CommonUtils.isEmptyValue(AppPrefs.getInstance().getCreativeString("idnumber", "")))) {
                //订单列表界面
                RouteNavigator.openWorkOrderList("");
            } else {
                try {
                    // With no cached id number, the user's detail is fetched by mobile. On ret 0,
                    // result.idnumber is read: an empty value opens openModifyId; otherwise it is
                    // cached, so later calls skip the request, and the order list opens. Any other
                    // ret shows err as a toast.
                    UserApi.loadDetailById(UserSession.getMobile(), new CachedStringCallback() {
                        @Override
                        public void onResponse(int ret, JSONObject obj, String err, int pages) {
                            if (ret == 0) {
                                JSONObject jo = obj.getJSONObject("result");
                                String idNumber = jo.getString("idnumber");
                                if (CommonUtils.isEmptyValue(idNumber)) {
                                    RouteNavigator.openModifyId();
                                } else {
                                    AppPrefs.getInstance().setCreativeString("idnumber", idNumber);
                                    //订单列表界面
                                    RouteNavigator.openWorkOrderList("");
                                }
                            } else {
                                ToastUtils.showToast(err);
                            }
                        }
                    });
                } catch (AppException e) {
                    // loadDetailById declares AppException; here it is only printed and no screen
                    // opens.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 进入办事详情页面
     *
     * @param id
     */
    @JavascriptInterface
    public void transactDetails(String id, String typeCode) {
        // Logged-out users get the login screen and the detail page is not opened.
        if (!UserSession.isLoggedIn()) {
            RouteNavigator.openLogin();
            return;
        }
        DoworkNavigator.openPutWork(activity, typeCode, id, UserSession.getAreaId());
    }

    //发布活动动态
    @JavascriptInterface
    public void putActivityDynamic(String code, String title) {
        // Opens the put screen and then finishes this page, so backing out of it lands on the
        // screen below this one.
        ActivityNavigator.openPutDynamic(activity, code, title);
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * 打开成员主页列表
     */
    @JavascriptInterface
    public void toMemberhomeList(String me_md, String me_id, String txt) {
        // Arguments are passed as code, text, id, whereas toFirendListPageByUser passes code, id,
        // text to openMemberHome2.
        RouteNavigator.openMemberHome(me_md, txt, me_id);
    }

    @JavascriptInterface
    public void toFirendListPageByUser(String me_md, String me_id, String txt) {
        RouteNavigator.openMemberHome2(me_md, me_id, txt);
    }

    /**
     * 添加便民电话
     */
    @JavascriptInterface
    public void showConveniencePhonePage() {
        YellowPageNavigator.openPutPhone(activity);
    }

    @JavascriptInterface
    public void showList() {
        // Uses the same code 8 as put2affairs.
        extras = new Bundle();
        router.onBundleResult(extras, 8);
    }

    /**
     * 获取当前主地区code
     */
    @JavascriptInterface
    public void getAreaCode(String areaCode) {
        // Forwards the page's area code with code 50; despite the name, nothing is returned to the
        // page.
        extras = new Bundle();
        extras.putString("areaCode", areaCode);
        router.onBundleResult(extras, 50);
    }

    @JavascriptInterface
    public void toNativeCommon(String code, String toptitle) {
        extras = new Bundle();
        extras.putString("code", code);
        extras.putString("title", toptitle);
        BaseTitleGridBean baseTitleGridBean = new BaseTitleGridBean();
        // Code and title must both be non-empty; otherwise the call returns without dispatching.
        if (CommonUtils.isEmptyValue(toptitle) || CommonUtils.isEmptyValue(code)) {
            return;
        }
        baseTitleGridBean.TitleName = toptitle;
        baseTitleGridBean.itemscode = code;
        ItemRouter.dispatchGridItem(activity, baseTitleGridBean);
    }

    /**
     * 打开通用摄像头扫描二维码
     */
    @JavascriptInterface
    public void openCameraForQR() {
        extras = new Bundle();
        router.onBundleResult(extras, 51);
    }

    /**
     * 打开动态详情
     */
    @JavascriptInterface
    public void toTrendDetail(String title, String data, String img) {
        extras = new Bundle();
        extras.putString("userid", title);
        extras.putString("circleId", data);
        extras.putString("url", img);
        router.onBundleResult(extras, 52);
    }

    /**
     * 吐槽
     */
    @JavascriptInterface
    public void pubAdvise() {
        RouteNavigator.openPutSuggest();
    }

    /**
     * 发布村友动态
     */
    @JavascriptInterface
    public void pubGroupDynamic() {
        RouteNavigator.openPutVillage("xianfengluntan");
    }

    /**
     * 跳转到社区登记页面
     *
     * @param name      社区名称
     * @param linkName  联系人
     * @param linkPhone 联系电话
     * @param area      社区面积
     * @param num       社区人数
     * @param id        社区负责人身份证号
     */
    @JavascriptInterface
    public void showCommunityRegisterPage(String name, String linkName, String linkPhone, String area, String num, String id) {
        VillageNavigator.openCommunityRegister(activity, name, linkName, linkPhone, area, num, id);
    }

    /**
     * 跳转到社区登记页面
     */
    @JavascriptInterface
    public void showCommunityRegisterPage() {
        // The no-argument form opens the same register screen with every field empty.
        VillageNavigator.openCommunityRegister(activity, "", "", "", "", "", "");
    }

    /**
     * 新增服务记录
     *
     * @param id 被服务人身份证号
     */
    @JavascriptInterface
    public void showPublishServiceNotesPage(String id) {
        VillageNavigator.openPublishServiceNotes(activity, id);
    }


    /**
     * 跳转到居民需求列表
     */
    @JavascriptInterface
    public void showResidentRequirementPage() {
        VillageNavigator.openResidentRequirement(activity);
    }

    /**
     * 修改党员
     *
     * @param id 党员id
     */
    @JavascriptInterface
    public void modifyPartymember(String id) {
        PartyNavigator.openModifyPartyMember(activity, id);
    }

    /**
     * 向h5返回通用信息
     */
    @JavascriptInterface
    public String getGernelInfo() {
        // Builds a fresh JSON snapshot of user, area, location and app context on every call;
        // nothing is cached.
        JSONObject jo = new JSONObject();
        String useid = UserSession.getUserId();
        String hometown_id = UserSession.getHomeTownCode();
        String hometown_name = UserSession.getHomeTownName();
        // Main area values go through the getters, so the session fallbacks apply.
        String mainArea_id = getMainAreaCode();
        String mainArea_name = getMainAreaName();
        String cityname = AppPrefs.getInstance().getCreativeString("cityname", "");
        Double lairude = 0d;
        Double longitude = 0d;
        String area = "";
        String city = "";
        // Without a current position, the location fields stay 0 and "".
        if (UserSession.currentPosition != null) {
            lairude = UserSession.currentPosition.latitue;
            longitude = UserSession.currentPosition.longitude;
            area = UserSession.currentPosition.district;
            city = UserSession.currentPosition.city;
        }
        String website = AppConfig.website;

        jo.put("main_areacode", mainArea_id);
        jo.put("main_areaname", mainArea_name);
        jo.put("main_cityname", cityname);
        jo.put("hometown_areacode", hometown_id);
        jo.put("hometown_areaname", hometown_name);
        jo.put("latitue", lairude);
        jo.put("longitude", longitude);
        jo.put("location_district", area);
        jo.put("location_city", city);
        jo.put("userid", useid);
        jo.put("website", website);
        jo.put("convenient_website", UserSession.getConvenientWebsite());
        jo.put("app_source", BaseApplication.appChannel);
        // app_version_code is always the constant 1.
        jo.put("app_version_code", 1);
        return jo.toJSONString();
    }

    /**
     * 从H5打开详情
     *
     * @param title
     * @param data
     * @param img
     * @param areaa
     */
    @JavascriptInterface
    public void sendCircle(String title, String data, String img, String areaa) {
        // Only title and img reach startDetails.
        KnowAllNavigator.startDetails(activity, title, img);
    }

    /**
     * h5 个人详情
     */
    @JavascriptInterface
    public void detailInfos(String areaCode) {
        RouteNavigator.openPersonHome(areaCode);
    }

    /**
     * 显示详情
     */
    @JavascriptInterface
    public void showDetailMessage(String data, String bClass) {
        KnowAllNavigator.startDetails(activity, data, bClass);
    }

    /**
     * 从h5分享我的黄页的接口
     * @param circle
     * @param url
     * @param userid
     * @param id
     */
    @JavascriptInterface
    public void sendCircleFromMyHy(String circle, String url, String userid, String id) {
        // url is relative and is appended to the yellow page host.
        String yellowPageDetailUrl = AppConfig.ApiHost.getYellowPageHost();
        yellowPageDetailUrl += url;
        YellowPageNavigator.openWebHy(activity, circle, yellowPageDetailUrl, userid, id);
    }

    /**
     * 编辑待审核消息
     * @param id
     * @param status
     */
    @JavascriptInterface
    public void editMessage(String id, String status) {
        // Status "2" opens the verify-edit screen; every other status, including null, opens the
        // put page for that id.
        if ("2".equals(status)) {
            YellowPageNavigator.openVerifyEdit(activity, id);
        } else {
            YellowPageNavigator.openPutPage(activity, id);
        }

    }

    /**
     * 进入黄页分类详情
     */
    @JavascriptInterface
    public void enterDetail(String id, String status, String type) {
        // Opens the detail only when status is not "3" and type is "0"; every other combination
        // does nothing.
        if (!("3".equals(status))) {
            if ("0".equals(type)) {
                YellowPageNavigator.openVillageDetail(activity, id, status);
            }
        }
    }

    /**
     * 发布互助帮扶和租售物品
     */
    @JavascriptInterface
    public void pubGoods(String typeCode, String title) {
        YellowPageNavigator.openGoodsPut(activity, typeCode, title);
    }

    /**
     * 我要举报
     */
    @JavascriptInterface
    public void toReportPage() {
        // Fixed "woyaojubao" code with the current user id.
        RouteNavigator.openMemberHome2("woyaojubao", UserSession.getUserId(), "我的举报");
    }

    /**
     * 海报返利 去海报展示
     */
    @JavascriptInterface
    public void addRebate(String title, String value, String url) {
        YellowPageNavigator.openHaibao(activity, title, value, url);
    }

    /**
     * 附近商家
     */
    @JavascriptInterface
    public void toNearByShops() {
        // Opens the nearby shops page built from the session area and user ids, then finishes this
        // activity.
        RouteNavigator.openWebUrl(ActivityUrls.nearbyShopUrl(UserSession.getAreaId(), UserSession.getUserId(),""), "");
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * 发布翼站
     */
    @JavascriptInterface
    public void toPutYiZhan() {
        // Posted to the UI thread, as in shopShareContent.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                YellowPageNavigator.openYiZhanPut(activity,"");
            }
        });
    }

    @JavascriptInterface
    public void toPovertyRecord(String recordId) {
        RouteNavigator.openPovertyRecordDetail(recordId, "");
    }

    @JavascriptInterface
    public String getShareUserid(String s) {
        // Empty input returns "" without reaching parseLong.
        if (CommonUtils.isEmptyValue(s)) {
            return "";
        }
        // The id must be a decimal long, or parseLong throws NumberFormatException. Example: "10"
        // gives "u_" followed by 30 + AppKeys.sentinelValue; for very large ids the multiplication
        // wraps silently on overflow.
        return "u_" + (Long.parseLong(s) * 3 + AppKeys.sentinelValue);
    }

    /**
     * 跳转发布播时通编辑页
     */
    @JavascriptInterface
    public void publishBst() {
        KnowAllNavigator.startLableSelect(activity, "1", false, "");
    }

    /**
     * 跳转个人信息页
     */
    @JavascriptInterface
    public void myselfInfo() {
        UserNavigator.openUserInfo(activity);
    }

    /**
     * 跳转发布黄页页面
     */
    @JavascriptInterface
    public void publishYellowPage() {
        // The cast makes the null literal resolve as a String argument.
        YellowPageNavigator.openPutPage(activity, (String) null);
    }

    /**
     * 跳转到邀请好友页面
     */
    @JavascriptInterface
    public void inviteFriend() {
        UserNavigator.openAddFriend(activity);
    }

    /**
     * 跳转打印页面
     */
    @JavascriptInterface
    public void toPrintpage(String dealId, String serviceName) {
        ItemRouter.openPrintPage(activity, dealId, serviceName);
    }

    /**
     * 公社资产公开 跳转
     */
    @JavascriptInterface
    public void putCms(String cms) {
        // Login gate, then two recognised cms codes; any other value does nothing.
        if (!UserSession.isLoggedIn()) {
            RouteNavigator.openLogin();
            return;
        }
        if ("cunwugk".equals(cms)) {
            VillageNavigator.openPutAssetSupportWithWebsite(activity, "获取栏目", AppConfig.website, "cunwugk");
        }
        if ("dangwugongkai".equals(cms)) {
            // Only "dangwugongkai" gets the "cunlifx" substitution; "cunwugk" always uses the
            // configured website.
            VillageNavigator.openPutAssetSupportWithWebsite(activity, "获取栏目", AppConfig.website.equals("cunlifx") ? AppConfig.defaultWebsite : AppConfig.website, "dangwugongkai");
        }
    }
    /**
     * 邀请好友
     */
    @JavascriptInterface
    public void recommendApp() {
        String nickname = UserSession.getNickname();
        // Falls back to a fixed nickname when the session has none.
        if (CommonUtils.isEmptyValue(nickname)) {
            nickname = "你的好友。";
        }
        // AppInfo.getToken() is what the share dialog receives as its link argument.
        String Url = AppInfo.getToken();
        (new ShareDialog(activity, "", Url, "办事更顺心，就业更称心，生活更舒心", nickname +
                "邀请您使用" + AppInfo.currentArea)).show();
    }

    public void setCmsTemplate(String cmsTemplate) {
        this.cmsTemplate = cmsTemplate;
    }

    @JavascriptInterface
    public String getCmsTemplate() {
        // Null becomes "", so the page never receives null.
        return cmsTemplate == null ? "" : cmsTemplate;
    }

    /**
     * 跳转到公社资产模版选择
     * @param cmsTemplate
     */
    @JavascriptInterface
    public void putCmsTemplate(String cmsTemplate) {
        // Forwards the chosen template under "cmsTemplate" with code 56.
        extras = new Bundle();
        extras.putString("cmsTemplate",cmsTemplate);
        router.onBundleResult(extras, 56);
    }

    /**
     * 建行付款
     */
    @JavascriptInterface
    public void ccbBankPay(final String outTradeNo, final String totalFee, final String currencyCodeExt) {
        // Order number and fee must both be non-empty; each missing one gets its own toast and
        // stops the payment, while the currency extension is not checked.
        if(TextUtils.isEmpty(outTradeNo)){
            ToastUtils.showToast("订单号不能为空");
            return;
        }
        if(TextUtils.isEmpty(totalFee)){
            ToastUtils.showToast("价格不能为空");
            return;
        }
        CcbPayment.pay(activity, outTradeNo, totalFee, currencyCodeExt, new CcbPayment.PayResultListener() {
            @Override
            public void onResult(String result) {
                // Runs whenever the payment reports back; the result string replaces extras and is
                // forwarded with code 57 under BANK_PAY_RESULT_KEY.
                extras = new Bundle();
                extras.putString(BANK_PAY_RESULT_KEY, result);
                router.onBundleResult(extras, 57);
            }
        });


    }

    @JavascriptInterface
    public void openCcbMain() {
        RouteNavigator.openCcbMain("建设银行");
    }

    @JavascriptInterface
    public static void openWXSmallApp(String jpIdWx, String url) {
        // Static, so it touches no bridge state.
        ViewUtils.launchMiniProgram(jpIdWx, url);
    }
}
