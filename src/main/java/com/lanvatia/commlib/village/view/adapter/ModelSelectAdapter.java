/*
 * Lists ZiDian.ResultBean entries as single-name rows and reports the tapped entry through
 * ItemClickListener. The adapter registers itself as each row's click handler when the row is
 * inflated. bindView stores the bound entry as the row tag and onClick passes that tag on, so the
 * listener receives the entry currently shown even after recycling.
 */
package com.lanvatia.commlib.village.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.model.ZiDian;

import java.util.List;

public class ModelSelectAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private Context context;
    private List<ZiDian.ResultBean> items;
    private ItemClickListener itemClickListener = null;

    public ModelSelectAdapter(Context context, List<ZiDian.ResultBean> items) {
        this.context = context;
        this.items = items;
    }


    public void setItems(List<ZiDian.ResultBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root's layout_* attributes in model_item are not
        // applied.
        View view = LayoutInflater.from(context).inflate(R.layout.model_item, null, false);
        view.setOnClickListener(this);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public long getItemId(int position) {
        // All positions share id 0.
        return 0;
    }

    @Override
    public int getItemCount() {
        // A null or empty list reports no rows.
        if (items == null || items.size() == 0) {
            return 0;
        } else {
            return items.size();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindView((ViewHolder) holder, position);
    }


    private void bindView(ViewHolder holder, int position) {
        ZiDian.ResultBean item = items.get(position);
        //展示数据
        holder.nameText.setText(item.name);
        // The listener receives this object back as onItemClick's Object argument and must cast it
        // to ZiDian.ResultBean.
        holder.itemView.setTag(item);
    }


    @Override
    public void onClick(View view) {
        // With no listener set, taps do nothing.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(view, view.getTag());
        }
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, Object object);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public TextView nameText;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            nameText = itemView.findViewById(R.id.txt_item);
        }
    }

}
