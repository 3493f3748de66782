/*
 * Form for one work entry of a resume, used both to add an entry and to edit one, as chosen by the
 * "ischange" extra. In edit mode ("1") it takes the entry id from the "id" extra, fetches the
 * whole resume and fills the fields from the matching item of its "works" array. Two date pickers
 * fill the start and end fields and keep the start no later than the end. The confirm button
 * checks the fields and sends them through saveWorkExperience or updateWorkExperience, closing the
 * screen on success.
 */
package com.lanvatia.commlib.resume.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.user.api.UserApi;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.AppException;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.DatePickerDialog2;

import java.text.DecimalFormat;

/**
 * 编辑工作经历或增加工作经历
 */

public class ResumeModifyWorkActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Values of the "ischange" extra; the code itself compares changeFlag with the literals "0"
     * and "1".
     */
    public static final String MODE_ADD = "0";
    public static final String MODE_EDIT = "1";

    private HeaderView headerView;
    private EditText corporateNameEdit;
    private EditText positionNameEdit;
    private TextView startTimeView;
    private TextView endTimeView;
    private TextView hintView;
    private EditText contentEdit;
    private Button confirmButton;
    private Button cancelButton;
    private DatePickerDialog2 startPicker;
    private DatePickerDialog2 endPicker;

    private String resumeId;
    /**
     * Filled from UserSession.getUserId() and passed to both the save and the update call.
     */
    private String today;
    /**
     * Read from the "ischange" extra; it must be non-null, because onClick and loadWorkForEdit
     * call equals on it.
     */
    private String changeFlag;
    /**
     * Set only in edit mode; it selects the entry to display and is sent with
     * updateWorkExperience.
     */
    private String workId;
    /**
     * Passed to showDatePicker so a pick knows which field it fills and which bound check applies.
     */
    private final int DATE_START = 0;
    private final int DATE_END = 1;

    /**
     * Start and end dates last accepted from the pickers, as yyyyMMdd numbers. 0 means nothing has
     * been picked on this screen, which turns off the check against that side.
     */
    private int startValue;
    private int endValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startValue=0;
        endValue=0;
        // initData sets the content view, so it must run before findViews looks up widgets;
        // loadWorkForEdit comes last because its callback fills those widgets.
        initData();
        findViews();
        bindListeners();
        initHeader();
        loadWorkForEdit();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        setContentView(R.layout.act_resumem_odifywork);
        resumeId = getIntent().getStringExtra("resumeid");
        changeFlag = getIntent().getStringExtra("ischange");
        startPicker = new DatePickerDialog2(this);
        endPicker = new DatePickerDialog2(this);
        today = UserSession.getUserId();
    }

    private void bindListeners() {
        startTimeView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    private void findViews() {
        corporateNameEdit = (EditText) findViewById(R.id.txt_modify_corporate_name);
        positionNameEdit = (EditText) findViewById(R.id.txt_modify_position_name);
        startTimeView = (TextView) findViewById(R.id.txt_modify_stat_time);
        endTimeView = (TextView) findViewById(R.id.txt_modify_end_time);
        contentEdit = (EditText) findViewById(R.id.txt_modify_work_context);
        confirmButton = (Button) findViewById(R.id.btn_modify_work_yes);
        cancelButton = (Button) findViewById(R.id.btn_modify_work_no);
        hintView = (TextView) findViewById(R.id.txt_work_zhushi);
    }

    private void initHeader() {
        headerView = (HeaderView) findViewById(R.id.resume_head);
        headerView.setTitle("工作经验");
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setAllClickListeners(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_header_left) {
            finish();
        } else if (id == R.id.txt_modify_stat_time) {
            showDatePicker(startPicker, startTimeView,DATE_START);
        } else if (id == R.id.txt_modify_end_time) {
            showDatePicker(endPicker, endTimeView,DATE_END);
        } else if (id == R.id.btn_modify_work_yes) {
            // Length is measured before trimming: empty content passes, but one to nine characters
            // is refused.
            int length = contentEdit.getText().toString().length();
            if (length > 0 && length < 10) {
                ToastUtils.showToast(ResumeModifyWorkActivity.this, "内容不能小于十个字");
                return;
            }
            // Flag "0" saves a new entry; any other value takes the update branch.
            if (changeFlag.equals("0")) {//这个是添加
                String jobcontent = contentEdit.getText().toString().trim();
                String companyName = corporateNameEdit.getText().toString().trim();
                String job = positionNameEdit.getText().toString().trim();
                String jobstartTime = startTimeView.getText().toString();
                String jobendTime = endTimeView.getText().toString();
                // Company, position and both dates are required; the content may be empty.
                if (companyName.equals("") || job.equals("") || jobstartTime.equals("") || jobendTime.equals("")) {
                    ToastUtils.showToast(ResumeModifyWorkActivity.this, "工作经历不能为空");
                    return;
                }
                try {
                    // Dates are shown as yyyy-MM-dd and sent without dashes, so "2018-03-05" is
                    // sent as "20180305".
                    UserApi.saveWorkExperience(job, companyName, jobcontent, jobstartTime.replace("-", ""), jobendTime.replace("-", ""), resumeId, today, new CachedStringCallback() {
                        @Override
                        public void onResponse(int code, JSONObject response, String msg, int netCode) {
                            if (code == 0) {
                                ToastUtils.showToast(ResumeModifyWorkActivity.this, "提交成功");
                                // The screen closes only on success; after a failure the entered
                                // values stay so the user can submit again.
                                finish();
                            } else {
                                ToastUtils.showToast(ResumeModifyWorkActivity.this, "提交失败");
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                String jobcontent = contentEdit.getText().toString().trim();
                String companyName = corporateNameEdit.getText().toString().trim();
                String job = positionNameEdit.getText().toString().trim();
                String jobstartTime = startTimeView.getText().toString();
                String jobendTime = endTimeView.getText().toString();
                if (companyName.equals("") || job.equals("") || jobstartTime.equals("") || jobendTime.equals("")) {
                    ToastUtils.showToast(ResumeModifyWorkActivity.this, "工作经历不能为空");
                    return;
                }
                try {
                    // Same payload as the add branch plus workId, which names the entry to change.
                    UserApi.updateWorkExperience(job, companyName, jobcontent, jobstartTime.replace("-", ""), jobendTime.replace("-", ""), workId, resumeId, today, new CachedStringCallback() {
                        @Override
                        public void onResponse(int code, JSONObject response, String msg, int netCode) {
                            if (code == 0) {
                                ToastUtils.showToast(ResumeModifyWorkActivity.this, "提交成功");
                                finish();
                            } else {
                                ToastUtils.showToast(ResumeModifyWorkActivity.this, "提交失败");
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (id == R.id.btn_modify_work_no) {
            finish();
        }
    }

    /**
     * 编辑时获取信息
     */
    public void loadWorkForEdit() {
        // In add mode nothing is fetched, and the fields start empty.
        if (changeFlag.equals("1")) {
            workId = getIntent().getStringExtra("id");
            loadWorkDetail();
        }
    }

    /**
     * 获取要编辑的工作经历
     */
    public void loadWorkDetail() {
        try {
            UserApi.loadResumeById(resumeId, new CachedStringCallback() {
                @Override
                public void onResponse(int code, JSONObject response, String msg, int netCode) {
                    if (code == 0) {
                        // No single-entry request is used: the whole resume is loaded, and its
                        // works are scanned for the item whose id equals workId.
                        JSONArray array = response.getJSONObject("resume").getJSONArray("works");
                        int size = array.size();
                        for (int i = 0; i < size; i++) {
                            JSONObject obj = array.getJSONObject(i);
                            // Stops at the first match; if no item matches, the fields stay empty.
                            if (obj.getString("id").equals(workId)) {
                                corporateNameEdit.setText(obj.getString("companyname"));
                                positionNameEdit.setText(obj.getString("job"));
                                // Stored dates are eight digits, so "20180305" becomes
                                // "2018-03-05", the form the pickers write. The save path can then
                                // strip the dashes again.
                                startTimeView.setText(new StringBuffer(obj.getString("jobStartTime")).insert(4, "-").insert(7, "-").toString());
                                endTimeView.setText(new StringBuffer(obj.getString("jobEndTime")).insert(4, "-").insert(7, "-").toString());
                                contentEdit.setText(obj.getString("jobContent"));
                                return;
                            }
                        }
                    } else {
                        ToastUtils.showToast(ResumeModifyWorkActivity.this, "获取失败");
                    }
                }
            });
        } catch (AppException e) {
            e.printStackTrace();
        }
    }

    /**
     * Pads month and day to at least two digits, so 3 becomes "03".
     */
    private DecimalFormat twoDigitFormat = new DecimalFormat("00");

    private void showDatePicker(DatePickerDialog2 datePicker, final TextView dateView, final int type) {
        datePicker.setOnDateSetListener(new DatePickerDialog2.OnDateSetListener() {
            @Override
            public void onDateSet(int year, int month, int dayOfMonth) {
                // For year 2018, month 3 and day 5 this gives "2018-03-05".
                String date = year + "-" + twoDigitFormat.format(month) + "-" + twoDigitFormat.format(dayOfMonth);
                if(type==DATE_START){
                    // yyyyMMdd as a number, so dates compare in order
                    int value=year*10000+month*100+dayOfMonth;
                    try {
                        // A start after the chosen end is refused; for example, 20190101 against
                        // an end of 20180305. With no end chosen (0), any start is accepted. A
                        // refused pick leaves both the field and startValue unchanged.
                        if(value>endValue&&endValue!=0){
                            ToastUtils.showToast(ResumeModifyWorkActivity.this,"开始时间不能大于结束时间");
                            return;
                        }
                        startValue=value;
                        dateView.setText(date);
                    } catch (Exception e) {
                        ToastUtils.showToast(ResumeModifyWorkActivity.this,"请先填写结束日期");
                    }
                }else{
                    int value=year*10000+month*100+dayOfMonth;
                    try {
                        // With no start chosen, startValue is 0 and any end passes; an end equal
                        // to the start is allowed.
                        if(startValue>value){
                            ToastUtils.showToast(ResumeModifyWorkActivity.this,"结束时间不能小于开始时间");
                            return;
                        }
                        endValue=value;
                        dateView.setText(date);
                    } catch (Exception e) {
                        ToastUtils.showToast(ResumeModifyWorkActivity.this,"请先填写开始日期");
                    }
                }

            }
        });
        // Each call replaces the picker's listener, so a pick goes to the field and type of the
        // latest call.
        datePicker.show();
    }

}
