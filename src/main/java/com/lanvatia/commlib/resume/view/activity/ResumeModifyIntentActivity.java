/*
 * Lets the user edit the job-intent part of an existing resume: desired job, salary and area.
 * loadResume fetches the resume named by the intent and fills both the labels and the fields that
 * the save button later sends back. As a result, saveResumeInfo resubmits the other personal
 * fields as loaded, alongside the edited ids. Tapping the job or salary label fetches that option
 * list, keeps the parsed model in jobs or salary, and opens showPicker. The picker's callback then
 * reads the chosen id from that model at the selected index. The area label instead builds its
 * options locally through ResumeList.
 */
package com.lanvatia.commlib.resume.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.resume.model.Jobs;
import com.lanvatia.commlib.resume.model.ResumeList;
import com.lanvatia.commlib.resume.model.Salary;
import com.lanvatia.commlib.user.api.UserApi;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.AppException;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.WheelPickerDialog;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 简历修改求职意向
 **/
public class ResumeModifyIntentActivity extends BaseActivity implements View.OnClickListener {
    private HeaderView headerView;
    private TextView jobsText, salaryText, addrsText;
    private Button createButton, cancelButton;
    /**
     * The dialog most recently opened by showPicker. Each call replaces it, and the area tap
     * dismisses the old one first.
     */
    private WheelPickerDialog picker;
    /**
     * loadResume fills the personal fields, and the save call passes them back as they are. Only
     * jobsId, salaryId and areaCode are changed by the pickers. areaCode starts at the session
     * default and keeps it unless the resume has an area or the picker matches. headImgKey starts
     * empty so that no null is sent for it.
     */
    private String resumeId, name, mobile, gender, birthday, workYear, education, jobsId, salaryId, areaCode = UserSession.DEFAULT_AREA_ID, headImgKey = "";

