/*
 * Checks that opening the station form for entry 7 through YellowPageNavigator.openYiZhanPut fills
 * the name and phone from the stubbed detail reply. It also checks that loading sends no request
 * to the BsCtryAttachDel path for that id.
 */
package com.lanvatia.commlib.yellowpage.view.activity;

import android.app.Activity;
import android.widget.EditText;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.yellowpage.shop.YellowPageNavigator;
import com.lanvatia.nflib.ServerTestCase;
import com.lanvatia.nflib.base.ApiClient;
import com.lanvatia.nflib.data.AppConfig;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Put up or change my village station. */
public class VillageYiZhanPutActivityTest extends ServerTestCase {

    @Test
    public void stationToChangeIsLoadedIntoTheForm() throws Exception {
        String detail = new URL(ApiClient.buildHtmlPath(AppConfig.ApiHost.baseUrl + "yellowpage/business/detail", "7")).getPath();
        // The reply has only a name and a mobile, and the mobile must land in et_found_phone.
        reply(detail, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"info\":{\"id\":\"7\",\"businessName\":\"李家驿站\",\"mobile\":\"13800000000\"}}}");

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // as the edit button of one's own entry opens it
        YellowPageNavigator.openYiZhanPut(host, "7");
        VillageYiZhanPutActivity put = Robolectric.buildActivity(VillageYiZhanPutActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();

        // The wait on the name covers the reply's arrival, so the phone is then read directly.
        await(() -> "李家驿站".equals(((EditText) put.findViewById(R.id.et_found_shop)).getText().toString()));
        assertEquals("13800000000", ((EditText) put.findViewById(R.id.et_found_phone)).getText().toString());
        // Loading for a change must leave the BsCtryAttachDel path for id 7 untouched.
        assertEquals(0, server.requests(new URL(ApiClient.buildHtmlPath(AppConfig.BsCtryAttachDel(), "7")).getPath()).size());
    }
}
