/*
 * Builds square grid cells of name and icon for a list of ItemBean, sized so that a set number of
 * columns spans the screen. getCount can cap the cells shown, setItems swaps the list and
 * refreshes, and getView binds each cell, taking the icon from a resource id or loading it from a
 * string.
 */
package com.lanvatia.commlib.common.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.model.ItemBean;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.ScreenUtils2;

import java.util.List;

public class ItemGridAdapter2 extends BaseAdapter {
    private Context context;
    private List<ItemBean> items;
    private LayoutInflater inflater;
    double itemSize;
    //最大显示个数默认-1全部显示
    private int maxCount = -1;
    //显示列数
    private int columns;

    public ItemGridAdapter2(Context context, List<ItemBean> items, int columns) {
        this.context = context;
        this.items = items;
        // A request for 3 columns becomes 4, and any other value is kept; it must not be 0,
        // because itemSize divides by it.
        this.columns = columns == 3 ? 4 : columns;
        this.inflater = LayoutInflater.from(this.context);
        // Both operands are integers, so the fraction is dropped before the value is stored into
        // the double: a width of 1080 with 4 columns gives 270.
        itemSize = ScreenUtils2.getScreenWidth(context) / this.columns;
    }

    public void setItems(List<ItemBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Takes effect on the next getCount call, so a grid already shown changes only once the
     * adapter is notified; -1 restores showing all items.
     */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    @Override
    public int getCount() {
        // With a cap set, the count is the smaller of the cap and the list size: 10 items with
        // maxCount 8 give 8, and 5 items give 5.
        if (maxCount == -1) {
            return items.size();
        } else {
            if (items.size() > maxCount) {
                return maxCount;
            } else {
                return items.size();
            }
        }
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder2 holder;
        final ItemBean source = items.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.module_item_menu_config, null);
            holder = new ViewHolder2(convertView);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(holder.icon.getLayoutParams());
            // The icon is a square half a column wide, for example 1080 * 0.25 * 0.5 = 135 pixels.
            // It is sized only for newly inflated cells, and recycled ones keep that size.
            params.width = (int) (ScreenUtils2.getScreenWidth(context) * (1.0 / columns) * 0.5);
            params.height = params.width;
            holder.icon.setLayoutParams(params);
            convertView.setLayoutParams(new AbsListView.LayoutParams((int) itemSize, (int) itemSize));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }
        holder.title.setText(source.getName());
        int iconId = source.getIcon();
        try {
            // With no resource id, the string is passed straight to the thumbnail loader, even
            // when it is empty. Any exception is printed and the cell is still returned.
            if (iconId != 0) {
                holder.icon.setImageResource(iconId);
            } else {
                ImageLoader2.loadThumb200WithHolder(context, source.getIcStr(), holder.icon);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    public static class ViewHolder2 {
        public View root;
        public ImageView icon;
        public TextView title;

        public ViewHolder2(View root) {
            this.root = root;
            this.icon = (ImageView) root.findViewById(R.id.iv_icon);
            this.title = (TextView) root.findViewById(R.id.tv_text);
        }
    }
}
