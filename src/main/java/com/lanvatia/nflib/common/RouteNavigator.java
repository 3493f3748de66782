/*
 * Turns navigation requests from anywhere in the app into screen launches. Each method packs the
 * caller's arguments into a Bundle under the string keys the target page reads, then hands it to
 * ARouter with a route path such as "/comm/beauty". Most public methods are thin overloads or
 * aliases that fill in defaults and funnel into one innermost method per route, so changing a key
 * or default there changes every caller. A few launches first check shared state (the home-town
 * code in UserSession, login state, stored preferences) and divert to the city picker or login
 * page instead. Pages without a route are started by class name through the application context,
 * and pickers that return data are started for a result on the calling Activity.
 */
package com.lanvatia.nflib.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.lanvatia.nflib.R;
import com.lanvatia.nflib.app.BaseApplication;
import com.lanvatia.nflib.common.range.LevelRange;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.FeatureType;
import com.lanvatia.nflib.model.TopicModel;
import com.lanvatia.nflib.links.VillageUrls;
import com.lanvatia.nflib.model.UrlModel;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.AppSessionUtils;
import com.lanvatia.nflib.utils.CommonUtils;

import java.util.ArrayList;

/**
 * Holds only static launchers and caches nothing between calls, so each call reads UserSession and
 * AppPrefs afresh and builds a new Bundle.
 */
public class RouteNavigator {
    /**
     * Request code the city picker uses when the caller supplies none; a caller's onActivityResult
     * must compare against 10 to tell this result apart from the image picker's default 101 or the
     * village post page's 13.
     */
    public static final int DEFAULT_REQUEST_CODE = 10;

    public static void openUri(String uri) {
        // Uri.parse does not validate its input, so a malformed string still reaches ARouter,
        // which looks up the route from the parsed path.
        Uri u = Uri.parse(uri);
        ARouter.getInstance().build(u).navigation();
    }

    public static void openAreaEditor(String areacode, String areaName) {
        // The target page reads keys by exact name, so "areaName" here keeps its capital N while
        // the beauty list below uses "areaname".
        Bundle bundle = new Bundle();
        bundle.putString("areacode", areacode);
        bundle.putString("areaName", areaName);
        ARouter.getInstance().build("/comm/editmain").with(bundle).navigation();
    }

    public static void openBeautyList(String areacode, String areaname, String title) {
        // Supplies the default level 2; for example openBeautyList("x", "y", "t") passes level 2,
        // classify "" and topicId "" down to the six-argument overload.
        openBeautyList(areacode, areaname, title, 2);
    }

    public static void openBeautyList(String areacode, String areaname, String title, int level) {
        openBeautyList(areacode, areaname, title, level, "");
    }

    public static void openBeautyList(String areacode, String areaname, String title, int level, String classify) {
        openBeautyList(areacode, areaname, title, level, classify, "");
    }

    public static void openBeautyList(String areacode, String areaname, String title, int level, String classify, String topicId) {
        // Every shorter overload ends here, so the keys written below are the whole contract with
        // the beauty page.
        Bundle bundle = new Bundle();
        bundle.putString("areacode", areacode);
        bundle.putString("areaname", areaname);
        bundle.putString("title", title);
        bundle.putInt("level", level);
        // The page treats any non-null "topicId" as a topic screen, so an empty one is left out.
        if (!TextUtils.isEmpty(topicId)) {
            bundle.putString("topicId", topicId);
        }
        // classifyCode is always written, even when empty, unlike topicId.
        bundle.putString("classifyCode", classify);
        ARouter.getInstance().build("/comm/beauty").with(bundle).navigation();
    }

    public static void openAreaHome(String areaCode) {
        openFellowList(areaCode);
    }

    /**
     * 县级首页：该县的简介页
     */
    public static void openCountyHome(String areaCode, String areaName, String title) {
        // The intro page is an H5 URL built from the area code, the area name and the configured
        // website, and it is shown in the generic web page under the caller's title.
        openWeb(VillageUrls.getVillageIntroWithSiteUrl(areaCode, areaName, com.lanvatia.nflib.data.AppConfig.website), title);
    }

    /**
     * 乡镇首页：当前地区所在乡镇的简介页
     */
    public static void openTownHome() {
        // VillageUrls builds the URL from the current region; the page title is left empty.
        openWeb(VillageUrls.getVillageIntroByRegionUrl(4), "");
    }

    public static void openFellowList(String areaCode) {
        Bundle bundle = new Bundle();
        bundle.putString("areacode", areaCode);
        // openAreaHome delegates here, so an area's home page is the fellow list for that area
        // code.
        ARouter.getInstance().build("/comm/fellow").with(bundle).navigation();
    }

    public static void openLogin() {
        ARouter.getInstance().build("/comm/login").navigation();
    }

    public static void toLogin() {
        // Reaches the same login route as openLogin; either name can be used.
        openLogin();
    }

    /**
     * 登录成功后进入主页
     */
    public static void afterLogin() {
        // After a successful login the main page opens with the fade transition of
        // openMainWithAnim.
        openMainWithAnim();
    }

