/*
 * Shows an application's instructions in a com.tencent.smtt WebView with JavaScript enabled. The
 * "url" extra is rendered as UTF-8 HTML markup through loadDataWithBaseURL rather than fetched as
 * an address. Downloads started from the page are handed to another app through an ACTION_VIEW
 * intent. The header's back arrow closes the screen, and clicks on the bottom bar are caught and
 * ignored.
 */
package com.lanvatia.commlib.dowork.view.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.lanvatia.commlib.R;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.widget.HeaderView;

public class WorksCommitActivity extends BaseActivity implements View.OnClickListener {
    private WebView webView;
    private FrameLayout bottomLayout;
    private HeaderView headerView;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.works_commit);
        // The value is used as page content, not as a location; the rest of this method never
        // navigates to it.
        url = getIntent().getStringExtra("url");
        bindViews();
        initHeader();
        // Giving the bottom bar a listener makes it consume its own clicks, which onClick then
        // ignores, so they do not reach views underneath.
        bottomLayout.setOnClickListener(this);
        webView = (WebView) findViewById(R.id.wb_link);
        headerView = (HeaderView) findViewById(R.id.header);
        initHeader();
        webView.setDownloadListener(new DownloadStartListener());
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.loadDataWithBaseURL(null, url, "text/html", "UTF-8", null);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                return super.shouldOverrideUrlLoading(webView, s);
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                super.onReceivedError(webView, i, s, s1);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                // Closes any loading dialog once the page has rendered.
                dismissLoadingDialog();
                super.onPageFinished(webView, s);
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
            }
        });
    }

    private void bindViews() {

        headerView = (HeaderView) findViewById(R.id.header);
        bottomLayout = (FrameLayout) findViewById(R.id.flayout_recommend_bottom);
    }

    private void initHeader() {
        headerView.setTitle("申请说明");
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setAllClickListeners(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.txt_header_left) {
            finish();
        } else if (view.getId() == R.id.flayout_recommend_bottom) {
            // 点击底部栏不做处理
        }

    }

    private class DownloadStartListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype, long contentLength) {
            // When no app can open the link, the exception is caught and only printed, so the page
            // stays open.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }
}
