/*
 * Binds the list of messages that mention the user, showing one empty-hint row instead when there
 * are none. Row count and view type are both decided by whether the list is empty, so an empty
 * list always yields exactly one row of the empty type. Binding fills an item row from the message
 * at its position, and a tap routes by the message's type and infoid.
 */
package com.lanvatia.commlib.user.view.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.user.api.UserNavigator;
import com.lanvatia.commlib.user.model.MessageCenterDetailInfo;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ImageLoader2;

import java.util.List;

/**
 * Messages in which somebody mentioned ("@") the user. Tapping a message opens the item it is
 * about; an empty list shows one empty row.
 */
public class AltmeMessageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_EMPTY = 1;

    private Activity activity;
    private List<MessageCenterDetailInfo.ListBean> messages;

    public AltmeMessageListAdapter(Activity activity, List<MessageCenterDetailInfo.ListBean> messages) {
        this.activity = activity;
        this.messages = messages;
    }

    @Override
    public int getItemCount() {
        // The list must not be null, since size() is called without a check; 0 messages give 1 row
        // for the empty view and 3 messages give 3 rows.
        return messages.size() == 0 ? 1 : messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type ignores position, because an empty list has only the single empty row and a
        // non-empty list has only message rows.
        return messages.size() == 0 ? TYPE_EMPTY : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View itemView = LayoutInflater.from(activity).inflate(R.layout.item_altme_message, parent, false);
            return new ItemVH(itemView);
        }
        View itemView = LayoutInflater.from(activity).inflate(R.layout.empty_layout, parent, false);
        return new EmptyVH(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The empty row was filled when it was created, and returning here also keeps
        // messages.get(0) from running on an empty list.
        if (getItemViewType(position) != TYPE_ITEM) {
            return;
        }
        ItemVH vh = (ItemVH) holder;
        final MessageCenterDetailInfo.ListBean message = messages.get(position);
        // A message without a head image shows the default face rather than a blank view.
        if (CommonUtils.isEmptyValue(message.headimage)) {
            vh.headImage.setImageResource(R.mipmap.default_face_man);
        } else {
            ImageLoader2.loadAvatar(activity, message.headimage, vh.headImage);
        }
        // When the sender name is empty, the message title is shown in its place.
        vh.nameText.setText(CommonUtils.isEmptyValue(message.name) ? message.title : message.name);
        vh.contentText.setText(message.messagebody);
        vh.timeText.setText(message.addtime);
        // The listener captures this row's message, and each bind replaces it, so a recycled row
        // never routes to its previous message.
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Messages without infoid point at nothing.
                if (!CommonUtils.isEmptyValue(message.infoid)) {
                    UserNavigator.routePushMessage(message.type, message.infoid);
                }
            }
        });
    }

    static class ItemVH extends RecyclerView.ViewHolder {
        ImageView headImage;
        TextView nameText;
        TextView contentText;
        TextView timeText;

        ItemVH(View view) {
            super(view);
            headImage = view.findViewById(R.id.iv_head);
            nameText = view.findViewById(R.id.tv_name);
            contentText = view.findViewById(R.id.tv_content);
            timeText = view.findViewById(R.id.tv_time);
        }
    }

    /**
     * All the setup happens here at creation, since onBindViewHolder returns early for this type.
     */
    static class EmptyVH extends RecyclerView.ViewHolder {
        EmptyVH(View view) {
            super(view);
            TextView emptyText = view.findViewById(R.id.empty_text);
            emptyText.setText("暂无@我的消息");
            view.findViewById(R.id.empty_layout).setVisibility(View.VISIBLE);
        }
    }
}
