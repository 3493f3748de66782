/*
 * Draws one attendance-group card with its name, remark and two optional action buttons. isManager
 * shows the manage button, which opens the group's management screen through ItemRouter with its
 * groupId, name and region. isClock shows the clock button, which opens the clock-in screen with
 * groupId and name.
 */
package com.lanvatia.commlib.signclock.view.adapter2;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.commlib.signclock.model.ClockGroup;
import com.lanvatia.nflib.common.baseadapter.ItemViewDelegate;
import com.lanvatia.nflib.common.baseadapter.ViewHolder;
import com.lanvatia.nflib.utils.CommonUtils;

public class ClockGroupItemDelegate implements ItemViewDelegate<ClockGroup.ListBean> {

    Context context;

    public ClockGroupItemDelegate(Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.module_item_clock_group;
    }

    @Override
    public boolean isForViewType(ClockGroup.ListBean item, int position) {
        // Declines empty groups.
        return !item.isEmpty();
    }

    @Override
    public void convert(ViewHolder holder, ClockGroup.ListBean bean, int position) {

        TextView tv_groupName = (TextView) holder.findView(R.id.tv_groupName);

        TextView tv_remark = (TextView) holder.findView(R.id.tv_remark);

        CardView card_view = (CardView) holder.findView(R.id.card_view);

        TextView tv_manage = (TextView) holder.findView(R.id.tv_manage);

        TextView tv_clock = (TextView) holder.findView(R.id.tv_clock);

        if (CommonUtils.isEmptyValue(bean.name)) {
            // Name and remark are hidden when empty and shown again otherwise, because the holder
            // may be reused from a row that hid them.
            tv_groupName.setVisibility(View.GONE);
        } else {
            tv_groupName.setVisibility(View.VISIBLE);
            tv_groupName.setText(bean.name);
        }

        if (CommonUtils.isEmptyValue(bean.remark)) {
            tv_remark.setVisibility(View.GONE);
        } else {
            tv_remark.setVisibility(View.VISIBLE);
            tv_remark.setText(bean.remark);
        }

        //管理按钮
        if (bean.isManager) {
            tv_manage.setVisibility(View.VISIBLE);
        } else {
            tv_manage.setVisibility(View.GONE);
        }


        // Listeners are attached even when a button is hidden; a GONE view receives no taps, so
        // the flags alone decide what the user can trigger.
        tv_manage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ItemRouter.openClockManage(context, bean.groupId, bean.name,bean.region);
            }
        });


        //打卡按钮
        if (bean.isClock) {
            tv_clock.setVisibility(View.VISIBLE);
        } else {
            tv_clock.setVisibility(View.GONE);
        }


        tv_clock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the manage action, region is not passed here.
                ItemRouter.openClockMain(context, bean.groupId,bean.name);
            }
        });

    }
}
