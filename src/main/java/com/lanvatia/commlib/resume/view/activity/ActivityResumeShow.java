/*
 * Displays a read-only view of a resume. onCreate sets up the header and calls initViews, which
 * finds the views and then calls loadResume. loadResume fetches the resume for the "resumeid"
 * extra. The callback fills the personal fields from the "info" object, turning stored codes into
 * text through ResumeList lookups that fall back to the server's matching "…name" fields. It then
 * passes the whole response to fillWorks, fillSchools and fillLights to build the two lists and
 * the label grid. Each fill method catches its own exceptions, so a malformed section leaves the
 * others in place.
 */
package com.lanvatia.commlib.resume.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.resume.model.Light;
import com.lanvatia.commlib.resume.model.ResumeList;
import com.lanvatia.commlib.resume.view.adapter.LightAdapter;
import com.lanvatia.commlib.resume.view.adapter.ResumeLookAdapter;
import com.lanvatia.commlib.user.api.UserApi;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.AppException;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.HomeGridView;
import com.lanvatia.nflib.widget.NoScrollListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityResumeShow extends BaseActivity implements View.OnClickListener {
    private HeaderView headerView;
    private TextView nameText,stuText,workyearText,birthdayText,uptimeText,jobText,addressText,salaryText;
    private ImageView headImg,sexImg;
    private NoScrollListView worksList,schoolsList;
    private HomeGridView lightGrid;
    private LightAdapter lightAdapter;
    private ResumeLookAdapter worksAdapter,schoolsAdapter;
    /**
     * Built afresh by fillLights on each load, then handed to LightAdapter.
     */
    private List<Light> lights;
    private String resumeId;
    /**
     * Reused for each lookup category: reassigned to a new ResumeList for area, jobs, salary,
     * education and work year in turn.
     */
    private ResumeList resumeList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_resume_look);

        initHeader();
        // Loading is started at the end of initViews, not here, so the view fields exist before
        // the callback fills them.
        initViews();

    }

    private void initViews(){
        worksList=(NoScrollListView)findViewById(R.id.list_resume_work);
        schoolsList=(NoScrollListView)findViewById(R.id.list_resume_stu);
        nameText=(TextView)findViewById(R.id.txt_resume_show_name);
        stuText=(TextView)findViewById(R.id.txt_resume_show_stu);
        workyearText=(TextView)findViewById(R.id.txt_resume_show_workyear);
        birthdayText=(TextView)findViewById(R.id.txt_resume_show_birthday);
        jobText=(TextView)findViewById(R.id.txt_resume_show_job);
        addressText=(TextView)findViewById(R.id.txt_resume_show_adress);
        salaryText=(TextView)findViewById(R.id.txt_resume_show_salary);
        lightGrid=(HomeGridView)findViewById(R.id.grid_show_light);
        uptimeText=(TextView)findViewById(R.id.resume_show_uptime);
        headImg=(ImageView)findViewById(R.id.img_resume_show);
        sexImg=(ImageView)findViewById(R.id.img_resume_show_sex);
        // Must stay after every findViewById above, because the response callback writes into
        // these fields.
        loadResume();
    }

    private void loadResume(){
        resumeId=getIntent().getStringExtra("resumeid");
        try {
            showLoadingWithMessage("正在加载");
            UserApi.loadResumeById(resumeId,new CachedStringCallback(){

                @Override
                public void onResponse(int tag, JSONObject jsonObject, String msg, int code) {
                    // The dialog is dismissed for every response before tag is checked, and a tag
                    // of 0 is the success case.
                    dismissLoadingDialog();
                    if(tag==0){
                        if(jsonObject==null||jsonObject.isEmpty()){
                            return;
                        }
                        JSONObject js=jsonObject.getJSONObject("resume");
                        JSONObject info=js.getJSONObject("info");

                        String name=info.getString("name");
                        nameText.setText(name);

                        // Area is looked up by its code as a map key, whereas the other coded
                        // fields below are parsed as list indexes.
                        String areanum=info.getString("area");
                        resumeList=new ResumeList("area");
                        String area=resumeList.map.get(areanum);

                        addressText.setText(area);

                        resumeList=new ResumeList("jobs");
                        // A non-numeric or out-of-range code makes the parse or list lookup throw,
                        // and the catch shows the server's "jobsname" text instead; salary,
                        // education and work year follow the same pattern.
                        try {
                            String jobs = info.getString("jobs");
                            String job = resumeList.list.get(Integer.parseInt(jobs));
                            jobText.setText(job);
                        }catch (Exception e){
                            jobText.setText(info.getString("jobsname"));
                        }

                        resumeList=new ResumeList("salary");
                        try {
                            String salarynum = info.getString("salary");
                            salaryText.setText(resumeList.list.get(Integer.parseInt(salarynum)));
                        }catch (Exception e){
                            salaryText.setText(info.getString("salaryname"));
                        }

                        resumeList=new ResumeList("education");
                        try {
                            String educationnum = info.getString("education");
                            stuText.setText(resumeList.list.get(Integer.parseInt(educationnum)));
                        }catch (Exception e){
                            stuText.setText(info.getString("educationname"));
                        }

                        resumeList=new ResumeList("workyear");
                        try {
                            String workyearnum = info.getString("workyear");
                            workyearText.setText(resumeList.list.get(Integer.parseInt(workyearnum)));
                        }catch (Exception e){
                            workyearText.setText(info.getString("workyearname"));
                        }

                        // Age is computed by year only: the current year minus the first four
                        // characters of the birthday. Month and day are ignored, so the age reads
                        // one high until this year's birthday passes. A birthday shorter than four
                        // characters leaves the age blank.
                        try {
                            String birthday=info.getString("birthday");
                            String birthdaya=birthday.substring(0,4);

                            SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy");
                            String now=simpleDateFormat.format(new Date());
                            int nowday=Integer.parseInt(now);

                            int day=(nowday-Integer.parseInt(birthdaya));
                            birthdayText.setText(day+"");
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        String time=info.getString("updatetime");
                        uptimeText.setText("更新时间： "+time);

                        // Only "0" selects the nv icon; any other gender value shows the nan icon.
                        if(info.getString("gender").equals("0")){
                            ImageLoader2.loadResId(R.mipmap.iconfont_resume_nv,ActivityResumeShow.this,sexImg);
                        }else{
                            ImageLoader2.loadResId(R.mipmap.iconfont_resume_nan,ActivityResumeShow.this,sexImg);
                        }
                        // A non-empty headimg URL is loaded; an empty one falls back to a default
                        // chosen by gender, where "1" gives the man image and anything else the
                        // women image.
                        try {
                            String headurl = info.getString("headimg");
                            if(!headurl.equals("")){
                                ImageLoader2.loadUrl(headurl,ActivityResumeShow.this,headImg);
                            }else if(info.getString("gender").equals("1")) {
                                ImageLoader2.loadResId(R.mipmap.man, ActivityResumeShow.this, headImg);
                            }else{
                                ImageLoader2.loadResId(R.mipmap.women,ActivityResumeShow.this,headImg);
                            }
                        }catch (Exception e){
                            // A missing headimg makes equals throw on null, and this catch loads
                            // the same gender default as the empty-URL case.
                            e.printStackTrace();
                            if(info.getString("gender").equals("1")) {
                                ImageLoader2.loadResId(R.mipmap.man, ActivityResumeShow.this, headImg);
                            }else{
                                ImageLoader2.loadResId(R.mipmap.women,ActivityResumeShow.this,headImg);
                            }
                        }

                        // Each fill method gets the whole response and reaches the "resume" object
                        // again itself.
                        fillWorks(jsonObject);
                        fillSchools(jsonObject);
                        fillLights(jsonObject);
                    }else{
                        ToastUtils.showToast(ActivityResumeShow.this,"无法获取简历");
                    }
                }
            });
        } catch (AppException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each work entry becomes a row map keyed by the field names ResumeLookAdapter is given:
     * title, time range, content and job.
     */
    private void fillWorks(JSONObject object){
        try {
            JSONArray js = object.getJSONObject("resume").getJSONArray("works");
            List<Map<String, String>> list = new ArrayList<>();
            int num = js.size();
            for (int i = 0; i < num; i++) {
                Map<String, String> map = new HashMap<>();
                JSONObject jsobject = js.getJSONObject(i);
                map.put("txtTitle", jsobject.getString("companyname"));
                // Dots are inserted at index 4 and then 7, so "20180315" becomes "2018.0315" and
                // then "2018.03.15"; a date shorter than 4 characters makes the insert throw, and
                // the catch leaves the whole list empty.
                StringBuffer startTime = new StringBuffer(jsobject.getString("jobStartTime"));
                startTime.insert(4, ".");
                startTime.insert(7, ".");
                StringBuffer endTime = new StringBuffer(jsobject.getString("jobEndTime"));
                endTime.insert(4, ".");
                endTime.insert(7, ".");
                String timeRange = startTime.toString() + "-" + endTime.toString();
                map.put("txtTime", timeRange);
                map.put("txtContext", jsobject.getString("jobContent"));
                map.put("txtWork", jsobject.getString("job"));
                list.add(map);
            }
            worksAdapter = new ResumeLookAdapter(this, list);
            worksList.setAdapter(worksAdapter);
            // Disabling the list keeps its rows from reacting to touches, since the list is
            // display only.
            worksList.setEnabled(false);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds the education rows the same way as fillWorks, with the specialities as content and an
     * empty job field.
     */
    private void fillSchools(JSONObject object){
        try {
            JSONArray js = object.getJSONObject("resume").getJSONArray("schools");
            List<Map<String, String>> list = new ArrayList<>();
            int num = js.size();
            for (int i = 0; i < num; i++) {
                Map<String, String> map = new HashMap<>();
                JSONObject jsobject = js.getJSONObject(i);
                map.put("txtTitle", jsobject.getString("school"));
                // For "201806", inserting "年" at 4 gives "2018年06", and inserting "月毕业" at 7 gives
                // "2018年06月毕业".
                StringBuffer time = new StringBuffer(jsobject.getString("graduateTime"));
                time.insert(4, "年");
                time.insert(7, "月毕业");
                String timeText = time.toString();
                // Dropping the last two characters trims "2018年06月毕业" to "2018年06月", so only the
                // year and month suffix remain.
                map.put("txtTime", timeText.substring(0, timeText.length() - 2));
                map.put("txtContext", jsobject.getString("specialities"));
                map.put("txtWork", "");
                list.add(map);
            }
            schoolsAdapter = new ResumeLookAdapter(this, list);
            schoolsList.setAdapter(schoolsAdapter);
            schoolsList.setEnabled(false);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Turns each label's "labelName" into a Light for the grid adapter.
     */
    private void fillLights(JSONObject object){
        try {
            JSONArray js = object.getJSONObject("resume").getJSONArray("labels");
            lights = new ArrayList<>();
            int num = js.size();
            for (int i = 0; i < num; i++) {
                Light light = new Light();
                JSONObject jsobject = js.getJSONObject(i);
                light.name = jsobject.getString("labelName");
                // Every label starts unselected, because this screen only shows labels and never
                // picks them.
                light.select = false;
                lights.add(light);
            }
            lightAdapter = new LightAdapter(this, lights, R.layout.light_item);
            lightGrid.setAdapter(lightAdapter);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The header routes its clicks to onClick, which reacts only to the left back icon.
     */
    private void initHeader(){
        headerView=(HeaderView)findViewById(R.id.head);
        headerView.setTitle("我的简历");
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setAllClickListeners(this);
    }

    @Override
    public void onClick(View view) {
        // Any other view id reaching onClick is ignored.
        if(view.getId()==R.id.txt_header_left){
            finish();
        }
    }

}
