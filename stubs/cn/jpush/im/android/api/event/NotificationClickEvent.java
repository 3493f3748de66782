/* Stand-in for the JMessage IM SDK (JIGUANG), which no registry serves (stubs/, not the real library).
   The stand-in shows no notifications, so it never raises this event; the type exists because
   ChatManager declares a receiver method for it. */
package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.Message;

public class NotificationClickEvent {
    private final Message message;

    public NotificationClickEvent(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }
}
