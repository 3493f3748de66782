/*
 * Lists footprint trips, each with start and end address, a summary line of distance, start and
 * end time and total time, an action label, and a separator line. The action label depends on each
 * trip's status and locationId. The separator depends on whether the previous item falls on the
 * same date.
 */
package com.lanvatia.commlib.common.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.FootPrintListModel;
import com.lanvatia.nflib.common.baseadapter.CommonAdapter;
import com.lanvatia.nflib.common.baseadapter.ViewHolder;
import com.lanvatia.nflib.utils.DateUtils;

import java.util.List;

public class FootHistoryAdapter extends CommonAdapter<FootPrintListModel.FootPrintModel> {

    public FootHistoryAdapter(Context context, int layoutId, List<FootPrintListModel.FootPrintModel> mDatas) {
        super(context, layoutId, mDatas);
    }

    @Override
    protected void convert(ViewHolder holder, FootPrintListModel.FootPrintModel footPrintModel, int pos) {
        holder.setText2(R.id.start_tv, footPrintModel.beginAddress);
        TextView endTv = (TextView) holder.findView(R.id.end_tv);
        endTv.setText(footPrintModel.endAddress);
        // beginTime and endTime go through Long.valueOf before DateUtils formats them.
        holder.setText2(R.id.desc_tv, footPrintModel.distance + "公里 · " + DateUtils.formatDateTime(Long.valueOf(footPrintModel.beginTime)) + "-" + DateUtils.formatDateTime(Long.valueOf(footPrintModel.endTime)) + "  " + footPrintModel.getTotalTime());
        TextView stillTv = (TextView) holder.findView(R.id.still_tv);
        // Status 1 shows the continue-recording label and grays the end address. Otherwise, a
        // locationId of 0 shows the upload label, and any other id hides the label.
        if (footPrintModel.status == 1) {
            stillTv.setVisibility(View.VISIBLE);
            stillTv.setText("继续记录");
            endTv.setTextColor(context.getResources().getColor(R.color.mygray));
        } else {
            endTv.setTextColor(context.getResources().getColor(R.color.black));
            if (footPrintModel.locationId == 0) {
                stillTv.setText("上传记录");
                stillTv.setVisibility(View.VISIBLE);
            } else {
                stillTv.setVisibility(View.GONE);
            }
        }
        View lineTv = holder.findView(R.id.line_tv);
        // The first row never shows the line, because there is no previous item to compare dates
        // with.
        if (pos <= 0) {
            lineTv.setVisibility(View.GONE);
        } else {
            // Show the line when the previous entry is from the same date
            if (footPrintModel.getDate().equals(items.get(pos - 1).getDate())) {
                lineTv.setVisibility(View.VISIBLE);
            } else {
                lineTv.setVisibility(View.GONE);
            }
        }
    }
}
