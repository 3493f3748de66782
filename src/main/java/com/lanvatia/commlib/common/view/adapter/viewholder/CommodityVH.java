/*
 * Shows a commodity tile: create inflates the layout, and the constructor caches the views,
 * prepares shared Glide options and registers the holder as the root view's click listener. bind
 * stores the model and fills the views. A tap needs a logged-in session; without one it opens the
 * login screen instead of the shop detail page.
 */
package com.lanvatia.commlib.common.view.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.CKCommodityModel;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.UserSession;

/**
 * @ describe 商品的ViewHolder
 *
 */

public class CommodityVH extends RecyclerView.ViewHolder implements View.OnClickListener {

    private Context context;
    private ImageView imageView;
    private TextView nameTv;
    private TextView stockTv;
    private TextView byTv;
    private TextView priceTv;
    /**
     * Last bound model; onClick reads its id, so bind must have set it before a tap.
     */
    private CKCommodityModel commodity;
    private RequestOptions imageOptions;

    public static CommodityVH create(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_commodity, parent, false);
        return new CommodityVH(view, context);
    }

    public CommodityVH(View itemView, Context context) {
        super(itemView);
        this.context = context;
        imageView = itemView.findViewById(R.id.img);
        nameTv = itemView.findViewById(R.id.name_tv);
        stockTv = itemView.findViewById(R.id.stock_tv);
        byTv = itemView.findViewById(R.id.by_tv);
        priceTv = itemView.findViewById(R.id.price_tv);

        // Built once per holder and reused for every image load. The same placeholder appears
        // while loading and on failure, and hardware bitmaps are disallowed.
        imageOptions = new RequestOptions()
                .disallowHardwareConfig()
                .placeholder(com.lanvatia.nflib.R.mipmap.image_holder)
                .error(com.lanvatia.nflib.R.mipmap.image_holder);
        itemView.findViewById(R.id.root_view).setOnClickListener(this);
    }

    public void bind(CKCommodityModel commodity) {
        this.commodity = commodity;
        Glide.with(context).load(commodity.getFirstImg()).apply(imageOptions).into(imageView);
        nameTv.setText(commodity.name);
        // Stock and price are shown by string concatenation; for example, a price of 12.5 becomes
        // "¥12.5".
        stockTv.setText("剩余" + commodity.stocknum + "件");
        priceTv.setText("¥" + commodity.price);
    }

    @Override
    public void onClick(View v) {
        if (!UserSession.isLoggedIn()) {
            RouteNavigator.openLogin();
            return;
        }
        // The detail URL is the web host plus a fixed path, with the commodity id and the
        // session's area id, user id and mobile appended as query parameters.
        RouteNavigator.openWebUrl2(AppConfig.ShareDomainA.webHost+"/chuanke/ck_shop_details.html?id="+ commodity.id+"&areacode="+ UserSession.getAreaId()+"&userid="+UserSession.getUserId()+"&mobile="+UserSession.getMobile());
    }
}
