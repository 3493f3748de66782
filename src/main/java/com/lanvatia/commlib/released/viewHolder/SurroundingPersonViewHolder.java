/*
 * Binds a SurroundingPersonItem into a personal surrounding row: an image with fallback loading,
 * the title, and an address trimmed for display. A tap opens the item's URL, whose verify or
 * detail form depends on its kind. The adapter's listener is never called, so the row takes no
 * part in selection.
 */
package com.lanvatia.commlib.released.viewHolder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.released.item.ReleasedItem;
import com.lanvatia.commlib.released.item.SurroundingPersonItem;
import com.lanvatia.commlib.released.adapter.ReleasedAdapter;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ImageLoader2;

/**
 * 个人 查周边VH
 */
public class SurroundingPersonViewHolder extends ReleasedAdapter.ViewHolder {

    private View rootView;
    private RoundedImageView image;
    private TextView title;
    private TextView distance;
    private TextView address;


    public SurroundingPersonViewHolder(View itemView) {
        super(itemView);
        this.rootView = itemView;
        image = itemView.findViewById(R.id.map_item_image);
        title = itemView.findViewById(R.id.map_item_title);
        distance = itemView.findViewById(R.id.map_item_distance);
        address = itemView.findViewById(R.id.map_item_address);
        // Nothing in bind() makes this visible again, so the distance stays hidden for the
        // holder's whole life.
        distance.setVisibility(View.GONE);
    }


    @Override
    protected void bind(Context context, ReleasedItem item, ReleasedAdapter.ItemActionListener listener) {
        // Any other item type leaves the previous content in place.
        if (item instanceof SurroundingPersonItem) {
            final SurroundingPersonItem surrounding = (SurroundingPersonItem) item;
            ImageLoader2.loadUrlWithFallback(surrounding.imageUrl, context, image);
            title.setText(surrounding.title);
            // The address is shortened to start at the current district before it is displayed.
            address.setText(CommonUtils.trimToDistrict(surrounding.address));
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getUrl runs at tap time and gives the verify URL for kind 1 or 4, otherwise
                    // the detail URL.
                    RouteNavigator.openWebUrl2(surrounding.getUrl());
                }
            });

        }
    }

    @Override
    protected void release(Context context) {
        // Clears the image as the row is recycled, so a pending load cannot show in a reused view.
        ImageLoader2.clearImage(context, image);
    }
}
