/*
 * Shows dictionary result names as grid cells, with one selected position highlighted. setItems
 * copies the given entries into the adapter's own list, and setSelectedPosition moves the
 * highlight; both refresh the grid.
 */
package com.lanvatia.commlib.common.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.model.ZiDian;

import java.util.ArrayList;
import java.util.List;

public class ZiDianGridAdapter extends BaseAdapter {

    private Context context;
    private List<ZiDian.ResultBean> items = new ArrayList<>();
    /**
     * Defaults to 0, so the first cell is highlighted until setSelectedPosition is called; a value
     * outside the list highlights no cell.
     */
    private int selectedPosition;

    public ZiDianGridAdapter(Context context) {
        this.context = context;
    }

    public void setItems (List<ZiDian.ResultBean> items) {
        // Clearing and refilling keeps the adapter's own list, so later changes to the caller's
        // list are not seen.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new cell is inflated on each call. The cell at selectedPosition gets the selected
        // shape and white text, and every other cell gets the default shape and dark text.
        View view = View.inflate(context, R.layout.item_map_gv, null);
        TextView name = (TextView) view.findViewById(R.id.item_grid_tv);
        name.setText(items.get(position).name);
        //置视图的选择状态
        if(selectedPosition == position) {
            name.setBackground(context.getResources().getDrawable(R.drawable.shape_item_bg_selected));
            name.setTextColor(context.getResources().getColor(R.color.white));
        }else{
            name.setBackground(context.getResources().getDrawable(R.drawable.shape_item_bg_def));
            name.setTextColor(context.getResources().getColor(R.color.colorTextDark));
        }
        return view;
    }

    //传递选中的位置，刷新视图
    public void setSelectedPosition(int position){
        this.selectedPosition = position;
        notifyDataSetChanged();
    }
}
