/*
 * Builds the leave-record list on MultiItemTypeAdapter. Each ApplyBean is rendered by
 * ApplyItemDelegate, and an EmptyItemDelegate carrying the "no leave records" text is registered
 * as the second delegate.
 */
package com.lanvatia.commlib.signclock.view.adapter;

import android.content.Context;

import com.lanvatia.commlib.signclock.model.ApplyBean;
import com.lanvatia.commlib.signclock.view.adapter2.ApplyItemDelegate;
import com.lanvatia.nflib.common.baseadapter.EmptyItemDelegate;
import com.lanvatia.nflib.common.baseadapter.MultiItemTypeAdapter;

import java.util.List;

/**
 * 请假记录-列表
 */
public class ApplyListAdapter extends MultiItemTypeAdapter<ApplyBean> {

    public ApplyListAdapter(Context context, List<ApplyBean> datas) {
        super(context, datas);
        addItemViewDelegate(new ApplyItemDelegate(context));
        EmptyItemDelegate<ApplyBean> empty = new EmptyItemDelegate<>();
        empty.setEmptyText("请假记录为空");
        addItemViewDelegate(empty);
    }
}
