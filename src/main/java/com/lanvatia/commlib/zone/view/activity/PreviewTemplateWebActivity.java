/*
 * Uploads a rich-text post's local images, shows the post in a preview web page, and publishes it
 * with a template chosen on that page. onCreate gathers image urls into pendingUrls, starts
 * uploads on a three-thread pool for images that have no online url, and records images that are
 * already online at once. Each finished upload adds to onlineUrls, and loadPreview runs once
 * onlineUrls is as long as pendingUrls. loadPreview turns the post into template JSON, hands it to
 * the JS bridge and opens the preview page. Results come back through onBundleResult: type 10 with
 * alias "createTemplate" shows the publish button, and type 56 with a template id calls
 * publishCms, which saves the post and posts refresh events.
 */
package com.lanvatia.commlib.zone.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.smtt.sdk.WebView;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.support.WebAppJsBridge;
import com.lanvatia.commlib.knowall.model.event.RefreshEvent;
import com.lanvatia.commlib.news.model.event.ReleseSucEvent;
import com.lanvatia.commlib.news.view.activity.NewsReleaseSucActivity;
import com.lanvatia.commlib.richeditor.model.EContenBean;
import com.lanvatia.commlib.richeditor.model.EContent;
import com.lanvatia.commlib.village.event.VillageRefreshEvent;
import com.lanvatia.commlib.zone.model.CmsTemplateBean;
import com.lanvatia.nflib.api.CmsApi;
import com.lanvatia.nflib.api.MiscApi;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.BundleCallback;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.CmsRequestBean;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.ProgressWebView;
import com.lanvatia.nflib.widget.WebViewManager;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 模板预览
 */
