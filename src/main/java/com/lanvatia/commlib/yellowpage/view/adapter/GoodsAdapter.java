/*
 * Shows a list of goods as selectable text chips in an AdapterView, styling each chip from its
 * isSelect flag. The adapter never changes selection itself: a shared click listener receives the
 * tapped chip with its Goods object in the tag, and code that flips isSelect must notify the
 * adapter to restyle. The list is held by reference, so getGoods returns the very list being
 * drawn.
 */
package com.lanvatia.commlib.yellowpage.view.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.yellowpage.model.GoodsBean;

import java.util.List;

public class GoodsAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List<GoodsBean.Goods> goods;
    private View.OnClickListener itemClickListener;

    public void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public GoodsAdapter(Context context, List<GoodsBean.Goods> goods) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.goods = goods;
    }


    @Override
    public int getCount() {
        return goods.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final GoodsBean.Goods bean = goods.get(i);
        TextView textView = null;
        if (view != null) {
            // A recycled view is cast straight to TextView, which holds only if txt_light_name is
            // the root view of the item_light layout.
            textView = (TextView) view;
        } else {
            view = inflater.inflate(R.layout.item_light, null);
            textView = view.findViewById(R.id.txt_light_name);
        }
        textView.setText(bean.goodsName);
        if (itemClickListener != null) {
            textView.setOnClickListener(itemClickListener);
            // The tag carries the bean, so the one shared listener can tell which goods was
            // tapped.
            textView.setTag(bean);
        }
        // Both branches set the background and the text colour, so a recycled chip never keeps the
        // other state's style.
        if (!bean.isSelect) {
            textView.setBackgroundResource(R.drawable.light_item_bg);
            textView.setTextColor(ContextCompat.getColor(context,R.color.resume_text2));
        } else {
            textView.setBackgroundResource(R.drawable.orange3dp_bg);
            textView.setTextColor(ContextCompat.getColor(context,R.color.ffd92f));
        }

        return view;
    }

    public List<GoodsBean.Goods> getGoods() {
        return goods;
    }
}
