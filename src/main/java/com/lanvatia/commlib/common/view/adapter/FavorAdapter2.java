/*
 * Shows Favor entries as icon-and-label cells inflated from a layout the caller supplies. The
 * selected state uses pressIcon, white text and the entry's own selectDrawable. The unselected
 * state uses normalIcon, the black59 colour and a shared favor_normal background. Icons are loaded
 * from resource ids through ImageLoader2.
 */
package com.lanvatia.commlib.common.view.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.Favor;
import com.lanvatia.nflib.utils.ImageLoader2;

import java.util.List;

/**
 * 常用菜单
 */
public class FavorAdapter2 extends BaseAdapter {
    private List<Favor> favors;
    private LayoutInflater inflater;
    private Context context;
    /**
     * The layout must contain iv_type_icon, txt_type_name and llayout_favor_item. Without them the
     * holder fields are null and binding throws when it sets their properties.
     */
    private int layoutRes;

    public FavorAdapter2(Context context, List<Favor> favors, int layoutRes) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.layoutRes = layoutRes;
        this.favors = favors;
    }

    @Override
    public int getCount() {
        return favors.size();
    }

    @Override
    public Object getItem(int position) {
        return favors.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Favor favor = favors.get(position);
        FavorViewHolder viewHolder;
        // Also checks for a missing tag, so a recycled view without this adapter's holder is
        // re-inflated instead of cast.
        if (convertView == null || convertView.getTag() == null) {
            viewHolder = new FavorViewHolder();
            convertView = inflater.inflate(layoutRes, null);
            viewHolder.iconView = (ImageView) convertView.findViewById(R.id.iv_type_icon);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.txt_type_name);
            viewHolder.layout = (LinearLayout) convertView.findViewById(R.id.llayout_favor_item);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (FavorViewHolder) convertView.getTag();
        }
        // Both branches set the icon, text colour and background, so a recycled cell never keeps
        // the previous entry's selection style.
        if (favor.isSelect) {
            ImageLoader2.loadResId(favor.pressIcon,context,viewHolder.iconView);
            viewHolder.nameView.setTextColor(ContextCompat.getColor(context, R.color.white));
            viewHolder.layout.setBackgroundResource(favor.selectDrawable);
        } else {
            ImageLoader2.loadResId(favor.normalIcon,context,viewHolder.iconView);
            viewHolder.nameView.setTextColor(ContextCompat.getColor(context, R.color.black59));
            viewHolder.layout.setBackgroundResource(R.drawable.favor_normal);
        }
        viewHolder.nameView.setText(favor.fName);
        return convertView;
    }

    /**
     * Caches the icon, label and container views of one inflated cell, and is stored as that
     * cell's tag.
     */
    class FavorViewHolder {
        public ImageView iconView;
        public TextView nameView;
        public LinearLayout layout;
    }
}
