package com.lanvatia.commlib.user.view.activity;

import android.app.Activity;
import android.content.Intent;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.user.api.UserNavigator;
import com.lanvatia.commlib.user.api.UserUrls;
import com.lanvatia.nflib.ServerTestCase;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.widget.InputView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An information officer enrols a new villager account. */
public class InputUserActivityTest extends ServerTestCase {

    /** The logged-in user is kept in a static field that outlives the test; later tests start logged out. */
    @After
    public void logOut() {
        UserSession.setCurrentUser(null);
    }

    private static void type(InputUserActivity input, int id, String text) {
        ((InputView) input.findViewById(id)).getEditText().setText(text);
    }

    @Test
    public void enrolledVillagerIsSentAndTheSuccessPageShowsTheLogin() throws Exception {
        UserSession.setUserId("7");
        UserSession.setAreaId("430102001");
        String path = new URL(UserUrls.getAddUserUrl()).getPath();
        reply(path, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{}}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UserNavigator.openInputUser(host);
        InputUserActivity input = Robolectric.buildActivity(InputUserActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();

        input.findViewById(R.id.txt_header_right).performClick();
        assertTrue(ShadowToast.showedToast("请输入姓名"));
        type(input, R.id.iv_name, "张秀英");
        input.findViewById(R.id.txt_header_right).performClick();
        assertTrue(ShadowToast.showedToast("请输入身份证号码"));
        type(input, R.id.iv_identify, "430102196501011234");
        type(input, R.id.iv_phone, "13800001111");
        input.findViewById(R.id.tv_nv).performClick();
        input.findViewById(R.id.txt_header_right).performClick();

        await(input::isFinishing);
        String sent = server.requests(path).get(0).lanvaTiaJson();
        assertTrue(sent, sent.contains("13800001111") && sent.contains("430102196501011234")
                && sent.contains("\"sex\":\"0\"") && sent.contains("430102001"));
        Intent success = shadowOf(input).getNextStartedActivity();
        assertEquals(InputSuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals("13800001111", success.getStringExtra("phone"));
    }

    @Test
    public void successPageShowsThePasswordTheOfficerTyped() throws Exception {
        UserSession.setUserId("7");
        reply(new URL(UserUrls.getAddUserUrl()).getPath(), "{\"errcode\":0,\"errmsg\":\"\",\"data\":{}}");
        InputUserActivity input = Robolectric.buildActivity(InputUserActivity.class).setup().get();
        type(input, R.id.iv_name, "张秀英");
        type(input, R.id.iv_identify, "430102196501011234");
        type(input, R.id.iv_phone, "13800001111");
        type(input, R.id.iv_pwd, "abc123");
        input.findViewById(R.id.txt_header_right).performClick();

        await(input::isFinishing);
        assertEquals("abc123", shadowOf(input).getNextStartedActivity().getStringExtra("pwd"));
    }
}
