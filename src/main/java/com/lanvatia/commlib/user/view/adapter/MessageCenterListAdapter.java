/*
 * RecyclerView adapter with swipe-to-delete rows for message-center entries; an empty list yields
 * a single empty-layout row. Each row shows a trimmed time string, a title and the message body.
 * Tapping the content routes by item type and infoid through UserNavigator.routePushMessage.
 * Deleting sends the single id through ApiClient.deleteByIds and, on success, removes the item and
 * redraws. mItemManager keeps the swipe state of rows in step across binds and deletes.
 */
package com.lanvatia.commlib.user.view.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.user.api.UserNavigator;
import com.lanvatia.commlib.user.model.MessageCenterDetailInfo;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class MessageCenterListAdapter extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list is stored as given, so successful deletes remove items from it as well.
     */
    private List<MessageCenterDetailInfo.ListBean> messages;
    private Activity activity;

    public MessageCenterListAdapter(Activity activity, List<MessageCenterDetailInfo.ListBean> messages) {
        this.activity = activity;
        this.messages = messages;
    }

    @Override
    public int getItemCount() {
        // At least one row is always reported, and getItemViewType turns it into the empty layout
        // when there are no messages.
        return messages.size() == 0 ? 1 : messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (messages.size() == 0) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View itemView = LayoutInflater.from(activity).inflate(R.layout.item_message_center_list, parent, false);
            return new ViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(activity).inflate(R.layout.empty_layout, parent, false);
            return new EmptyVH(itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == 0) {
            final ViewHolder viewHolder = (ViewHolder) holder;
            final MessageCenterDetailInfo.ListBean item = messages.get(position);

            // 截取第一个“-”之后到最后一个“:”之前的部分
            String addtime = item.addtime;
            // A value shaped like "YYYY-MM-DD hh:mm:ss" becomes "MM-DD hh:mm". With no "-",
            // indexOf returns -1 and the cut starts at 0. With no ":", lastIndexOf returns -1 and
            // substring throws.
            String timestr = addtime.substring(addtime.indexOf("-") + 1, addtime.lastIndexOf(":"));

            viewHolder.timeText.setText(timestr);
            viewHolder.titleText.setText(item.title);
            viewHolder.contentText.setText(item.messagebody);

            mItemManager.bindView(holder.itemView, position);
            viewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rows without an infoid do nothing when tapped.
                    if (!CommonUtils.isEmptyValue(item.infoid)) {
                        UserNavigator.routePushMessage(item.type, item.infoid);
                    }
                }
            });
            viewHolder.deleteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<String> ids = new ArrayList<>();
                    ids.add(item.id);
                    // The endpoint takes a list of ids, and this call sends just the one id for
                    // this row.
                    ApiClient.deleteByIds(ids, new CachedStringCallback() {
                        @Override
                        public void onResponse(int errCode, JSONObject resultObj, String errDesc, int cacheState) {
                            if (errCode == 0) {
                                mItemManager.removeShownLayouts(viewHolder.swipeLayout);
                                // Removes the item captured at bind time.
                                // notifyDataSetChanged then rebinds every row so later listeners
                                // capture fresh positions. A non-zero errCode leaves the list as
                                // it was, with no message.
                                messages.remove(item);
                                notifyDataSetChanged();
                                mItemManager.closeAllItems();
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Swipe item manager tied to this adapter. Field initializers run before the constructor body,
     * so it is ready before the first bind.
     */
    protected com.daimajia.swipe.implments.SwipeItemRecyclerMangerImpl mItemManager = new com.daimajia.swipe.implments.SwipeItemRecyclerMangerImpl(this);

    public static class EmptyVH extends RecyclerView.ViewHolder {
        public View emptyView;
        public TextView emptyText;

        /**
         * Unlike the other empty holders, this one does not change the visibility of any inner
         * view.
         */
        public EmptyVH(View itemView) {
            super(itemView);
            this.emptyView = itemView;
            emptyText = (TextView) itemView.findViewById(R.id.empty_text);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView timeText;
        TextView titleText;
        TextView contentText;

        SwipeLayout swipeLayout;

        TextView deleteText;
        LinearLayout contentLayout;

        public ViewHolder(View view) {
            super(view);

            timeText = (TextView) view.findViewById(R.id.tv_time);
            titleText = (TextView) view.findViewById(R.id.tv_title);
            contentText = (TextView) view.findViewById(R.id.tv_content);

            deleteText = (TextView) view.findViewById(R.id.tv_del);
            contentLayout = (LinearLayout) view.findViewById(R.id.ll_content);
            swipeLayout = (SwipeLayout) view.findViewById(R.id.swipe);
        }
    }

}
