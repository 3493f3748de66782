/*
 * Bottom-sheet dialog for picking year, month, day, hour and minute on wheel pickers. The
 * constructor inflates the layout and sets the year range from 2000 to five years past the current
 * year. It sizes the window to the screen width at the bottom and links the year wheel to the
 * month-day wheel so that wheel follows the chosen year. Tapping the OK text reports all five
 * values to the listener and dismisses; tapping the background view only dismisses.
 */
package com.lanvatia.nflib.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.aigestudio.wheelpicker.widgets.WheelYearPicker;
import com.lanvatia.nflib.R;
import com.lanvatia.nflib.utils.ScreenUtils2;
import com.lanvatia.nflib.widget.wheelview.WheelHourPicker;
import com.lanvatia.nflib.widget.wheelview.WheelMinutePicker;
import com.lanvatia.nflib.widget.wheelview.WheelMonthDayPicker;

import java.util.Calendar;

public class FullTimeDatePickerDialog extends Dialog implements View.OnClickListener {
	private WheelMinutePicker minutePicker;
	private WheelHourPicker hourPicker;
	private WheelMonthDayPicker monthDayPicker;
	private WheelYearPicker yearPicker;
	private TextView okView;
	private Context context;

	private OnDateTimeSelectedListener onDateTimeSelectedListener;

	public void setOnDateTimeSelectedListener(OnDateTimeSelectedListener onDateTimeSelectedListener) {
		this.onDateTimeSelectedListener = onDateTimeSelectedListener;
	}

	/**
	 * Field initializers run before the constructor body, so this is already set when the default
	 * year frame is built.
	 */
	private int currentYear = Calendar.getInstance().get(Calendar.YEAR);

	public FullTimeDatePickerDialog(Context context) {
		super(context, R.style.action_sheet_dialog);
		this.context = context;
		View dialog = LayoutInflater.from(context).inflate(R.layout.widge_fulltime_date_picker, null, false);
		minutePicker = (WheelMinutePicker) dialog.findViewById(R.id.wdp);
		hourPicker = (WheelHourPicker) dialog.findViewById(R.id.wmp);
		monthDayPicker = (WheelMonthDayPicker) dialog.findViewById(R.id.wmdp);
		yearPicker = (WheelYearPicker) dialog.findViewById(R.id.year);
		// This default frame runs from 2000 to currentYear + 5; setYearRange can replace it later.
		yearPicker.setYearFrame(2000, currentYear + 5);
		okView = (TextView) dialog.findViewById(R.id.tv_ok);
		this.setContentView(dialog);

		Window window = this.getWindow();
		window.setGravity(Gravity.BOTTOM);
		// The window width is set to the full screen width, so the sheet spans the display at the
		// bottom.
		WindowManager.LayoutParams attributes = window.getAttributes();
		attributes.width = ScreenUtils2.getScreenWidth(this.context);
		window.setAttributes(attributes);
		this.setCanceledOnTouchOutside(true);
		window.setWindowAnimations(R.style.action_sheet_animation);
		//年份变动时重置日期
		yearPicker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
			@Override
			public void onItemSelected(WheelPicker picker, Object data, int position) {
				// The year wheel's items are Integers, and the selected one is passed to the
				// month-day wheel.
				monthDayPicker.setYear(((Integer) data).intValue());
			}
		});
		dialog.findViewById(R.id.v_bg).setOnClickListener(this);
		okView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_ok) {
			if (onDateTimeSelectedListener != null) {
				// The values are read from the wheels at the moment of the tap. The listener is
				// optional, and the dialog dismisses either way.
				onDateTimeSelectedListener.onDateTimeSelected(yearPicker.getCurrentYear(), monthDayPicker.getMonth(), monthDayPicker.getDay(), hourPicker.getNowHours(), minutePicker.getNowMinute());
			}
			this.dismiss();
		} else if (id == R.id.v_bg) {
			this.dismiss();
		}
	}

	public interface OnDateTimeSelectedListener {
		void onDateTimeSelected(int year, int month, int day, int hour, int minute);
	}


	/**
	 * Replaces the year frame set in the constructor.
	 */
	public void setYearRange(int minYear, int maxYear) {
		yearPicker.setYearFrame(minYear, maxYear);
	}

	/**
	 * Passes the range straight to the month-day wheel.
	 */
	public void setMonthDay(int minDay, int maxDay) {
		monthDayPicker.setMonthDay(minDay, maxDay);
	}
}
