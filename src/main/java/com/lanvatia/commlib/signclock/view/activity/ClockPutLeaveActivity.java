/*
 * Screen for filing an out-of-office application. The user picks a start and end time through a
 * date-time dialog, types a reason and may attach images, and submit then sends the filled
 * ApplyBean with SignClockApi.submitLeaveApply. onCreate builds the bean from the intent extras
 * and the session user. showTimePicker and its clear buttons write beginTime and endTime into the
 * bean and call updateDayCount to refresh the shown day span. Picked images come back through
 * onActivityResult, which opens a loading dialog that the grid's upload-finish listener closes.
 */
package com.lanvatia.commlib.signclock.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.signclock.api.SignClockApi;
import com.lanvatia.commlib.signclock.model.ApplyBean;
import com.lanvatia.commlib.signclock.model.ApplyPutEvent;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.FullTimeDatePickerDialog;
import com.lanvatia.nflib.widget.MultiTextView;
import com.lanvatia.nflib.widget.TipsEditText;
import com.lanvatia.nflib.widget.UploadImageGridView;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 提交外勤申请
 */
public class ClockPutLeaveActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Passed to the image grid's setup as the most pictures it will take.
     */
    private int maxImages = 3;
    private UploadImageGridView imageGrid;
    private Button submitButton;
    private TipsEditText contentInput;
    private MultiTextView startTimeView, endTimeView, reasonView, dayView;
    /**
     * The single request object: onCreate, the time picker and submit all fill it, and its
     * beginTime and endTime also drive validation and the day count.
     */
    private ApplyBean applyBean;
    private String groupId;
    private int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_act_put_leave);
        // Views are set up before applyBean exists; this works because applyBean is only read from
        // click callbacks, and those cannot fire during onCreate.
        initViews();
        applyBean = new ApplyBean();
        groupId = getIntent().getStringExtra("groupId");
        applyBean.region = getIntent().getStringExtra("region");
        applyBean.groupId = groupId;
        // The type is fixed to 2 here, so every request from this screen carries type 2 whatever
        // the intent holds.
        type = 2;
        applyBean.type = type;
        applyBean.userid = UserSession.getUserId();
    }

    private void initViews() {
        setupHeaderWithTitle(R.id.head_view, "外勤");
        contentInput = (TipsEditText) findViewById(R.id.put_content);
        imageGrid = (UploadImageGridView) findViewById(R.id.img_grid);
        imageGrid.setup(maxImages, "发布", false);
        imageGrid.setUploadFinishListener(new UploadImageGridView.UploadFinishListener() {
            @Override
            public void onUploadFinished() {
                // Closes the loading dialog that onActivityResult opened when images were handed
                // to the grid.
                dismissLoadingDialog();
            }
        });
        submitButton = (Button) findViewById(R.id.btn_submit);
        startTimeView = (MultiTextView) findViewById(R.id.mtv_starttime);
        endTimeView = (MultiTextView) findViewById(R.id.mtv_endtime);
        reasonView = (MultiTextView) findViewById(R.id.mtv_reason);
        dayView = (MultiTextView) findViewById(R.id.mtv_day);
        submitButton.setOnClickListener(this);
        startTimeView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);
        reasonView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id: the submit button validates and sends, the start row opens the
        // picker with 0 and the end row with 1.
        int id = v.getId();
        if (id == R.id.btn_submit) {
            submit();
        } else if (id == R.id.mtv_starttime) {
            showTimePicker(0);
        } else if (id == R.id.mtv_endtime) {
            showTimePicker(1);
        }
    }

    /**
     * 开始 0 ，结束 1
     *
     * @param which 0 选择开始时间，1 选择结束时间
     */
    private void showTimePicker(final int which) {
        FullTimeDatePickerDialog dialog = new FullTimeDatePickerDialog(this);
        dialog.setOnDateTimeSelectedListener(new FullTimeDatePickerDialog.OnDateTimeSelectedListener() {
            @Override
            public void onDateTimeSelected(int year, int month, int day, int hour, int minute) {
                // Builds a "yyyy-MM-dd HH:mm:00" string with two-digit padding, so hour 9 and
                // minute 5 become "09:05:00"; seconds are always zero.
                DecimalFormat formatter = new DecimalFormat("00");
                String time = year + "-" + formatter.format(month) + "-" + formatter.format(day) + " " + formatter.format(hour) + ":" + formatter.format(minute) + ":00";
                if (which == 0) {
                    // A new start is rejected only when an end is already set and the start would
                    // be later; equal times pass, and nothing is stored on rejection.
                    if (!CommonUtils.isEmpty(applyBean.endTime) && DateUtils.parseMillis(time) > DateUtils.parseMillis(applyBean.endTime)) {
                        ToastUtils2.show("开始时间不能大于结束时间");
                        return;
                    }
                    applyBean.beginTime = time;
                    startTimeView.setContent(time);
                    // Once a value is set, the row's right icon becomes a close button whose
                    // listener clears the start, restores the arrow icon and recomputes the day
                    // span; picking again replaces this listener.
                    startTimeView.setRightImage(R.mipmap.close);
                    startTimeView.setMoreClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startTimeView.setContent("");
                            applyBean.beginTime = "";
                            startTimeView.setRightImage(R.mipmap.jiantou_right);
                            updateDayCount();
                        }
                    });
                    updateDayCount();
                } else if (which == 1) {
                    // Mirror check for the end: it is rejected only when a start exists and lies
                    // after the new end.
                    if (!CommonUtils.isEmpty(applyBean.beginTime) && DateUtils.parseMillis(applyBean.beginTime) > DateUtils.parseMillis(time)) {
                        ToastUtils2.show("开始时间不能大于结束时间");
                        return;
                    }
                    applyBean.endTime = time;
                    endTimeView.setContent(time);
                    endTimeView.setRightImage(R.mipmap.close);
                    endTimeView.setMoreClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            endTimeView.setContent("");
                            applyBean.endTime = "";
                            endTimeView.setRightImage(R.mipmap.jiantou_right);
                            updateDayCount();
                        }
                    });
                    updateDayCount();
                }

            }
        });
        dialog.show();
    }

    private void updateDayCount() {
        // If either time is missing the day field is blanked; this also covers the clear buttons,
        // which set a time to an empty string.
        if (CommonUtils.isEmpty(applyBean.endTime) || CommonUtils.isEmpty(applyBean.beginTime)) {
            dayView.setContent("");
            return;
        }
        DecimalFormat formatter = new DecimalFormat("###0.#");
        // Takes the difference in milliseconds, divides it by 86,400,000 per day and prints at
        // most one decimal. Times 36 hours apart give 1.5 and show "1.5", exactly 24 hours shows
        // "1", and 10 minutes gives about 0.007, which shows as "0".
        String days = formatter.format((DateUtils.parseMillis(applyBean.endTime) * 1.00 - DateUtils.parseMillis(applyBean.beginTime) * 1.00) / (24 * 3600 * 1000));
        dayView.setContent(days);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result with request code 101 is read as a picture selection; the loading
        // dialog shown here stays up until the grid reports that the upload finished.
        if (resultCode == RESULT_OK && requestCode == 101) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList != null && selectList.size() > 0) {
                showLoadingWithMessage("正在上传图片");
                imageGrid.addMedia(selectList);
            }
        }
    }

    private void submit() {
        // Attachment ids are taken from the grid's adapter as they stand when the button is
        // pressed.
        applyBean.attachid = imageGrid.adapter.getAttachIds();
        // Checks run in the order start time, end time, reason; the first missing one shows its
        // toast and stops the submission.
        if (CommonUtils.isEmpty(applyBean.beginTime)) {
            ToastUtils2.show("请选择开始时间");
            return;
        }
        if (CommonUtils.isEmpty(applyBean.endTime)) {
            ToastUtils2.show("请选择结束时间");
            return;
        }
        applyBean.reason = contentInput.getEditInputText();
        if (CommonUtils.isEmpty(applyBean.reason)) {
            ToastUtils2.show("请输入外出事由");
            return;
        }
        showLoadingDialog();
        SignClockApi.submitLeaveApply(applyBean, new CachedStringCallback() {
            @Override
            public void onResponse(int code, JSONObject object, String message, int cacheType) {
                dismissLoadingDialog();
                // On code 0, ApplyPutEvent tells subscribers to refresh and the screen closes; any
                // other code only dismisses the loading dialog here.
                if (code == 0) {
                    EventBusUtils.post(new ApplyPutEvent());
                    ToastUtils2.show("申请请假成功");
                    finish();
                }
            }
        });
    }


}
