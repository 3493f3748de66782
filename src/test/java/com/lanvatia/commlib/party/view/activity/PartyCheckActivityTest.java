package com.lanvatia.commlib.party.view.activity;

import android.content.Intent;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.party.navigation.PartyNavigator;
import com.lanvatia.nflib.ServerTestCase;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 64: a party-affairs manager approves a member's certification request. */
public class PartyCheckActivityTest extends ServerTestCase {

    @Before
    public void managerLoggedIn() {
        UserSession.setUserId("1");
        UserSession.setMobile("13800000001");
        UserSession.setHeadImg("http://127.0.0.1/face.png");
    }

    @After
    public void loggedOut() {
        UserSession.clearUser();
    }

    @Test
    public void approvingSendsTheVerdictForTheRequest() throws Exception {
        String path = new URL(AppConfig.memberVerifyUrl()).getPath();
        reply(path, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{}}");
        PartyNavigator.openMemberDetail(RuntimeEnvironment.getApplication(), "u5", "13900000005", "李四", "新村第一支部",
                "req9", "b1", "1", "430101199001010022");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PartyCheckActivity check = Robolectric.buildActivity(PartyCheckActivity.class, intent).setup().get();
        assertEquals("李四", ((TextView) check.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("新村第一支部", ((TextView) check.findViewById(R.id.tv_partyname)).getText().toString());

        check.findViewById(R.id.btn_Yes).performClick();
        await(check::isFinishing);
        assertTrue(ShadowToast.showedToast("认证成功"));
        String sent = server.requests(path).get(0).lanvaTiaJson();
        assertTrue(sent, sent.contains("\"verifystatus\":\"1\"") && sent.contains("\"userid\":\"u5\"")
                && sent.contains("\"id\":\"req9\"") && sent.contains("\"partybranchid\":\"b1\""));
    }
}
