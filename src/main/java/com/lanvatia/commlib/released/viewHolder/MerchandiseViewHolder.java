/*
 * Binds a MerchandiseItem into a selectable merchandise row: the image via Glide with a
 * placeholder, name, stock and price text, and a checkbox that mirrors the item's selected flag.
 * The checkbox passes the item's URL, name and image URL to the adapter's listener, which moves
 * the selection and posts the event. A tap on the rest of the row opens the details URL, and
 * release() clears the image on recycle.
 */
package com.lanvatia.commlib.released.viewHolder;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.released.item.MerchandiseItem;
import com.lanvatia.commlib.released.item.ReleasedItem;
import com.lanvatia.commlib.released.adapter.ReleasedAdapter;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.utils.ImageLoader2;

public class MerchandiseViewHolder extends ReleasedAdapter.ViewHolder {

    private View rootView;
    private final CheckBox checkBox;
    private ImageView image;
    private TextView name;
    private TextView stock;
    private TextView brand;
    private TextView price;
    private RequestOptions options;


    public MerchandiseViewHolder(View itemView) {
        super(itemView);
        this.rootView = itemView;
        checkBox = itemView.findViewById(R.id.checkBox);
        image = itemView.findViewById(R.id.img);
        name = itemView.findViewById(R.id.name_tv);
        stock = itemView.findViewById(R.id.stock_tv);
        brand = itemView.findViewById(R.id.by_tv);
        price = itemView.findViewById(R.id.price_tv);
        // Built once per holder: the placeholder shows while loading and on error, and hardware
        // bitmaps are disallowed.
        options =
                new RequestOptions()
                        .disallowHardwareConfig()
                        .placeholder(com.lanvatia.nflib.R.mipmap.image_holder)
                        .error(com.lanvatia.nflib.R.mipmap.image_holder);
    }

    @Override
    protected void bind(Context context, ReleasedItem item, ReleasedAdapter.ItemActionListener listener) {
        // Any other item type leaves the views unchanged.
        if (item instanceof MerchandiseItem) {
            final MerchandiseItem merchandise = (MerchandiseItem) item;
            Glide.with(context).load(merchandise.imageUrl).apply(options).into(image);
            name.setText(merchandise.name);
            // A stock of 12 and a price of 3.50 show as 剩余12件 and ¥3.50.
            stock.setText("剩余" + merchandise.stock + "件");
            price.setText("¥" + merchandise.price);
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RouteNavigator.openWebUrl2(merchandise.getUrl());

                }
            });
            // The checked state comes from the model on every bind, so notifyItemChanged from the
            // adapter redraws the old and new rows to match their flags.
            if (merchandise.isSelected()) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getUrl is evaluated when the checkbox is tapped, so the reported URL carries
                    // the session values of that moment.
                    listener.onAction(merchandise.getUrl(), merchandise.name, merchandise.imageUrl);

                }
            });
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RouteNavigator.openWebUrl2(merchandise.getUrl());
                }
            });

        }
    }

    @Override
    protected void release(Context context) {
        // Clears the image as the row is recycled, so a late load cannot land in a reused view.
        ImageLoader2.clearImage(context, image);
    }
}
