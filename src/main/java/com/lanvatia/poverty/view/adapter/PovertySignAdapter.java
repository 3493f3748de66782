/*
 * Lists check-in records, with an address, a typed badge, a remark and a check-in time in each
 * row. getView reuses rows through the SignViewHolder kept in each tag and sets or clears every
 * field on each bind. Any exception during binding is caught and printed, and the fields after the
 * one that failed are not updated for that bind.
 */
package com.lanvatia.poverty.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvatia.nflib.common.CommonConstants;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.model.SignPovertyBean;

import java.util.List;

public class PovertySignAdapter extends BaseAdapter {
    /**
     * This must not be null, since getCount calls size() on it. The reference is kept as given.
     */
    List<SignPovertyBean> signs;
    Context context;

    public PovertySignAdapter(Context context, List<SignPovertyBean> signs) {
        this.context = context;
        this.signs = signs;
    }

    @Override
    public int getCount() {
        return signs.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the SignPovertyBean itself, so callers can get the record from its position.
        return signs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SignViewHolder holder;
        if (convertView == null) {
            // A new row is inflated with a null root only when no recycled row is offered; its
            // holder goes into the tag right after.
            convertView = View.inflate(context, R.layout.item_poverty_sign, null);
            holder = new SignViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (SignViewHolder) convertView.getTag();
        }
        SignPovertyBean sign = signs.get(position);
        // Each field is set when present. Missing values clear the text left by a recycled view.
        if (sign != null) {
            try {
                if (!CommonUtils.isEmptyValue(sign.address)) {
                    holder.locationText.setText(sign.address);
                } else {
                    holder.locationText.setText("");
                }

                // type is 1-based and indexes workLogTypes at type - 1, so type 1 reads index 0.
                // Type 1 gets the favor_xi style and every other positive type the blue style.
                // Null or non-positive types clear the badge text, and a type past the array
                // end throws into the catch below.
                if (sign.type != null && sign.type > 0) {
                    if (sign.type == 1) {
                        holder.typeText.setTextColor(context.getResources().getColor(R.color.favor_xi));
                        holder.typeText.setBackground(context.getResources().getDrawable(R.drawable.nf_white_bg_favor_border));
                    } else {
                        holder.typeText.setTextColor(context.getResources().getColor(R.color.blue_2E8EFF));
                        holder.typeText.setBackground(context.getResources().getDrawable(R.drawable.nf_white_bg_blue_border));
                    }
                    holder.locationText.setText(sign.address);
                    holder.typeText.setText(CommonConstants.workLogTypes[sign.type - 1]);
                } else {
                    holder.typeText.setText("");
                }
                // A non-empty remark is shown after the fixed "备注: " prefix.
                if (!CommonUtils.isEmptyValue(sign.remark)) {
                    holder.remarkText.setText("备注: " + sign.remark);
                } else {
                    holder.remarkText.setText("");
                }
                // A null or zero updatetime clears the time text.
                if (sign.updatetime != null && sign.updatetime != 0) {
                    // The timestamp is formatted by DateUtils.formatTimestamp and shown after the
                    // "打卡时间 " prefix.
                    holder.timeText.setText("打卡时间 " + DateUtils.formatTimestamp(sign.updatetime));
                } else {
                    holder.timeText.setText("");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return convertView;
    }

    public static class SignViewHolder {
        public View itemView;
        public TextView timeText, typeText, locationText, remarkText;

        public SignViewHolder(View itemView) {
            this.itemView = itemView;
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            typeText = (TextView) itemView.findViewById(R.id.tv_type);
            locationText = (TextView) itemView.findViewById(R.id.tv_location);
            // All four text views are looked up once per inflated row and reused across binds.
            remarkText = (TextView) itemView.findViewById(R.id.tv_remark);

        }
    }


}
