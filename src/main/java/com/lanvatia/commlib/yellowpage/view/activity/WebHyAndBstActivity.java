/*
 * Shows a detail web page inside a ProgressWebView and adds native header actions on top of it:
 * share, collect or uncollect, tip-off, edit and delete. onCreate reads the url, id, userid, type
 * and status extras, then initViews builds the web view, wires a JavaScript bridge named "native"
 * and calls refreshButtons. refreshButtons picks the visible buttons from login state, type and
 * status, and for non-"hy" types it fetches the collected flag from the server. onClick and the
 * collect and cancel callbacks share the collected flag and clickState. An EditLifeInfoEvent on
 * the event bus refreshes the buttons and reloads the page, and the bridge calls back through
 * onBundleResult and showDialog.
 */
package com.lanvatia.commlib.yellowpage.view.activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tencent.smtt.sdk.WebView;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.support.WebAppJsBridge;
import com.lanvatia.commlib.yellowpage.api.YellowPageApi;
import com.lanvatia.commlib.yellowpage.shop.YellowPageNavigator;
import com.lanvatia.commlib.yellowpage.model.event.EditLifeInfoEvent;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.BundleCallback;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.utils.ScreenUtils2;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.widget.ProgressWebView;
import com.lanvatia.nflib.widget.ShareDialog;
import com.lanvatia.nflib.widget.MessageDialog;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

