/*
 * Shows a post in a WebView preview page and publishes it when "完成" is tapped. After the asset
 * page loads, the bean's body HTML is injected through a JavaScript call. `publish` collects every
 * local media path plus the cover. Paths that already have an online address are reused, the rest
 * are uploaded on a small thread pool, and the online addresses are counted. When the count
 * reaches the number of local paths, `publishCms` resolves area code and author, rebuilds the HTML
 * from the items and saves it. Success posts events that close the editor and refresh lists.
 */
package com.lanvatia.commlib.richeditor.view.acitivty;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.tencent.smtt.sdk.WebView;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.knowall.model.event.RefreshEvent;
import com.lanvatia.commlib.news.model.event.ReleseSucEvent;
import com.lanvatia.commlib.news.view.activity.NewsReleaseSucActivity;
import com.lanvatia.commlib.richeditor.model.EContenBean;
import com.lanvatia.commlib.richeditor.model.EContent;
import com.lanvatia.commlib.richeditor.view.wiget.EditorWebView;
import com.lanvatia.commlib.village.navigation.VillagePlaceholder;
import com.lanvatia.nflib.api.CmsApi;
import com.lanvatia.nflib.api.MiscApi;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.CmsRequestBean;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.HeaderView;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 预览界面
 */
public class PreviewActivity extends BaseActivity implements EditorWebView.WebViewClientListener {

