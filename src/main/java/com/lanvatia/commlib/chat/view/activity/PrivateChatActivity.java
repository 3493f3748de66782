/*
 * Chat page for one JMessage single conversation, keeping the shown messages in one list that the
 * adapter reads by position. onCreate sets up the adapter and its image, video and voice handlers,
 * finds or creates the conversation, loads its stored messages and registers for message events.
 * sendText adds a row with a progress bar and sends, the send callback hides that bar, and
 * onEventMainThread adds incoming messages of this conversation. The conversation is entered in
 * onResume and left in onPause, and onDestroy unregisters the receiver and releases the voice
 * player.
 */
package com.lanvatia.commlib.chat.view.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.content.VideoContent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.api.BasicCallback;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.chat.model.JgMessageBean;
import com.lanvatia.commlib.chat.util.AudioPlayer;
import com.lanvatia.commlib.chat.view.adapter.ChatMessageAdapter;
import com.lanvatia.nflib.base.ActivityLauncher;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.HeaderView;

import java.util.ArrayList;
import java.util.List;

/**
 * JMessage 单聊页。Extras: "userid" (the other user's user name) and "nickName" (shown as the
 * title). Shows the conversation's messages oldest first, sends text messages and appends the
 * messages that arrive for this conversation while the page is open.
 */
public class PrivateChatActivity extends BaseActivity {

