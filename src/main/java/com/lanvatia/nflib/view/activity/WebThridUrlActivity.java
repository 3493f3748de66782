package com.lanvatia.nflib.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;

import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.lanvatia.nflib.R;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.DeviceUtils;
import com.lanvatia.nflib.utils.Logger;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.ProgressWebView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * class intro：   第三方页面,用于显示手机APP调起支付宝页面。
 */
public class WebThridUrlActivity extends BaseActivity {
    private ProgressWebView webView;
    private FrameLayout container;
    private HeaderView headerView;
    private String url;
    private String extraText;
    private String title;
    /**
     * Written by the page client and read by ticket() on a bridge thread, hence volatile; it stays
     * null until the first onPageStarted, so ticket() rejects every value until a page has begun
     * loading.
     */
    private volatile String currentPageUrl;

    /**
     * True only for a non-empty URL whose scheme is https (any case) and whose host equals one
     * fixed host exactly; http or any subdomain gives false.
     */
    private static boolean isHnPage(String pageUrl) {
        if (TextUtils.isEmpty(pageUrl)) return false;
        Uri uri = Uri.parse(pageUrl);
        return "https".equalsIgnoreCase(uri.getScheme()) && "m.cnhnb.com".equalsIgnoreCase(uri.getHost());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_thirdlink);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);//设置透明度
        headerView = (HeaderView) findViewById(R.id.header);
        headerView.imgClose.setVisibility(View.VISIBLE);
        // loadContent calls startsWith on this value without a null check, so the "url" extra is
        // required.
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        container = (FrameLayout) findViewById(R.id.web_container);
        webView = new ProgressWebView(this);

        // Remote debugging of web contents is enabled only on API 19 and up, and only for
        // debuggable builds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (DeviceUtils.isDebuggable(this)) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }

        webView.setNFWebViewClientListner(new ProgressWebView.WebViewListener() {

            @Override
            public void onPageStart(String url) {
                // Only real web URLs switch the header to the loading text; the about:blank base
                // used for inline HTML leaves the title alone.
                if (url.startsWith("http") || url.startsWith("www.")) {
                    headerView.setTitle("加载中");
                }
            }

            @Override
            public void onPageFinish(String url, String title) {
                // The header then shows the finished page's URL, not its title argument; empty
                // values and about:blank are skipped, so inline HTML keeps the title set in
                // loadContent.
                if (!CommonUtils.isEmptyValue(url) && !"about:blank".equals(url))
                    headerView.setTitle(url);
            }

            @Override
            public boolean shouldInterceptUrl(WebView webView, String url) {
                //唤起支付宝支付
                if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                    // ACTION_VIEW throws when no app handles the scheme, which leads to the
                    // install prompt; when the launch succeeds, this activity closes.
                    try {
                        activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                        activity.finish();
                    } catch (Exception e) {
                        // The install button opens the download page in a browser and also closes
                        // this activity; cancel only dismisses the dialog.
                        new AlertDialog.Builder(activity)
                                .setMessage("未检测到支付宝客户端，请安装后重试。")
                                .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                        activity.startActivity(new Intent("android.intent.action.VIEW", alipayUrl));
                                        activity.finish();
                                    }
                                }).setNegativeButton("取消", null).show();
                    }
                }
                // Returns false for every URL, including the ones just handed off to another app.
                return false;
            }
        });

        // The bridge and the login client are set up only when the initial intent URL is on the
        // fixed host; this check runs once, here.
        if (isHnPage(url)) {
            // 登录
            final Boolean[] loaded = {true};
            webView.addJavascriptInterface(this, "hn");
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String s, Bitmap bitmap) {
                    // Recorded as soon as a page starts, before it runs script, so ticket() can
                    // check which page is calling it.
                    currentPageUrl = s;
                    super.onPageStarted(view, s, bitmap);
                }

                @Override
                public void onPageFinished(WebView view, String s) {
                    super.onPageFinished(view, s);
                    currentPageUrl = s;

                    String ticket = AppPrefs.getInstance().getCreativeString("hn_cookie", "");
                    // Injects only on the first finished page that is on the fixed host, and only
                    // while no ticket is stored; a later reload or redirect does nothing because
                    // loaded[0] is already false.
                    if (loaded[0] && TextUtils.isEmpty(ticket) && isHnPage(s)) {
                        loaded[0] = false;

                        // Order matters: the asset script runs first, then login and logout are
                        // defined, and only then is login() called, which passes its promise
                        // result to hn.ticket as JSON.
                        webView.loadUrl("javascript:" + readInjectJs());
                        String script = " var script = document.createElement('script');";
                        String function = "function login() {"
                                + "window.HnSso.sendAction('login').then(function (res) { hn.ticket(JSON.stringify(res)) })}";
                        String loginOutFunction = "function logout() {"
                                + "window.HnSso.sendAction('logout').then(function () { alert('退出登录成功') })}";
                        String statement = script + function + loginOutFunction;
                        webView.loadUrl("javascript:" + statement);
                        webView.loadUrl("javascript:login()");
                    }
                }
            });
        }

        container.addView(webView);
        loadContent();
    }

    /*
     * 读取本地 inject_hn.js 文件中的 JavaScript 代码
     */
    private String readInjectJs() {
        // Returns an empty string if the asset is missing or unreadable, so the first javascript:
        // load then runs nothing.
        String js = "";
        try {
            InputStream in = getAssets().open("inject_hn.js");
            byte[] buffer = new byte[1024];
            int length;
            ByteArrayOutputStream bas = new ByteArrayOutputStream();
            // Reads 1 KB chunks until read stops returning a positive count; toString() decodes
            // the bytes with the platform default charset.
            while ((length = in.read(buffer)) > 0) {
                bas.write(buffer, 0, length);
            }
            js = bas.toString();
            in.close();
            bas.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return js;
    }

    /**
     * Called from page JavaScript on a WebView thread, not the UI thread. It stores the value only
     * when it is non-empty and the current page is still on the fixed host, overwriting any
     * earlier stored value.
     */
    @JavascriptInterface
    public void ticket(String cookieValue) {
        if (!TextUtils.isEmpty(cookieValue) && isHnPage(currentPageUrl)) {
            // 登录成功
            AppPrefs.getInstance().setCreativeString("hn_cookie", cookieValue);
            Logger.info("惠农网 ticket saved");
        }
    }

    private void loadContent() {
        headerView.setTitle(title);
        headerView.setLeftIcon(R.mipmap.title_back);
        // The back arrow walks the WebView history first and finishes only when there is none; the
        // close icon always finishes.
        headerView.setAllClickListeners(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.txt_header_left) {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finish();
                    }
                } else if (id == R.id.img_close) {
                    finish();
                }
            }
        });
        if (url.startsWith("http") || url.startsWith("www.")) {
            webView.loadUrl(url);
        } else {
            webView.loadDataWithBaseURL("about:blank", "<html>" + headerTemplate + url + "</html>", "text/html", "utf-8", null);
        }
    }

    /**
     * Head markup placed before inline content: UTF-8 charset, a fixed non-scalable viewport, an
     * external script, and styles for the fragment's paragraphs, images, headings and tables.
     */
    private String headerTemplate = "<headimg>\n" +
            "        <meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n" +
            "        <meta name=\"viewport\" content=\"width=device-width, initial-scale=1,maximum-scale=1, user-scalable=no\">\n" +
            "        <meta name=\"apple-mobile-web-app-capable\" content=\"yes\">\n" +
            "        <meta name=\"apple-mobile-web-app-status-bar-style\" content=\"black\">\n" +
            "        <script src=\"http://203.0.113.10:8000/html5/public/js/rem_new.js\" type=\"text/javascript\"></script>\n" +
            "        <style media=\"screen\">\n" +
            "            html,body{width: 100%;box-sizing: border-box;margin:0;padding: 8px;}\n" +
            "            img{width: 88%;box-sizing: border-box;margin:0;padding: 2px;}\n" +
            "            h1{font-size: 1.2rem;text-align: center;font-weight: 600;margin: 0.8rem 0 1rem;}\n" +
            "            p{text-indent: 2em;font-size: 0.9rem;}\n" +
            "            span{font-weight: 600;}\n" +
            "            td,th{line-height: 30px;text-align: center;font-size: 1.2rem}\n" +
            "        </style>\n" +
            "    </headimg>";

    @Override
    protected void onResume() {
        super.onResume();
        // startSync runs in both onResume and onPause, each time after createInstance on the
        // current activity.
        CookieSyncManager.createInstance(activity).startSync();
    }

    @Override
    protected void onPause() {
        super.onPause();
        CookieSyncManager.createInstance(activity).startSync();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view is detached from its container before destroy(), and the field is set to null
        // afterwards.
        if (webView != null) {
            try {
                container.removeAllViews();
                webView.destroy();
                webView = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The catch also covers webView being null after onDestroy; any failure falls through to
        // the default key handling.
        try {
            if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        } catch (Exception e) {

        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Web访问层请求
     *
     * @param requestCode 请求码
     * @param resultCode  返回码
     * @param data        内容
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to the WebView wrapper, whatever the request code.
        webView.handleActivityResult(requestCode, resultCode, data);
    }
}
