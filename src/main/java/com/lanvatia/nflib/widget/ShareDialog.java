/*
 * Bottom-sheet dialog that shares either a web link or a single bitmap through the Umeng
 * ShareAction API, using a grid of targets: two WEIXIN options, an optional MORE entry and a
 * copy-link entry. The link constructors first classify the URL with parseShareUrl and build the
 * grid in initView. They then add source, area and user parameters to the URL and wrap it as a
 * UMWeb in shareObject; the bitmap constructor stores a UMImage instead. A tapped grid item goes
 * to a clipboard copy, an in-app page, a mini-program share or shareTo, and reportShare reports
 * each share start to the server.
 */
package com.lanvatia.nflib.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.lanvatia.nflib.R;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.app.BaseApplication;
import com.lanvatia.nflib.common.AnalyticsEvents;
import com.lanvatia.nflib.common.AppKeys;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.ShareItemType;
import com.lanvatia.nflib.model.UrlModel;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ScreenUtils2;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.utils.UrlUtils;
import com.lanvatia.nflib.utils.WxMiniProgramShare;
import com.lanvatia.nflib.view.adapter.ShareAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享弹窗
 */

public class ShareDialog extends Dialog implements View.OnClickListener, ShareAdapter.OnShareItemClickListener {
    private String title;
    private String content;
    /**
     * Starts as the constructor's articleId; parseShareUrl replaces it with the id, questionid or
     * circleid query value when the URL matches a known page, and reportShare sends it.
     */
    private String contentId;//内容ID，根据shareType动态改变
    private String subtitle;
    private String imageUrl;
    private String shareUrl;
    /**
     * 分享内容类型，见 {@link ShareKind}
     */
    private int shareType = ShareKind.KIND_A;
    /**
     * Holds the constructor's advertId, passed unchanged to the server in reportShare.
     */
    private String extraId;
    /**
     * Prefixes checked in order by getSharePlatformId; entry i pairs with miniProgramIds[i], so
     * both arrays must keep the same length and order.
     */
    public final String[] urls = {
            "https://mobile.example/h5/pages/shangwu/chazhoubian/chazhoubian_index.html"
    };
    public final String[] miniProgramIds = {"YOUR_MINI_PROGRAM_ID"};
    /**
     * Grid entries in display order; the adapter is given this list in initView, and
     * addDefaultShareItems, addShareItems and removeShareItems change it.
     */
    private List<ShareItemType> shareItems = new ArrayList<>();
    private ShareAdapter adapter;
    private Context context;
    /**
     * Media that shareTo sends: a UMWeb from buildWebMedia, a UMImage from buildImageMedia, or
     * null when the link was empty, in which case shareTo builds its own link media.
     */
    private BaseMediaObject shareObject;

    /**
     * @param context  上下文
     * @param shareUrl 分享链接
     * @param subtitle 标题
     * @param imgSrc   图片，为0时使用默认图片
     * @param title    分享标题
     * @param content  分享内容描述
     * @param articleId       内容id
     */
    public ShareDialog(Context context, String shareUrl, String subtitle, int imgSrc, String title,
                       String content, String articleId, String advertId) {
        // The fields must be set before parseShareUrl and initView, because initView reads
        // subtitle and addDefaultShareItems reads shareUrl; buildWebMedia runs last and rewrites
        // shareUrl, so the cms-detail check sees the raw URL while copying and reporting see the
        // extended one.
        super(context, R.style.action_sheet_dialog);
        this.context = context;
        this.title = title;
        this.content = content;
        this.contentId = articleId;
        this.shareUrl = shareUrl;
        this.extraId = advertId;
        this.subtitle = subtitle;
        parseShareUrl(shareUrl);

        initView();
        UMImage umImage;
        // An imgSrc of 0 means no resource was given, so the app's default share image becomes the
        // thumbnail.
        if (imgSrc == 0) {
            umImage = new UMImage(this.context, AppKeys.DEFAULT_SHARE_IMAGE);
        } else {
            umImage = new UMImage(this.context, imgSrc);
        }
        umImage.compressStyle = UMImage.CompressStyle.SCALE; //大小压缩
        buildWebMedia(umImage, title, content);
    }

