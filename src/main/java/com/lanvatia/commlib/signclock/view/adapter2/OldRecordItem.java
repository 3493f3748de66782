/*
 * Binds a past clock record (canClock 0) in the timeline with its address, target and sign times,
 * a status badge and two actions. The badge and the apply-for-supplement button are settled in
 * order: sign time, then clockState, then verifyStatus, then the owner check, so each later step
 * can override an earlier one. The see-reason action opens PunchTimeDescDialog and the apply
 * action goes through ItemRouter, and both read record values at tap time. After layout, the
 * progress column is resized to match the content height.
 */
package com.lanvatia.commlib.signclock.view.adapter2;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.commlib.signclock.model.ClockRecord;
import com.lanvatia.commlib.signclock.view.PunchTimeDescDialog;
import com.lanvatia.nflib.common.baseadapter.ItemViewDelegate;
import com.lanvatia.nflib.common.baseadapter.ViewHolder;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.DateUtils;

public class OldRecordItem implements ItemViewDelegate<ClockRecord> {
    Activity activity;
    /**
     * Compared with the session user id; only on a match can the apply button stay visible.
     */
    private String userId;

    public OldRecordItem(Activity activity, String userId) {
        this.activity = activity;
        this.userId = userId;
    }

    @Override
    public int getLayoutId() {
        return R.layout.module_item_clockin_oldrecord;
    }

    @Override
    public boolean isForViewType(ClockRecord item, int position) {
        return item.getCanClock() == 0 && !item.isEmpty();
    }

