/*
 * Wraps one JMessage Message with a flag for whether the UI shows a bar for it; both setters
 * return this, so they can be chained in one expression.
 */
package com.lanvatia.commlib.chat.model;

import cn.jpush.im.android.api.model.Message;

/**
 * JG 会话消息
 *
 */
public class JgMessageBean  {
    private Message message;
    private boolean isShowBar = false;

    public Message getMessage() {
        return message;
    }

    public JgMessageBean setMessage(Message message) {
        this.message = message;
        return this;
    }

    public boolean isShowBar() {
        return isShowBar;
    }

    public JgMessageBean setShowBar(boolean showBar) {
        isShowBar = showBar;
        return this;
    }
}
