/*
 * Binds a list of ItemBean to grid cells that show an icon and a name, reusing recycled cells
 * through a ViewHolder stored as the view tag. A non-zero icon value is used as a drawable
 * resource. Otherwise the icon string is loaded as a URL with ImageLoader2, and nothing is loaded
 * when that string is empty.
 */
package com.lanvatia.commlib.zone.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.model.ItemBean;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ImageLoader2;

import java.util.List;

/**
 * 列表adapter
 */
public class GridAdapter extends BaseAdapter {
    private Context context;
    private List<ItemBean> items;
    private LayoutInflater inflater;

    class ViewHolder {
        ImageView icon;
        TextView name;
    }

    public GridAdapter(Context context, List<ItemBean> list) {
        this.context = context;
        // The list is kept by reference, so changes made to it show after notifyDataSetChanged.
        this.items = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null here, and getItemId returns 0, for every position, so callers read items
        // from the list passed to the constructor.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A new cell is inflated and its holder tagged only when no recycled view is passed;
        // otherwise the holder is read back from the tag.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.grid_item, null);
            holder.icon = (ImageView) view.findViewById(R.id.iv_icon);
            holder.name = (TextView) view.findViewById(R.id.tv_name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        ItemBean item = items.get(position);
        if (item.getIcon() == 0) {
            String icStr = item.getIcStr();
            if (!CommonUtils.isEmptyValue(icStr)) {
                //第三方url
                ImageLoader2.loadUrl(icStr, context, holder.icon);
            }
        } else {
            holder.icon.setImageResource(item.getIcon());
        }
        holder.name.setText(item.getName());

        return view;
    }

}
