package com.lanvatia.commlib.richeditor.view.acitivty;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.BaseTitleGridBean;
import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.commlib.news.view.activity.ColumnSelectActivity;
import com.lanvatia.commlib.news.view.activity.NewsReleaseSucActivity;
import com.lanvatia.commlib.richeditor.model.EContenBean;
import com.lanvatia.commlib.richeditor.model.EContent;
import com.lanvatia.commlib.richeditor.utils.RichEditorNavigator;
import com.lanvatia.commlib.zone.view.activity.PreviewTemplateWebActivity;
import com.luck.picture.lib.PictureSelector;
import com.tencent.smtt.sdk.WebView;
import com.lanvatia.nflib.ServerTestCase;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.widget.TipsEditText;
import com.lanvatia.nflib.widget.TipsSingleLineEditText;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Publish an article to a CMS channel from a "cms-…" menu item. */
public class EditorActivityTest extends ServerTestCase {

    /** The logged-in user is kept in a static field that outlives the test; later tests start logged out. */
    @After
    public void logOut() {
        UserSession.setCurrentUser(null);
    }

    @Test
    public void articleIsPublishedToTheMenuChannelAndColumn() throws Exception {
        UserSession.setUserId("7");
        UserSession.setNickname("老王");
        UserSession.setHomeTownCode("430102001000");
        String path = new URL(ApiUrls.circlePublishUrl()).getPath();
        reply(path, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"info\":{\"id\":\"88\"}}}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BaseTitleGridBean menu = new BaseTitleGridBean();
        menu.TitleName = "发头条";
        menu.itemscode = "cms-xiangcun-nongshi-430102001000";
        ItemRouter.dispatchGridItem(host, menu);
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();

        editor.findViewById(R.id.txt_header_right).performClick();
        assertTrue(ShadowToast.showedToast("请输入标题"));
        ((TipsSingleLineEditText) editor.findViewById(R.id.put_village_title)).setText("春耕备耕忙");
        ((TipsEditText) editor.findViewById(R.id.put_village_content)).setText("村里的合作社今天开始统一育秧。");
        editor.findViewById(R.id.txt_header_right).performClick();

        await(editor::isFinishing);
        assertTrue(ShadowToast.showedToast("发布成功"));
        String sent = server.requests(path).get(0).lanvaTiaJson();
        assertTrue(sent, sent.contains("春耕备耕忙") && sent.contains("xiangcun") && sent.contains("nongshi")
                && sent.contains("430102001000") && sent.contains("老王"));
    }

    @Test
    public void continuingAfterATemplateArticleChoosesAColumnOfTheSameChannel() throws Exception {
        UserSession.setUserId("7");
        reply(new URL(ApiUrls.circlePublishUrl()).getPath(), "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"info\":{\"id\":\"89\"}}}");
        EContenBean article = new EContenBean();
        article.title = "春耕备耕忙";
        article.contents = new ArrayList<>();
        PreviewTemplateWebActivity preview = previewTemplate(article);
        publish(preview);

        await(preview::isFinishing);
        NewsReleaseSucActivity done = Robolectric.buildActivity(NewsReleaseSucActivity.class,
                shadowOf(preview).getNextStartedActivity()).setup().get();
        done.findViewById(R.id.btn_release).performClick();
        Intent next = shadowOf(done).getNextStartedActivity();
        assertEquals(ColumnSelectActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("xiangcun", ((EContenBean) next.getParcelableExtra("contenBean")).channelalias);
    }

    @Test
    public void aTemplateArticleWithTextBeforeAPictureUploadsThePictureOnce() throws Exception {
        UserSession.setUserId("7");
        reply(new URL(AppConfig.ShareDomainA.baseUrl + "image/3/upload.html").getPath(),
                "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"data\":{\"imageKey\":\"k1\",\"url\":\"http://img.example/k1.png\"}}}");
        String path = new URL(ApiUrls.circlePublishUrl()).getPath();
        reply(path, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"info\":{\"id\":\"90\"}}}");
        EContenBean article = new EContenBean();
        article.title = "春耕备耕忙";
        article.contents = new ArrayList<>();
        EContent text = new EContent(null, "txt");
        text.setContent("合作社统一育秧");
        article.contents.add(text);
        String photo = PictureSelector.obtainMultipleResult(pickedPhoto("seedlings.png", 20, 20)).get(0).getPath();
        article.contents.add(new EContent(photo, "img"));
        PreviewTemplateWebActivity preview = previewTemplate(article);
        await(() -> server.requests("/upload.html").size() == 1);
        settle();
        publish(preview);

        await(preview::isFinishing);
        String sent = server.requests(path).get(0).lanvaTiaJson();
        assertEquals(sent, 1, sent.split("k1.png", -1).length - 1);
    }

    @Test
    public void aTemplateArticleWithOnlinePicturesIsPreviewedAtOnce() throws Exception {
        EContenBean article = new EContenBean();
        article.title = "春耕备耕忙";
        article.contents = new ArrayList<>();
        EContent photo = new EContent("/sdcard/seedlings.png", "img");
        photo.setOnlineUrl("http://img.example/k1.png");
        photo.setPathKey("k1");
        article.contents.add(photo);
        PreviewTemplateWebActivity preview = previewTemplate(article);
        settle();
        ViewGroup container = preview.findViewById(R.id.web_container);
        String loaded = null;
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof WebView) {
                loaded = shadowOf((android.webkit.WebView) ((WebView) container.getChildAt(i)).getView()).getLastLoadedUrl();
            }
        }
        assertTrue(String.valueOf(loaded), loaded != null && loaded.endsWith("priview.html"));
    }

    private static PreviewTemplateWebActivity previewTemplate(EContenBean article) {
        article.channelalias = "xiangcun";
        article.cmstype = "2";
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RichEditorNavigator.previewTemplate(host, article);
        return Robolectric.buildActivity(PreviewTemplateWebActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
    }

    private static void publish(PreviewTemplateWebActivity preview) {
        Bundle page = new Bundle(); // the preview page's answer to handleCmsPublish()
        page.putString("cmsTemplate", "{\"info\":{\"templateId\":\"t1\"}}");
        preview.onBundleResult(page, 56);
    }
}
