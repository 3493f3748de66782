/*
 * RecyclerView adapter with swipe-to-delete rows that show remarks left on a piece of content,
 * each with the remarker's avatar, the remark and a preview of the content. It starts in
 * unread-only mode. In that mode it lists the messages whose remark.read is 0, followed by one
 * extra row that switches to the full list when tapped. An empty message list yields a single
 * empty-layout row. Deleting a row calls ApiClient.deleteById and, on success, drops the message
 * locally and redraws the list. mItemManager keeps each row's swipe state in step with bind and
 * delete.
 */
package com.lanvatia.commlib.user.view.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.user.api.UserNavigator;
import com.lanvatia.commlib.user.model.FriendMessageList;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.ToastUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

public class FriendsMessageListAdapter extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * The caller's own list is stored, not a copy, so a delete also removes the message from the
     * list the caller holds.
     */
    private List<FriendMessageList.Message> messages;
    /**
     * Messages with remark.read == 0, collected once in the constructor. Later changes to messages
     * do not rebuild this list; only delete and clearUnreadMessages change it.
     */
    private List<FriendMessageList.Message> unreadMessages = new ArrayList<>();
    private Activity activity;
    /**
     * Because this starts true, the constructor's unread filter always runs.
     */
    private boolean unreadOnly = true;

    public FriendsMessageListAdapter(Activity activity, List<FriendMessageList.Message> messages) {
        this.activity = activity;
        this.messages = messages;

        if (unreadOnly) {
            for (FriendMessageList.Message message : messages) {
                if (message.remark.read == 0) {
                    unreadMessages.add(message);
                }
            }
        }
    }

    public void setUnreadOnly(boolean unreadOnly) {
        this.unreadOnly = unreadOnly;
        notifyDataSetChanged();
    }

    public boolean isUnreadOnly() {
        return unreadOnly;
    }

    /**
     * This does not notify the RecyclerView. After the next refresh in unread-only mode with a
     * non-empty messages list, the count drops to 1, so only the "more" row is left.
     */
    public void clearUnreadMessages() {
        unreadMessages.clear();
    }

    @Override
    public int getItemCount() {
        // Example: 5 messages with 2 unread gives 3 rows in unread-only mode (two messages plus
        // the "more" row) and 5 rows otherwise. With no messages at all, the single row is the
        // empty layout in either mode.
        if (messages.size() == 0) {
            return 1;
        } else if (unreadOnly) {
            return unreadMessages.size() + 1;
        }
        return messages.size();
    }

    // 0: 消息, 1: 空布局, 2: 查看更多
    @Override
    public int getItemViewType(int position) {
        if (messages.size() == 0) {
            return 1;
        } else if (unreadOnly && position == unreadMessages.size()) {
            return 2;
        }
        return 0;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View itemView = LayoutInflater.from(activity).inflate(R.layout.item_friend_message_list, parent, false);
            return new ViewHolder(itemView);
        } else if (viewType == 2) { // 更多(已读)点评
            View itemView = LayoutInflater.from(activity).inflate(R.layout.item_friend_more, parent, false);
            // The adapter's own onClick handles this row, so tapping it leaves unread-only mode.
            itemView.setOnClickListener(this);
            return new MoreVh(itemView);
        } else {
            View itemView = LayoutInflater.from(activity).inflate(R.layout.empty_layout, parent, false);
            return new EmptyVH(itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 0) {
            final ViewHolder viewHolder = (ViewHolder) holder;
            // Type 0 rows in unread-only mode all have positions below unreadMessages.size(), so
            // the index matches whichever list is showing.
            final FriendMessageList.Message message = unreadOnly ? unreadMessages.get(position) : messages.get(position);

            if (CommonUtils.isEmptyValue(message.remark.userAvatar)) {
                viewHolder.headImage.setImageResource(R.mipmap.default_face_man);
            } else {
                ImageLoader2.loadAvatar(activity, message.remark.userAvatar, viewHolder.headImage);
            }
            viewHolder.nameText.setText(message.remark.userNick);

            String remarktype = message.remark.remarktype;
            // A switch on a String throws if remarktype is null. Type "0" shows the icon with a
            // fixed label; every other type hides the icon and shows the remark's own content.
            switch (remarktype) {
                case "0":
                    viewHolder.fabulousImage.setVisibility(View.VISIBLE);
                    viewHolder.commentText.setText("点赞");
                    break;
                default:
                    viewHolder.fabulousImage.setVisibility(View.GONE);
                    viewHolder.commentText.setText(message.remark.content);
                    break;
            }

            // The preview prefers the first image. Without images it falls back to the content
            // text, and with neither the whole preview frame is hidden.
            if (message.img != null && message.img.size() != 0) {
                viewHolder.contentFrame.setVisibility(View.VISIBLE);
                viewHolder.contentImage.setVisibility(View.VISIBLE);
                viewHolder.contentText.setVisibility(View.GONE);
                ImageLoader2.loadThumb600(activity, message.img.get(0), viewHolder.contentImage);
            } else {
                if (!CommonUtils.isEmptyValue(message.content)) {
                    viewHolder.contentFrame.setVisibility(View.VISIBLE);
                    viewHolder.contentImage.setVisibility(View.GONE);
                    viewHolder.contentText.setVisibility(View.VISIBLE);
                    viewHolder.contentText.setText(message.content);
                } else {
                    viewHolder.contentFrame.setVisibility(View.GONE);
                }
            }
            viewHolder.timeText.setText(DateUtils.formatTime(message.remark.timestamp));

            // Links this row's SwipeLayout to its position so that open and closed swipe states
            // survive recycling.
            mItemManager.bindView(holder.itemView, position);
            viewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserNavigator.openContentByType(activity, message.themealias, message.id);
                }
            });
            viewHolder.deleteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener captures this bind's message object, so the delete and local
                    // removal act on that object rather than on a position that may have shifted.
                    ApiClient.deleteById(message.remark.id, (StringCallback) new CachedStringCallback() {
                        @Override
                        public void onResponse(int errCode, JSONObject resultObj, String errDesc, int cacheState) {
                            if (errCode == 0) {
                                // The shown swipe layout is released before the data change, and
                                // every open item is closed after the redraw, so no recycled row
                                // shows up still swiped open.
                                mItemManager.removeShownLayouts(viewHolder.swipeLayout);
                                messages.remove(message);
                                if (unreadOnly) {
                                    unreadMessages.remove(message);
                                }
                                notifyDataSetChanged();
                                mItemManager.closeAllItems();

                            } else {
                                // On failure the list is left as it is and the server's error
                                // description is shown as a toast.
                                ToastUtils.showToast(errDesc);
                            }
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Only the "more" row registers this listener, so this switches to the full list and
        // redraws.
        setUnreadOnly(false);
    }

    public static class MoreVh extends RecyclerView.ViewHolder {
        public View moreView;

        public MoreVh(View itemView) {
            super(itemView);
            this.moreView = itemView;
        }
    }

    public static class EmptyVH extends RecyclerView.ViewHolder {
        public View emptyView;
        public TextView emptyText;

        public EmptyVH(View itemView) {
            super(itemView);
            this.emptyView = itemView;
            emptyText = (TextView) itemView.findViewById(R.id.empty_text);
            // The shared empty layout's inner container is forced visible for the empty row.
            itemView.findViewById(R.id.empty_layout).setVisibility(View.VISIBLE);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView headImage;
        TextView nameText;
        ImageView fabulousImage;
        TextView commentText;
        TextView timeText;
        FrameLayout contentFrame;
        ImageView contentImage;
        TextView contentText;

        SwipeLayout swipeLayout;

        TextView deleteText;
        RelativeLayout contentLayout;

        public ViewHolder(View view) {
            super(view);

            headImage = (ImageView) view.findViewById(R.id.iv_head);
            contentFrame = (FrameLayout) view.findViewById(R.id.fl_content);
            contentImage = (ImageView) view.findViewById(R.id.iv_content);
            contentText = (TextView) view.findViewById(R.id.tv_content);
            nameText = (TextView) view.findViewById(R.id.tv_name);
            fabulousImage = (ImageView) view.findViewById(R.id.iv_fabulous);
            commentText = (TextView) view.findViewById(R.id.tv_comment);
            timeText = (TextView) view.findViewById(R.id.tv_time);

            deleteText = (TextView) view.findViewById(R.id.tv_del);
            contentLayout = (RelativeLayout) view.findViewById(R.id.rl_content);
            swipeLayout = (SwipeLayout) view.findViewById(R.id.swipe);
        }
    }

    /**
     * Swipe item manager bound to this adapter, used by onBindViewHolder and by the delete
     * callback. Field initializers run before the constructor body, so it exists before any bind.
     */
    protected com.daimajia.swipe.implments.SwipeItemRecyclerMangerImpl mItemManager = new com.daimajia.swipe.implments.SwipeItemRecyclerMangerImpl(this);

}
