/*
 * Shows a web page through WebViewManager with a WebAppJsBridge and keeps the header in step with
 * it. Page events set the title, clear the header actions on each load and rerun the page's
 * initComment script. The bridge reports back through onBundleResult: code 10 stores the page
 * alias and shows 分享, and code 29 builds the ShareDialog that the header's right button opens.
 * Back, from the key or the header, walks the web history before closing the screen.
 */
package com.lanvatia.commlib.zone.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.smtt.sdk.WebView;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.support.WebAppJsBridge;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.BundleCallback;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.ProgressWebView;
import com.lanvatia.nflib.widget.ShareDialog;
import com.lanvatia.nflib.widget.WebViewManager;

public class ActivityDetailWebActivity extends BaseActivity implements View.OnClickListener, BundleCallback, ProgressWebView.WebViewListener, WebViewManager.OnPageChangeListener {

    private FrameLayout container;

    private Activity thisActivity;
    private WebViewManager webHelper;
    private String url;
    private ShareDialog shareDialog;
    private String title;
    private HeaderView headerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_link);
        thisActivity = this;
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        container = (FrameLayout) findViewById(R.id.web_container);
        // The bridge and the manager refer to each other, so the bridge is created first and
        // receives the manager afterwards through setWebPage.
        WebAppJsBridge jsBridge = new WebAppJsBridge(activity, this);
        webHelper = new WebViewManager(thisActivity, container, jsBridge, "native", this);
        jsBridge.setWebPage(webHelper);
        webHelper.setOnPageChangeListener(this);
        webHelper.loadUrl2(url);
        headerView = (HeaderView) findViewById(R.id.header);
        initHeader();
        ensureLoadingDialog();
    }


    @Override
    public void onPageChanged(String title, String url) {
        // 链接改变时
        webHelper.loadUrl2("javascript:initComment()"); //初始化评论栏

        // Titles that look like a URL (starting with "http" or holding ':' or '/') are blanked. An
        // empty title returns before the header actions are updated, so the header keeps the
        // actions it already has.
        if (CommonUtils.isEmptyValue(title)) {
            headerView.setTitle("");
            return;
        } else if (title.startsWith("http") || title.contains(":") || title.contains("/")) {
            headerView.setTitle("");
        } else {
            headerView.setTitle(title);
        }
        updateTitleActions(webHelper.currentWebView().getAlias());
    }

    @Override
    public void onPageStart(String url) {
        // Right icon and text are cleared on every load, so a share action from the previous page
        // is not offered.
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

    @Override
    public boolean shouldInterceptUrl(WebView webView, String url) {
        // tel: links open the dialer, and every other URL goes through webHelper; true is returned
        // in both cases, so the WebView never loads the URL itself.
        if (url.startsWith("tel:")) {
            Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
            dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(dialIntent);
            return true;
        }
        webHelper.loadUrl2(url);
        return true;
    }

    private void initHeader() {
        headerView.setTitle(title);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setAllClickListeners(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        webHelper.destroyAll();
    }

    @Override
    public void onBundleResult(final Bundle bundle, final int resultCode) {
        // 切回主线程更新标题栏
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Code 10 carries the alias of the current page, code 29 what the header's 分享
                // shares.
                if (resultCode == 10) {
                    String alias = bundle.getString("alias");
                    webHelper.currentWebView().setAlias(alias);
                    updateTitleActions(alias);
                } else if (resultCode == 29) {
                    // Each code-29 result replaces the earlier dialog, built from the strings in
                    // the bundle.
                    shareDialog = new ShareDialog(activity, bundle.getString("imageurl"), bundle.getString("shareurl"),
                            bundle.getString("title"), bundle.getString("content"));
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        webHelper.loadUrl2("javascript:initComment()"); //初始化评论栏
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The back key pops web history first and falls to default handling only when there is
        // none.
        if (keyCode == KeyEvent.KEYCODE_BACK && webHelper.canGoBack()) {
            webHelper.goBackAndNotify();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Clears the right side, then adds 分享 only for a non-empty alias.
     */
    public void updateTitleActions(String alias) {
        headerView.clearRightText();
        headerView.setTitleRightIcon(0);
        if (CommonUtils.isEmptyValue(alias)) {
            return;
        }
        headerView.setRightSecondText("分享");
    }

    @Override
    public void onClick(View view) {
        int i1 = view.getId();
        if (i1 == R.id.txt_header_left) {
            if (webHelper.canGoBack()) {
                webHelper.goBackAndNotify();
            } else {
                finish();
            }
        } else if (i1 == R.id.txt_header_right) {
            // Nothing happens until a code-29 result has built a dialog.
            if (shareDialog != null) {
                shareDialog.show();
            }
        }
    }
}
