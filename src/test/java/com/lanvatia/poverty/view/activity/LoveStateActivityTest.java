/*
 * Tests the love station list and the help-request form it leads to, against canned replies. The
 * @Before method logs a user in and registers one help request for the user's area. Each list test
 * then adds a roles reply, which decides whether the list header offers the official request form
 * or the donation button. The form tests open PutSheHuiQiuZhuActivity through PovertyNavigator and
 * fill it through publishFilled, then check the publish body or the toast for each missing field.
 * The form field and the ClickThrottle resets fix the order: openForm, then fill, then publish.
 */
package com.lanvatia.poverty.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvatia.nflib.ServerTestCase;
import com.lanvatia.nflib.base.ApiClient;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.ClickThrottle;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.widget.InputView;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.common.PovertyNavigator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The love station (爱心驿站): help requests near the user, and an official account publishing one (社会求助). */
public class LoveStateActivityTest extends ServerTestCase {

    /**
     * A format string whose %s takes the data object, so the envelope braces always stay balanced.
     */
    private static final String OK = "{\"errcode\":0,\"errmsg\":\"\",\"data\":%s}";

    @Before
    public void helpRequestsInTheArea() throws Exception {
        UserSession.setUserId("11");
        UserSession.setMobile("13800000000");
        UserSession.setNickname("张三");
        UserSession.setAreaId("430902001000");
        // The list path uses the area id cut by truncateRegionCode with 2. The same call builds
        // the reply path, so the two stay in step with that helper.
        String area = CommonUtils.truncateRegionCode("430902001000", 2);
        reply(new URL(AppConfig.getPagedListUrl("shehuiqiuzhu", area)).getPath(), String.format(OK,
                "{\"lastid\":\"-1\",\"friends\":[{\"id\":\"h1\",\"title\":\"白血病患儿求助\",\"timestamp\":\"1700000000000\"}]}"));
    }

    @After
    public void loggedOut() {
        // Clears the session so the user set in @Before does not carry into other tests.
        UserSession.clearUser();
    }

