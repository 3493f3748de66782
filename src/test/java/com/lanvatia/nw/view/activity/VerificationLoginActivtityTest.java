/*
 * Drives the SMS-code screen in its login and forgot-password modes against the stub server.
 * enterPhone builds the screen with the enumActionType extra, types a fixed number and presses
 * next, which requests a code from the category path; the isregister field of that reply decides
 * whether the code logs in directly or registers first. Typing the code alone sends it, with no
 * button press. The tests also cover the send-limit error, a refused code, the forgot-password
 * step and the phone field dropping a typed space.
 */
package com.lanvatia.nw.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.lanvatia.commlib.user.model.ENUM_VERIFY;
import com.lanvatia.nflib.LogOutTestCase;
import com.lanvatia.nflib.base.ApiClient;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.HashUtils;
import com.lanvatia.nw.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in with an SMS code; reset a forgotten password (both through this screen). */
public class VerificationLoginActivtityTest extends LogOutTestCase {

    private static final String PHONE = "13800138000";
    /**
     * Login reply shared by the tests; its id 77 is what UserSession is checked against.
     */
    private static final String USER = "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"user\":{\"id\":\"77\",\"mobile\":\"" + PHONE + "\"}}}";

    private String sendCodePath() throws Exception {
        // The send-code request path is buildHtmlPath of the category URL and the number.
        return new URL(ApiClient.buildHtmlPath(AppConfig.getCategoryUrl(), PHONE)).getPath();
    }

    private String loginPath() throws Exception {
        return new URL(AppConfig.getLoginUrl()).getPath();
    }

