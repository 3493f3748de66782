/*
 * Draws one punch record in a monthly record list, for items with getCanClock() of 0 that are not
 * empty. It shows the address, target and sign times, a state badge, a link to the make-up reason
 * and an apply-for-make-up button. The button's visibility is settled in order: a missing sign
 * time shows it, clockState then shows or hides it, verifyStatus overrides that, and last it is
 * hidden unless userId is the signed-in user. Taps open PunchTimeDescDialog or the make-up form
 * through ItemRouter.
 */
package com.lanvatia.commlib.signclock.view.adapter2;

import android.app.Activity;
import android.view.View;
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

public class ClockRecordItemDelegate implements ItemViewDelegate<ClockRecord> {

    Activity activity;

    /**
     * Owner of the records being shown; compared with UserSession.getUserId() to decide whether a
     * make-up punch can be applied for.
     */
    private String userId;

    public ClockRecordItemDelegate(Activity activity, String id) {
        this.activity = activity;
        this.userId = id;

    }

    @Override
    public int getLayoutId() {
        return R.layout.module_item_clockin_month_record;
    }

    @Override
    public boolean isForViewType(ClockRecord item, int position) {
        // Rows whose getCanClock() is not 0, and empty items, are declined here.
        return item.getCanClock() == 0 && !item.isEmpty();
    }

