/*
 * Shows a list of detail rows, each with an item name and an amount, from a caller-supplied list
 * of DoworkDetailsBean. It reuses row views through a view holder that is stored in each row's
 * tag.
 */
package com.lanvatia.commlib.dowork.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.dowork.model.DoworkDetailsBean;

import java.util.List;

public class DoworkDetailsAdapter extends BaseAdapter {

    /**
     * Kept only to create the LayoutInflater in the constructor.
     */
    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference, so the row count and contents follow the caller's list whenever the
     * adapter is redrawn.
     */
    private List<DoworkDetailsBean> items;

    public DoworkDetailsAdapter(Context context, List<DoworkDetailsBean> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * A row view is inflated only when no recycled view is offered, and its holder is kept in the
     * tag. A recycled view returns its holder from the tag, so findViewById runs once per row view
     * rather than once per bind. Both text fields are set on every call, so a reused row never
     * shows the previous item's name or amount.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        DetailsViewHolder viewHolder;
        DoworkDetailsBean item = items.get(position);
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.item_dowork_details, null);
            viewHolder = new DetailsViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (DetailsViewHolder) convertView.getTag();
        }

        viewHolder.nameView.setText(item.itemname);
        viewHolder.countView.setText(item.amount);
        return convertView;
    }

    /**
     * Caches the row's child views looked up in the constructor.
     */
    public static class DetailsViewHolder {
        public View itemView;
        public TextView nameView;
        public TextView countView;
        public ProgressBar progressBar;

        public DetailsViewHolder(View itemView) {
            this.itemView = itemView;
            this.nameView = itemView.findViewById(R.id.tv_name);
            this.countView = itemView.findViewById(R.id.tv_count);
        }
    }
}
