/*
 * Renders menu entries as a row of tabs. The entry at selectedIndex gets green bold text and a
 * visible underline. All other entries get grey normal text and a hidden underline that still
 * takes up space. selectedIndex starts at 0, and setSelectedIndex only stores the value, so the
 * caller must refresh the list before the new highlight appears.
 */
package com.lanvatia.commlib.common.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.ConfigMenu;
import com.lanvatia.nflib.common.baseadapter.CommonAdapter;
import com.lanvatia.nflib.common.baseadapter.ViewHolder;

import java.util.List;

public class IndexHeadTitleAdapter extends CommonAdapter<ConfigMenu.ListBean> {
    private int selectedIndex;

    public IndexHeadTitleAdapter(Context context, int layoutId, List<ConfigMenu.ListBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, ConfigMenu.ListBean listBean, int position) {
        TextView titleTv = (TextView) holder.findView(R.id.title_tv);
        ImageView line = (ImageView) holder.findView(R.id.iv_menu_line);

        titleTv.setText(listBean.name);
        // Both branches set colour, typeface and underline, so a reused row never keeps the
        // styling of a previously selected tab.
        if (position == selectedIndex) {
            //选中
            titleTv.setTextColor(Color.parseColor("#58CC7E"));
            titleTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            line.setVisibility(View.VISIBLE);
        } else {
            titleTv.setTextColor(Color.parseColor("#404040"));
            titleTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            // INVISIBLE keeps the underline's space, so the titles do not shift when the selection
            // moves.
            line.setVisibility(View.INVISIBLE);
        }
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
}
