/*
 * Shows the page named by the "url" extra in a WebViewManager and connects it to the native header
 * and a JavaScript bridge. Page events set the header title and the right-hand button. The button
 * depends on an alias stored on the current web view: the page sets it through showMenu, and the
 * header reads it back when tapped. Each bridge method packs its arguments into a Message and
 * posts it to messageHandler, so the work runs on the main thread. Both the back key and the
 * header's back icon step back through web history before the screen closes.
 */
package com.lanvatia.commlib.news.view.activity;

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

import com.tencent.smtt.sdk.WebView;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.news.manager.NewsNavigator;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.event.MessageDispatcher;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.ProgressWebView;
import com.lanvatia.nflib.widget.ShareDialog;
import com.lanvatia.nflib.widget.WebViewManager;

public class NewsWebActivity extends BaseActivity implements ProgressWebView.WebViewListener, WebViewManager.OnPageChangeListener {

    private WebViewManager webView;
    private String url;
    private FrameLayout container;
    Activity hostActivity;
    private HeaderView header;

    private String accountId = "";




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_link);
        initView();
    }

    private void initView() {
        url = getIntent().getStringExtra("url");

        accountId = UserSession.getUserId();
        hostActivity = NewsWebActivity.this;
        container = (FrameLayout) findViewById(R.id.web_container);
        // Passes a JsBridge under the name "native", with this activity as the page listener. The
        // URL is loaded before the header is set up.
        webView = new WebViewManager(hostActivity,container,new JsBridge(),"native",this);
        webView.setOnPageChangeListener(this);
        webView.loadUrl2(url);

        header = (HeaderView) findViewById(R.id.header);
        header.setTitle("");
        header.setLeftIcon(R.mipmap.title_back);
        header.setAllClickListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int vId = v.getId();
                if(R.id.txt_header_left == vId){
                    // Steps back through web history while there is any, and closes the screen
                    // once the history is used up.
                    if(webView.canGoBack()) {
                        webView.goBackAndNotify();
                    }else{
                        finish();
                    }
                }else if(R.id.txt_header_right == vId){
                    //标题栏右侧按钮，按当前页面标识执行对应操作
                    String alias = webView.currentWebView().getAlias();
                    if(CommonUtils.isEmptyValue(alias)){
                        return;
                    }
                    switch (alias){
                        case "share":
                            // For "share", asks the page to run getShareContent() instead of
                            // building the share data natively.
                            webView.loadUrl2("javascript:getShareContent()");
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }


    @Override
    public void onPageChanged(String title, String url) {
        // Runs initComment() on the page at every page change, before the title is handled.
        webView.loadUrl2("javascript:initComment()");

        if (CommonUtils.isEmptyValue(title)) {
            header.setTitle("");
            // This early return skips updateTitleBar, so the right side stays as onPageStart
            // cleared it.
            return;
        } else {
            if(title.startsWith("http") || title.contains(":") || title.contains("/")){
                header.setTitle("");
            }else{
                header.setTitle(title);
            }

        }
        updateTitleBar(webView.currentWebView().getAlias());
    }

    @Override
    public void onPageStart(String url) {
        // Shows a loading placeholder and removes the right-hand button until the page reports its
        // own.
        header.setTitle("加载中");
        header.clearRightText();
    }

    @Override
    public void onPageFinish(String title, String url) {
        if (!CommonUtils.isEmptyValue(title)) {
            header.setTitle(title);
        } else {
            header.setTitle("");
        }
    }

    @Override
    public boolean shouldInterceptUrl(WebView view, String url) {
        // Phone links open the dialer in a new task and are not loaded in the web view.
        if (url.startsWith("tel:")) {//打电话
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            return true;
        }
        // Any URL containing "amap" is dropped: it is neither loaded nor passed on.
        if (url.contains("amap")) {
            return true;
        }
        //在当前窗口打开链接
        webView.loadUrl2(url);
        // Returns true for every URL, so each load goes through WebViewManager instead of the web
        // view's own handling.
        return true;
    }

    public void showShareDialog(String img,String imgurl,String openurl,String content){
        ShareDialog dialog = new ShareDialog(hostActivity,img,imgurl,openurl,content);
        dialog.show();
    }

    /**
     * Created while the activity is built on the main thread, so its messages are handled there.
     * JavascriptInterface methods are called on a background thread, which is why every bridge
     * call goes through this handler.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://头部右侧按钮
                    //设置栏目。分享等按钮标识
                    try {
                        // Any exception while reading the alias or redrawing the header is
                        // printed, and the page keeps running.
                        String alias = msg.getData().getString("alias");
                        webView.currentWebView().setAlias(alias);
                        updateTitleBar(alias);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case 2:
                    //调起分享
                    String title = msg.getData().getString("title");
                    String content = msg.getData().getString("content");
                    String img = msg.getData().getString("img");
                    String url = msg.getData().getString("url");
                    showShareDialog(img,url,title,content);
                    break;
                case 3:
                    MessageDispatcher.getInstance().send(10039);
                    finish();
                    break;
                case 4:
                    NewsNavigator.openChannelSelect(hostActivity,"1","");
                    break;
                case 5:
                    MessageDispatcher.getInstance().send(10038);
                    finish();
                    break;
                case 6:
                    // The page's status is passed on under the same "status" key.
                    int status = msg.getData().getInt("status");
                    Message statusMessage = new Message();
                    statusMessage.what = 10045;
                    statusMessage.getData().putInt("status",status);
                    MessageDispatcher.getInstance().send(statusMessage);
                    break;
            }
        }
    };

    public void updateTitleBar(String alias) {
        // Clears both the right-hand text and the icon first, so a page with no alias or an
        // unknown alias shows no button.
        header.clearRightText();
        header.setTitleRightIcon(0);

        if (CommonUtils.isEmptyValue(alias)) return;

        switch (alias) {
            case "share":
                header.setRightSecondText("分享");
                return;
            default:
                return;
        }
    }

    /**
     * 网页返回键回退
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Consumes the back key while web history remains. Otherwise the activity handles it as
        // usual.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(webView.canGoBack()) {
                webView.goBackAndNotify();
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebViewManager is torn down after the base activity's own teardown.
        webView.destroyAll();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result on to the WebViewManager untouched.
        webView.forwardActivityResult(requestCode,resultCode,data);
    }


    /**
     *   js调用 应用
     */
    private class JsBridge {

        /* 显示头部右侧按钮  */
        @JavascriptInterface
        public void showMenu(String alias){
            // Called from page script. The alias goes to case 1 of the handler instead of touching
            // the header directly.
            Message msg = new Message();
            msg.what = 1;
            msg.getData().putString("alias",alias);
            messageHandler.sendMessage(msg);
        }

        /*  分享  */
        @JavascriptInterface
        public void shareContent(String title, String content, String img, String url){
            // Packs the four strings into the message bundle for case 2 of the handler, which
            // opens the share dialog.
            Message msg = new Message();
            msg.getData().putString("title",title);
            msg.getData().putString("content",content);
            msg.getData().putString("img",img);
            msg.getData().putString("url",url);

            msg.what = 2;
            messageHandler.sendMessage(msg);
        }

        /*  主页  */
        @JavascriptInterface
        public void toMainPage(){
            Message msg = new Message();

            msg.what = 3;
            messageHandler.sendMessage(msg);
        }

        /*  发布资讯  */
        @JavascriptInterface
        public void putNews(){
            Message msg = new Message();

            msg.what = 4;
            messageHandler.sendMessage(msg);
        }

        /*  进入发布页面  */
        @JavascriptInterface
        public void toReleasePage(){
            Message msg = new Message();

            msg.what = 5;
            messageHandler.sendMessage(msg);
        }

        /*  状态变化通知  */
        @JavascriptInterface
        public void statusChange(int status){
            // The int status is sent to case 6 of the handler, which passes it on through
            // MessageDispatcher.
            Message msg = new Message();
            msg.getData().putInt("status",status);

            msg.what = 6;
            messageHandler.sendMessage(msg);
        }


    }
}
