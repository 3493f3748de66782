/*
 * Tests the community check-in screen for a party member whose area, address and party ids are
 * stored before each test. The first test checks the contact line and the community name. It also
 * checks the toast when no service item is chosen, the pick through ServiceItemActivity, and the
 * submitted JSON fields. The second test feeds one nearby service point so the address row shows.
 * It then picks another community whose nearby list is empty and expects the row to hide.
 */
package com.lanvatia.commlib.village.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.MemberTestCase;
import com.lanvatia.nflib.base.ApiClient;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A party member checks in with the community for a service item. */
public class CommunityRegisterActivityTest extends MemberTestCase {

    /**
     * Runs before each test so both start with area 430101001001, address 新村社区, and party member
     * and branch ids pm3 and pb4.
     */
    @Before
    public void partyMemberLoggedIn() {
        UserSession.setAreaId("430101001001");
        UserSession.setAddress("新村社区");
        AppPrefs.getInstance().setCreativeString("partymemberid", "pm3");
        AppPrefs.getInstance().setCreativeString("partyBranchid", "pb4");
    }

    @Test
    public void checkInNeedsAServiceItemAndIsThenSubmitted() throws Exception {
        // The only member returned has an empty role, yet the expected line below is prefixed with
        // 书记 and padded with two spaces.
        reply(new URL(AppConfig.communityMembersUrl()).getPath(),
                "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"list\":[{\"name\":\"张书记\",\"mobile\":\"13900000000\",\"role\":\"\"}]}}");
        String path = new URL(AppConfig.getCommunityRegisterUrl()).getPath();
        reply(path, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommunityRegisterActivity.class);
        CommunityRegisterActivity register = Robolectric.buildActivity(CommunityRegisterActivity.class, intent).setup().get();
        TextView contact = register.findViewById(R.id.contacts_tv);
        // Any text in the contact view marks the member list as loaded.
        await(() -> contact.getText().length() > 0);
        assertEquals("书记:  张书记  13900000000", contact.getText().toString());
        assertEquals("新村社区", ((TextView) register.findViewById(R.id.community_tv)).getText().toString());
        // The toast is read straight after this click, so the missing-item check has to happen
        // without a network round.
        register.findViewById(R.id.confirm_tv).performClick();
        assertTrue(ShadowToast.showedToast("请选择服务事项"));

        register.findViewById(R.id.update_item_tv).performClick();
        // The update row starts a pick for a result, and its intent is reused below to deliver the
        // answer.
        Intent pick = shadowOf(register).getNextStartedActivityForResult().intent;
        assertEquals(ServiceItemActivity.class.getName(), pick.getComponent().getClassName());
        ZiDian.ResultBean item = new ZiDian.ResultBean();
        item.id = 5;
        item.code = "huanjing";
        item.name = "环境清扫";
        // The bean travels under data; its name fills the service row and its code huanjing is
        // what the request sends as classifycode.
        shadowOf(register).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("data", item));
        assertEquals("环境清扫", ((TextView) register.findViewById(R.id.service_tv)).getText().toString());
        register.findViewById(R.id.confirm_tv).performClick();

        // Finishing marks the submit reply as handled.
        await(register::isFinishing);
        assertTrue(ShadowToast.showedToast("提交成功"));
        String sent = server.requests(path).get(0).lanvaTiaJson();
        // region comes from the session area, and partymemberid and partybranchid come from the
        // preferences stored before the test; the stored key partyBranchid is sent as
        // partybranchid.
        assertTrue(sent, sent.contains("\"region\":\"430101001001\"") && sent.contains("\"classifycode\":\"huanjing\"")
                && sent.contains("\"partymemberid\":\"pm3\"") && sent.contains("\"partybranchid\":\"pb4\""));
    }

    @Test
    public void aCommunityWithoutAServicePointHidesThePreviousAddress() throws Exception {
        // The category lookup for huangye_bianminfuwuzhongxin is stubbed with id 9 and code
        // fenlei_bianminfuwuzhongxin so that the nearby search that follows can be made.
        reply(new URL(ApiClient.buildHtmlPath(AppConfig.getCircleByNameUrl(), "huangye_bianminfuwuzhongxin")).getPath(),
                "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"result\":[{\"id\":9,\"code\":\"fenlei_bianminfuwuzhongxin\"}]}}");
        String nearby = new URL(AppConfig.getNearbyIndustryUrl()).getPath();
        // A single nearby point is enough to make the address row visible.
        reply(nearby, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"list\":[{\"regionname\":\"新村服务点\",\"latitude\":\"28.2\",\"longitude\":\"112.9\"}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommunityRegisterActivity.class);
        CommunityRegisterActivity register = Robolectric.buildActivity(CommunityRegisterActivity.class, intent).setup().get();
        View address = register.findViewById(R.id.address_rl);
        await(() -> address.getVisibility() == View.VISIBLE);

        // Replacing the stub before the pick makes the second nearby request get an empty list.
        reply(nearby, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"list\":[]}}");
        register.findViewById(R.id.update_community_tv).performClick();
        Intent pick = shadowOf(register).getNextStartedActivityForResult().intent;
        // The picked community comes back under name and id.
        shadowOf(register).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("name", "老村社区").putExtra("id", "430101001002"));
        // Both conditions must hold: the second nearby request has been made, and with no points
        // found the address row is GONE, not just INVISIBLE.
        await(() -> server.requests(nearby).size() == 2 && address.getVisibility() == View.GONE);
    }
}
