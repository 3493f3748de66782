/*
 * Lays out ItemBean entries as square cells and binds each cell's name and icon resource. The
 * constructor computes the side length once from the screen width, and every newly inflated cell
 * gets it as fixed AbsListView layout params. An icon id of 0 falls back to a blank drawable.
 */
package com.lanvatia.commlib.common.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.model.ItemBean;
import com.lanvatia.nflib.utils.ScreenUtils2;

import java.util.List;

public class ItemGridAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List<ItemBean> items;
    /**
     * The cell side in pixels. For a screen width of 1080 it is (1080 - 4) / 3, about 358.
     */
    double itemSize;
    public ItemGridAdapter(Context context, List<ItemBean> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(this.context);
        // three square cells per row
        itemSize = (ScreenUtils2.getScreenWidth(context) -4 )/3;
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        ItemBean itemBean = items.get(i);
        ItemGridViewHolder itemHolder;
        if (view == null) {
            view = inflater.inflate(R.layout.item_hxy_main_static, null);
            // Size params are set only when a cell is inflated. Recycled cells keep them, which
            // holds because the size never changes.
            view.setLayoutParams(new AbsListView.LayoutParams((int)itemSize, (int)itemSize));
            itemHolder = new ItemGridViewHolder(view);
            view.setTag(itemHolder);
        } else {
            itemHolder = (ItemGridViewHolder) view.getTag();
        }
        itemHolder.nameView.setText(itemBean.getName());
        int icon = itemBean.getIcon();
        try {
            // An id of 0 means no icon. The blank drawable replaces whatever a recycled cell
            // showed before. The catch logs any failure to load the resource and leaves the name
            // bound.
            if (icon != 0){
                itemHolder.iconView.setImageResource(icon);
            } else {
                itemHolder.iconView.setImageResource(R.drawable.background_null);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Caches the icon and text views of one cell, and is stored as the cell's tag.
     */
    public static class ItemGridViewHolder {
        public View itemView;
        public ImageView iconView;
        public TextView nameView;

        public ItemGridViewHolder(View itemView) {
            this.itemView = itemView;
            iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
            nameView = (TextView) itemView.findViewById(R.id.tv_text);
        }
    }
}
