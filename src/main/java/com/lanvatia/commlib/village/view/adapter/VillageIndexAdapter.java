/*
 * Fills a grid of village-affairs cells, each showing a title, content text and an icon loaded
 * from iconUrl when present or from a bundled resource id otherwise. Entries whose TitleName is
 * empty are not bound at all. The list comes from the constructor or setTitles, and each cell's
 * views are found once and kept in a holder in the view's tag.
 */
package com.lanvatia.commlib.village.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.BaseTitleGridBean;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

/**
 * 村务
 */
public class VillageIndexAdapter extends BaseAdapter {
    /**
     * getCount has no null check, so any list passed to the constructor or to setTitles must be
     * non-null.
     */
    private List<BaseTitleGridBean> titles = new ArrayList<>();

    /**
     * Only swaps the reference; notifyDataSetChanged is needed for an attached grid to redraw.
     */
    public void setTitles(List<BaseTitleGridBean> titles) {
        this.titles = titles;
    }

    public Context context;

    public VillageIndexAdapter(List<BaseTitleGridBean> titles, Context context) {
        this.titles = titles;
        this.context = context;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    static class VillageIndexViewHolder {

        public View itemView;
        public ImageView iconView;
        public TextView titleView;
        public TextView contentView;
        public LinearLayout itemLayout;

        public VillageIndexViewHolder(View view) {
            itemView = view;
            titleView = (TextView) view.findViewById(R.id.tv_item_title_one);
            contentView = (TextView) view.findViewById(R.id.tv_item_content_one);
            iconView = (ImageView) view.findViewById(R.id.iv_img);
            itemLayout = (LinearLayout) view.findViewById(R.id.ll_item);
        }
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        VillageIndexViewHolder holder;
        View view = convertView;
        // Inflation is inside the try as well, so a failure prints its stack trace and the method
        // returns whatever view it had.
        try {
            if (convertView != null) {
                holder = (VillageIndexViewHolder) convertView.getTag();
                view = convertView;
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.item_index_village, null);
                holder = new VillageIndexViewHolder(view);
                view.setTag(holder);
            }

            BaseTitleGridBean baseTitleGridBean = titles.get(i);
            // An entry with an empty title skips every field, so a recycled cell keeps the
            // previous cell's title, content and icon.
            if (!CommonUtils.isEmptyValue(baseTitleGridBean.TitleName)) {
                holder.contentView.setText(baseTitleGridBean.content);
                holder.titleView.setText(baseTitleGridBean.TitleName);
                if(!CommonUtils.isEmptyValue(baseTitleGridBean.iconUrl)){
                    // A remote icon URL takes precedence over the resource id whenever it is
                    // non-empty.
                    ImageLoader2.loadUrlWithFallback(baseTitleGridBean.iconUrl,context ,holder.iconView);
                }else {
                    // icon is used as a drawable resource id when no URL is given.
                    holder.iconView.setImageResource(baseTitleGridBean.icon);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }
}
