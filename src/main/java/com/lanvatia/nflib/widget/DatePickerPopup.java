/*
 * Shows a bottom popup of wheel pickers for a year, a year and month, or a full date, chosen by
 * the mode passed to the constructor. The constructor inflates the matching layout, measures the
 * panel to size the slide animations, and makes the window fill its parent over a translucent
 * background. showAtBottom slides the panel up. A click on OK, Cancel or the background slides it
 * down, and the window is dismissed when that animation ends. Only OK reports the picked values
 * through DateSelectListener, with zero for any part the mode lacks.
 */
package com.lanvatia.nflib.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.aigestudio.wheelpicker.widgets.WheelDayPicker;
import com.aigestudio.wheelpicker.widgets.WheelMonthPicker;
import com.aigestudio.wheelpicker.widgets.WheelYearPicker;
import com.lanvatia.nflib.R;

import java.util.Calendar;

public class DatePickerPopup extends PopupWindow implements View.OnClickListener {


    /**
     * Captured once when the popup is built; it is the upper bound of every default year range.
     */
    private int currentYear = Calendar.getInstance().get(Calendar.YEAR);
    /**
     * One of the three MODE_ constants; it selects both the layout and which wheels are read on
     * OK, and any other value leaves the content view unset.
     */
    private int mode;
    public static final int MODE_YEAR = 0;
    public static final int MODE_YEAR_MONTH = 1;
    public static final int MODE_YEAR_MONTH_DAY = 2;

    private View bgView;
    private TextView okButton;
    private TextView cancelButton;
    private WheelYearPicker yearPicker;
    private WheelMonthPicker monthPicker;
    private WheelDayPicker dayPicker;
    private View contentView;
    private LinearLayout pickerContainer;

    private Animation showAnimation;
    private Animation hideAnimation;

    /**
     * Used as the slide distance, so the panel starts and ends just out of sight below its resting
     * place.
     */
    private int popHeight; // 弹窗的高度

    private Context context;
    private View popRoot;
    private DateSelectListener listener;

    public DatePickerPopup(Context context, int mode) {
        this.context = context;
        this.mode = mode;
        switch (mode) {
            case MODE_YEAR:
                initYearPicker();
                break;

            case MODE_YEAR_MONTH:
                initYearMonthPicker();
                break;
            case MODE_YEAR_MONTH_DAY:
                initDayPicker();
                break;
        }
        // Measuring with spec 0, which is MeasureSpec.UNSPECIFIED, gives the panel's natural
        // height before it is shown; the animations are built after this because they read
        // popHeight.
        popRoot = contentView.findViewById(R.id.pop);
        popRoot.measure(0, 0);
        popHeight = popRoot.getMeasuredHeight();
        initShowAnimation();
        initHideAnimation();

        // Focusable so the popup takes touches and the back key; width and height match the parent
        // so the translucent background covers it.
        setFocusable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        ColorDrawable dw = new ColorDrawable(ContextCompat.getColor(context,R.color.traslate50));
        setBackgroundDrawable(dw);

    }


