/*
 * Fills list rows with income and expense records. getView builds or reuses a holder, then sets a
 * type icon, a title, a time and a money line whose prefix and color depend on the record's type
 * field. All binding runs inside a try block, so a failure in one row is printed and the row is
 * returned in whatever state it reached.
 */
package com.lanvatia.commlib.common.view.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.FavorDetailed;
import com.lanvatia.commlib.common.support.FavorUtils;
import com.lanvatia.nflib.utils.CommonUtils;

import java.util.List;

/**
 * 功    能: 收支适配器
 */

public class FavorDetailAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Held by reference, so changes the caller makes show after the list is refreshed.
     */
    List<FavorDetailed> details;
    private Context context;

    public FavorDetailAdapter(Context context, List<FavorDetailed> details) {
        this.context = context;
        this.details = details;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return details.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * The record is fetched before inflation, so an out-of-range position is caught before any
     * view is created and convertView is returned unchanged.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FavorViewHolder holder = null;
        View view = convertView;
        try {
            FavorDetailed detailed = details.get(position);
            // A view without a holder tag is treated like a missing one and inflated fresh.
            if (view == null || view.getTag() == null) {
                holder = new FavorViewHolder();
                view = inflater.inflate(R.layout.item_detailed, null);
                holder.typeIcon = (ImageView) view.findViewById(R.id.img_type);
                holder.titleView = (TextView) view.findViewById(R.id.txt_title);
                holder.timeView = (TextView) view.findViewById(R.id.txt_time);
                holder.moneyView = (TextView) view.findViewById(R.id.txt_money);
                view.setTag(holder);
            } else {
                holder = (FavorViewHolder) view.getTag();
            }
            // A favortype of 0 leaves the icon untouched; any other value is mapped to a drawable
            // by FavorUtils.getColorIcon.
            if (detailed.favortype != 0) {
                holder.typeIcon.setImageResource(FavorUtils.getColorIcon(detailed.favortype));
            }
            // Missing or empty remark and time fall back to fixed failure messages rather than
            // blank text.
            if (detailed.remark != null && !detailed.remark.equals("")) {
                holder.titleView.setText(detailed.remark);
            } else {
                holder.titleView.setText("获取名称失败");
            }
            if (detailed.favortime != null && !detailed.favortime.equals("")) {
                holder.timeView.setText(detailed.favortime + "");
            } else {
                holder.timeView.setText("获取时间失败");
            }
            // A type of "1" shows the amount orange with the expense prefix, for example money 5
            // shows "支出5". Any other non-empty type shows it blue with the income prefix, and an
            // empty type shows the bare amount with the color unchanged.
            if (!CommonUtils.isEmptyValue(detailed.type)) {
                if (detailed.type.equals("1")) {
                    holder.moneyView.setTextColor(ContextCompat.getColor(context,R.color.nf_orange));
                    holder.moneyView.setText("支出"+detailed.money);
                } else {
                    holder.moneyView.setText("收入"+detailed.money);
                    holder.moneyView.setTextColor(ContextCompat.getColor(context,R.color.c_4A90E2));
                }
            } else {
                holder.moneyView.setText(detailed.money + "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    class FavorViewHolder {
        public ImageView typeIcon;
        public TextView titleView;
        public TextView timeView;
        public TextView moneyView;
    }
}
