/*
 * Lists column groups. Each row shows a group title and a grid of that group's columns. Each grid
 * is filled by a ColumnAdapter that reads and toggles the group's own list of result beans.
 */
package com.lanvatia.commlib.news.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.widget.NoScrollGridView;

import java.util.List;

public class ColumnGroupAdapter extends BaseAdapter {
    Context context;
    List<ZiDian> groups;


    public ColumnGroupAdapter(Context context, List<ZiDian> groups) {
        this.context = context;
        this.groups = groups;
    }

    @Override
    public int getCount() {
        return groups.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupHolder holder;
        if (convertView==null) {
            // The row is inflated without a parent, so the row's root layout params are not used.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_news_columns,null);
            holder = new GroupHolder(convertView);
            convertView.setTag(holder);
        } else {
           holder = (GroupHolder) convertView.getTag();
        }
        ZiDian dian = groups.get(position);
        holder.titleView.setText(dian.name);
        // A new ColumnAdapter is built on every bind, even for a recycled row. Selection state
        // lives in the beans, not the adapter, so rebinding shows the current choices.
        ColumnAdapter adapter = new ColumnAdapter(context,dian.result);
        holder.gridView.setAdapter(adapter);

        return convertView;
    }

    class GroupHolder {
        TextView titleView;
        NoScrollGridView gridView;

        public GroupHolder(View view) {
            titleView = (TextView) view.findViewById(R.id.tv_title);
            gridView  = (NoScrollGridView) view.findViewById(R.id.gridview);
        }
    }
}
