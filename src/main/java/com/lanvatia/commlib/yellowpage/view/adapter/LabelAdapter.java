/*
 * Shows a list of LableBean labels as selectable text chips in an AdapterView, styling each chip
 * from its isSelect flag. The adapter never changes selection itself: a shared click listener
 * receives the tapped chip with its bean in the tag, and code that flips isSelect must notify the
 * adapter to restyle. getLabels returns the list being drawn, and setLabels swaps it without
 * refreshing.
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
import com.lanvatia.commlib.yellowpage.model.LableBean;

import java.util.List;

public class LabelAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List<LableBean> labels;
    private View.OnClickListener itemClickListener;

    public void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public LabelAdapter(Context context, List<LableBean> labels) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.labels = labels;
    }


    @Override
    public int getCount() {
        return labels.size();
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
        final LableBean bean = labels.get(i);
        TextView textView = null;
        if (view != null) {
            // A recycled view is cast straight to TextView, which holds only if txt_light_name is
            // the root view of the item_light layout.
            textView = (TextView) view;
        } else {
            view = inflater.inflate(R.layout.item_light, null);
            textView = view.findViewById(R.id.txt_light_name);
        }
        textView.setText(bean.lable);
        if (itemClickListener != null) {
            textView.setOnClickListener(itemClickListener);
            // The tag carries the bean, so the one shared listener can tell which label was
            // tapped.
            textView.setTag(bean);
        }
        // Both branches set the background and the text colour, so a recycled chip never keeps the
        // other state's style.
        if (!bean.isSelect) {
            textView.setBackgroundResource(R.drawable.light_item_bg);
            textView.setTextColor(ContextCompat.getColor(context, R.color.resume_text2));
        } else {
            textView.setBackgroundResource(R.drawable.orange3dp_bg);
            textView.setTextColor(ContextCompat.getColor(context, R.color.d69e00));
        }

        return view;
    }

    public List<LableBean> getLabels() {
        return labels;
    }

    /**
     * Replaces only the list reference; the caller must call notifyDataSetChanged for the grid to
     * draw the new labels.
     */
    public void setLabels(List<LableBean> labels) {
        this.labels = labels;
    }
}
