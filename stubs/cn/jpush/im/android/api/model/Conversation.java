/* Stand-in for the JMessage IM SDK (JIGUANG), which no registry serves (stubs/, not the real library):
   a single chat between the logged-in user and one other user registered on this machine, with
   its messages kept in memory. */
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.MessageDirect;

import java.util.ArrayList;
import java.util.List;

public class Conversation {
    final UserInfo owner;
    private final UserInfo target;
    final List<Message> messages = new ArrayList<>();
    int unreadCount;
    private String extra = "";

    Conversation(UserInfo owner, UserInfo target) {
        this.owner = owner;
        this.target = target;
    }

    /**
     * The logged-in user's conversation with the given user, made if it does not exist yet.
     * Null when nobody is logged in or no user of that name is registered on this machine.
     */
    public static Conversation createSingleConversation(String userName) {
        return ImStore.get().singleConversation(userName, true);
    }

    /** The UserInfo of the other user. */
    public Object getTargetInfo() {
        return target;
    }

    /** The other user's user name. */
    public String getTargetId() {
        return target.getUserName();
    }

    public Message getLatestMessage() {
        synchronized (ImStore.get()) {
            return messages.isEmpty() ? null : messages.get(messages.size() - 1);
        }
    }

    /** Every message, oldest first. */
    public List<Message> getAllMessage() {
        synchronized (ImStore.get()) {
            return new ArrayList<>(messages);
        }
    }

    public int getUnReadMsgCnt() {
        return unreadCount;
    }

    public boolean resetUnreadCount() {
        unreadCount = 0;
        return true;
    }

    public boolean updateConversationExtra(String extra) {
        // Kept but never read back here, unlike the JMessage SDK, whose getExtra returns it.
        this.extra = extra;
        return true;
    }

    /** A text message to the other user; JMessageClient.sendMessage sends it. */
    public Message createSendTextMessage(String text) {
        return new Message(this, new TextContent(text), MessageDirect.send, System.currentTimeMillis());
    }
}
