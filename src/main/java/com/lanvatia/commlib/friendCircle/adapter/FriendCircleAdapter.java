/*
 * Binds a list of FriendListBean entries to FriendVH rows in a RecyclerView and reacts to row
 * actions. The list is the caller's own object, so removals made here also change the caller's
 * data.
 */
package com.lanvatia.commlib.friendCircle.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.lanvatia.commlib.common.view.adapter.viewholder.FriendVH;
import com.lanvatia.nflib.model.FriendListBean;

import java.util.Iterator;
import java.util.List;

public class FriendCircleAdapter extends RecyclerView.Adapter implements FriendVH.ActionListener {

    Context context;
    List<FriendListBean> friends;

    public FriendCircleAdapter(Context context, List<FriendListBean> friends) {
        this.context = context;
        this.friends = friends;
    }


    @Override
    public int getItemCount() {
        return friends.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is cast to Activity, so it must be one, or creating a row throws
        // ClassCastException.
        return FriendVH.create((Activity) context, parent, this);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FriendListBean bean = friends.get(position);
        FriendVH friendVH = (FriendVH) holder;
        friendVH.bind(bean, position, true);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Removes every entry whose userId matches, going through the iterator so removal during the
     * loop is allowed, then refreshes all rows. A null or empty list returns without a refresh.
     */
    @Override
    public void blockUser(String targetUserid) {
        if (friends == null || friends.size() == 0)
            return;
        Iterator<FriendListBean> iterator = friends.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().userId.equals(targetUserid))
                iterator.remove();
        }
        notifyDataSetChanged();
    }

    @Override
    public void removeItem(int position) {

    }
}