    private LoveStateActivity open() {
        RouteNavigator.openLoveStat("爱心驿站");
        // The intent is read from the application shadow, where openLoveStat's start is recorded.
        return Robolectric.buildActivity(LoveStateActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
    }

    private static View shown(RecyclerView list, int id, Predicate<View> ready) {
        // Measuring and laying out over 1000 by 5000 pixels on every call makes the RecyclerView
        // bind rows before the search. Returns null until the view exists and passes ready, so the
        // helper can sit inside await.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        View view = list.findViewById(id);
        return view != null && ready.test(view) ? view : null;
    }

    @Test
    public void officialAccountSeesRequestsAndOpensTheRequestForm() throws Exception {
        // The roles path is built with the literal string "null", so the request is found below at
        // /null/user.html.
        reply(new URL(ApiClient.buildHtmlPath(AppConfig.getUserByMobileUrl(), "null", "user")).getPath(), String.format(OK,
                "{\"user\":[{\"name\":\"县民政局\",\"orgname\":\"县民政局救助站\"}]}"));
        LoveStateActivity station = open();
        RecyclerView list = station.findViewById(R.id.rv_list);
        await(() -> shown(list, R.id.tv_title, v -> "白血病患儿求助".contentEquals(((TextView) v).getText())) != null);
        await(() -> shown(list, R.id.tv_ganbu_name, v -> "县民政局".contentEquals(((TextView) v).getText())) != null);
        // The roles lookup sends the session's mobile number as the mobile query parameter.
        assertEquals("13800000000", server.requests("/null/user.html").get(0).query.get("mobile"));

        // The request button sits in the list header. The orgname from the roles reply is passed
        // on as the form's orgname extra.
        list.findViewById(R.id.ll_putshehuiqiuzhu).performClick();
        Intent form = shadowOf(station).getNextStartedActivity();
        assertEquals(PutSheHuiQiuZhuActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("县民政局救助站", form.getStringExtra("orgname"));
    }

    @Test
    public void otherUsersCanOfferADonation() throws Exception {
        // The empty data object holds no user entry, so the header shows the donation button
        // instead of the request form.
        reply(new URL(ApiClient.buildHtmlPath(AppConfig.getUserByMobileUrl(), "null", "user")).getPath(), String.format(OK, "{}"));
        LoveStateActivity station = open();
        RecyclerView list = station.findViewById(R.id.rv_list);
        // Waiting for the single roles request and then settling lets the header bind with the
        // empty reply before the button is looked up.
        await(() -> server.requests("/null/user.html").size() == 1);
        settle();
        View donate = shown(list, R.id.btn_toDonate, v -> true);
        donate.performClick();
        Intent form = shadowOf(station).getNextStartedActivity();
        assertEquals(PutLoveDonateActivity.class.getName(), form.getComponent().getClassName());
    }

    /**
     * Set by openForm and used by publish and publishFilled; null until openForm has run.
     */
    private PutSheHuiQiuZhuActivity form;

    /** The request form as the station's official header opens it. */
    private void openForm() throws Exception {
        ClickThrottle.lastTime = 0; // a tap in an earlier test is no rapid repeat
        // The region list is fetched with the area id cut by truncateRegionCode with 4, and
        // openForm waits for exactly one such request.
        String region = new URL(ApiClient.buildHtmlPath(AppConfig.regionUrl(), CommonUtils.truncateRegionCode("430902001000", 4))).getPath();
        reply(region,
                String.format(OK, "{\"result\":[{\"orgAreacode\":\"430902001000\",\"name\":\"桃花镇\"}]}"));
        // The upload reply gives image key k1, which the publish body is later checked for.
        reply(new URL(AppConfig.ApiHost.UPLOAD_HOST + "image/3/upload.html").getPath(),
                String.format(OK, "{\"data\":{\"imageKey\":\"k1\",\"url\":\"http://img.example/k1.png\"}}"));
        reply(new URL(AppConfig.getInfoPublishUrl()).getPath(), String.format(OK, "{}"));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The org name passed here is what the published content carries after 单位:.
        PovertyNavigator.openPutSheHuiQiuZhu(host, "县民政局救助站");
        form = Robolectric.buildActivity(PutSheHuiQiuZhuActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        await(() -> server.requests(region).size() == 1);
        settle();
    }

    private void publish() {
        form.findViewById(R.id.txt_header_right).performClick();
        // Reset after each tap so the next publish in the same test is not throttled.
        ClickThrottle.lastTime = 0;
    }

    /** Fills every field of the open request form, adds one photo and publishes it. */
    private void publishFilled(String title, String content) throws Exception {
        ((InputView) form.findViewById(R.id.ipv_name)).setContent("小明");
        ((EditText) form.findViewById(R.id.edit_number)).setText("430902201001011234");
        // Ticks one gender option, then opens the birthday dialog and confirms its preset date
        // with 确定.
        form.findViewById(R.id.cb_nan).performClick();
        form.findViewById(R.id.mtv_bearthday).performClick();
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        ((EditText) form.findViewById(R.id.et_title)).setText(title);
        ((EditText) form.findViewById(R.id.tip_editcontent).findViewById(R.id.tv_content)).setText(content);
        // Delivers a picker result with request code 101 and a 20 by 20 image. The form uploads
        // it, and publishing waits for that one upload so key k1 is known.
        shadowOf(form).callOnActivityResult(101, Activity.RESULT_OK, pickedPhoto("photo.png", 20, 20));
        await(() -> server.requests("/upload.html").size() == 1);
        settle();
        publish();
    }

    @Test
    public void filledRequestIsPublished() throws Exception {
        openForm();
        publishFilled("白血病患儿求助", "急需治疗费用");

        await(form::isFinishing);
        assertTrue(ShadowToast.showedToast("发布成功"));
        String sent = server.requests("/info/publish.html").get(0).lanvaTiaJson();
        // The body carries the theme alias shehuiqiuzhu, the full area id rather than a truncated
        // one, the uploaded key and the org line.
        assertTrue(sent, sent.contains("\"themealias\":\"shehuiqiuzhu\"") && sent.contains("\"title\":\"白血病患儿求助\"")
                && sent.contains("\"areacode\":\"430902001000\"") && sent.contains("k1") && sent.contains("单位:县民政局救助站"));
    }

    @Test
    public void requestRefusesMissingFieldsAndPhotos() throws Exception {
        openForm();
        publish();
        // On an empty form the first check to fail is the requester's name.
        assertTrue(ShadowToast.showedToast("请输入求助人姓名"));
        ((InputView) form.findViewById(R.id.ipv_name)).setContent("小明");
        ((EditText) form.findViewById(R.id.edit_number)).setText("430902201001011234");
        publish();
        // With the name and id number filled, the next check to fail is gender.
        assertTrue(ShadowToast.showedToast("请选择性别"));
        form.findViewById(R.id.cb_nv).performClick();
        form.findViewById(R.id.mtv_bearthday).performClick();
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        ((EditText) form.findViewById(R.id.et_title)).setText("白血病患儿求助");
        ((EditText) form.findViewById(R.id.tip_editcontent).findViewById(R.id.tv_content)).setText("急需治疗费用");
        publish();
        // Every text field is filled but no photo was added, so the photo check stops the publish.
        assertTrue(ShadowToast.showedToast("至少上传一张图片"));
        settle();
        // Settling first makes sure no publish request went out after the refusal.
        assertTrue(server.requests("/info/publish.html").isEmpty());
    }

    @Test
    public void goodsRequestIsPublishedAsGoods() throws Exception {
        openForm();
        // tv_get_object switches the request to goods, which the content then records as 求助类型:捐物.
        form.findViewById(R.id.tv_get_object).performClick();
        publishFilled("棉被求助", "急需过冬棉被");

        await(form::isFinishing);
        String sent = server.requests("/info/publish.html").get(0).lanvaTiaJson();
        assertTrue(sent, sent.contains("求助类型:捐物"));
    }
}
