/*
 * Opens PutKnowAllActivity with a label and its code, and clears the phone field to see the
 * empty-phone refusal. It then enters a phone and text and publishes. The activity must finish
 * with the success toast. It must send the label, its code, the session nickname as contact, the
 * typed phone and the text.
 */
package com.lanvatia.commlib.knowall.view.activity;

import android.content.Intent;
import android.widget.EditText;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.ServerTestCase;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.ClickThrottle;
import com.lanvatia.nflib.widget.TipsEditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Post to the local board under a label. */
public class PutKnowAllActivityTest extends ServerTestCase {

    @Test
    public void postIsSentWithContactAndPhone() throws Exception {
        UserSession.setUserId("1");
        UserSession.setMobile("13800000000");
        UserSession.setNickname("老李");
        UserSession.setAreaId("430981");
        String publishPath = new URL(AppConfig.getInfoPublishUrl()).getPath();
        reply(publishPath, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"content\":{\"id\":\"5\"}}}");
        // The extra key is spelled lable; its value is sent as classify, and code is sent as
        // classifycode.
        Intent open = new Intent().putExtra("lable", "出售").putExtra("code", "chushou");
        PutKnowAllActivity put = Robolectric.buildActivity(PutKnowAllActivity.class, open).setup().get();

        ((EditText) put.findViewById(R.id.edit_phone)).setText("");
        ClickThrottle.lastTime = 0;
        put.findViewById(R.id.btn_save).performClick();
        assertTrue(ShadowToast.showedToast("联系电话不能为空"));

        ((EditText) put.findViewById(R.id.edit_phone)).setText("13900000000");
        ((TipsEditText) put.findViewById(R.id.put_village_content)).setText("出售自家土鸡蛋");
        ClickThrottle.lastTime = 0;
        put.findViewById(R.id.btn_save).performClick();
        await(put::isFinishing);
        // The toast text is read from resources, the same string resource the activity shows.
        assertTrue(ShadowToast.showedToast(RuntimeEnvironment.getApplication().getString(R.string.put_suc)));
        String sent = server.requests(publishPath).get(0).lanvaTiaJson();
        // contact is expected to be the session nickname set above.
        assertTrue(sent, sent.contains("\"classify\":\"出售\"") && sent.contains("\"classifycode\":\"chushou\"")
                && sent.contains("\"contact\":\"老李\"") && sent.contains("\"tel\":\"13900000000\"") && sent.contains("出售自家土鸡蛋"));
    }
}
