/*
 * Shows a list of ReportBSTBean entries as selectable text chips in an AdapterView, styling each
 * chip from its isSelect flag. The adapter never changes selection itself: a shared click listener
 * receives the tapped chip with its bean in the tag, and code that flips isSelect must notify the
 * adapter to restyle. getReports returns the list being drawn, and setReports swaps it without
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
import com.lanvatia.commlib.yellowpage.model.ReportBSTBean;

import java.util.List;

public class ReportBstAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List<ReportBSTBean> reports;
    private View.OnClickListener itemClickListener;

    public void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public ReportBstAdapter(Context context, List<ReportBSTBean> reports) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.reports = reports;
    }


    @Override
    public int getCount() {
        return reports.size();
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
        final ReportBSTBean bean = reports.get(i);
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
            // The tag carries the bean, so the one shared listener can tell which entry was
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
            textView.setTextColor(ContextCompat.getColor(context,R.color.nf_orange));
        }

        return view;
    }

    public List<ReportBSTBean> getReports() {
        return reports;
    }

    /**
     * Replaces only the list reference; the caller must call notifyDataSetChanged for the grid to
     * draw the new entries.
     */
    public void setReports(List<ReportBSTBean> reports) {
        this.reports = reports;
    }
}
