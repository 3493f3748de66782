/*
 * Binds the comment rows under one post in a list view, each with avatar, name, time and text, and
 * routes taps on them. getView reads the comment at the row position, fills the cached views and
 * wires click listeners that capture that comment and position. A reply to another user is
 * rendered through SimplifySpanBuilder as a prefix, a tappable name and the content. Tapping the
 * row or a reply's content opens a CollectionDialog for the viewer's own comment, and for anyone
 * else's opens a comment popup and posts the post object on the event bus.
 */
package com.lanvatia.commlib.common.view.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.commlib.widget.CollectionDialog;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.FriendListBean;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.widget.simplifyspan.SimplifySpanBuilder;
import com.lanvatia.nflib.widget.simplifyspan.listener.SpanClickListener;
import com.lanvatia.nflib.widget.simplifyspan.unit.ClickableSpanText;

import java.util.List;

public class CommentAdapter2 extends BaseAdapter {
    private List<FriendListBean.CommentListBean> comments;
    private Activity activity;
    private LayoutInflater inflater;
    /**
     * The post these comments belong to; its areacode goes to the dialog, and the object itself is
     * the event posted after opening the popup.
     */
    FriendListBean friendBean;
    /**
     * Passed through unchanged to ItemRouter.openCommentPopupAtComment.
     */
    private String sourceTag;

    public CommentAdapter2(Activity activity, List<FriendListBean.CommentListBean> comments, String sourceTag, FriendListBean friendBean) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.comments = comments;
        this.sourceTag = sourceTag;
        this.friendBean = friendBean;
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder2 holder;
        final FriendListBean.CommentListBean comment = comments.get(position);
        if (convertView == null) {
            holder = new ViewHolder2();
            convertView = inflater.inflate(R.layout.item_village_info, null);
            holder.iconLeft = (ImageView) convertView.findViewById(R.id.img_lefticon);
            holder.avatar = (ImageView) convertView.findViewById(R.id.img_headimg);
            holder.nameView = (TextView) convertView.findViewById(R.id.txt_name);
            holder.timeView = (TextView) convertView.findViewById(R.id.txt_time);
            holder.rootView = (LinearLayout) convertView.findViewById(R.id.root_view);
            holder.commentView = (TextView) convertView.findViewById(R.id.txt_comment);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }
        // Only the first row shows the left icon, and every other row hides it with INVISIBLE,
        // which keeps its space so rows stay aligned. Both branches are set because rows are
        // recycled.
        if (position != 0) {
            holder.iconLeft.setVisibility(View.INVISIBLE);
        } else {
            holder.iconLeft.setVisibility(View.VISIBLE);
        }
        try {
            // The timestamp is a string of seconds, multiplied by 1000 to give milliseconds for
            // DateUtils, so "1500000000" becomes 1500000000000. On a non-numeric value the
            // exception is printed and the time view keeps the text it already had.
            holder.timeView.setText(DateUtils.formatTime(Long.valueOf(comment.timestamp) * 1000L));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // A null avatar, or one shorter than 8 characters, falls back to the default face and gets
        // no new click listener. A longer value is loaded as a URL, and a tap on it opens the
        // commenter's home page.
        if (comment.userAvatar != null && comment.userAvatar.length() >= 8) {
            ImageLoader2.loadUrl(comment.userAvatar, activity, holder.avatar);
            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouteNavigator.openPersonHome(comment.userId);
                }
            });
        } else {
            holder.avatar.setImageResource(R.mipmap.default_face_man);

        }

        // A non-empty username overwrites userNick on the comment object itself, so the shown name
        // prefers username and the change stays in the shared list.
        if (!CommonUtils.isEmptyValue(comment.username)) {
            comment.userNick = comment.username;
        }
        holder.nameView.setText(comment.userNick);
        // Without a userB the content is plain text; with one, the row reads the fixed prefix,
        // userB's name, a colon, then the content.
        if (comment.userB == null) {
            holder.commentView.setText(comment.content);
        } else {
            SimplifySpanBuilder builder = new SimplifySpanBuilder(activity, holder.commentView);
            builder.appendText("回复");
            // The replied-to user gets the same username-over-userNick preference as the
            // commenter.
            if (!CommonUtils.isEmptyValue(comment.userB.username)) {
                comment.userB.userNick = comment.userB.username;
            }
            builder.appendSpan(new ClickableSpanText(comment.userB.userNick).setTextColor(0xFF556B94).setClickable(false, 0xFFE6E6E6, new SpanClickListener() {
                @Override
                public void onClick(TextView textView, String content) {
                    try {
                        // The name span opens userB's home only when a userId is present; any
                        // exception from the navigation is printed and swallowed.
                        if (!CommonUtils.isEmptyValue(comment.userB.userId)) {
                            RouteNavigator.openPersonHome(comment.userB.userId);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }));
            builder.appendText(":").appendSpan(new ClickableSpanText(comment.content)
                    .setTextColor(0xFF1D1D1D).setClickable(false, 0xFFE6E6E6, new SpanClickListener() {
                        @Override
                        public void onClick(TextView textView, String content) {
                            // Tapping the content repeats the row-tap logic. For the viewer's own
                            // comment it opens the dialog with this row's position, the comments
                            // list and this adapter; for others it opens the comment popup at this
                            // comment.
                            if (UserSession.getUserId().equals(comment.userId)) {
                                CollectionDialog collectionDialog = new CollectionDialog(
                                        activity, comment.id, position, comments, friendBean.areacode,CommentAdapter2.this);
                                collectionDialog.show();
                            } else {
                                ItemRouter.openCommentPopupAtComment(activity, 0, position, comment.id, sourceTag);
                                EventBusUtils.post(friendBean);
                            }
                        }
                    }));
            holder.commentView.setText(builder.build());
        }
        // The listener is set on every bind, replacing the one from the row's previous comment, so
        // a recycled row always acts on its current comment and position.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserSession.getUserId().equals(comment.userId)) {
                    CollectionDialog collectionDialog = new CollectionDialog(
                            activity, comment.id, position, comments, friendBean.areacode,CommentAdapter2.this);
                    collectionDialog.show();
                } else {
                    ItemRouter.openCommentPopupAtComment(activity, 0, position, comment.id, sourceTag);
                    EventBusUtils.post(friendBean);
                }
            }
        });
        return convertView;
    }

    class ViewHolder2 {
        public ImageView avatar;
        public ImageView iconLeft;
        public TextView nameView;
        public TextView timeView;
        public TextView commentView;
        public LinearLayout rootView;
    }


}