    public void setOnDateSelectedListener(DateSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Receives year, month and day; month is 0 in year mode and day is 0 unless the day wheel
     * exists.
     */
    public interface DateSelectListener {
        void onDateSelected(int year, int month, int day);
    }


    /**
     * 初始化隐藏动画
     */
    private void initHideAnimation() {
        // Slides from the resting place down by popHeight over 300 ms, e.g. 0 to 600 px for a 600
        // px panel; dismissing in onAnimationEnd keeps the window on screen until the slide
        // finishes.
        hideAnimation = new TranslateAnimation(0.0F, 0.0F, 0.0F, popHeight);
        hideAnimation.setDuration(300);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * 初始化弹出动画
     */
    private void initShowAnimation() {
        // Mirror of the hide animation: starts popHeight below and ends at rest.
        showAnimation = new TranslateAnimation(0.0F, 0.0F, popHeight, 0.0F);
        showAnimation.setDuration(300);

    }

    private void initDayPicker() {
        contentView = LayoutInflater.from(context).inflate(R.layout.pop_everyday_picker, null);
        monthPicker = (WheelMonthPicker) contentView.findViewById(R.id.wmp);
        yearPicker = (WheelYearPicker) contentView.findViewById(R.id.year);
        dayPicker = (WheelDayPicker) contentView.findViewById(R.id.wdp);
        // The full-date mode offers years from 1970, the other modes from 2000, both up to the
        // current year; setYearRange can replace either.
        yearPicker.setYearFrame(1970, currentYear);
        bgView = contentView.findViewById(R.id.v_bg);
        okButton = (TextView) contentView.findViewById(R.id.tv_ok);
        cancelButton = (TextView) contentView.findViewById(R.id.tv_no);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        bgView.setOnClickListener(this);
        // Picking a month hands the day wheel the current year and month, so the number of days it
        // offers follows that month.
        monthPicker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                dayPicker.setYearAndMonth(yearPicker.getCurrentYear(), monthPicker.getCurrentMonth());
            }
        });
        setContentView(contentView);
    }

    private void initYearMonthPicker() {
        contentView = LayoutInflater.from(context).inflate(R.layout.pop_year_and_month_picker, null);
        monthPicker = (WheelMonthPicker) contentView.findViewById(R.id.wmp);
        yearPicker = (WheelYearPicker) contentView.findViewById(R.id.year);
        yearPicker.setYearFrame(2000, currentYear);
        bgView = contentView.findViewById(R.id.v_bg);
        okButton = (TextView) contentView.findViewById(R.id.tv_ok);
        cancelButton = (TextView) contentView.findViewById(R.id.tv_no);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        bgView.setOnClickListener(this);
        setContentView(contentView);
    }

    private void initYearPicker() {
        contentView = LayoutInflater.from(context).inflate(R.layout.pop_only_year_picker, null);
        yearPicker = (WheelYearPicker) contentView.findViewById(R.id.year);
        yearPicker.setYearFrame(2000, currentYear);
        bgView = contentView.findViewById(R.id.v_bg);
        okButton = (TextView) contentView.findViewById(R.id.tv_ok);
        cancelButton = (TextView) contentView.findViewById(R.id.tv_no);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        bgView.setOnClickListener(this);
        setContentView(contentView);
    }


    @Override
    public void onClick(View v) {
        // Every click on the three wired views starts the slide-out, so Cancel and a tap on the
        // background close the popup just like OK.
        popRoot.startAnimation(hideAnimation);
        // Values are read from the wheels at click time; with no listener set, OK only closes the
        // popup.
        if (v.getId() == R.id.tv_ok && listener != null) {
            switch (mode) {
                case MODE_YEAR:
                    listener.onDateSelected(yearPicker.getCurrentYear(), 0, 0);
                    break;
                case MODE_YEAR_MONTH:
                    listener.onDateSelected(yearPicker.getCurrentYear(), monthPicker.getCurrentMonth(), 0);
                    break;
                case MODE_YEAR_MONTH_DAY:
                    listener.onDateSelected(yearPicker.getCurrentYear(), monthPicker.getCurrentMonth(), dayPicker.getCurrentDay());
                    break;
            }
        }
    }

    /**
     * 设置年份的选择范围
     */
    public void setYearRange(int start, int end) {
        // Works in every mode since each one creates the year wheel; calling it after construction
        // overrides the default frame.
        yearPicker.setYearFrame(start, end);
    }

    /**
     * 默认选中一个月份
     */
    public void setSelectedMonth(int month) {
        // Needs a month wheel, which only the year-month and full-date modes create.
        monthPicker.setSelectedMonth(month);
    }

    /**
     * 默认选中一天
     */
    public void setSelectedDay(int day) {
        // Needs the day wheel, which only the full-date mode creates.
        dayPicker.setSelectedDay(day);
    }

    public void showAtBottom(View parent) {
        this.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // The animation runs on the panel, not the window, so the translucent window background
        // appears at once and only the panel slides.
        popRoot.startAnimation(showAnimation);
    }


    /**
     * Plain anchor-below display without the slide-in animation.
     */
    public void showAsDropDown3(View view) {
        this.showAsDropDown(view);
    }
}
