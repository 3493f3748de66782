/*
 * Adapter for a day's clock-in records, built from three delegates: OldRecordItem, an
 * EmptyItemDelegate, and a LastRecordItem kept in statusItem. Both constructors go through
 * initItems, which needs userId already assigned. setGroup, setDate and refreshStatus forward to
 * statusItem and do nothing when it is null.
 */
package com.lanvatia.commlib.signclock.view.adapter;

import android.app.Activity;
import android.content.Context;

import com.lanvatia.commlib.signclock.model.ClockGroup;
import com.lanvatia.commlib.signclock.model.ClockRecord;
import com.lanvatia.commlib.signclock.view.adapter2.LastRecordItem;
import com.lanvatia.commlib.signclock.view.adapter2.OldRecordItem;
import com.lanvatia.nflib.common.baseadapter.EmptyItemDelegate;
import com.lanvatia.nflib.common.baseadapter.MultiItemTypeAdapter;

import java.util.List;

/**
 * 上下班打卡记录
 */
public class ClockInAdapter extends MultiItemTypeAdapter<ClockRecord> {

    private String emptyText = "当天没有考勤安排";
    LastRecordItem statusItem;
    private String userId;

    public ClockInAdapter(Context context, List<ClockRecord> datas, String userid) {
        super(context, datas);
        // Assigned before initItems, because initItems passes userId into OldRecordItem.
        this.userId = userid;
        initItems(context, emptyText);
    }

    /**
     * Replaces the default empty text, which the first constructor uses, with the caller's text.
     */
    public ClockInAdapter(Context context, List<ClockRecord> datas, String emptyText, String userid) {
        super(context, datas);
        this.emptyText = emptyText;
        this.userId = userid;
        initItems(context, emptyText);
    }

    private void initItems(Context context, String emptyText) {
        // context is cast to Activity, so this adapter must be created with an Activity context
        // or it throws ClassCastException.
        addItemViewDelegate(new OldRecordItem((Activity) context,userId));
        EmptyItemDelegate<ClockRecord> empty = new EmptyItemDelegate<>();
        empty.setEmptyText(emptyText);
        addItemViewDelegate(empty);
        statusItem = new LastRecordItem(context);
        addItemViewDelegate(statusItem);
    }

    /**
     * 设置考勤组信息
     */
    public void setGroup(ClockGroup.ListBean group) {
        if (statusItem != null) {
            statusItem.setListBean(group);
        }
    }

    /**
     * 设置当前时间
     */
    public void setDate(Long date) {
        if (statusItem != null) {
            statusItem.setClockTime(date);
        }
    }

    /**
     * Only calls statusItem.stopTimer(); no data or notification changes happen here.
     */
    public void refreshStatus() {
        if (statusItem != null) {
            statusItem.stopTimer();
        }
    }
}
