/*
 * Binds a list of DiscovertyItemBean records into a RecyclerView as cards showing a title, an
 * optional label, an optional address and an image, and sends each tap to a destination chosen by
 * the type string given at construction. onCreateViewHolder inflates the card, and the ViewHolder
 * resizes its image to a share of the screen width. onBindViewHolder then fills that holder from
 * the item at the position and installs a click listener that captures the item. The list and type
 * are held by reference as passed in.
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
import com.lanvatia.commlib.yellowpage.shop.YellowPageNavigator;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.links.VillageUrls;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.ScreenUtils2;

import java.util.List;

public class RecyclerViewDiscovertyItemAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<DiscovertyItemBean> items;
    /**
     * The value is matched against the four case labels in the click listener; any other value
     * makes a tap do nothing.
     */
    private String type;//village,zbsj,zxzy,ycyp

    public RecyclerViewDiscovertyItemAdapter(List<DiscovertyItemBean> items, String type, Context context) {
        this.items = items;
        this.context = context;
        this.type=type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated with a null parent, so the root's layout_ attributes from the XML
        // are not resolved against the RecyclerView.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.module_item_dicoverty, null, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;

        // A null list or a null item at the position skips binding entirely, so a recycled holder
        // keeps whatever it showed before.
        if (items != null) {
            final DiscovertyItemBean item = items.get(position);
            if (item == null) {
                return;
            }


            // The title always gets a value, the empty string when missing, so a recycled holder
            // never keeps an earlier title.
            if (!CommonUtils.isEmptyValue(item.title)) {
                viewHolder.titleView.setText(item.title);
            } else
                viewHolder.titleView.setText("");

            // Empty labels and addresses are hidden with GONE rather than INVISIBLE, so the card
            // closes the gap they would leave.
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

            // Without an attachid, the default background is set explicitly, replacing any image a
            // recycled holder still carries.
            if (!CommonUtils.isEmptyValue(item.attachid)) {
                ImageLoader2.loadUrl(item.attachid,context,viewHolder.image);
            } else {
                viewHolder.image.setImageResource(R.mipmap.icon_defalt_bg);
            }

            // The listener captures this bound item as final, and each bind installs a new one, so
            // a recycled card opens its current item.
            viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (type){
                        case "village":
                            // Only areacodes beginning with 4309 or 4306 open the intro page,
                            // which also takes AppConfig.siteId; for example, "430923" takes this
                            // branch, while "430100" falls to the plain village page.
                            if (item.areacode.startsWith("4309") || item.areacode.startsWith("4306")) {
                                RouteNavigator.openWeb(VillageUrls.getVillageIntroWithSiteUrl(item.areacode, item.title, AppConfig.siteId), "");
                            }else {
                                RouteNavigator.openWeb(VillageUrls.getVillagePageUrl(item.areacode,item.title), "");
                            }
                            break;
                        case "zxzy":
                            RouteNavigator.openWeb(VillageUrls.getAssetDetailUrl(item.id),"");
                            break;
                        case "ycyp":
                            // This case uses openWebUrl rather than openWeb and builds its URL
                            // from both id and areacode.
                            RouteNavigator.openWebUrl(VillageUrls.getChuankeDetailUrl(item.id,item.areacode),"");
                            break;
                        case "zbsj":
                            // This case goes through YellowPageNavigator instead of
                            // RouteNavigator. It passes the context, the id, a detail URL built
                            // from the id as a string, and the signed-in user's id.
                            YellowPageNavigator.openWeb(context,item.id,VillageUrls.getChazhoubianDetailUrl(""+item.id),UserSession.getUserId());
                            break;
                    }

                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The holder is an inner, non-static class so that its constructor can read the adapter's
     * context to get the screen width.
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
            // The new params start from the image's current params. Width becomes 45% of the
            // screen width (0.5 × 0.9) and height three quarters of that, a 4:3 box; a 1080 px
            // screen gives 486 × 364, because the casts truncate 364.5.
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
