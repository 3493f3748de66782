/*
 * Builds a mixed list from MyModel entries whose type picks one of three row layouts: item,
 * spacing or line. Every holder subclasses the nested abstract ViewHolder, so binding and
 * recycling go through bind and recycle without the adapter knowing the concrete class.
 * getItemViewType returns the position itself, which lets createItemHolder look up the model from
 * the viewType.
 */
package com.lanvatia.commlib.common.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.MyModel;
import com.lanvatia.commlib.common.view.adapter.viewholder.MyItemViewHolder;
import com.lanvatia.commlib.common.view.adapter.viewholder.MyLineViewHolder;
import com.lanvatia.commlib.common.view.adapter.viewholder.MySpaceingViewHolder;

import java.util.List;

public class MyAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<MyModel> items;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position is its own view type, so a holder is only reused for the same position.
        // Example: position 3 gives viewType 3, and items.get(3).getType() picks its layout.
        return position;
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        recycleItem((ViewHolder) holder);
    }

    @NonNull
    public ViewHolder createItemHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType 即为条目位置
        switch (items.get(viewType).getType()) {
            case 1: {
                View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_item, parent, false);
                return new MyItemViewHolder(root);
            }
            case 0: {
                View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_spacing, parent, false);
                return new MySpaceingViewHolder(root);
            }
            case 2: {
                View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_line, parent, false);
                return new MyLineViewHolder(root);
            }
        }

        return null;
    }

    public void bindItem(@NonNull ViewHolder holder, int position) {
        holder.bind(context, items.get(position));
    }

    public void recycleItem(@NonNull ViewHolder holder) {
        // The base onViewRecycled runs first, then the holder releases its own state.
        super.onViewRecycled(holder);
        holder.recycle();
    }

    public MyAdapter(Context context, List<MyModel> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * The list is kept by reference, not copied, and the full refresh rebinds every row.
     */
    public void setItems(List<MyModel> items) {
        this.items = items;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Base for the row holders; bind receives the adapter's context and the row's model.
     */
    public static abstract class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }

        protected abstract void bind(Context context, MyModel moudle);

        protected abstract void recycle();

    }
}
