/*
 * Binds one supplement-request row for each non-empty SupplyBean. The avatar and name come from
 * the logged-in session rather than the item, so every row shows the current user; the time,
 * reason, remark and status come from the item. Each optional field is hidden when empty, and the
 * status code maps to a label and a color.
 */
package com.lanvatia.commlib.signclock.view.adapter2;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.signclock.model.SupplyBean;
import com.lanvatia.nflib.common.baseadapter.ItemViewDelegate;
import com.lanvatia.nflib.common.baseadapter.ViewHolder;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.ImageLoader2;

public class SupplyItem implements ItemViewDelegate<SupplyBean> {
    Context context;

    public SupplyItem(Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.module_item_supply;
    }

    @Override
    public boolean isForViewType(SupplyBean item, int position) {
        return !item.isEmpty();
    }

    @Override
    public void convert(ViewHolder holder, SupplyBean item, int position) {
        RoundedImageView iv_head = (RoundedImageView) holder.findView(R.id.iv_head);
        TextView tv_verifyTime = (TextView) holder.findView(R.id.tv_verifyTime);
        TextView tv_name = (TextView) holder.findView(R.id.tv_name);
        TextView tv_verifyReason = (TextView) holder.findView(R.id.tv_verifyReason);
        TextView tv_verifyRemark = (TextView) holder.findView(R.id.tv_verifyRemark);
        TextView tv_verifyStatus = (TextView) holder.findView(R.id.tv_verifyStatus);
        // Falls back to the default face resource when the session has no avatar; otherwise
        // ImageLoader2 loads it into the rounded view.
        if (CommonUtils.isEmptyValue(UserSession.getHeadImg())) {
            iv_head.setImageResource(R.mipmap.default_face_man);
        } else {
            ImageLoader2.loadAvatar(context, UserSession.getHeadImg(), iv_head);
        }
        if (CommonUtils.isEmptyValue(item.verifyTime)) {
            tv_verifyTime.setVisibility(View.GONE);
        } else {
            tv_verifyTime.setVisibility(View.VISIBLE);
            // verifyTime is passed to DateUtils as the raw string from the item.
            tv_verifyTime.setText("补卡时间:" + DateUtils.formatDate(item.verifyTime));
        }
        // Without a nickname only the generic supplement title is shown; otherwise the nickname is
        // prefixed to it.
        if (CommonUtils.isEmptyValue(UserSession.getNickname())) {
            tv_name.setText("补卡");
        } else {
            tv_name.setText(UserSession.getNickname() + "的补卡");
        }
        if (CommonUtils.isEmptyValue(item.verifyReason)) {
            tv_verifyReason.setVisibility(View.GONE);
        } else {
            tv_verifyReason.setText("补卡原因:" + item.verifyReason);
            tv_verifyReason.setVisibility(View.VISIBLE);
        }
        if (CommonUtils.isEmptyValue(item.verifyRemark)) {
            tv_verifyRemark.setVisibility(View.GONE);
        } else {
            tv_verifyRemark.setText("审批备注:" + item.verifyRemark);
            tv_verifyRemark.setVisibility(View.VISIBLE);
        }
        if (CommonUtils.isEmptyValue(item.verifyStatus)) {
            tv_verifyStatus.setVisibility(View.GONE);
        } else {
            tv_verifyStatus.setVisibility(View.VISIBLE);
            // "0", "1" and "2" map to pending orange, approved green and rejected red; any other
            // non-empty code leaves the view visible with the text and color it already had.
            switch (item.verifyStatus) {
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
                default:
                    break;
            }
        }
    }
}
