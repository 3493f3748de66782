/*
 * A WebView that draws a thin progress bar across its top, tags requests to the app's own hosts
 * with extra query parameters and headers, and sends payment, dial, SMS and download links to
 * outside apps. initWebView, run by both constructors, installs the bar, the settings and the
 * three clients. The chrome client feeds page progress to progressHelper, and the view client
 * resets the bar at each page start. File choosers work in two steps: a chrome-client callback
 * stores the pending ValueCallback and opens an image picker, then the host Activity must pass its
 * activity result to handleActivityResult, which delivers and clears that callback.
 */
package com.lanvatia.nflib.widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.lanvatia.nflib.R;
import com.lanvatia.nflib.base.ApiClient;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.AppConfig.ApiHost;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.Logger;
import com.lanvatia.nflib.utils.NetworkUtils;
import com.lanvatia.nflib.utils.ScreenUtils2;

import java.util.HashMap;
import java.util.Map;

public class ProgressWebView extends WebView {
    private static final int FILE_CHOOSER_REQUEST_CODE = 10000;
    /**
     * Drives the bar added in initWebView; destroy sets it to null, which is why every use checks
     * for null first.
     */
    public ProgressBarHelper progressHelper;
    private Context context;
    private int progress;
    /**
     * Optional page-event callback; when it is null, navigation falls through to the default
     * handling and page events are dropped.
     */
    WebViewListener listener;
    private String alias = "";
    /**
     * Pending single-file chooser callback, stored by openFileChooser or startFileChooser and
     * cleared once handleActivityResult delivers to it.
     */
    private ValueCallback<Uri> fileCallback;
    /**
     * Pending multi-file chooser callback from onShowFileChooser; deliverFileChooserResult hands
     * it one result and then clears it.
     */
    private ValueCallback<Uri[]> filePathsCallback;
    View customView;

