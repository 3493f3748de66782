/*
 * Shows ZiDian entries as a list of names with one entry highlighted: the row at selectedPosition
 * gets white text on an orange background, every other row black text on a white bordered
 * background.
 */
package com.lanvatia.commlib.knowall.view.adapter;

import android.content.Context;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.common.baseadapter.CommonAdapter;
import com.lanvatia.nflib.common.baseadapter.ViewHolder;
import com.lanvatia.nflib.model.ZiDian;

import java.util.List;

public class FindFarmAdapter extends CommonAdapter<ZiDian.ResultBean> {

    /**
     * Starts at 0, so the first row is highlighted before any selection is made; the setter does
     * not refresh the rows.
     */
    private int selectedPosition = 0;

    public FindFarmAdapter(Context context, int layoutId, List<ZiDian.ResultBean> datas) {
        super(context, layoutId, datas);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    protected void convert(ViewHolder holder, final ZiDian.ResultBean result, final int position) {
        TextView nameTv = (TextView) holder.findView(R.id.name_tv);
        nameTv.setText(result.name);
        if (position == selectedPosition) {
            nameTv.setTextColor(context.getResources().getColor(R.color.white));
            nameTv.setBackgroundResource(R.drawable.nf_orange_bg);
        } else {
            nameTv.setTextColor(context.getResources().getColor(R.color.black59));
            nameTv.setBackgroundResource(R.drawable.nf_white_bg_black_border);
        }
    }

}
