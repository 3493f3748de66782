/*
 * Drives the WeChat bind-and-login screen end to end against canned server replies. A WeChat
 * identity map goes through UserNavigator into LoginThirdBindActivity, and the test then types a
 * phone, asks for a code, types the code and submits. Every reply is registered by URL path before
 * the screen is built, because requests start as soon as the buttons are clicked. The second test
 * stops after the code is sent and checks the state of the code button.
 */
package com.lanvatia.commlib.user.view.activity;

import android.app.Activity;
import android.widget.EditText;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.user.api.UserNavigator;
import com.lanvatia.nflib.LogOutTestCase;
import com.lanvatia.nflib.base.ApiClient;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.ClickThrottle;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in with WeChat and bind a phone. */
public class LoginThirdBindActivityTest extends LogOutTestCase {

    private static final String PHONE = "13700137000";
    /**
     * Start of a success envelope with the data object left open; each reply appends its own data
     * and the closing brace, so OK + "{}}" gives a complete body with empty data.
     */
    private static final String OK = "{\"errcode\":0,\"errmsg\":\"\",\"data\":";

    @Test
    public void unboundWeChatAccountIsBoundToThePhoneAndLoggedIn() throws Exception {
        // The phone-check reply marks the number as registered with "isregister" "1". Taking only
        // the path of the built URL makes the reply match whatever host AppConfig points at.
        reply(new URL(ApiClient.buildHtmlPath(AppConfig.getCategoryUrl(), PHONE)).getPath(), OK + "{\"result\":{\"isregister\":\"1\"}}}");
        // The code URL is the configured prefix with the phone and ".html" appended.
        reply(new URL(AppConfig.getVerifyCodeUrl() + PHONE + ".html").getPath(), OK + "{}}");
        String bindPath = new URL(AppConfig.getBindUrl()).getPath();
        reply(bindPath, OK + "{}}");
        String loginPath = new URL(AppConfig.getLoginUrl()).getPath();
        reply(loginPath, OK + "{\"user\":{\"id\":\"66\",\"mobile\":\"" + PHONE + "\"}}}");
        // what LoginActivity hands on for a WeChat account the server does not know
        Map<String, String> wx = new HashMap<>();
        wx.put("openid", "wx-open-1");
        wx.put("unionid", "wx-union-1");
        wx.put("name", "老李");
        // A bare host activity gives UserNavigator something to start from; its next started
        // intent, carrying the wx map, is then replayed into the real bind screen.
        Activity login = Robolectric.buildActivity(Activity.class).setup().get();
        UserNavigator.openLoginThirdBind(login, wx);
        LoginThirdBindActivity bind = Robolectric.buildActivity(LoginThirdBindActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();

        ((EditText) bind.findViewById(R.id.edit_login_phone)).setText(PHONE);
        // ClickThrottle keeps its last click time in a static field. Zeroing it before each tap
        // stops an earlier tap, here or in another test, from making this one look like a repeat.
        ClickThrottle.lastTime = 0;
        bind.findViewById(R.id.loginphone_btn_getCode).performClick();
        // The code request is asynchronous, so the test waits for the success toast before typing
        // the code.
        await(() -> ShadowToast.showedToast("验证码已发送"));
        ((EditText) bind.findViewById(R.id.edit_message_code)).setText("112233");
        ClickThrottle.lastTime = 0;
        bind.findViewById(R.id.btn_login).performClick();

        // The screen finishing is taken as the sign that both the bind and the login requests
        // completed.
        await(bind::isFinishing);
        String bound = server.requests(bindPath).get(0).lanvaTiaJson();
        // The bind body must carry the openid, the typed phone, and the wx "name" value under the
        // key nickname.
        assertTrue(bound, bound.contains("\"openid\":\"wx-open-1\"") && bound.contains("\"mobile\":\"" + PHONE + "\"")
                && bound.contains("\"nickname\":\"老李\""));
        // The login request then uses the openid as its account, and the id "66" from the login
        // reply must end up in UserSession.
        assertTrue(server.requests(loginPath).get(0).lanvaTiaJson().contains("\"account\":\"wx-open-1\""));
        assertEquals("66", UserSession.getUserId());
        assertTrue(ShadowToast.showedToast("登录成功"));
    }

    @Test
    public void typingTheCodeLeavesTheCodeButtonOffDuringTheCountdown() throws Exception {
        reply(new URL(ApiClient.buildHtmlPath(AppConfig.getCategoryUrl(), PHONE)).getPath(), OK + "{\"result\":{\"isregister\":\"1\"}}}");
        LoginThirdBindActivity bind = Robolectric.buildActivity(LoginThirdBindActivity.class).setup().get();
        ((EditText) bind.findViewById(R.id.edit_login_phone)).setText(PHONE);
        ClickThrottle.lastTime = 0;
        bind.findViewById(R.id.loginphone_btn_getCode).performClick();
        await(() -> ShadowToast.showedToast("验证码已发送"));
        ((EditText) bind.findViewById(R.id.edit_message_code)).setText("112233");

        // After the code has been sent, typing a code must leave the get-code button disabled
        // while its countdown runs; only the state right after typing is checked.
        assertFalse(bind.findViewById(R.id.loginphone_btn_getCode).isEnabled());
    }
}
