/*
 * A screen for picking a shop's business days and its opening and closing times, which returns
 * them as one string. onCreate first binds the views, then initTimeValues sets up the time dialog
 * and fills the day selection, either from an incoming "time" extra or from a Monday to Friday
 * default. Each day's state lives in dayTimes, where a non-empty label means selected and an empty
 * string means not selected. The icons and text colours only mirror that state, so both must be
 * updated together. On submit the selected labels and the two times are joined into a string in
 * the same comma and dash format that initTimeValues parses, so the result can be sent back in
 * later.
 */
package com.lanvatia.commlib.yellowpage.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.widget.TimePickerDialog2;

import java.util.LinkedHashMap;
import java.util.Map;

public class BsTimeActivity extends BaseActivity implements View.OnClickListener {

    private ImageView dayOneIcon;
    private LinearLayout dayOneLayout;
    private ImageView dayTwoIcon;
    private LinearLayout dayTwoLayout;
    private ImageView dayThreeIcon;
    private LinearLayout dayThreeLayout;
    private ImageView dayFourIcon;
    private LinearLayout dayFourLayout;
    private ImageView dayFiveIcon;
    private LinearLayout dayFiveLayout;
    private ImageView daySixIcon;
    private LinearLayout daySixLayout;
    private ImageView daySevenIcon;
    private LinearLayout daySevenLayout;
    private TextView dayOneText;
    private TextView dayTwoText;
    private TextView dayThreeText;
    private TextView dayFourText;
    private TextView dayFiveText;
    private TextView daySixText;
    private TextView daySevenText;
    private TextView beginTimeText;
    private TextView endTimeText;
    private Button submitButton;
    /**
     * Maps day numbers 1 (Monday) to 7 (Sunday) to their label, or to "". Because it is a
     * LinkedHashMap, the submit output follows the order in which keys were first inserted, and
     * re-putting an existing key keeps its place.
     */
    private Map<Integer, String> dayTimes = new LinkedHashMap<>();
    TimePickerDialog2 timeDialog;
    /**
     * Tells the shared time dialog which field to fill: 1 is the begin time, any other value the
     * end time. onClick sets it just before showing the dialog.
     */
    int pickTarget = 1;
    Activity activity;
    /**
     * Built only on submit, after which the activity finishes.
     */
    StringBuffer result = new StringBuffer();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_yellowpage_time);
        activity = this;
        // initViews must run first, because initTimeValues writes to the day and time views it
        // looks up.
        initViews();
        initTimeValues();
    }


    private void initTimeValues() {
        String baginTimes = "8:00";
        String endTimes = "21:00";
        // One dialog serves both time fields, and pickTarget decides which of them the listener
        // writes to.
        timeDialog = new TimePickerDialog2(activity, R.style.action_sheet_dialog);
        timeDialog.setOnTimeSelectedListener(new TimePickerDialog2.OnTimeSelectedListener() {
            @Override
            public void onTimeSelected(String hour, String minute) {
                // Pads minutes below 10 with a leading zero, so hour "9" and minute "5" show as
                // "9:05". The hour is left as given.
                int baginS = Integer.valueOf(minute);
                if (baginS<10) minute="0"+minute;
                if (pickTarget == 1) {
                    beginTimeText.setText(hour + ":" + minute);
                } else {
                    endTimeText.setText(hour + ":" + minute);
                }
            }
        });

        if (getIntent().getStringExtra("time") != null) {
            String times = getIntent().getStringExtra("time");
            // The extra is read as comma-separated tokens, for example "周一,周三,9:00-18:00". A token
            // with "-" sets the times (here 9:00 and 18:00), and any other token is matched to a
            // day by its numeral character. Days 1 and 3 are then selected and stored in the order
            // they appear.
            if (times.contains(",")) {
                String[] dayTime = times.split(",");
                for (int i = 0; i < dayTime.length; i++) {
                    // The range test comes before the day tests, so a token holding both a dash
                    // and a day character is taken as a time range.
                    if (dayTime[i].contains("-")) {
                        String[] sTime = dayTime[i].split("-");
                        // A token such as "9:00-" splits into fewer than two parts and leaves the
                        // default times in place.
                        if (sTime.length>=2) {
                            baginTimes = sTime[0];
                            endTimes = sTime[1];
                        }

                    } else if (dayTime[i].contains("一")) {
                        setDaySelected(dayOneLayout, dayOneIcon, dayOneText);
                        dayTimes.put(1, dayTime[i]);
                    } else if (dayTime[i].contains("二")) {
                        setDaySelected(dayTwoLayout, dayTwoIcon, dayTwoText);
                        dayTimes.put(2, dayTime[i]);
                    } else if (dayTime[i].contains("三")) {
                        setDaySelected(dayThreeLayout, dayThreeIcon, dayThreeText);
                        dayTimes.put(3, dayTime[i]);
                    } else if (dayTime[i].contains("四")) {
                        setDaySelected(dayFourLayout, dayFourIcon, dayFourText);
                        dayTimes.put(4, dayTime[i]);
                    } else if (dayTime[i].contains("五")) {
                        setDaySelected(dayFiveLayout, dayFiveIcon, dayFiveText);
                        dayTimes.put(5, dayTime[i]);
                    } else if (dayTime[i].contains("六")) {
                        setDaySelected(daySixLayout, daySixIcon, daySixText);
                        dayTimes.put(6, dayTime[i]);
                    } else if (dayTime[i].contains("日")) {
                        setDaySelected(daySevenLayout, daySevenIcon, daySevenText);
                        dayTimes.put(7, dayTime[i]);
                    }
                }
            }else{
                fillDefaultDays();
                setDaySelected(dayOneLayout, dayOneIcon, dayOneText);
                setDaySelected(dayTwoLayout, dayTwoIcon, dayTwoText);
                setDaySelected(dayThreeLayout, dayThreeIcon, dayThreeText);
                setDaySelected(dayFourLayout, dayFourIcon, dayFourText);
                setDaySelected(dayFiveLayout, dayFiveIcon, dayFiveText);
            }
        }else{
            fillDefaultDays();
            setDaySelected(dayOneLayout, dayOneIcon, dayOneText);
            setDaySelected(dayTwoLayout, dayTwoIcon, dayTwoText);
            setDaySelected(dayThreeLayout, dayThreeIcon, dayThreeText);
            setDaySelected(dayFourLayout, dayFourIcon, dayFourText);
            setDaySelected(dayFiveLayout, dayFiveIcon, dayFiveText);
        }
        // Runs on every path, so the views show either the parsed times or the defaults 8:00 and
        // 21:00.
        beginTimeText.setText(baginTimes);
        endTimeText.setText(endTimes);
    }
    private void fillDefaultDays(){
        // Inserts all seven keys in order 1 to 7. Days 1 to 5 get their labels and days 6 and 7
        // get "". This fixes weekday order for the submit output.
        for (int i = 1; i < 8; i++) {
            if (i <= 5) {
                String dayTime = "";
                switch (i) {
                    case 1:
                        dayTime = "周一";
                        break;
                    case 2:
                        dayTime = "周二";
                        break;
                    case 3:
                        dayTime = "周三";
                        break;
                    case 4:
                        dayTime = "周四";
                        break;
                    case 5:
                        dayTime = "周五";
                        break;
                }
                dayTimes.put(i, dayTime);
            } else {
                dayTimes.put(i, "");
            }
        }
    }
    /**
     * Only the icon and the text colour change. The caller must also clear the day's entry in
     * dayTimes, or the view and the state will disagree.
     */
    public void setDayUnselected(LinearLayout dayLayout, ImageView dayIcon, TextView dayText) {
        dayIcon.setImageResource(R.color.white);
        dayText.setTextColor(getResources().getColor(R.color.black55));
    }

    public void setDaySelected(LinearLayout dayLayout, ImageView dayIcon, TextView dayText) {
        dayIcon.setImageResource(R.mipmap.icon_right_nfcolor);
        dayText.setTextColor(getResources().getColor(R.color.nf_orange));
    }

    private void initViews() {
        setupHeaderWithTitle(R.id.head_view, "营业时间");
        dayOneIcon = (ImageView) findViewById(R.id.iv_one);
        dayOneLayout = (LinearLayout) findViewById(R.id.ll_one);
        dayOneLayout.setOnClickListener(this);
        dayTwoIcon = (ImageView) findViewById(R.id.iv_two);
        dayTwoLayout = (LinearLayout) findViewById(R.id.ll_two);
        dayTwoLayout.setOnClickListener(this);
        dayThreeIcon = (ImageView) findViewById(R.id.iv_three);
        dayThreeLayout = (LinearLayout) findViewById(R.id.ll_three);
        dayThreeLayout.setOnClickListener(this);
        dayFourIcon = (ImageView) findViewById(R.id.iv_four);
        dayFourLayout = (LinearLayout) findViewById(R.id.ll_four);
        dayFourLayout.setOnClickListener(this);
        dayFiveIcon = (ImageView) findViewById(R.id.iv_five);
        dayFiveLayout = (LinearLayout) findViewById(R.id.ll_five);
        dayFiveLayout.setOnClickListener(this);
        daySixIcon = (ImageView) findViewById(R.id.iv_six);
        daySixLayout = (LinearLayout) findViewById(R.id.ll_six);
        daySixLayout.setOnClickListener(this);
        daySevenIcon = (ImageView) findViewById(R.id.iv_seven);
        daySevenLayout = (LinearLayout) findViewById(R.id.ll_seven);
        daySevenLayout.setOnClickListener(this);
        dayOneText = (TextView) findViewById(R.id.tv_one);
        dayTwoText = (TextView) findViewById(R.id.tv_two);
        dayThreeText = (TextView) findViewById(R.id.tv_three);
        dayFourText = (TextView) findViewById(R.id.tv_four);
        dayFiveText = (TextView) findViewById(R.id.tv_five);
        daySixText = (TextView) findViewById(R.id.tv_six);
        daySevenText = (TextView) findViewById(R.id.tv_seven);
        beginTimeText = (TextView) findViewById(R.id.txt_biginTime);
        endTimeText = (TextView) findViewById(R.id.txt_endTime);
        beginTimeText.setOnClickListener(this);
        endTimeText.setOnClickListener(this);
        submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_one) {//周一
            // A toggle: an empty entry becomes selected with its label, and a non-empty entry is
            // cleared to "". The other six day branches repeat this with their own key and label.
            if (CommonUtils.isEmptyValue(dayTimes.get(1))) {
                setDaySelected(dayOneLayout, dayOneIcon, dayOneText);
                dayTimes.put(1, "周一");
            } else {
                setDayUnselected(dayOneLayout, dayOneIcon, dayOneText);
                dayTimes.put(1, "");
            }
        } else if (id == R.id.ll_two) {//周二
            if (CommonUtils.isEmptyValue(dayTimes.get(2))) {
                setDaySelected(dayTwoLayout, dayTwoIcon, dayTwoText);
                dayTimes.put(2, "周二");
            } else {
                setDayUnselected(dayTwoLayout, dayTwoIcon, dayTwoText);
                dayTimes.put(2, "");
            }
        } else if (id == R.id.ll_three) {//周三
            if (CommonUtils.isEmptyValue(dayTimes.get(3))) {
                setDaySelected(dayThreeLayout, dayThreeIcon, dayThreeText);
                dayTimes.put(3, "周三");
            } else {
                setDayUnselected(dayThreeLayout, dayThreeIcon, dayThreeText);
                dayTimes.put(3, "");
            }
        } else if (id == R.id.ll_four) {//周四
            if (CommonUtils.isEmptyValue(dayTimes.get(4))) {
                setDaySelected(dayFourLayout, dayFourIcon, dayFourText);
                dayTimes.put(4, "周四");
            } else {
                setDayUnselected(dayFourLayout, dayFourIcon, dayFourText);
                dayTimes.put(4, "");
            }
        } else if (id == R.id.ll_five) {//周五
            if (CommonUtils.isEmptyValue(dayTimes.get(5))) {
                setDaySelected(dayFiveLayout, dayFiveIcon, dayFiveText);
                dayTimes.put(5, "周五");
            } else {
                setDayUnselected(dayFiveLayout, dayFiveIcon, dayFiveText);
                dayTimes.put(5, "");
            }
        } else if (id == R.id.ll_six) {//周六
            if (CommonUtils.isEmptyValue(dayTimes.get(6))) {
                setDaySelected(daySixLayout, daySixIcon, daySixText);
                dayTimes.put(6, "周六");
            } else {
                setDayUnselected(daySixLayout, daySixIcon, daySixText);
                dayTimes.put(6, "");
            }
        } else if (id == R.id.ll_seven) {//周日
            if (CommonUtils.isEmptyValue(dayTimes.get(7))) {
                setDaySelected(daySevenLayout, daySevenIcon, daySevenText);
                dayTimes.put(7, "周日");
            } else {
                setDayUnselected(daySevenLayout, daySevenIcon, daySevenText);
                dayTimes.put(7, "");
            }
        } else if (id == R.id.txt_biginTime) {
            // pickTarget has to be set before the dialog is used, because the shared listener
            // reads it when a time is picked.
            pickTarget = 1;
            timeDialog.show();
            timeDialog.setTitleText("开店时间");
        } else if (id == R.id.txt_endTime) {
            pickTarget = 2;
            timeDialog.show();
            timeDialog.setTitleText("闭店时间");
        } else if (id == R.id.btn_submit) {//提交
            // Each selected label is followed by a comma, then the begin time and "-end" are
            // added. With Monday and Tuesday selected and 8:00 to 21:00 this gives
            // "周一,周二,8:00-21:00". If the begin time is empty but the end time is not, the string
            // ends in ",-21:00".
            for (String value : dayTimes.values()) {
                if (!CommonUtils.isEmptyValue(value)) {
                    result.append(value + ",");
                }
            }
            if (!CommonUtils.isEmptyValue(beginTimeText.getText().toString())) {
                result.append(beginTimeText.getText().toString());
            }
            if (!CommonUtils.isEmptyValue(endTimeText.getText().toString())) {
                result.append("-" + endTimeText.getText().toString());
            }

            Intent intent = new Intent();
            intent.putExtra("timeStr", result.toString());
            // The caller receives result code 10 with the joined string under the "timeStr" extra.
            setResult(10, intent);
            finish();
        }
    }

    /**
     * Both of these overrides only call the superclass and add no behaviour.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
