/*
 * Keeps a stack of ProgressWebView pages inside one FrameLayout, so that opening a new URL adds a
 * page on top instead of navigating in place. New pages get the shared JS bridge object under
 * jsInterfaceName and the shared client listener. The top of the stack is the visible page, and
 * every other method acts on it. Going back pops and destroys the top view, and the listener is
 * told the title and URL of the page that is then on top.
 */
package com.lanvatia.nflib.widget;

import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;

import com.lanvatia.nflib.utils.CommonUtils;

import java.util.Stack;

/**
 * 页面管理类
 *
 */

public class WebViewManager {

    private Context context;
    private FrameLayout container;//ProgressWebView容器
    private Object jsBridge;//js交互
    private String jsInterfaceName;//js交互对象名称，web端以此名称作为交互口
    private ProgressWebView.WebViewListener clientListener;//webview回调
    /**
     * Each page is added to the container at its own stack index, so the last stack element is the
     * top child.
     */
    private Stack<ProgressWebView> pageStack = new Stack<>();//webview堆
    OnPageChangeListener listener;

    //预防出错：不允许使用无参构造方法
    private WebViewManager() {
    }

    public void pushWebView(ProgressWebView webView) {
        pageStack.push(webView);
    }

    /**
     * 当前的可视webView
     */
    public ProgressWebView currentWebView() {
        if (!pageStack.isEmpty()) {
            return pageStack.peek();
        } else {
            // Never returns null. With an empty stack it returns a new view that is neither
            // attached to the container nor pushed, so any work done on it is not shown.
            return new ProgressWebView(context);
        }
    }

    /**
     * The stack must not be empty, or peek throws EmptyStackException after a detached placeholder
     * view has been created. The view is removed from the container before it is destroyed.
     */
    public void popWebView() {
        container.removeView(currentWebView());
        ProgressWebView oldWebView = pageStack.peek();
        pageStack.pop();
        oldWebView.destroy();
    }

    /**
     * 清除所有webView
     */
    public void clearAll() {
        while (pageStack.size() > 0) {
            popWebView();
        }
    }

    /**
     * 清除到根webview
     */
    public void popToRootAndNotify() {
        // Stops at one page so the root stays. With an empty stack, the listener receives the
        // title and URL of a new detached view.
        while (pageStack.size() > 1) {
            popWebView();
        }
        if (listener != null) {
            listener.onPageChanged(currentWebView().getTitle(), currentWebView().getUrl());
        }
    }

    public int getStackSize() {
        return pageStack.size();
    }

    public interface OnPageChangeListener{
        void onPageChanged(String title, String url);
    }

    /**
     * 加载url，同地址在当前页面重新加载
     *
     * @param url
     */
    public void loadUrl2(String url) {
        // A null url throws here.
        if (url.equals("about:blank")) { // about:blank的页面不加载
            return;
        }
        // javascript: URLs run in the top page without adding a page.
        if (url.startsWith("javascript:")) {//js执行小策
            if(currentWebView() != null) {//js执行小策
                currentWebView().loadUrl(url);
            }
        } else if (url.equals(getCurrentUrl())) {//当前页面重新刷新
            currentWebView().loadUrl(url);
        } else {//创建新webview
            ProgressWebView webView = new ProgressWebView(context);
            webView.addJavascriptInterface(jsBridge, jsInterfaceName);//添加js交互
            webView.setNFWebViewClientListner(clientListener);
            webView.loadUrl(url);
            // The index is read before the push. With two pages stacked, the new view goes to
            // container index 2 and becomes stack element 2, which FrameLayout draws above the
            // others.
            container.addView(webView, getStackSize());
            pushWebView(webView);
        }

    }

    /**
     * 直接加载html文本
     *
     * @param html
     */
    public void loadHtml(String html) {
        ProgressWebView webView = new ProgressWebView(context);
        webView.addJavascriptInterface(jsBridge, jsInterfaceName);//添加js交互
        webView.setNFWebViewClientListner(clientListener);
        // Always opens a new page, even for HTML identical to what is on top.
        webView.loadDataWithBaseURL("about:blank", html, "text/html", "utf-8", null);
        container.addView(webView, getStackSize());
        pushWebView(webView);
    }


    /**
     * 当前加载url
     */
    public String getCurrentUrl() {
        if (pageStack.size() == 0) {
            return "";
        }
        String url = currentWebView().getUrl();
        // Values that CommonUtils.isEmptyValue treats as empty are returned as "".
        if (CommonUtils.isEmptyValue(url)) return "";
        return url;
    }

    /**
     * 当前加载url title
     */
    public String getCurrentTitle() {
        if (pageStack.size() == 0) {
            return "";
        }
        String title = currentWebView().getTitle();
        if (CommonUtils.isEmptyValue(title)) return "";
        return title;
    }

    /**
     * 重新加载当前页面
     */
    public void reloadCurrent() {
        if (currentWebView() == null) return;
        currentWebView().reload();
    }

    /**
     * 加载指定url
     *
     * @param url 指定url
     */
    public void loadUrlInCurrent(String url) {
        if (currentWebView() == null) return;
        currentWebView().loadUrl(url);
    }

    /**
     * 重新加载当前页面并回到原滚动位置
     */
    public void reloadKeepScroll() {
        if (currentWebView() == null) return;
        // The scroll position is read before the reload and reapplied after reload() returns.
        float before = currentWebView().getScrollY();
        currentWebView().reload();
        currentWebView().scrollTo(0, (int) before);
    }

    public void goBackAndNotify() {
        // The root page is never popped here. With one page this does nothing, and the listener is
        // not called.
        if (getStackSize() > 1) {
            popWebView();
            if (listener != null) {
                listener.onPageChanged(currentWebView().getTitle(), currentWebView().getUrl());
            }
        }
    }

    public void goBackAndReload() {
        if (getStackSize() > 1) {
            popWebView();
            // After the pop, the newly exposed page reloads instead of showing the content it
            // kept.
            currentWebView().reload();
        }
    }

    /**
     * 是否可以返回前一个webview
     */
    public boolean canGoBack() {
        return getStackSize() > 1;
    }

    public void destroyAll() {
        // Pops every page, removing each from the container and destroying it; does nothing on an
        // empty stack.
        clearAll();
    }


    public WebViewManager(Context context, FrameLayout webcontainer, Object jsBridge, String jsInterfaceName, ProgressWebView.WebViewListener clientListener) {
        this.context = context;
        this.container = webcontainer;
        this.jsBridge = jsBridge;
        this.jsInterfaceName = jsInterfaceName;
        this.clientListener = clientListener;
    }


    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    public void forwardActivityResult(int requestCode, int resultCode, Intent data) {
        // Goes to the top page; with an empty stack it reaches a detached placeholder.
        currentWebView().handleActivityResult(requestCode, resultCode, data);
    }
}
