/*
 * Shows a list of map positions in a RecyclerView, each row with an image, title, address,
 * classification and distance, plus tap handlers for navigation, image preview and a detail page.
 * Callers push data with setPositions, which replaces the contents of the adapter's own list and
 * refreshes it. onCreateViewHolder and onBindViewHolder only delegate to createItemHolder and
 * bindItem. The context given to the constructor is used both for Glide loads and for the map
 * navigation helper.
 */
package com.lanvatia.commlib.common.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.makeramen.roundedimageview.RoundedImageView;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.PositionModel;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.links.VillageUrls;
import com.lanvatia.nflib.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   :地图
 */

public class MapAdapter extends RecyclerView.Adapter {
    /**
     * The adapter owns this list: setPositions copies the caller's elements into it, so later
     * changes to the caller's list don't show until setPositions is called again.
     */
    private List<PositionModel> positions = new ArrayList<>();

    private Context context;

    /**
     * Shared Glide options: the image is scaled to fit inside the view, and the same placeholder
     * drawable is shown while loading and on error.
     */
    private RequestOptions imageOptions = new RequestOptions()
            .fitCenter()
            .placeholder(R.mipmap.ic_map_item_bg_holder)
            .error(R.mipmap.ic_map_item_bg_holder);

    public MapAdapter(Context context) {
        this.context = context;
    }

    /**
     * Clearing before adding makes a repeated call replace the rows, not append to them; a null
     * argument throws in addAll after the list has already been cleared.
     */
    public void setPositions(List<PositionModel> positions) {
        this.positions.clear();
        this.positions.addAll(positions);
        notifyDataSetChanged();
    }

    /**
     * Unlike setPositions this does not notify the adapter, so the RecyclerView keeps its old rows
     * until the caller triggers a notify.
     */
    public void clearPositions() {
        this.positions.clear();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @NonNull
    public ViewHolder createItemHolder(@NonNull ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_map, parent, false);
        return new ViewHolder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemHolder is the only holder factory here and always
        // returns this adapter's ViewHolder.
        bindItem((ViewHolder) holder, position);
    }

    public void bindItem(@NonNull ViewHolder holder, int position) {
        // A null entry skips all binding, so the row keeps whatever the recycled holder last
        // showed.
        final PositionModel positionModel = positions.get(position);
        if (positionModel != null) {
            Glide.with(context).load(positionModel.image).apply(imageOptions).into(holder.imageView);
            holder.titleText.setText(positionModel.title);
            holder.addressText.setText(positionModel.address);
            holder.classificationText.setText(positionModel.classification);
            holder.distanceText.setText(positionModel.distance);
            // Listeners are reassigned on every bind, so a recycled holder always acts on the
            // model of its current position.
            holder.navigationText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Coordinates are passed as strings, e.g. a latitude of 30.5 becomes "30.5".
                    AppUtils.openMapNavigation(context, positionModel.title, String.valueOf(positionModel.latitue), String.valueOf(positionModel.longitude));
                }
            });
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouteNavigator.openSingleImage(positionModel.image);
                }
            });
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 按认证状态打开不同的详情页
                    if (positionModel.verifyStatus == 1) {
                        RouteNavigator.openUrl(VillageUrls.getChazhoubianVerifyUrl(positionModel.id));
                    } else {
                        RouteNavigator.openUrl(VillageUrls.getChazhoubianDetailUrl(positionModel.id));
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return positions != null ? positions.size() : 0;
    }

    /**
     * Inner class, so each holder keeps a reference to its adapter; views are looked up once here
     * so binding doesn't repeat findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        RoundedImageView imageView;
        TextView titleText;
        TextView addressText;
        TextView classificationText;
        TextView distanceText;
        TextView navigationText;
        public ViewHolder(View itemView) {
            super(itemView);
            // The whole row is the tap target for the detail page.
            rootView = itemView;
            imageView = itemView.findViewById(R.id.map_item_image);
            titleText = itemView.findViewById(R.id.map_item_title);
            distanceText = itemView.findViewById(R.id.map_item_distance);
            classificationText = itemView.findViewById(R.id.map_item_classification);
            addressText = itemView.findViewById(R.id.map_item_address);
            navigationText = itemView.findViewById(R.id.map_item_navigation);
        }
    }
}
