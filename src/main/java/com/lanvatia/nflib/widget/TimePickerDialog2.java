/*
 * Bottom-sheet time picker: the constructor inflates a layout with an hour wheel and a minute
 * wheel, sizes the window to the full screen width and anchors it at the bottom with a slide
 * animation. Cancel only dismisses. Commit reads the strings currently shown on both wheels and
 * hands them to the OnTimeSelectedListener, which must be registered before the user presses
 * commit.
 */
package com.lanvatia.nflib.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvatia.nflib.R;
import com.lanvatia.nflib.utils.ScreenUtils2;
import com.lanvatia.nflib.widget.wheelview.WheelCarMinutePicker;
import com.lanvatia.nflib.widget.wheelview.WheelHourPicker;

/**
 * 功能：时间选择对话框
 */

public class TimePickerDialog2 extends Dialog implements View.OnClickListener {

    public TextView cancelButton;
    public TextView commitButton;
    public TextView titleView;
    public WheelHourPicker hourPicker;
    public WheelCarMinutePicker minutePicker;
    public LinearLayout touchLayout;
    public View rootView;
    int pickerFlag;
    String title;
    OnTimeSelectedListener listener;
    Context context;

    public interface OnTimeSelectedListener {
        void onTimeSelected(String hour, String minute);
    }

    public void setOnTimeSelectedListener(OnTimeSelectedListener listener) {
        this.listener = listener;
    }

    public TimePickerDialog2(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        // The whole view tree is built in the constructor, so the public view fields can be used
        // as soon as the dialog object exists.
        initViews(View.inflate(this.context, R.layout.dialog_time_pickerlayout, null));
    }

    private void initViews(View rootView) {
        cancelButton = (TextView) rootView.findViewById(R.id.tv_cancel);
        commitButton = (TextView) rootView.findViewById(R.id.tv_commit);
        titleView = (TextView) rootView.findViewById(R.id.tv_pickertitle);
        hourPicker = (WheelHourPicker) rootView.findViewById(R.id.hour);
        minutePicker = (WheelCarMinutePicker) rootView.findViewById(R.id.minute);
        touchLayout = (LinearLayout) rootView.findViewById(R.id.ll_touchlayout);
        titleView.setText(title);
        cancelButton.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        this.setContentView(rootView);
        //获取window对象,这样可以设置dialog的位置和其他属性
        Window dialogWindow = this.getWindow();
        //设置对话框位置
        dialogWindow.setGravity(Gravity.BOTTOM);
        //设置宽高
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        // The width comes from ScreenUtils2, so the sheet spans the full screen width; the height
        // keeps the window's default.
        layoutParams.width = ScreenUtils2.getScreenWidth(context);
        dialogWindow.setAttributes(layoutParams);
        setCanceledOnTouchOutside(true);//设置点击对话框外部消失
        dialogWindow.setWindowAnimations(R.style.action_sheet_animation);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            this.dismiss();
        } else if (id == R.id.tv_commit) {
            // Hour and minute come back as the wheels' current strings, not numbers, and are
            // passed on unchanged.
            String hour = hourPicker.getCurrentHour();
            String minute = minutePicker.getCurrentMinute();
            // The listener is called with no null check, so setOnTimeSelectedListener has to be
            // called first.
            listener.onTimeSelected(hour, minute);
            this.dismiss();
        }
    }

    //设置标题
    public void setTitleText(String text) {
        // Overrides any text set during initViews and can be called before or after show().
        if (titleView != null) {
            titleView.setText(text);
        }
    }
}
