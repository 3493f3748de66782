/*
 * Adapts a MenuItem list into popup rows and reuses inflated rows through a holder stored as each
 * view's tag. Each row shows an icon, a title and a divider. The icon is loaded from a URL when
 * one is set and otherwise from a resource id. One color tints the icon and the text and gives a
 * faded version to the divider. The last row hides its divider, and rows with neither icon source
 * hide the icon and center their text.
 */
package com.lanvatia.nflib.utils.popupmenu;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatia.nflib.R;
import com.lanvatia.nflib.utils.ImageLoader2;

import java.util.List;

public class PopupMenuAdapter extends BaseAdapter {
    private Context context;

    private List<MenuItem> items;


    public PopupMenuAdapter(Context context, List<MenuItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, because items have no id of their own.
        return position;
    }

    /**
     * Holds the item of the row bound most recently; it is only read inside getView.
     */
    private MenuItem currentItem;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder2 holder;
        if (convertView == null) {
            holder = new ViewHolder2();
            // Passing the parent with attachToRoot false applies the parent's layout params
            // without adding the view to it.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.nf_pop_item, parent, false);
            holder.icon = (ImageView) view.findViewById(R.id.img_icon);
            holder.line = (ImageView) view.findViewById(R.id.img_line);
            holder.text = (TextView) view.findViewById(R.id.txt);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder2) view.getTag();
        }
        currentItem = items.get(position);
        // A non-empty URL takes precedence over the resource id.
        if (!TextUtils.isEmpty(currentItem.getIconUrl())) {
            ImageLoader2.loadUrl(currentItem.getIconUrl(), context, holder.icon);
        } else {
            holder.icon.setImageResource(currentItem.getIconRes());
        }

        holder.text.setText(currentItem.getTitle());

        int color = currentItem.getColor();
        // Makes colors from 0 to 0xFFFFFF opaque through int wraparound, for example 0x888888 -
        // 0x1000000 = 0xFF888888.
        if (color < 0x1000000) color = color - 0x1000000;
        holder.icon.setColorFilter(color);
        // Replaces the alpha with 0x33, so the divider is faint: 0xFF888888 becomes 0x33888888.
        holder.line.setBackgroundColor(color & 0x33ffffff);

        holder.text.setTextColor(color);

        // The last row has no divider below it.
        if (position == items.size() - 1) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }
        // Rows with neither an icon URL nor an icon resource are text only.
        if (TextUtils.isEmpty(currentItem.getIconUrl()) && currentItem.getIconRes() == 0) {
            holder.text.setGravity(Gravity.CENTER);
            holder.icon.setVisibility(View.GONE);
        } else {
            holder.text.setGravity(Gravity.CENTER_VERTICAL);
            holder.icon.setVisibility(View.VISIBLE);
        }

        return view;
    }

    private class ViewHolder2 {
        ImageView icon;
        ImageView line;
        TextView text;
    }
}