    /**
     * Reused for each lookup. loadResume replaces it three times (salary, jobs, area), and the
     * area tap replaces it again.
     */
    private ResumeList resumeList;
    /**
     * The last salary list fetched in onClick. showPicker reads result.get(item).id from it, so it
     * must hold the list the open picker was built from.
     */
    private Salary salary;
    private Jobs jobs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_resumem_odifyintent);
        initHeader();
        initViews();
        bindListeners();
        loadResume();
    }

    private void initHeader() {
        headerView = (HeaderView) findViewById(R.id.resume_head);
        headerView.setTitle("求职意向");
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setAllClickListeners(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. The header's left item and the cancel button both just close the
        // screen.
        int vId = v.getId();
        if (vId == R.id.txt_header_left) {
            finish();
        } else if (vId == R.id.ctxt_resume_jobs) {
            showLoadingDialog();
            // Fetches the job options by code. The loading dialog is dismissed first in the
            // callback whatever the result, and a result of 0 means success.
            ApiClient.loadByCode("resume_jobs", (StringCallback) new CachedStringCallback() {
                @Override
                public void onResponse(int i, JSONObject jsonObject, String s, int i1) {
                    dismissLoadingDialog();
                    if (i == 0) {
                        try {
                            // A null or empty response shows a toast and opens no picker. An
                            // exception while parsing is only printed, so the dialog closes
                            // silently.
                            if (jsonObject != null && !jsonObject.isEmpty()) {
                                jobs = jsonObject.toJavaObject(Jobs.class);
                                List<String> jobsList = new ArrayList<>();
                                // Names are added in the same order as jobs.result, so picker item
                                // n maps back to jobs.result.get(n) in showPicker.
                                for (int index = 0, size = jobs.result.size(); index < size; index++) {
                                    jobsList.add(jobs.result.get(index).name);
                                }
                                showPicker(jobsText, jobsList, "jobs");
                            } else {
                                ToastUtils.show(ResumeModifyIntentActivity.this, "获取数据失败");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtils.show(ResumeModifyIntentActivity.this, "获取失败");
                    }
                }
            });
        } else if (vId == R.id.ctxt_resume_salary) {
            showLoadingDialog();
            // Same flow as the job list, for the salary code; the model is kept in the salary
            // field.
            ApiClient.loadByCode("resume_salary", (StringCallback) new CachedStringCallback() {
                @Override
                public void onResponse(int i, JSONObject jsonObject, String s, int i1) {
                    dismissLoadingDialog();
                    if (i == 0) {
                        try {
                            if (jsonObject != null && !jsonObject.isEmpty()) {
                                salary = jsonObject.toJavaObject(Salary.class);
                                List<String> salaryList = new ArrayList<>();
                                for (int index = 0, size = salary.result.size(); index < size; index++) {
                                    salaryList.add(salary.result.get(index).name);
                                }
                                showPicker(salaryText, salaryList, "salary");
                            } else {
                                ToastUtils.show(ResumeModifyIntentActivity.this, "获取数据失败");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtils.show(ResumeModifyIntentActivity.this, "获取失败");
                    }
                }
            });
        } else if (vId == R.id.ctxt_resume_addrs) {
            // Dismissed before the area picker is opened, because showPicker overwrites the field
            // and would lose the handle.
            if (picker != null) {
                picker.dismiss();
            }
            // The area options come from a locally built ResumeList, so there is no request and no
            // loading dialog.
            resumeList = new ResumeList("areacode");
            showPicker(addrsText, resumeList.list, "areacode");
        } else if (vId == R.id.ctxt_resume_creat) {
            try {
                // Sends the loaded personal fields together with the edited ids, with an empty
                // string in one slot. On success it toasts and closes. On failure it appends the
                // server message s to the toast.
                UserApi.saveResumeInfo(resumeId, UserSession.getUserId(), name, gender, birthday, workYear, mobile, salaryId, jobsId, areaCode, "", education, headImgKey, new CachedStringCallback() {
                    @Override
                    public void onResponse(int i, JSONObject jsonObject, String s, int i1) {
                        if (i == 0) {
                            ToastUtils.show(ResumeModifyIntentActivity.this, "修改成功");
                            finish();
                        } else {
                            ToastUtils.show(ResumeModifyIntentActivity.this, "修改失败" + s);
                        }
                    }
                });
            } catch (Exception e) {
                // Covers exceptions thrown while the request is built or sent, not failures
                // reported in the callback.
                e.printStackTrace();
                ToastUtils.show(this, "保存失败");
            }
        } else if (vId == R.id.ctxt_resume_quxiao) {
            finish();
        }
    }

    private void bindListeners() {
        jobsText.setOnClickListener(this);
        salaryText.setOnClickListener(this);
        addrsText.setOnClickListener(this);
        createButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    private void initViews() {
        // Taken from the launching intent. loadResume later replaces it with the id returned by
        // the server.
        resumeId = getIntent().getStringExtra("resumeid");
        jobsText = (TextView) findViewById(R.id.ctxt_resume_jobs);
        salaryText = (TextView) findViewById(R.id.ctxt_resume_salary);
        addrsText = (TextView) findViewById(R.id.ctxt_resume_addrs);
        createButton = (Button) findViewById(R.id.ctxt_resume_creat);
        cancelButton = (Button) findViewById(R.id.ctxt_resume_quxiao);
    }

    /**
     * 加载简历信息
     */
    private void loadResume() {
        try {
            showLoadingWithMessage("正在加载简历");
            UserApi.loadResumeById(resumeId, new CachedStringCallback() {
                @Override
                public void onResponse(int i, JSONObject jsonObject, String s, int i1) {
                    dismissLoadingDialog();
                    if (i == 0) {
                        // An empty response leaves every field and label unchanged, but the screen
                        // stays open.
                        if (jsonObject != null && !jsonObject.isEmpty()) {
                            JSONObject resumeJsonObject = jsonObject.getJSONObject("resume");
                            JSONObject infoJsonObject = resumeJsonObject.getJSONObject("info");
                            name = infoJsonObject.getString("name");
                            mobile = infoJsonObject.getString("mobile");
                            gender = infoJsonObject.getString("gender");
                            birthday = infoJsonObject.getString("birthday");
                            workYear = infoJsonObject.getString("workyear");
                            education = infoJsonObject.getString("education");
                            String headimgkey = infoJsonObject.getString("headimgkey");
                            // A missing head image key becomes an empty string, so the save call
                            // never passes null for it.
                            if (headimgkey == null) {
                                headImgKey = "";
                            } else {
                                headImgKey = headimgkey;
                            }
                            // The server's id replaces the intent value, and it is the one
                            // saveResumeInfo sends.
                            resumeId = infoJsonObject.getString("id");

                            resumeList = new ResumeList("salary");
                            salaryId = infoJsonObject.getString("salary");
                            // The stored salary value is used as an index into
                            // ResumeList("salary").list, so a stored "2" shows list.get(2). A
                            // non-numeric or out-of-range value throws, and the label falls back
                            // to the server's salaryname.
                            try {
                                salaryText.setText(resumeList.list.get(Integer.parseInt(infoJsonObject.getString("salary"))));
                            } catch (Exception e) {
                                salaryText.setText(infoJsonObject.getString("salaryname"));
                            }

                            resumeList = new ResumeList("jobs");
                            jobsId = infoJsonObject.getString("jobs");
                            // Same index lookup as salary, with a fallback to jobsname.
                            try {
                                jobsText.setText(resumeList.list.get(Integer.parseInt(infoJsonObject.getString("jobs"))));
                            } catch (Exception e) {
                                jobsText.setText(infoJsonObject.getString("jobsname"));
                            }

                            resumeList = new ResumeList("area");
                            String area = infoJsonObject.getString("area");
                            // A null area keeps the current areaCode, which is the session default
                            // on first load.
                            if (area != null) {
                                areaCode = area;
                            }
                            // The label is looked up by the raw area value in
                            // ResumeList("area").map.
                            addrsText.setText(resumeList.map.get(infoJsonObject.getString("area")));
                        }
                    } else {
                        // Without the resume there is nothing to edit, so a failed load closes the
                        // screen.
                        ToastUtils.show(ResumeModifyIntentActivity.this, "无法获取简历");
                        finish();
                    }
                }
            });
        } catch (AppException e) {
            e.printStackTrace();
        }

    }



    /**
     * 初始化选择器
     */
    public void showPicker(final TextView textView, final List<String> list, final String value) {
        picker = new WheelPickerDialog(this, list);
        picker.show();
        picker.setListener(new WheelPickerDialog.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int item) {
                // The local variable shadows the salary field, which is why the next case
                // qualifies the field with the outer instance.
                String salary = list.get(item);
                textView.setText(salary);
                switch (value) {
                    case "salary":
                        salaryId = ResumeModifyIntentActivity.this.salary.result.get(item).id;
                        break;
                    case "jobs":
                        jobsId = jobs.result.get(item).id;
                        break;
                    case "areacode":
                        // The chosen area's code, as the create page sets it for its one entry.
                        if (list.get(item).equals("益阳")) {
                            areaCode = "430900000000";
                        }
                        break;
                }
            }
        });
    }

}
