/*
 * Shows the child entries of an income statistic as title-and-amount rows in a MultiTextView. Each
 * getView call inflates a fresh row and holder from the parent's context and fills in the title
 * and amount. When a value is empty, a default is used instead.
 */
package com.lanvatia.poverty.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.widget.MultiTextView;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.model.PovertyIncomeBean;

import java.util.List;

public class PovertyIncomeAdapter extends BaseAdapter {
    public List<PovertyIncomeBean.StatisticslistBean.ChildBean> childItems;
    Context context;

    public PovertyIncomeAdapter(List<PovertyIncomeBean.StatisticslistBean.ChildBean> childItems, Context context) {
        this.childItems = childItems;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so an adapter built before the data arrives shows
        // nothing.
        return childItems == null ? 0 : childItems.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated against the parent without being attached to it, on every call, so
        // no state from an earlier bind carries over.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_incomechild, parent, false);
        IncomeViewHolder viewHolder = new IncomeViewHolder(itemView);
        PovertyIncomeBean.StatisticslistBean.ChildBean childBean = childItems.get(position);
        if (!CommonUtils.isEmptyValue(childBean.childname)) {
            // An empty child name falls back to the title "金额", and an empty money value falls
            // back to "0.00".
            viewHolder.inputView.setTitle(childBean.childname);
        } else {
            viewHolder.inputView.setTitle("金额");
        }
        if (!CommonUtils.isEmptyValue(childBean.money)) {
            viewHolder.inputView.setContent(childBean.money);
        } else {
            viewHolder.inputView.setContent("0.00");
        }
        return itemView;
    }

    public static class IncomeViewHolder {
        public View itemView;
        public MultiTextView inputView;

        public IncomeViewHolder(View itemView) {
            this.itemView = itemView;
            inputView = (MultiTextView) itemView.findViewById(R.id.ipv_input);
            // The title weight of 3 is applied once, when the holder is created, not on each bind.
            inputView.setTitleWeight(3f);
        }
    }
}