    @Override
    public void convert(ViewHolder holder, final ClockRecord record, int position) {
        final TextView tvClockLocation = (TextView) holder.findView(R.id.tv_clock_location);
        TextView tvSeeVerifyReason = (TextView) holder.findView(R.id.tv_seeVerifyReason);
        TextView tvApplycard = (TextView) holder.findView(R.id.tv_applycard);
        final View topline = holder.findView(R.id.top_line);
        if (position == 1) {
            topline.setVisibility(View.INVISIBLE);
        } else {
            topline.setVisibility(View.VISIBLE);
        }
        TextView tv_clocktype = (TextView) holder.findView(R.id.tv_clocktype);
        TextView tv_clockSignTime = (TextView) holder.findView(R.id.tv_clockSignTime);
        TextView tv_clockTargetTime = (TextView) holder.findView(R.id.tv_clockTargetTime);
        View viewlineline = holder.findView(R.id.view_progree_line);
        // The last record hides its progress line.
        if (record.isLastRecord) {
            viewlineline.setVisibility(View.INVISIBLE);
        } else {
            viewlineline.setVisibility(View.VISIBLE);
        }


        if (CommonUtils.isEmptyValue(record.address)) {
            tvClockLocation.setVisibility(View.GONE);
        } else {
            tvClockLocation.setVisibility(View.VISIBLE);
            tvClockLocation.setText(record.address);
        }

        if (CommonUtils.isEmptyValue(record.type)) {
            tv_clockTargetTime.setVisibility(View.GONE);
        } else {
            String targetTips = "";
            String targetTime = "";
            if ("1".equals(record.type)) {
                targetTips = "上班时间";
            } else {
                targetTips = "下班时间";
            }
            // Unlike LastRecordItem, an empty clockTargetTime hides the label rather than showing
            // the prefix alone.
            if (!CommonUtils.isEmptyValue(record.clockTargetTime)) {
                targetTime = DateUtils.formatDateTime(Long.valueOf(record.clockTargetTime));
                tv_clockTargetTime.setVisibility(View.VISIBLE);
                tv_clockTargetTime.setText(targetTips + targetTime);
            } else {
                tv_clockTargetTime.setVisibility(View.GONE);
            }

        }
        String signTips = "";
        String signTime = "";
        // With no sign time the apply button is shown; a sign time leaves its visibility to the
        // steps below.
        if (CommonUtils.isEmptyValue(record.clockSignTime)) {
            tv_clockSignTime.setVisibility(View.GONE);
            tvApplycard.setVisibility(View.VISIBLE);
        } else {
            tv_clockSignTime.setVisibility(View.VISIBLE);
            signTips = "打卡时间:";
            if (!CommonUtils.isEmptyValue(record.clockSignTime)) {
                signTime = DateUtils.formatDateTime(Long.valueOf(record.clockSignTime));
            }
            tv_clockSignTime.setText(signTips + signTime);
        }
        //补卡原因
        if(!CommonUtils.isEmptyValue(record.verifyReason)){
            // The see-reason button shows when there is reason text or at least one attachment.
            tvSeeVerifyReason.setVisibility(View.VISIBLE);
        }else{
            if(record.attachid!=null&&record.attachid.size()>0){
                tvSeeVerifyReason.setVisibility(View.VISIBLE);
            }else{
                tvSeeVerifyReason.setVisibility(View.GONE);
            }
        }
        if(CommonUtils.isEmptyValue(record.clockState)){
            tv_clocktype.setVisibility(View.GONE);
        }else{
            tv_clocktype.setVisibility(View.VISIBLE);
            // Codes "2", "3" and "0" show the apply button and "1" hides it; "4", "5" or unknown
            // codes leave it as set above, and unknown codes also keep the badge's previous text.
            if ("2".equals(record.clockState)) {
                tvApplycard.setVisibility(View.VISIBLE);
                tv_clocktype.setText("迟到");
                tv_clocktype.setBackgroundResource(R.drawable.ellipse_late_bg);
            } else if ("3".equals(record.clockState)) {
                tvApplycard.setVisibility(View.VISIBLE);
                tv_clocktype.setText("早退");
                tv_clocktype.setBackgroundResource(R.drawable.ellipse_late_bg);
            } else if ("4".equals(record.clockState)) {
                tv_clocktype.setText("位置异常");
                tv_clocktype.setBackgroundResource(R.drawable.ellipse_error_bg);
            } else if ("5".equals(record.clockState)) {
                tv_clocktype.setText("时间异常");
                tv_clocktype.setBackgroundResource(R.drawable.ellipse_timeerror_bg);
            } else if ("0".equals(record.clockState)) {
                tvApplycard.setVisibility(View.VISIBLE);
                tv_clocktype.setText("缺卡");
                tv_clocktype.setBackgroundResource(R.drawable.ellipse_lack_bg);
            } else if ("1".equals(record.clockState)) {
                tvApplycard.setVisibility(View.GONE);
                tv_clocktype.setText("正常");
                tv_clocktype.setBackgroundResource(R.drawable.ellipse_normal_bg);
            }
        }
        // Applied after clockState and overrides the badge: "0" hides the apply button and "2"
        // shows it again. For example, clockState "1" with verifyStatus "2" ends with a visible
        // button and the rejected label. The badge keeps the visibility chosen above, so with an
        // empty clockState it stays hidden.
        if("0".equals(record.verifyStatus)){
            tvApplycard.setVisibility(View.GONE);
                tv_clocktype.setText("补卡审核中");
                tv_clocktype.setBackgroundResource(R.drawable.ellipse_late_bg);

        }
        if("2".equals(record.verifyStatus)){
            tvApplycard.setVisibility(View.VISIBLE);
            tv_clocktype.setText("补卡未通过");
            tv_clocktype.setBackgroundResource(R.drawable.ellipse_error_bg);
        }


        tvSeeVerifyReason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog time defaults to now and is replaced by the sign time when that
                // parses; a malformed value keeps now.
                long time = System.currentTimeMillis();
                try {
                    if (!CommonUtils.isEmptyValue(record.clockSignTime)) {
                        time = Long.valueOf(record.clockSignTime);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                PunchTimeDescDialog.create(activity, time, record.address, record.verifyReason, record.attachid).show();


            }
        });

        //其它人点击查看
        //只有自己点击才可以申请补卡
        if (UserSession.getUserId().equals(userId)) {
            // This runs last. The record's owner keeps the apply-button choice made above; the
            // button is always hidden from others.
        } else {
            tvApplycard.setVisibility(View.GONE);
        }
        //打卡补签
        tvApplycard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // If type or clockTargetTime is null or not numeric, valueOf throws
                    // NumberFormatException and the screen opens with type 0 and time 0 instead.
                    ItemRouter.openClockPutSupply(activity, record.recorId, Integer.valueOf(record.type), Long.valueOf(record.clockTargetTime));
                } catch (NumberFormatException e) {
                    ItemRouter.openClockPutSupply(activity, record.recorId, 0, 0L);
                    e.printStackTrace();
                }

            }
        });
        final View ll_content = holder.findView(R.id.ll_content);
        final View ll_progress = holder.findView(R.id.ll_progress);
        // 让进度线与内容同高
        tvClockLocation.post(new Runnable() {
            @Override
            public void run() {
                // post queues this behind the current layout pass, so ll_content has its measured
                // height here; read directly in convert, a freshly bound row could report 0.
                int height = ll_content.getHeight();
                ViewGroup.LayoutParams layoutParams = ll_progress.getLayoutParams();
                layoutParams.height = height;
                ll_progress.setLayoutParams(layoutParams);
            }
        });


    }


}
