/*
 * Opens the message centre for the "sys" type through UserNavigator and checks that messages are
 * listed, deleted and opened. Replies for the list and the delete-by-ids endpoint are registered
 * before the screen starts. The row helper hides the list's extra header position, so the tests
 * can name messages by their order. The second test checks that two deletes fired back to back
 * each remove the message they were tapped on.
 */
package com.lanvatia.commlib.user.view.activity;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.user.api.UserNavigator;
import com.lanvatia.nflib.ServerTestCase;
import com.lanvatia.nflib.base.ApiClient;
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

/** Read my messages (system notices), delete one, open another. */
public class MessageCenterListActivityTest extends ServerTestCase {

    /** The logged-in user is kept in a static field that outlives the test; later tests start logged out. */
    @After
    public void logOut() {
        UserSession.setCurrentUser(null);
    }

    /**
     * Lays the list out, then scans up to three adapter positions starting at position and returns
     * the first holder that has tv_title. For example, row(list, 0) checks 0, 1 and 2; 0 is the
     * header without a title, so it returns position 1, the first message. It throws when none of
     * the three positions is a message row.
     */
    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        // NFRcyclerView puts its refresh header at adapter position 0
        for (int i = 0; i < 3; i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position + i);
            if (holder != null && holder.itemView.findViewById(R.id.tv_title) != null) {
                return holder;
            }
        }
        throw new AssertionError("no row " + position);
    }

    @Test
    public void messagesAreListedDeletedAndOpened() throws Exception {
        UserSession.setUserId("7");
        // Two messages; the second has type "user_follow" and an infoid, which the test later
        // expects to open MyFriendsActivity.
        reply(new URL(ApiClient.buildHtmlPath(AppConfig.getUserItemsUrl(), "sys")).getPath(),
                "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"totalpage\":1,\"list\":["
                        + "{\"id\":\"m1\",\"title\":\"审核通知\",\"messagebody\":\"您的帖子已通过\",\"addtime\":\"2026-12-01 08:30:00\"},"
                        + "{\"id\":\"m2\",\"title\":\"新粉丝\",\"messagebody\":\"李四关注了你\",\"addtime\":\"2026-12-02 09:00:00\","
                        + "\"type\":\"user_follow\",\"infoid\":\"3\"}]}}");
        String delete = new URL(AppConfig.getDeleteByIdsUrl()).getPath();
        reply(delete, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{}}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UserNavigator.openMessageCenterList(host, "sys");
        MessageCenterListActivity messages = Robolectric.buildActivity(MessageCenterListActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView list = messages.findViewById(R.id.recyclerview);
        // The adapter is set once the screen has built its list; rows are only looked up after
        // that.
        await(() -> list.getAdapter() != null);

        RecyclerView.ViewHolder first = row(list, 0);
        assertEquals("审核通知", ((TextView) first.itemView.findViewById(R.id.tv_title)).getText().toString());
        // The time column shows addtime without its year and seconds.
        assertEquals("12-01 08:30", ((TextView) first.itemView.findViewById(R.id.tv_time)).getText().toString());
        first.itemView.findViewById(R.id.tv_del).performClick();
        // Waits until the first row shows the second message, which means the deleted one has left
        // the list.
        await(() -> "新粉丝".equals(((TextView) row(list, 0).itemView.findViewById(R.id.tv_title)).getText().toString()));
        // The delete request body must contain the id "m1".
        assertTrue(server.requests(delete).get(0).lanvaTiaJson().contains("m1"));

        // Tapping the content area of the follow notice must open MyFriendsActivity.
        row(list, 0).itemView.findViewById(R.id.ll_content).performClick();
        assertEquals(MyFriendsActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void twoQuickDeletesRemoveTheirOwnMessages() throws Exception {
        UserSession.setUserId("7");
        // Three messages without bodies, so two can be deleted and one must remain.
        reply(new URL(ApiClient.buildHtmlPath(AppConfig.getUserItemsUrl(), "sys")).getPath(),
                "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"totalpage\":1,\"list\":["
                        + "{\"id\":\"m1\",\"title\":\"审核通知\",\"addtime\":\"2026-12-01 08:30:00\"},"
                        + "{\"id\":\"m2\",\"title\":\"新粉丝\",\"addtime\":\"2026-12-02 09:00:00\"},"
                        + "{\"id\":\"m3\",\"title\":\"活动提醒\",\"addtime\":\"2026-12-03 10:00:00\"}]}}");
        String delete = new URL(AppConfig.getDeleteByIdsUrl()).getPath();
        reply(delete, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{}}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UserNavigator.openMessageCenterList(host, "sys");
        RecyclerView list = Robolectric.buildActivity(MessageCenterListActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get().findViewById(R.id.recyclerview);
        await(() -> list.getAdapter() != null);

        row(list, 0).itemView.findViewById(R.id.tv_del).performClick();
        // Both taps happen before any delete reply has been handled. Scanning from position 2
        // reaches the second message, because the first still sits at position 1.
        row(list, 2).itemView.findViewById(R.id.tv_del).performClick(); // the second message, below the header
        // Waits until both delete requests have reached the server before the list is read.
        await(() -> server.requests(delete).size() == 2);
        settle();
        // Only the third message may remain first. This shows that each delete removed its own
        // message, not whatever sat at its index when the reply arrived.
        assertEquals("活动提醒", ((TextView) row(list, 0).itemView.findViewById(R.id.tv_title)).getText().toString());
    }
}
