/*
 * Drives the registration screen end to end against the stub server. enterPhone opens the screen
 * through RouteNavigator.openRegister, types a fixed number, ticks the privacy box and presses the
 * register button, and the request to entryPath follows. The first test then walks the code,
 * password and profile steps and checks the register body, the stored user id and the start of
 * MainActivity. The second makes the entry reply mark the number as known, so the button offers
 * login and no code request is made.
 */
package com.lanvatia.nw.view.activity;

import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvatia.commlib.user.view.activity.LoginActivity;
import com.lanvatia.nflib.LogOutTestCase;
import com.lanvatia.nflib.base.ApiClient;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.HashUtils;
import com.lanvatia.nw.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register a new account. */
public class RegisteredActivityTest extends LogOutTestCase {

    /**
     * Every stubbed path and body is built from this number, so changing it changes the paths too.
     */
    private static final String PHONE = "13900139000";
    private static final String OK = "{\"errcode\":0,\"errmsg\":\"\",\"data\":{}}";

    /** Opens the screen as RouteNavigator.openRegister does and asks to register the number. */
    private RegisteredActivity enterPhone() throws Exception {
        // The navigator starts the activity from the application, so the intent is taken from the
        // application's shadow and replayed into a Robolectric-built activity.
        RouteNavigator.openRegister();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        RegisteredActivity screen = Robolectric.buildActivity(RegisteredActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.farming_login_et_phone)).setText(PHONE);
        ((CheckBox) screen.findViewById(R.id.cb_privacy)).setChecked(true);
        // The privacy box is ticked before the click; the reply to entryPath then decides whether
        // registration goes on or login is offered.
        screen.findViewById(R.id.farming_registered_btn).performClick();
        return screen;
    }

    private String entryPath() throws Exception {
        // Entry path is buildHtmlPath of the item URL with the number appended.
        return new URL(ApiClient.buildHtmlPath(AppConfig.getItemUrl(), PHONE)).getPath();
    }

    @Test
    public void newNumberIsRegisteredWithCodePasswordAndHometownThenLoggedIn() throws Exception {
        // An empty data object here, unlike the state of "1" in the second test, lets registration
        // go on to the category request, whose isregister of "0" marks the number as new.
        reply(entryPath(), OK);
        reply(new URL(ApiClient.buildHtmlPath(AppConfig.getCategoryUrl(), PHONE)).getPath(),
                "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"result\":{\"isregister\":\"0\"}}}");
        // The code check path is the verify URL with the number and ".html" appended directly, not
        // built with buildHtmlPath.
        String checkPath = new URL(AppConfig.getVerifyCodeUrl() + PHONE + ".html").getPath();
        reply(checkPath, OK);
        String registerPath = new URL(AppConfig.getRegisterUrl()).getPath();
        reply(registerPath, OK);
        reply(new URL(AppConfig.getLoginUrl()).getPath(),
                "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"user\":{\"id\":\"88\",\"mobile\":\"" + PHONE + "\"}}}");
        RegisteredActivity screen = enterPhone();

        await(() -> ShadowToast.showedToast("验证码已发送"));
        ((EditText) screen.findViewById(R.id.farming_login_et_verify)).setText("135790");
        // Typing the code sends it for checking; the password field appearing is the sign the
        // check has run, after which the yzm query parameter is asserted.
        await(() -> screen.findViewById(R.id.farming_login_et_password) != null);
        assertEquals("135790", server.requests(checkPath).get(0).query.get("yzm"));
        ((EditText) screen.findViewById(R.id.farming_login_et_password)).setText("mypass1");
        screen.findViewById(R.id.farming_registered_btn_next_step).performClick();
        // Next step leads to the profile step with the nickname and hometown fields.
        await(() -> screen.findViewById(R.id.farming_registered_et_user_name) != null);

        ((EditText) screen.findViewById(R.id.farming_registered_et_user_name)).setText("张三");
        screen.findViewById(R.id.farming_registered_et_hometown).performClick();
        // The hometown field opens a picker started with type "HomeTown"; its result is fed back
        // with request code 10 and an id/name pair, after which the field shows the name.
        Intent picker = shadowOf(screen).getNextStartedActivity();
        assertEquals("HomeTown", picker.getStringExtra("type"));
        shadowOf(screen).receiveResult(picker, 10, new Intent().putExtra("id", "430100").putExtra("name", "长沙"));
        assertEquals("长沙", ((TextView) screen.findViewById(R.id.farming_registered_et_hometown)).getText().toString());
        screen.findViewById(R.id.farming_registered_complete).performClick();

        // Finishing marks the end of register and login; only then are the register body and the
        // session checked.
        await(screen::isFinishing);
        String sent = server.requests(registerPath).get(0).lanvaTiaJson();
        // The password is matched by its HashUtils.md5 digest, while the code, nickname and area
        // code are matched as plain JSON fields.
        assertTrue(sent, sent.contains("\"yzm\":\"135790\"") && sent.contains(HashUtils.md5("mypass1"))
                && sent.contains("\"nickname\":\"张三\"") && sent.contains("\"areacode\":\"430100\""));
        // The id 88 comes from the login reply, showing the user is logged in right after
        // registering.
        assertEquals("88", UserSession.getUserId());
        assertEquals(MainActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registeredNumberIsSentToLogin() throws Exception {
        // A state of "1" in the entry reply marks a number that already has an account.
        reply(entryPath(), "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"result\":{\"state\":\"1\"}}}");
        RegisteredActivity screen = enterPhone();
        Button next = screen.findViewById(R.id.farming_registered_btn);
        // The register button is relabelled to offer login; the same button then starts
        // LoginActivity.
        await(() -> "已有账号，去登录".equals(next.getText().toString()));

        next.performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // No request to the send-code path for this number was made, so a known number gets no
        // SMS.
        assertTrue(server.requests("sendcode/" + PHONE + ".html").isEmpty());
    }
}
