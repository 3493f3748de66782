/*
 * Shows how complete a resume is and lets the user jump to editing each section. onCreate wires
 * the header and rows, then calls loadResume. loadResume fetches the resume named by the
 * "resumeid" intent extra. Its asynchronous callback marks the work, education and label rows "完整"
 * or "待完善", sets the progress bar from calcProgress and fills the job/work-year line. onClick
 * sends each row to a ResumeNavigator screen, and onRestart reloads so returning from an edit
 * screen refreshes every status.
 */
package com.lanvatia.commlib.resume.view.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.resume.intent.ResumeNavigator;
import com.lanvatia.commlib.resume.model.ResumeList;
import com.lanvatia.commlib.user.api.UserApi;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.AppException;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;

public class ActivityResumeRevised extends BaseActivity implements View.OnClickListener {
    private HeaderView headerView;
    private TextView nameText,numText,workInfoText,workGoText;
    private ProgressBar progressBar;
    private TextView submitBtn,viewBtn,workWorkText,workStuText,workLightText;
    /**
     * Read from the "resumeid" extra in both initViews and loadResume, and passed unchanged to
     * every ResumeNavigator call.
     */
    private String resumeId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_resume_xg);
        initHeader();
        initViews();
        // Runs after initViews because the response callback writes straight into the view fields
        // found there.
        loadResume();
    }

    private void initViews(){
        resumeId=getIntent().getStringExtra("resumeid");
        nameText=(TextView)findViewById(R.id.txt_resume_xg_name);
        progressBar=(ProgressBar)findViewById(R.id.txt_resume_xg_progress);
        numText=(TextView)findViewById(R.id.txt_resume_xg_num);
        workInfoText=(TextView)findViewById(R.id.txt_resume_xg_work_info);
        workGoText=(TextView)findViewById(R.id.txt_resume_xg_work_go);
        workWorkText=(TextView)findViewById(R.id.txt_resume_xg_work_work);
        workStuText=(TextView)findViewById(R.id.txt_resume_xg_work_stu);
        workLightText=(TextView)findViewById(R.id.txt_resume_xg_work_light);
        submitBtn=(TextView)findViewById(R.id.txt_resume_xg_btn);
        viewBtn=(TextView)findViewById(R.id.txt_resume_yl_btn);
        workInfoText.setOnClickListener(this);
        workGoText.setOnClickListener(this);
        workWorkText.setOnClickListener(this);
        workStuText.setOnClickListener(this);
        workLightText.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        viewBtn.setOnClickListener(this);
    }

    private void initHeader() {
        headerView = (HeaderView) findViewById(R.id.resume_head);
        headerView.setTitle("简历管理");
        headerView.setLeftIcon(R.mipmap.title_back);
        // The header reports its clicks to this activity's onClick, where only the left button is
        // handled.
        headerView.setAllClickListeners(this);
    }

    @Override
    public void onClick(View view) {
        // The header's left icon acts as back and just closes the screen.
        if(view.getId()==R.id.txt_header_left){
            finish();
        }else if(view.getId()==R.id.txt_resume_xg_work_info){//修改基本信息
            ResumeNavigator.openModifyInfo(this,resumeId);
        }else if(view.getId()==R.id.txt_resume_xg_work_go){//修改求职意向
            ResumeNavigator.openModifyIntent(this,resumeId);
        }else if(view.getId()==R.id.txt_resume_xg_work_work){//修改工作经历
            // The row text is set by loadResume, so a section reported as empty opens the add
            // screen (empty string and "0" as the last two arguments) instead of the list; until a
            // response arrives the text is whatever the layout holds.
            if(workWorkText.getText().equals("待完善")){//信息不完整，直接添加工作经历
                ResumeNavigator.openModifyWork(this,resumeId,"","0");
            }else{
                ResumeNavigator.openModifyWorkList(this,resumeId);
            }
        }else if(view.getId()==R.id.txt_resume_xg_work_stu){//修改教育经历
            if(workStuText.getText().equals("待完善")){
                ResumeNavigator.openModifyStu(this,resumeId,"","0");
            }else{
                ResumeNavigator.openModifyStuList(this,resumeId);
            }
        }else if(view.getId()==R.id.txt_resume_xg_work_light){//修改特质
            ResumeNavigator.openModifyLabel(this,resumeId);
        }else if(view.getId()==R.id.txt_resume_xg_btn){//提交/完成
            // Submit only closes the screen; each section is saved by its own edit screen.
            finish();
        }else if(view.getId()==R.id.txt_resume_yl_btn){//预览
            ResumeNavigator.openResumeShow(this,resumeId);
        }
    }

    private void loadResume(){
        resumeId=getIntent().getStringExtra("resumeid");
        try {
            // The dialog is dismissed first thing in the callback, whatever the tag, so it cannot
            // stay up after a response.
            showLoadingWithMessage("正在加载");
            UserApi.loadResumeById(resumeId,new CachedStringCallback(){

                @Override
                public void onResponse(int tag, JSONObject jsonObject, String msg, int code) {
                    dismissLoadingDialog();
                    // A tag of 0 is treated as success; any other tag only shows a toast and
                    // leaves the rows as they were.
                    if(tag==0){
                        // A null or empty body returns without touching the views, after the
                        // dialog is already gone.
                        if(jsonObject==null||jsonObject.isEmpty()){
                            return;
                        }
                        JSONObject js=jsonObject.getJSONObject("resume");
                        JSONObject info=js.getJSONObject("info");
                        // A section counts as filled only if the array is present and does not
                        // print as "null"; the same three-part test is repeated for schools and
                        // labels.
                        if(js.getJSONArray("works")!=null&&!js.getJSONArray("works").toString().equals("null")&&js.containsKey("works")){
                            workWorkText.setText("完整");
                            workWorkText.setTextColor(getResources().getColor(R.color.resume_text1));
                        }else{
                            workWorkText.setText("待完善");
                            workWorkText.setTextColor(Color.parseColor("#ff552e"));
                        }
                        if(js.getJSONArray("schools")!=null&&!js.getJSONArray("schools").toString().equals("null")&&js.containsKey("schools")){
                            workStuText.setText("完整");
                            workStuText.setTextColor(getResources().getColor(R.color.resume_text1));
                        }else{
                            workStuText.setText("待完善");
                            workStuText.setTextColor(Color.parseColor("#ff552e"));
                        }
                        if(js.getJSONArray("labels")!=null&&!js.getJSONArray("labels").toString().equals("null")&&js.containsKey("labels")){
                            workLightText.setText("完整");
                            workLightText.setTextColor(getResources().getColor(R.color.resume_text1));
                        }else{
                            workLightText.setText("待完善");
                            workLightText.setTextColor(Color.parseColor("#ff552e"));
                        }
                        // Any failure in the progress or name step is only logged, so the row
                        // statuses above still show.
                        try {
                            String num=calcProgress(js);
                            progressBar.setProgress(Integer.parseInt(num));
                            numText.setText(num+"%");
                            try {
                                ResumeList resumeList=new ResumeList("jobs");
                                ResumeList resumeList2=new ResumeList("workyear");
                                // The stored job and work-year codes are parsed as indexes into
                                // the ResumeList tables; a non-numeric or out-of-range code throws
                                // and the catch falls back to the server's "jobsname" and
                                // "workyearname" text.
                                nameText.setText(resumeList.list.get(Integer.parseInt(info.getString("jobs")))+" "+resumeList2.list.get(Integer.parseInt(info.getString("workyear"))));
                            }catch (Exception e){
                                nameText.setText(info.getString("jobsname")+" "+info.getString("workyearname"));
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }else{
                        ToastUtils.showToast(ActivityResumeRevised.this,"无法获取简历");
                    }
                }
            });
        } catch (AppException e) {
            e.printStackTrace();
        }
    }

    //计算简历完整度
    private String calcProgress(JSONObject object){
        // Completion starts at 40, or 60 when work history exists, and adds 20 each for schools
        // and labels, so it ranges from 40 to 100. For example, works and labels present with
        // schools absent gives 60 + 20 = 80. The sum is returned as a string, and loadResume
        // parses it back to an int for the bar.
        int progress;
        // getString gives null both when the key is missing and when its value is JSON null, so
        // either case counts as absent.
        if(object.containsKey("works")&&(object.getString("works"))!=null){
            progress=60;
        }else{
            progress=40;
        }
        if(object.containsKey("schools")&&(object.getString("schools"))!=null){
            progress+=20;
        }

        if(object.containsKey("labels") && (object.getString("labels"))!=null){
            progress+=20;
        }
        return progress+"";
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        loadResume();
    }
}
