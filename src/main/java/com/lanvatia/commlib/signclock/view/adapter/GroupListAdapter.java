/*
 * Lists the attendance groups the user belongs to. ClockGroupItemDelegate draws each group. An
 * EmptyItemDelegate shows a fixed message saying the user has no attendance group and should ask
 * the local service staff to add them in the back office.
 */
package com.lanvatia.commlib.signclock.view.adapter;

import android.content.Context;

import com.lanvatia.commlib.signclock.model.ClockGroup;
import com.lanvatia.commlib.signclock.view.adapter2.ClockGroupItemDelegate;
import com.lanvatia.nflib.common.baseadapter.EmptyItemDelegate;
import com.lanvatia.nflib.common.baseadapter.MultiItemTypeAdapter;

import java.util.List;

public class GroupListAdapter extends MultiItemTypeAdapter<ClockGroup.ListBean> {

    public GroupListAdapter(Context context, List<ClockGroup.ListBean> data) {
        super(context, data);

        addItemViewDelegate(new ClockGroupItemDelegate(context));
        EmptyItemDelegate emptyItemDelegate = new EmptyItemDelegate<>();
        emptyItemDelegate.setEmptyText("您当前没有所属考勤组，请联系当地便民服务员在后台进行添加。");
        addItemViewDelegate(emptyItemDelegate);
    }
}
