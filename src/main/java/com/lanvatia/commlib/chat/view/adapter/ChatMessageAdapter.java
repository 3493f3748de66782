/*
 * Binds a list of chat message wrappers to RecyclerView rows, choosing a sent or a received row
 * layout by message direction. onCreateViewHolder delegates to inflateHolder, and onBindViewHolder
 * delegates to bindMessage. bindMessage stores the row's message in the shared currentMessage
 * field, picks the sent or received set of views, and hands them to bindContent. bindContent shows
 * only the views for the content kind (text, image, video or voice) and decides whether a
 * timestamp header appears. Image, video and voice taps go to listeners supplied through the three
 * setters, while avatar taps resolve the user through UserApi and open their home page.
 */
package com.lanvatia.commlib.chat.view.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.DownloadCompletionCallback;
import cn.jpush.im.android.api.callback.GetAvatarBitmapCallback;
import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.content.VideoContent;
import cn.jpush.im.android.api.content.VoiceContent;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.chat.model.JgMessageBean;
import com.lanvatia.commlib.user.api.UserApi;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.ToastUtils2;

import java.io.File;
import java.util.List;

public class ChatMessageAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference as passed to the constructor; getItemCount and every bind read this same
     * list, including the entry before the bound one for timestamps.
     */
    private List<JgMessageBean> messages;
    /**
     * Stays null until the asynchronous avatar callback in the constructor delivers a bitmap; sent
     * rows show the default face while it is null.
     */
    private Bitmap avatarBitmap;
    /**
     * Overwritten at the start of every bindMessage call and then read by bindContent for media
     * downloads and timestamps, so bindContent depends on bindMessage having set it first.
     */
    private Message currentMessage;
    /**
     * The three listeners are invoked directly from click handlers, so the matching setter must be
     * called before a user taps an image, voice or video view.
     */
    ImageClickListener imageListener;
    VoiceClickListener voiceListener;
    VideoClickListener videoListener;
    public ChatMessageAdapter(List<JgMessageBean> messages) {
        this.messages = messages;
        // The result code is ignored; whatever bitmap arrives, possibly null, is stored, and
        // notifyDataSetChanged rebinds all rows so sent rows can swap the default face for it.
        JMessageClient.getMyInfo().getAvatarBitmap(new GetAvatarBitmapCallback() {
            @Override
            public void gotResult(int i, String s, Bitmap bitmap) {
                avatarBitmap = bitmap;
                notifyDataSetChanged();
            }
        });
    }
    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // 0 means sent and any other direction gives 1; inflateHolder relies on the same two
        // numbers to pick the layout.
        if (messages.get(position).getMessage().getDirect() == MessageDirect.send) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because inflateHolder is the only source of holders and always builds a
        // MessageViewHolder.
        bindMessage((MessageViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @NonNull
    public MessageViewHolder inflateHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;
        if (viewType == 0) {//发出的消息
            view = View.inflate(parent.getContext(), R.layout.item_chat_send, null);
        } else {//收到的消息
            view = View.inflate(parent.getContext(), R.layout.item_chat_receive, null);
        }
        return new MessageViewHolder(view);
    }

    public void bindMessage(@NonNull final MessageViewHolder holder, final int position) {
        // Must come before bindContent, which reads currentMessage rather than receiving the
        // message as an argument.
        currentMessage = messages.get(position).getMessage();
        MessageContent content = currentMessage.getContent();
        if (currentMessage.getDirect() == MessageDirect.receive) {
            bindContent(holder, content, holder.tvContentReceive, holder.ivReceiveMessageImg, holder.ivReceiveMessageVideo, holder.ivReceiveMessageVoice, holder.ivReceiveMessageVideoPlay, holder.rlReceiveVideo, holder.llReceiveVoiceContent, holder.tvReceiveVoiceLength, position);
            // The click listener below captures this userInfo, so each rebind replaces the
            // listener with one for the row's current sender.
            final UserInfo userInfo = (UserInfo) currentMessage.getTargetInfo();
            // Falls back to the bundled default face when the sender has no local avatar file.
            if (userInfo.getAvatarFile() == null) {
                Glide.with(holder.itemView.getContext()).load(Integer.valueOf(R.mipmap.default_face_man)).into(holder.ivReceiveHead);
            } else {
                Glide.with(holder.itemView.getContext()).load(userInfo.getAvatarFile()).into(holder.ivReceiveHead);
            }
            holder.ivReceiveHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String userName = userInfo.getUserName();
                    requestUserInfo(userName);
                }
            });
        } else {
            bindContent(holder, content, holder.tvContentSend, holder.ivSendMessageImg, holder.ivSendMessageVideo, holder.ivSendMessageVoice, holder.ivSendMessageVideoPlay, holder.rlSendVideo, holder.llSendVoiceContent, holder.tvSendVoiceLength, position);
            if (avatarBitmap != null) {
                Glide.with(holder.itemView.getContext()).load(avatarBitmap).into(holder.ivSendHead);
            } else {
                Glide.with(holder.itemView.getContext()).load(Integer.valueOf(R.mipmap.default_face_man)).into(holder.ivSendHead);
            }
            holder.ivSendHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The current user's name is fetched at click time, not at bind time.
                    String userName = JMessageClient.getMyInfo().getUserName();
                    requestUserInfo(userName);
                }
            });
            // The progress bar exists only on sent rows and follows the wrapper's isShowBar flag
            // on every bind, so a recycled row never keeps a stale bar.
            if (messages.get(position).isShowBar()) {
                holder.pbSendBar.setVisibility(View.VISIBLE);
            } else {
                holder.pbSendBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Holders are recycled, so all seven content views are hidden first and only those for the
     * matching content kind are shown again. With a content type outside the four handled, the row
     * shows no content but still gets its timestamp logic.
     */
    private void bindContent(@NonNull final MessageViewHolder holder, MessageContent content, TextView sendMessage, ImageView sendIvMsgImg, ImageView sendIvMsgVideo, ImageView sendIvMsgVoice, ImageView sendIvMsgVideoPlay, RelativeLayout sendRlVideo, LinearLayout sendLlVoiceContent, TextView sendTvVoiceLength, final int position) {
        sendMessage.setVisibility(View.GONE);
        sendIvMsgImg.setVisibility(View.GONE);
        sendIvMsgVideo.setVisibility(View.GONE);
        sendIvMsgVoice.setVisibility(View.GONE);
        sendIvMsgVideoPlay.setVisibility(View.GONE);
        sendRlVideo.setVisibility(View.GONE);
        sendLlVoiceContent.setVisibility(View.GONE);
        if (content instanceof TextContent) {
            sendMessage.setVisibility(View.VISIBLE);
            String message = ((TextContent) content).getText();
            // Null or empty text skips setText, leaving whatever text the TextView already held.
            if (!TextUtils.isEmpty(message)) {
                sendMessage.setText(message);
            }
        } else if (content instanceof ImageContent) {
            sendIvMsgImg.setVisibility(View.VISIBLE);
            ImageContent imageContent = (ImageContent) content;
            // When the original image is not stored locally, a download is started whose callback
            // only logs, so the row keeps showing the thumbnail.
            if (TextUtils.isEmpty(imageContent.getLocalPath())) {
                imageContent.downloadOriginImage(currentMessage, new DownloadCompletionCallback() {
                    @Override
                    public void onComplete(int i, String s, File file) {
                        Log.e("打印图片下载", i + "==" + s + "---" + file);
                    }
                });
            }
            String localThumbnailPath = imageContent.getLocalThumbnailPath();
            // If the thumbnail file cannot be decoded, decodeFile yields null and the image view
            // is cleared.
            Bitmap iconBmp = BitmapFactory.decodeFile(localThumbnailPath);
            sendIvMsgImg.setImageBitmap(iconBmp);
            sendIvMsgImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the position at click time rather than the captured bind position, so
                    // later insertions or removals are reflected.
                    imageListener.onImageClick(holder.getLayoutPosition());
                }
            });
        } else if (content instanceof VideoContent) {
            final VideoContent videoContent = (VideoContent) content;
            if (TextUtils.isEmpty(videoContent.getVideoLocalPath())) {
                videoContent.downloadVideoFile(currentMessage, new DownloadCompletionCallback() {
                    @Override
                    public void onComplete(int i, String s, File file) {
                        Log.e("打印视频下载", i + "==" + s + "---" + file);
                        // Loads the downloaded file only if the download produced a file and this
                        // holder still shows the same adapter position; otherwise a recycled
                        // holder showing another message would be overwritten.
                        if (file != null && holder.getAdapterPosition() == position) {
                            Glide.with(holder.itemView.getContext()).load(file.getPath()).into(sendIvMsgVideo);
                        }
                    }
                });
            } else {
                // Glide loads the local video path directly into the preview image view.
                Glide.with(holder.itemView.getContext()).load(videoContent.getVideoLocalPath()).into(sendIvMsgVideo);
            }
            sendIvMsgVideo.setVisibility(View.VISIBLE);
            sendIvMsgVideoPlay.setVisibility(View.VISIBLE);
            sendRlVideo.setVisibility(View.VISIBLE);
            sendRlVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    videoListener.onVideoClick(holder.getLayoutPosition());
                }
            });
        } else if (content instanceof VoiceContent) {
            VoiceContent voiceContent = (VoiceContent) content;
            // Only starts the download and toasts its outcome (result code 0 counts as success);
            // the click handler below reads getLocalPath when tapped, so it picks up the file once
            // the download has stored it.
            if (TextUtils.isEmpty(voiceContent.getLocalPath())) {
                voiceContent.downloadVoiceFile(currentMessage, new DownloadCompletionCallback() {
                    @Override
                    public void onComplete(int i, String s, File file) {
                        if (i == 0) {
                            ToastUtils2.show("语音消息同步完成");
                        } else {
                            ToastUtils2.show("语音文件同步失败");
                        }
                    }
                });
            }
            sendLlVoiceContent.setVisibility(View.VISIBLE);
            sendIvMsgVoice.setVisibility(View.VISIBLE);
            int duration = voiceContent.getDuration();
            // The duration is wrapped in single quotes, for example 7 becomes '7'.
            sendTvVoiceLength.setText(new StringBuffer("'").append(duration).append("'"));
            sendLlVoiceContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes this row's voice icon view along with the path so the listener can
                    // act on the tapped row's icon.
                    voiceListener.onVoiceClick(((VoiceContent) content).getLocalPath(), sendIvMsgVoice);
                }
            });
        }
        // The first row always shows its time; any other row shows it only when it is at least
        // 300000 ms (5 minutes) after the preceding list entry. With the previous message at
        // 1000000 ms, one at 1250000 ms differs by 250000 and hides the header, while one at
        // 1300000 ms differs by exactly 300000 and shows it; a negative difference also hides it.
        if (position == 0) {
            holder.timeTv.setText(DateUtils.formatTime(currentMessage.getCreateTime()));
            holder.timeTv.setVisibility(View.VISIBLE);
        } else {
            long preTime = messages.get(position - 1).getMessage().getCreateTime();
            long currentTime = currentMessage.getCreateTime();
            if (currentTime - preTime >= 5 * 60 * 1000) {
                holder.timeTv.setVisibility(View.VISIBLE);
                holder.timeTv.setText(DateUtils.formatTime(currentMessage.getCreateTime()));
            } else {
                holder.timeTv.setVisibility(View.GONE);
            }
        }
    }

    public void setVideoClickListener(VideoClickListener listener) {
        videoListener = listener;
    }

    public void setImageClickListener(ImageClickListener listener) {
        imageListener = listener;
    }

    public void setVoiceClickListener(VoiceClickListener listener) {
        voiceListener = listener;
    }

    /**
     * Looks up the ids of both the sent and the received views from whichever layout was inflated;
     * bindMessage touches only the set matching the message direction, plus timeTv for every row
     * and pbSendBar on sent rows.
     */
    class MessageViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvContentSend;
        private final ImageView ivSendHead;
        private final TextView tvContentReceive;
        private final ImageView ivReceiveHead;
        private final ImageView ivSendMessageImg;
        private final ImageView ivSendMessageVideo;
        private final ImageView ivSendMessageVideoPlay;
        private final ImageView ivSendMessageVoice;
        private final ImageView ivReceiveMessageImg;
        private final ImageView ivReceiveMessageVideo;
        private final ImageView ivReceiveMessageVideoPlay;
        private final ImageView ivReceiveMessageVoice;
        private final RelativeLayout rlSendVideo;
        private final RelativeLayout rlReceiveVideo;
        private final LinearLayout llSendVoiceContent;
        private final LinearLayout llReceiveVoiceContent;
        private final TextView tvSendVoiceLength;
        private final TextView tvReceiveVoiceLength;
        private final ProgressBar pbSendBar;
        private final TextView timeTv;

        public MessageViewHolder(@NonNull View itemView) {
            super(itemView);
            tvContentSend = itemView.findViewById(R.id.tv_content_send);
            ivSendHead = itemView.findViewById(R.id.iv_send_head);
            tvContentReceive = itemView.findViewById(R.id.tv_content_receive);
            ivReceiveHead = itemView.findViewById(R.id.iv_receive_head);
            ivSendMessageImg = itemView.findViewById(R.id.iv_send_message_img);
            ivSendMessageVideo = itemView.findViewById(R.id.iv_send_message_video);
            ivSendMessageVideoPlay = itemView.findViewById(R.id.iv_send_message_video_play);
            ivSendMessageVoice = itemView.findViewById(R.id.iv_send_message_voice);
            ivReceiveMessageImg = itemView.findViewById(R.id.iv_receive_message_img);
            ivReceiveMessageVideo = itemView.findViewById(R.id.iv_receive_message_video);
            ivReceiveMessageVideoPlay = itemView.findViewById(R.id.iv_receive_message_video_play);
            ivReceiveMessageVoice = itemView.findViewById(R.id.iv_receive_message_voice);
            rlSendVideo = itemView.findViewById(R.id.rl_send_video);
            rlReceiveVideo = itemView.findViewById(R.id.rl_receive_video);
            llSendVoiceContent = itemView.findViewById(R.id.ll_send_voice_content);
            llReceiveVoiceContent = itemView.findViewById(R.id.ll_receive_voice_content);
            tvSendVoiceLength = itemView.findViewById(R.id.tv_send_voice_length);
            tvReceiveVoiceLength = itemView.findViewById(R.id.tv_receive_voice_length);
            pbSendBar = itemView.findViewById(R.id.pb_send_bar);
            timeTv = itemView.findViewById(R.id.time_tv);
        }
    }

    /**
     * Receives the holder's layout position when the video container is tapped.
     */
    public interface VideoClickListener {
        void onVideoClick(int position);
    }

    /**
     * Receives the voice file's local path read at tap time and the voice icon view of the tapped
     * row.
     */
    public interface VoiceClickListener {
        void onVoiceClick(String filePath, ImageView close);
    }

    /**
     * Receives the holder's layout position when the image view is tapped.
     */
    public interface ImageClickListener {
        void onImageClick(int position);
    }

    /**
     * Called with a user name from either avatar click. When the callback's what is 0, it reads
     * result.id from the JSON and opens that person's home page; any other value of what is
     * ignored.
     */
    private void requestUserInfo(String userId) {
        UserApi.loadItemById(userId, new CachedStringCallback() {
            @Override
            public void onResponse(int what, JSONObject t, String key, int code) {
                if (what == 0) {
                    String id = t.getJSONObject("result").getString("id");
                    RouteNavigator.openPersonHome(id);
                }
            }
        });

    }
}
