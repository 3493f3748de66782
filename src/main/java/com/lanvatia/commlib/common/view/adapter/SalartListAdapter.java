/*
 * Shows a list of SalaryBean rows through a SalaryTotalAdapter delegate and a SalaryItemAdapter
 * delegate, both registered once in the constructor, leaving the choice of delegate for each row
 * to the MultiItemTypeAdapter base.
 */
package com.lanvatia.commlib.common.view.adapter;

import android.content.Context;

import com.lanvatia.commlib.common.model.SalaryBean;
import com.lanvatia.commlib.village.adapter.SalaryItemAdapter;
import com.lanvatia.commlib.village.adapter.SalaryTotalAdapter;
import com.lanvatia.nflib.common.baseadapter.MultiItemTypeAdapter;

import java.util.List;

public class SalartListAdapter extends MultiItemTypeAdapter<SalaryBean> {
    public SalartListAdapter(Context context, List<SalaryBean> datas) {
        super(context, datas);
        addItemViewDelegate(new SalaryTotalAdapter(context));
        addItemViewDelegate(new SalaryItemAdapter(context));
    }
}
