/*
 * Binds a list of ItemBean objects to grid cells, each showing an icon and a name. Cells are
 * inflated once and reused through a holder kept in the view tag. For each item, a nonzero
 * drawable resource id is used as the icon; only when it is 0 is the icon string loaded as a URL
 * through ImageLoader2.
 */
package com.lanvatia.nw.zhengxiecloud.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatia.nflib.model.ItemBean;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nw.R;

import java.util.List;

/**
 * Adapter for grid items.
 */
public class IconGridAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<ItemBean> items;

    public IconGridAdapter(Context context, List<ItemBean> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The list passed to the constructor must not be null; nothing here guards against it.
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Always returns null, so a click handler has to index its own copy of the list by position.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView;
        GridViewHolder holder;
        // A new cell looks up its views once and stores the holder in its tag, so a recycled cell
        // skips findViewById.
        if (convertView == null) {
            holder = new GridViewHolder();
            rowView = inflater.inflate(R.layout.grid_item, null);
            holder.icon = (ImageView)rowView.findViewById(R.id.iv_icon);
            holder.nameText = (TextView)rowView.findViewById(R.id.tv_name);
            rowView.setTag(holder);
        } else {
            rowView = convertView;
            holder = (GridViewHolder)rowView.getTag();
        }
        ItemBean item = items.get(position);
        int icon = item.getIcon();
        // An icon id of 0 means the item has no local drawable, so the URL string is used instead.
        if (icon == 0) {
            String icStr = item.getIcStr();
            if (!CommonUtils.isEmptyValue(icStr)) {
                ImageLoader2.loadUrl(icStr, context, holder.icon);
            }
        } else {
            holder.icon.setImageResource(icon);
        }
        holder.nameText.setText(item.getName());
        return rowView;
    }

    class GridViewHolder {
        ImageView icon;
        TextView nameText;
    }

}
