/*
 * Feeds a list or grid of selectable resume labels from a List<Light>. It draws each label's name
 * and switches the background and text colour by that label's select flag. The list is held by
 * reference, so flipping a Light's select flag and then calling notifyDataSetChanged redraws the
 * label with its new look.
 */
package com.lanvatia.commlib.resume.view.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.resume.model.Light;

import java.util.List;

/**
 * 创建简历标签
 */

public class LightAdapter extends BaseAdapter {
    private int layoutRes;
    private LayoutInflater inflater;
    private List<Light> lights;//标签集合
    private Context context;
    /**
     * The layoutRes layout must contain a TextView with id txt_light_name, because getView looks
     * that id up in every newly inflated view.
     */
    public LightAdapter(Context context, List<Light> lights, int layoutRes) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.layoutRes = layoutRes;
        this.lights = lights;

    }

    @Override
    public int getCount() {
        return lights.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Light light = lights.get(position);
        LightHolder holder;

        // A recycled view without a tag is treated as new and inflated again, so the cast below
        // only runs on views this adapter has tagged.
        if (convertView == null || convertView.getTag() == null) {

            holder = new LightHolder();

            convertView = inflater.inflate(layoutRes, null);

            holder.nameText = (TextView) convertView
                    .findViewById(R.id.txt_light_name);
            convertView.setTag(holder);
        } else {
            holder = (LightHolder) convertView.getTag();
        }
        holder.nameText.setText(light.name);
        // Both branches set the background and the colour, so a recycled view never keeps the look
        // of the label it showed before.
        if (!light.select) {
            holder.nameText.setBackgroundResource(R.drawable.light_item_bg);
            holder.nameText.setTextColor(ContextCompat.getColor(context,R.color.resume_text9B));
        } else {
            holder.nameText.setBackgroundResource(R.drawable.light_select_bg);
            holder.nameText.setTextColor(ContextCompat.getColor(context,R.color.white));
        }
        return convertView;
    }

    class LightHolder {
        public TextView nameText;
    }
}
