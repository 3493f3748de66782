/*
 * Shows a list of Nation entries, each row with its name and a column marker that is visible only
 * when isTaskFormColumn is "1". The list and the row layout id are fixed at construction, and that
 * layout must contain the txt_item and txt_column views. Looked-up views are kept in a holder in
 * the view's tag so recycled rows reuse them.
 */
package com.lanvatia.commlib.village.view.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.village.model.Nation;

import java.util.List;

/**
 * 民族选择
 */
public class NationAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private int layoutId;
    private List<Nation> nations;


    public NationAdapter(Activity context,
                         List<Nation> nations,
                         int resource) {
        this.inflater = LayoutInflater.from(context);
        this.layoutId = resource;
        this.nations = nations;
    }

    @Override
    public int getCount() {
        // There is no null check, so the list passed to the constructor must be non-null.
        return nations.size();
    }

    @Override
    public Object getItem(int i) {
        // Always null, so code reacting to a selection has to index the list it passed in itself.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    class NationViewHolder {
        public TextView nameView;
        public TextView columnView;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        NationViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new NationViewHolder();
            convertView = view = inflater.inflate(layoutId, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.txt_item);
            holder.columnView = (TextView) convertView.findViewById(R.id.txt_column);
            convertView.setTag(holder);
        } else {
            view = convertView;
            holder = (NationViewHolder) convertView.getTag();
        }

        Nation nation = nations.get(position);
        holder.nameView.setText(nation.name);
        // Calling equals on the literal tolerates a null field, which counts as not a column.
        // Visibility is set in both branches because a recycled row may still carry the previous
        // row's state.
        if ("1".equals(nation.isTaskFormColumn)) {
            holder.columnView.setVisibility(View.VISIBLE);
        } else {
            holder.columnView.setVisibility(View.GONE);
        }

        return view;
    }

}