    public String getAlias() {
        return this.alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public ProgressWebView(Context context) {
        super(context);
        this.context = context;
        this.initWebView(context);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.initWebView(context);
    }

    public void resetProgressBar() {
        if (progressHelper != null) {
            progressHelper.reset();
        }

    }

    @Override
    public void loadUrl(String url) {
        // Only URLs that begin with one of the three API hosts get tagged, and url must not be
        // null because startsWith is called on it. For example, host + "/page" becomes host +
        // "/page?reqTime=<millis>&rareacode=<city>&app_source=android_nw&h5v=<code>", while host +
        // "/page?id=1" gets "&reqTime=" instead.
        if (url.startsWith(ApiHost.getHost()) || url.startsWith(ApiHost.YC_HOST) || url.startsWith(ApiHost.CK_HOST)) {
            url = url.contains("?") ? url + "&reqTime=" + System.currentTimeMillis() : url + "?reqTime=" + System.currentTimeMillis();
            // After the line above the URL always holds a '?', so these parameters are always
            // joined with '&'; the city code falls back to AppConfig.DEFAULT_CITY_CODE here.
            url = url + "&rareacode=" + AppPrefs.getInstance().getCreativeString("citycode", AppConfig.DEFAULT_CITY_CODE) + "&app_source=" + "android_nw" + "&h5v=" + ApiClient.getPlatformCode();
        }

        Logger.warn("url", url + "");
        // Headers go out with every URL, including ones outside the API hosts; the rareacode
        // header falls back to an empty string rather than the default city code.
        Map<String, String> headers = new HashMap<>();
        headers.put("app_source", "android_nw");
        headers.put("v", ApiClient.getCountryCode());
        headers.put("h5v", ApiClient.getPlatformCode());
        headers.put("rareacode", AppPrefs.getInstance().getCreativeString("citycode", ""));

        super.loadUrl(url, headers);
    }

    @Override
    public void destroy() {
        // The helper is released and nulled before the engine is torn down, so any late progress
        // callback or resetProgressBar call finds null and skips it.
        if (this.progressHelper != null) {
            this.progressHelper.release();
            this.progressHelper = null;
        }

        super.destroy();
    }

    private void initWebView(Context context) {
        // A horizontal bar 2 dp tall and full width is added as a child, so it overlays the top of
        // the page.
        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ScreenUtils2.dp2px(context, 2.0F)));
        progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.web_progress_bg));
        this.progressHelper = new ProgressBarHelper(progressBar);
        this.addView(progressBar);
        this.setHorizontalScrollBarEnabled(false);
        this.setVerticalScrollBarEnabled(false);
        WebSettings settings = this.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        // One private app directory serves both the geolocation store and the web database.
        String databasePath = context.getDir("database", Context.MODE_PRIVATE).getPath();
        settings.setGeolocationEnabled(true);
        settings.setGeolocationDatabasePath(databasePath);
        settings.setDatabasePath(databasePath);
        settings.setAppCacheEnabled(true);
        settings.setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(2);
        }
        settings.setMixedContentMode(2);
        settings.setAppCachePath(context.getDir("cache", Context.MODE_PRIVATE).getPath());
        settings.setAppCacheMaxSize(26214400L);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        // The cache mode is picked once, when the view is built. With no network, cached pages are
        // served when present and the network is used otherwise; a later change in connectivity
        // does not update this.
        if (NetworkUtils.getNetworkType() == NetworkUtils.TYPE_NONE) {
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        } else {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        }

        settings.setUseWideViewPort(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setSaveFormData(true);
        settings.setLoadsImagesAutomatically(true);
        // The title callback also reports through onPageFinish, with the current URL, so a
        // listener can get onPageFinish twice for one page: once when the title arrives and again
        // from onPageFinished.
        this.setWebChromeClient(new ProgressChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String title) {
                if (listener != null) {
                    listener.onPageFinish(title, webView.getUrl());
                }

                super.onReceivedTitle(webView, title);
            }
        });
        this.setDownloadListener(new DownloadHandler());
        this.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                Logger.warn("Override", url);
                // These two payment prefixes are checked first and left to the default handling,
                // so they load inside this view and are never offered to the listener.
                if (url.startsWith("https://trade.example/app/trade/addTradeOrderForH5.html") || url.startsWith("https://wx.tenpay.com")) {
                    return super.shouldOverrideUrlLoading(webView, url);
                } else if (url.startsWith("weixin://wap/pay?")) {
                    Intent payIntent = new Intent();
                    payIntent.setAction("android.intent.action.VIEW");
                    payIntent.setData(Uri.parse(url));
                    payIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        context.startActivity(payIntent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    return true;
                } else if (url.startsWith("tel:")) {
                    Intent dialIntent = new Intent("android.intent.action.DIAL", Uri.parse(url));
                    dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(dialIntent);
                    return true;
                } else if (url.startsWith("sms:")) {
                    // substring(4) drops the "sms:" prefix, so "sms:12345" opens "smsto:12345".
                    String number = url.substring(4, url.length());
                    Intent smsIntent = new Intent("android.intent.action.VIEW", Uri.parse("smsto:" + number));
                    smsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(smsIntent);
                    return true;
                } else if (listener != null && listener.shouldInterceptUrl(webView, url)) {
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(webView, url);
                }
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                super.onPageStarted(webView, url, favicon);
                Logger.warn("onPageStarted", url);
                ProgressWebView.this.resetProgressBar();
                if (ProgressWebView.this.listener != null) {
                    ProgressWebView.this.listener.onPageStart(url);
                }
                if (url.contains("http") && ProgressWebView.this.customView != null) {
                    ProgressWebView.this.removeView(ProgressWebView.this.customView);
                    ProgressWebView.this.customView = null;
                }

            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // Flushes cookies set during the load to persistent storage once the page
                // finishes.
                CookieSyncManager.getInstance().sync();
                String title;
                if (webView.getTitle() == null) {
                    title = "";
                } else {
                    title = webView.getTitle();
                }

                if (listener != null) {
                    // a title that looks like a URL is reported as empty
                    if (!title.startsWith("http") && !title.contains(":") && !title.contains("/")) {
                        listener.onPageFinish(title, url);
                    } else {
                        listener.onPageFinish("", url);
                    }
                }

            }
        });
    }

    /**
     * context must be an Activity, because the result has to come back through its
     * onActivityResult. The PICK intent on the image store is tried first and GET_CONTENT for any
     * image second, with any exception (a cast failure included) moving to the fallback. If both
     * fail, nothing is delivered to the pending callback.
     */
    private void openImagePicker() {
        try {
            Intent pickIntent = new Intent("android.intent.action.PICK", null);
            pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            ((Activity) this.context).startActivityForResult(pickIntent, FILE_CHOOSER_REQUEST_CODE);
        } catch (Exception e) {
            e.printStackTrace();

            try {
                Intent contentIntent = new Intent("android.intent.action.GET_CONTENT", null);
                contentIntent.setType("image/*");
                ((Activity) this.context).startActivityForResult(contentIntent, FILE_CHOOSER_REQUEST_CODE);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

    }

    /**
     * Builds the Uri[] answer for the multi-file callback, and does nothing unless requestCode
     * matches and a callback is pending. Clip data fills the array first, but a non-null data
     * string then replaces it with a single entry. For example, two clip items and no data string
     * give two Uris, while a pick with a data string gives one. A cancel or null data delivers
     * null.
     */
    public void deliverFileChooserResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == FILE_CHOOSER_REQUEST_CODE && this.filePathsCallback != null) {
            Uri[] results = null;
            String dataString = null;
            if (resultCode == Activity.RESULT_OK && data != null) {
                dataString = data.getDataString();
                ClipData clipData = data.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];

                    for (int index = 0; index < clipData.getItemCount(); ++index) {
                        results[index] = clipData.getItemAt(index).getUri();
                    }
                }
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }

            this.filePathsCallback.onReceiveValue(results);
            this.filePathsCallback = null;
        }
    }

    /**
     * The host Activity calls this from onActivityResult; other request codes, and calls with
     * nothing pending, are ignored. The multi-file callback takes priority. Otherwise the
     * single-file callback gets data.getData(), or null on cancel, and is then cleared.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == FILE_CHOOSER_REQUEST_CODE) {
            if (this.fileCallback == null && this.filePathsCallback == null) {
                return;
            }

            Uri result = null;
            if (data != null && resultCode == Activity.RESULT_OK) {
                result = data.getData();
            }

            if (this.filePathsCallback != null) {
                this.deliverFileChooserResult(requestCode, resultCode, data);
            } else if (this.fileCallback != null) {
                this.fileCallback.onReceiveValue(result);
                this.fileCallback = null;
            }
        }

    }

    public void setNFWebViewClientListner(WebViewListener listener) {
        this.listener = listener;
    }

    public interface WebViewListener {
        boolean shouldInterceptUrl(WebView webView, String url);

        void onPageStart(String url);

        void onPageFinish(String title, String url);
    }

    public class ProgressChromeClient extends WebChromeClient {
        public ProgressChromeClient() {
        }

        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            super.onProgressChanged(webView, newProgress);
            if (ProgressWebView.this.progressHelper != null) {
                // newProgress runs from 0 to 100 and is handed straight to the helper.
                progressHelper.setProgress(newProgress);
            }

        }

        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
        }

        @Override
        public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
            return super.onJsAlert(webView, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView webView, String url, String message, JsResult result) {
            return super.onJsConfirm(webView, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(webView, url, message, defaultValue, result);
        }

        /**
         * Not an override; it stores the single-file callback the same way openFileChooser does,
         * and acceptType is not read.
         */
        public void startFileChooser(ValueCallback callback, String acceptType) {
            ProgressWebView.this.fileCallback = callback;
            ProgressWebView.this.openImagePicker();
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> callback, String acceptType, String capture) {
            ProgressWebView.this.fileCallback = callback;
            ProgressWebView.this.openImagePicker();
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, WebChromeClient.FileChooserParams params) {
            ProgressWebView.this.filePathsCallback = callback;
            ProgressWebView.this.openImagePicker();
            return true;
        }
    }

    /**
     * Hands every download URL to an outside app through a VIEW intent instead of saving it, and
     * only logs a missing handler. The mime type, size and disposition are not read.
     */
    private class DownloadHandler implements DownloadListener {
        private DownloadHandler() {
        }

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent viewIntent = new Intent("android.intent.action.VIEW", uri);
            try {
                context.startActivity(viewIntent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }
}
