package com.lanvatia.commlib.user.view.activity;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.LogOutTestCase;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.ClickThrottle;
import com.lanvatia.nflib.utils.HashUtils;
import com.lanvatia.nflib.utils.PhoneHistory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in with phone and password. */
public class LoginActivityTest extends LogOutTestCase {

    private LoginActivity fillIn(String phone, String password, boolean privacy) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.login_et_password)).setText(password);
        ((CheckBox) login.findViewById(R.id.cb_privacy)).setChecked(privacy);
        ClickThrottle.lastTime = 0; // clicks of earlier tests in this JVM don't throttle this one
        login.findViewById(R.id.login_bt_login).performClick();
        return login;
    }

    @Test
    public void passwordLoginSavesTheUserAndOpensMain() throws Exception {
        String path = new URL(AppConfig.getLoginUrl()).getPath();
        reply(path, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"user\":{\"id\":\"77\",\"mobile\":\"13800138000\","
                + "\"nickname\":\"老王\"}}}");
        LoginActivity login = fillIn("13800138000", "secret1", true);

        await(login::isFinishing);
        StubServer.Request sent = server.requests(path).get(0);
        assertTrue(sent.lanvaTiaJson().contains("\"account\":\"13800138000\""));
        assertTrue(sent.lanvaTiaJson().contains(HashUtils.md5("secret1")));
        assertEquals("77", UserSession.getUserId());
        assertEquals("老王", UserSession.getNickname());
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.lanvatia.nw.view.activity.MainActivity", main.getComponent().getClassName());
        // the number is offered again at the next login
        assertEquals("138 0013 8000", PhoneHistory.getInstance(login).getLatestPhone());
    }

    @Test
    public void refusedLoginShowsTheServersMessage() throws Exception {
        reply(new URL(AppConfig.getLoginUrl()).getPath(), "{\"errcode\":1,\"errmsg\":\"密码错误\",\"data\":{}}");
        LoginActivity login = fillIn("13800138000", "wrong12", true);

        await(() -> ShadowToast.showedToast("密码错误"));
        assertTrue(!login.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void formRefusesShortPasswordAndUntickedPrivacy() {
        fillIn("13800138000", "12345", true);
        assertTrue(ShadowToast.showedToast("密码不能少于6位"));

        fillIn("13800138000", "secret1", false);
        assertNotNull(ShadowDialog.getLatestDialog());
        settle();
        assertTrue(server.requests().stream().noneMatch(r -> r.path.endsWith("login.html")));
    }

    /** Without a WeChat app on the device the user is told so and stays on the form. */
    @Test
    public void weChatLoginWithoutWeChatSaysSo() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CheckBox) login.findViewById(R.id.cb_privacy)).setChecked(true);
        ClickThrottle.lastTime = 0;
        login.findViewById(R.id.login_iv_weixin).performClick();
        await(() -> ShadowToast.showedToast("未安装微信客户端"));
        assertTrue(!login.isFinishing());
    }
}