    private String userId;
    private Conversation conversation;
    /**
     * The adapter was built on this same list, so each add must be followed by a notify call with
     * the matching index.
     */
    private final List<JgMessageBean> messages = new ArrayList<>();
    private ChatMessageAdapter adapter;
    private RecyclerView recyclerView;
    private EditText etMessage;
    /**
     * One player serves every voice message and is released in onDestroy.
     */
    private MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_private_chat);
        userId = getIntent().getStringExtra("userid");
        String nickName = getIntent().getStringExtra("nickName");

        HeaderView headerView = (HeaderView) findViewById(R.id.header_view);
        headerView.setLeftIcon(R.mipmap.title_back);
        // Without a nickname the title falls back to the other user's name.
        headerView.setTitle(TextUtils.isEmpty(nickName) ? userId : nickName);
        headerView.setAllClickListeners(this);

        mediaPlayer = new MediaPlayer();
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ChatMessageAdapter(messages);
        adapter.setImageClickListener(new ChatMessageAdapter.ImageClickListener() {
            @Override
            public void onImageClick(int position) {
                // The position indexes messages directly because the adapter reads that list.
                MessageContent content = messages.get(position).getMessage().getContent();
                if (content instanceof ImageContent) {
                    ImageContent image = (ImageContent) content;
                    // When no local image path is set, the local thumbnail path is opened instead.
                    String path = TextUtils.isEmpty(image.getLocalPath()) ? image.getLocalThumbnailPath() : image.getLocalPath();
                    RouteNavigator.openSingleImage(path);
                }
            }
        });
        adapter.setVideoClickListener(new ChatMessageAdapter.VideoClickListener() {
            @Override
            public void onVideoClick(int position) {
                MessageContent content = messages.get(position).getMessage().getContent();
                if (content instanceof VideoContent) {
                    String path = ((VideoContent) content).getVideoLocalPath();
                    // With no local path the video cannot open, so a toast asks the user to wait
                    // instead.
                    if (TextUtils.isEmpty(path)) {
                        ToastUtils2.show("视频同步中，请稍后");
                        return;
                    }
                    ActivityLauncher.openVideo(PrivateChatActivity.this, path);
                }
            }
        });
        adapter.setVoiceClickListener(new ChatMessageAdapter.VoiceClickListener() {
            @Override
            public void onVoiceClick(String filePath, ImageView close) {
                if (TextUtils.isEmpty(filePath)) {
                    ToastUtils2.show("语音同步中，请稍后");
                    return;
                }
                // The shared player and the row's close view go to AudioPlayer with the file path.
                AudioPlayer.playAudio(mediaPlayer, close, filePath);
            }
        });
        recyclerView.setAdapter(adapter);

        etMessage = (EditText) findViewById(R.id.et_message);
        TextView btnSend = (TextView) findViewById(R.id.btn_send);
        btnSend.setOnClickListener(this);

        // An existing conversation is reused; otherwise one is created for this user name.
        conversation = JMessageClient.getSingleConversation(userId);
        if (conversation == null) {
            conversation = Conversation.createSingleConversation(userId);
        }
        // If neither gives a conversation the page finishes before loading messages or registering
        // for events, so nothing below runs with a null conversation.
        if (conversation == null) {
            ToastUtils2.show("对方app版本过低");
            finish();
            return;
        }
        // Opening the page marks the conversation read.
        conversation.resetUnreadCount();
        // Stored messages are loaded once here; later ones come only through sendText and
        // onEventMainThread.
        for (Message message : conversation.getAllMessage()) {
            messages.add(new JgMessageBean().setMessage(message));
        }
        adapter.notifyDataSetChanged();
        scrollToBottom();
        // Messages arriving while the page is open come through onEventMainThread.
        JMessageClient.registerEventReceiver(this);
    }

    @Override
    public void onClick(View v) {
        // The header's clicks, set up with this activity as listener, go to BaseActivity's handler
        // first; only the send button is handled here.
        super.onClick(v);
        if (v.getId() == R.id.btn_send) {
            sendText();
        }
    }

    /**
     * Sends the typed text. The row shows its progress bar until the send result comes back; a
     * failed send is reported by a toast.
     */
    private void sendText() {
        // The text is trimmed, so input of only spaces counts as empty and is not sent.
        String text = etMessage.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            ToastUtils2.show("请输入消息内容");
            return;
        }
        Message message = conversation.createSendTextMessage(text);
        final JgMessageBean bean = new JgMessageBean().setMessage(message).setShowBar(true);
        // The callback is in place before sendMessage runs, so whatever the result it reaches the
        // row.
        message.setOnSendCompleteCallback(new BasicCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage) {
                bean.setShowBar(false);
                // Looking the row up again gives its current index even when other messages were
                // added after it.
                int index = messages.indexOf(bean);
                if (index >= 0) {
                    adapter.notifyItemChanged(index);
                }
                if (responseCode != 0) {
                    ToastUtils2.show("发送失败：" + responseMessage);
                }
            }
        });
        // The row is shown before the send starts, so its progress bar is visible while the
        // message is on its way.
        messages.add(bean);
        adapter.notifyItemInserted(messages.size() - 1);
        scrollToBottom();
        etMessage.setText("");
        JMessageClient.sendMessage(message);
    }

    /**
     * JMessage calls this on the main thread for each message that arrives. Only messages of this
     * conversation are shown here; the conversation stays read while it is on screen.
     */
    public void onEventMainThread(MessageEvent event) {
        Message message = event.getMessage();
        // Events for other users are ignored, and with a null userId nothing matches.
        if (message == null || userId == null || !userId.equals(message.getTargetID())) {
            return;
        }
        // A message already in the list, compared by identity, is not added a second time.
        for (JgMessageBean bean : messages) {
            if (bean.getMessage() == message) {
                return;
            }
        }
        messages.add(new JgMessageBean().setMessage(message));
        adapter.notifyItemInserted(messages.size() - 1);
        scrollToBottom();
        // Keeps the unread count at zero while the page is open.
        conversation.resetUnreadCount();
    }

    private void scrollToBottom() {
        // An empty list has no position to scroll to.
        if (!messages.isEmpty()) {
            recyclerView.scrollToPosition(messages.size() - 1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The conversation is entered only while the page is in front, and onPause leaves it
        // again.
        JMessageClient.enterSingleConversation(userId, null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JMessageClient.exitConversation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JMessageClient.unRegisterEventReceiver(this);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
