/*
 * Bottom-sheet popup that lets the user pick a day, hour and minute on three wheel pickers and
 * passes them on only when that moment lies in the future. The time panel slides up in
 * showAtBottom and slides down on any click or back key; the hide animation's end is where the
 * window is dismissed, so every close path runs through hideAnimation. Both animations slide by
 * the panel's measured height, so they are created after the content view is measured.
 */
package com.lanvatia.commlib.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.wheelview.WheelCarDayPicker;
import com.lanvatia.nflib.widget.wheelview.WheelCarHourPicker;
import com.lanvatia.nflib.widget.wheelview.WheelCarMinutePicker;


/**
 * 说明:
 * 车务 时间
 * <p>
 */

public class CarDateTimePopup extends PopupWindow implements View.OnClickListener {
    public View bgView;
    public TextView cancelView;
    public TextView commitView;
    public WheelCarDayPicker dayPicker;
    public WheelCarHourPicker hourPicker;
    public WheelCarMinutePicker minutePicker;
    public LinearLayout timeLayout, touchLayout;
    OnDateTimeSelectedListener listener;
    Context context;
    /**
     * Measured height of the time panel, used as the slide distance in both animations.
     */
    int contentHeight;
    private Animation showAnimation, hideAnimation;


    public interface OnDateTimeSelectedListener {
        void onDateTimeSelected(String day, String hour, String minute);
    }

    /**
     * initViews has already measured the panel and built both animations; the constructor reads
     * the height again and replaces the animations with new ones of the same distance.
     */
    public CarDateTimePopup(Context context) {
        super();
        this.context = context;
        View contentView = View.inflate(this.context, R.layout.widge_car_date_picker, null);
        initViews(contentView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        // Focus lets the popup receive key events, which the back-key listener on touchLayout
        // depends on.
        this.setFocusable(true);
        contentHeight = timeLayout.getMeasuredHeight();
        createShowAnimation();
        createHideAnimation();
    }

    private void initViews(View layout) {
        bgView = layout.findViewById(R.id.v_bg);
        cancelView = (TextView) layout.findViewById(R.id.tv_cancel);
        commitView = (TextView) layout.findViewById(R.id.tv_commit);
        dayPicker = (WheelCarDayPicker) layout.findViewById(R.id.day);
        hourPicker = (WheelCarHourPicker) layout.findViewById(R.id.hour);
        minutePicker = (WheelCarMinutePicker) layout.findViewById(R.id.minute);
        timeLayout = (LinearLayout) layout.findViewById(R.id.ll_cartime_bg);
        touchLayout = (LinearLayout) layout.findViewById(R.id.ll_touchlayout);
        bgView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        commitView.setOnClickListener(this);
        setContentView(layout);
        // measure(0, 0) passes UNSPECIFIED specs, giving the panel's natural height before any
        // layout pass; without it getMeasuredHeight returns 0 and the slides would cover no
        // distance.
        getContentView().measure(0, 0);
        contentHeight = timeLayout.getMeasuredHeight();
        createShowAnimation();
        createHideAnimation();
        touchLayout.setFocusable(true);
        touchLayout.setFocusableInTouchMode(true);
        // Back on touchLayout starts the slide-down, which dismisses the popup when it ends;
        // returning false leaves the event unconsumed.
        touchLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    //监听到返回按钮点击事件
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        timeLayout.startAnimation(hideAnimation);
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The slide-down starts for every click, so background, cancel and commit all close the
        // popup; only commit reads the pickers.
        timeLayout.startAnimation(hideAnimation);//消失动画
        int id = view.getId();
        if (id == R.id.tv_commit) {
            String day = dayPicker.getCurrentDay();
            String hour = hourPicker.getCurrentHour();
            String minute = minutePicker.getCurrentMinute();
            // A single-digit minute is padded, for example "5" becomes "05", and the padded value
            // is also what the listener receives.
            if (minute.length() ==1) {
                minute = "0" + minute;
            }
            // A day in an earlier month than the current one lies in next year.
            String dateStr = DateUtils.yearOfMonthDay(day) + "-" + DateUtils.formatDay(day) + " " + DateUtils.formatTimeField(hour) + ":" + DateUtils.formatTimeField(minute);
            long time = DateUtils.parseToMillis(dateStr);
            // A time at or before now shows a toast and skips the listener, for example picking
            // today 09:00 at 09:30; the popup still closes because the hide animation already
            // started.
            if (time <= System.currentTimeMillis()) {
                ToastUtils2.show("当前所选时间已经过期");
            } else {
                // setListener must have been called before a commit tap reaches this line.
                listener.onDateTimeSelected(day, hour, minute);
            }
        }
    }

    public void setListener(OnDateTimeSelectedListener listener) {
        this.listener = listener;
    }

    public void showAtBottom(View parent) {
        // The panel animation starts before the window is shown, so the panel is drawn sliding up
        // from contentHeight below its resting place.
        timeLayout.startAnimation(showAnimation);
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /*******
     * 动画*****
     *****/

    //消失动画
    private void createHideAnimation() {
        // Moves the panel down by its own height over 350 ms, taking it off the bottom of the
        // screen.
        hideAnimation = new TranslateAnimation(0, 0, 0, contentHeight);
        hideAnimation.setDuration(350);

        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The dim background disappears at the start so only the panel is seen sliding
                // away.
                bgView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Dismissing here rather than in onClick lets the slide finish before the window
                // goes away.
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    //显示动画
    private void createShowAnimation() {
        // Starts the panel contentHeight below its final spot and moves it up to rest over 350 ms.
        showAnimation = new TranslateAnimation(0, 0, contentHeight, 0);
        showAnimation.setDuration(350);

        showAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                bgView.setVisibility(View.INVISIBLE);

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The background is revealed only after the panel has settled.
                bgView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
}
