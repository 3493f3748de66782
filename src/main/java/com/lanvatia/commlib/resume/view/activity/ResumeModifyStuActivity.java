/*
 * Adds or edits one education record of a resume. The "ischange" extra picks the mode. MODE_CREATE
 * submits through saveEducation, and any other value submits through updateEducation with the
 * school id from the "id" extra. In MODE_EDIT the fields are first filled from the resume loaded
 * by id. The graduation date is shown as year-month-day with dashes and sent with the dashes
 * removed. Loaded dates arrive without dashes and get them inserted back.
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
import com.lanvatia.nflib.widget.DatePickerDialog2;
import com.lanvatia.nflib.widget.HeaderView;

import java.text.DecimalFormat;

/*
 * 创建简历修改教育经历页面
 **/
public class ResumeModifyStuActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Compared with the "ischange" extra.
     */
    public static final String MODE_EDIT = "1";
    public static final String MODE_CREATE = "0";
    private HeaderView headerView;
    private TextView graduateTimeView;
    private Button yesButton, noButton;
    private EditText schoolNameEdit, specialityEdit;
    private DatePickerDialog2 datePicker;
    /**
     * Pads to two digits, so month 3 becomes "03".
     */
    private DecimalFormat dateFormat = new DecimalFormat("00");
    /**
     * schoolId is set only in edit mode. It selects which record to fill and is sent by
     * updateEducation.
     */
    private String resumeId, mode, userId, schoolId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData sets the content view, so it must run before findViews. initEditMode runs last
        // because its callback writes into the found views.
        initData();
        findViews();
        bindListeners();
        initHeader();
        initEditMode();
    }

    private void initData() {
        setContentView(R.layout.act_resumem_odifystu);
        resumeId = getIntent().getStringExtra("resumeid");
        // Must be present: onClick and initEditMode call equals on it.
        mode = getIntent().getStringExtra("ischange");
        datePicker = new DatePickerDialog2(this);
        userId = UserSession.getUserId();
    }

    private void bindListeners() {
        graduateTimeView.setOnClickListener(this);
        yesButton.setOnClickListener(this);
        noButton.setOnClickListener(this);
    }

    private void findViews() {
        schoolNameEdit = findViewById(R.id.edit_resume_school_name);
        specialityEdit = findViewById(R.id.edit_resume_school_zhuanye);
        graduateTimeView = findViewById(R.id.edit_resume_school_time);
        yesButton = findViewById(R.id.btn_modify_work_yes);
        noButton = findViewById(R.id.btn_modify_work_no);
    }

    private void initHeader() {
        headerView = findViewById(R.id.resume_head);
        headerView.setTitle("教育经历");
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setAllClickListeners(this);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.txt_header_left) {
            finish();
        } else if (vId == R.id.edit_resume_school_time) {
            showDatePicker(datePicker, graduateTimeView);
        } else if (vId == R.id.btn_modify_work_yes) {
            if (mode.equals(MODE_CREATE)) {
                String schoolName = schoolNameEdit.getText().toString().trim();
                String specialities = specialityEdit.getText().toString().trim();
                String graduateTime = graduateTimeView.getText().toString();
                // All three values are required. The date is only checked for being empty.
                if (schoolName.equals("") || specialities.equals("") || graduateTime.equals("")) {
                    ToastUtils.show(this, "教育经历不能为空");
                    return;
                }
                try {
                    // A shown date of "2020-06-30" is sent as "20200630".
                    UserApi.saveEducation(schoolName, specialities, graduateTime.replace("-", ""), resumeId, userId, new CachedStringCallback() {
                        @Override
                        public void onResponse(int i, JSONObject jsonObject, String s, int i1) {
                            if (i == 0) {
                                ToastUtils.show(ResumeModifyStuActivity.this, "提交成功");
                                finish();
                            } else {
                                ToastUtils.show(ResumeModifyStuActivity.this, "提交失败");
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                String schoolName = schoolNameEdit.getText().toString().trim();
                String specialities = specialityEdit.getText().toString().trim();
                String graduateTime = graduateTimeView.getText().toString();
                if (schoolName.equals("") || specialities.equals("") || graduateTime.equals("")) {
                    ToastUtils.show(this, "教育经历不能为空");
                    return;
                }
                // Update path: same validation and date format, plus schoolId to name the record.
                UserApi.updateEducation(schoolName, specialities, graduateTime.replace("-", ""), schoolId, resumeId, userId, new CachedStringCallback() {
                    @Override
                    public void onResponse(int i, JSONObject jsonObject, String s, int i1) {
                        if (i == 0) {
                            ToastUtils.show(ResumeModifyStuActivity.this, "提交成功");
                            finish();
                        } else {
                            ToastUtils.show(ResumeModifyStuActivity.this, "提交失败");
                        }
                    }
                });
            }
        } else if (vId == R.id.btn_modify_work_no) {
            finish();
        }
    }

    public void initEditMode() {
        if (mode.equals(MODE_EDIT)) {
            schoolId = getIntent().getStringExtra("id");
            fillSchoolRecord();
        }
    }

    /**
     * Scans the resume's schools array for the entry whose id equals schoolId and fills the three
     * fields from it. With no match the fields stay empty.
     */
    public void fillSchoolRecord() {
        try {
            UserApi.loadResumeById(resumeId, new CachedStringCallback() {
                @Override
                public void onResponse(int i, JSONObject jsonObject, String s, int i1) {
                    if (i == 0) {
                        JSONObject infoJsonObject = jsonObject.getJSONObject("resume");
                        JSONArray jsonArray = infoJsonObject.getJSONArray("schools");
                        for (int index = 0, size = jsonArray.size(); index < size; index++) {
                            JSONObject schoolJsonObject = jsonArray.getJSONObject(index);
                            String id2 = schoolJsonObject.getString("id");
                            if (id2.equals(schoolId)) {
                                specialityEdit.setText(schoolJsonObject.getString("specialities"));
                                schoolNameEdit.setText(schoolJsonObject.getString("school"));
                                // Re-inserts the dashes: inserting at 4 turns "20200630" into
                                // "2020-0630", then inserting at 7 gives "2020-06-30".
                                graduateTimeView.setText(new StringBuffer(schoolJsonObject.getString("graduateTime")).insert(4, "-").insert(7, "-").toString());
                                break;
                            }
                        }
                    } else {
                        ToastUtils.show(ResumeModifyStuActivity.this, "获取失败" + s);
                    }
                }
            });
        } catch (AppException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the dialog's listener on every call, then shows it. A pick of year 2020, month 6,
     * day 3 becomes "2020-06-03".
     */
    private void showDatePicker(DatePickerDialog2 datePicker, final TextView dateView) {
        datePicker.setOnDateSetListener(new DatePickerDialog2.OnDateSetListener() {
            @Override
            public void onDateSet(int year, int month, int day) {
                String date = "" + year + "-" + dateFormat.format(month) + "-" + dateFormat.format(day);
                dateView.setText(date);
            }
        });
        datePicker.show();
    }
}
