/*
 * Checks that the edit screen for an entry waiting for its check loads entry 7 into both its base
 * info form and its promotion tab. The detail reply is stubbed before each test. openEntry opens
 * the screen through YellowPageNavigator.openVerifyEdit and lays it out. Each test waits for one
 * field to show the reply's value. Both tests also require that loading sends nothing to the
 * BsCtryAttachDel path for id 7.
 */
package com.lanvatia.commlib.yellowpage.view.activity;

import android.app.Activity;
import android.widget.EditText;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.yellowpage.shop.YellowPageNavigator;
import com.lanvatia.nflib.ServerTestCase;
import com.lanvatia.nflib.base.ApiClient;
import com.lanvatia.nflib.data.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Change an entry that waits for its check: its base info and its promotion tab. */
public class VillageVerifyEditActivityTest extends ServerTestCase {

    @Before
    public void entryOnServer() throws Exception {
        // One reply serves both tests: a businessName for the base form, and promotion 化肥八折 with
        // promotionid 3 for the promotion tab.
        String detail = new URL(ApiClient.buildHtmlPath(AppConfig.ApiHost.baseUrl + "yellowpage/business/detail", "7")).getPath();
        reply(detail, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"info\":{\"id\":\"7\",\"businessName\":\"李家驿站\","
                + "\"promotion\":\"化肥八折\",\"promotionid\":\"3\"}}}");
    }

    private VillageVerifyEditActivity openEntry() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // as the page of entries waiting for their check opens it
        YellowPageNavigator.openVerifyEdit(host, "7");
        VillageVerifyEditActivity edit = Robolectric.buildActivity(VillageVerifyEditActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // The waits below also check each view against null before reading its text.
        layout(edit.getWindow().getDecorView());
        return edit;
    }

    @Test
    public void baseInfoIsLoadedIntoTheForm() throws Exception {
        VillageVerifyEditActivity edit = openEntry();
        await(() -> edit.findViewById(R.id.et_found_shop) != null
                && "李家驿站".equals(((EditText) edit.findViewById(R.id.et_found_shop)).getText().toString()));
        // Loading the form must send no request to the BsCtryAttachDel path for the same id.
        assertEquals(0, server.requests(new URL(ApiClient.buildHtmlPath(AppConfig.BsCtryAttachDel(), "7")).getPath()).size());
    }

    @Test
    public void promotionIsLoadedIntoItsTab() throws Exception {
        VillageVerifyEditActivity edit = openEntry();
        // The promotion text is expected in et_content, not in the base form's fields.
        await(() -> edit.findViewById(R.id.et_content) != null
                && "化肥八折".equals(((EditText) edit.findViewById(R.id.et_content)).getText().toString()));
        assertEquals(0, server.requests(new URL(ApiClient.buildHtmlPath(AppConfig.BsCtryAttachDel(), "7")).getPath()).size());
    }
}
