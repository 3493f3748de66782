/*
 * Sends feedback through PutFriendsActivity, opened by UserNavigator with the theme
 * "suggestion_feedback". open() builds the screen from the navigator's intent, and send() types a
 * text and presses save. The tests cover a successful publish that leads to FeedbackSucActivity,
 * local refusal of short text, a server error shown as a toast, and logged-out users being sent to
 * login.
 */
package com.lanvatia.commlib.user.view.activity;

import android.app.Activity;
import android.content.Intent;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.user.api.UserNavigator;
import com.lanvatia.nflib.ServerTestCase;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.ClickThrottle;
import com.lanvatia.nflib.widget.TipsEditText;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Send feedback (a post to the "suggestion_feedback" theme). */
public class PutFriendsActivityTest extends ServerTestCase {

    /** The logged-in user is kept in a static field that outlives the test; later tests start logged out. */
    @After
    public void logOut() {
        UserSession.setCurrentUser(null);
    }

    /**
     * Replays the navigator's intent into the real screen. The session needs a user id first,
     * because with an empty one the navigator opens LoginActivity instead.
     */
    private PutFriendsActivity open() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UserNavigator.openPutFriends(host, "suggestion_feedback");
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(PutFriendsActivity.class, intent).setup().get();
    }

    private static void send(PutFriendsActivity put, String text) {
        ((TipsEditText) put.findViewById(R.id.put_village_content)).setText(text);
        // The throttle's static last-click time is zeroed so consecutive sends in one test are not
        // dropped as repeats.
        ClickThrottle.lastTime = 0;
        put.findViewById(R.id.btn_save).performClick();
    }

    @Test
    public void feedbackIsPublishedAndTheSuccessScreenOpens() throws Exception {
        UserSession.setUserId("1");
        // The hometown code must appear in the published body.
        UserSession.setHomeTownCode("430102001");
        String path = new URL(AppConfig.getInfoPublishUrl()).getPath();
        reply(path, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{}}");
        PutFriendsActivity put = open();

        send(put, "路灯坏了三天了请修");

        // On success the screen finishes after starting FeedbackSucActivity.
        await(put::isFinishing);
        assertEquals(FeedbackSucActivity.class.getName(),
                shadowOf(put).getNextStartedActivity().getComponent().getClassName());
        String sent = server.requests(path).get(0).lanvaTiaJson();
        assertTrue(sent, sent.contains("路灯坏了三天了请修") && sent.contains("suggestion_feedback")
                && sent.contains("430102001"));
    }

    @Test
    public void emptyOrShortTextIsRefusedAndServerErrorsAreShown() throws Exception {
        UserSession.setUserId("1");
        String path = new URL(AppConfig.getInfoPublishUrl()).getPath();
        // The publish reply carries a nonzero errcode; the test expects its screen to show
        // "内容含有不合法信息" for it.
        reply(path, "{\"errcode\":41020,\"errmsg\":\"x\",\"data\":{}}");
        PutFriendsActivity put = open();

        // A two-character text is refused on the device with a toast asking for more than six
        // characters, and no request is made.
        send(put, "太短");
        assertTrue(ShadowToast.showedToast("您的输入内容太简单了，请输入6个以上的文字"));
        send(put, "这条内容含有不合法的词");
        await(() -> "内容含有不合法信息".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!put.isFinishing());
        // Exactly one request: only the longer text reached the server, and the error kept the
        // screen open.
        assertEquals(1, server.requests(path).size());
    }

    @Test
    public void loggedOutUsersAreSentToLogin() {
        // An empty user id counts as logged out.
        UserSession.setUserId("");
        UserNavigator.openPutFriends(Robolectric.buildActivity(Activity.class).setup().get(), "suggestion_feedback");
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
