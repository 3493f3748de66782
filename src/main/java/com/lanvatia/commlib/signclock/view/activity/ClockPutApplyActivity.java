/*
 * Collects a leave application: a leave type picked from a server dictionary, start and end times,
 * a reason and up to three images. On submit it checks the fields and sends the ApplyBean. On
 * success it posts ApplyPutEvent and closes. On opening it asks the server how many leave
 * applications the user made this month and shows which one this will be. applyBean accumulates
 * every choice across the separate click and dialog callbacks, and it is read only at submit time.
 */
package com.lanvatia.commlib.signclock.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.signclock.api.SignClockApi;
import com.lanvatia.commlib.signclock.model.ApplyBean;
import com.lanvatia.commlib.signclock.model.ApplyPutEvent;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.FullTimeDatePickerDialog;
import com.lanvatia.nflib.widget.MultiTextView;
import com.lanvatia.nflib.widget.TipsEditText;
import com.lanvatia.nflib.widget.UploadImageGridView;
import com.lanvatia.nflib.widget.WheelPickerDialog;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 请假申请
 */
public class ClockPutApplyActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvHint;
    private MultiTextView mtvType;
    private MultiTextView mtvStartTime;
    private MultiTextView mtvEndTime;
    private TipsEditText putContent;
    private UploadImageGridView imageGrid;
    private Button submitButton;
    private ApplyBean applyBean;
    private String groupId;
    /**
     * Fixed to 1 in onCreate and used both as the bean's type and as the filter for the monthly
     * count query.
     */
    private int type;
    private WheelPickerDialog leaveTypeDialog;
    /**
     * Image cap handed to the upload grid.
     */
    private int maxImages = 3;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_act_put_apply);
        applyBean = new ApplyBean();
        initViews();
        groupId = getIntent().getStringExtra("groupId");
        applyBean.region = getIntent().getStringExtra("region");
        applyBean.groupId = groupId;
        type = 1;
        applyBean.type = type;
        applyBean.userid = UserSession.getUserId();
        // Runs after groupId is read because the count query filters by it.
        loadApplyCount();
    }

    /*查看本月提交请假次数*/
    private void loadApplyCount() {
        Date date = new Date();
        // Date.getYear counts from 1900 and getMonth is zero-based. One is added to the month
        // before sending, matching the 1-based month the query receives.
        int year = date.getYear() + 1900;
        int month = date.getMonth();
        int count = 1;
        SignClockApi.getVerifyList(UserSession.getUserId(), groupId, type + "", 1, 1, year, month + 1, new CachedStringCallback() {
            @Override
            public void onResponse(int what, JSONObject response, String message, int id) {
                if (what == 0) {
                    if (response != null && response.containsKey("total")) {
                        // The ordinal is the server total plus one; for example, a total of 2
                        // shows "第3次". Without a total, or when what is non-zero, it falls back to
                        // 1.
                        tvHint.setText("这是你本月第" + (response.getInteger("total").intValue() + 1) + "次提交请假");
                    } else {
                        tvHint.setText("这是你本月第" + count + "次提交请假");
                    }
                } else {
                    tvHint.setText("这是你本月第" + count + "次提交请假");
                }


            }
        });
    }

    private void initViews() {
        setupHeaderWithTitle(R.id.head_view, "请假");
        tvHint = (TextView) findViewById(R.id.tv_hint);
        mtvType = (MultiTextView) findViewById(R.id.mtv_type);
        mtvStartTime = (MultiTextView) findViewById(R.id.mtv_starttime);
        mtvEndTime = (MultiTextView) findViewById(R.id.mtv_endtime);
        putContent = (TipsEditText) findViewById(R.id.put_content);
        imageGrid = (UploadImageGridView) findViewById(R.id.img_grid);
        imageGrid.setup(maxImages, "发布", false);
        // Closes the loading dialog opened in onActivityResult once the grid reports its uploads
        // are finished.
        imageGrid.setUploadFinishListener(new UploadImageGridView.UploadFinishListener() {
            @Override
            public void onUploadFinished() {
                ClockPutApplyActivity.this.dismissLoadingDialog();
            }
        });
        submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
        mtvType.setOnClickListener(this);
        mtvStartTime.setOnClickListener(this);
        mtvEndTime.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 101 with RESULT_OK is handled. An empty selection shows no dialog.
        if (resultCode == RESULT_OK && requestCode == 101) {
            // 图片选择
            List<LocalMedia> media = PictureSelector.obtainMultipleResult(data);
            if (media != null && media.size() > 0) {
                // The dialog is shown before addMedia so it covers the upload until
                // onUploadFinished dismisses it.
                showLoadingWithMessage("正在上传图片");
                imageGrid.addMedia(media);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_submit) {
            submitApply();
        } else if (id == R.id.mtv_type) {

            showLoadingDialog();
            // The clock_leave_type dictionary is fetched on every tap. The dialog is dismissed
            // whatever the result. A parse failure is caught and printed, and no picker appears.
            ApiClient.loadCircleByName("clock_leave_type", (StringCallback) new CachedStringCallback() {
                @Override
                public void onResponse(int what, JSONObject response, String message, int id) {
                    dismissLoadingDialog();
                    if (what == 0) {
                        try {
                            ZiDian ziDian = response.toJavaObject(ZiDian.class);
                            showLeaveTypeDialog(ziDian.result, 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            });
        } else if (id == R.id.mtv_starttime) {
            showTimePicker(0);
        } else if (id == R.id.mtv_endtime) {
            showTimePicker(1);
        }
    }

    private void submitApply() {
        // Attachment ids are taken first, before validation, so they reflect the grid at the
        // moment of submitting.
        applyBean.attachid = imageGrid.adapter.getAttachIds();
        //请假 开始时间，结束时间,事由，类型
        if (CommonUtils.isEmptyValue(applyBean.leaveType)) {
            ToastUtils2.show("请选择请假类型");
            return;
        }
        if (CommonUtils.isEmptyValue(applyBean.beginTime)) {
            ToastUtils2.show("请选择开始时间");
            return;
        }
        if (CommonUtils.isEmptyValue(applyBean.endTime)) {
            ToastUtils2.show("请选择结束时间");
            return;
        }
        applyBean.reason = putContent.getEditInputText();
        if (CommonUtils.isEmptyValue(applyBean.reason)) {
            ToastUtils2.show("请输入请假事由");
            return;
        }

        showLoadingDialog();

        SignClockApi.submitLeaveApply(applyBean, new CachedStringCallback() {
            @Override
            public void onResponse(int what, JSONObject response, String message, int id) {
                dismissLoadingDialog();
                if (what == 0) {
                    // The event is posted before finish so subscribers learn about the new
                    // application while this screen closes. On failure only the dialog is
                    // dismissed and the form stays.
                    EventBusUtils.post(new ApplyPutEvent());
                    ToastUtils2.show("申请请假成功");
                    finish();
                }
            }

        });

    }

    public void showLeaveTypeDialog(List<ZiDian.ResultBean> list, int mode) {
        // names mirrors list index for index, so the selected wheel position maps straight back to
        // the matching code.
        ArrayList<String> names = new ArrayList<>();
        if (list.size() > 0) {
            for (ZiDian.ResultBean bean : list) {
                names.add(bean.name);
            }
        }
        leaveTypeDialog = new WheelPickerDialog(activity, names);
        leaveTypeDialog.show();
        leaveTypeDialog.setListener(new WheelPickerDialog.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int postion) {
                // Only mode 0 (leave type) is acted on. Other modes close the wheel without
                // changing anything.
                if (mode == 0) {
                    mtvType.setContent(names.get(postion));
                    applyBean.leaveType = list.get(postion).code;
                }
            }
        });
    }


    /**
     * flag 0 sets the start time and flag 1 sets the end time.
     */
    private void showTimePicker(final int flag) {
        FullTimeDatePickerDialog timePickerDialog = new FullTimeDatePickerDialog(this);
        timePickerDialog.setOnDateTimeSelectedListener(new FullTimeDatePickerDialog.OnDateTimeSelectedListener() {

            @Override
            public void onDateTimeSelected(int year, int month, int day, int hour, int minute) {
                // Pads each part to two digits and appends ":00" seconds; for example, month 3,
                // hour 9 and minute 5 become "03", "09" and "05".
                DecimalFormat decimalFormat = new DecimalFormat("00");
                String dateTime = year + "-" + decimalFormat.format(month) + "-"
                        + decimalFormat.format(day) + " "
                        + decimalFormat.format(hour) + ":"
                        + decimalFormat.format(minute) + ":00";
                //开始时间
                if (flag == 0) {
                    if (!CommonUtils.isEmptyValue(applyBean.endTime)) {
                        // A start later than the existing end is rejected with a toast and leaves
                        // the old value. An equal start and end is allowed.
                        if (DateUtils.toTimeMillis(dateTime) > DateUtils.toTimeMillis(applyBean.endTime)) {
                            ToastUtils2.show("开始时间不能大于结束时间");
                            return;

                        }
                    }
                    applyBean.beginTime = dateTime;
                    mtvStartTime.setContent(dateTime);
                    // After a choice, the arrow icon becomes a close icon whose tap clears both
                    // the shown text and the bean's value.
                    mtvStartTime.setRightImage(R.mipmap.close);
                    mtvStartTime.setMoreClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mtvStartTime.setContent("");
                            applyBean.beginTime = "";
                            mtvStartTime.setRightImage(R.mipmap.jiantou_right);
                        }
                    });
                } else if (flag == 1) {
                    //结束时间
                    if (!CommonUtils.isEmptyValue(applyBean.beginTime)) {
                        // Same ordering rule from the end side: an end earlier than the chosen
                        // start is rejected.
                        if (DateUtils.toTimeMillis(applyBean.beginTime) > DateUtils.toTimeMillis(dateTime)) {
                            ToastUtils2.show("开始时间不能大于结束时间");
                            return;
                        }
                    }
                    applyBean.endTime = dateTime;
                    mtvEndTime.setContent(dateTime);
                    mtvEndTime.setRightImage(R.mipmap.close);
                    mtvEndTime.setMoreClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mtvEndTime.setContent("");
                            applyBean.endTime = "";
                            mtvEndTime.setRightImage(R.mipmap.jiantou_right);
                        }
                    });
                }
            }
        });
        timePickerDialog.show();
    }


}
