/*
 * Pairs the conversation list screen with its presenter: the view exposes its adapter and a
 * refresh hook, and the presenter loads conversations into a list.
 */
package com.lanvatia.commlib.chat.contract;

import cn.jpush.im.android.api.model.Conversation;

import com.lanvatia.nflib.base.Loadable;
import com.lanvatia.nflib.base.Marker2;
import com.lanvatia.nflib.common.baseadapter.CommonAdapter;

/**
 * 会话列表页
 *
 */
public interface ConversationContract {
    interface ConversationView extends Marker2{
        void refreshList();
        CommonAdapter<Conversation> getAdapter();
    }

    interface ConversationPresenter extends Loadable {
        void loadConversations();
    }

}
