/*
 * Checks that opening the facility form with an existing id loads that facility into it. The
 * screen is reached through YellowPageNavigator.openConvenientPut from a bare host activity and
 * built from the intent it started. The detail reply for b9 must fill the name, phone and address.
 */
package com.lanvatia.commlib.yellowpage.view.activity;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.yellowpage.shop.YellowPageNavigator;
import com.lanvatia.nflib.ServerTestCase;
import com.lanvatia.nflib.data.AppConfig;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Put up or change a public facility in the convenience pages. */
public class ConvenientYelloPagePutActivityTest extends ServerTestCase {

    @Test
    public void existingFacilityFillsTheFormToBeChanged() throws Exception {
        reply(new URL(AppConfig.ApiHost.baseUrl + "yellowpage/business/detail/b9.html").getPath(),
                "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"info\":{\"id\":\"b9\",\"businessName\":\"村卫生室\","
                        + "\"telephone\":\"0737-4221234\",\"address\":\"龙光桥镇新街8号\"}}}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // b9 is the id whose detail path is stubbed above; the two empty strings at the end are
        // passed as they are.
        YellowPageNavigator.openConvenientPut(host, "b9", "hospital", "weishengshi", "卫生室", "", "");
        ConvenientYelloPagePutActivity put = Robolectric.buildActivity(ConvenientYelloPagePutActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();

        EditText name = put.findViewById(R.id.et_found_shop);
        // The name fills in only after the detail reply is handled, so the test waits on it before
        // reading the other two fields.
        await(() -> "村卫生室".equals(name.getText().toString()));
        assertEquals("0737-4221234", ((EditText) put.findViewById(R.id.et_found_phone)).getText().toString());
        // The address field is read as a TextView, while name and phone are EditTexts.
        assertEquals("龙光桥镇新街8号", ((TextView) put.findViewById(R.id.edit_found_adress)).getText().toString());
    }
}
