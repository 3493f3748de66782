/*
 * Starts PutWorkActivity with the extras the service hall page passes and submits once with no ID
 * number to see the validation toast. It then fills in the ID number and live address and submits
 * again, which reaches ZiliaoWorkActivity. The materials screen loads the required materials for
 * item 12 from the booking category reply. On submit it posts the booking and finishes. The posted
 * JSON must hold the item id, the typed fields, and the material id paired with its attachment
 * key.
 */
package com.lanvatia.commlib.dowork.view.activity;

import android.content.Intent;
import android.widget.EditText;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.ServerTestCase;
import com.lanvatia.nflib.base.ApiClient;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.ClickThrottle;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Apply for a government service: personal details, then the materials, then submit. */
public class PutWorkActivityTest extends ServerTestCase {

    @Test
    public void applicationGoesThroughDetailsAndMaterials() throws Exception {
        UserSession.setUserId("1");
        UserSession.setMobile("13800000000");
        UserSession.setNickname("李四");
        UserSession.setAddress("桃江县桃花江镇");
        // There is one required material, id 31, and its attachment key key-hukou must come back
        // paired with it in the submitted JSON.
        reply(new URL(ApiClient.buildHtmlPath(AppConfig.getBookingCategoryUrl(), "12")).getPath(),
                "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"list\":[{\"id\":31,\"materialName\":\"户口本\",\"isRequire\":\"1\","
                + "\"commonMaterialAttachkeys\":[\"key-hukou\"],\"commonMaterialAttachids\":[\"http://img/hukou.jpg\"]}]}}");
        String bookingPath = new URL(AppConfig.getSubmitBookingUrl()).getPath();
        reply(bookingPath, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{}}");

        // as DoworkNavigator.openPutWork starts it from the service hall page
        Intent toPut = new Intent().putExtra("name", "低保申请").putExtra("id", "12").putExtra("adrressCode", "430981");
        PutWorkActivity put = Robolectric.buildActivity(PutWorkActivity.class, toPut).setup().get();
        // ClickThrottle keeps the last click time in a static field; resetting it to 0 before each
        // click stops the throttle from dropping it, even after a click from an earlier test.
        ClickThrottle.lastTime = 0;
        put.findViewById(R.id.btn_submit).performClick();
        // With the ID number field empty, the activity stops at validation and starts nothing.
        assertTrue(ShadowToast.showedToast("请输入正确的身份证号码"));

        ((EditText) put.findViewById(R.id.edit_number)).setText("430922199001011234");
        ((EditText) put.findViewById(R.id.edit_text)).setText("桃花村3组");
        ClickThrottle.lastTime = 0;
        // The second click passes validation and starts the materials screen, whose intent carries
        // the entered details.
        put.findViewById(R.id.btn_submit).performClick();
        Intent toMaterials = shadowOf(put).getNextStartedActivity();
        assertEquals(ZiliaoWorkActivity.class.getName(), toMaterials.getComponent().getClassName());

        ZiliaoWorkActivity materials = Robolectric.buildActivity(ZiliaoWorkActivity.class, toMaterials).setup().get();
        // The materials request ends in /12.html. Waiting for it and then settling makes sure the
        // list is loaded before submit reads it.
        await(() -> !server.requests("/12.html").isEmpty());
        settle();
        materials.findViewById(R.id.btn_submit).performClick();
        // Finishing marks a successful submit, and the toast is checked only after that.
        await(materials::isFinishing);
        assertTrue(ShadowToast.showedToast("提交成功"));
        // lanvaTiaJson gives the body as JSON text, which is searched for plain substrings instead
        // of being parsed.
        String sent = server.requests(bookingPath).get(0).lanvaTiaJson();
        assertTrue(sent, sent.contains("\"bookingItemsid\":\"12\"") && sent.contains("\"idNumber\":\"430922199001011234\"")
                && sent.contains("\"liveAddress\":\"桃花村3组\"") && sent.contains("[\"31\",\"key-hukou\"]"));
    }
}
