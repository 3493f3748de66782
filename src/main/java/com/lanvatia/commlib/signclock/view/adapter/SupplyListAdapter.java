/*
 * Lists make-up punch records. SupplyItemDelegate draws each SupplyBean, and when the list is
 * empty an EmptyItemDelegate shows "补卡记录为空", meaning there are no make-up records.
 */
package com.lanvatia.commlib.signclock.view.adapter;

import android.content.Context;

import com.lanvatia.commlib.signclock.model.SupplyBean;
import com.lanvatia.commlib.signclock.view.adapter2.SupplyItemDelegate;
import com.lanvatia.nflib.common.baseadapter.EmptyItemDelegate;
import com.lanvatia.nflib.common.baseadapter.MultiItemTypeAdapter;

import java.util.List;

public class SupplyListAdapter extends MultiItemTypeAdapter<SupplyBean> {

    public SupplyListAdapter(Context context, List<SupplyBean> data) {
        super(context, data);

        addItemViewDelegate(new SupplyItemDelegate(context));
        EmptyItemDelegate emptyItemDelegate = new EmptyItemDelegate<>();
        emptyItemDelegate.setEmptyText("补卡记录为空");
        addItemViewDelegate(emptyItemDelegate);
    }
}
