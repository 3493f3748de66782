/*
 * Binds a list of ZiDian.ResultBean entries to rows that show a name and an image, reusing each
 * inflated row through a tag holder. The image comes from the entry's first icon URL, or a
 * placeholder when there is none, and a nonzero resId is then loaded over either. The list is set
 * at construction or through setItems, and getView reads it directly each time a row is bound.
 */
package com.lanvatia.nflib.view.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatia.nflib.R;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

/**
 * 图标+文本 标签适配器
 */

public class ImageLabelAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<ZiDian.ResultBean> items = new ArrayList<>();

    public ImageLabelAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public ImageLabelAdapter(Context context, List<ZiDian.ResultBean> items) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    /**
     * Swaps the list reference without calling notifyDataSetChanged, so rows already on screen
     * keep the old data until the adapter is refreshed.
     */
    public void setItems(List<ZiDian.ResultBean> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageLabelHolder lightItemHolder;
        // A recycled view is reused only when it carries a holder; otherwise a new row is inflated
        // and its views are looked up once.
        if (convertView != null && convertView.getTag() != null) {
            lightItemHolder = (ImageLabelHolder) convertView.getTag();
        } else {
            lightItemHolder = new ImageLabelHolder();
            convertView = inflater.inflate(R.layout.item_image_lable, null);
            lightItemHolder.label = (TextView) convertView.findViewById(R.id.txt_light_name);
            lightItemHolder.photo = (ImageView) convertView.findViewById(R.id.img_photo);
            convertView.setTag(lightItemHolder);
        }
        if (items != null && items.size() > 0) {
            ZiDian.ResultBean light = items.get(position);
            lightItemHolder.label.setText(light.name);
            // The text color is set on every bind, so recycled rows always show the same color.
            lightItemHolder.label.setTextColor(ContextCompat.getColor(context, R.color.resume_text2));
            if (light.icon != null && light.icon.size() > 0) {
                ImageLoader2.loadAvatar(context, light.icon.get(0), lightItemHolder.photo);
            } else {
                lightItemHolder.photo.setImageResource(R.mipmap.image_holder);
            }
            // Runs after the icon branch, so a nonzero resId replaces the URL image or the
            // placeholder; an entry with both an icon URL and a resId ends up showing the resId.
            if (light.resId != 0) {
                ImageLoader2.loadResId(light.resId, context, lightItemHolder.photo);
            }
        }
        return convertView;
    }

    class ImageLabelHolder {
        public TextView label;
        public ImageView photo;
    }
}
