/*
 * Displays a web page inside a WebViewManager container, starting from the intent's "url" extra,
 * with a header and a reply menu bar that follow the page's state. Page events come back through
 * onPageStart, onPageChanged, onPageFinish and shouldInterceptUrl. The JS bridge reports numeric
 * codes to onBundleResult, which maps each code to a UI action on the main thread. An alias stored
 * on the current web view sets both the header's right-button label (updateRightButton) and what
 * tapping it does (initHeader). The activity is on the event bus from onCreate to onDestroy, so
 * the current page reloads after release or login events.
 */
package com.lanvatia.commlib.common.view.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.tencent.smtt.sdk.WebView;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.eventbean.LoginSuccessEvent;
import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.commlib.common.support.WebAppJsBridge;
import com.lanvatia.commlib.party.view.activity.PartyIntegralApplyActivity;
import com.lanvatia.commlib.news.model.event.ReleseSucEvent;
import com.lanvatia.commlib.user.api.UserNavigator;
import com.lanvatia.commlib.widget.ReplayMenu;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.common.VideoUploader;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.BundleCallback;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.links.VillageUrls;
import com.lanvatia.nflib.location.AmapLocator;
import com.lanvatia.nflib.model.CommentBean;
import com.lanvatia.nflib.utils.AppSessionUtils;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.DeviceUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ScreenUtils3;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.utils.ViewUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.ProgressWebView;
import com.lanvatia.nflib.widget.WebViewManager;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/comm/weburl")
public class WebUrlActivity extends BaseActivity implements BundleCallback, ProgressWebView.WebViewListener, WebViewManager.OnPageChangeListener {
    AmapLocator presenter;
    private WebViewManager webBridge;
    private FrameLayout container;

    /**
     * Address of the current page. It is replaced on every page change and intercepted URL, and
     * code 38 in onBundleResult reads it to choose the circle type.
     */
    private String url;
    private HeaderView headerView;
    private String title;
    private Activity thisActivity;
    /**
     * Passed unchanged to replyMenu.setShareInfo as the share description.
     */
    private String description = "";
    private ReplayMenu replyMenu;

