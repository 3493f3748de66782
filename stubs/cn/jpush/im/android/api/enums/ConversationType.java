/* Stand-in for the JMessage IM SDK (JIGUANG), which no registry serves (stubs/, not the real library). */
package cn.jpush.im.android.api.enums;

public enum ConversationType {
    single, group
}
