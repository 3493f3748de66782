/*
 * Draws one leave application row in a MultiItemTypeAdapter list. The avatar and the
 * "<nickname>的请假" title come from UserSession, not from the bean, so every row is labelled as the
 * signed-in user's own. Each bean field is hidden when empty and otherwise shown with its label,
 * and verifyStatus picks a coloured status text.
 */
package com.lanvatia.commlib.signclock.view.adapter2;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.signclock.model.ApplyBean;
import com.lanvatia.nflib.common.baseadapter.ItemViewDelegate;
import com.lanvatia.nflib.common.baseadapter.ViewHolder;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.ImageLoader2;

public class ApplyItemDelegate implements ItemViewDelegate<ApplyBean> {
    Context context;


    public ApplyItemDelegate(Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.module_item_appaly;
    }

    @Override
    public boolean isForViewType(ApplyBean item, int position) {
        // Takes every non-empty ApplyBean and declines empty ones.
        return !item.isEmpty();
    }

    @Override
    public void convert(ViewHolder holder, ApplyBean bean, int position) {

        RoundedImageView iv_head = (RoundedImageView) holder.findView(R.id.iv_head);

        TextView tv_addtime = (TextView) holder.findView(R.id.tv_addtime);

        TextView tv_reason = (TextView) holder.findView(R.id.tv_reason);

        TextView tv_leaveType = (TextView) holder.findView(R.id.tv_leaveType);

        TextView tv_name = (TextView) holder.findView(R.id.tv_name);

        TextView tv_begintime = (TextView) holder.findView(R.id.tv_begintime);

        TextView tv_endtime = (TextView) holder.findView(R.id.tv_endtime);

        TextView tv_verifyStatus = (TextView) holder.findView(R.id.tv_verifyStatus);

        // Uses the session's avatar URL, falling back to the default face when it is empty.
        if (CommonUtils.isEmptyValue(UserSession.getHeadImg())) {
            iv_head.setImageResource(R.mipmap.default_face_man);
        } else {
            ImageLoader2.loadAvatar(context, UserSession.getHeadImg(), iv_head);
        }

        if (CommonUtils.isEmptyValue(bean.addtime)) {
            // Every field sets its visibility both ways because holders are recycled and may
            // arrive hidden from an earlier row.
            tv_addtime.setVisibility(View.GONE);
        } else {
            tv_addtime.setVisibility(View.VISIBLE);
            // addtime must be a numeric string: it is parsed with Long.valueOf, which throws
            // NumberFormatException otherwise.
            tv_addtime.setText(DateUtils.formatMillis(Long.valueOf(bean.addtime)));

        }

        if (CommonUtils.isEmptyValue(bean.reason)) {
            tv_reason.setVisibility(View.GONE);
        } else {
            tv_reason.setVisibility(View.VISIBLE);
            tv_reason.setText("请假事由:" + bean.reason);

        }

        if (CommonUtils.isEmptyValue(bean.leaveTypeName)) {
            tv_leaveType.setVisibility(View.GONE);
        } else {
            tv_leaveType.setVisibility(View.VISIBLE);
            tv_leaveType.setText("请假类型:" + bean.leaveTypeName);

        }

        if (CommonUtils.isEmptyValue(bean.beginTime)) {
            tv_begintime.setVisibility(View.GONE);
        } else {
            tv_begintime.setVisibility(View.VISIBLE);
            // Begin and end times are passed as strings to formatTimeString, unlike addtime, which
            // is parsed first.
            tv_begintime.setText("开始时间:" + DateUtils.formatTimeString(bean.beginTime));
        }
        if (CommonUtils.isEmptyValue(bean.endTime)) {
            tv_endtime.setVisibility(View.GONE);
        } else {
            tv_endtime.setVisibility(View.VISIBLE);
            tv_endtime.setText("结束时间:" + DateUtils.formatTimeString(bean.endTime));
        }
        // With a nickname the title reads "<nickname>的请假" (the nickname's leave); without one it
        // is just 请假.
        if (CommonUtils.isEmptyValue(UserSession.getNickname())) {
            tv_name.setText("请假");
        } else {
            tv_name.setText(UserSession.getNickname() + "的请假");
        }

        if (CommonUtils.isEmptyValue(bean.verifyStatus)) {
            tv_verifyStatus.setVisibility(View.GONE);
        } else {
            tv_verifyStatus.setVisibility(View.VISIBLE);

            // Status "0" shows 审批中 (under review) in nf_orange. "1" shows 审批通过 (approved) in
            // villagegreen, and "2" shows 审批未通过 (not approved) in red_e2.
            switch (bean.verifyStatus){
                case "0":
                    tv_verifyStatus.setText("审批中");
                    tv_verifyStatus.setTextColor(context.getResources().getColor(R.color.nf_orange));
                 break;
                case "1":
                    tv_verifyStatus.setText("审批通过");
                    tv_verifyStatus.setTextColor(context.getResources().getColor(R.color.villagegreen));
                break;
                case "2":
                    tv_verifyStatus.setText("审批未通过");
                    tv_verifyStatus.setTextColor(context.getResources().getColor(R.color.red_e2));
                break;

            }

        }


    }
}