    private String savedUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_link);
        thisActivity = this;
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // 调试设备上开启 WebView 调试
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT && DeviceUtils.isDebugDevice(this)) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // The title extra is only the first header text; initHeader shows it until the page events
        // replace it.
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");

        container = (FrameLayout) findViewById(R.id.web_container);
        // Passing this as the callback is what routes the bridge's codes to onBundleResult.
        WebAppJsBridge jsBridge = new WebAppJsBridge(activity, this);
        //需要获得区域的web界面
        if (!TextUtils.isEmpty(getIntent().getStringExtra("areaCode"))) {
            jsBridge.setMainAreaCode(getIntent().getStringExtra("areaCode"));
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("areaName"))) {
            jsBridge.setMainAreaName(getIntent().getStringExtra("areaName"));
        }
        // The manager and the bridge refer to each other once setWebPage runs, so the bridge can
        // drive the page it serves.
        webBridge = new WebViewManager(thisActivity, container, jsBridge, "native", this);
        jsBridge.setWebPage(webBridge);

        // The listener is set before the first load, so the first page change also reaches
        // onPageChanged.
        webBridge.setOnPageChangeListener(this);//地址切换
        webBridge.loadUrl2(url);
        headerView = (HeaderView) findViewById(R.id.header);
        initHeader();
        ensureLoadingDialog();
        replyMenu = (ReplayMenu) findViewById(R.id.reply_menu);
        // Only the comment icon acts: it calls the page's own commentIndex() JavaScript function.
        // Other view ids are ignored.
        replyMenu.setCommentClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.iv_comment_index) {
                    webBridge.loadUrl2("javascript:" + "commentIndex()");

                }
            }
        });
        // Needed for the two @Subscribe reload methods; onDestroy unregisters.
        EventBusUtils.register(this);
        // The listener goes on the web view that is current at this point.
        setupLongClickListener();
    }

    /**
     * A long press on an image, or on a link wrapping an image, offers one option that downloads
     * the image from the hit's extra URL. Returning true consumes the press; any other hit type
     * returns false so default handling goes on.
     */
    private void setupLongClickListener() {
        webBridge.currentWebView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                final WebView.HitTestResult hitTestResult = webBridge.currentWebView().getHitTestResult();
                // 如果是图片类型或者是带有图片链接的类型
                if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                    hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    // 弹出保存图片的对话框
                    AlertDialog.Builder builder = new AlertDialog.Builder(WebUrlActivity.this);
                    String[] items = {"保存图片到本地"};
                    builder.setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, final int which) {
                            String url = hitTestResult.getExtra();
                            saveImage(url);
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                    Window window = dialog.getWindow();
                    // The dialog is 70% of the screen width, e.g. 1080 px → 756 px, with height
                    // fitting its content.
                    window.setLayout((int) (ScreenUtils3.getScreenWidth(WebUrlActivity.this) * 0.7),
                            WindowManager.LayoutParams.WRAP_CONTENT);

                    return true;
                }
                return false;
            }
        });

    }

    /**
     * Shows the loading dialog until the download ends either way. On success it asks the media
     * scanner to index the new file and toasts its full path; on error it only dismisses the
     * dialog.
     */
    protected void saveImage(String url) {
        showLoadingDialog();
        String filePathName = url.substring(url.lastIndexOf("/") + 1);
        FileCallBack fileCallBack = new FileCallBack(AppSessionUtils.getDownloadDir(), filePathName) {
            @Override
            public void onResponse(File file, int id) {
                onFileSaved(file, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                dismissLoadingDialog();
            }

            public void onFileSaved(File downLoadFile, int id) {
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(downLoadFile.getAbsoluteFile());
                intent.setData(uri);
                sendBroadcast(intent);
                ToastUtils.showToast("文件已保存至:" + downLoadFile.getAbsolutePath());
                dismissLoadingDialog();

            }
        };
        VideoUploader.sendFile(url, fileCallBack);
    }

    /**
     * Updates url, asks the page to run initComment(), and sets the header title. A title that
     * looks like an address is blanked: one starting with "http" or containing ':' or '/'. For
     * example, "News" is shown but "h.com/x" gives "".
     */
    @Override
    public void onPageChanged(String title, String url) {
        this.url = url;
        webBridge.loadUrl2("javascript:" + "initComment()");
        if (CommonUtils.isEmptyValue(title)) {
            headerView.setTitle("");
            // This early return skips updateRightButton, so an untitled page gets no right button
            // after onPageStart cleared it.
            return;
        } else {
            if (title.startsWith("http") || title.contains(":") || title.contains("/")) {
                headerView.setTitle("");
            } else {
                headerView.setTitle(title);
            }
        }
        updateRightButton(webBridge.currentWebView().getAlias());
    }

    /**
     * Clears the per-page UI: the reply menu is hidden, the title reads loading, and the right
     * button is removed. Code 38, onPageChanged and code 10 restore these for the new page.
     */
    @Override
    public void onPageStart(String url) {
        ViewUtils.hide(replyMenu);
        headerView.setTitle("加载中");
        headerView.clearRightText();
    }

    /**
     * Unlike onPageChanged, this shows any non-empty title as it is, with no address check.
     */
    @Override
    public void onPageFinish(String title, String url) {
        if (!CommonUtils.isEmptyValue(title)) {
            headerView.setTitle(title);
        } else {
            headerView.setTitle("");
        }
    }

    /**
     * Takes over every navigation. A tel: link opens the dialer with the number filled in, and any
     * other URL goes through webBridge.loadUrl2. Returning true in both cases stops the web view
     * from loading the URL itself.
     */
    @Override
    public boolean shouldInterceptUrl(WebView view, String url) {
        ViewUtils.hide(replyMenu);
        this.url = url;
        if (url.startsWith("tel:")) {
            Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
            callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(callIntent);
            return true;
        }
        webBridge.loadUrl2(url);
        return true;
    }

    /**
     * Header clicks: the left button steps back in web history, or closes the screen when there is
     * none. The right button acts on the current alias, with the same alias values that
     * updateRightButton labels. The close icon always finishes.
     */
    private void initHeader() {
        headerView.setTitle(title);
        headerView.setCloseVisible(View.VISIBLE);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setAllClickListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int i = v.getId();
                if (i == R.id.txt_header_left) {
                    ViewUtils.hide(replyMenu);
                    if (webBridge.canGoBack()) {
                        webBridge.goBackAndNotify();
                    } else {
                        finish();
                    }

                } else if (i == R.id.txt_header_right) {
                    if (webBridge.currentWebView() == null) {
                        return;
                    }
                    String alias = webBridge.currentWebView().getAlias();
                    // Any alias not listed here does nothing.
                    switch (alias) {
                        case "share":
                            webBridge.loadUrl2("javascript:" + "getShareContent " + "()");
                            break;
                        case "fupinchengxiao":
                            ARouter.getInstance().build("/poverty/povertycms").navigation();
                            break;
                        case "toReport":
                            UserNavigator.openPutFriends(activity, "suggestion_feedback");
                            break;
                        case "cityRankExplain":
                            // Loads the "huoyuezhishu" content. On errno 0 it opens info.content
                            // as a new web page titled with the rule-explanation text. Other errno
                            // values are ignored, and parse failures are only printed.
                            ApiClient.loadSimple("huoyuezhishu", new CachedStringCallback(true) {
                                @Override
                                public void onResponse(int errno, JSONObject responseObject, String errmsg, int id) {
                                    if (errno == 0) {
                                        try {
                                            JSONObject object = responseObject.getJSONObject("info");
                                            String url = object.getString("content");
                                            ItemRouter.openWebPage(activity, url, "规则说明");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                            break;
                    }
                } else if (i == R.id.img_close) {
                    finish();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter is released only when it was set.
        if (presenter != null) presenter.destroy();
        EventBusUtils.unregister(this);
    }

    /**
     * All web views are torn down right after finishing, so webBridge must not be used after a
     * call to finish() here.
     */
    @Override
    public void finish() {
        super.finish();
        webBridge.destroyAll();
    }
    //jsbridge 的回调方法 runonui thread

    @Override
    public void onBundleResult(final Bundle bundle, final int code) {
        // Every code is handled inside runOnUiThread, because the bridge callback may arrive off
        // the main thread. Codes not listed are ignored.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (code) {
                    case 40:
                        ViewUtils.hide(replyMenu);
                        break;
                    // Opens the info screen and closes this one.
                    case 41:
                        RouteNavigator.openInfo();
                        finish();
                        break;
                    // Builds a comment target from the bundle's infoid, replyid and userNick. It
                    // is posted sticky, so the reply screen opened right after can still receive
                    // it once it subscribes. If anything throws, the reply screen is not opened.
                    case 14:
                        try {
                            String infoid = bundle.getString("infoid");
                            String replyid = bundle.getString("replyid");
                            String userNick = bundle.getString("userNick");
                            CommentBean commentBean = new CommentBean();
                            commentBean.circleId = infoid;
                            commentBean.replyId = replyid;
                            commentBean.conmentName = userNick;
                            commentBean.remarktype = "2";
                            commentBean.webside = AppConfig.WEB_SIDE;
                            commentBean.circleType = "cms";
                            EventBusUtils.postSticky(commentBean);
                            RouteNavigator.openReplyNew();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        break;
                    // Parses the page's "param" JSON and fills the reply menu: circle type,
                    // comment count for infoId, and share data. The share data uses the detail URL
                    // built from infoId and an "img" value only when present. The menu is shown
                    // last, so a parsing failure leaves it as it was.
                    case 38:
                        try {
                            JSONObject jsonObject = JSONObject.parseObject(bundle.getString("param"));

                            // The circle type follows the current page url: one containing
                            // "issue" selects issue, and anything else selects meeting.
                            if (url.contains("issue")) {
                                replyMenu.setCircleInfo("yishi", "issue");
                            } else {
                                replyMenu.setCircleInfo("yishi", "meeting");
                            }
                            String infoid = jsonObject.getString("infoId");
                            replyMenu.setCount(jsonObject.getString("commentTotal"), infoid);
                            String sUrl = VillageUrls.getCmsDetailUrl(infoid);
                            String imgUrl = "";
                            if (jsonObject.containsKey("img")) {
                                imgUrl = jsonObject.getString("img");
                            }
                            replyMenu.setShareInfo(jsonObject.getString("title"), jsonObject.getString("subhead"), sUrl, imgUrl, description, thisActivity);
                            ViewUtils.show(replyMenu);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    // A logged-out user is sent to login and this screen closes without opening
                    // main. Otherwise main opens with a fade animation and this screen closes.
                    case 42:
                        if (!UserSession.isLoggedIn()) {
                            RouteNavigator.openLogin();
                            finish();
                            return;
                        }
                        RouteNavigator.openMainWithAnim();
                        activity.overridePendingTransition(R.anim.activity_alph_in, R.anim.activity_alph_out);
                        finish();
                        break;
                    // Stores the alias on the current web view, where the right-button click
                    // handler reads it, and relabels the button.
                    case 10:
                        String alias = bundle.getString("alias");
                        webBridge.currentWebView().setAlias(alias);
                        updateRightButton(alias);
                        break;
                    case 58:
                        webBridge.reloadCurrent();
                        break;
                    // Hands the payment result to the page's ccbBankPayResult as a single-quoted
                    // JS string. Escaping keeps the value from ending the literal, e.g. ok →
                    // ccbBankPayResult('ok'). A null result gives ccbBankPayResult('null').
                    case 57:
                        String bankPayResult = bundle.getString("bank_pay_result");
                        webBridge.loadUrl2("javascript:ccbBankPayResult('" + escapeJsString(bankPayResult) + "')");
                        break;
                    case 51:
                        ItemRouter.openTwoCode(thisActivity);
                        break;
                    case 24:
                        startActivity(new Intent(thisActivity, PartyIntegralApplyActivity.class));
                        break;
                }
            }
        });
    }

    private static String escapeJsString(String value) {
        if (value == null) {
            return "null";
        }
        // The extra 16 leaves room for a few escapes; the builder grows if more are needed.
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>' || c == '&'
                    || c < 0x20 || c == '\u2028' || c == '\u2029') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * The button is cleared first, so an empty or unlisted alias leaves the header with no right
     * button.
     */
    private void updateRightButton(String alias) {
        headerView.clearRightText();
        if (CommonUtils.isEmptyValue(alias)) {
            return;
        }
        switch (alias) {
            case "share":
                headerView.setRightSecondText("分享");
                break;
            case "fupinchengxiao":
                headerView.setRightSecondText("发布");
                break;
            case "toReport":
                headerView.setRightSecondText("用户反馈");
                break;
            case "cityRankExplain":
                headerView.setRightSecondText("规则说明");
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs initComment() again each time the screen returns to the foreground, including the
        // first resume after onCreate.
        webBridge.loadUrl2("javascript:" + "initComment()");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * When web history exists, the back key steps back and resets the reply menu instead of
     * leaving. Otherwise the default key handling runs.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webBridge.canGoBack()) {
            webBridge.goBackAndNotify();
            ViewUtils.hide(replyMenu);
            replyMenu.resetCollectIcon();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Reloads the current page after a release event, delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reloadUrl(ReleseSucEvent event) {
        webBridge.reloadCurrent();
    }

    /**
     * Reloads the current page after login, so it is reloaded with the signed-in state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reloadURL(LoginSuccessEvent event) {
        webBridge.reloadCurrent();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is also passed on to the web manager.
        webBridge.forwardActivityResult(requestCode, resultCode, data);
    }
}
