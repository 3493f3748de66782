/*
 * Opens the friends screen through RouteNavigator with user 7 logged in and one followed friend,
 * user 9, stubbed. The test taps the follow button and confirms the dialog. It then checks that
 * the unfollow request names both ids and that the button changes from 已关注 to 关注. followButton is
 * used to find the button, since rows only exist after the list is measured and laid out.
 */
package com.lanvatia.commlib.user.view.activity;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.ServerTestCase;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.UserSession;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Manage friends: the people I follow, and unfollowing one. */
public class MyFriendsActivityTest extends ServerTestCase {

    /** The logged-in user is kept in a static field that outlives the test; later tests start logged out. */
    @After
    public void logOut() {
        UserSession.setCurrentUser(null);
    }

    /**
     * Returns the tv_follow view of the first bound row among adapter positions 0 to 2 that has
     * one, or null if none is bound yet; measuring with 0, 0 and laying out at 1000 by 3000 pixels
     * forces rows to be bound before they are looked up.
     */
    private static TextView followButton(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        for (int i = 0; i < 3; i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && holder.itemView.findViewById(R.id.tv_follow) != null) {
                return holder.itemView.findViewById(R.id.tv_follow);
            }
        }
        return null;
    }

    @Test
    public void followedFriendsAreListedAndCanBeUnfollowed() throws Exception {
        UserSession.setUserId("7");
        reply(new URL(AppConfig.areaFriendListUrl("7")).getPath(),
                "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"total\":1,\"totalpage\":1,\"list\":[{\"userId\":\"9\","
                        + "\"userNick\":\"李四\",\"isfollow\":\"1\"}]}}");
        String unfollow = new URL(AppConfig.getUnfollowUrl()).getPath();
        reply(unfollow, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{}}");
        // The navigator gets no host, so the started intent is read from the application's shadow
        // rather than an activity's.
        RouteNavigator.openMyFriends(0, "", "");
        MyFriendsActivity friends = Robolectric.buildActivity(MyFriendsActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();

        RecyclerView list = friends.findViewById(R.id.lv);
        await(() -> followButton(list) != null);
        // A friend with isfollow 1 is shown as 已关注.
        assertEquals("已关注", followButton(list).getText().toString());
        followButton(list).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The latest dialog is taken as the confirm prompt, and its yes button sends the unfollow.
        confirm.findViewById(R.id.yes).performClick();

        await(() -> server.requests(unfollow).size() == 1);
        String sent = server.requests(unfollow).get(0).lanvaTiaJson();
        // followid is the listed friend's userId 9, and userid is the logged-in 7.
        assertTrue(sent, sent.contains("\"followid\":\"9\"") && sent.contains("\"userid\":\"7\""));
        // The text must turn to 关注 after the success reply; each check lays the list out again
        // through followButton.
        await(() -> "关注".equals(followButton(list).getText().toString()));
    }
}
