/*
 * Lists villages by name, showing only the last space-separated part of each villagename on a
 * white lined background. Rows are reused when their tag holds a holder; otherwise a new row is
 * inflated and tagged.
 */
package com.lanvatia.poverty.view.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvatia.poverty.R;
import com.lanvatia.poverty.model.PovertyVillageByOrg;

import java.util.ArrayList;
import java.util.List;

public class VillageNameAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Starts empty, so the one-argument constructor gives a count of 0; the two-argument
     * constructor may set null, which getCount also treats as 0.
     */
    private List<PovertyVillageByOrg> villages = new ArrayList<>();

    public VillageNameAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public VillageNameAdapter(Context context, List<PovertyVillageByOrg> villages) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.villages = villages;
    }

    @Override
    public int getCount() {
        return this.villages == null ? 0 : this.villages.size();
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
        VillageViewHolder viewHolder;
        // A recycled view with no tag is inflated again rather than cast.
        if (convertView == null || convertView.getTag() == null) {
            viewHolder = new VillageViewHolder();
            convertView = inflater.inflate(R.layout.item_address_record, null);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.txt_light_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (VillageViewHolder) convertView.getTag();
        }
        final PovertyVillageByOrg org = villages.get(position);
        try {
            // 只显示最后一级村名
            String[] organs = org.villagename.split(" ");
            String villagename = organs[organs.length - 1];
            viewHolder.nameView.setText(villagename);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Background and text color are set on every bind, so each row looks the same whatever
        // state it had before.
        viewHolder.nameView.setBackgroundResource(R.drawable.background_line_solidwhite);
        viewHolder.nameView.setTextColor(ContextCompat.getColor(context, R.color.resume_text2));
        return convertView;
    }

    /**
     * Holds the single name view of an inflated row.
     */
    class VillageViewHolder {
        public TextView nameView;
    }
}
