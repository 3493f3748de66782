package com.lanvatia.commlib.chat.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.im.android.api.callback.GetAvatarBitmapCallback;
import cn.jpush.im.android.api.content.CustomContent;
import cn.jpush.im.android.api.content.PromptContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;

import com.bumptech.glide.Glide;
import com.lanvatia.commlib.R;
import com.lanvatia.nflib.common.baseadapter.CommonAdapter;
import com.lanvatia.nflib.common.baseadapter.ViewHolder;
import com.lanvatia.nflib.utils.DateUtils;

import java.util.List;

/**
 * Conversation list adapter. Each row shows the target user's avatar and nickname, a one-line
 * summary of the latest message, its time, and an unread badge.
 */
public class ConversationListAdapter extends CommonAdapter<Conversation> {

    public ConversationListAdapter(Context context, int layoutId, List<Conversation> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, Conversation conversation, int position) {
        final ImageView avatarImage = (ImageView) holder.findView(R.id.avatar_img);
        // The target info is cast to UserInfo, so every conversation here is expected to be a
        // single chat.
        UserInfo userInfo = (UserInfo) conversation.getTargetInfo();
        // Users without an avatar get the default face. Otherwise the bitmap is fetched
        // asynchronously and loaded when it arrives.
        if (TextUtils.isEmpty(userInfo.getAvatar())) {
            avatarImage.setImageResource(R.mipmap.default_face_man);
        } else {
            userInfo.getAvatarBitmap(new GetAvatarBitmapCallback() {
                @Override
                public void gotResult(int responseCode, String responseMessage, Bitmap avatarBitmap) {
                    Glide.with(context).load(avatarBitmap).into(avatarImage);
                }
            });
        }

        holder.setText2(R.id.name_tv, userInfo.getNickname());

        TextView dateText = (TextView) holder.findView(R.id.date_tv);
        Message lastMsg = conversation.getLatestMessage();
        if (lastMsg != null) {
            dateText.setText(DateUtils.formatTime(lastMsg.getCreateTime()));
            String lastMsgText = "";
            // Non-text messages are summarised with a fixed label. Text and any type not listed
            // fall to the default branch, which reads the content as TextContent.
            switch (lastMsg.getContentType()) {
                case location:
                    lastMsgText = "位置";
                    break;
                case image:
                    lastMsgText = "[图片]";
                    break;
                case voice:
                    lastMsgText = "[语音]";
                    break;
                case video:
                    lastMsgText = "[视频]";
                    break;
                case file:
                    // A file message carrying a non-empty "video" extra is labelled as a short
                    // video rather than a plain file.
                    String videoPath = lastMsg.getContent().getStringExtra("video");
                    if (!TextUtils.isEmpty(videoPath)) {
                        lastMsgText = "[小视频]";
                    } else {
                        lastMsgText = "[文件]";
                    }
                    break;
                case custom:
                    Boolean isBlackListHint = ((CustomContent) lastMsg.getContent()).getBooleanValue("blackList");
                    // A missing blackList value counts as false, so the generic custom label is
                    // used.
                    if (isBlackListHint != null && isBlackListHint) {
                        lastMsgText = "[消息已发出，但被对方拒收了]";
                    } else {
                        lastMsgText = "[自定义消息]";
                    }
                    break;
                case eventNotification:
                    lastMsgText = "[群组消息]";
                    break;
                case prompt:
                    lastMsgText = ((PromptContent) lastMsg.getContent()).getPromptText();
                    break;
                default:

                    lastMsgText = ((TextContent) lastMsg.getContent()).getText();
                    break;
            }
            holder.setText2(R.id.msg_tv, lastMsgText);
        } else {
            // With no latest message, the date is cleared.
            dateText.setText("");
        }
        TextView newMsgNumText = (TextView) holder.findView(R.id.new_msg_number);
        int unReadMsgCnt = conversation.getUnReadMsgCnt();
        // The badge is shown only for a positive unread count. Zero hides it.
        if (unReadMsgCnt > 0) {
            newMsgNumText.setVisibility(View.VISIBLE);
            holder.setText2(R.id.new_msg_number, unReadMsgCnt + "");
        } else {
            newMsgNumText.setVisibility(View.GONE);
        }
    }
}
