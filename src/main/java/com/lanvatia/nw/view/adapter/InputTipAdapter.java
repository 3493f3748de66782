/*
 * Lists AMap search tips, one row per Tip showing its name and, when one is present, its address.
 * getView inflates adapter_inputtips only for a new row and keeps both TextViews in an
 * InputTipHolder tag for reuse. The tips list is held by reference, and a null list gives a count
 * of zero and no rows.
 */
package com.lanvatia.nw.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.help.Tip;
import com.lanvatia.nw.R;

import java.util.List;

/**
 * 搜索提示
 */
public class InputTipAdapter extends BaseAdapter {
    private Context context;
    private List<Tip> tips;

    public InputTipAdapter(Context context, List<Tip> tips) {
        this.context = context;
        this.tips = tips;
    }

    @Override
    public int getCount() {
        if (tips != null) {
            return tips.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        if (tips != null) {
            return tips.get(i);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        InputTipHolder holder;
        // Only a null view is inflated; a non-null recycled view must already carry an
        // InputTipHolder tag.
        if (view == null) {
            holder = new InputTipHolder();
            view = LayoutInflater.from(context).inflate(R.layout.adapter_inputtips, null);
            holder.nameView = (TextView) view.findViewById(R.id.name);
            holder.addressView = (TextView) view.findViewById(R.id.adress);
            view.setTag(holder);
        } else {
            holder = (InputTipHolder) view.getTag();
        }

        // With a null list the inflated row is returned unfilled.
        if (tips == null) {
            return view;
        }
        holder.nameView.setText(tips.get(i).getName());
        String address = tips.get(i).getAddress();
        // A null or empty address hides the second line with GONE so the row shrinks to the name.
        // VISIBLE is set again because a recycled row may have been hidden.
        if (address != null && !address.equals("")) {
            holder.addressView.setVisibility(View.VISIBLE);
            holder.addressView.setText(address);
        } else {
            holder.addressView.setVisibility(View.GONE);
        }
        return view;
    }

    class InputTipHolder {
        TextView nameView;
        TextView addressView;
    }
}
