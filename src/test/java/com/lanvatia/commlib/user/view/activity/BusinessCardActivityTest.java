/*
 * Covers two paths of the business card screen. The first reaches the card as a user would,
 * through ItemRouter with the menu code gerenmingpian. It checks the name, the phone split into
 * three groups, and the server's address with the province removed. The second taps the background
 * row and chooses 相册, then checks that storage permissions are requested in place of starting the
 * album picker.
 */
package com.lanvatia.commlib.user.view.activity;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.BaseTitleGridBean;
import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.nflib.ServerTestCase;
import com.lanvatia.nflib.base.ApiClient;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.UserSession;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/** My business card. */
public class BusinessCardActivityTest extends ServerTestCase {

    /** The logged-in user is kept in a static field that outlives the test; later tests start logged out. */
    @After
    public void logOut() {
        UserSession.setCurrentUser(null);
    }

    @Test
    public void cardShowsMyNamePhoneAndAddressWithoutTheProvince() throws Exception {
        // The nickname and mobile set here are what the card shows; only the address comes from
        // the server.
        UserSession.setUserId("7");
        UserSession.setNickname("老王");
        UserSession.setMobile("13800001111");
        // The item path carries user id 7, the same id set above.
        reply(new URL(ApiClient.buildHtmlPath(AppConfig.getItemUrl(), "7")).getPath(),
                "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"result\":{\"address\":\"湖南省长沙市东湖村\"}}}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BaseTitleGridBean menu = new BaseTitleGridBean();
        menu.TitleName = "个人名片";
        menu.itemscode = "gerenmingpian";
        // Only TitleName and itemscode are set on the menu bean; the router's started activity is
        // recorded on the host and read back below.
        ItemRouter.dispatchGridItem(host, menu);
        BusinessCardActivity card = Robolectric.buildActivity(BusinessCardActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();

        View normal = card.findViewById(R.id.normal_layout);
        TextView address = normal.findViewById(R.id.address_tv);
        // The stub address 湖南省长沙市东湖村 loses its 湖南省 prefix, leaving 长沙市东湖村.
        await(() -> "长沙市东湖村".equals(address.getText().toString()));
        assertEquals("老王", ((TextView) normal.findViewById(R.id.name_tv)).getText().toString());
        // 13800001111 is split 3-4-4 and joined with em dashes: 138—0000—1111.
        assertEquals("138—0000—1111", ((TextView) normal.findViewById(R.id.phone_tv)).getText().toString());
    }

    @Test
    public void albumAsksForStorageBeforeOpeningThePicker() {
        UserSession.setUserId("7");
        // Built with no intent, unlike the first test, because only the background row is used
        // here.
        BusinessCardActivity card = Robolectric.buildActivity(BusinessCardActivity.class).setup().get();
        card.findViewById(R.id.normal_layout).findViewById(R.id.update_bg_rl).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null);
        // 相册 is searched for in the dialog's own window, not in the activity's.
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "相册").performClick();

        // Before permission is granted, the next activity started for a result must not carry the
        // REQUEST_ALBUM code.
        assertNotEquals(BusinessCardActivity.REQUEST_ALBUM, shadowOf(card).getNextStartedActivityForResult().requestCode);
        // Read and write storage are asked for together, in that order.
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(card).getLastRequestedPermission().requestedPermissions);
    }
}
