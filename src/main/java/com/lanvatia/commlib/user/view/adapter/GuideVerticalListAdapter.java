/*
 * Lists ItemBean names as single text rows laid out by item_guide_vertical_list. A new row is
 * inflated only when the list offers no recycled view. Its TextView is found once and kept in a
 * holder set as the row's tag, so recycled rows skip the lookup and only their text is replaced
 * with the item's name.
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

public class GuideVerticalListAdapter extends BaseAdapter {
    private Context context;
    private List<ItemBean> items;
    private LayoutInflater inflater;

    public GuideVerticalListAdapter(Context context, List<ItemBean> items) {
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
        GuideVerticalViewHolder holder;
        if (convertView == null) {
            holder = new GuideVerticalViewHolder();
            convertView = inflater.inflate(R.layout.item_guide_vertical_list, null);
            holder.contentView = convertView.findViewById(R.id.tv_content);
            convertView.setTag(holder);
        } else {
            holder = (GuideVerticalViewHolder) convertView.getTag();
        }
        // getCount and this lookup both read the constructor's list, so the rows shown follow that
        // list's current size and order.
        ItemBean item = items.get(i);
        holder.contentView.setText(item.getName());
        return convertView;

    }

    class GuideVerticalViewHolder {
        TextView contentView;
    }
}