    /**
     * @param context  上下文
     * @param shareUrl 分享链接
     * @param subtitle 标题
     * @param imgSrc   图片，如果提供了图片链接为空，将使用本地图片
     * @param title    分享标题
     * @param content  分享内容描述
     * @param articleId       内容id
     */
    public ShareDialog(Context context, String shareUrl, String subtitle, String imgSrc, String title,
                       String content, String articleId, String advertId) {
        // Same step order as the resource-image constructor; imageUrl is also kept here for the
        // MORE page and the mini-program share.
        super(context, R.style.action_sheet_dialog);
        this.context = context;
        this.title = title;
        this.content = content;
        this.contentId = articleId;
        this.shareUrl = shareUrl;
        this.extraId = advertId;
        this.subtitle = subtitle;
        this.imageUrl = imgSrc;

        parseShareUrl(shareUrl);
        initView();
        UMImage umImage;
        // A null or empty imgSrc falls back to the default image; otherwise the UMImage is loaded
        // from that string.
        if (TextUtils.isEmpty(imgSrc)) {
            umImage = new UMImage(this.context, AppKeys.DEFAULT_SHARE_IMAGE);
        } else {
            umImage = new UMImage(this.context, imgSrc);
        }
        umImage.compressStyle = UMImage.CompressStyle.SCALE; //大小压缩
        buildWebMedia(umImage, title, content);
    }


    public ShareDialog(@NonNull Context context, String imageUrl, String shareurl, String titile,
                       String content, String exchangeId, String infoId) {
        // The argument order differs from the target constructor: infoId becomes the content id
        // and exchangeId the extra id, and the empty subtitle keeps the invite section hidden.
        this(context, shareurl, "", imageUrl, titile, content, infoId, exchangeId);
    }

    public ShareDialog(@NonNull Context context, String imageUrl, String shareurl, String titile,
                       String content) {
        this(context, shareurl, "", imageUrl, titile, content, "", "");
    }

    public ShareDialog(@NonNull Context context, int mipmap, String shareurl, String titile, String content) {
        this(context, shareurl, "", mipmap, titile, content, "", "");
    }


    public ShareDialog(@NonNull Context context, String imageUrl, String shareurl, String titile,
                       String content, String share_title) {
        // share_title is passed as subtitle, which makes initView show the title text and the
        // invite-code section.
        this(context, shareurl, share_title, imageUrl, titile, content, "", "");
    }

    /**
     * Bitmap-only dialog: shareUrl stays null, so the grid has no MORE entry and the bitmap itself
     * is the shared media.
     */
    public ShareDialog(@NonNull Context context, Bitmap file) {
        super(context, R.style.action_sheet_dialog);
        this.context = context;
        initView();
        buildImageMedia(file);
    }

    /**
     * 解析分享URL，判断分享类型 shareType
     *
     * @param shareUrl
     */
    private void parseShareUrl(String shareUrl) {
        if (TextUtils.isEmpty(shareUrl)) {
            return;
        }

        // The checks run in order and the first substring match wins; with no match shareType
        // stays KIND_A and contentId keeps the constructor value. Example: a URL containing
        // cmsdetail/cms_detail.html with id=42 gives KIND_B and contentId "42".
        UrlUtils.ParsedUrl url = UrlUtils.parseUrl(shareUrl);
        if (shareUrl.contains("cmsdetail/cms_detail.html")) {
            shareType = ShareKind.KIND_B;
            contentId = url.params.get("id");
        } else if (shareUrl.contains("question_list.html")) {//提问
            shareType = ShareKind.KIND_D;
            contentId = url.params.get("questionid");

        } else if (shareUrl.contains("bst_share.html")) {//圈子
            shareType = ShareKind.KIND_C;
            contentId = url.params.get("circleid");

        }
    }


    /**
     * 分享内容类型  0：其他链接  1：cms详情链接  2：圈子分享链接  3：提问链接
     */
    public static class ShareKind {
        public static final int KIND_A = 0;
        public static final int KIND_B = 1;
        public static final int KIND_C = 2;
        public static final int KIND_D = 3;

    }


