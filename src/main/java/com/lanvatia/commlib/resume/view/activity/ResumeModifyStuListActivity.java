/*
 * Shows the education entries of one resume as a list, with a footer whose buttons add an entry or
 * close the screen. onCreate reads the resume id from the "resumeid" extra, then loadSchools
 * fetches the whole resume through UserApi. showSchools turns the response's "schools" array into
 * row maps for ResumeStuAdapter. The first successful response builds the adapter and footer.
 * Later responses, triggered by onRestart when the user comes back, only swap the adapter's items.
 */
package com.lanvatia.commlib.resume.view.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.resume.intent.ResumeNavigator;
import com.lanvatia.commlib.resume.view.adapter.ResumeStuAdapter;
import com.lanvatia.commlib.user.api.UserApi;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.AppException;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.widget.HeaderView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 教育经历列表
 */

public class ResumeModifyStuListActivity extends BaseActivity implements View.OnClickListener {
    private HeaderView headerView;
    private ListView listView;
    private String resumeId;

    /**
     * True until a response has built the adapter; it decides between creating the list and
     * refreshing it.
     */
    private boolean firstLoad = true;

    private ResumeStuAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_resume_modifystu_list);
        initHeader();
        // initViews must run before loadSchools, since the request uses the resumeId read there.
        initViews();
        loadSchools();
    }

    private void initViews() {
        resumeId = getIntent().getStringExtra("resumeid");
        listView = (ListView) findViewById(R.id.list_modify_work);
    }

    private void initHeader() {
        headerView = (HeaderView) findViewById(R.id.resume_head);
        headerView.setTitle("教育经历");
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setAllClickListeners(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt_header_left) {
            finish();
        }
    }

    /**
     * 解析教育经历列表
     */
    private void showSchools(JSONObject response) {
        try {
            // A missing key or malformed value throws into the catch below, leaving the list as it
            // was.
            JSONArray arr = response.getJSONObject("resume").getJSONArray("schools");
            List<Map<String, String>> datas = new ArrayList<>();
            // A missing schools array gives an empty list instead of an error.
            if (arr != null) {
                int size = arr.size();
                for (int i = 0; i < size; i++) {
                    Map<String, String> data = new HashMap<>();
                    JSONObject obj = arr.getJSONObject(i);
                    data.put("txtTitle", obj.getString("school"));

                    // graduateTime is expected as eight digits: "20180301" becomes "2018.0301",
                    // then "2018.03.01", because index 7 already counts the first dot. A value
                    // shorter than six characters throws.
                    StringBuffer timeInsert = new StringBuffer(obj.getString("graduateTime")).insert(4, ".").insert(7, ".");
                    data.put("txtTime", timeInsert.toString());

                    data.put("txtWork", obj.getString("specialities"));
                    data.put("id",obj.getString("id"));
                    datas.add(data);
                }
            }
            if (firstLoad) {
                adapter = new ResumeStuAdapter(ResumeModifyStuListActivity.this, datas, listView, resumeId);
                // The footer is added before setAdapter, which ListView requires on older Android
                // versions; doing it only here keeps it from being added twice.
                addFooter();
                listView.setDivider(new ColorDrawable(getResources().getColor(R.color.body_text_disabled)));
                listView.setDividerHeight(1);
                listView.setAdapter(adapter);
                firstLoad = false;
            } else {
                adapter.setItems(datas);
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载教育经历列表
     */
    public void loadSchools() {
        showLoadingWithMessage("正在加载");
        try {
            UserApi.loadResumeById(resumeId, new CachedStringCallback() {
                @Override
                public void onResponse(int code, JSONObject response, String msg, int netCode) {
                    dismissLoadingDialog();
                    // A non-zero code only hides the loading dialog, and the list keeps its
                    // previous content.
                    if (code == 0) {
                        showSchools(response);
                    }
                }
            });
        } catch (AppException e) {
            e.printStackTrace();
        }
    }


    private void addFooter() {
        View footer = getLayoutInflater().inflate(R.layout.resume_modify_foot, null);
        Button btnYes = (Button) footer.findViewById(R.id.btn_modify_work_yes);
        Button btnNo = (Button) footer.findViewById(R.id.btn_modify_work_no);
        listView.addFooterView(footer);
        // The empty listener makes the footer itself take taps, so taps outside its two buttons do
        // nothing.
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the education form with an empty id and the flag "0", the same pair the
                // work list passes to add an entry.
                ResumeNavigator.openModifyStu(ResumeModifyStuListActivity.this, resumeId, "", "0");
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloading on each restart shows changes made on the form opened from the footer.
        loadSchools();
    }
}
