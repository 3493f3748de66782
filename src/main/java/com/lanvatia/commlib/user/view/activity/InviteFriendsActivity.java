/*
 * Builds a link card from the intent's url, title and content extras and sends it through the
 * Umeng ShareAction API to the WEIXIN, WEIXIN_CIRCLE, QQ or QZONE platform, or copies the link to
 * the clipboard. onCreate reads the extras, initViews wires the buttons to onClick, and
 * buildShareData then adds channel, city, user and area parameters to shareUrl and builds
 * shareImage and shareWeb from it. onClick reads those fields, so buildShareData has to run before
 * any button is used. A share that starts and a copied link are both reported to the server by
 * recordShare.
 */
package com.lanvatia.commlib.user.view.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.lanvatia.commlib.R;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.app.BaseApplication;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppKeys;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.HeaderView;

/**
 * 邀请好友
 */
public class InviteFriendsActivity extends BaseActivity {
    private String shareUrl;
    private String shareTitle;
    private String shareContent;
    private int shareIconId;

    /**
     * Chooses, in every platform branch of onClick, between sending shareImage alone (true) and
     * the shareWeb link card (false).
     */
    private boolean shareAsImage = false;

    UMWeb shareWeb;
    UMImage shareImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_invite_friends);

        shareUrl = getIntent().getStringExtra("url");
        shareTitle = getIntent().getStringExtra("title");
        shareContent = getIntent().getStringExtra("content");
        shareIconId = getIntent().getIntExtra("share_icon_id", 0);

        initViews();
        // imageUrl is passed as "", so the thumbnail is always built from the share_icon_id
        // resource, and shareIconId stays 0 when that extra is absent.
        buildShareData("", shareTitle, shareContent);
    }

    public void initViews() {
        HeaderView view = findViewById(R.id.head_view);
        view.setTitle("");
        view.setLeftIcon(R.mipmap.title_back);
        view.setAllClickListeners(this);
        LinearLayout wechatLayout = (LinearLayout) findViewById(R.id.ll_wechat);
        LinearLayout wechatFriendLayout = (LinearLayout) findViewById(R.id.ll_wechat_circle);
        LinearLayout linkLayout = (LinearLayout) findViewById(R.id.ll_copy_link);
        LinearLayout qqLayout = (LinearLayout) findViewById(R.id.ll_share_qq);
        LinearLayout qqqoneLayout = (LinearLayout) findViewById(R.id.ll_share_qzone);
        LinearLayout relativeLayout = (LinearLayout) findViewById(R.id.ll_bg);
        // The QQ and QZONE entries are made visible here only for the "android" channel; on other
        // channels they keep the visibility the layout gives them.
        if (BaseApplication.appChannel.equals("android")) {
            qqLayout.setVisibility(View.VISIBLE);
            qqqoneLayout.setVisibility(View.VISIBLE);
        }
        // This AppConfig is the nflib.common one, not the imported data AppConfig that recordShare
        // uses for host prefixes.
        relativeLayout.setBackgroundResource(com.lanvatia.nflib.common.AppConfig.userLevel);

        wechatLayout.setOnClickListener(this);
        wechatFriendLayout.setOnClickListener(this);
        linkLayout.setOnClickListener(this);
        qqqoneLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        linkLayout.setVisibility(View.VISIBLE);
    }

    private void buildShareData(String imageUrl, String title, String content) {
        // An empty url returns at once, leaving shareUrl, shareImage and shareWeb unchanged.
        if (CommonUtils.isEmptyValue(shareUrl)) return;

        // A page ending in .html gets its query started with "?&". Any other URL has the
        // parameters appended with "&", so it is expected to carry a query already. For example, a
        // url ending in invite.html on channel android becomes
        // invite.html?&app_source=android&rareacode= followed by the stored city code, or
        // UserSession.DEFAULT_CITY_CODE when none is stored.
        if (!shareUrl.endsWith(".html")) {
            shareUrl = shareUrl + "&app_source=" + BaseApplication.appChannel + "&rareacode=" + AppPrefs.getInstance().getCreativeString("citycode", UserSession.DEFAULT_CITY_CODE);
        } else {
            shareUrl = shareUrl + "?&app_source=" + BaseApplication.appChannel + "&rareacode=" + AppPrefs.getInstance().getCreativeString("citycode", UserSession.DEFAULT_CITY_CODE);
        }

        //拼上与轉發人相關的參數
        shareUrl += "&userid=" + UserSession.getUserId() + "&areacode=" + UserSession.getAreaId();
        // The sharer id is the numeric user id times 3 plus AppKeys.sentinelValue, so user "12"
        // gives u_ followed by 36 + sentinelValue. A non-numeric id makes Long.parseLong throw
        // NumberFormatException.
        if (!CommonUtils.isEmptyValue(UserSession.getUserId())) {
            shareUrl += "&shareuserid=u_" + (Long.parseLong(UserSession.getUserId()) * 3 + AppKeys.sentinelValue);
        }

        // The literal "undefined" is treated like an empty value and falls back to the icon
        // resource.
        if (CommonUtils.isEmptyValue(imageUrl) || "undefined".equals(imageUrl)) {
            shareImage = new UMImage(activity, shareIconId);
        } else {
            shareImage = new UMImage(activity, imageUrl);
        }
        shareImage.compressStyle = UMImage.CompressStyle.SCALE;
        shareWeb = new UMWeb(shareUrl);
        shareWeb.setTitle(title); //标题
        shareWeb.setThumb(shareImage);  //缩略图

        // Content that CommonUtils.isEmptyValue rejects is replaced by a single space before it
        // becomes the description.
        if (CommonUtils.isEmptyValue(content)) content = " ";
        shareWeb.setDescription(content);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt_header_left) {
            finish();
        } else if (v.getId() == R.id.ll_wechat) {
            if (shareAsImage) {
                new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(shareImage).setCallback(shareListener).share();
            } else {
                new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(shareWeb).setCallback(shareListener).share();
            }
        } else if (v.getId() == R.id.ll_wechat_circle) {
            if (shareAsImage) {
                new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(shareImage).setCallback(shareListener).share();
            } else {
                new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(shareWeb).setCallback(shareListener).share();
            }
        } else if (v.getId() == R.id.ll_share_qq) {
            if (shareAsImage) {
                new ShareAction(activity).setPlatform(SHARE_MEDIA.QQ).withMedia(shareImage).setCallback(shareListener).share();
            } else {
                new ShareAction(activity).setPlatform(SHARE_MEDIA.QQ).withMedia(shareWeb).setCallback(shareListener).share();
            }
        } else if (v.getId() == R.id.ll_share_qzone) {
            if (shareAsImage) {
                new ShareAction(activity).setPlatform(SHARE_MEDIA.QZONE).withMedia(shareImage).setCallback(shareListener).share();
            } else {
                new ShareAction(activity).setPlatform(SHARE_MEDIA.QZONE).withMedia(shareWeb).setCallback(shareListener).share();
            }
        } else if (v.getId() == R.id.ll_copy_link) {
            // The clipboard gets the fully parameterised shareUrl. The share is recorded
            // immediately, because no ShareAction callback runs on this path.
            ClipboardManager cmb = (android.content.ClipboardManager) this
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(shareUrl);
            ToastUtils.show("");
            recordShare();
        }
    }

    /**
     * Only onStart records the share, so a share counts once it starts, whether it later succeeds,
     * fails or is cancelled. onCancel only shows a toast.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            //分享开始的回调
            recordShare();
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils2.show("");
        }
    };

    /**
     * Sends the current shareUrl, minus its host prefix, to ApiClient.shareInfo and ignores the
     * response. Any exception, including one from a null shareUrl, is printed and swallowed.
     */
    private void recordShare() {
        try {
            String shareUrlt = shareUrl;
            // Only the first matching prefix is handled, and String.replace removes every
            // occurrence of it, not only the leading one.
            if (shareUrlt.startsWith(AppConfig.ApiHost.PREFIX_A)) {
                shareUrlt = shareUrlt.replace(AppConfig.ApiHost.PREFIX_A, "");
            } else if (shareUrlt.startsWith(AppConfig.ApiHost.PREFIX_B)) {
                shareUrlt = shareUrlt.replace(AppConfig.ApiHost.PREFIX_B, "");
            }
            ApiClient.shareInfo(UserSession.getUserId(), UserSession.getAreaId(), shareUrlt, "", "", "0", new CachedStringCallback() {

                @Override
                public void onResponse(int errorNo, com.alibaba.fastjson.JSONObject datas, String errorMsg, int id) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
