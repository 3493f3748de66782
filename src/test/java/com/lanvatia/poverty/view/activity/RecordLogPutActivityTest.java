/*
 * Robolectric tests for the screens where a helping cadre writes a help log for a paired household
 * or checks in a visit to one. The @Before logs in user 11 with a mobile number. It answers the
 * simple household list with one household and answers the news save endpoint. open() starts the
 * log screen and waits for that list request, then settles, so the household picker has its data
 * before a test taps it. Tests then fill the form through views and dialogs and check the toasts
 * and the JSON body the server recorded. The visit test adds replies for the image upload and the
 * check-in endpoint.
 */
package com.lanvatia.poverty.view.activity;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvatia.nflib.ServerTestCase;
import com.lanvatia.nflib.base.ApiClient;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.widget.FullTimeDatePickerDialog;
import com.lanvatia.nflib.widget.WheelPickerDialog;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.common.PovertyNavigator;
import com.lanvatia.poverty.common.WebUrls;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A helping cadre writes a help log about one of his paired households, or checks in a visit to one. */
public class RecordLogPutActivityTest extends ServerTestCase {

    @Before
    public void cadreWithOneHousehold() throws Exception {
        UserSession.setUserId("11");
        UserSession.setMobile("13800000000");
        // One household, so confirming the picker without scrolling selects it; the same-name test
        // replaces this reply with two entries.
        reply(new URL(ApiClient.buildHtmlPath(AppConfig.getPovertyInfoBaseUrl(), "simple", "list")).getPath(),
                "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"poverty\":[{\"name\":\"李四\",\"idCard\":\"430902199001011234\"}]}}");
        reply(new URL(AppConfig.getSubmitPovertyNewsUrl()).getPath(), "{\"errcode\":0,\"errmsg\":\"\",\"data\":{}}");
    }

    @After
    public void loggedOut() {
        UserSession.clearUser();
    }

    private RecordLogPutActivity open() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // An empty first argument and the type "all" are passed to openRecordLogPut.
        PovertyNavigator.openRecordLogPut(host, "", "all");
        RecordLogPutActivity put = Robolectric.buildActivity(RecordLogPutActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // Waiting for the household list and settling keeps a picker tap from landing before the
        // list arrives.
        await(() -> server.requests("/simple/list.html").size() == 1);
        settle();
        return put;
    }

    @Test
    public void helpLogIsSentForThePickedHousehold() {
        RecordLogPutActivity put = open();
        put.findViewById(R.id.rl_poverty_name).performClick();
        ((WheelPickerDialog) ShadowDialog.getLatestDialog()).findViewById(com.lanvatia.nflib.R.id.tv_ok).performClick();
        assertEquals("李四", ((TextView) put.findViewById(R.id.txt_poverty_name)).getText().toString());
        // The help-work type is what sends infotype 1.
        put.findViewById(R.id.tv_helpwork).performClick();
        ((EditText) put.findViewById(R.id.edit_favor_content)).setText("送去化肥两袋");
        put.findViewById(R.id.btn_save).performClick();

        await(put::isFinishing);
        assertTrue(ShadowToast.showedToast("提交成功，去详情分享到朋友圈给大家看看吧！"));
        String sent = server.requests("/news/save.html").get(0).lanvaTiaJson();
        // helpMoblie carries the session mobile set in the @Before.
        assertTrue(sent, sent.contains("\"povertyIdCard\":\"430902199001011234\"") && sent.contains("\"infotype\":\"1\"")
                && sent.contains("\"content\":\"送去化肥两袋\"") && sent.contains("\"helpMoblie\":\"13800000000\""));
    }

    @Test
    public void logRefusesMissingHouseholdTypeOrContent() {
        RecordLogPutActivity put = open();
        // The toasts come in a fixed order: household first, then type, then what the chosen type
        // needs. The recorder type asks for a picture, while the sell type asks for content text.
        put.findViewById(R.id.btn_save).performClick();
        assertTrue(ShadowToast.showedToast("请选择被帮扶对象"));
        put.findViewById(R.id.rl_poverty_name).performClick();
        ((WheelPickerDialog) ShadowDialog.getLatestDialog()).findViewById(com.lanvatia.nflib.R.id.tv_ok).performClick();
        put.findViewById(R.id.btn_save).performClick();
        assertTrue(ShadowToast.showedToast("请选择帮扶类型"));
        put.findViewById(R.id.tv_recoder).performClick();
        put.findViewById(R.id.btn_save).performClick();
        assertTrue(ShadowToast.showedToast("请至少上传一张图片"));
        put.findViewById(R.id.tv_sell).performClick();
        put.findViewById(R.id.btn_save).performClick();
        assertTrue(ShadowToast.showedToast("请输入走访情况"));
        settle();
        // After settling, no save request may have gone out for any of the refused attempts.
        assertTrue(server.requests("/news/save.html").isEmpty());
    }

