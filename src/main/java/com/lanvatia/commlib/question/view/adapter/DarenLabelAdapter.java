/*
 * Shows at most four users as labeled avatars, each with the user's name and an answer count,
 * reusing inflated views through a holder in the view tag. Tapping a cell opens that user's home
 * page.
 */
package com.lanvatia.commlib.question.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.question.model.DarenList;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

public class DarenLabelAdapter extends BaseAdapter {
    /**
     * The empty list is replaced by the constructor argument, so the caller's list is the one
     * read.
     */
    private List<DarenList.Item> items = new ArrayList<>();
    private Context context;

    public DarenLabelAdapter(Context context, List<DarenList.Item> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Caps the cell count at four: with 7 items only positions 0 to 3 are requested, with 2
        // items both show.
        if (items.size() > 4) {
            return 4;
        }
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
    public View getView(int position, View convertView, ViewGroup parent) {
        DarenLabelViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_daren_lable, null);
            holder = new DarenLabelViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (DarenLabelViewHolder) convertView.getTag();
        }
        try {
            final DarenList.Item item = items.get(position);
            // Only the first headimg entry is used; a null or empty list falls back to the default
            // face.
            if (item.headimg != null && item.headimg.size() > 0) {
                ImageLoader2.loadThumb200WithHolder(context,item.headimg.get(0),holder.avatar);
            } else {
                holder.avatar.setImageResource(R.mipmap.default_face_man);
            }
            holder.name.setText(item.username);
            // formatCountPlain turns recommendcount into display text placed between a fixed
            // prefix and suffix.
            holder.count.setText("回答" + CommonUtils.formatCountPlain(item.recommendcount) + "次");

            // Set on the whole cell and replaced on each bind, so a tap always routes to the
            // userid of the item now shown.
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouteNavigator.openPersonHome(item.userid);
                }
            });
        } catch (Exception e) {
            // A binding failure is printed, and fields not yet set keep their earlier values.
            e.printStackTrace();
        }
        return convertView;
    }

    class DarenLabelViewHolder {
        View rootView;
        ImageView avatar;
        TextView name;
        TextView count;

        public DarenLabelViewHolder(View itemView) {
            rootView = itemView;
            avatar = itemView.findViewById(R.id.iv_lable);
            name = itemView.findViewById(R.id.tv_lable);
            count = itemView.findViewById(R.id.tv_lable_count);
        }
    }
}
