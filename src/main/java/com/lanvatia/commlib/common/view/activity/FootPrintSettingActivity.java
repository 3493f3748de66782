/*
 * Shows and edits the footprint recording settings kept in the FootPrintSettings singleton: auto
 * start, mock location, the start and end of the recording window, and a frequency chosen from
 * four switches that act as a radio group. initViews copies every stored value into the views and
 * only then attaches the change listeners, so the initial setChecked calls do not reach
 * onCheckedChanged. After that, each switch change first calls
 * FootPrintTracker.checkRecordTime(false), then stores the new value and either re-registers the
 * time receiver or restarts location. One TimePickerDialog is reused for both times, and the
 * fragment tag it is shown with tells onTimeSet which time to update.
 */
package com.lanvatia.commlib.common.view.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.support.FootPrintSettings;
import com.lanvatia.commlib.common.support.FootPrintTracker;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;

/**
 * 足迹 设置
 */

public class FootPrintSettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, TimePickerDialog.OnTimeSetListener {

    /**
     * Hold the window times as "H:mm" text; onClick splits this text on ":" to seed the picker, so
     * it must keep that form.
     */
    private TextView startTv, endTv;

    /**
     * timeSw, oneSw, twoSw and threeSw stand for 1, 10, 15 and 30 minute frequencies, and
     * updateSwitchState keeps one of them on; autoStartSw and mockSwitch are independent toggles.
     */
    private Switch timeSw, oneSw, twoSw, threeSw, autoStartSw, mockSwitch;

