package com.lanvatia.nw.home;

import com.lanvatia.nflib.common.UnreadBadgeManager;
import com.lanvatia.nw.R;
import com.lanvatia.nw.model.object.MessageObject;

import java.util.ArrayList;
import java.util.List;

public class MessageHelper {
    /**
     * The first constructor argument runs 0 to 4 in list order, and each title is paired with a
     * badge type key.
     */
    public static List<MessageObject> buildMessages() {
        List<MessageObject> messages = new ArrayList<>();
        messages.add(new MessageObject(0, R.mipmap.icon_msg_im, "点赞评论", getMessageText("remark")));
        messages.add(new MessageObject(1, R.mipmap.icon_msg_im, "@我的", getMessageText("atme")));
        messages.add(new MessageObject(2, R.mipmap.icon_msg_im, "示例平台官方", getMessageText("gf")));
        messages.add(new MessageObject(3, R.mipmap.icon_msg_im, "私信", getMessageText("sys")));
        messages.add(new MessageObject(4, R.mipmap.icon_msg_im, "系统消息", getMessageText("im")));
        return messages;
    }

    static String getMessageText(String type) {
        int count = UnreadBadgeManager.getCountByType(type);
        String title = UnreadBadgeManager.getTitleByType(type);
        // Shows the badge manager's title only while the unread count is positive.
        return count > 0 ? title : "暂无消息";
    }
}
