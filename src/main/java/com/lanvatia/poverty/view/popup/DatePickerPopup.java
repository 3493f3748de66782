/*
 * Bottom popup for picking a year, a year and month, or a full date on wheel pickers, with the
 * mode fixed by the type passed in. The constructor inflates the layout for that mode, which also
 * sets the content view and click handlers. It then measures the pop panel to size a slide-up
 * animation. OK, cancel and the backdrop all dismiss the popup, but only OK reports the wheel
 * values to the listener, with 0 in place of any field the mode does not show. The month and day
 * setters only reach wheels that the chosen mode created.
 */
package com.lanvatia.poverty.view.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.aigestudio.wheelpicker.widgets.WheelDayPicker;
import com.aigestudio.wheelpicker.widgets.WheelMonthPicker;
import com.aigestudio.wheelpicker.widgets.WheelYearPicker;
import com.lanvatia.poverty.R;

import java.util.Calendar;

/**
 * 日期选择popup
 */

public class DatePickerPopup extends PopupWindow implements View.OnClickListener {

    public interface OnDateSelectedListener {
        void onDateSelected(int year, int month, int day);
    }

    private OnDateSelectedListener listener;

    private WheelYearPicker yearPicker;
    private WheelMonthPicker monthPicker;
    private WheelDayPicker dayPicker;
    private View bgView;

    private View pickerView;

    private TextView okButton;
    private TextView cancelButton;

    private LinearLayout contentLayout;

    private Animation showAnimation;
    private Animation hideAnimation;

    /**
     * Captured once when the popup is built and used as the last year of every year wheel.
     */
    private int currentYear = Calendar.getInstance().get(Calendar.YEAR);

    private Context context;
    /**
     * One of the three TYPE_ constants; it picks the layout, which wheels exist and which values
     * OK reports.
     */
    private int type;
    public static final int TYPE_ONLY_YEAR = 0;
    public static final int TYPE_YEAR_MONTH = 1;
    public static final int TYPE_YEAR_MONTH_DAY = 2;

