/*
 * Drives the second step of resume creation, where the user fills in work experience, education
 * and up to five highlight labels. onCreate calls init, which binds the views, builds the preset
 * highlights and date pickers, and then loads the resume by the "resumeid" intent extra. Sections
 * the loaded resume already has are hidden and their status flag is set to "1". Each section's
 * save button checks its own fields and posts them through UserApi, and only a successful callback
 * hides that section and flips its flag. The final save button reads the three flags plus any
 * unsaved input to choose between finishing, a confirmation dialog or a toast.
 */
package com.lanvatia.commlib.resume.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.resume.model.Light;
import com.lanvatia.commlib.resume.view.adapter.LightAdapter;
import com.lanvatia.commlib.user.api.UserApi;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.AppException;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.ToastUtil;
import com.lanvatia.nflib.widget.DatePickerDialog2;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.HomeGridView;
import com.lanvatia.nflib.widget.MessageDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * One onClick handles the header, the date fields, the three section save buttons, the
 * add-highlight button and the final save, and it branches on the clicked view id.
 */
public class CreateResumeSecondActivity extends BaseActivity implements View.OnClickListener {
    private HomeGridView lightGrid; //亮点
    private LightAdapter lightAdapter;
    /**
     * lightList backs the grid and holds the twelve presets plus any custom highlights, while
     * selectedLights keeps the chosen ones in selection order; both the grid click and the add
     * button cap selectedLights at five.
     */
    private List<Light> lightList, selectedLights;
    private EditText companyNameEdit, jobNameEdit, schoolNameEdit, schoolMajorEdit;//公司名称，职位名称,学校名称，专业
    private EditText addLightEdit; //添加亮点
    private Button addLightButton; //确认添加亮点
    private TextView studyStateText, workStateText, labelStateText, saveResumeText; //教育经历是否完善,工作经历是否完善
    private TextView jobBeginText, jobEndText, schoolEndText, infoText;//工作开始时间，结束时间，学校结束时间
    private HeaderView headerView;
    private TextView saveWorkText, saveSchoolText, saveLightText;
    private Activity activity;
    private DatePickerDialog2 jobBeginPicker, jobEndPicker, schoolEndPicker;
    /**
     * Date strings hold "yyyy-MM-dd", or stay empty while no date is picked. lightNames collects
     * comma-joined names and is reset to empty after each use.
     */
    private String jobBeginDate = "", jobEndDate = "", schoolEndDate = "", lightNames = "", resumeId, userId;
    private View studyLayout, workLayout, labelLayout, studyDetailLayout, resumeVisibleView;
    /**
     * Pads month and day to two digits, so month 3 is formatted as "03".
     */
    private DecimalFormat dateFormat = new DecimalFormat("00");
    private String[] lightOptions = {"沟通力强", "执行力强", "学习力强", "有亲和力", "诚信正直", "责任心强", "雷厉风行", "沉稳内敛", "阳光开朗", "人脉广泛", "善于创新", "创业经历"};
    /**
     * Each flag turns "1" either when the loaded resume already has that section or when its save
     * succeeds, and the final save reads them.
     */
    private String studyStatus = "0", workStatus = "0", labelStatus = "0";//0未填写，1已填写
    /**
     * Dates packed as yyyymmdd integers for comparison; 0 means unset, so no range check applies
     * until the other bound exists.
     */
    private int beginSum = 0, endSum = 0;//开始时间， 结束时间


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_resume_second);
        // Kept as a field so the anonymous listeners and callbacks can use it as a Context. It
        // must be set before init, because buildTipText reads it.
        activity = this;
        userId = UserSession.getUserId();
        initHeader(); //初始化头部信息
        // Must run before the listener below, since lightGrid, lightList and lightAdapter are only
        // assigned inside init.
        init();//初始化
        lightGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                // Tapping a selected highlight deselects it and removes it from selectedLights.
                if (lightList.get(i).select) {
                    lightList.get(i).select = false;
                    selectedLights.remove(lightList.get(i));
                } else {
                    // The cap is checked only when selecting, so with five chosen the user can
                    // still deselect but not add a sixth.
                    if (selectedLights.size() == 5) {
                        ToastUtil.showToast(activity, "只能选择五个亮点");
                        return;
                    }
                    lightList.get(i).select = true;
                    selectedLights.add(lightList.get(i));
                }
                // Redraws the grid so it shows the changed select flags.
                lightAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        labelLayout = findViewById(R.id.resume_layout_lable);
        studyLayout = findViewById(R.id.resume_layout_stu);
        workLayout = findViewById(R.id.resume_layout_work);
        infoText = (TextView) findViewById(R.id.txt_info);
        companyNameEdit = (EditText) findViewById(R.id.edit_company_name);
        jobNameEdit = (EditText) findViewById(R.id.edit_job_name);
        schoolMajorEdit = (EditText) findViewById(R.id.edit_school_special);
        schoolNameEdit = (EditText) findViewById(R.id.edit_school_name);
        saveLightText = (TextView) findViewById(R.id.txt_save_light);
        saveSchoolText = (TextView) findViewById(R.id.txt_save_school);
        saveWorkText = (TextView) findViewById(R.id.txt_save_work);
        jobBeginText = (TextView) findViewById(R.id.txt_job_begin);
        jobEndText = (TextView) findViewById(R.id.txt_job_end);
        schoolEndText = (TextView) findViewById(R.id.txt_school_end);
        lightGrid = (HomeGridView) findViewById(R.id.grid_light);
        studyStateText = (TextView) findViewById(R.id.txt_state_stu);
        workStateText = (TextView) findViewById(R.id.txt_state_work);
        labelStateText = (TextView) findViewById(R.id.txt_state_lable);
        saveResumeText = (TextView) findViewById(R.id.ctxt_resume_save);

        addLightEdit = (EditText) findViewById(R.id.edit_add_light);
        addLightButton = (Button) findViewById(R.id.btn_add_light);
        studyDetailLayout = findViewById(R.id.resume_layout_stu1);
        resumeVisibleView = findViewById(R.id.view_resume_visible);

        jobBeginText.setOnClickListener(this);
        jobEndText.setOnClickListener(this);
        schoolEndText.setOnClickListener(this);
        saveLightText.setOnClickListener(this);
        saveWorkText.setOnClickListener(this);
        saveSchoolText.setOnClickListener(this);
        // The tip needs the activity field for colours, which onCreate sets before calling init.
        infoText.setText(buildTipText());
        saveResumeText.setOnClickListener(this);
        addLightButton.setOnClickListener(this);
    }

    /**
     * 设置头部
     */
    private void initHeader() {
        headerView = (HeaderView) findViewById(R.id.header);
        headerView.setTitle("完善简历");
        headerView.setLeftIcon(R.mipmap.title_back);
        // The header forwards its clicks here, and the back icon arrives in onClick as
        // txt_header_left.
        headerView.setAllClickListeners(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.txt_save_school) { //保存教育经历
            saveStudy();
        } else if (id == R.id.txt_save_light) {  //保存亮点
            saveLights();
        } else if (id == R.id.txt_save_work) {  //保存工作经验
            saveWork();
        } else if (id == R.id.txt_header_left) {
            // Going back asks for confirmation: "不填了" finishes the activity, while "继续完善" runs
            // nothing more and leaves the user on the screen.
            final MessageDialog message = new MessageDialog(activity, MessageDialog.STYLE_NF);
            message.setTitle("提示");
            message.setMessage("简历暂不完善，可继续完善!");
            message.setNoButton("不填了", new MessageDialog.NoClickListener() {
                @Override
                public void onNoClick() {
                    finish();
                }
            });
            message.setYesButton("继续完善", new MessageDialog.YesClickListener() {
                @Override
                public void onYesClick() {

                }
            });
            message.show();
        } else if (id == R.id.btn_add_light) {
            String lightName = addLightEdit.getText().toString().trim();
            // The length is measured after trimming and checked before emptiness, so nine
            // characters are rejected even when the cap is not reached.
            if (lightName.length() > 8) {
                ToastUtil.showToast(this, "添加失败，不能超过八个字");
                return;
            }
            if (!lightName.equals("")) {
                // Same five-item cap as the grid click, so custom highlights count toward the
                // limit.
                if (selectedLights.size() == 5) {
                    ToastUtil.showToast(this, "只能选择五个亮点");
                } else {
                    // Compares against every name in lightList, presets included, by exact match,
                    // so typing "诚信正直" is rejected.
                    for (Light ll : lightList) {
                        if (ll.name.equals(lightName)) {
                            ToastUtil.showToast(this, "不能添加已存在亮点");
                            return;
                        }
                    }
                    // A custom highlight is added already selected, with an empty id like the
                    // presets, and appears in the grid after the notify call.
                    Light light = new Light();
                    light.select = true;
                    light.name = lightName;
                    light.id = "";
                    lightList.add(light);
                    selectedLights.add(light);
                    lightAdapter.notifyDataSetChanged();
                    addLightEdit.setText("");
                    hideSoftInput();
                }
            } else {
                ToastUtil.showToast(this, "请输入亮点");
            }
        } else if (id == R.id.txt_job_begin) {
            hideSoftInput();//关闭软键盘
            // The listener is replaced on each tap because the picker instance is reused, and it
            // checks against the current endSum.
            jobBeginPicker.setOnDateSetListener(new DatePickerDialog2.OnDateSetListener() {
                @Override
                public void onDateSet(int year, int month, int day) {
                    // 按年月日组合成可比较的数值
                    int sum = year * 10000 + month * 100 + day;
                    String date = year + "-" + dateFormat.format(month) + "-" + dateFormat.format(day);
                    try {
                        // Example: picking 2018-05-20 gives 20180520; if endSum is 20170101 the
                        // pick is rejected and nothing is stored. While endSum is 0 any begin date
                        // is accepted.
                        if (sum > endSum && endSum != 0) {
                            ToastUtil.showToast(activity, "开始时间不能大于结束时间");
                            return;
                        }
                        // Values are stored only after passing the check, so beginSum never
                        // exceeds endSum once both are set.
                        beginSum = sum;
                        jobBeginDate = date;
                        jobBeginText.setText(jobBeginDate);
                    } catch (Exception ex) {
                        ToastUtil.showToast(activity, "请先填写结束日期");
                    }
                }
            });
            jobBeginPicker.show();
        } else if (id == R.id.txt_job_end) {
            hideSoftInput();//关闭软键盘
            jobEndPicker.setOnDateSetListener(new DatePickerDialog2.OnDateSetListener() {
                @Override
                public void onDateSet(int year, int month, int day) {
                    // 按年月日组合成可比较的数值
                    int sum = year * 10000 + month * 100 + day;
                    String date = year + "-" + dateFormat.format(month) + "-" + dateFormat.format(day);
                    try {
                        // When no begin date exists, beginSum is 0, so any end date passes.
                        if (beginSum > sum) {
                            ToastUtil.showToast(activity, "结束时间不能小于开始时间");
                            return;
                        }
                        endSum = sum;
                        jobEndDate = date;
                        jobEndText.setText(jobEndDate);
                    } catch (Exception ex) {
                        ToastUtil.showToast(activity, "请先填写开始日期");
                    }

                }
            });
            jobEndPicker.show();
        } else if (id == R.id.txt_school_end) {
            hideSoftInput();
            schoolEndPicker.setOnDateSetListener(new DatePickerDialog2.OnDateSetListener() {
                @Override
                public void onDateSet(int year, int month, int day) {
                    // The school end date has no range check and is stored directly.
                    schoolEndDate = year + "-" + dateFormat.format(month) + "-" + dateFormat.format(day);
                    schoolEndText.setText(schoolEndDate);
                }
            });
            schoolEndPicker.show();
        } else if (id == R.id.ctxt_resume_save) {
            String jobname, companyname, jobbegindate, jobenddate, schoolname, schoolspecial, schoolIenddate;
            int companyiscomplete = 0;
            companyname = companyNameEdit.getText().toString().trim();
            jobname = jobNameEdit.getText().toString().trim();
            jobbegindate = jobBeginDate;
            jobenddate = jobEndDate;
            schoolname = schoolNameEdit.getText().toString().trim();
            schoolspecial = schoolMajorEdit.getText().toString().trim();
            schoolIenddate = schoolEndDate;
            // A section still at "0" counts as incomplete only if one of its fields is empty.
            // Fully filled but unsaved input does not raise the count.
            if (studyStatus.equals("0")) {
                if (schoolname.equals("") || schoolspecial.equals("") || schoolIenddate.equals("")) {
                    companyiscomplete++;
                }
            }
            if (workStatus.equals("0")) {
                if (companyname.equals("") || jobname.equals("") || jobbegindate.equals("") || jobenddate.equals("")) {
                    companyiscomplete++;
                }
            }
            // Builds names from the current selection. If nothing was selected, lightNames stays
            // the initial empty literal and the label section counts as incomplete; otherwise it
            // is cleared again.
            if (labelStatus.equals("0")) {
                for (Light light : selectedLights) {
                    lightNames += (light.name + ",");
                }
                if (lightNames != "") {
                    lightNames = "";
                } else {
                    companyiscomplete++;
                }
            }

            // Any incomplete section shows the same dialog as the back button. With all three
            // flags at "1" the screen closes. Otherwise the toast fires; for example, work fields
            // filled but never saved give a count of 0 while workStatus is still "0".
            if (companyiscomplete > 0) {
                final MessageDialog message1 = new MessageDialog(activity, MessageDialog.STYLE_NF);
                message1.setTitle("提示");
                message1.setMessage("简历暂不完善，可继续完善!");
                message1.setNoButton("不填了", new MessageDialog.NoClickListener() {
                    @Override
                    public void onNoClick() {
                        finish();
                    }
                });
                message1.setYesButton("继续完善", new MessageDialog.YesClickListener() {
                    @Override
                    public void onYesClick() {

                    }
                });
                message1.show();
            } else if (studyStatus.equals("1") && workStatus.equals("1") && labelStatus.equals("1")) {
                finish();
            } else {
                ToastUtil.showToast(activity, "保存失败，请按顺序点击保存");
            }
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        try {
            // Also read in init before the network call, so the value there is the one used for
            // loading and saving.
            resumeId = getIntent().getStringExtra("resumeid");
        } catch (Exception ex) {
        }
        jobBeginPicker = new DatePickerDialog2(activity);
        jobEndPicker = new DatePickerDialog2(activity);
        schoolEndPicker = new DatePickerDialog2(activity);
        selectedLights = new ArrayList<>();
        lightList = new ArrayList<>();
        // The bound 12 matches the number of entries in lightOptions.
        for (int i = 0; i < 12; i++) {
            Light light = new Light();
            light.id = "";
            light.name = lightOptions[i];
            light.select = false;
            lightList.add(light);
        }
        try {
            // The adapter is given lightList itself, which is why later adds and flag changes only
            // need notifyDataSetChanged.
            lightAdapter = new LightAdapter(activity, lightList, R.layout.light_item);
            lightGrid.setAdapter(lightAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 构造头部提示语
     */
    private SpannableString buildTipText() {
        // Span offsets count characters with an exclusive end: 9 to 12 colours "90%" and 32 to 34
        // colours "8倍". Editing this text shifts both ranges.
        SpannableString tipname1 = new SpannableString("您的简历暂不完善，90%的企业更愿意联系完整的简历，完善后可提升8倍的求职效果！");
        tipname1.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.nf_orange)), 9, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipname1.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.nf_orange)), 32, 34, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return tipname1;
    }

    private void init() {
        initViews();
        initData();
        // resumeId must be set here because every UserApi call on this screen passes it.
        resumeId = getIntent().getStringExtra("resumeid");
        try {
            showLoadingWithMessage("正在加载");
            UserApi.loadResumeById(resumeId, new CachedStringCallback() {
                @Override
                public void onResponse(int what, JSONObject response, String msg, int saveTime) {
                    // The loading dialog is dismissed first, whatever the result code.
                    dismissLoadingDialog();
                    if (what == 0) {
                        if (response != null && !response.isEmpty()) {
                            JSONObject object = response.getJSONObject("resume");
                            try {
                                // A section counts as already filled when its key is present and
                                // its array is not null; the check then hides its form and marks
                                // it done.
                                if (object.getJSONArray("works") != null && !object.getJSONArray("works").toString().equals("null") && object.containsKey("works")) {
                                    workLayout.setVisibility(View.GONE);
                                    workStateText.setText("已完善");
                                    workStateText.setTextColor(getResources().getColor(R.color.resume_bule));
                                    workStateText.setBackgroundResource(R.drawable.orange_cicle_bg1);
                                    workStatus = "1";
                                }
                                if (object.getJSONArray("schools") != null && !object.getJSONArray("schools").toString().equals("null") && object.containsKey("schools")) {
                                    studyLayout.setVisibility(View.GONE);
                                    studyStateText.setText("已完善");
                                    studyStateText.setTextColor(getResources().getColor(R.color.resume_bule));
                                    studyStateText.setBackgroundResource(R.drawable.orange_cicle_bg1);
                                    studyStatus = "1";
                                }
                                // Education is parsed from info. If info is missing or not
                                // numeric, the exception jumps to the catch, and the labels check
                                // below is skipped.
                                int stu = Integer.parseInt(object.getJSONObject("info").getString("education"));
                                // An education code below 3, or from 76 to 78, hides the whole
                                // education area and marks it done without the "已完善" badge.
                                if (stu < 3 || (stu > 75 && stu < 79)) {
                                    studyDetailLayout.setVisibility(View.GONE);
                                    studyLayout.setVisibility(View.GONE);
                                    resumeVisibleView.setVisibility(View.GONE);
                                    studyStatus = "1";
                                }
                                if (object.getJSONArray("labels") != null && !object.getJSONArray("labels").toString().equals("null") && object.containsKey("labels")) {
                                    labelLayout.setVisibility(View.GONE);
                                    labelStateText.setText("已完善");
                                    labelStateText.setTextColor(getResources().getColor(R.color.resume_bule));
                                    labelStateText.setBackgroundResource(R.drawable.orange_cicle_bg1);
                                    labelStatus = "1";
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    } else {
                        // Any non-zero result code only shows a toast, and all flags stay at "0".
                        ToastUtil.showToast(CreateResumeSecondActivity.this, "无法获取简历");
                    }
                }
            });
        } catch (AppException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存工作经验
     */
    private void saveWork() {
        String jobname, companyname, jobbegindate, jobenddate;
        companyname = companyNameEdit.getText().toString().trim();
        jobname = jobNameEdit.getText().toString().trim();
        jobbegindate = jobBeginDate;
        jobenddate = jobEndDate;
        if (companyname.equals("") || jobname.equals("") || jobbegindate.equals("") || jobenddate.equals("")) {
            ToastUtil.showToast(activity, "工作经历不能为空");
        } else {
            // Dates are sent without dashes, so "2018-05-20" becomes "20180520"; the third
            // argument is passed as an empty string.
            UserApi.saveWorkExperience(jobname, companyname, "", jobbegindate.replace("-", ""), jobenddate.replace("-", ""), resumeId, userId, new CachedStringCallback() {
                @Override
                public void onResponse(int what, JSONObject response, String msg, int saveTime) {
                    if (what == 0) {
                        ToastUtil.showToast(CreateResumeSecondActivity.this, "提交成功");
                        workLayout.setVisibility(View.GONE);
                        workStateText.setBackgroundResource(R.drawable.orange_cicle_bg1);
                        workStateText.setText("已完善");
                        workStateText.setTextColor(getResources().getColor(R.color.resume_bule));
                        // The flag changes only on success; any other result code leaves the form
                        // visible and shows no message.
                        workStatus = "1";
                    }
                }
            });
        }
    }

    /**
     * 保存教育经历
     */
    private void saveStudy() {
        String schoolname = schoolNameEdit.getText().toString().trim();
        String schoolspecial = schoolMajorEdit.getText().toString().trim();
        String schoolIenddate = schoolEndDate;
        if (schoolname.equals("") || schoolspecial.equals("") || schoolIenddate.equals("")) {
            ToastUtil.showToast(activity, "教育经历不能为空");
        } else {
            // The end date is sent without dashes and, like work, marks the section done only when
            // the result code is 0.
            UserApi.saveEducation(schoolname, schoolspecial, schoolIenddate.replace("-", ""), resumeId, userId, new CachedStringCallback() {
                @Override
                public void onResponse(int what, JSONObject response, String msg, int saveTime) {
                    if (what == 0) {
                        ToastUtil.showToast(CreateResumeSecondActivity.this, "提交成功");
                        studyLayout.setVisibility(View.GONE);
                        studyStateText.setBackgroundResource(R.drawable.orange_cicle_bg1);
                        studyStateText.setText("已完善");
                        studyStateText.setTextColor(getResources().getColor(R.color.resume_bule));
                        studyStatus = "1";
                    }
                }
            });
        }
    }

    /**
     * 保存标签
     */
    private void saveLights() {
        // Produces a trailing-comma list such as "沟通力强,执行力强,", which is the exact string posted to
        // saveResumeLabel.
        for (Light light : selectedLights) {
            lightNames += (light.name + ",");
        }
        // With no selection the loop adds nothing, so lightNames is still the initial empty
        // literal and the request is not sent.
        if (lightNames == "") {
            ToastUtil.showToast(this, "请选择亮点");
        } else {
            UserApi.saveResumeLabel(lightNames, resumeId, userId, new CachedStringCallback() {
                @Override
                public void onResponse(int what, JSONObject response, String msg, int saveTime) {
                    if (what == 0) {
                        ToastUtil.showToast(CreateResumeSecondActivity.this, "提交成功");
                        labelLayout.setVisibility(View.GONE);
                        labelStateText.setBackgroundResource(R.drawable.orange_cicle_bg1);
                        labelStateText.setText("已完善");
                        labelStateText.setTextColor(getResources().getColor(R.color.resume_bule));
                        labelStatus = "1";
                    }
                }
            });
            // Cleared right after the request is dispatched rather than in the callback, so the
            // next press rebuilds the list from the current selection.
            lightNames = "";
        }
    }
}
