/*
 * Shows ItemBean entries as an icon plus a name, in either a grid or a list row layout chosen once
 * by the grid flag. Each entry's icon is a drawable resource id when nonzero, and otherwise a URL
 * string loaded through ImageLoader2.
 */
package com.lanvatia.nflib.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatia.nflib.R;
import com.lanvatia.nflib.model.ItemBean;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ImageLoader2;

import java.util.List;

public class ItemImageAdapter extends BaseAdapter {

    private List<ItemBean> items;
    private LayoutInflater inflater;
    private Context context;

    /**
     * Fixed at construction, so every recycled view came from the same layout and its tag holder
     * matches.
     */
    private boolean grid;

    public ItemImageAdapter(Context context, List<ItemBean> items, boolean grid) {
        this.context = context;
        this.items = items;
        this.grid = grid;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        // Assumes items is non-null; a null list throws here.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, so callers read entries from their own list.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ItemImageHolder holder;
        if (view == null) {
            holder = new ItemImageHolder();
            if (grid) {
                view = inflater.inflate(R.layout.item_grid_img, null);
            } else {
                view = inflater.inflate(R.layout.item_list_img, null);
            }
            holder.icon = (ImageView) view.findViewById(R.id.iv_icon);
            holder.name = (TextView) view.findViewById(R.id.tv_name);
            view.setTag(holder);
        } else {
            holder = (ItemImageHolder) view.getTag();
        }

        ItemBean item = items.get(i);
        int index = item.getIcon();
        // An icon of 0 means no resource, so the entry's icon string is loaded as a URL instead;
        // when that string is empty the ImageView is left as it is.
        if (index == 0) {
            String icStr = item.getIcStr();
            if (!CommonUtils.isEmptyValue(icStr)) {
                ImageLoader2.loadUrl(icStr, context, holder.icon);
            }
        }else {
            holder.icon.setImageResource(index);
        }
        holder.name.setText(item.getName());
        return view;
    }

    class ItemImageHolder {
        ImageView icon;
        TextView name;
    }
}
