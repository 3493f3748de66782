/* Stand-in for the JMessage IM SDK (JIGUANG), which no registry serves (stubs/, not the real library):
   whether a message was sent by the logged-in user or received by them. */
package cn.jpush.im.android.api.enums;

public enum MessageDirect {
    send, receive
}