    /**
     * Local asset page that defines the `myFunction` JavaScript function called in `onPageFinish`.
     */
    private static final String PREVIEW_URL = "file:///android_asset/preview.html";
    private EditorWebView webView;
    /**
     * 要发布的cms的内容
     */
    private EContenBean contentBean;
    /**
     * Runs the upload calls, up to three at a time, for local files that have no online address
     * yet.
     */
    ExecutorService executor = Executors.newFixedThreadPool(3);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        initViews();
    }

    private void initViews() {
        // Key matches the one RichEditorNavigator.previewContent uses when it starts this
        // activity.
        contentBean = getIntent().getParcelableExtra("contenBean");
        HeaderView headerView = (HeaderView) findViewById(R.id.head_view);
        headerView.setTitle("预览");
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setAllClickListeners(this);
        headerView.setRightSecondText("完成");

        webView = (EditorWebView) findViewById(R.id.wv);
        webView.setWebViewClientListner(this);
        webView.loadUrl(PREVIEW_URL);
    }

    @Override
    public void onClick(View v) {
        int clickId = v.getId();
        if (clickId == R.id.txt_header_left) {
            finish();
        } else if (clickId == R.id.txt_header_right) {
            publish();
        }
    }

    @Override
    public void onPageFinish(String url, String title) {
        // Runs only after the page has finished loading, so `myFunction` exists when it is called.
        // The escaped text is wrapped in single quotes to form a JavaScript string argument.
        String jsExecute = "javascript:myFunction('" + toJsStringLiteral(this.contentBean.content) + "');";
        webView.loadUrl(jsExecute);
    }

    private static String toJsStringLiteral(String value) {
        if (value == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (Character.isLetterOrDigit(c) || c == ' ') {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    /**
     * 正式发布
     */
    private void publish() {
        // With no content items there is nothing to publish, so the loading dialog is never shown.
        if (this.contentBean.contents == null || this.contentBean.contents.size() <= 0) {
            return;
        }
        int contentListSize = this.contentBean.contents.size();
        showLoadingWithResId(R.string.text_putting);//显示发布提示
        //封面数据
        final ArrayList<String> pathKeys = new ArrayList<>();
        //内容数据
        final ArrayList<String> onlineUrls = new ArrayList<>();
        final ArrayList<String> localUrls = new ArrayList<>();
        // Collects the local path of every item that has one, in list order; these are the targets
        // for upload or reuse.
        for (int i = 0; i < contentListSize; i++) {
            String url = this.contentBean.contents.get(i).getUrl();
            if (!CommonUtils.isEmptyValue(url)) {
                localUrls.add(url);
            }
        }
        // The cover is added last, and only if it differs from every item path, so a cover that is
        // also an item is uploaded once.
        if (!CommonUtils.isEmptyValue(this.contentBean.coverUrl) && !localUrls.contains(this.contentBean.coverUrl)) {
            localUrls.add(this.contentBean.coverUrl);
        }
        // A post with no local media goes straight to saving, with an empty cover-key list and no
        // uploads.
        if (localUrls.size() == 0) {//纯文字的时候
            publishCms(pathKeys, onlineUrls);
        } else {
            final int localUrlSize = localUrls.size();
            // Index i in `localUrls` matches the i-th item with a url, and the extra cover slot at
            // the end matches none. For example, two item paths plus a separate cover give three
            // slots; at i = 2 `contentWithUrl` returns null, so a new EContent holding the cover
            // path is made and uploaded, but it is not part of the body.
            for (int i = 0; i < localUrlSize; i++) {
                EContent content = this.contentBean.contentWithUrl(i);
                if (content == null) {
                    content = new EContent();
                    content.setUrl(localUrls.get(i));
                }
                EContent item = content;
                final String localUrl = item.getUrl();//媒体的图片
                if (!CommonUtils.isEmptyValue(localUrl)) {
                    // An item uploaded on an earlier attempt is reused without a new upload, and
                    // its key still counts as the cover key when its path is the cover.
                    if (!CommonUtils.isEmptyValue(item.getOnlineUrl())) {//之前已经有了网络图片
                        if (localUrl.equals(this.contentBean.coverUrl)) {
                            pathKeys.add(item.getPathKey());
                        }
                        onlineUrls.add(item.getOnlineUrl());
                        // The save starts when the last address arrives. With three paths, one
                        // reused and two uploaded, whichever upload callback brings the count to 3
                        // calls `publishCms`.
                        if (onlineUrls.size() == localUrls.size()) {
                            publishCms(pathKeys, onlineUrls);
                        }
                    } else {
                        executor.execute(new Runnable() {
                            @Override
                            public void run() {
                                MiscApi.uploadImage(localUrl, 3, "cms发布", new CachedStringCallback() {
                                    @Override
                                    public void onResponse(int respCode, JSONObject response, String message, int requestCode) {
                                        if (respCode == 0) {
                                            // Both the key and the address come from the
                                            // response's "data" object; the address is written
                                            // back to the item so `getHtml(false)` embeds it.
                                            String pathKey = response.getJSONObject("data").getString("imageKey");
                                            String onlineUrl = response.getJSONObject("data").getString("url");
                                            onlineUrls.add(onlineUrl);

                                            if (localUrl.equals(PreviewActivity.this.contentBean.coverUrl)) {
                                                pathKeys.add(pathKey);
                                            }
                                            item.setOnlineUrl(onlineUrl);
                                            item.setPathKey(pathKey);
                                            if (onlineUrls.size() == localUrls.size()) {
                                                publishCms(pathKeys, onlineUrls);
                                            }
                                        } else {
                                            // A failed upload stops the loading dialog, but its
                                            // address is never added, so the count cannot reach
                                            // the total and no save happens.
                                            dismissLoadingDialog();
                                            ToastUtils2.show("发布失败，请重新发布");
                                        }
                                    }
                                });
                            }
                        });
                    }
                }
            }
        }
    }

    private void publishCms(ArrayList<String> pathKeys, ArrayList<String> onlineUrls) {
        //发布的objectName(谁发布)，默认就是当前用户
        String objectName = this.contentBean.author;
        String channelalias = this.contentBean.channelalias;
        String columnalias = this.contentBean.columnalias;
        String areacode = this.contentBean.region;

        // Outside cmstype "2", two channel aliases use the party area code. Any other channel
        // requires a hometown code; if none is set, the city picker opens and publishing stops.
        if (!"2".equals(this.contentBean.cmstype)) {
            if ("dangwugongkai".equals(this.contentBean.channelalias) || "liangxueyizuo".equals(this.contentBean.channelalias)) {
                areacode = AppPrefs.getPartyAreaCode();
            } else if (CommonUtils.isEmptyValue(UserSession.getHomeTownCode())) {
                dismissLoadingDialog();
                RouteNavigator.openSelectCity(activity, "HomeTown", "选择家乡");
                return;
            }
            // An empty bean region is replaced with the hometown code, and this happens after the
            // channel check, so it also overrides the party code.
            if (CommonUtils.isEmptyValue(this.contentBean.region)) {
                areacode = UserSession.getHomeTownCode();
            }
        }

        // Last fallback: if every source above is empty, the user's area id is used.
        if (CommonUtils.isEmptyValue(areacode)) {//都为空时设置地区code为用户地址Id
            areacode = UserSession.getAreaId();
        }


        if (CommonUtils.isEmptyValue(objectName)) {
            objectName = UserSession.getNickname();
        }

        StringBuilder sb = new StringBuilder();

        // The body sent to the server is rebuilt from the items in publish mode, using online
        // addresses, rather than from `contentBean.content`.
        for (int i = 0; i < this.contentBean.contents.size(); i++) {
            EContent eContent = this.contentBean.contents.get(i);
            sb.append(eContent.getHtml(false));
        }
        CmsApi.saveInfo(new CmsRequestBean()
                        .setId("")
                        .setTitle(this.contentBean.title)
                        .setContent(sb.toString())
                        .setAttacheid("")
                        .setCoverimg(pathKeys) //设置封面图片
                        .setInfotype(this.contentBean.infoType)
                        .setAreacode(areacode)
                        .setChannelalias(channelalias)
                        .setColumnalias(columnalias)
                        .setUserid(UserSession.getUserId())        //当前用户
                        .setAuthor(objectName) //发布人
                        .setCmsType(this.contentBean.cmstype) //发布类型
                , new CachedStringCallback() {
                    @Override
                    public void onResponse(int respCode, JSONObject response, String message, int requestCode) {
                        dismissLoadingDialog();
                        if (respCode == 0) {//发布成功
                            // VillagePlaceholder makes EditorActivity finish, so after success
                            // both the preview and the editor close.
                            EventBusUtils.post(new ReleseSucEvent(channelalias));
                            EventBusUtils.post(new VillagePlaceholder());
                            EventBusUtils.post(new RefreshEvent());
                            // Type "2" opens the release-success screen with the bean; other types
                            // only show a toast before this screen closes.
                            if ("2".equals(PreviewActivity.this.contentBean.cmstype)) {
                                Intent intent = new Intent(activity, NewsReleaseSucActivity.class);
                                intent.putExtra("contenBean", PreviewActivity.this.contentBean);
                                startActivity(intent);
                            } else {
                                ToastUtils.show(getResources().getString(R.string.put_suc));
                            }
                            finish();
                        } else {
                            ToastUtils.show(message);
                        }
                    }
                }
        );
    }

    @Override
    public void onPageStart(String url) {

    }

    @Override
    public boolean shouldInterceptUrl(WebView v, String url) {
        return false;
    }
}
