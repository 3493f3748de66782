/* Stand-in for the JMessage IM SDK (JIGUANG), which no registry serves (stubs/, not the real library):
   the kinds of message body that ConversationListAdapter switches on. */
package cn.jpush.im.android.api.enums;

public enum ContentType {
    text, image, voice, video, location, file, custom, eventNotification, prompt
}