    /**
     * Shared by the start and end rows; onClick calls initialize() with the current value before
     * each show.
     */
    private TimePickerDialog timePickerDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_foot_print_setting);
        initViews();
    }

    private void initViews() {
        HeaderView headerView = findViewById(R.id.header_view);
        headerView.setTitle("设置");
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setAllClickListeners(this);

        timeSw = (Switch) findViewById(R.id.time_sw);
        autoStartSw = findViewById(R.id.auto_start_sw);
        autoStartSw.setChecked(FootPrintSettings.getInstance().isAutoStart());
        oneSw = (Switch) findViewById(R.id.one_sw);
        twoSw = (Switch) findViewById(R.id.two_sw);
        threeSw = (Switch) findViewById(R.id.three_sw);
        findViewById(R.id.start_rl).setOnClickListener(this);
        findViewById(R.id.end_rl).setOnClickListener(this);
        startTv = findViewById(R.id.start_tv);
        startTv.setText(FootPrintSettings.getInstance().getStartTime());
        endTv = findViewById(R.id.end_tv);
        endTv.setText(FootPrintSettings.getInstance().getEndTime());
        timePickerDialog = TimePickerDialog.newInstance(FootPrintSettingActivity.this, true);
        // Frequency is in milliseconds. Any other stored value, for example 300000, falls to
        // threeSw, and updateSwitchState then overwrites the stored frequency with 1800000.
        long frequency = FootPrintSettings.getInstance().getFrequency();
        // 打点频率：1分钟、10分钟、15分钟，其余为30分钟
        if (frequency == 60000L) {
            timeSw.setChecked(true);
            updateSwitchState(timeSw, true);
        } else if (frequency == 600000L) {
            oneSw.setChecked(true);
            updateSwitchState(oneSw, true);
        } else if (frequency == 900000L) {
            twoSw.setChecked(true);
            updateSwitchState(twoSw, true);
        } else {
            threeSw.setChecked(true);
            updateSwitchState(threeSw, true);
        }

        mockSwitch = (Switch) findViewById(R.id.mock_sw);
        mockSwitch.setChecked(FootPrintSettings.getInstance().isMockLocation());

        // Listeners are attached only after all initial checked states are set, so opening the
        // screen neither calls checkRecordTime nor restarts location.
        mockSwitch.setOnCheckedChangeListener(this);

        oneSw.setOnCheckedChangeListener(this);
        autoStartSw.setOnCheckedChangeListener(this);
        twoSw.setOnCheckedChangeListener(this);
        threeSw.setOnCheckedChangeListener(this);
        timeSw.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.txt_header_left) {
            finish();
        } else if (view.getId() == R.id.start_rl) {
            // "8:05" splits into hour 8 and minute 5 for the picker; the "start" tag routes the
            // chosen time to the start branch of onTimeSet.
            String[] strings = startTv.getText().toString().split(":");
            timePickerDialog.initialize(FootPrintSettingActivity.this,
                    Integer.parseInt(strings[0]),
                    Integer.parseInt(strings[1]),
                    0,
                    true);
            timePickerDialog.show(getFragmentManager(), "start");
        } else if (view.getId() == R.id.end_rl) {
            String[] strings = endTv.getText().toString().split(":");
            timePickerDialog.initialize(FootPrintSettingActivity.this,
                    Integer.parseInt(strings[0]),
                    Integer.parseInt(strings[1]),
                    0,
                    true);
            // The "end" tag sends the chosen time through the end-before-start check in onTimeSet.
            timePickerDialog.show(getFragmentManager(), "end");
        }
    }

    /**
     * Turning one frequency switch on makes it unclickable so a tap cannot turn it off, clears and
     * re-enables the other three, and stores its interval. A false isChecked does nothing here.
     * The setChecked(false) on the switch that was on re-enters onCheckedChanged with false, which
     * reaches this method again as a no-op.
     */
    public void updateSwitchState(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.time_sw) {
            if (isChecked) {
                timeSw.setClickable(false);

                oneSw.setChecked(false);
                oneSw.setClickable(true);

                twoSw.setChecked(false);
                twoSw.setClickable(true);

                threeSw.setChecked(false);
                threeSw.setClickable(true);

                // 60000 ms is 1 minute; the branches below store 600000 (10 min), 900000 (15 min)
                // and 1800000 (30 min).
                FootPrintSettings.getInstance().setFrequency(60000L);
            }
        } else if (buttonView.getId() == R.id.one_sw) {
            if (isChecked) {
                oneSw.setClickable(false);

                timeSw.setChecked(false);
                timeSw.setClickable(true);

                twoSw.setChecked(false);
                twoSw.setClickable(true);

                threeSw.setChecked(false);
                threeSw.setClickable(true);
                FootPrintSettings.getInstance().setFrequency(600000L);
            }
        } else if (buttonView.getId() == R.id.two_sw) {
            if (isChecked) {
                twoSw.setClickable(false);

                timeSw.setChecked(false);
                timeSw.setClickable(true);

                oneSw.setChecked(false);
                oneSw.setClickable(true);

                threeSw.setChecked(false);
                threeSw.setClickable(true);
                FootPrintSettings.getInstance().setFrequency(900000L);
            }
        } else if (buttonView.getId() == R.id.three_sw) {
            if (isChecked) {
                threeSw.setClickable(false);

                timeSw.setChecked(false);
                timeSw.setClickable(true);

                oneSw.setChecked(false);
                oneSw.setClickable(true);

                twoSw.setChecked(false);
                twoSw.setClickable(true);
                FootPrintSettings.getInstance().setFrequency(1800000L);
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Runs before every change is applied, including the unchecks that updateSwitchState
        // triggers on the other frequency switches.
        FootPrintTracker.getInstance().checkRecordTime(false);
        if (buttonView.getId() == R.id.auto_start_sw) {
            FootPrintSettings.getInstance().setAutoStart(isChecked);
            // Registering or unregistering the time receiver follows the new auto start value
            // immediately, not only on the next launch.
            if (isChecked) {
                FootPrintTracker.getInstance().registerTimeReceiver();
            } else {
                FootPrintTracker.getInstance().unregisterTimeReceiver();
            }
        } else if (buttonView.getId() == R.id.mock_sw) {
            FootPrintSettings.getInstance().setMockLocation(isChecked);
            FootPrintTracker.getInstance().restartLocation();
        } else {
            // Every remaining switch is a frequency switch; location restarts so the new interval
            // or mock setting can take effect.
            updateSwitchState(buttonView, isChecked);
            FootPrintTracker.getInstance().restartLocation();
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onTimeSet(TimePickerDialog dialog, int hourOfDay, int minute, int second) {
        FootPrintTracker.getInstance().checkRecordTime(false);
        // Only the minute is zero-padded: 7:05 is stored as "7:05" and 14:30 as "14:30".
        String min = minute < 10 ? "0" + minute : minute + "";
        if ("start".equals(dialog.getTag())) {
            FootPrintSettings.getInstance().setStartTime(hourOfDay + ":" + min);
            startTv.setText(hourOfDay + ":" + min);
        } else {
            // The end is rejected if it is earlier than the stored start, compared by hour and
            // then by minute; equal times pass. With a start of 9:30, picking 9:15 shows the toast
            // and keeps the old end.
            String startTime = FootPrintSettings.getInstance().getStartTime();
            String[] startHMS = startTime.split(":");
            if (hourOfDay < Integer.parseInt(startHMS[0])) {
                ToastUtils.showToast("结束时间不能早于开始时间，请重新选择");
                return;
            } else if (hourOfDay == Integer.parseInt(startHMS[0]) &&
                    minute < Integer.parseInt(startHMS[1])) {
                ToastUtils.showToast("结束时间不能早于开始时间，请重新选择");
                return;
            }
            FootPrintSettings.getInstance().setEndTime(hourOfDay + ":" + min);
            endTv.setText(hourOfDay + ":" + min);
        }
    }
}