public class WebHyAndBstActivity extends BaseActivity implements View.OnClickListener, BundleCallback {
    private TextView backText;
    private TextView shareText;
    private TextView titleText;
    private String url;
    private ProgressWebView webView;
    private String infoId;
    private String userId;
    /**
     * A type of "hy" makes the buttons depend on status. A type of "bst" selects request category
     * "2", and any other type, including null, selects "5".
     */
    private String type;
    /**
     * Read only when the user is logged in and type is "hy". Values other than "0" to "3" leave
     * every button as the layout declares it.
     */
    private String status;
    private FrameLayout webContainer;
    Activity activity;
    /**
     * Set from the server's "iscollect" field and flipped after each successful collect or cancel.
     * onClick reads it to choose which of the two requests to send.
     */
    public boolean collected = false;
    private ImageView collectIcon;
    private ImageView tipOffIcon;
    ShareDialog dialog;
    private ImageView editIcon;
    private ImageView deleteIcon;
    private LinearLayout headerRight;
    /**
     * Set to true only when refreshButtons takes the "hy" branch.
     */
    boolean hyMode = false;
    private String infoTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_web_detail_hy);
        EventBusUtils.register(this);
        // activity is assigned before initViews and setupBackButton because the bridge and the
        // back drawable both use it as their context. setupBackButton must run after initViews,
        // which finds backText.
        activity = this;
        url = getIntent().getStringExtra("url");
        infoId = getIntent().getStringExtra("id");
        userId = getIntent().getStringExtra("userid");
        type = getIntent().getStringExtra("type");
        status = getIntent().getStringExtra("status");
        initViews();
        setupBackButton();
    }

    private void initViews() {
        collectIcon = (ImageView) findViewById(R.id.iv_collection);
        shareText = (TextView) findViewById(R.id.share_tv);
        tipOffIcon = (ImageView) findViewById(R.id.iv_tipoff);
        editIcon = (ImageView) findViewById(R.id.iv_edit);
        tipOffIcon = (ImageView) findViewById(R.id.iv_tipoff);
        backText = (TextView) findViewById(R.id.tv_back);
        titleText = (TextView) findViewById(R.id.tv_title);
        deleteIcon = (ImageView) findViewById(R.id.iv_delete);
        collectIcon.setOnClickListener(this);
        tipOffIcon.setOnClickListener(this);
        shareText.setOnClickListener(this);
        editIcon.setOnClickListener(this);
        deleteIcon.setOnClickListener(this);
        headerRight = (LinearLayout) findViewById(R.id.ll_header_right);

        webContainer = (FrameLayout) findViewById(R.id.web_container);
        // The web view is built in code and placed in web_container, so onDestroy can detach it by
        // clearing the container before destroying it.
        webView = new ProgressWebView(this);
        // The title shows a placeholder while a page loads and the page title once it finishes.
        // Returning false from shouldInterceptUrl keeps every URL loading inside this view.
        webView.setNFWebViewClientListner(new ProgressWebView.WebViewListener() {
            @Override
            public void onPageStart(String str) {
                titleText.setText("加载中");
            }

            @Override
            public void onPageFinish(String str, String str1) {
                titleText.setText(str);
            }

            @Override
            public boolean shouldInterceptUrl(WebView webView, String url) {
                return false;
            }
        });
        webContainer.addView(webView);
        // initWebView needs webView and activity already set, and refreshButtons needs the header
        // views found above.
        initWebView();
        refreshButtons();
    }

    /**
     * Logged out, only share is shown. Logged in with type "hy", status "0" shows delete, "1"
     * shows share, and "2" or "3" show delete and edit. Otherwise share is shown and the detail
     * request fetches the collected flag, and ll_header_right becomes visible only when that
     * response arrives, whatever its code.
     */
    private void refreshButtons() {
        if (!UserSession.isLoggedIn()) {
            shareText.setVisibility(View.VISIBLE);
        } else {
            if (!CommonUtils.isEmptyValue(type) && type.equals("hy")) {//黄页
                switch (status) {
                    case "0":
                        deleteIcon.setVisibility(View.VISIBLE);
                        break;
                    case "1":
                        shareText.setVisibility(View.VISIBLE);
                        break;
                    case "2":
                        deleteIcon.setVisibility(View.VISIBLE);
                        editIcon.setVisibility(View.VISIBLE);
                        break;
                    case "3":
                        deleteIcon.setVisibility(View.VISIBLE);
                        editIcon.setVisibility(View.VISIBLE);
                        break;

                }
                hyMode = true;
            } else {
                hyMode = false;
                shareText.setVisibility(View.VISIBLE);
                if (!CommonUtils.isEmptyValue(type) && type.equals("bst")) {//便民速递
                    ApiClient.loadDetailById(infoId, "2", UserSession.getUserId(), new CachedStringCallback() {
                        @Override
                        public void onResponse(int code, JSONObject jsonObject, String str, int type) {
                            if (code == 0) {
                                // For example, code 0 with iscollect "1" sets collected to true
                                // and shows ic_lick_p. Any other iscollect value counts as not
                                // collected. A non-zero code shows ic_like_n but leaves collected
                                // unchanged.
                                collected = jsonObject.getString("iscollect").equals("1") ? true : false;
                                if (collected) {
                                    collectIcon.setImageResource(R.mipmap.ic_lick_p);
                                } else {
                                    collectIcon.setImageResource(R.mipmap.ic_like_n);
                                }
                            } else {
                                collectIcon.setImageResource(R.mipmap.ic_like_n);
                            }
                            headerRight.setVisibility(View.VISIBLE);
                        }
                    });
                } else {//生活信息
                    ApiClient.loadDetailById(infoId, "5", UserSession.getUserId(), new CachedStringCallback() {
                        @Override
                        public void onResponse(int code, JSONObject jsonObject, String str, int type) {
                            if (code == 0) {
                                collected = jsonObject.getString("iscollect").equals("1") ? true : false;
                                if (collected) {
                                    collectIcon.setImageResource(R.mipmap.ic_lick_p);
                                } else {
                                    collectIcon.setImageResource(R.mipmap.ic_like_n);
                                }
                            } else {
                                collectIcon.setImageResource(R.mipmap.ic_like_n);
                            }
                            headerRight.setVisibility(View.VISIBLE);
                        }
                    });
                }


            }

        }
    }


    /**
     * The bridge is registered on the page's JavaScript side as "native" before loadUrl, so the
     * first page can already reach it.
     */
    private void initWebView() {
        WebAppJsBridge helper = new WebAppJsBridge(activity, this);
        helper.setWebView(webView);
        helper.setWebView(webView);
        webView.addJavascriptInterface(helper, "native");
        webView.loadUrl(url);


    }


    /**
     * The back icon's bounds are its minimum size less 5dp in each direction. setCompoundDrawables
     * draws the icon at exactly these bounds.
     */
    public void setupBackButton() {
        backText.setOnClickListener(this);
        Drawable backIcon = ContextCompat.getDrawable(activity, R.mipmap.title_back);
        backIcon.setBounds(0, 0,
                backIcon.getMinimumWidth() - ScreenUtils2.dpToPx(activity, 5.0F),
                backIcon.getMinimumHeight() - ScreenUtils2.dpToPx(activity, 5.0F));
        backText.setCompoundDrawables(backIcon, null, null, null);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_share) {
            // Share only runs the page's getShareContent function. Any dialog that follows comes
            // from the page through the bridge.
            webView.loadUrl("javascript:getShareContent()");
        } else if (id == R.id.iv_tipoff) {
            if (UserSession.isLoggedIn()) {
                YellowPageNavigator.openReport(this, "life_tip_off", infoId, "2");
            } else {
                RouteNavigator.openLogin();
            }
        } else if (id == R.id.iv_collection) {
            if (!UserSession.isLoggedIn()) {
                RouteNavigator.openLogin();
            }
            // clickState becomes CLICK_CLOSE before a request is sent, and every response callback
            // resets it to CLICK_OPEN whatever the code. Extra taps while a request is pending
            // therefore send nothing.
            if (clickState == CLICK_OPEN) {
                clickState = CLICK_CLOSE;
                if (collected) {
                    cancelCollect(infoId);
                } else {
                    collect(infoId);
                }
            }
        } else if (id == R.id.iv_delete) {
            showDeleteDialog();
        } else if (id == R.id.iv_edit) {
            YellowPageNavigator.openPutPage(activity, infoId);
        } else if (id == R.id.tv_back) {
            // Back steps through the web history first and finishes the activity only when the
            // history is empty.
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        } else if (id == R.id.share_tv) {
            webView.loadUrl("javascript:getShareContent()");
        }
    }

    /**
     * This gate is shared between onClick and the four response callbacks in collect and
     * cancelCollect.
     */
    public int clickState = CLICK_OPEN;

    /**
     * The dialog opens only when the session user id equals the userid extra. On confirm, a
     * loading dialog covers the request. Code 0 shows a toast, refreshes the EditLifeInfoEvent
     * state and finishes. Any other code only shows a failure toast.
     */
    private void showDeleteDialog() {
        if (!UserSession.getUserId().equals(userId)) {
            return;
        }
        final MessageDialog messageDialog = new MessageDialog(activity, MessageDialog.STYLE_NF);
        messageDialog.setMessage("确定要删除这篇信息?");
        messageDialog.setYesButton("确定", new MessageDialog.YesClickListener() {
            @Override
            public void onYesClick() {
                showLoadingDialog();
                YellowPageApi.setFavorite(infoId, UserSession.getUserId(), new CachedStringCallback() {
                    @Override
                    public void onResponse(int code, JSONObject jsonObject, String str, int type) {
                        dismissLoadingDialog();
                        if (code == 0) {
                            ToastUtils.show(activity, "删除成功");
                            // Removing the old sticky copy stops it being replayed to subscribers
                            // that register later. The plain post that follows reaches only those
                            // registered now.
                            EventBusUtils.removeStickyEvent(EditLifeInfoEvent.class);
                            EventBusUtils.post(new EditLifeInfoEvent());
                            finish();

                        } else {
                            ToastUtils.show(activity, "删除失败");
                        }
                    }
                });
            }
        });
        messageDialog.show();
    }

    /**
     * All handling runs on the UI thread because it starts activities. Case 14 builds a
     * CommentBean from the bundle keys infoid, replyid and userNick with remarktype "2". Case 47
     * builds one for this page's infoId with remarktype "1". Both post the bean as sticky, so the
     * reply screen opened next can still receive it after it registers. Any other number is
     * ignored.
     */
    @Override
    public void onBundleResult(final Bundle data, final int num) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (num) {
                    case 14:
                        try {
                            String infoid = data.getString("infoid");
                            String replyid = data.getString("replyid");
                            String userNick = data.getString("userNick");
                            com.lanvatia.nflib.model.CommentBean commentBean = new com.lanvatia.nflib.model.CommentBean();
                            commentBean.circleId = infoid;
                            commentBean.replyId = replyid;
                            commentBean.conmentName = userNick;
                            commentBean.remarktype = "2";
                            commentBean.webside = AppConfig.webSide;
                            commentBean.circleType = "xchy";
                            EventBusUtils.postSticky(commentBean);
                            RouteNavigator.openReplyNew();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    case 47:
                        com.lanvatia.nflib.model.CommentBean commentBean = new com.lanvatia.nflib.model.CommentBean();
                        commentBean.circleId = infoId;
                        commentBean.circleType = "xchy";
                        commentBean.remarktype = "1";
                        EventBusUtils.postSticky(commentBean);
                        RouteNavigator.openReplyNew();
                        break;


                    default:
                        break;
                }
            }
        });
    }


    /**
     * Because it is sticky, this handler also receives an EditLifeInfoEvent still held by the bus
     * when registration happens, not only new posts. It redraws the buttons and reloads the page.
     */
    @Subscribe(sticky = true)
    public void getEventInfo(EditLifeInfoEvent event) {
        refreshButtons();
        webView.reload();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        if (webView != null) {
            try {
                // The view is removed from its parent before destroy. Setting it to null
                // afterwards makes the null check skip this block on a second call.
                webContainer.removeAllViews();
                webView.destroy();
                webView = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs the page's initComment function on every resume, including the return from the
        // reply screen opened by onBundleResult.
        webView.loadUrl("javascript:initComment()");
    }

    /**
     * When the page title contains "404", the back key skips the web history and gets the default
     * handling. Otherwise back moves through the web history while there is any, and consumes the
     * key.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (webView != null && !CommonUtils.isEmptyValue(webView.getTitle())
                && webView.getTitle().contains("404")) {
            return super.onKeyUp(keyCode, event);

        }
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }


    /**
     * Hands the start index and image list straight to the gallery route.
     */
    protected void openPicker(int index, ArrayList<String> imgs) {
        RouteNavigator.openImageGallery(index, imgs);
    }

    /**
     * The two values of clickState: CLICK_OPEN accepts a collection tap, and CLICK_CLOSE ignores
     * it until the pending response arrives.
     */
    private final static int CLICK_OPEN = 1;
    private final static int CLICK_CLOSE = 2;

    /**
     * An empty infoId returns before any request. Type "bst" sends category "2", and anything else
     * sends "5". On code 0 the icon becomes ic_lick_p and collected flips. On any other code, only
     * clickState is reset.
     */
    private void collect(String infoId) {
        String userId = UserSession.getUserId();
        if (CommonUtils.isEmptyValue(infoId)) {
            return;
        }
        if (!CommonUtils.isEmptyValue(type) && type.equals("bst")) {//便民速递进行收藏
            showLoadingDialog();
            ApiClient.loadCircleMembersByType("2", userId, infoId, new CachedStringCallback() {
                @Override
                public void onResponse(int code, JSONObject jsonObject, String str, int type) {
                    clickState = CLICK_OPEN;
                    dismissLoadingDialog();
                    if (code == 0) {
                        collectIcon.setImageResource(R.mipmap.ic_lick_p);
                        collected = !collected;
                        ToastUtils.show("收藏成功");
                    }
                }
            });
        } else {//如果不是便民速递就进行生活信息收藏
            showLoadingDialog();
            ApiClient.loadCircleMembersByType("5", userId, infoId, new CachedStringCallback() {
                @Override
                public void onResponse(int code, JSONObject jsonObject, String str, int type) {
                    dismissLoadingDialog();
                    clickState = CLICK_OPEN;
                    if (code == 0) {
                        collectIcon.setImageResource(R.mipmap.ic_lick_p);
                        collected = !collected;
                        ToastUtils.show("收藏成功");
                    }
                }
            });
        }

    }

    /**
     * Mirrors collect with the unCollect request. On code 0 it also stores "1" under
     * "CollectionCancel" in AppPrefs, which other screens can read.
     */
    private void cancelCollect(String infoId) {
        String userId = UserSession.getUserId();
        if (CommonUtils.isEmptyValue(infoId)) {
            return;
        }

        if (!CommonUtils.isEmptyValue(type) && type.equals("bst")) {//便民速递取消收藏
            showLoadingDialog();
            ApiClient.unCollectArticle("2", userId, infoId, new CachedStringCallback() {
                @Override
                public void onResponse(int code, JSONObject jsonObject, String str, int type) {
                    clickState = CLICK_OPEN;
                    dismissLoadingDialog();
                    if (code == 0) {
                        collected = !collected;
                        collectIcon.setImageResource(R.mipmap.ic_like_n);
                        AppPrefs.getInstance().setCreativeString("CollectionCancel", "1");
                        ToastUtils.show("取消成功");
                    }
                }
            });
        } else {//非便民速递就是生活信息取消收藏
            showLoadingDialog();
            ApiClient.unCollectArticle("5", userId, infoId, new CachedStringCallback() {
                @Override
                public void onResponse(int code, JSONObject jsonObject, String str, int type) {
                    dismissLoadingDialog();
                    clickState = CLICK_OPEN;
                    if (code == 0) {
                        collected = !collected;
                        collectIcon.setImageResource(R.mipmap.ic_like_n);
                        AppPrefs.getInstance().setCreativeString("CollectionCancel", "1");
                        ToastUtils.show("取消成功");
                    }
                }
            });
        }


    }

    /**
     * Each call replaces the dialog field with a new ShareDialog built from the given values and
     * shows it.
     */
    public void showDialog(String title, String desc, String icon, String url) {
        dialog = new ShareDialog(activity, title, desc, icon, url);
        dialog.show();
    }
}
