/*
 * Shows ZiDian.ResultBean entries as square grid cells with an icon and a name, collapsed to at
 * most eight cells unless expanded. When collapsed with more than eight items, the cell at
 * position 7 becomes a "全部" entry that opens label selection instead of showing its item. A tap on
 * any other cell goes to the OnResultSelectListener if one is set; otherwise it starts the main
 * screen with the whole list and the tapped item. setItems and setExpanded only change state, so
 * callers must call notifyDataSetChanged afterwards.
 */
package com.lanvatia.commlib.knowall.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.knowall.navigation.KnowAllNavigator;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.ScreenUtils2;

import java.util.ArrayList;
import java.util.List;

public class ZiDianGridAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater; //得到一个LayoutInfalter对象用来导入布局
    private List<ZiDian.ResultBean> items = new ArrayList<>();
    /**
     * Side length of each square cell in pixels, computed once in the constructor from the screen
     * width.
     */
    int itemSize;

    public void setItems(List<ZiDian.ResultBean> items) {
        this.items = items;
    }

    private boolean expanded = false;

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }


    public ZiDianGridAdapter(Context context, List<ZiDian.ResultBean> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        // Four cells span the screen width minus 4 px. A 1080 px screen gives (1080-4)/4 = 269 px
        // cells and 134 px icons.
        itemSize = (ScreenUtils2.getScreenWidth(context) - 4) / 4;
    }

    @Override
    public int getCount() {
        if (items == null) {
            return 0;
        }
        // Expanded shows every item. Collapsed caps the count at 8, so 12 items show 8 cells and 5
        // items show 5.
        if (expanded) {
            return items.size();
        } else {
            if (items.size() > 8) {
                return 8;
            } else {
                return items.size();
            }
        }
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final GridViewHolder holder;
        // The item is fetched even for the "全部" cell, so position must always be within items.
        final ZiDian.ResultBean item = items.get(position);
        if (view == null || view.getTag() == null) {
            holder = new GridViewHolder();
            view = inflater.inflate(R.layout.release_grid_item, null);
            // AbsListView params are used because the cell sits directly in the grid; each cell
            // gets the square itemSize size.
            view.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
            holder.nameView = (TextView) view.findViewById(R.id.tv_name);
            holder.iconView = (ImageView) view.findViewById(R.id.iv_icon);
            // The icon takes half the cell side, and its parent in release_grid_item must be a
            // LinearLayout for these params to apply.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemSize / 2, itemSize / 2);
            holder.iconView.setLayoutParams(layoutParams);
            view.setTag(holder);

        } else {
            holder = (GridViewHolder) view.getTag();
        }

        // Uses the same three conditions as the click handler, so the cell that shows "全部" is
        // always the one that opens label selection.
        if (expanded == false && items.size() > 8 && position == 7) {
            holder.nameView.setText("全部");
            holder.iconView.setImageResource(R.mipmap.ic_zd_expand);
        } else {
            holder.nameView.setText(item.name);
            holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.resume_text2));
            // Only the first icon URL is used; items with no icon get the image_holder
            // placeholder.
            if (item.icon != null && item.icon.size() > 0) {
                ImageLoader2.loadAvatar(context, item.icon.get(0), holder.iconView);
            } else {
                holder.iconView.setImageResource(R.mipmap.image_holder);
            }
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (expanded == false && position == 7 && items.size() > 8) {
                    // context must be an Activity for this cast. Label selection opens with the
                    // fixed arguments "2", false and an empty string.
                    KnowAllNavigator.startLableSelect((Activity) context, "2", false, "");
                } else {
                    if (listener == null) {  //没有设置选择监听，就跳转
                        // items must be an ArrayList at runtime, because the raw cast fails for
                        // any other List.
                        KnowAllNavigator.startKnowAllMain(context, (ArrayList) items, item);
                    } else {    //如果设置了选择监听，就执行回调
                        listener.onSelect(item);
                    }
                }

            }
        });
        return view;
    }

    /**
     * Optional callback; when null, a tap navigates instead of reporting the selection.
     */
    private OnResultSelectListener listener;

    public void setOnItemSelectListener(OnResultSelectListener listener) {
        this.listener = listener;
    }

    public interface OnResultSelectListener {
        public void onSelect(ZiDian.ResultBean result);
    }


    class GridViewHolder {
        public TextView nameView;
        public ImageView iconView;
    }
}
