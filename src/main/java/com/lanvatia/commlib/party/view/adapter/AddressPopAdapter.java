/*
 * Supplies rows for a list of IntegralSourceBean.ListBean entries, showing only each entry's name.
 * One row is marked as selected by disabling its text and layout. getView compares each position
 * with selectedPosition, which setSelectedPosition sets. Row views are reused through an
 * AddressPopHolder stored as the view's tag, so inflation and view lookups happen once per row
 * view.
 */
package com.lanvatia.commlib.party.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.party.model.IntegralSourceBean;
import com.lanvatia.nflib.utils.CommonUtils;

import java.util.List;

public class AddressPopAdapter extends BaseAdapter {
    private List<IntegralSourceBean.ListBean> items;
    Context context;
    /**
     * -1 never equals a valid position, so every row stays enabled until setSelectedPosition is
     * called.
     */
    int selectedPosition = -1;

    public AddressPopAdapter(List items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        if (items != null) {
            return items.get(i);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        AddressPopHolder addressPopHolder;
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_address_pop, null);
            addressPopHolder = new AddressPopHolder();
            addressPopHolder.nameText = view.findViewById(R.id.txt_name);
            addressPopHolder.itemLayout = view.findViewById(R.id.fl_item);
            // The background is applied only when the view is first created and travels with it on
            // reuse; the enabled flags set below are what change per row.
            addressPopHolder.itemLayout.setBackgroundResource(R.drawable.selector_address_pop_item_ll_whitebackg);
            view.setTag(addressPopHolder);
        } else {
            addressPopHolder = (AddressPopHolder) view.getTag();
        }
        try {
            // Both branches set the flags because a reused view may still carry another row's
            // state; with selectedPosition 2, row 2 is disabled and a view reused for row 3 is
            // enabled again.
            if (selectedPosition == i) {
                addressPopHolder.nameText.setEnabled(false);
                addressPopHolder.itemLayout.setEnabled(false);
            } else {
                addressPopHolder.nameText.setEnabled(true);
                addressPopHolder.itemLayout.setEnabled(true);
            }
            IntegralSourceBean.ListBean bean = items.get(i);
            if (bean != null) {
                // An empty name is written as "" so a reused view never keeps the previous row's
                // text; a null bean leaves the old text in place.
                if (!CommonUtils.isEmptyValue(bean.name)) {
                    addressPopHolder.nameText.setText(bean.name);
                } else {
                    addressPopHolder.nameText.setText("");
                }
            }
        } catch (Exception e) {
            // Any exception while binding is printed, and the view is returned as far as it was
            // bound.
            e.printStackTrace();
        }

        return view;
    }

    /**
     * Only stores the index; rows reflect it the next time getView runs, for example after
     * notifyDataSetChanged.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    public static class AddressPopHolder {
        public View itemView;
        public TextView nameText;

        public FrameLayout itemLayout;
    }
}