public class PreviewTemplateWebActivity extends BaseActivity implements View.OnClickListener, BundleCallback, ProgressWebView.WebViewListener,
        WebViewManager.OnPageChangeListener {

    private static final String PREVIEW_URL = AppConfig.ShareDomainA.domain + "pages/cms/cmsPriview/priview.html";
    private WebViewManager webHelper;
    private WebAppJsBridge webClient;
    private EContenBean contentBean;
    /**
     * Image keys for the cover only. A key comes either from a finished upload whose url equals
     * coverUrl or from an already-online content with that url.
     */
    final ArrayList<String> coverKeys = new ArrayList<>();
    /**
     * Every non-empty content image url in content order, with coverUrl appended at the end unless
     * a content already uses it. Content urls are not de-duplicated among themselves.
     */
    final ArrayList<String> pendingUrls = new ArrayList<>();
    /**
     * Holds one online url for each pending url that is already online or has finished uploading.
     * When its size reaches that of pendingUrls, the preview can load.
     */
    final ArrayList<String> onlineUrls = new ArrayList<>();
    private HeaderView headerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_link);
        contentBean = (EContenBean) getIntent().getParcelableExtra("contentBean");
        initWebView();
        initHeader();
        // The dialog opened here is dismissed in publishCms's response.
        ensureLoadingDialog();
        // Must run before uploadImages, because finished uploads call uploadCallback.
        initUploadCallback();
        // With no local image urls, or all of them online already, the preview loads at once.
        if (collectUrls()) {
            uploadImages();
        }
        // This check covers the case where every url was already online, since uploadImages fills
        // onlineUrls synchronously for those; while uploads are pending, the callback repeats the
        // check. Example: with three urls, one online and two uploading, this sees 1 of 3, and the
        // second finished upload brings it to 3.
        if (pendingUrls.size() == onlineUrls.size()) {
            loadPreview();
        }
    }

    private void initWebView() {
        FrameLayout mWebLayout = (FrameLayout) findViewById(R.id.web_container);
        webClient = new WebAppJsBridge(activity, this);
        webHelper = new WebViewManager(this, mWebLayout, webClient, "native", this);
        webHelper.setOnPageChangeListener(this);
        webClient.setWebPage(webHelper);
    }

    private void initUploadCallback() {
        // Runs after each successful upload. It copies the key and online url onto every content
        // whose url matches, so repeated images all get them, and then loads the preview if this
        // was the last outstanding url.
        uploadCallback = new UploadCallback() {
            @Override
            public void onUploaded(String url, String imageKey, String netUrl) {
                for (EContent content : contentBean.contents) {
                    if (url.equals(content.getUrl())) {
                        content.setPathKey(imageKey);
                        content.setOnlineUrl(netUrl);
                    }
                }
                if (pendingUrls.size() == onlineUrls.size()) {
                    loadPreview();
                }
            }
        };
    }

    private void initHeader() {
        headerView = (HeaderView) findViewById(R.id.header);
        headerView.setTitle("预览");
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setAllClickListeners(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        webHelper.destroyAll();
    }

    @Override
    public void onBundleResult(Bundle bundle, int type) {
        // Moved to the UI thread because it touches the header and starts requests; the calling
        // thread is not assumed.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (type) {
                    case 10:
                        String alias = bundle.getString("alias");
                        // Any other alias leaves the header unchanged.
                        if (alias.equals("createTemplate")) {
                            updateRightButton(alias);
                        }
                        break;
                    case 56:
                        String templateJson = bundle.getString("cmsTemplate");
                        // The template id is read from "info.templateId" of the page's JSON, and
                        // publishing is skipped when it is empty.
                        String templateId = JSON.parseObject(templateJson).getJSONObject("info").getString("templateId");
                        if (!TextUtils.isEmpty(templateId)) {
                            publishCms(coverKeys, onlineUrls, templateId);
                        }
                        break;
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back first walks the preview page's history and closes the activity only when there is
        // none.
        if (keyCode == KeyEvent.KEYCODE_BACK && webHelper.canGoBack()) {
            webHelper.goBackAndNotify();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    public void updateRightButton(String alias) {
        // The right side is cleared first, so an empty alias leaves no right button at all.
        headerView.clearRightText();
        headerView.setTitleRightIcon(0);
        if(CommonUtils.isEmptyValue(alias)){
            return;
        }
        headerView.setRightSecondText("发布");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_header_left) {
            if (webHelper.canGoBack()) {
                webHelper.goBackAndNotify();
            } else {
                finish();
            }


        } else if (id == R.id.txt_header_right) {
            // Publishing does not start here: this runs the page's handleCmsPublish function, and
            // publishCms is reached only through onBundleResult type 56.
            webHelper.loadUrl2("javascript:handleCmsPublish()");
        }
    }

    @Override
    public void onPageChanged(String alias, String url) {
        webHelper.loadUrl2(url);
    }

    @Override
    public void onPageStart(String url) {

    }

    @Override
    public void onPageFinish(String url, String title) {

    }

    @Override
    public boolean shouldInterceptUrl(WebView view, String url) {
        return true;
    }


    private boolean collectUrls() {
        // Nothing is collected when contents is null or empty, even if coverUrl is set, so the
        // method then returns false.
        if (contentBean.contents != null && contentBean.contents.size() > 0) {
            int length = contentBean.contents.size();
            for (int i = 0; i < length; i++) {
                String url = contentBean.contents.get(i).getUrl();
                if (!CommonUtils.isEmptyValue(url)) {
                    pendingUrls.add(url);
                }
            }
            // The cover is added only if no content already uses the same url, so it is uploaded
            // once; when the url is shared, that content's upload supplies the cover key.
            if (!CommonUtils.isEmptyValue(contentBean.coverUrl) && !pendingUrls.contains(contentBean.coverUrl)) {
                pendingUrls.add(contentBean.coverUrl);
            }

        }
        return pendingUrls.size() != 0;
    }

    /**
     * At most three uploads run at the same time.
     */
    ExecutorService executor = Executors.newFixedThreadPool(3);
    UploadCallback uploadCallback;

    private void uploadImages() {
        if (contentBean.contents != null && contentBean.contents.size() > 0) {
            int urlSize = pendingUrls.size();
            for (int i = 0; i < urlSize; i++) {
                // The i-th pending url belongs to the i-th content that has a url; a url past
                // them is the appended cover.
                EContent item = contentBean.contentWithUrl(i);
                // A null result means index i is the appended cover, so a new EContent carrying
                // only coverUrl is used. It is not part of contents; the callback later updates
                // contents by url.
                if (item == null) {
                    item = new EContent();//模板封面从path取出
                    item.setUrl(contentBean.coverUrl);
                }
                String url = item.getUrl();
                if (!CommonUtils.isEmptyValue(url)) {
                    // Only items without an online url are uploaded; the others are counted at
                    // once in the else branch.
                    if (CommonUtils.isEmptyValue(item.getOnlineUrl())) {
                        final EContent item2 = item;
                        executor.execute(new Runnable() {
                            @Override
                            public void run() {
                                //上传图片
                                MiscApi.uploadImage(url, 3, "cms发布", new CachedStringCallback() {
                                    @Override
                                    public void onResponse(int code, JSONObject obj, String msg, int i) {
                                        if (code == 0) {
                                            String imageKey = obj.getJSONObject("data").getString("imageKey");
                                            String coverurl = obj.getJSONObject("data").getString("url");
                                            // onlineUrls grows before the callback runs, so the
                                            // callback's size check already counts this upload.
                                            onlineUrls.add(coverurl);
                                            if (url.equals(contentBean.coverUrl)) {
                                                coverKeys.add(imageKey);
                                            }
                                            item2.setOnlineUrl(coverurl);
                                            item2.setPathKey(imageKey);
                                            uploadCallback.onUploaded(url, imageKey, coverurl);
                                        } else {
                                            // On failure only the message is shown, and onlineUrls
                                            // does not grow for this url.
                                            ToastUtils.show(msg);
                                        }
                                    }
                                });
                            }
                        });
                    } else {
                        if (url.equals(contentBean.coverUrl)) {
                            coverKeys.add(item.getPathKey());
                        }
                        // Already-online items are counted right away, which lets onCreate load
                        // the preview without any upload.
                        onlineUrls.add(item.getOnlineUrl());
                    }
                }
            }

        }
    }

    public interface UploadCallback {
        void onUploaded(String url, String imageKey, String netUrl);
    }


    private void publishCms(ArrayList<String> coverKeys, ArrayList<String> onlineUrls, String templateId) {
        // An empty author falls back to the user's nickname for the saved post; the preview uses
        // contentBean.author unchanged.
        String finalAuthor=contentBean.author;
        if (CommonUtils.isEmptyValue(finalAuthor)) {
            finalAuthor = UserSession.getNickname();
        }
        //判断帖子类型
        String channelalias = contentBean.channelalias;
        String columnalias = contentBean.columnalias;
        String finalAbouttownid = contentBean.region;
        // For any cmstype other than "2": the other channels need a home town code and stop at the
        // city picker without one, while the two listed channels start from the party area code.
        // In either case an empty region is then replaced by the home town code, and a still-empty
        // result becomes the area id. Example: cmstype "1", channel "dangwugongkai" and an empty
        // region give the home town code, or the area id if that is empty too. For cmstype "2" the
        // region is kept, or the area id if it is empty.
        if (!"2".equals(contentBean.cmstype)) {//发帖
            if (!"dangwugongkai".equals(contentBean.channelalias) && !"liangxueyizuo".equals(contentBean.channelalias)) {
                if (CommonUtils.isEmptyValue(UserSession.getHomeTownCode())) {
                    RouteNavigator.openSelectCity(activity, "HomeTown", "选择家乡");
                    // Returns without saving; publishing starts again only from the page.
                    return;
                }
            } else {
                finalAbouttownid = AppPrefs.getPartyAreaCode();
            }
            if (CommonUtils.isEmptyValue(contentBean.region)) {
                finalAbouttownid = UserSession.getHomeTownCode();
            }
        }
        if (CommonUtils.isEmptyValue(finalAbouttownid)) {
            finalAbouttownid = UserSession.getAreaId();
        }
        StringBuilder content = new StringBuilder();
        // The body is the online html of every content joined in order, so it depends on the
        // uploads having set online urls.
        for (int i = 0; i < contentBean.contents.size(); i++) {
            EContent contentItem = contentBean.contents.get(i);
            content.append(contentItem.getOnlineUrlHtml());
        }

        CmsApi.saveInfo(new CmsRequestBean()
                .setId("")
                .setTitle(contentBean.title)
                .setContent(content.toString())
                .setAttacheid("")
                .setCoverimg(coverKeys)
                .setInfotype(contentBean.infoType)
                .setAreacode(finalAbouttownid)
                .setChannelalias(channelalias)
                .setColumnalias(columnalias)
                .setUserid(UserSession.getUserId())
                .setAuthor(finalAuthor)
                .setCmsType(contentBean.cmstype)
                .setTemplateId(templateId), new CachedStringCallback() {
            @Override
            public void onResponse(int code, JSONObject obj, String msg, int i) {
                dismissLoadingDialog();
                if (code == 0) {
                    // Every success posts all three events before finishing. Then cmstype "2"
                    // opens the success screen with the post, and other types show a toast.
                    EventBusUtils.post(new ReleseSucEvent(channelalias));
                    EventBusUtils.post(new VillageRefreshEvent());
                    EventBusUtils.post(new RefreshEvent());
                    if ("2".equals(contentBean.cmstype)) {
                        Intent intent = new Intent(activity, NewsReleaseSucActivity.class);
                        intent.putExtra("contenBean", contentBean);
                        startActivity(intent);
                    } else {
                        ToastUtils.show(getResources().getString(R.string.put_suc));
                    }
                    finish();
                } else {
                    ToastUtils.show(msg);
                }
            }
        });
    }

    private void loadPreview() {
        StringBuilder contentHtml = new StringBuilder();
        for (EContent item : contentBean.contents) {
            contentHtml.append(item.getOnlineUrlHtml());
        }
        // The preview passes all uploaded urls as the cover image array, not only the cover, along
        // with the cover keys. Its area fields come from the session, not from the area code
        // resolved in publishCms.
        CmsTemplateBean info = new CmsTemplateBean.InfoBean()
                .setTitle(contentBean.title)
                .setContent(contentHtml.toString())
                .setChannelalias(contentBean.channelalias)
                .setColumnalias(contentBean.columnalias)
                .setAreacode(UserSession.getAreaId())
                .setAreaName(UserSession.getAddress())
                .setAddtime(CommonUtils.formatDateTime(System.currentTimeMillis()))
                .setAuthor(contentBean.author)
                .setCoverimgArr(onlineUrls.toArray(new String[onlineUrls.size()]))
                .setCoverimgKey(coverKeys.toArray(new String[coverKeys.size()]))
                .build();
        String json = JSON.toJSONString(info);
        // The JSON is set on the bridge before the page load starts.
        webClient.setCmsTemplate(json);
        webHelper.loadUrl2(PREVIEW_URL);
    }
}
