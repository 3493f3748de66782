/*
 * Keeps the conversation list for the list screen and keeps it current. loadConversations refills
 * it from ChatManager and asks the view to redraw. Registration with JMessageClient makes
 * onEventMainThread receive incoming messages, so single-chat messages mark or append rows through
 * the view's adapter. listenForUpdates logs in again and refreshes the view. release must be
 * called to end event delivery.
 */
package com.lanvatia.commlib.chat.presenter;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;

import com.lanvatia.commlib.chat.contract.ConversationContract;
import com.lanvatia.commlib.common.support.ChatManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 会话列表页
 */
public class ConversationPresenterImpl implements ConversationContract.ConversationPresenter {
    private static final String TAG = "a";


    /**
     * The activity's adapter is built on this same list object, so it is changed in place with
     * clear, addAll and add and is never reassigned.
     */
    private List<Conversation> conversations = new ArrayList<>();
    private ConversationContract.ConversationView view;

    public List<Conversation> getConversations() {
        return conversations;
    }

    public ConversationPresenterImpl(ConversationContract.ConversationView view) {
        this.view = view;
        JMessageClient.registerEventReceiver(this);
    }


    /**
     * A message from a single chat whose user already has a listed conversation gets the
     * NEW_MESSAGE extra and a redraw of that row; otherwise its conversation is fetched and
     * appended. Other target types leave the list unchanged.
     */
    public void onEventMainThread(MessageEvent event) {
        Message msg = event.getMessage();
        if (msg.getTargetType() == ConversationType.single) {
            UserInfo myInfo = (UserInfo) msg.getTargetInfo();
            boolean exists = false;
            Iterator iterator = this.conversations.iterator();

            // The loop does not stop at the first match, so every conversation with that user name
            // is marked and redrawn.
            while (iterator.hasNext()) {
                Conversation conversation = (Conversation) iterator.next();
                UserInfo info = (UserInfo) conversation.getTargetInfo();
                if (myInfo.getUserName().equals(info.getUserName())) {
                    conversation.updateConversationExtra("NEW_MESSAGE");
                    this.view.getAdapter().notifyItemChanged(this.conversations.indexOf(conversation));
                    exists = true;
                }
            }

            // When the conversation is added it sits at the end, so its index is size - 1; for
            // example, after a third row is added, size is 3 and row 2 is inserted.
            if (!exists) {
                Conversation conversation = JMessageClient.getSingleConversation(myInfo.getUserName());
                if (conversation.getTargetInfo() instanceof UserInfo) {
                    this.conversations.add(conversation);
                    conversation.updateConversationExtra("NEW_MESSAGE");
                }

                this.view.getAdapter().notifyItemInserted(this.conversations.size() - 1);
            }

        } else {
            msg.getTargetType();
            ConversationType groupType = ConversationType.group;
        }
    }

    /**
     * Login result is ignored: the view is refreshed whether login succeeded or not, which also
     * closes the retry's loading dialog.
     */
    public void listenForUpdates() {

        ChatManager.getInstance().login(new ChatManager.LoginCallback() {
            @Override
            public void onLoginResult(boolean success) {
                view.refreshList();
            }
        });

    }

    @Override
    public void release() {
        JMessageClient.unRegisterEventReceiver(this);
    }

    @Override
    public void loadConversations() {
        // Refilled in place so the adapter's reference stays valid; a null result from ChatManager
        // leaves the list empty and the view shows its empty state.
        conversations.clear();
        List<Conversation> conversationList = ChatManager.getInstance().getConversations();
        if (conversationList != null) {
            conversations.addAll(conversationList);
        }

        view.refreshList();
    }

    @Override
    public void load() {

    }
}