    public DatePickerPopup(Context context, int type) {

        this.context = context;
        this.type = type;
        // Each init method inflates its own layout and calls setContentView, so pickerView, bgView
        // and both buttons are assigned only through one of these branches.
        switch (type) {
            case TYPE_ONLY_YEAR:
                initYearPicker();
                break;
            case TYPE_YEAR_MONTH:
                initYearMonthPicker();
                break;
            case TYPE_YEAR_MONTH_DAY:
                initFullPicker();
                break;
        }

        // Each mode's layout has a panel under the same id, and only this panel is animated, not
        // the whole window.
        popView = pickerView.findViewById(R.id.pop);

        // measure(0, 0) gives the panel its natural height before layout; popHeight stays 0 until
        // this line, so both animations have to be built after it.
        popView.measure(0, 0);
        popHeight = popView.getMeasuredHeight();

        initShowAnimation();
        initHideAnimation();

        setFocusable(true);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        // A semi-transparent fill covers the full-window area behind the panel.
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.traslate50)));
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    private View popView;

    private void initHideAnimation() {
        // Slides the panel down by its own height so it ends fully below its resting place;
        // dismiss runs when the slide ends.
        hideAnimation = new TranslateAnimation(0, 0, 0, popHeight);
        hideAnimation.setDuration(300L);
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

    private int popHeight;

    private void initShowAnimation() {

        // Starts popHeight pixels below the resting place and rises to it over 300 ms, e.g. from
        // 500 to 0 for a 500 px panel.
        showAnimation = new TranslateAnimation(0, 0, popHeight, 0);
        showAnimation.setDuration(300L);
    }

    private void initFullPicker() {

        pickerView = LayoutInflater.from(context).inflate(R.layout.pop_everyday_picker, null);

        monthPicker = (WheelMonthPicker) pickerView.findViewById(R.id.wmp);
        yearPicker = (WheelYearPicker) pickerView.findViewById(R.id.year);
        dayPicker = (WheelDayPicker) pickerView.findViewById(R.id.wdp);

        // The year wheel covers 1956 through currentYear inclusive.
        yearPicker.setYearFrame(1956, currentYear);

        bgView = pickerView.findViewById(R.id.v_bg);
        okButton = (TextView) pickerView.findViewById(R.id.tv_ok);
        cancelButton = (TextView) pickerView.findViewById(R.id.tv_no);

        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        bgView.setOnClickListener(this);

        // When the month wheel settles, the day wheel gets the current year and month so its day
        // count follows that month; turning only the year wheel does not trigger this.
        monthPicker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker wheelPicker, Object o, int i) {
                dayPicker.setYearAndMonth(yearPicker.getCurrentYear(), monthPicker.getCurrentMonth());
            }
        });

        setContentView(pickerView);
    }

    private void initYearMonthPicker() {
        pickerView = LayoutInflater.from(context).inflate(R.layout.pop_year_and_month_picker, null);
        monthPicker = (WheelMonthPicker) pickerView.findViewById(R.id.wmp);
        yearPicker = (WheelYearPicker) pickerView.findViewById(R.id.year);
        yearPicker.setYearFrame(1956, currentYear);
        bgView = pickerView.findViewById(R.id.v_bg);
        okButton = (TextView) pickerView.findViewById(R.id.tv_ok);
        cancelButton = (TextView) pickerView.findViewById(R.id.tv_no);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        bgView.setOnClickListener(this);
        setContentView(pickerView);
    }

    private void initYearPicker() {
        pickerView = LayoutInflater.from(context).inflate(R.layout.pop_only_year_picker1, null);
        yearPicker = (WheelYearPicker) pickerView.findViewById(R.id.year);
        yearPicker.setYearFrame(1956, currentYear);
        bgView = pickerView.findViewById(R.id.v_bg);
        okButton = (TextView) pickerView.findViewById(R.id.tv_ok);
        cancelButton = (TextView) pickerView.findViewById(R.id.tv_no);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        bgView.setOnClickListener(this);
        setContentView(pickerView);
    }

    @Override
    public void onClick(View v) {
        // The window is dismissed first, and the wheel values are read afterwards from the same
        // views.
        this.dismiss();
        // Cancel and backdrop clicks stop here without a callback.
        if (v.getId() == R.id.tv_ok) {
            if (listener != null) {
                switch (type) {
                    case TYPE_ONLY_YEAR:
                        // Fields the mode has no wheel for are reported as 0; for example,
                        // year-only mode with 2016 on the wheel gives (2016, 0, 0).
                        listener.onDateSelected(yearPicker.getCurrentYear(), 0, 0);
                        break;
                    case TYPE_YEAR_MONTH_DAY:
                        listener.onDateSelected(yearPicker.getCurrentYear(), monthPicker.getCurrentMonth(), dayPicker.getCurrentDay());
                        break;
                    case TYPE_YEAR_MONTH:
                        listener.onDateSelected(yearPicker.getCurrentYear(), monthPicker.getCurrentMonth(), 0);
                        break;
                }

            }
        }
    }

    public void setYearMonth(int year, int month) {
        yearPicker.setYearFrame(year, month);
    }


    /**
     * With v true the cancel button reads "全部" and its clicks go to the given listener instead of
     * this popup, so that button no longer dismisses unless the listener does.
     */
    public void setAllButton(boolean v, View.OnClickListener listener) {
        if (v) {
            cancelButton.setText("全部");
            cancelButton.setOnClickListener(listener);
        }
    }

    /**
     * monthPicker is assigned only in the year-month and full-date modes.
     */
    public void setMonth(int month) {
        monthPicker.setSelectedMonth(month);
    }

    /**
     * dayPicker is assigned only in the full-date mode.
     */
    public void setDay(int day) {
        dayPicker.setSelectedDay(day);
    }

    public void show(View parent) {
        // Places the window at the bottom centre of the parent's window, then slides the panel up.
        showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popView.startAnimation(showAnimation);
    }

    public void showDropDown(View v) {
        // Anchors the window below v without the slide animation.
        showAsDropDown(v);
    }

}
