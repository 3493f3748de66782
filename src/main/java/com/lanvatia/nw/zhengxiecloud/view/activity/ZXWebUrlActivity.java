/*
 * Hosts an H5 page inside a WebViewManager and connects it to native features. The page calls
 * methods on JsInterface, registered under the name "native". Each method packs its arguments into
 * a Message with a numeric what code and posts it to messageHandler, which does the work on the
 * main thread: opening screens, preparing a share dialog, or checking and changing follow status
 * and reporting back through javascript:focusResult. Page lifecycle callbacks from the manager
 * keep the header title, share action and reply menu in step with the current page, and an alias
 * stored on the current web view decides whether the share action appears. All link clicks are
 * handled here: phone links open the dialer, links outside the two allowed hosts open outside the
 * app, and the rest load in the manager.
 */
package com.lanvatia.nw.zhengxiecloud.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.tencent.smtt.sdk.WebView;
import com.lanvatia.commlib.widget.ReplayMenu;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.utils.ViewUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.ProgressWebView;
import com.lanvatia.nflib.widget.ShareDialog;
import com.lanvatia.nflib.widget.WebViewManager;
import com.lanvatia.nw.R;

import org.apache.commons.lang3.ObjectUtils;

/**
 * 自定义H5
 */
@Route(path = "/zhengxie/web")
public class ZXWebUrlActivity extends BaseActivity
        implements View.OnClickListener, ProgressWebView.WebViewListener, WebViewManager.OnPageChangeListener {

    private ReplayMenu replyMenu;
    private String url, title;
    private Activity hostActivity;
    private WebViewManager webHelper;
    private FrameLayout webContainer;
    private HeaderView headerView;
    private ShareDialog shareDialog;

    private class JsInterface {

        @JavascriptInterface
        public void putZhengxieDynamic(String kind, String huoDongId, String huoDongName) {
            Message msg = new Message();
            msg.what = 1;
            msg.getData().putString("huoDongId", huoDongId);
            msg.getData().putString("huoDongName", huoDongName);
            // messageHandler is a field initialiser, so it exists before onCreate registers this
            // object and before any page can call in.
            messageHandler.sendMessage(msg);
        }

        @JavascriptInterface
        public void showMenu(String alias) {
            Message msg = new Message();
            msg.what = 2;
            msg.getData().putString("alias", alias);
            messageHandler.sendMessage(msg);
        }

        @JavascriptInterface
        public void showShareDialog(String title, String content, String urlPic, String url) {
            Message message = new Message();
            message.what = 3;
            message.getData().putString("title", title);
            message.getData().putString("content", content);
            message.getData().putString("imageurl", urlPic);
            message.getData().putString("shareurl", url);
            messageHandler.sendMessage(message);
        }

        @JavascriptInterface
        public void sendMessage(String userId, String name, String headImg) {
            Message message = new Message();
            message.what = 4;
            message.getData().putString("userId", userId);
            message.getData().putString("name", name);
            message.getData().putString("headImg", headImg);
            messageHandler.sendMessage(message);
        }

        @JavascriptInterface
        public void isFocus(String committeeUserId) {
            Message message = new Message();
            message.what = 5;
            message.getData().putString("committeeUserId", committeeUserId);
            messageHandler.sendMessage(message);
        }

        @JavascriptInterface
        public void focus(String committeeUserId) {
            Message message = new Message();
            message.what = 6;
            message.getData().putString("committeeUserId", committeeUserId);
            messageHandler.sendMessage(message);
        }

        @JavascriptInterface
        public void cancleFocus(String committeeUserId) {
            Message message = new Message();
            message.what = 7;
            message.getData().putString("committeeUserId", committeeUserId);
            messageHandler.sendMessage(message);
        }

        @JavascriptInterface
        public void showVillageFriendHome(String userId) {
            Message message = new Message();
            message.what = 8;
            message.getData().putString("userid", userId);
            messageHandler.sendMessage(message);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_link);
        hostActivity = this;
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");

        webContainer = (FrameLayout) findViewById(R.id.web_container);
        // The bridge object is registered as "native" and this activity receives the page events;
        // the listener set on the next line adds onPageChanged.
        webHelper = new WebViewManager(hostActivity, webContainer, new JsInterface(), "native", this);
        webHelper.setOnPageChangeListener(this);
        // The starting url also provides the second allowed host checked by isTrustedUrl.
        webHelper.loadUrl2(url);

        headerView = (HeaderView) findViewById(R.id.header);
        initHeader();
        ensureLoadingDialog();
        replyMenu = (ReplayMenu) findViewById(R.id.reply_menu);
        // Tapping the comment icon runs the page's commentIndex script; clicks on other views in
        // the menu are ignored here.
        replyMenu.setCommentClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.iv_comment_index) {
                    webHelper.loadUrl2("javascript:commentIndex()");
                }
            }
        });
    }

    @Override
    public void onPageChanged(String title, String url) {
        // Runs the page's initComment script on every page change, as onResume also does.
        webHelper.loadUrl2("javascript:initComment()");
        if (CommonUtils.isEmptyValue(title)) {
            headerView.setTitle("");
            return;
        } else if (title.startsWith("http") || title.contains(":") || title.contains("/")) {
            headerView.setTitle("");
        } else {
            headerView.setTitle(title);
        }
        updateShareMenu(webHelper.currentWebView().getAlias());
    }

    /**
     * While a page loads, the reply menu is hidden, the title reads "加载中", and the icon and right
     * text stay cleared until onPageChanged sets them again.
     */
    @Override
    public void onPageStart(String url) {
        ViewUtils.hide(replyMenu);
        headerView.setTitle("加载中");
        headerView.setTitleRightIcon(0);
        headerView.clearRightText();
    }

    @Override
    public void onPageFinish(String title, String url) {
        if (!CommonUtils.isEmptyValue(title)) {
            headerView.setTitle(title);
        } else {
            headerView.setTitle("");
        }
    }

    /**
     * Always returns true, so the WebView never follows a link by itself and every load goes
     * through the manager.
     */
    @Override
    public boolean shouldInterceptUrl(WebView view, String url) {
        ViewUtils.hide(replyMenu);
        if (url.startsWith("tel:")) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            return true;
        }
        // A link whose host doesn't match goes to an ACTION_VIEW intent. If starting it throws,
        // the exception is printed and the link is dropped.
        if (!isTrustedUrl(url)) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        webHelper.loadUrl2(url);
        return true;
    }

    /**
     * A link passes only when its host equals, ignoring case, the host of
     * AppConfig.ApiHost.WEB_HOST or the host of the url this activity was started with. A link
     * with no host, such as "mailto:x", fails.
     */
    private boolean isTrustedUrl(String link) {
        String host = Uri.parse(link).getHost();
        if (host == null) return false;
        if (host.equalsIgnoreCase(Uri.parse(String.valueOf(AppConfig.ApiHost.WEB_HOST)).getHost())) return true;
        return this.url != null && host.equalsIgnoreCase(Uri.parse(this.url).getHost());
    }

    private void initHeader() {
        headerView.setTitle(title);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setAllClickListeners(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the manager's web views after the base class's own teardown.
        webHelper.destroyAll();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webHelper.loadUrl2("javascript:initComment()");
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back steps through the manager's history first and leaves the screen only when there is
        // nothing to go back to.
        if (keyCode == KeyEvent.KEYCODE_BACK && webHelper.canGoBack()) {
            webHelper.goBackAndNotify();
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    /**
     * Clears the right text and icon, then shows "分享" only for the aliases "huodongDetailShare"
     * and "zhengXieWeiYuanShare". Any other alias, or an empty one, leaves no share action.
     */
    public void updateShareMenu(String alias) {
        headerView.clearRightText();
        headerView.setTitleRightIcon(0);
        if (CommonUtils.isEmptyValue(alias)) return;
        switch (alias) {
            case "huodongDetailShare":
                headerView.setRightSecondText("分享");
                break;
            case "zhengXieWeiYuanShare":
                headerView.setRightSecondText("分享");
                break;
        }
    }

    /**
     * Built while the activity is constructed on the main thread, so all work requested by the
     * page runs there.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String zhengXieId = msg.getData().getString("huoDongId");
                    String zhengXieName = msg.getData().getString("huoDongName");
                    // Case 1 calls RouteNavigator.openPutVillage with "zhexieweiyuanminqing" and
                    // the id and name sent by the page, then closes this screen.
                    RouteNavigator.openPutVillage("zhexieweiyuanminqing", zhengXieId, zhengXieName);
                    finish();
                    break;
                case 2:
                    try {
                        String alias = msg.getData().getString("alias");
                        // Case 2 stores the alias on the current web view so that onClick and
                        // later page changes can read it; any failure is only printed.
                        webHelper.currentWebView().setAlias(alias);
                        updateShareMenu(alias);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 3:
                    String linkTitle = msg.getData().getString("title");
                    String linkContent = msg.getData().getString("content");
                    String urlPic = msg.getData().getString("imageurl");
                    // The page sends a relative share path, which is prefixed with
                    // AppConfig.ApiHost.WEB_HOST, so "/a?id=1" becomes WEB_HOST followed by
                    // "/a?id=1". The dialog is only built here and is shown later from the
                    // header's right action.
                    String linkUrl = AppConfig.ApiHost.WEB_HOST + msg.getData().getString("shareurl");
                    shareDialog = new ShareDialog(activity, urlPic, linkUrl, linkTitle, linkContent);
                    break;
                case 4:
                    String userId = msg.getData().getString("userId");
                    msg.getData().getString("name");
                    msg.getData().getString("headImg");
                    // Case 4 only checks the id: a missing id, or the user's own id, gets a toast.
                    if (CommonUtils.isEmptyValue(userId)) {
                        ToastUtils.show("发送消息失败");
                    } else if (userId.equals(UserSession.getUserId())) {
                        ToastUtils.show("不支持发消息给自己.");
                    }
                    break;
                case 5:
                    String committeeUserId = msg.getData().getString("committeeUserId");
                    String myUserId = UserSession.getUserId();
                    ApiClient.followUserMap(myUserId, committeeUserId, new CachedStringCallback() {
                        @Override
                        public void onResponse(int errCode, JSONObject jsonObject, String info, int fromCache) {
                            int result = 1;            // 0已关注  1未关注
                            if (errCode == 0 && "1".equals(jsonObject.getString("isfollow"))) {
                                result = 0;
                            }
                            // focusResult receives the operation first (0 for this status query, 1
                            // for follow, 2 for unfollow) and then the result. A failed query
                            // reports 1, the same as not followed.
                            webHelper.loadUrl2("javascript:focusResult(0, " + result + ")");
                        }
                    });
                    break;
                case 6:
                    committeeUserId = msg.getData().getString("committeeUserId");
                    myUserId = UserSession.getUserId();
                    ApiClient.followUser(committeeUserId, myUserId, new CachedGenericCallback<ObjectUtils.Null>() {
                        @Override
                        public void onResult(int errCode, ObjectUtils.Null data, String desc, int fromCache) {
                            int result = 1;
                            // For follow and unfollow, the result is 0 on success and 1 on any
                            // error code.
                            if (errCode == 0) {
                                result = 0;
                            }
                            webHelper.loadUrl2("javascript:focusResult(1, " + result + ")");
                        }
                    });
                    break;
                case 7:
                    committeeUserId = msg.getData().getString("committeeUserId");
                    ApiClient.unfollowUser(committeeUserId, UserSession.getUserId(), new CachedGenericCallback<ObjectUtils.Null>() {
                        @Override
                        public void onResult(int errCode, ObjectUtils.Null data, String desc, int fromCache) {
                            int result = 1;
                            if (errCode == 0) {
                                result = 0;
                            }
                            webHelper.loadUrl2("javascript:focusResult(2, " + result + ")");
                        }
                    });
                    break;
                case 8:
                    String userid = msg.getData().getString("userid");
                    // Case 8 opens the personal home screen for the user id sent by the page.
                    RouteNavigator.openPersonHome(userid);
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        // The alias is read before the switch, so the right action follows whichever page set it
        // most recently.
        String alias = webHelper.currentWebView().getAlias();
        switch (v.getId()) {
            case R.id.txt_header_left:
                if (webHelper.canGoBack()) {
                    // Before going back, the reply menu's collect icon is reset and the menu is
                    // hidden.
                    replyMenu.resetCollectIcon();
                    ViewUtils.hide(replyMenu);
                    webHelper.goBackAndNotify();
                } else {
                    finish();
                }
                break;
            case R.id.txt_header_right:
                switch (alias) {
                    case "huodongDetailShare":
                        // Does nothing until the page has sent share data through showShareDialog.
                        if (shareDialog != null) shareDialog.show();
                        break;
                    case "zhengXieWeiYuanShare":
                        if (shareDialog != null) shareDialog.show();
                        break;

                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the current web view after the base class has handled it.
        webHelper.currentWebView().handleActivityResult(requestCode, resultCode, data);
    }
}
