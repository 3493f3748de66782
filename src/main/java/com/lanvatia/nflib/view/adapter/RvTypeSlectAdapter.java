/*
 * Lists category names from a ZiDian result and keeps one selected index. The selected row is
 * shown in nf_orange and the others in black59. Tapping a name stores its position and refreshes
 * the whole list, so the old and new rows change colour. getSelectedPosition lets the caller read
 * the choice.
 */
package com.lanvatia.nflib.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvatia.nflib.R;
import com.lanvatia.nflib.model.ZiDian;

/**
 * 类的介绍：分类选择适配器
 */

public class RvTypeSlectAdapter extends RecyclerView.Adapter {

    Context context;

    public class ViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public TextView typeText;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            typeText = (TextView) itemView.findViewById(R.id.tv_type);
        }
    }

    ZiDian data;

    public RvTypeSlectAdapter(ZiDian data1, Context context1) {
        this.data = data1;
        this.context = context1;
    }

    /**
     * Starts at 100, so no row is highlighted in lists of up to 100 items, while a longer list
     * shows row 100 as selected at first.
     */
    int selectedPosition = 100;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shoptype, parent, false);
        ViewHolder mViewHolder = new ViewHolder(view);
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final RvTypeSlectAdapter.ViewHolder vh = (RvTypeSlectAdapter.ViewHolder) holder;
        // Empty data returns before the text, colour or click handler are set.
        if (data == null || data.result == null || data.result.size() <= 0) return;
        ZiDian.ResultBean data1 = data.result.get(position);
        vh.typeText.setText(data1.name);
        if (selectedPosition == position) {
            vh.typeText.setTextColor(context.getResources().getColor(R.color.nf_orange));
        } else {
            vh.typeText.setTextColor(context.getResources().getColor(R.color.black59));
        }
        vh.typeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                // Rebinds every row, not just the two whose colour changed.
                notifyDataSetChanged();
            }
        });
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public int getItemCount() {
        if (data == null || data.result == null) return 0;
        return data.result.size();
    }
}
