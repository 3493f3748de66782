/*
 * Lists ItemBean names as single text rows. getCount sizes the list from the constructor's list,
 * and getView inflates item_guide_list only when no recycled row is offered, keeping the looked-up
 * TextView in a holder tagged on the row so a reused row just reads the tag back and replaces its
 * text.
 */
package com.lanvatia.commlib.user.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.model.ItemBean;

import java.util.List;

public class GuideListAdapter extends BaseAdapter {
    private Context context;
    private List<ItemBean> items;
    private LayoutInflater inflater;

    public GuideListAdapter(Context context, List<ItemBean> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        GuideListViewHolder holder;
        if (convertView == null) {
            holder = new GuideListViewHolder();
            convertView = inflater.inflate(R.layout.item_guide_list, null);
            holder.contentView = convertView.findViewById(R.id.tv_content);
            convertView.setTag(holder);
        } else {
            holder = (GuideListViewHolder) convertView.getTag();
        }
        // Position i indexes the caller's list directly, so after that list changes the adapter
        // has to be notified, or getCount and the rows on screen stop matching the data.
        ItemBean item = items.get(i);
        holder.contentView.setText(item.getName());
        return convertView;

    }

    class GuideListViewHolder {
        TextView contentView;
    }
}
