/*
 * Runs the forgotten-password flow while logged out. The phone is stubbed as registered and the
 * code request returns yzm 246810. After the send toast, the clock is pushed past the countdown,
 * and the code field must still be empty, so the screen has not filled in the returned yzm.
 */
package com.lanvatia.commlib.user.view.activity;

import android.os.Looper;
import android.widget.EditText;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.LogOutTestCase;
import com.lanvatia.nflib.base.ApiClient;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.utils.ClickThrottle;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Reset a forgotten password with the SMS code sent to the phone. */
public class FindPassWdActivityTest extends LogOutTestCase {

    private static final String PHONE = "13800138000";

    @Test
    public void codeIsLeftForTheUserToTypeWhenTheCountdownEnds() throws Exception {
        // This stub answers the registration check for the phone; isregister 1 lets the flow go on
        // to request a code.
        reply(new URL(ApiClient.buildHtmlPath(AppConfig.getCategoryUrl(), PHONE)).getPath(),
                "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"result\":{\"isregister\":\"1\"}}}");
        // The code path is built from passwd followed by the phone number.
        reply(new URL(ApiClient.buildHtmlPath(AppConfig.getIdAndTypeUrl(), "passwd", PHONE)).getPath(),
                "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"result\":{\"yzm\":\"246810\"}}}");
        FindPassWdActivity screen = Robolectric.buildActivity(FindPassWdActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.edit_login_phone)).setText(PHONE);
        ClickThrottle.lastTime = 0; // clicks of earlier tests in this JVM don't throttle this one
        // With the throttle reset, this click is the one that sends the code request.
        screen.findViewById(R.id.loginphone_btn_getCode).performClick();
        await(() -> ShadowToast.showedToast("验证码已发送"));

        // 121 seconds is taken to be past the end of the countdown; idleFor runs the main-thread
        // tasks due within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        settle();
        assertEquals("", ((EditText) screen.findViewById(R.id.edit_message_code)).getText().toString());
    }
}
