/* Stand-in for the JMessage IM SDK (JIGUANG), which no registry serves (stubs/, not the real library):
   one message of an in-memory conversation. Its target is the other user of that conversation,
   so for a received message it is the sender. */
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.api.BasicCallback;

public class Message {
    final Conversation conversation;
    private final MessageContent content;
    private final MessageDirect direct;
    private final long createTime;
    BasicCallback sendCompleteCallback;
    boolean sent;

    Message(Conversation conversation, MessageContent content, MessageDirect direct, long createTime) {
        this.conversation = conversation;
        this.content = content;
        this.direct = direct;
        this.createTime = createTime;
    }

    public MessageContent getContent() {
        return content;
    }

    public ContentType getContentType() {
        return content.getContentType();
    }

    public MessageDirect getDirect() {
        return direct;
    }

    /** Milliseconds since the epoch. */
    public long getCreateTime() {
        return createTime;
    }

    /** The UserInfo of the conversation's other user. */
    public Object getTargetInfo() {
        return conversation.getTargetInfo();
    }

    public String getTargetID() {
        return conversation.getTargetId();
    }

    public ConversationType getTargetType() {
        return ConversationType.single;
    }

    /** Every user here belongs to this one app, so no app key is kept. */
    public String getFromAppKey() {
        return null;
    }

    /** Called with the result of JMessageClient.sendMessage for this message. */
    public void setOnSendCompleteCallback(BasicCallback callback) {
        this.sendCompleteCallback = callback;
    }
}
