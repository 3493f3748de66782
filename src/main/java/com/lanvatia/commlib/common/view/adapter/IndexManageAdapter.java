/*
 * Lays out fixed-size grid cells, each showing a name and an icon for an ItemBean. Cell and icon
 * sizes are computed once from the screen width in the constructor and applied only when a cell is
 * first inflated; recycled cells keep them. The icon comes from a resource id, else from an image
 * string loaded by ImageLoader2, else a blank drawable.
 */
package com.lanvatia.commlib.common.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.model.ItemBean;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.ScreenUtils2;

import java.util.List;

public class IndexManageAdapter extends BaseAdapter {
    private Context context;
    private List<ItemBean> items;
    private LayoutInflater inflater;
    int iconSize, itemSize;

    public IndexManageAdapter(Context context, List<ItemBean> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(this.context);
        int size = ScreenUtils2.getScreenWidth(context);
        // Three cells share the screen width after 4 pixels are taken off, so a width of 1080
        // gives (1080 - 4) / 3 = 358 with integer division. The icon is a twelfth of the width,
        // which is 90 for 1080.
        itemSize = (size - 4) / 3;
        iconSize = size / 12;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder2 holder;
        final ItemBean source = items.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_index_manage_static, null);
            // AbsListView.LayoutParams is the type the grid expects on its children, and it makes
            // each cell a square of side itemSize.
            convertView.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
            holder = new ViewHolder2(convertView);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(iconSize, iconSize);
            holder.icon.setLayoutParams(params);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }
        holder.title.setText(source.getName());
        int iconId = source.getIcon();
        // A non-zero resource id wins. With id 0 the string is loaded if it is non-empty;
        // otherwise the blank drawable replaces any image left from a recycled cell. Exceptions
        // from any path are printed and the cell is still returned.
        try {
            if (iconId != 0) {
                holder.icon.setImageResource(iconId);
            } else {
                if (!CommonUtils.isEmptyValue(source.getIcStr())) {
                    ImageLoader2.loadAvatar(context, source.getIcStr(), holder.icon);
                } else {
                    holder.icon.setImageResource(R.drawable.background_null);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    public static class ViewHolder2 {
        public View root;
        public ImageView icon;
        public TextView title;

        public ViewHolder2(View root) {
            this.root = root;
            this.icon = (ImageView) root.findViewById(R.id.iv_icon);
            this.title = (TextView) root.findViewById(R.id.tv_text);
        }
    }
}
