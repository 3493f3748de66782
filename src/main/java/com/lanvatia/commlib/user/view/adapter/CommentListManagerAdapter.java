/*
 * Lists the comments on one item so they can be managed. Each row shows the commenter's name with
 * an optional village job prefix, an optional reply prefix, and a formatted time. Tapping the
 * avatar opens the commenter's home. The delete button is shown only for comments that may be
 * deleted, and it opens a confirm dialog whose yes button calls the delete API. When that call
 * succeeds, the comment is removed from the shared list and the whole list is redrawn.
 */
package com.lanvatia.commlib.user.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.R;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.FriendListBean;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.MessageDialog;

import java.util.List;

/**
 * Comments on one of the user's items, for managing them: each row shows the commenter, the
 * person replied to and the text, and comments the user may delete get a delete button.
 */
public class CommentListManagerAdapter extends RecyclerView.Adapter<CommentListManagerAdapter.CommentVH> {

    private Context context;
    private List<FriendListBean.CommentListBean> comments;

    public CommentListManagerAdapter(Context context, List<FriendListBean.CommentListBean> comments) {
        this.context = context;
        this.comments = comments;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows, so the delete path, which changes the list, can only be
        // reached when the list exists.
        return comments == null ? 0 : comments.size();
    }

    @Override
    public CommentVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_comment_manager, parent, false);
        return new CommentVH(view);
    }

    @Override
    public void onBindViewHolder(CommentVH vh, int position) {
        final FriendListBean.CommentListBean comment = comments.get(position);
        if (CommonUtils.isEmptyValue(comment.userAvatar)) {
            vh.headImage.setImageResource(R.mipmap.default_face_man);
        } else {
            ImageLoader2.loadAvatar(context, comment.userAvatar, vh.headImage);
        }
        // The nickname is preferred, and the username is used when it is empty.
        String nick = CommonUtils.isEmptyValue(comment.userNick) ? comment.username : comment.userNick;
        if (!CommonUtils.isEmptyValue(comment.villageJob)) {
            // The job is trimmed and prefixed with no separator, so job " X " and nick "Y" show as
            // "XY".
            nick = comment.villageJob.trim() + nick;
        }
        vh.nameText.setText(nick);
        String content = comment.content == null ? "" : comment.content;
        if (comment.userB != null && !CommonUtils.isEmptyValue(comment.userB.userNick)) {
            // When the comment replies to someone with a nickname, the text gets the reply prefix,
            // that nickname and a full-width colon in front of it.
            content = "回复" + comment.userB.userNick + "：" + content;
        }
        vh.contentText.setText(content);
        // A missing timestamp leaves the time empty rather than passing it to the formatter.
        vh.timeText.setText(CommonUtils.isEmptyValue(comment.timestamp) ? "" : DateUtils.formatDateTime(comment.timestamp));
        vh.headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonUtils.isEmptyValue(comment.userId)) {
                    // Comments without a userId have no home to open, so the tap does nothing.
                    RouteNavigator.openPersonHome(comment.userId);
                }
            }
        });

        // A comment may be deleted when the server flags canDelete as 1 or when the current
        // session user wrote it.
        boolean deletable = comment.canDelete == 1
                || (!CommonUtils.isEmptyValue(comment.userId) && comment.userId.equals(UserSession.getUserId()));
        // Visibility is set in both directions because holders are recycled; the listener is
        // attached in either case, but a GONE button cannot be tapped.
        vh.deleteText.setVisibility(deletable ? View.VISIBLE : View.GONE);
        vh.deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDelete(comment);
            }
        });
    }

    /**
     * The list changes only after the server confirms, so a failed or cancelled delete leaves the
     * rows as they were.
     */
    private void confirmDelete(final FriendListBean.CommentListBean comment) {
        final MessageDialog dialog = new MessageDialog(context, MessageDialog.STYLE_NF);
        dialog.setTitle("提示");
        dialog.setMessage("确定要删除这条评论？");
        dialog.setYesButton("确定", new MessageDialog.YesClickListener() {
            @Override
            public void onYesClick() {
                ApiClient.deleteById(comment.id, new CachedStringCallback() {
                    @Override
                    public void onResponse(int code, JSONObject data, String msg, int id) {
                        // A code of 0 means success; any other code shows the server's message and
                        // keeps the comment.
                        if (code == 0) {
                            // Removed by object, so a list changed since binding cannot lose the
                            // wrong row.
                            comments.remove(comment);
                            // The position is not tracked, so the whole list is refreshed instead
                            // of notifying a single removal.
                            notifyDataSetChanged();
                        } else {
                            ToastUtils.show(msg);
                        }
                    }
                });
            }
        });
        dialog.setNoButton("取消", new MessageDialog.NoClickListener() {
            @Override
            public void onNoClick() {
            }
        });
        dialog.show();
    }

    static class CommentVH extends RecyclerView.ViewHolder {
        ImageView headImage;
        TextView nameText;
        TextView contentText;
        TextView timeText;
        TextView deleteText;

        CommentVH(View view) {
            super(view);
            headImage = view.findViewById(R.id.iv_head);
            nameText = view.findViewById(R.id.tv_name);
            contentText = view.findViewById(R.id.tv_content);
            timeText = view.findViewById(R.id.tv_time);
            deleteText = view.findViewById(R.id.tv_del);
        }
    }
}
