/*
 * Sets up an IM conversation between two mobiles through JMessageClient. It then opens the list
 * through RouteNavigator, follows its hand-on to the commlib list, opens the chat from the first
 * row and sends a text. Each imLogin switches the current IM user, so the order of the calls
 * decides who sends and who reads.
 */
package com.lanvatia.nw.view.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.Conversation;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.chat.view.activity.PrivateChatActivity;
import com.lanvatia.commlib.common.support.ChatManager;
import com.lanvatia.nflib.ServerTestCase;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.UserSession;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A logged-in user opens the private-message list, enters a chat and sends a text. */
public class ConversationListActivityTest extends ServerTestCase {

    /**
     * The IM login and the user session outlive the test instance, so both are reset after each
     * test.
     */
    @After
    public void loggedOut() {
        JMessageClient.logout();
        UserSession.clearUser();
    }

    /** Logs in to the IM stand-in as the app does (ChatManager registers a new mobile first). */
    private static void imLogin(String mobile) {
        // Logging out first means getMyInfo cannot still match the previous user. await then waits
        // until the user name equals the new mobile.
        JMessageClient.logout();
        UserSession.setMobile(mobile);
        ChatManager.getInstance().loginDefault();
        await(() -> JMessageClient.getMyInfo() != null && mobile.equals(JMessageClient.getMyInfo().getUserName()));
    }

    @Test
    public void listOpensTheChatAndTheSentTextShowsInIt() {
        // 141 logs in once first so that it exists before 142 sends to it.
        imLogin("13900000141");
        imLogin("13900000142"); // another user writes first, so the list has his conversation
        JMessageClient.sendMessage(Conversation.createSingleConversation("13900000141").createSendTextMessage("在吗"));
        settle();
        // The user id is set before the final login, so the app session belongs to the reader,
        // 141.
        UserSession.setUserId("141");
        imLogin("13900000141");

        RouteNavigator.openImList();
        Intent route = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ConversationListActivity imList = Robolectric.buildActivity(ConversationListActivity.class, route).setup().get();
        // The app's ConversationListActivity only hands on to the commlib list, so the list is
        // built from the intent it started.
        Intent handOn = shadowOf(imList).getNextStartedActivity();
        com.lanvatia.commlib.chat.view.activity.ConversationListActivity list = Robolectric.buildActivity(
                com.lanvatia.commlib.chat.view.activity.ConversationListActivity.class, handOn).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        // A RecyclerView has no child rows until it is laid out, and both findText and getChildAt
        // need them.
        layout(rows);
        assertTrue(findText(rows, "在吗") != null);
        // Row 0 is the only conversation, the one from 142.
        rows.getChildAt(0).performClick();

        Intent chatIntent = shadowOf(list).getNextStartedActivity();
        assertEquals(PrivateChatActivity.class.getName(), chatIntent.getComponent().getClassName());
        PrivateChatActivity chat = Robolectric.buildActivity(PrivateChatActivity.class, chatIntent).setup().get();
        ((EditText) chat.findViewById(R.id.et_message)).setText("明天开会");
        chat.findViewById(R.id.btn_send).performClick();
        settle();
        RecyclerView messages = chat.findViewById(R.id.recycler_view);
        layout(messages);
        // After the send, the chat must show the received text and the sent one together.
        assertTrue(findText(messages, "在吗") != null && findText(messages, "明天开会") != null);
    }
}
