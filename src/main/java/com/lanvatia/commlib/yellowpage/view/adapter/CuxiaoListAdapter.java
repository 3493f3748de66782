/*
 * Binds a list of CMSinfoben promotion records to fixed-size cards in a RecyclerView. Each card
 * shows a cover image, the promotion text, an optional QR code, and the shop's name, address and
 * phone number. The shop, the QR bitmap and the edit-hidden flag are shared by all cards and are
 * read only while binding, so a setter called after cards are drawn takes effect only when the
 * adapter is notified to rebind. Each bind also writes the card layout back into the record's view
 * field, so callers can reach the drawn card through the data list.
 */
package com.lanvatia.commlib.yellowpage.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.village.model.CMSinfoben;
import com.lanvatia.commlib.yellowpage.view.activity.ChangeCuXiaoTextActivity;
import com.lanvatia.nflib.model.ShopBusinesses;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.ScreenUtils2;

import java.util.List;

public class CuxiaoListAdapter extends RecyclerView.Adapter {
    List<CMSinfoben> items;
    Context context;
    /**
     * QR image shared by every card; when it is null, the QR icon and its hint text are both
     * hidden.
     */
    Bitmap qrBitmap;
    /**
     * When true, binding hides the edit icon; nothing in this adapter sets it visible again, so
     * when false the icon keeps the visibility it already has.
     */
    boolean editHidden;
    ShopBusinesses shop;   // 店铺信息
    private final double widthRatio = 0.68;   // 设计图-item宽度占屏幕宽度百分比
    private final double heightRatio = 1.783;   //设计图-item高度占item宽度 百分比
    public CuxiaoListAdapter(List<CMSinfoben> items, Context context) {
        this.items = items;
        this.context = context;
    }

    public void setShop(ShopBusinesses shop) {
        this.shop = shop;
    }

    public void setQrBitmap(Bitmap qrBitmap) {
        this.qrBitmap = qrBitmap;
    }

    public void setEditHidden(boolean editHidden) {
        this.editHidden = editHidden;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
         View view =  LayoutInflater.from(parent.getContext()).inflate(R.layout.module_item_cuxiaolist, parent, false);
         return new ListVh(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ListVh listVh = (ListVh)holder;
        // The size comes from the screen width, not from the parent, so every card gets the same
        // dimensions whatever the RecyclerView's own width is.
        ViewGroup.LayoutParams layoutParams = listVh.rootView.getLayoutParams();
        // Example: on a 1080-pixel-wide screen, width = (int)(1080 * 0.68) = 734 and height =
        // (int)(734 * 1.783) = 1308, each truncated by the cast.
        layoutParams.width = (int)(ScreenUtils2.getScreenWidth(context) * widthRatio);
        layoutParams.height = (int)(layoutParams.width * heightRatio);
        listVh.rootView.setLayoutParams(layoutParams);
        CMSinfoben info = items.get(position);
        // 设置图片
        if(info.coverimg != null && info.coverimg.size() > 0){
            // Only the first cover image is used; a null or empty list shows the orange colour
            // resource as a placeholder.
            ImageLoader2.loadThumb600WithHolder(context, info.coverimg.get(0), listVh.adImage);
        } else {
            listVh.adImage.setImageResource(R.color.nf_orange);
        }
        if (qrBitmap != null) {
            listVh.qrIcon.setVisibility(View.VISIBLE);
            listVh.qrHintText.setVisibility(View.VISIBLE);
            listVh.qrHintText.setText("扫描二维码，查看店铺详情");
            listVh.qrIcon.setImageBitmap(qrBitmap);
        } else {
            listVh.qrIcon.setVisibility(View.GONE);
            listVh.qrHintText.setVisibility(View.GONE);
        }
        // An empty title shows a prompt asking the user to edit the promotion description with the
        // button on the right.
        if (!CommonUtils.isEmptyValue(info.title)) {
            listVh.contentText.setText(info.title);
        } else {
            listVh.contentText.setText("请点击右边按钮编辑优惠描述。");
        }
        // With no shop set, the address and phone views are not written during this bind.
        if (shop != null) {
            StringBuilder addressBuilder = new StringBuilder();
            // The address line is the business name, followed by "   -   " and the address only
            // when an address exists, e.g. "Name   -   Street 1".
            addressBuilder.append(shop.businessName);
            if (!CommonUtils.isEmptyValue(shop.address)) {
                addressBuilder.append("   -   ");
                addressBuilder.append(shop.address);
            }
            listVh.addressText.setText(addressBuilder.toString());
            // 设置固定电话
            if (!CommonUtils.isEmptyValue(shop.telephone)) {
                listVh.phoneText.setText(shop.telephone);
            }
            // 设置移动电话
            if(!CommonUtils.isEmptyValue(shop.mobile)) {
                // The mobile number is written after the landline, so when both exist the mobile
                // number is the one shown.
                listVh.phoneText.setText(shop.mobile);
            }
        }

        if(editHidden) {
            listVh.editIcon.setVisibility(View.GONE);
        }
        // 设置点击跳转
        listVh.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, ChangeCuXiaoTextActivity.class);
                context.startActivity(intent);
            }
        });
        // Stores the bound card layout on the record, so code holding the list can reach the drawn
        // card; it is replaced whenever the record is bound to another holder.
        info.view = listVh.cardLayout;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * 列表
     */
    public static class ListVh extends  RecyclerView.ViewHolder {
        public View rootView;
        public CardView cardView;   // 卡片
        public ImageView adImage;   // 促销图片
        public RelativeLayout photoLayout;
        public RelativeLayout contentLayout;
        public TextView contentText;    // 促销文字
        public ImageView editIcon;
        public ImageView qrIcon;        // 二维码
        public TextView qrHintText;     // 二维码提示
        public TextView addressText;    // 地址
        public TextView phoneText;      // 电话
        public RelativeLayout cardLayout;
        public ListVh(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;
            adImage = itemView.findViewById(R.id.iv_ad_img);
            photoLayout = itemView.findViewById(R.id.rl_photo);
            contentText = itemView.findViewById(R.id.tv_content);
            editIcon = itemView.findViewById(R.id.iv_edit);
            qrIcon = itemView.findViewById(R.id.iv_erweima);
            contentLayout = itemView.findViewById(R.id.rl_content);
            qrHintText = itemView.findViewById(R.id.tv_dec_erweima);
            addressText = itemView.findViewById(R.id.tv_address);
            phoneText = itemView.findViewById(R.id.tv_phone);
            cardLayout = itemView.findViewById(R.id.rl_card);
            cardView = itemView.findViewById(R.id.card);
        }
    }
}
