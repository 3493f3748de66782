/*
 * Opens a user's home page through RouteNavigator, checks the profile shown, and follows that
 * user. Three replies are registered before the screen starts: the profile, the follow check and
 * the follow action. The follow button's text shows both the initial check result and the result
 * of the follow request. The test asserts the request body that the follow sends.
 */
package com.lanvatia.commlib.user.view.activity;

import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.ServerTestCase;
import com.lanvatia.nflib.base.ApiClient;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.UserSession;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Visit a user's home page and follow them. */
public class PersonalHomeActivityTest extends ServerTestCase {

    /** The logged-in user is kept in a static field that outlives the test; later tests start logged out. */
    @After
    public void logOut() {
        UserSession.setCurrentUser(null);
    }

    @Test
    public void visitorSeesTheUserAndFollowsThem() throws Exception {
        UserSession.setUserId("7");
        // The profile reply for the item URL built from the visited user's id "9".
        reply(new URL(ApiClient.buildHtmlPath(AppConfig.getItemUrl(), "9")).getPath(),
                "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"result\":{\"nickname\":\"李四\",\"address\":\"东湖村\","
                        + "\"mobile\":\"13900002222\",\"work\":\"种粮大户\"}}}");
        // The follow check says "isfollow" "0", so the button starts as "关注".
        reply(new URL(AppConfig.getFollowCheckUrl()).getPath(), "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"isfollow\":\"0\"}}");
        String follow = new URL(AppConfig.getFollowUrl()).getPath();
        reply(follow, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{}}");
        RouteNavigator.openPersonHome("9");
        PersonalHomeActivity home = Robolectric.buildActivity(PersonalHomeActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();

        TextView name = home.findViewById(R.id.tv_name);
        TextView focus = home.findViewById(R.id.tv_do_focus);
        // The profile and follow-check replies arrive asynchronously and in no set order, so the
        // test waits for both results together.
        await(() -> "李四".equals(name.getText().toString()) && "关注".equals(focus.getText().toString()));
        assertEquals("东湖村", ((TextView) home.findViewById(R.id.tv_address)).getText().toString());
        focus.performClick();

        // The button turns to "已关注" once the follow reply has been handled.
        await(() -> "已关注".equals(focus.getText().toString()));
        String sent = server.requests(follow).get(0).lanvaTiaJson();
        // The body pairs the visited id as followid with the session id as userid.
        assertTrue(sent, sent.contains("\"followid\":\"9\"") && sent.contains("\"userid\":\"7\""));
    }
}
