/*
 * Binds a CommodityGridItem into a personal merchandise row: the image through Glide, then name,
 * stock and price text, and a tap that opens the item's URL. It never calls the adapter's
 * listener, so the row cannot be selected. release() clears the image on recycle.
 */
package com.lanvatia.commlib.released.viewHolder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.released.item.CommodityGridItem;
import com.lanvatia.commlib.released.item.ReleasedItem;
import com.lanvatia.commlib.released.adapter.ReleasedAdapter;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.utils.ImageLoader2;

/**
 * 个人商品VH
 */
public class MerchandisePersonViewHolder extends ReleasedAdapter.ViewHolder {

    private View rootView;
    private ImageView image;
    private TextView name;
    private TextView stock;
    private TextView brand;
    private TextView price;
    private RequestOptions options;


    public MerchandisePersonViewHolder(View itemView) {
        super(itemView);
        this.rootView = itemView;
        image = itemView.findViewById(R.id.img);
        name = itemView.findViewById(R.id.name_tv);
        stock = itemView.findViewById(R.id.stock_tv);
        brand = itemView.findViewById(R.id.by_tv);
        price = itemView.findViewById(R.id.price_tv);
        // Built once per holder and reused on every bind. The placeholder shows while loading and
        // on failure, and hardware bitmaps are disallowed.
        options =
                new RequestOptions()
                        .disallowHardwareConfig()
                        .placeholder(com.lanvatia.nflib.R.mipmap.image_holder)
                        .error(com.lanvatia.nflib.R.mipmap.image_holder);
    }

    @Override
    protected void bind(Context context, ReleasedItem item, ReleasedAdapter.ItemActionListener listener) {
        // Only a CommodityGridItem is bound; any other item leaves the views as they were.
        if (item instanceof CommodityGridItem) {
            final CommodityGridItem commodity = (CommodityGridItem) item;
            Glide.with(context).load(commodity.imageUrl).apply(options).into(image);
            name.setText(commodity.name);
            // A stock of 5 and a price of 9.90 show as 剩余5件 and ¥9.90; a null value prints as
            // null.
            stock.setText("剩余" + commodity.stock + "件");
            price.setText("¥" + commodity.price);
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The URL is computed when the row is tapped, from the item captured at bind
                    // time.
                    RouteNavigator.openWebUrl2(commodity.getUrl());

                }
            });
        }
    }

    @Override
    protected void release(Context context) {
        // Clears the image as the row is recycled, so a late Glide load cannot show in a reused
        // view.
        ImageLoader2.clearImage(context, image);
    }
}