    /**
     * Runs once from each constructor: it inflates the layout, sets a four-column grid over
     * shareItems and fills that list with the default items.
     */
    public void initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_app_share);
        TextView tv = (TextView) findViewById(R.id.tv_share_title);
        RecyclerView rvShare = (RecyclerView) findViewById(R.id.recycler_share);
        rvShare.setLayoutManager(new GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false));
        adapter = new ShareAdapter(context, R.layout.item_share_pop, shareItems, this);
        rvShare.setAdapter(adapter);
        // A non-empty subtitle shows the title text and the ll_saoyisao invite section, whose
        // click is handled in onClick.
        if (!CommonUtils.isEmptyValue(subtitle)) {
            tv.setVisibility(View.VISIBLE);
            tv.setText(subtitle);
            findViewById(R.id.ll_saoyisao).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_saoyisao).setOnClickListener(this);
            findViewById(R.id.tv_down_saoyisao).setVisibility(View.VISIBLE);
        }

        // Anchors the window to the bottom at full screen width, with the action-sheet enter and
        // exit animation.
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();

        layoutParams.width = ScreenUtils2.getScreenWidth(context);
        dialogWindow.setAttributes(layoutParams);
        //点击dialog外面消失
        this.setCanceledOnTouchOutside(true);
        dialogWindow.setWindowAnimations(R.style.action_sheet_animation);
        addDefaultShareItems();
    }


    private void buildWebMedia(UMImage icon, String title, String description) {
        // The analytics event fires even when the link is empty; in that case shareObject stays
        // null and shareTo falls back to its own link media.
        AnalyticsEvents.onEvent("friend_share");
        if (CommonUtils.isEmptyValue(shareUrl)) {
            return;
        }
        // app_source is the app channel, except that one specific package name always reports a
        // fixed source string instead.
        String sourceStr = BaseApplication.appChannel;
        String pageStr = BaseApplication.getAppContext().getPackageName();
        if (pageStr.equals("com.lanvatia.szxc")) {
            sourceStr = "android_szxc";
        }
        shareUrl = UrlUtils.appendParam(shareUrl, "app_source", sourceStr);
        // The area code is added only when the URL has none; it comes from saved preferences, with
        // the session default city as fallback.
        if (!shareUrl.contains("rareacode")) {
            String city = AppPrefs.getInstance().getCreativeString("citycode", UserSession.DEFAULT_CITY_CODE);
            shareUrl = UrlUtils.appendParam(shareUrl, "rareacode", city);
        }
        if (!CommonUtils.isEmptyValue(UserSession.getUserId())) {
            // The user id must be numeric, or Long.parseLong throws out of the constructor. The
            // value sent is three times the id plus AppKeys.sentinelValue, as a string.
            String suserid = 3 * Long.parseLong(UserSession.getUserId()) + AppKeys.sentinelValue + "";
            shareUrl = UrlUtils.appendParam(shareUrl, "shareuserid=u_", suserid);
        }
        UMWeb web = new UMWeb(shareUrl);
        web.setTitle(title);//标题
        web.setThumb(icon);  //缩略图
        // An empty description is replaced by a single space before being set.
        web.setDescription(CommonUtils.isEmptyValue(description) ? " " : description);//描述
        shareObject = web;
    }

    /**
     * A null bitmap falls back to the default image; the image is quality-compressed as PNG and
     * serves as its own thumbnail.
     */
    private void buildImageMedia(Bitmap file) {
        UMImage image;
        if (file == null) {
            image = new UMImage(context, AppKeys.DEFAULT_SHARE_IMAGE);
        } else {
            image = new UMImage(context, file);
        }
        image.compressStyle = UMImage.CompressStyle.QUALITY; //质量压缩
        image.compressFormat = Bitmap.CompressFormat.PNG;
        image.setThumb(image);
        shareObject = image;
    }


    /**
     * Every click dismisses the dialog; a click on the invite section opens the InviteCodeDialog
     * first.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_saoyisao) {
            new InviteCodeDialog(context).show();
        }
        this.dismiss();
    }

    /**
     * Reporting happens in onStart, so a share is counted as soon as it begins, whatever its
     * result; only a cancel gives the user feedback.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            reportShare();
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {

        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            ToastUtils2.show("取消分享");

        }
    };

    /**
     * 上报次数
     */
    private void reportShare() {
        // interfaceType is the share URL with any known host prefix stripped, e.g.
        // ApiHost.URL_PREFIX + "a/b.html?x=1" becomes "a/b.html?x=1", while an unknown host keeps
        // the full URL. Any exception, including one from a null shareUrl in the bitmap dialog, is
        // printed and swallowed.
        try {
            String interfaceType = shareUrl;
            if (shareUrl.startsWith(AppConfig.ApiHost.URL_PREFIX) || shareUrl.startsWith(AppConfig.ShareDomainA.URL_PREFIX)) {
                interfaceType = shareUrl.replace(AppConfig.ApiHost.URL_PREFIX, "").replace(AppConfig.ShareDomainA.URL_PREFIX, "");
            } else if (shareUrl.startsWith(AppConfig.ApiHost.SECOND_URL_PREFIX) || shareUrl.startsWith(AppConfig.ShareDomainA.SECOND_URL_PREFIX)) {
                interfaceType = shareUrl.replace(AppConfig.ApiHost.SECOND_URL_PREFIX, "").replace(AppConfig.ShareDomainA.SECOND_URL_PREFIX, "");
            }
            // The response is ignored; shareType is sent as a string.
            ApiClient.shareInfo(UserSession.getUserId(), UserSession.getAreaId(), interfaceType, extraId,
                    contentId, shareType + "", new CachedStringCallback() {
                        @Override
                        public void onResponse(int code, JSONObject result, String url, int controlFlag) {
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 分享到平台
     *
     * @param platform
     */
    private void shareTo(SHARE_MEDIA platform, BaseMediaObject mMedia) {

        // context must be an Activity or this cast throws; the attached listener reports the share
        // when it starts.
        ShareAction shareAction = new ShareAction((Activity) context).setPlatform(platform).setCallback(umShareListener);
        BaseMediaObject media = mMedia;
        // Without prepared media, which happens when the link was empty at build time, a bare
        // UMWeb of shareUrl with content as its description is shared.
        if (media == null) {
            UMImage image = new UMImage(context, AppKeys.DEFAULT_SHARE_IMAGE);
            UMWeb web = new UMWeb(shareUrl);
            image.setTitle(title);//标题
            image.setThumb(image);  //缩略图
            web.setDescription(content);//描述
            media = web;
            shareAction.getShareContent().mMedia = media;
        } else {
            shareAction.getShareContent().mMedia = media;
        }
        shareAction.share();
    }


    /**
     * 分享到平台
     *
     * @param platform
     */
    public void shareWith(SHARE_MEDIA platform) {
        // Public entry for sharing straight to one platform without the grid, using the media
        // built by the constructor.
        shareTo(platform, shareObject);
    }


    @Override
    public void onShareItemClick(ShareItemType item) {
        // LINKEDIN serves as the copy-link marker: the extended shareUrl goes to the clipboard,
        // and the share is reported here because no ShareAction runs.
        if (item.getPlatform() == SHARE_MEDIA.LINKEDIN) {//复制连接
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(shareUrl);
            ToastUtils.show("复制成功");
            reportShare();
        } else if (item.getPlatform() == SHARE_MEDIA.MORE) {
            // MORE opens an in-app page with the title, link and image URL instead of a
            // third-party share.
            UrlModel model = new UrlModel();
            model.setTitle(title);
            model.setUrl(shareUrl);
            model.setImgUrl(imageUrl);
            RouteNavigator.openPutBeauty((Activity) context, model, false);
        } else if (item.getPlatform() == SHARE_MEDIA.WEIXIN) {
            // A WEIXIN share whose URL matches a configured prefix goes out as a mini-program
            // share; otherwise it is an ordinary link share.
            String platformId = getSharePlatformId();
            if (TextUtils.isEmpty(platformId)) {
                shareTo(item.getPlatform(), shareObject);
            } else {
                WxMiniProgramShare.shareMiniProgramHome(getContext(), imageUrl, content, platformId);
            }
        } else {
            shareTo(item.getPlatform(), shareObject);
        }
        // Runs after every branch, so the sheet closes on any item tap.
        dismiss();
    }

    /**
     * Returns the mini-program id for the first prefix in urls that shareUrl starts with, or an
     * empty string when the URL is empty or matches none.
     */
    protected String getSharePlatformId() {
        if (TextUtils.isEmpty(shareUrl)) {
            return "";
        }
        for (int i = 0; i < urls.length; i++) {
            if (shareUrl.startsWith(urls[i])) {
                return miniProgramIds[i];
            }
        }
        return "";
    }

    public void removeShareItems(SHARE_MEDIA... platforms) {
        // Matches are collected first and removed afterwards, because removing inside the loop
        // over shareItems would throw ConcurrentModificationException; every entry with a listed
        // platform goes, duplicates included.
        List<ShareItemType> toRemove = new ArrayList<>();
        for (SHARE_MEDIA platform : platforms) {
            for (ShareItemType item : shareItems) {
                if (item.getPlatform() == platform) {
                    toRemove.add(item);
                }
            }
        }
        shareItems.removeAll(toRemove);
    }

    /**
     * Items are appended at the end of the grid; only MORE gets a label and icon, and any other
     * platform gets an empty name and icon 0.
     */
    public void addShareItems(SHARE_MEDIA... platforms) {
        for (SHARE_MEDIA platform : platforms) {
            String name = "";
            int icon = 0;
            if (platform == SHARE_MEDIA.MORE) {
                name = "最美家乡";
                icon = R.mipmap.ic_share_beauty;
            }
            ShareItemType item = new ShareItemType(platform, icon, name);
            shareItems.add(item);
        }
    }

    /**
     * The order is WEIXIN friend, WEIXIN circle, then MORE for cms detail links only, then copy
     * link; shareUrl here is still the raw URL because buildWebMedia runs after initView.
     */
    private void addDefaultShareItems() {
        shareItems.add(new ShareItemType(SHARE_MEDIA.WEIXIN, R.mipmap.wechat_share_icon, "微信好友"));
        shareItems.add(new ShareItemType(SHARE_MEDIA.WEIXIN_CIRCLE, R.mipmap.wechat_circle_icon, "朋友圈"));

        if (!TextUtils.isEmpty(shareUrl) && shareUrl.contains("cms_detail.html")) {
            addShareItems(SHARE_MEDIA.MORE);
        }

        shareItems.add(new ShareItemType(SHARE_MEDIA.LINKEDIN, R.mipmap.ic_share_copylink, "复制链接"));
    }

}
