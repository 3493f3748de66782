/*
 * Shows the gift entries of an answer as square images, each with its gift count on a drop badge.
 * The cell width is computed once in the constructor from the screen width. That width is applied
 * to every newly inflated image. setGifts swaps the list, so a later redraw shows the new gifts.
 */
package com.lanvatia.commlib.question.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.question.model.AnswerDetail;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.ScreenUtils2;
import com.lanvatia.nflib.widget.msgtipsdropview.WaterDrop;

import java.util.ArrayList;
import java.util.List;

public class GiftListAdapter extends BaseAdapter {

    private Context context;
    private List<AnswerDetail.GiftListBean> items = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Side length in pixels shared by every gift image.
     */
    private int itemWidth;

    public GiftListAdapter(Context context, List<AnswerDetail.GiftListBean> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        // Leaves room for five dim30 gaps around four cells: with a 1080-pixel screen and a
        // 45-pixel dimension, 1080 - 225 = 855 and 855 / 4 = 213, since the cast truncates before
        // the integer division.
        itemWidth = (int) (ScreenUtils2.getScreenWidth(context) - context.getResources().getDimension(R.dimen.dim30) * 5.0F) / 4;
    }

    /**
     * Only replaces the list reference; nothing here asks the view to redraw.
     */
    public void setGifts(List<AnswerDetail.GiftListBean> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list gives no cells instead of failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        GiftViewHolder holder;
        // A recycled view without a holder tag is rebuilt as if nothing were recycled.
        if (view == null || view.getTag() == null) {
            holder = new GiftViewHolder();
            view = inflater.inflate(R.layout.item_gift_list, null);
            holder.drop = view.findViewById(R.id.drop_gift);
            holder.image = view.findViewById(R.id.iv_gift);
            // The square size is set only on inflation, and recycled cells keep it.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(itemWidth, itemWidth);
            holder.image.setLayoutParams(lp);
            view.setTag(holder);
        } else {
            holder = (GiftViewHolder) view.getTag();
        }

        // Binding is skipped for a null or empty list, leaving the cell as it was inflated or last
        // bound.
        if (items != null && items.size() > 0) {
            AnswerDetail.GiftListBean bean = items.get(position);
            if (bean.classifyImgs != null && bean.classifyImgs.size() > 0) {
                ImageLoader2.loadAvatar(context,bean.classifyImgs.get(0),holder.image);
            } else {
                holder.image.setImageResource(R.mipmap.image_holder);
            }
            // giftNum is shown as its decimal text on the badge.
            holder.drop.setText(String.valueOf(bean.giftNum));
        }
        return view;
    }

    class GiftViewHolder {
        public WaterDrop drop;
        public ImageView image;
    }
}
