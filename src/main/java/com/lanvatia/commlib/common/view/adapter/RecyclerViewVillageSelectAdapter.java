/*
 * Shows DiscovertyItemBean records as the same cards the discovery list uses, with a title, an
 * optional label, an optional address and an image, but every tap opens one destination: a
 * business card web page. onCreateViewHolder inflates the card and the ViewHolder sizes its image
 * from the screen width. onBindViewHolder fills the text, visibility and image from the item at
 * the position, then installs a click listener bound to that item.
 */
package com.lanvatia.commlib.common.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.DiscovertyItemBean;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.links.VillageUrls;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.ScreenUtils2;

import java.util.List;

public class RecyclerViewVillageSelectAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<DiscovertyItemBean> items;


    public RecyclerViewVillageSelectAdapter(List<DiscovertyItemBean> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the root's layout_ attributes in the XML are not
        // resolved against the RecyclerView.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.module_item_dicoverty, null, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;

        // When the list is null or the item at the position is null, the holder is left untouched
        // and shows its earlier content.
        if (items != null) {
            final DiscovertyItemBean item = items.get(position);
            if (item == null) {
                return;
            }


            // An empty title is written as "" rather than skipped, clearing text left by a
            // recycled holder.
            if (!CommonUtils.isEmptyValue(item.title)) {
                viewHolder.titleView.setText(item.title);
            } else
                viewHolder.titleView.setText("");

            // Empty values hide their views with GONE, so no blank space remains in the card.
            if (!CommonUtils.isEmptyValue(item.label)) {
                viewHolder.label.setVisibility(View.VISIBLE);
                viewHolder.label.setText(item.label);
            } else {
                viewHolder.label.setVisibility(View.GONE);
            }

            if (!CommonUtils.isEmptyValue(item.address)) {
                viewHolder.addressView.setVisibility(View.VISIBLE);
                viewHolder.addressView.setText(item.address);
            } else {
                viewHolder.addressView.setVisibility(View.GONE);
            }

            // The fallback image is set explicitly so a recycled holder does not keep another
            // item's picture.
            if (!CommonUtils.isEmptyValue(item.attachid)) {
                ImageLoader2.loadUrl(item.attachid,context,viewHolder.image);
            } else {
                viewHolder.image.setImageResource(R.mipmap.icon_defalt_bg);
            }

            viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The URL takes areacode and the raw address field, so an item whose address
                    // view was hidden still opens, passing whatever address value it holds.
                    RouteNavigator.openWeb(VillageUrls.getBusinessCardUrl(item.areacode, item.address), "");
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The holder is inner rather than static because its constructor needs the adapter's context
     * for the screen width.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public RoundedImageView image;
        public TextView label;
        public RelativeLayout head;
        public TextView titleView;
        public TextView addressView;
        public ViewHolder(View view) {
            super(view);
            this.rootView = view;
            image = view.findViewById(R.id.iv_village);
            label = view.findViewById(R.id.tv_lable);
            head = view.findViewById(R.id.rl_head);
            image.measure(0,0);
            // Width is screen width × 0.5 × 0.9 and height is 0.75 of that; a 720 px screen gives
            // 324 × 243.
            RelativeLayout.LayoutParams adImageLayoutParams = new RelativeLayout.LayoutParams(image.getLayoutParams());
            double imageWidth = ScreenUtils2.getScreenWidth(context)*0.5*0.9;
            adImageLayoutParams.width = (int)imageWidth;
            adImageLayoutParams.height = (int)(imageWidth*0.75);
            image.setLayoutParams(adImageLayoutParams);
            titleView = view.findViewById(R.id.tv_name);
            addressView = view.findViewById(R.id.tv_address);
        }
    }
}
