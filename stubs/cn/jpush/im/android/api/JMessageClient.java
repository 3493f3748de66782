/* Stand-in for the JMessage IM SDK (JIGUANG), which no registry serves (stubs/, not the real library).
   No chat server is reached: users, conversations and messages are kept in this process's memory
   (see model.ImStore for the result codes). register stores a user, login checks the password of a
   registered user and makes it getMyInfo(), a sent message shows in its conversation. Callbacks
   come on the main thread. Event receivers get a MessageEvent, through their public
   onEvent(MessageEvent) / onEventMainThread(MessageEvent) found by reflection, when a message
   arrives for the logged-in user (here: one sent to oneself). */
package cn.jpush.im.android.api;

import android.content.Context;

import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.ImStore;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.api.options.RegisterOptionalUserInfo;
import cn.jpush.im.api.BasicCallback;

import java.io.File;
import java.util.List;

public class JMessageClient {
    private JMessageClient() {
    }

    /** Nothing to connect to: the in-memory store needs no set-up. */
    public static void init(Context context) {
    }

    public static void registerEventReceiver(Object receiver) {
        ImStore.get().registerReceiver(receiver);
    }

    public static void unRegisterEventReceiver(Object receiver) {
        ImStore.get().unregisterReceiver(receiver);
    }

    public static void register(String userName, String password, RegisterOptionalUserInfo optional,
                                BasicCallback callback) {
        ImStore.get().register(userName, password, optional, callback);
    }

    public static void login(String userName, String password, BasicCallback callback) {
        ImStore.get().login(userName, password, callback);
    }

    public static void logout() {
        ImStore.get().logout();
    }

    /** The logged-in user, or null. */
    public static UserInfo getMyInfo() {
        return ImStore.get().myInfo();
    }

    public static void updateUserAvatar(File avatar, BasicCallback callback) {
        // The file is only checked to exist and kept on the user; nothing is uploaded, unlike the
        // JMessage SDK, which sends the avatar to its server.
        ImStore.get().updateAvatar(avatar, callback);
    }

    public static void updateMyInfo(UserInfo.Field field, UserInfo info, BasicCallback callback) {
        ImStore.get().updateMyInfo(field, info, callback);
    }

    /** The logged-in user's conversations, latest first; null when nobody is logged in. */
    public static List<Conversation> getConversationList() {
        return ImStore.get().conversationList();
    }

    /** The logged-in user's existing conversation with the user, or null. */
    public static Conversation getSingleConversation(String userName) {
        return ImStore.get().singleConversation(userName, false);
    }

    /** As getSingleConversation(String): all users here belong to one app, so the app key is not used. */
    public static Conversation getSingleConversation(String userName, String appKey) {
        return getSingleConversation(userName);
    }

    /** Marks the conversation as on screen: it is read, and messages arriving in it are not counted unread. */
    public static void enterSingleConversation(String userName, String appKey) {
        ImStore.get().enterSingleConversation(userName);
    }

    /** The screen left its conversation: messages arriving in it are counted unread again. */
    public static void exitConversation() {
        ImStore.get().exitConversation();
    }

    /** Sends a message made by Conversation.createSendTextMessage; the result goes to its send-complete callback. */
    public static void sendMessage(Message message) {
        ImStore.get().send(message);
    }
}