    public static void openRegister() {
        ARouter.getInstance().build("/commapp/register").navigation();
    }

    public static void openVerificationLogin(Enum actionType) {
        Bundle bundle = new Bundle();
        // Enum constants are Serializable, so the page receives the same constant and can switch
        // on it.
        bundle.putSerializable("enumActionType", actionType);
        ARouter.getInstance().build("/commapp/verificationlogin").with(bundle).navigation();
    }

    public static void openPersonHome(String userId) {
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        // Sends only the user id; the two-argument overload below also sends a title.
        ARouter.getInstance().build("/comm/personhome").with(bundle).navigation();
    }

    public static void openPersonHome(String userId, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        bundle.putString("title", title);
        ARouter.getInstance().build("/comm/personhome").with(bundle).navigation();
    }

    public static void openUserHome(String userId) {
        openPersonHome(userId);
    }

    public static void openVillageFriends(String userId, String isparty) {
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        bundle.putString("isparty", isparty);
        // isparty is a String, not a boolean, and is passed through as given.
        ARouter.getInstance().build("/user/villagefrien").with(bundle).navigation();
    }

    public static void openMessage() {
        ARouter.getInstance().build("/commapp/message").navigation();
    }

    public static void openZhengxieMain(String title) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        ARouter.getInstance().build("/zhengxie/main").with(bundle).navigation();
    }

    public static void openZhengxieWeb(String url, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        // Sends url and title to the "/zhengxie/web" route rather than to the generic web page.
        ARouter.getInstance().build("/zhengxie/web").with(bundle).navigation();
    }

    public static void openQuestionUser(String userId, String uname) {
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        bundle.putString("title", uname);
        ARouter.getInstance().build("/question/questionuser").with(bundle).navigation();
    }

    public static void openQuestionPut() {
        ARouter.getInstance().build("/question/put").navigation();
    }

    public static void openQuestionPut(String classfycode) {
        // Defaults to showing the category choice, with hideCategoty false.
        openQuestionPut(classfycode, false);
    }

    public static void openQuestionPut(String classfycode, boolean hideCategoty) {
        Bundle bundle = new Bundle();
        bundle.putString("classfycode", classfycode);
        bundle.putBoolean("hideCategoty", hideCategoty);
        // The keys "classfycode" and "hideCategoty" are spelled as the page reads them; correcting
        // the spelling here alone would break the lookup.
        ARouter.getInstance().build("/question/put").with(bundle).navigation();
    }

    public static void openAnswerList() {
        ARouter.getInstance().build("/question/answerlist").navigation();
    }

    public static void openHotQuestions() {
        ARouter.getInstance().build("/question/hot").navigation();
    }

    public static void openQuestionMain() {
        ARouter.getInstance().build("/question/main").navigation();
    }

    public static void openPutBeauty(Activity activity, String classifyCode) {
        // Uses request code 0 and isAutoJump true with no topic, so the publish page's result
        // comes back to the activity's onActivityResult under 0.
        openPutBeauty(activity, classifyCode, true, 0, null);
    }

    public static void openPutBeauty(Activity activity, UrlModel urlModel, boolean showTopic) {
        // A post needs a home town. When UserSession has no home-town code, the city picker opens
        // instead with type "HomeTown" and request code 10, and the publish page is not opened in
        // this call, so the caller must start again after the picker returns.
        if (CommonUtils.isEmptyValue(UserSession.getHomeTownCode())) {
            openSelectCity(activity, "HomeTown", "选择家乡");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("showTopic", showTopic);
        bundle.putParcelable("urlModel", urlModel);
        // Navigates with the activity as context but without a request code, so no result is
        // delivered back, unlike the overload below.
        ARouter.getInstance().build("/comm/putbeauty").with(bundle).navigation(activity);
    }

    public static void openPutBeauty(Activity activity, String classifyCode, boolean fromHoter, int requestCode, TopicModel beauTopicModel) {
        // Applies the same home-town gate as the overload above.
        if (CommonUtils.isEmptyValue(UserSession.getHomeTownCode())) {
            openSelectCity(activity, "HomeTown", "选择家乡");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("title", classifyCode);
        bundle.putBoolean("isAutoJump", fromHoter);
        // The "topic" key is present only when a topic is given, so the page sees no key rather
        // than a null entry.
        if (beauTopicModel != null) {
            bundle.putSerializable("topic", beauTopicModel);
        }
        ARouter.getInstance().build("/comm/putbeauty").with(bundle).navigation(activity, requestCode);
    }

    public static void openPartyManage() {
        openPartyAffairsManager();
    }

    /**
     * 党群管理（党员认证审核），index为默认选中的页签
     */
    public static void openPartyMemberAuth(int index, String areaCode) {
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        // The party manager Activity has no route, so it is launched by its fully qualified class
        // name, with index passed through under "index".
        startActivityByName("com.lanvatia.commlib.party.view.activity.PartyManagerActivity", bundle);
    }

    /**
     * 组织成员
     */
    public static void openPartyBranch(String branchName, String branchId) {
        // The branch id travels as "targetId" through openAllPartyPerson.
        openAllPartyPerson(branchName, branchId);
    }

    public static void openPartyAffairsManager() {
        ARouter.getInstance().build("/commapp/partyaffairsmanager").navigation();
    }

    public static void openRankList() {
        ARouter.getInstance().build("/question/ranklist").navigation();
    }

    public static void openQuestionDetail(String questionId) {
        Bundle bundle = new Bundle();
        bundle.putString("questionId", questionId);
        ARouter.getInstance().build("/question/detail").with(bundle).navigation();
    }

    public static void openAnswerDetail(String answerId) {
        Bundle bundle = new Bundle();
        bundle.putString("answerId", answerId);
        ARouter.getInstance().build("/question/answerdetail").with(bundle).navigation();
    }

    public static void openRemarkList(String id, String themealias, String userId, String areacode) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("themealias", themealias);
        bundle.putString("userid", userId);
        // areacode is added only when non-empty, so the page sees no key rather than an empty
        // string.
        if (!TextUtils.isEmpty(areacode)) {
            bundle.putString("areacode", areacode);
        }

        ARouter.getInstance().build("/comm/remarklist").with(bundle).navigation();
    }

    public static void openRemarkList(String id, String themealias, String userId, String msgNick, String rmid, String rmuserid, String rareacode) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("themealias", themealias);
        bundle.putString("userid", userId);
        // Reply variant of the same page. The area code goes under "rareacode", not "areacode",
        // and each reply field is added only when non-empty, so a call with every reply field
        // empty sends just id, themealias and userid.
        if (!TextUtils.isEmpty(rareacode)) {
            bundle.putString("rareacode", rareacode);
        }
        if (!TextUtils.isEmpty(msgNick)) {
            bundle.putString("userNick", msgNick);
        }
        if (!TextUtils.isEmpty(rmid)) {
            bundle.putString("replyMentionid", rmid);
        }
        if (!TextUtils.isEmpty(rmuserid)) {
            bundle.putString("replyUserId", rmuserid);
        }
        ARouter.getInstance().build("/comm/remarklist").with(bundle).navigation();
    }

    public static void openMemberHome(String username, String name, String userId) {
        Bundle bundle = new Bundle();
        bundle.putString("username", username);
        // The display name goes under "themealias".
        bundle.putString("themealias", name);
        bundle.putString("userid", userId);
        ARouter.getInstance().build("/comm/memberhome").with(bundle).navigation();
    }

    /**
     * Differs from openMemberHome by sending a title and no username.
     */
    public static void openMemberHome2(String name, String userId, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("themealias", name);
        bundle.putString("userid", userId);
        bundle.putString("title", title);
        ARouter.getInstance().build("/comm/memberhome").with(bundle).navigation();
    }

    public static void openJyxHome(String username, String name, String userId) {
        // Defaults the title to "".
        openJyxHome(username, name, userId, "");
    }

    public static void openJyxHome(String username, String name, String userId, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("username", username);
        bundle.putString("themealias", name);
        bundle.putString("userid", userId);
        bundle.putString("title", title);
        ARouter.getInstance().build("/comm/jyxchome").with(bundle).navigation();
    }

    public static void openImageGallery(int position, ArrayList<String> images) {
        // position is the index, within images, of the picture shown first.
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putStringArrayList("url", images);
        ARouter.getInstance().build("/comm/image").with(bundle).navigation();
    }

    public static void openSingleImage(String image) {
        // Nothing opens for an empty image value; otherwise the image is wrapped in a one-element
        // list shown at position 0.
        if (CommonUtils.isEmptyValue(image)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("position", 0);
        ArrayList<String> images = new ArrayList<>();
        images.add(image);
        bundle.putStringArrayList("url", images);
        ARouter.getInstance().build("/comm/image").with(bundle).navigation();
    }

    public static void openImageWithText(String image, String text) {
        if (CommonUtils.isEmptyValue(image)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("position", 0);
        // Works as openSingleImage does, and adds a caption under "text".
        bundle.putString("text", text);
        ArrayList<String> images = new ArrayList<>();
        images.add(image);
        bundle.putStringArrayList("url", images);
        ARouter.getInstance().build("/comm/image").with(bundle).navigation();
    }

    public static void openSelectCity(Activity activity, String type, String title) {
        // The defaults are no location (false), levels 2 to 5, starting address id "1" and request
        // code 10.
        openSelectCity(activity, type, title, false);
    }

    public static void openSelectCity(Activity activity, String type, String title, boolean isLocation) {
        openSelectCity(activity, type, title, isLocation, 2, 5, "1");
    }

    /**
     * @param highest          展示的最高级地址
     * @param startAdress_code 从哪一级地址id开始请求
     * @param deepest          展示的最低级地址
     */
    public static void openSelectCity(Activity activity, String type, String title, boolean isLocation, @LevelRange int highest, @LevelRange int deepest, String startAdress_code) {
        // Fills in DEFAULT_REQUEST_CODE.
        openSelectCity(activity, type, title, isLocation, highest, deepest, startAdress_code, DEFAULT_REQUEST_CODE);
    }

    /**
     * @param highest          展示的最高级地址
     * @param startAdress_code 从哪一级地址id开始请求
     * @param deepest          展示的最低级地址
     * @param requestcode      自定义requestCode
     */
    public static void openSelectCity(Activity activity, String type, String title, boolean isLocation, @LevelRange int highest, @LevelRange int deepest, String startAdress_code, int requestcode) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("title", title);
        bundle.putBoolean("isLocation", isLocation);
        bundle.putString("startAddressId", startAdress_code);
        // highest and deepest become "startIndex" and "endIndex"; for example the defaults send
        // startIndex 2 and endIndex 5, with the list first requested from address id "1".
        bundle.putInt("startIndex", highest);
        bundle.putInt("endIndex", deepest);
        // Starts the picker for a result, so the chosen address returns to the activity under
        // requestcode.
        ARouter.getInstance().build("/comm/selectcity").with(bundle).navigation(activity, requestcode);
    }

    /**
     * @param deepest  显示的最低级别
     */
    public static void openSelectCity(Activity activity, String type, String title, int deepest) {
        // Only the deepest level varies here; for example deepest 4 sends startIndex 2, endIndex 4
        // and startAddressId "1".
        openSelectCity(activity, type, title, false, 2, deepest, "1");
    }

    public static void openImagePicker(Activity activity, int number) {
        // Defaults the request code to 101.
        openImagePicker(activity, number, 101);
    }

    public static void openImagePicker(Activity activity, int number, int code) {
        // Opens the PictureSelector gallery limited to images. At most number items can be picked,
        // the camera entry is shown and GIFs are listed. Picked images are compressed into the
        // directory from AppSessionUtils, and the result is delivered to the activity under code.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .maxSelectNum(number)
                .imageSpanCount(4)
                .selectionMode(2)
                .previewImage(true)
                .compressSavePath(AppSessionUtils.getCompressSavePath())
                .isCamera(true)
                .compress(true)
                .sizeMultiplier(0.5f)
                .isGif(true)
                .openClickSound(false)
                .previewEggs(true)
                .cropCompressQuality(90)
                .minimumCompressSize(100)
                .forResult(code);
    }

    // Asks the system to rescan external storage at most once per day
    private static void scanMediaStorage(Context context) {
        int day = CalendarDay.today().getDay();
        int preDay = AppPrefs.getInstance().getCreativeInt("notifysystemfile", 0);
        if (day == preDay) {
            return;
        } else {
            AppPrefs.getInstance().setCreativeInt("notifysystemfile", day);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(Environment.getExternalStorageDirectory());
            mediaScanIntent.setData(contentUri);
            context.sendBroadcast(mediaScanIntent);
        } else {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        }
    }

    public static void openVideoPicker(Activity activity, int code) {
        // Opens a video-only gallery that allows a single pick and offers camera recording.
        // videoMaxSecond(180) and recordVideoSecond(20) are limits in seconds, and the chosen
        // video comes back under code.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofVideo())
                .theme(R.style.picture_default_style)
                .maxSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(1)
                .previewVideo(true)
                .previewImage(true)
                .isCamera(true)
                .compress(true)
                .sizeMultiplier(0.5f)
                .isGif(true)
                .openClickSound(false)
                .previewEggs(true)
                .cropCompressQuality(90)
                .videoQuality(1)
                .videoMaxSecond(180)
                .recordVideoSecond(20)
                .forResult(code);
    }

    public static void openReplyNew() {
        ARouter.getInstance().build("/commapp/replynew").navigation();
    }

    public static void openAddressMap(Activity activity, int urbanIndex, String title) {
        Bundle bundle = new Bundle();
        // The urban index is sent under "type" and the title under "centertv"; request code 0
        // routes the result back to the activity.
        bundle.putInt("type", urbanIndex);
        bundle.putString("centertv", title);
        ARouter.getInstance().build("/address/map").with(bundle).navigation(activity, 0);
    }

    public static void openPutToCun(Activity activity, String id, String channelalias, String columnalias) {
        // Applies the same home-town gate as openPutBeauty: without a home town the city picker
        // opens instead.
        if (CommonUtils.isEmptyValue(UserSession.getHomeTownCode())) {
            openSelectCity(activity, "HomeTown", "选择家乡");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("channelalias", channelalias);
        bundle.putString("columnalias", columnalias);
        // Request code 13 identifies this page's result in the activity's onActivityResult.
        ARouter.getInstance().build("/comm/put2cun").with(bundle).navigation(activity, 13);
    }

    public static void openWeb(String url, String title) {
        // This is the generic web page. openUrl, openLink and the other openWeb* aliases below all
        // end here, passing an empty title when the caller gives none.
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        ARouter.getInstance().build("/comm/openweb").with(bundle).navigation();
    }

    public static void openWebWithPreview(String url, String previewJson) {
        // Uses the same web route, but sends a preview JSON instead of a title.
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("previewJson", previewJson);
        ARouter.getInstance().build("/comm/openweb").with(bundle).navigation();
    }

    public static void openLink(String url) {
        openWeb(url, "");
    }

    public static void openUrl(String url) {
        openWeb(url, "");
    }

    public static void openUrl(String url, String title) {
        openWeb(url, title);
    }

    public static void openWebLink(String url, String title) {
        openWeb(url, title);
    }

    public static void openWebPage(String url) {
        openWeb(url, "");
    }

    public static void openWebPage(String url, String title) {
        openWeb(url, title);
    }

    public static void openWebActivity(String url, String title) {
        openWeb(url, title);
    }

    /**
     * 村务类H5页面(nativepage=village)
     */
    public static void openVillageWeb(String url, String title) {
        // Opens the same page as openWeb.
        openWeb(url, title);
    }

    /**
     * 办事类H5页面(nativepage=dowork)
     */
    public static void openDoworkWeb(String url) {
        openWeb(url, "");
    }

    public static void openPartyWeb(String url, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        // Party pages use their own web route, "/party/openweb", not the generic one.
        ARouter.getInstance().build("/party/openweb").with(bundle).navigation();
    }

    public static void openAllPartyPerson(String title, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        // The second argument is sent under "targetId".
        bundle.putString("targetId", url);
        ARouter.getInstance().build("/party/allpartyperson").with(bundle).navigation();
    }

    public static void openIntegralInput() {
        ARouter.getInstance().build("/party/integralinput").navigation();
    }

    public static void openIntegralManager(int index, String areacode) {
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        bundle.putString("areacode", areacode);
        ARouter.getInstance().build("/party/integralmanager").with(bundle).navigation();
    }

    public static void openIntegralAudit() {
        ARouter.getInstance().build("/party/integralaudit").navigation();
    }

    public static void openWebUrl(String url) {
        // Goes through openWebUrl2, which opens the "/comm/weburl" route with an empty area code
        // and name.
        openWebUrl2(url);
    }

    /**
     * 办事记录
     */
    public static void openWorkRecords(String title) {
        // Alias of openWorkOrderList.
        openWorkOrderList(title);
    }

    public static void openWorkOrderList(String title) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        ARouter.getInstance().build("/work/orderlist").with(bundle).navigation();
    }

    public static void openModifyId() {
        ARouter.getInstance().build("/comm/modifyid").navigation();
    }

    /**
     * 身份证号未填写时先完善身份信息
     */
    public static void openIdentityAuth() {
        // Opens the ID page without a "from" key; the overload that takes a title sets it.
        openModifyId();
    }

    public static void openModifyId(String title) {
        Bundle bundle = new Bundle();
        // The title argument is sent under "from".
        bundle.putString("from", title);
        ARouter.getInstance().build("/comm/modifyid").with(bundle).navigation();
    }

    public static void openMyFriends(int index, String msgType, String id) {
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        bundle.putString("msgType", msgType);
        bundle.putString("questionid", id);
        // The id is sent under "questionid".
        ARouter.getInstance().build("/comm/myfriends").with(bundle).navigation();
    }

    public static void openWebUrl(String url, String title) {
        openWebUrl(url, "", "");
    }

    public static void openWebUrl2(String url) {
        openWebUrl(url, "", "");
    }

    /**
     * Opens the "/comm/weburl" route with a title that is always empty, carrying the area code and
     * name for the page.
     */
    public static void openWebUrl(String url, String areaCode, String areaName) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", "");
        bundle.putString("areaCode", areaCode);
        bundle.putString("areaName", areaName);
        ARouter.getInstance().build("/comm/weburl").with(bundle).navigation();
    }

    public static void openResume(String title) {
        // Login gate: without a session the login page opens, and the resume page is not opened in
        // this call.
        if (!UserSession.isLoggedIn()) {
            openLogin();
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        ARouter.getInstance().build("/comm/resume").with(bundle).navigation();
    }

    public static void openCalendar(String title) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        ARouter.getInstance().build("/comm/calendar").with(bundle).navigation();
    }

    public static void openSignMain(String title, String areaCode) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("areaCode", areaCode);
        ARouter.getInstance().build("/comm/signmain").with(bundle).navigation();
    }

    public static void openInputUser() {
        ARouter.getInstance().build("/comm/inputuser").navigation();
    }

    public static void openSetting(Context context, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        // Navigates from the caller's context rather than the default one.
        ARouter.getInstance().build("/user/setting").with(bundle).navigation(context);
    }

    public static void openCollection(String classifyCode) {
        Bundle bundle = new Bundle();
        bundle.putString("title", classifyCode);
        ARouter.getInstance().build("/comm/collection").with(bundle).navigation();
    }

    public static void openAbout(String title) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        ARouter.getInstance().build("/user/about").with(bundle).navigation();
    }

    /**
     * 意见反馈：发布到意见反馈主题
     */
    public static void openFeedback(String title) {
        // Applies the same login gate as openResume.
        if (!UserSession.isLoggedIn()) {
            openLogin();
            return;
        }
        Bundle bundle = new Bundle();
        // Feedback reuses the friends posting page with the fixed theme alias
        // "suggestion_feedback".
        bundle.putString("themealias", "suggestion_feedback");
        bundle.putString("title", title);
        startActivityByName("com.lanvatia.commlib.user.view.activity.PutFriendsActivity", bundle);
    }

    /**
     * 启动没有路由路径的页面（其他模块的Activity，按类名）
     */
    private static void startActivityByName(String className, Bundle bundle) {
        // The application context is used so that callers need no Activity. Because it is not an
        // Activity, FLAG_ACTIVITY_NEW_TASK is required; without it startActivity throws.
        Context context = BaseApplication.getAppContext();
        Intent intent = new Intent();
        // The class is resolved only at runtime, so a renamed or unregistered target fails when
        // launched, not at compile time.
        intent.setClassName(context, className);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openMyShare() {
        ARouter.getInstance().build("/user/myshare").navigation();
    }

    public static void openShareRankUrl() {
        ARouter.getInstance().build("/commapp/sharerankurl").navigation();
    }

    public static void openMyPublish(String title) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        ARouter.getInstance().build("/comm/mypublish").with(bundle).navigation();
    }

    public static void openWeather() {
        // The weather page is skipped when no city name is stored in preferences.
        if (CommonUtils.isEmptyValue(AppPrefs.getInstance().getCreativeString("cityname", ""))) {
            return;
        }
        ARouter.getInstance().build("/comm/weather").navigation();
    }

    public static void openCunzhiShuRank() {
        ARouter.getInstance().build("/comm/cunzhishurank").navigation();
    }

    public static void openMainWithAnim() {
        // Opens with a fade-in and fade-out transition.
        ARouter.getInstance()
                .build("/commapp/main").withTransition(R.anim.activity_alph_in, R.anim.activity_alph_out)
                .navigation();
    }

    public static void switchMainTab(int index) {
        // Alias of openMainPage.
        openMainPage(index);
    }

    public static void openMainPage(int index) {
        Bundle bundle = new Bundle();
        // The tab index is sent under "pageidex", the key the main page reads.
        bundle.putInt("pageidex", index);
        ARouter.getInstance()
                .build("/commapp/main").with(bundle).withTransition(R.anim.activity_alph_in, R.anim.activity_alph_out)
                .navigation();
    }

    public static void openWelcome() {
        ARouter.getInstance()
                .build("/commapp/welcome").withTransition(R.anim.activity_alph_in, R.anim.activity_alph_out)
                .navigation();
    }

    public static void openGuide() {
        ARouter.getInstance()
                .build("/commapp/guide").withTransition(R.anim.activity_alph_in, R.anim.activity_alph_out)
                .navigation();
    }

    public static void openYellowPutUrl(String typeid) {
        Bundle bundle = new Bundle();
        bundle.putString("id", typeid);
        ARouter.getInstance().build("/yellow/yellowputurl").with(bundle).navigation();
    }

    public static void openYellowReport(String classifycode, String id, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("classify", classifycode);
        bundle.putString("infoId", id);
        bundle.putString("source", title);
        ARouter.getInstance()
                .build("/yellow/toreport").with(bundle).navigation();
    }

    public static void openAssetPut() {
        ARouter.getInstance()
                .build("/yellow/assetput").navigation();
    }

    public static void openAssetPut(String title) {
        Bundle bundle = new Bundle();
        bundle.putString("id", title);
        ARouter.getInstance()
                .build("/yellow/assetput").with(bundle).navigation();
    }

    public static void openKnownPut(String title, String lable) {
        Bundle bundle = new Bundle();
        bundle.putString("lable", title);
        bundle.putString("code", lable);
        ARouter.getInstance()
                .build("/knownall/put").with(bundle).navigation();
    }

    public static void openKnownMain() {
        ARouter.getInstance()
                .build("/knownall/main").navigation();
    }

    public static void openFriendInfo(String id, String name) {
        // Passes an empty area code, so circleAreaCode is omitted below.
        openFriendInfo(id, "", name);
    }

    public static void openFriendInfo(String id, String areaCode, String name) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("themealias", name);
        // circleAreaCode is present only when an area code is given.
        if (!TextUtils.isEmpty(areaCode)) {
            bundle.putString("circleAreaCode", areaCode);
        }
        ARouter.getInstance()
                .build("/comm/friendinfo").with(bundle).navigation();
    }

    public static void openPeopleStudio(int index) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", index);

        ARouter.getInstance()
                .build("/comm/peoplestudio").with(bundle).navigation();
    }

    public static void openPutCommunity(String areacode, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("putareacode", areacode);
        bundle.putString("title", title);
        ARouter.getInstance()
                .build("/comm/putcommunity").with(bundle).navigation();
    }

    public static void openPutClass(String areacode, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("putareacode", areacode);
        bundle.putString("title", title);
        ARouter.getInstance()
                .build("/comm/putclass").with(bundle).navigation();
    }

    public static void openPovertyRecordDetail(String id, String type) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("type", type);
        ARouter.getInstance()
                .build("/poverty/recorddetail").with(bundle).navigation();
    }

    public static void openImList() {
        ARouter.getInstance().build("/im/list").navigation();
    }

    public static void openPutVillage(String from) {
        Bundle bundle = new Bundle();
        bundle.putString("themealias", from);
        ARouter.getInstance().build("/comm/putvillage").with(bundle).navigation();
    }

    public static void openPutVillage(String from, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("themealias", from);
        bundle.putString("title", title);
        ARouter.getInstance().build("/comm/putvillage").with(bundle).navigation();
    }

    public static void openPutVillage(String from, String dyid, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("themealias", from);
        bundle.putString("huoDongId", dyid);
        bundle.putString("huoDongName", title);
        ARouter.getInstance().build("/comm/putvillage").with(bundle).navigation();
    }

    /**
     * 村民议事会按栏目发布：建言献策发表言论，其余栏目发布到对应的themealias
     */
    public static void openPublish(String category) {
        // The "jianyanxiance" column opens the suggestion page; every other category opens the
        // village post page with the category as its theme alias.
        if ("jianyanxiance".equals(category)) {
            openPutSuggest();
        } else {
            openPutVillage(category);
        }
    }

    public static void openPutSuggest(String title) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        ARouter.getInstance()
                .build("/comm/putsuggest").with(bundle).navigation();
    }

    public static void openPutSuggest() {
        ARouter.getInstance()
                .build("/comm/putsuggest").navigation();
    }

    public static void openPutIssue(String title) {
        openPutIssue((Activity) null, title);
    }

    public static void openPutIssue(Activity activity, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        ARouter.getInstance()
                .build("/comm/putlssue").with(bundle).navigation();
    }

    public static void openCreateResume(String title) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        ARouter.getInstance()
                .build("/comm/createresume").with(bundle).navigation();
    }

    public static void openCcbMain(String title) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        ARouter.getInstance()
                .build("/commapp/ccbmain").with(bundle).navigation();
    }

    public static void openSentiments(boolean isrecord, String title) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isRecord", isrecord);
        bundle.putString("title", title);
        ARouter.getInstance()
                .build("/comm/sentiments").with(bundle).navigation();
    }


    public static void openVanBbs(String title) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);

        ARouter.getInstance()
                .build("/comm/vanbbs").with(bundle).navigation();

    }

    public static void openVanBbs(String title, String id) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("areacode", id);
        ARouter.getInstance()
                .build("/comm/vanbbs").with(bundle).navigation();
    }

    public static void openVanBbs2(String title, String id) {
        Bundle bundle = new Bundle();
        bundle.putString("from", title);
        bundle.putString("title", id);
        ARouter.getInstance()
                .build("/comm/vanbbs").with(bundle).navigation();
    }

    public static void openRecordSumList(String areaCode, String areaName, String status) {
        Bundle bundle = new Bundle();
        bundle.putString("areacode", areaCode);
        bundle.putString("areaname", areaName);
        bundle.putString("type", status);
        ARouter.getInstance()
                .build("/poverty/recordsumlist").with(bundle).navigation();
    }

    public static void openPoorVillages() {
        // Alias of openVillageList.
        openVillageList();
    }

    public static void openPoorHouseholds(String areacode) {
        // Alias of openPoorMain, which sends the area code under "areacode".
        openPoorMain(areacode);
    }

    /**
     * 帮扶认证（扶贫模块的身份认证页）
     */
    public static void openBindCertification(String areaCode, String areaName, String title) {
        startActivityByName("com.lanvatia.poverty.view.activity.VerifyActivity", new Bundle());
    }

    public static void openPovertyMain(String areacode) {
        Bundle bundle = new Bundle();
        bundle.putString("title", areacode);
        ARouter.getInstance()
                .build("/poverty/main").with(bundle).navigation();
    }

    public static void openLoveStat(String areacode) {
        Bundle bundle = new Bundle();
        bundle.putString("title", areacode);
        ARouter.getInstance()
                .build("/poverty/lovestat").with(bundle).navigation();
    }

    public static void openOrgList() {
        ARouter.getInstance()
                .build("/poverty/orglist").navigation();
    }

    public static void openVillageList() {
        ARouter.getInstance()
                .build("/poverty/villagelist").navigation();
    }

    public static void openStatisticMain() {
        ARouter.getInstance()
                .build("/poverty/statisticmain").navigation();
    }

    public static void openPoorMain(String areacode) {
        Bundle bundle = new Bundle();
        bundle.putString("areacode", areacode);
        ARouter.getInstance()
                .build("/poverty/poormain").with(bundle).navigation();
    }

    public static void openTopicDetail(String topicId, String areaCode, String areaName) {
        // Uses the beauty route with the topic id set, which the comment in openBeautyList says
        // makes that page a topic screen; no level or classify code is sent.
        Bundle bundle = new Bundle();
        bundle.putString("topicId", topicId);
        bundle.putString("title", "话题详情");
        bundle.putString("areacode", areaCode);
        bundle.putString("areaname", areaName);
        ARouter.getInstance()
                .build("/comm/beauty").with(bundle).navigation();
    }

    public static void openMenuList() {
        ARouter.getInstance()
                .build("/comm/menulist").navigation();

    }

    /**
     * 打开信息列表
     *
     * @param channelCode     频道编码
     * @param showRelease     是否展示发布按钮
     * @param channelAreaType 频道地址类型
     * @param areaCode        地址编码
     * @param isAreaFix       地址可选、不可选
     * @param featureType     样式类型
     */
    public static void openNews(String channelCode, Boolean showRelease, String channelAreaType, String
            areaCode, Boolean isAreaFix, @FeatureType.FeatureTypeRule String featureType) {
        // Passes an empty selectedCode, so no selection key is sent.
        openNews(channelCode, showRelease, channelAreaType, areaCode, isAreaFix, "", featureType);
    }

    /**
     * 打开信息列表，同上，增加一个地址选中项
     *
     * @param channelCode     频道编码
     * @param showRelease     是否展示发布按钮
     * @param channelAreaType 频道地址类型
     * @param areaCode        地址编码
     * @param isAreaFix       地址可选、不可选
     * @param featureType     样式类型
     * @param selectedCode    需要选中的地址编码
     */
    public static void openNews(String channelCode, Boolean showRelease, String channelAreaType, String areaCode, Boolean isAreaFix,
                                String selectedCode, @FeatureType.FeatureTypeRule String featureType) {
        Bundle bundle = new Bundle();
        bundle.putString("channel", channelCode);
        // showRelease and isAreaFix are Boolean objects unboxed for putBoolean, so null for either
        // throws NullPointerException.
        bundle.putBoolean("showRelease", showRelease);
        // areaCodeLevel and selectedCode are optional keys, added only when non-empty; areaCode
        // and featureType are always written.
        if (!TextUtils.isEmpty(channelAreaType)) {
            bundle.putString("areaCodeLevel", channelAreaType);
        }
        bundle.putString("areaCode", areaCode);
        bundle.putBoolean("limitArea", isAreaFix);
        bundle.putString("featureType", featureType);
        if (!TextUtils.isEmpty(selectedCode)) {
            bundle.putString("selectedCode", selectedCode);
        }
        ARouter.getInstance()
                .build("/commapp/news")
                .with(bundle).navigation();
    }

    /**
     * 打开信息列表(频道管理页)
     *
     * @param channelCode 频道编码
     * @param featureType 样式类型
     */
    public static void openNewsSetting(String channelCode, @FeatureType.FeatureTypeRule String featureType) {
        Bundle bundle = new Bundle();
        // The channel management page receives only the channel code and feature type.
        bundle.putString("channel", channelCode);
        bundle.putString("featureType", featureType);
        ARouter.getInstance()
                .build("/commapp/newssetting")
                .with(bundle).navigation();
    }

    public static void openInfo() {
        ARouter.getInstance()
                .build("/comm/info").navigation();
    }

    public static void openMap() {
        ARouter.getInstance()
                .build("/comm/map").navigation();
    }

    public static void openMap(String area_code, String level) {
        Bundle bundle = new Bundle();
        bundle.putString("map_industry", area_code);
        // area_code is sent under "map_industry".
        bundle.putString("level", level);
        ARouter.getInstance()
                .build("/comm/map").with(bundle).navigation();
    }

    public static void openDynamicPage(String dynamic, String dynamicName) {
        Bundle bundle = new Bundle();
        bundle.putString("dynamic", dynamic);
        // Uses the keys "dynamic" and "dynamic_name"; openStartPage calls this with the two parts
        // of the stored data.
        bundle.putString("dynamic_name", dynamicName);
        ARouter.getInstance()
                .build("/commapp/dynamicpage")
                .with(bundle)
                .navigation();
    }

    public static void openStartPage() {
        // Stored dynamic page data is considered only on a first start; otherwise the main page
        // opens on tab index 3.
        if (AppPrefs.isFirstStart()) {
            String dynamicData = AppPrefs.getDynamicData();
            if (!TextUtils.isEmpty(dynamicData)) {
                if (dynamicData.contains("_")) {
                    // The split limit of -1 keeps trailing empty parts. "abc_Name" gives "abc" and
                    // "Name", "abc_" gives "abc" and "", and "a_b_c" gives three parts of which
                    // only the first two are used. The "_" check guarantees at least two parts, so
                    // datas[1] exists.
                    String[] datas = dynamicData.split("_", -1);
                    openDynamicPage(datas[0], datas[1]);
                }
            } else {
                // A first start with no stored data also opens tab 3.
                openMainPage(3);
            }
        } else {
            openMainPage(3);
        }
    }
}
