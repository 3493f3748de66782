/*
 * RecyclerView adapter for a user-info screen whose rows are all defined by UserInfoModel items.
 * getItemViewType returns the position itself, so onCreateViewHolder gets a position as its view
 * type and uses that item's getType() to choose the layout and holder subclass: 0 spacing, 1 info
 * item, 2 head, 3 footer. Binding and clean-up are delegated to the abstract ViewHolder's bind and
 * recycle, which receive the context, the row's model and the current click listener.
 */
package com.lanvatia.commlib.user.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.user.model.UserInfoModel;

import java.util.List;

public class UserInfoAdapter extends RecyclerView.Adapter<UserInfoAdapter.ViewHolder> {

    /**
     * Reports clicks by adapter position. It is handed to every bind call.
     */
    public interface ItemClickListener {
        void onClick(int position);
    }

    private List<UserInfoModel> items;
    private Context context;
    /**
     * Read on each bind. A listener set after rows are bound reaches them only once they are bound
     * again.
     */
    private ItemClickListener listener;

    public UserInfoAdapter(Context context, List<UserInfoModel> items) {
        this.context = context;
        this.items = items;
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public UserInfoAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        ViewHolder holder;
        // 视图类型即位置，按该位置数据的类型创建
        switch (items.get(i).getType()) {
            case 0:
                holder = new UserInfoSpaceViewHolder(LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.item_spacing, viewGroup, false));
                break;
            case 2:
                holder = new UserInfoHeadViewHolder(LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.farming_recyle_item_userinfo_head, viewGroup, false));
                break;
            case 1:
                holder = new UserInfoItemViewHolder(LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.farming_recyle_item_userinfo, viewGroup, false));
                break;
            case 3:
                holder = new UserInfoFooterViewHolder(LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.farming_recyler_item_footer, viewGroup, false));
                break;
            default:
                // For any other getType() value the adapter returns null instead of a holder.
                holder = null;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull UserInfoAdapter.ViewHolder viewHolder, int i) {
        viewHolder.bind(context, items.get(i), listener);
    }

    @Override
    public void onViewRecycled(@NonNull UserInfoAdapter.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Lets the holder release whatever its bind set up before it is reused.
        holder.recycle();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Since every position is its own view type, a holder is reused only for the same
        // position, and i in onCreateViewHolder is always a valid index into items.
        return position;
    }

    /**
     * Base class for every row holder. bind fills the row from a model and may keep the listener;
     * recycle undoes that when RecyclerView recycles the holder.
     */
    public abstract static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }

        protected abstract void bind(Context context, UserInfoModel data, ItemClickListener listener);

        protected abstract void recycle();
    }
}
