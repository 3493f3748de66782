/*
 * Binds the clock-in row for a record that can still be clocked (canClock 1) and keeps a live
 * clock running on it. setClockTime seeds a Calendar and starts a one-second Timer. Each tick is
 * posted to the UI thread, advances that Calendar and renders it into the time view captured by
 * the latest convert call. convert lays out the target time, the location status and the clock-in
 * button, and routes taps through ItemRouter using the coordinates from the ListBean given to
 * setListBean. For end-of-work records, taps are gated by the ticking time, and a 1600 ms radar
 * animation runs before the final late, early or normal label appears.
 */
package com.lanvatia.commlib.signclock.view.adapter2;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.commlib.signclock.model.ClockGroup;
import com.lanvatia.commlib.signclock.model.ClockRecord;
import com.lanvatia.commlib.signclock.view.RadarView;
import com.lanvatia.nflib.common.baseadapter.ItemViewDelegate;
import com.lanvatia.nflib.common.baseadapter.ViewHolder;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.widget.MessageDialog;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class LastRecordItem implements ItemViewDelegate<ClockRecord> {
    Context context;
    ClockGroup.ListBean listBean;
    /**
     * calendar is the ticking copy of the seed time and is created only in setClockTime; clockTime
     * keeps the unchanged seed; timeView is whichever time label was bound last.
     */
    Calendar calendar;
    TextView timeView;
    private Long clockTime;
    private Timer timer;

    public void setListBean(ClockGroup.ListBean listBean) {
        this.listBean = listBean;
    }

    /**
     * Creates at most one Timer: a second call while one exists does nothing, so a later
     * setClockTime swaps only the Calendar that the ticks advance. The task starts with no delay
     * and runs off the UI thread, so it posts each update to timeView. Each tick adds one second,
     * e.g. a seed of 08:59:58 shows 08:59:59 at once and 09:00:00 a second later.
     */
    public void startTimer() {
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // timeView is set only in convert, so ticks before the first bind skip the
                    // update, and the Calendar does not advance for them.
                    if (timeView != null) {
                        timeView.post(new Runnable() {
                            @Override
                            public void run() {
                                calendar.add(Calendar.SECOND, 1);
                                timeView.setText(DateUtils.formatWithPattern(String.valueOf(calendar.getTimeInMillis()), "HH:mm:ss"));
                            }
                        });
                    }
                }
            }, 0L, 1000L);
        }
    }

    public void stopTimer() {
        //停止定时器
        if (timer != null) {
            timer.cancel();
            // A cancelled java.util.Timer cannot be scheduled again, so the field is cleared to
            // let startTimer build a fresh one.
            timer = null;
        }
    }

    /**
     * Must run before any tick or tap on this item, because calendar is created only here.
     */
    public void setClockTime(Long clockTime) {
        this.clockTime = clockTime;
        calendar = Calendar.getInstance();
        calendar.setTimeInMillis(clockTime);
        startTimer();
    }

    public LastRecordItem(Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.module_item_clockin_lastrecord;
    }

    @Override
    public boolean isForViewType(ClockRecord item, int position) {
        // Chosen for non-empty records with canClock 1; OldRecordItem takes canClock 0, so the two
        // delegates never both match.
        return item.getCanClock() == 1 && !item.isEmpty();
    }

    @Override
    public void convert(ViewHolder holder, final ClockRecord record, int position) {
        TextView tv_clocktime = (TextView) holder.findView(R.id.tv_clockTargetTime);
        final RelativeLayout rl_clockin = (RelativeLayout) holder.findView(R.id.rl_clockin);
        final TextView tv_clockin = (TextView) holder.findView(R.id.tv_clockin);
        final TextView tv_clock_location = (TextView) holder.findView(R.id.tv_clock_location);
        final ImageView iv_location_type = (ImageView) holder.findView(R.id.iv_location_type);
        final TextView tv_emotion = (TextView) holder.findView(R.id.tv_emotion);
        final RadarView radar_view = (RadarView) holder.findView(R.id.radar_view);

        final RelativeLayout rl_location = (RelativeLayout) holder.findView(R.id.rl_location);

        // Each bind replaces this field, so the timer draws into the time label of the most
        // recently bound row.
        timeView = (TextView) holder.findView(R.id.tv_clocktime);


        TextView tv_toLocation = (TextView) holder.findView(R.id.tv_tolocation);

        final View topline = holder.findView(R.id.top_line);
        // Only the row at adapter position 1 hides its upper connector line; every other position
        // shows it.
        if (position == 1) {
            topline.setVisibility(View.INVISIBLE);
        } else {
            topline.setVisibility(View.VISIBLE);
        }
        // Single-clock records hide the oval and the target-time label; the type check below can
        // turn the label to GONE but never back to visible.
        if (record.isOneClock) {
            View rlOval = holder.findView(R.id.rl_oval);
            rlOval.setVisibility(View.INVISIBLE);
            tv_clocktime.setVisibility(View.INVISIBLE);
        } else {
            View rlOval = holder.findView(R.id.rl_oval);
            rlOval.setVisibility(View.VISIBLE);
            tv_clocktime.setVisibility(View.VISIBLE);
        }

        if (CommonUtils.isEmptyValue(record.type)) {
            tv_clocktime.setVisibility(View.GONE);
        } else {
            String targetTips = "";
            String targetTime = "";
            // Type "1" gets the start-of-work prefix and any other non-empty type gets the
            // end-of-work prefix. clockTargetTime must parse as a long; when it is empty, only the
            // prefix is shown.
            if ("1".equals(record.type)) {
                targetTips = "上班时间";
            } else {
                targetTips = "下班时间";
            }
            if (!CommonUtils.isEmptyValue(record.clockTargetTime)) {
                targetTime = DateUtils.formatDateTime(Long.valueOf(record.clockTargetTime));
            }
            tv_clocktime.setText(targetTips + targetTime);

        }

        // Without a ListBean or a clockState, the location row is hidden and no tap handler is
        // attached to the clock-in button here.
        if (listBean == null || CommonUtils.isEmptyValue(record.clockState)) {
            rl_location.setVisibility(View.GONE);

        } else {
            // Mode "1" shows the location row and opens location clock-in with the ticking time.
            // Modes "2" and "3" open photo clock-in with the seed clockTime; "2" hides the row and
            // "3" shows it. Any other mode changes neither the row nor the button.
            if ("1".equals(record.clockMode)) {
                rl_location.setVisibility(View.VISIBLE);
                rl_clockin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // End-of-work clock-in (type "2") is refused before normalBeginTime. This
                        // compares the ticking calendar time, and
                        // normalBeginTime must be numeric.
                        if ("2".equals(record.type) && calendar.getTimeInMillis() < Long.valueOf(record.normalBeginTime)) {
                            showNotYetDialog();
                        } else {
                            ItemRouter.openSignClock(context, record, listBean.longitude, listBean.latitude, calendar.getTimeInMillis());
                        }

                    }
                });

            } else if ("2".equals(record.clockMode)) {
                rl_location.setVisibility(View.GONE);
                rl_clockin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Applies the same end-of-work gate as mode 1, but passes latitude before
                        // longitude and the unticked seed time.
                        if ("2".equals(record.type) && calendar.getTimeInMillis() < Long.valueOf(record.normalBeginTime)) {
                            showNotYetDialog();
                        } else {
                            ItemRouter.openSignPicture(context, record, listBean.latitude, listBean.longitude, clockTime.longValue());
                        }
                    }
                });

            } else if ("3".equals(record.clockMode)) {
                rl_location.setVisibility(View.VISIBLE);
                rl_clockin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ("2".equals(record.type) && calendar.getTimeInMillis() < Long.valueOf(record.normalBeginTime)) {
                            showNotYetDialog();
                        } else {
                            ItemRouter.openSignPicture(context, record, listBean.latitude, listBean.longitude, clockTime.longValue());
                        }
                    }
                });

            }

        }
        // Attached on every bind whatever the clockMode; it applies the same gate and reads the
        // listBean coordinates at tap time.
        tv_toLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("2".equals(record.type) && calendar.getTimeInMillis() < Long.valueOf(record.normalBeginTime)) {
                    showNotYetDialog();
                } else {
                    ItemRouter.openSignClock(context, record, listBean.longitude, listBean.latitude, calendar.getTimeInMillis());
                }

            }
        });

        //是否在范围内
        if (listBean != null && !CommonUtils.isEmptyValue(listBean.latitude) && !CommonUtils.isEmptyValue(listBean.longitude) && 0 != record.range) {
            // Reached only with a ListBean holding both coordinates and a nonzero range; without
            // these, the else branch shows the in-range icon and text. The distance is a straight
            // line in meters from the session position to the configured point and is compared
            // strictly: with range 300, 299.5 is inside and 300.0 is outside.
            LatLng myloc = new LatLng(UserSession.currentPosition.latitue, UserSession.currentPosition.longitude);
            LatLng sinLatlnt = new LatLng(Double.valueOf(listBean.latitude), Double.valueOf(listBean.longitude));
            float distance = AMapUtils.calculateLineDistance(myloc, sinLatlnt);
            boolean isinlocation = distance < record.range;
            if (isinlocation) {
                iv_location_type.setImageResource(R.mipmap.icon_slecttrue);
                tv_clock_location.setText("已进入考勤范围:" + UserSession.currentPosition.address);
            } else {
                tv_clock_location.setText("考勤位置异常:" + UserSession.currentPosition.address);
                iv_location_type.setImageResource(R.mipmap.party_error);
            }
        }else{
            iv_location_type.setImageResource(R.mipmap.icon_slecttrue);
            tv_clock_location.setText("已进入考勤范围:" + UserSession.currentPosition.address);
        }
        tv_clock_location.setSelected(true);
        //正在定位中
        radar_view.setVisibility(View.VISIBLE);
        tv_emotion.setVisibility(View.INVISIBLE);
        rl_clockin.setBackgroundResource(R.drawable.clock_circle_normal);
        radar_view.start();
        tv_clockin.setText("定位中");
        // The button first shows the locating state with the radar running; 1600 ms later this
        // runnable stops the radar and picks the final label.
        radar_view.postDelayed(new Runnable() {
            @Override
            public void run() {
                radar_view.stop();
                tv_emotion.setVisibility(View.VISIBLE);
                // With no normalBeginTime the label stays on the locating text, and the emotion
                // icon turns visible with whatever background it already had.
                if (!CommonUtils.isEmptyValue(record.normalBeginTime)) {
                    if ("1".equals(record.type)) {
                        //上班打卡，如果大于此时间为迟到打卡，否则为上班打卡
                        if (Long.valueOf(record.normalBeginTime) < System.currentTimeMillis()) {
                            tv_clockin.setText("迟到打卡");
                            tv_emotion.setBackgroundResource(R.mipmap.emotion_050);
                            rl_clockin.setBackgroundResource(R.drawable.clock_circle_late);
                        } else {
                            tv_clockin.setText("上班打卡");
                            tv_emotion.setBackgroundResource(R.mipmap.emotion_002);
                            rl_clockin.setBackgroundResource(R.drawable.clock_circle_normal);
                        }
                    } else {
                        //下班打卡，如果大于此时间为下班打卡，否则为早退打卡
                        if (Long.valueOf(record.normalBeginTime) < System.currentTimeMillis()) {
                            tv_clockin.setText("下班打卡");
                            tv_emotion.setBackgroundResource(R.mipmap.emotion_002);
                            rl_clockin.setBackgroundResource(R.drawable.clock_circle_normal);
                        } else {
                            tv_emotion.setBackgroundResource(R.mipmap.emotion_050);
                            rl_clockin.setBackgroundResource(R.drawable.clock_circle_late);
                            tv_clockin.setText("早退打卡");
                        }
                    }
                }
            }
        }, 1600L);
    }

    /**
     * Shows a one-button notice that the clock-in time has not arrived; the confirm listener does
     * nothing further.
     */
    private void showNotYetDialog() {
        MessageDialog messageDialog = new MessageDialog(context, MessageDialog.STYLE_NF1);
        messageDialog.setTitle("提示");
        messageDialog.setMessage("打卡时间还未到");
        messageDialog.setYesButton("确定", new MessageDialog.YesClickListener() {
            @Override
            public void onYesClick() {

            }
        });
        messageDialog.show();
    }
}
