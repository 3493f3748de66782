/*
 * Binds one recorded location point per timeline row. The first row gets a start marker and only
 * its lower connector, the last row gets an end marker and only its upper connector, and every row
 * between gets a numbered marker with both connectors. Each row shows the point's address and
 * formatted time. Rows after the first also show the interval since the previous entry, read from
 * the shared items list. The region line is hidden when the model has no region text.
 */
package com.lanvatia.commlib.common.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.NFLatLngModel;
import com.lanvatia.nflib.common.baseadapter.CommonAdapter;
import com.lanvatia.nflib.common.baseadapter.ViewHolder;
import com.lanvatia.nflib.utils.DateUtils;

import java.util.List;

public class FootPrintDetailAdapter extends CommonAdapter<NFLatLngModel> {

    public FootPrintDetailAdapter(Context context, int layoutId, List<NFLatLngModel> datas) {
        super(context, layoutId, datas);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(ViewHolder holder, NFLatLngModel nfLatLngModel, int position) {
        ImageView startLine = (ImageView) holder.findView(R.id.start_line_img);
        ImageView endLine = (ImageView) holder.findView(R.id.end_img);
        TextView indexTv = (TextView) holder.findView(R.id.index_tv);
        TextView addressTv = (TextView) holder.findView(R.id.address_tv);
        TextView stillTv = (TextView) holder.findView(R.id.still_tv);

        // Position 0 is tested before the last position, so a one-item list shows the start marker
        // and not the end marker.
        if (position == 0) {
            startLine.setVisibility(View.INVISIBLE);
            endLine.setVisibility(View.VISIBLE);
            indexTv.setBackgroundResource(R.mipmap.ic_foot_sprint_start);
            indexTv.setText("");
        } else if (position == items.size() - 1) {
            startLine.setVisibility(View.VISIBLE);
            endLine.setVisibility(View.INVISIBLE);
            indexTv.setBackgroundResource(R.mipmap.ic_foot_sprint_end);
            indexTv.setText("");
        } else {
            startLine.setVisibility(View.VISIBLE);
            endLine.setVisibility(View.VISIBLE);
            indexTv.setBackgroundResource(R.mipmap.ic_foot_print_pos);
            // Middle markers are numbered from one, so the row at position 2 shows "3".
            indexTv.setText((position + 1) + "");
        }

        addressTv.setText(nfLatLngModel.getAddress());

        // Row 0 has no predecessor, so it shows only the update time.
        if (position == 0) {
            stillTv.setText(DateUtils.formatTime(nfLatLngModel.getTime()) + " 更新");
        } else {
            // The interval runs from the previous list entry's time to this entry's time, so it
            // depends on the order of items and not on time order.
            String time = DateUtils.formatInterval(items.get(position - 1).getTime(), nfLatLngModel.getTime());
            stillTv.setText(DateUtils.formatTime(nfLatLngModel.getTime()) + " 更新  " + "间隔" + time);
        }

        TextView provinceTv = (TextView) holder.findView(R.id.province_tv);
        // TextUtils.isEmpty treats null and "" the same, and both hide the region line with GONE
        // so it takes no space.
        if (TextUtils.isEmpty(nfLatLngModel.getRegionAddress())) {
            provinceTv.setVisibility(View.GONE);
        } else {
            provinceTv.setVisibility(View.VISIBLE);
            holder.setText2(R.id.province_tv, nfLatLngModel.getRegionAddress());
        }

    }
}
