/*
 * Adapter for a month of attendance records. Each ClockRecord is rendered by
 * ClockRecordItemDelegate, which receives the hosting Activity and the viewed user's id, followed
 * by an EmptyItemDelegate showing the "no records" text.
 */
package com.lanvatia.commlib.signclock.view.adapter;

import android.app.Activity;
import android.content.Context;

import com.lanvatia.commlib.signclock.model.ClockRecord;
import com.lanvatia.commlib.signclock.view.adapter2.ClockRecordItemDelegate;
import com.lanvatia.nflib.common.baseadapter.EmptyItemDelegate;
import com.lanvatia.nflib.common.baseadapter.MultiItemTypeAdapter;

import java.util.List;

/**
 * 考勤记录列表
 */
public class ClockRecordMonthAdapter extends MultiItemTypeAdapter<ClockRecord> {

    private String emptyText = "无记录";
    private String userId;

    public ClockRecordMonthAdapter(Context context, List<ClockRecord> datas,String userid) {
        super(context, datas);
        // Must be set before initItems, which passes userId to the item delegate.
        this.userId = userid;
        initItems(context, emptyText);
    }


    private void initItems(Context context, String emptyText) {
        // The context is cast to Activity, so the adapter needs an Activity context.
        addItemViewDelegate(new ClockRecordItemDelegate((Activity) context,userId));
        EmptyItemDelegate<ClockRecord> empty = new EmptyItemDelegate<>();
        empty.setEmptyText(emptyText);
        addItemViewDelegate(empty);
    }
}