    @Override
    public void convert(ViewHolder holder, ClockRecord bean, int position) {

        TextView tv_clock_location = (TextView) holder.findView(R.id.tv_clock_location);
        TextView tv_seeVerifyReason = (TextView) holder.findView(R.id.tv_seeVerifyReason);
        TextView tv_applycard = (TextView) holder.findView(R.id.tv_applycard);
        TextView tv_clockstate = (TextView) holder.findView(R.id.tv_clocktype);
        TextView tv_clockSignTime = (TextView) holder.findView(R.id.tv_clockSignTime);
        TextView tv_clockTargetTime = (TextView) holder.findView(R.id.tv_clockTargetTime);

        // 打卡地址

        if (CommonUtils.isEmptyValue(bean.address)) {
            tv_clock_location.setVisibility(View.GONE);
        } else {
            tv_clock_location.setVisibility(View.VISIBLE);
            tv_clock_location.setText(bean.address);
        }

        // 考勤时间
        if (!CommonUtils.isEmptyValue(bean.clockTargetTime)) {
            // Target and sign times are formatted from their strings here; the sign time is parsed
            // as a number only when the reason link is tapped.
            String targetTime = DateUtils.formatTimeString(bean.clockTargetTime);
            tv_clockTargetTime.setVisibility(View.VISIBLE);
            tv_clockTargetTime.setText("考勤时间:" + targetTime);

        } else {
            tv_clockTargetTime.setVisibility(View.GONE);
        }

        // 打卡时间

        if (CommonUtils.isEmptyValue((bean.clockSignTime))) {
            tv_clockSignTime.setVisibility(View.GONE);
            // With no sign time the make-up button is shown; the checks below may still change
            // this.
            tv_applycard.setVisibility(View.VISIBLE); //申请补卡
        } else {
            tv_clockSignTime.setVisibility(View.VISIBLE);
            String signTime = "";
            if (!CommonUtils.isEmptyValue(bean.clockSignTime)) {
                signTime = DateUtils.formatTimeString(bean.clockSignTime);
            }
            tv_clockSignTime.setText("打卡时间:" + signTime);
        }



        // 申请补卡原因
        if (CommonUtils.isEmptyValue(bean.verifyReason)) {
            //如果没有原因了，如果有图片也显示，没有图片就不显示了
            if (bean.attachid != null && bean.attachid.size() > 0) {
                // The link shows when there is a reason or at least one attachment. An empty
                // reason with two attachid entries shows it; an empty reason with null or empty
                // attachid hides it.
                tv_seeVerifyReason.setVisibility(View.VISIBLE);
            } else {
                tv_seeVerifyReason.setVisibility(View.GONE);
            }
        } else {
            tv_seeVerifyReason.setVisibility(View.VISIBLE);
        }


        // 打卡状态
        if (CommonUtils.isEmptyValue(bean.clockState)) {
            tv_clockstate.setVisibility(View.GONE);
        } else {
            tv_clockstate.setVisibility(View.VISIBLE);
            // "2" 迟到 (late), "3" 早退 (left early) and "0" 缺卡 (missing punch) show the make-up
            // button. "1" 正常 (normal) hides it. "4" 位置异常 (location error) and "5" 时间异常 (time
            // error) leave it as set earlier.
            if ("2".equals(bean.clockState)) {
                tv_applycard.setVisibility(View.VISIBLE);
                tv_clockstate.setText("迟到");
                tv_clockstate.setBackgroundResource(R.drawable.ellipse_late_bg);
            } else if ("3".equals(bean.clockState)) {
                tv_applycard.setVisibility(View.VISIBLE);
                tv_clockstate.setText("早退");
                tv_clockstate.setBackgroundResource(R.drawable.ellipse_late_bg);
            } else if ("4".equals(bean.clockState)) {
                tv_clockstate.setText("位置异常");
                tv_clockstate.setBackgroundResource(R.drawable.ellipse_error_bg);
            } else if ("5".equals(bean.clockState)) {
                tv_clockstate.setText("时间异常");
                tv_clockstate.setBackgroundResource(R.drawable.ellipse_timeerror_bg);
            } else if ("0".equals(bean.clockState)) {
                tv_applycard.setVisibility(View.VISIBLE);
                tv_clockstate.setText("缺卡");
                tv_clockstate.setBackgroundResource(R.drawable.ellipse_lack_bg);
            } else if ("1".equals(bean.clockState)) {
                tv_applycard.setVisibility(View.GONE);
                tv_clockstate.setText("正常");
                tv_clockstate.setBackgroundResource(R.drawable.ellipse_normal_bg);
            }
        }
//        0-审核中，2-不通过
        if ("0".equals(bean.verifyStatus)) {
            // verifyStatus is checked after clockState so it overrides the badge. "0" hides the
            // button and shows 补卡审核中 (make-up under review), while "2" shows it again with 补卡未通过
            // (make-up rejected).
            tv_applycard.setVisibility(View.GONE);
            tv_clockstate.setText("补卡审核中");
            tv_clockstate.setBackgroundResource(R.drawable.ellipse_late_bg);
        }
        if ("2".equals(bean.verifyStatus)) {
            tv_applycard.setVisibility(View.VISIBLE);
            tv_clockstate.setText("补卡未通过");
            tv_clockstate.setBackgroundResource(R.drawable.ellipse_error_bg);
        }


        tv_seeVerifyReason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog's time defaults to now and is replaced by clockSignTime when that
                // parses as a number; a NumberFormatException is printed and now is kept.
                long currentTime = System.currentTimeMillis();
                try {
                    if (!CommonUtils.isEmptyValue(bean.clockSignTime)) {
                        currentTime = Long.valueOf(bean.clockSignTime);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                PunchTimeDescDialog punchTimeDescDialog = PunchTimeDescDialog.create(activity, currentTime, bean.address, bean.verifyReason, bean.attachid);
                punchTimeDescDialog.show();
            }
        });

        // This runs after every state check above: the button is hidden unless viewing the
        // signed-in user's own records, otherwise the state-based visibility stands.
        if(!UserSession.getUserId().equals(userId)){
            tv_applycard.setVisibility(View.GONE);
        }
        tv_applycard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // clockTargetTime is parsed here; if it is not a number, the form is opened
                    // with 0L instead.
                    ItemRouter.openClockPutSupply(activity, bean.recorId, 0, Long.valueOf(bean.clockTargetTime));
                } catch (NumberFormatException e) {
                    ItemRouter.openClockPutSupply(activity, bean.recorId, 0, 0L);
                    e.printStackTrace();
                }

            }
        });

        View ll_content = holder.findView(R.id.ll_content);
        // measure(0, 0) passes MeasureSpec value 0, which is UNSPECIFIED mode with size 0, so the
        // content is measured at its own wanted size.
        ll_content.measure(0, 0);
    }
}