    /** Opens the screen as RouteNavigator.openVerificationLogin does, enters the number and goes on to the code step. */
    private VerificationLoginActivtity enterPhone(ENUM_VERIFY action) {
        // The intent is built directly with the action extra, so the mode is chosen per test.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VerificationLoginActivtity.class)
                .putExtra("enumActionType", action);
        VerificationLoginActivtity screen = Robolectric.buildActivity(VerificationLoginActivtity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.farming_login_et_phone)).setText(PHONE);
        screen.findViewById(R.id.farming_login_btn_next_step).performClick();
        // The code field is awaited because the test cannot use it until the code step is shown.
        await(() -> screen.findViewById(R.id.farming_login_et_verify) != null);
        return screen;
    }

    private void enterCode(VerificationLoginActivtity screen, String code) {
        ((EditText) screen.findViewById(R.id.farming_login_et_verify)).setText(code);
    }

    /**
     * Intents started from the application, as MainActivity is after login, are read from the
     * application's shadow, not the screen's.
     */
    private static Intent nextAppStart() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void registeredNumberLogsInWithTheCode() throws Exception {
        reply(sendCodePath(), "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"result\":{\"isregister\":\"1\"}}}");
        reply(loginPath(), USER);
        VerificationLoginActivtity screen = enterPhone(ENUM_VERIFY.ACTION_LOGIN);
        await(() -> ShadowToast.showedToast("验证码已发送"));

        enterCode(screen, "246810");
        await(screen::isFinishing);
        String sent = server.requests(loginPath()).get(0).lanvaTiaJson();
        // The code travels in the password field, together with logintype "2".
        assertTrue(sent, sent.contains("\"password\":\"246810\"") && sent.contains("\"logintype\":\"2\""));
        assertEquals("77", UserSession.getUserId());
        assertEquals(MainActivity.class.getName(), nextAppStart().getComponent().getClassName());
    }

    @Test
    public void unregisteredNumberIsRegisteredWithTheCodeThenLoggedIn() throws Exception {
        // isregister "0" sends the code to the register path first, and the login follows.
        reply(sendCodePath(), "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"result\":{\"isregister\":\"0\"}}}");
        String registerPath = new URL(AppConfig.getRegisterUrl()).getPath();
        reply(registerPath, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{}}");
        reply(loginPath(), USER);
        VerificationLoginActivtity screen = enterPhone(ENUM_VERIFY.ACTION_LOGIN);
        await(() -> ShadowToast.showedToast("验证码已发送"));

        enterCode(screen, "246810");
        await(screen::isFinishing);
        String registered = server.requests(registerPath).get(0).lanvaTiaJson();
        assertTrue(registered, registered.contains("\"mobile\":\"" + PHONE + "\"") && registered.contains("\"yzm\":\"246810\""));
        // Exactly one login request, so registering does not lead to a second login.
        assertEquals(1, server.requests(loginPath()).size());
        assertEquals("77", UserSession.getUserId());
    }

    @Test
    public void sendingLimitAndWrongCodeAreReported() throws Exception {
        // errcode 1 with the send-limit message is shown as the yzm_times_out string, and the
        // resend label stays clickable.
        reply(sendCodePath(), "{\"errcode\":1,\"errmsg\":\"短信模板发送次数已达上限\",\"data\":{}}");
        VerificationLoginActivtity screen = enterPhone(ENUM_VERIFY.ACTION_LOGIN);
        await(() -> ShadowToast.showedToast(screen.getString(R.string.yzm_times_out)));
        View resend = screen.findViewById(R.id.farming_login_tv_verify_time);
        assertTrue(resend.isClickable());

        // a code the server refuses: its message, the error line shows, the screen stays
        reply(sendCodePath(), "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"result\":{\"isregister\":\"1\"}}}");
        reply(loginPath(), "{\"errcode\":1,\"errmsg\":\"验证码不正确\",\"data\":{}}");
        // The replies are replaced before resending, so this second code request is expected to
        // get the isregister "1" reply.
        resend.performClick();
        await(() -> ShadowToast.showedToast("验证码已发送"));
        enterCode(screen, "000000");
        await(() -> ShadowToast.showedToast("验证码不正确"));
        // A refused code shows the server's message and the error tip, and the screen stays open.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.farming_login_verify_tip_err).getVisibility());
        assertTrue(!screen.isFinishing());
    }

    @Test
    public void forgottenPasswordIsSetAfterTheCode() throws Exception {
        reply(sendCodePath(), "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"result\":{\"isregister\":\"1\"}}}");
        reply(loginPath(), USER);
        String updatePath = new URL(AppConfig.getFormPostUrl()).getPath();
        reply(updatePath, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{}}");
        VerificationLoginActivtity screen = enterPhone(ENUM_VERIFY.ACTION_FORGET);
        await(() -> ShadowToast.showedToast("验证码已发送"));
        enterCode(screen, "246810");
        // In forget mode an accepted code leads to the password step instead of finishing.
        await(() -> screen.findViewById(R.id.farming_registered_btn_next_step) != null);

        ((EditText) screen.findViewById(R.id.farming_login_et_password)).setText("newpass1");
        // The new password goes to the form post path as its md5 digest, then MainActivity is
        // started.
        screen.findViewById(R.id.farming_registered_btn_next_step).performClick();
        await(screen::isFinishing);
        StubServer.Request update = server.requests(updatePath).get(0);
        assertTrue(update.lanvaTiaJson().contains(HashUtils.md5("newpass1")));
        assertEquals(MainActivity.class.getName(), nextAppStart().getComponent().getClassName());
    }

    @Test
    public void aSpaceTypedAfterTheFirstDigitIsDropped() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VerificationLoginActivtity.class)
                .putExtra("enumActionType", ENUM_VERIFY.ACTION_LOGIN);
        VerificationLoginActivtity screen = Robolectric.buildActivity(VerificationLoginActivtity.class, intent).setup().get();
        EditText phone = screen.findViewById(R.id.farming_login_et_phone);
        phone.setText("1");
        // Appending a space after one digit leaves the field as "1", so the space is dropped as it
        // is typed.
        phone.append(" ");
        assertEquals("1", phone.getText().toString());
    }
}
