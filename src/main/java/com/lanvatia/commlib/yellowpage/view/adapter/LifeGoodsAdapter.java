/*
 * Adapter that fills a ListView with LifeGoods rows, each showing the first attachment image (or a
 * default image), the name, the price after a yuan sign and an action label. The viewMode flag set
 * at construction decides both the label and what a row click does: in view mode it opens the
 * item's web page, otherwise it opens the goods edit screen for the item and circleId. The adapter
 * keeps the caller's list by reference, so the owner changes that list and then calls
 * notifyDataSetChanged.
 */
package com.lanvatia.commlib.yellowpage.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.yellowpage.model.LifeGoods;
import com.lanvatia.commlib.yellowpage.shop.YellowPageNavigator;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.utils.ImageLoader2;

import java.util.List;

public class LifeGoodsAdapter extends BaseAdapter {
    private Context context;
    /**
     * Same list object the caller passed in; getCount reads its size on every call, so items the
     * owner adds appear after notifyDataSetChanged.
     */
    private List<LifeGoods> goods;
    /**
     * Fixed at construction; true shows the view label and opens the web page on click, false
     * shows the edit label and opens the edit screen.
     */
    private boolean viewMode;// 显示模式，true--查看，false--编辑
    /**
     * Used only when opening the edit screen.
     */
    private String circleId;// 圈子ID


    public LifeGoodsAdapter(Context context, List<LifeGoods> goods, String circleId, boolean viewMode) {
        this.context = context;
        this.goods = goods;
        this.circleId = circleId;
        this.viewMode = viewMode;
    }

    @Override
    public int getCount() {
        // The list must be non-null, since its size is read directly.
        return goods.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder2 holder = null;
        // A recycled row already carries its ViewHolder2 in its tag, so inflating and the
        // findViewById lookups happen only for new rows.
        if (convertView == null) {
            holder = new ViewHolder2();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_village_goods, null);
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.rl_item);
            holder.goodsImage = (ImageView) convertView.findViewById(R.id.iv_goods);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            holder.priceText = (TextView) convertView.findViewById(R.id.tv_price);
            holder.editText = (TextView) convertView.findViewById(R.id.tv_edit);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }
        final LifeGoods lifeGoods = goods.get(position);
        // Only the first attachment is shown; a null or empty attachid list falls back to the
        // default image resource.
        if (lifeGoods.attachid != null && lifeGoods.attachid.size() > 0) {
            ImageLoader2.loadUrl(lifeGoods.attachid.get(0), context, holder.goodsImage);
        } else {
            ImageLoader2.loadResId(R.mipmap.default_face_man, context, holder.goodsImage);// 默认图片
        }
        holder.nameText.setText(lifeGoods.name);
        // The price is appended to the yuan sign as text, so a price of 30 shows as ￥30.
        holder.priceText.setText("￥" + lifeGoods.price);
        if (viewMode) {
            holder.editText.setText("点击查看");
        } else {
            holder.editText.setText("点击编辑");
        }
        // A new listener is set on each bind, so a recycled row opens the item now at this
        // position and not the one it showed before.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewMode) {// 查看模式
                    // The URL is WEB_HOST followed by a path containing the id, e.g. id 42 gives
                    // WEB_HOST + /xzs/app/life/good/42/view.html.
                    RouteNavigator.openWebUrl2(AppConfig.ApiHost.WEB_HOST + "/xzs/app/life/good/" + lifeGoods.id + "/view.html");
                } else {
                    // The context must be an Activity for this cast; this branch only runs in edit
                    // mode, so viewMode is always false here.
                    YellowPageNavigator.openGoodsEdit((Activity) context, lifeGoods.id, circleId, viewMode);
                }
            }
        });
        return convertView;
    }

    class ViewHolder2 {
        RelativeLayout itemLayout;
        ImageView goodsImage;
        TextView nameText;
        TextView priceText;
        TextView editText;
    }
}