    @Test
    public void visitCheckInIsSentForTheHousehold() throws Exception {
        // The upload reply nests data twice; the check-in body later has to carry the returned
        // k1.png URL.
        reply(new URL(AppConfig.ApiHost.UPLOAD_HOST + "image/3/upload.html").getPath(),
                "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"data\":{\"imageKey\":\"k1\",\"url\":\"http://img.example/k1.png\"}}}");
        reply(new URL(WebUrls.getVillageKqRecordUrl()).getPath(), "{\"errcode\":0,\"errmsg\":\"\",\"data\":{}}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The year "2024" and month "3" given here reach the date picker, which is why the
        // confirmed time starts with "2024-03-".
        PovertyNavigator.openPutRecordSignByPoverty(host, "2024", "3", "3", "430902199001011234", "李四");
        PutRecordSignActivity visit = Robolectric.buildActivity(PutRecordSignActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals("李四", ((TextView) visit.findViewById(R.id.tv_poorman)).getText().toString());
        visit.findViewById(R.id.txt_header_right).performClick();
        // Saving before any photo is refused with a toast, and nothing is uploaded yet.
        assertTrue(ShadowToast.showedToast("请至少发布一张图片"));

        // Feeds a picked photo back as the result for request code 101, which starts the upload
        // awaited next.
        shadowOf(visit).callOnActivityResult(101, Activity.RESULT_OK, pickedPhoto("visit.png", 20, 20));
        await(() -> server.requests("/upload.html").size() == 1);
        settle();
        visit.findViewById(R.id.tv_time).performClick();
        ((FullTimeDatePickerDialog) ShadowDialog.getLatestDialog()).findViewById(com.lanvatia.nflib.R.id.tv_ok).performClick();
        assertTrue(((TextView) visit.findViewById(R.id.tv_time)).getText().toString().startsWith("2024-03-"));
        ((EditText) visit.findViewById(R.id.edit_content).findViewById(R.id.tv_content)).setText("入户走访，了解收入");
        visit.findViewById(R.id.txt_header_right).performClick();

        await(visit::isFinishing);
        String sent = server.requests("/record/kq.html").get(0).lanvaTiaJson();
        // A check-in carries type 7 and infotype 4, along with the household ID card, the uploaded
        // image and the typed text.
        assertTrue(sent, sent.contains("\"povertyIdCard\":\"430902199001011234\"") && sent.contains("\"type\":\"7\"")
                && sent.contains("\"infotype\":\"4\"") && sent.contains("k1.png") && sent.contains("入户走访，了解收入"));
    }

    @Test
    public void helpLogKeepsThePickedOfTwoSameNamedHouseholds() throws Exception {
        // Two households with the same name but different ID cards, to show that the choice
        // follows the picked position and not the name.
        reply(new URL(ApiClient.buildHtmlPath(AppConfig.getPovertyInfoBaseUrl(), "simple", "list")).getPath(),
                "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"poverty\":[{\"name\":\"李四\",\"idCard\":\"430902199001011234\"},"
                        + "{\"name\":\"李四\",\"idCard\":\"430902198502025678\"}]}}");
        RecordLogPutActivity put = open();
        put.findViewById(R.id.rl_poverty_name).performClick();
        ((WheelPickerDialog) ShadowDialog.getLatestDialog()).findViewById(com.lanvatia.nflib.R.id.tv_ok).performClick();
        put.findViewById(R.id.tv_helpwork).performClick();
        ((EditText) put.findViewById(R.id.edit_favor_content)).setText("送去化肥两袋");
        put.findViewById(R.id.btn_save).performClick();

        await(put::isFinishing);
        String sent = server.requests("/news/save.html").get(0).lanvaTiaJson();
        // The first entry was confirmed, so its ID card must be sent even though both entries show
        // the same name.
        assertTrue(sent, sent.contains("\"povertyIdCard\":\"430902199001011234\""));
    }
}
