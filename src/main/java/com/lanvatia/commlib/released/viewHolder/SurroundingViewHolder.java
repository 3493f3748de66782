/*
 * Binds a SurroundingItem into a row of ReleasedAdapter: it loads the item's image, shows its
 * title and address, and wires the row and checkbox clicks. The adapter calls bind to fill a row
 * and release to drop the loaded image once the row is no longer needed. Tapping the checkbox
 * reports the item back through the adapter's ItemActionListener, while tapping the row opens the
 * item's URL through PageRouter.
 */
package com.lanvatia.commlib.released.viewHolder;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.released.item.ReleasedItem;
import com.lanvatia.commlib.released.item.SurroundingItem;
import com.lanvatia.commlib.released.adapter.ReleasedAdapter;
import com.lanvatia.nflib.common.PageRouter;
import com.lanvatia.nflib.utils.StringUtil;
import com.lanvatia.nflib.utils.ImageUtils;

public class SurroundingViewHolder extends ReleasedAdapter.ViewHolder {
    private View itemView;
    private final CheckBox checkBox;
    private RoundedImageView image;
    private TextView title;
    private TextView distance;
    private TextView address;

    public SurroundingViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        checkBox = (CheckBox) itemView.findViewById(R.id.checkBox);
        image = (RoundedImageView) itemView.findViewById(R.id.map_item_image);
        title = (TextView) itemView.findViewById(R.id.map_item_title);
        distance = (TextView) itemView.findViewById(R.id.map_item_distance);
        address = (TextView) itemView.findViewById(R.id.map_item_address);
        // The distance label is hidden once, at construction; bind never shows it, so it stays
        // hidden for every item this holder displays.
        distance.setVisibility(View.GONE);
    }

    @Override
    protected void bind(Context context, ReleasedItem item, ReleasedAdapter.ItemActionListener listener) {
        // Items of any other type are skipped, and the reused views keep whatever an earlier bind
        // put into them.
        if (item instanceof SurroundingItem) {
            final SurroundingItem surrounding = (SurroundingItem) item;
            ImageUtils.loadImage(surrounding.imageUrl, context, image);
            title.setText(surrounding.title);
            address.setText(StringUtil.orDefault(surrounding.address));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PageRouter.openUrl(surrounding.getUrl());
                }
            });
            // The checked state is written from the item on every bind because holders are reused,
            // and a row would otherwise show the previous item's state.
            if (surrounding.isSelected()) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the URL, title and image URL to the adapter's listener; the item's
                    // selected flag is not changed here, so the listener decides what a tap means.
                    listener.onAction(surrounding.getUrl(), surrounding.title, surrounding.imageUrl);
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PageRouter.openUrl(surrounding.getUrl());
                }
            });
        }
    }

    @Override
    protected void release(Context context) {
        ImageUtils.clearImage(context, image);
    }
}
