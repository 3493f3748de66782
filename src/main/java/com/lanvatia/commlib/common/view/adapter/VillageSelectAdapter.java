/*
 * Shows region search results as a list of village names, and tapping one opens a web
 * business-card page for that region. The click handler depends on the short name, while the
 * displayed text prefers the full name when one exists.
 */
package com.lanvatia.commlib.common.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.RegionSearchBean;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.ApiUrls;
import com.lanvatia.nflib.utils.CommonUtils;

import java.util.List;

/**
 * 村庄选择列表
 */
public class VillageSelectAdapter extends RecyclerView.Adapter {
    List<RegionSearchBean.ResultBean> regions;
    Context context;

    public VillageSelectAdapter(List<RegionSearchBean.ResultBean> datas, Context ctx) {
        this.regions = datas;
        this.context=ctx;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_villageselect_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        final RegionSearchBean.ResultBean region = regions.get(position);
        // Only a non-empty name installs the click handler. An empty name clears the text and
        // removes any listener left from a recycled row, so that row does nothing on tap.
        if (!CommonUtils.isEmptyValue(region.name)) {
            viewHolder.nameText.setText(region.name);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouteNavigator.openWeb(ApiUrls.VillageUrls.getBusinessCardUrl(region.orgAreacode, region.name), "");
                }
            });
        } else {
            viewHolder.nameText.setText("");
            viewHolder.itemView.setOnClickListener(null);
        }
        // A non-empty fullName overrides the text set above but does not change the click. For
        // example, an empty name with fullName set shows the full name and is not clickable.
        if (!CommonUtils.isEmptyValue(region.fullName)) {
            viewHolder.nameText.setText(region.fullName);

        }

    }

    @Override
    public int getItemCount() {
        return regions.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Same view as the base holder's itemView, kept in its own field.
         */
        public View itemView;
        public TextView nameText;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }


}
