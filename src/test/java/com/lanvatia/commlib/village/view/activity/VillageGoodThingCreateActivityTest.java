/*
 * Walks the good-news form: a theme, a start date from a dialog, an address and content, then a
 * submit. That submit is refused until a template is picked from ModelSelectActivity. The template
 * comes back through receiveResult as a ZiDian.ResultBean under the model extra. Only then does
 * the submit post and finish the screen.
 */
package com.lanvatia.commlib.village.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.MemberTestCase;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.model.ZiDian;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Announce village good news with a date and a template. */
public class VillageGoodThingCreateActivityTest extends MemberTestCase {

    @Test
    public void goodNewsNeedsATemplateAndIsThenPublished() throws Exception {
        String path = new URL(AppConfig.saveActivityPath()).getPath();
        reply(path, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VillageGoodThingCreateActivity.class).putExtra("title", "村有喜事");
        VillageGoodThingCreateActivity create = Robolectric.buildActivity(VillageGoodThingCreateActivity.class, intent).setup().get();
        ((EditText) create.findViewById(R.id.et_activities_theme)).setText("王家嫁女");
        create.findViewById(R.id.txt_activities_begin_time).performClick();
        // Confirming the date dialog without changing it picks today, so the label must read
        // today's date as yyyy-MM-dd.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // Locale.ROOT keeps the digits plain ASCII whatever the JVM's default locale is.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
        assertEquals(today, ((TextView) create.findViewById(R.id.txt_activities_begin_time)).getText().toString());
        ((EditText) create.findViewById(R.id.et_activities_address)).setText("村部广场");
        ((EditText) create.findViewById(R.id.et_activities_content)).setText("欢迎乡亲们来喝喜酒");
        create.findViewById(R.id.ll_submit).performClick();
        // The theme, date, address and content are all set, so this refusal comes from the missing
        // template alone.
        assertTrue(ShadowToast.showedToast("请选择模版"));

        create.findViewById(R.id.txt_activities_model).performClick();
        Intent pick = shadowOf(create).getNextStartedActivityForResult().intent;
        assertEquals(ModelSelectActivity.class.getName(), pick.getComponent().getClassName());
        ZiDian.ResultBean model = new ZiDian.ResultBean();
        model.code = "hunjia";
        model.name = "婚嫁";
        // The picker's answer is RESULT_OK with the bean under model; its code hunjia must reach
        // the body as templateCode.
        shadowOf(create).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("model", model));
        create.findViewById(R.id.ll_submit).performClick();

        await(create::isFinishing);
        assertTrue(ShadowToast.showedToast("发布成功"));
        String sent = server.requests(path).get(0).lanvaTiaJson();
        // The start time is the picked date plus an unpadded 0:0:0. The type cunyouxishi is set by
        // the screen itself, since no field fills it.
        assertTrue(sent, sent.contains("\"templateCode\":\"hunjia\"") && sent.contains("\"type\":\"cunyouxishi\"")
                && sent.contains("\"starttime\":\"" + today + " 0:0:0\"") && sent.contains("\"address\":\"村部广场\""));
    }
}
