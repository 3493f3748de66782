/*
 * Shows the signed-in user's resumes in a pull-to-refresh list reached through the "/comm/resume"
 * route. onCreate builds the header and the refresh layout, and starting the refresh calls
 * loadResumes. The callback from loadResumes turns each server entry into a ResumeManageBean and
 * passes the list to setupList. The loadState field links the loads: the first passes 0, so
 * setupList creates the adapter, and later pulls pass 1, so the same adapter is refilled.
 * computeIntegrity scores each entry by which sections it contains.
 */
package com.lanvatia.commlib.resume.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.resume.model.ResumeList;
import com.lanvatia.commlib.resume.model.ResumeManageBean;
import com.lanvatia.commlib.resume.view.adapter.ResumeManageAdapter;
import com.lanvatia.commlib.user.api.UserApi;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.AppException;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.RefreshFooterView;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/comm/resume")
public class ManageResumeActivity extends BaseActivity implements View.OnClickListener {
    private List<ResumeManageBean> resumeBeans;
    private HeaderView headerView;
    private ListView listView;
    private ResumeManageAdapter adapter;
    private TwinklingRefreshLayout refreshLayout;
    /**
     * Kept so the anonymous callbacks can pass the activity as a Context, since this inside them
     * is the callback object.
     */
    private ManageResumeActivity thisActivity;
    /**
     * Passed as typ to loadResumes. It is 0 on the first refresh, and onRefresh then sets it to 1
     * so later refreshes reuse the adapter.
     */
    int loadState = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manage_resume);
        thisActivity = ManageResumeActivity.this;
        initHeader();
        // Must follow setContentView, because startRefresh inside it triggers the first load, and
        // that load looks up views in this layout.
        initRefreshLayout();
    }

    /**
     * 加载简历列表
     */
    public void loadResumes(final int typ) {
        try {
            showLoadingWithMessage("正在加载简历");
            // The request is asynchronous and its results arrive in onResponse. An AppException
            // thrown while starting it is only printed.
            UserApi.loadResumeList(UserSession.getUserId(), new CachedStringCallback() {
                @Override
                public void onResponse(int errorNo, JSONObject res, String msg, int flag) {
                    dismissLoadingDialog();
                    // The list is replaced on every response, errors included, so after an error
                    // resumeBeans stays empty and setupList is not called.
                    resumeBeans = new ArrayList<>();
                    if (errorNo == 0) {

                        JSONArray result = res.getJSONArray("resumes");
                        // A missing or empty array still goes through setupList, so the list shows
                        // no rows instead of stale ones.
                        if (result == null || result.isEmpty()) {
                            setupList(typ);
                            return;
                        }
                        ResumeManageBean resumeBean;
                        for (int i = 0; i < result.size(); i++) {
                            JSONObject object = result.getJSONObject(i);
                            JSONObject resumeItem = result.getJSONObject(i).getJSONObject("info");
                            // 解析简历列表
                            resumeBean = new ResumeManageBean();
                            resumeBean.resumeid = resumeItem.getString("id");
                            resumeBean.resumeIntegrity = computeIntegrity(result.getJSONObject(i)); // 计算简历的完整度
                            try {
                                // The job and work-year fields hold indexes into ResumeList
                                // tables. A non-numeric value or an out-of-range index throws, and
                                // the catch falls back to the display names sent by the server.
                                resumeBean.resumeName = new ResumeList("jobs").list.get(Integer.parseInt(resumeItem.getString("jobs"))) +
                                        " " + new ResumeList("workyear").list.get(Integer.parseInt(resumeItem.getString("workyear")));
                            } catch (Exception e) {
                                resumeBean.resumeName = resumeItem.getString("jobsname") +
                                        " " + resumeItem.getString("workyearname");
                            }
                            resumeBean.resumeTime = resumeItem.getString("updatetime");   // 修改时间
                            resumeBean.resumeTyp = "全职简历";
                            resumeBean.resumeVisibility = "完全可见";
                            try {
                                // Each section flag is set to "0" only when its key is present and
                                // holds a real array. If reading a value as an array throws, the
                                // flags already set stay and the remaining checks are skipped.
                                if (object.getJSONArray("works")!=null && !object.getJSONArray("works").toString().equals("null") && object.containsKey("works")) {
                                    resumeBean.resumework = "0";
                                }
                                if (object.getJSONArray("schools")!=null && !object.getJSONArray("schools").toString().equals("null") && object.containsKey("schools")) {
                                    resumeBean.resumeschool = "0";
                                }
                                if (object.getJSONArray("labels")!=null && !object.getJSONArray("labels").toString().equals("null")  && object.containsKey("labels")) {
                                    resumeBean.resumeleble = "0";
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            resumeBeans.add(resumeBean);
                        }
                        setupList(typ);
                    } else {
                        ToastUtils.show(thisActivity, "无法获取简历");
                    }
                }
            });
        } catch (AppException e) {
            e.printStackTrace();
        }
    }

    private void setupList(int typ) {
        listView = (ListView) findViewById(R.id.list_resume);
        // A typ of 0, or a missing adapter, creates the adapter. Any other value updates the
        // current one.
        if (typ == 0 || adapter == null) {
            // A new adapter is also built when a later refresh arrives before any adapter exists.
            adapter = new ResumeManageAdapter(thisActivity, resumeBeans, listView);
            listView.setAdapter(adapter);
        } else if (typ != 0) {       //刷新list列表数据
            if (adapter == null || resumeBeans == null) {
                return;
            }
            adapter.setResumes(resumeBeans); //刷新全部数据
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 初始化头
     */
    private void initHeader() {
        headerView = (HeaderView) findViewById(R.id.resume_head);
        // A non-empty "title" extra in the starting intent replaces the default title.
        String title = getIntent().getStringExtra("title");
        if (CommonUtils.isEmpty(title)) {
            headerView.setTitle("我的简历");
        } else {
            headerView.setTitle(title);
        }
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setHeaderClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the header's left back icon is handled, and it closes the activity.
        if (view.getId() == R.id.txt_header_left) {
            finish();
        }
    }

    /**
     * 完整度计算
     */
    private String computeIntegrity(JSONObject jsonObject) {
        // Starts at 40 and adds 20 for each of works, schools and labels whose value is present
        // and not JSON null, so the result ranges from 40 to 100. For example, works and schools
        // present with labels missing gives 40 + 20 + 20 = 80.
        int integrity = 40;//完整度
        String works = jsonObject.getString("works");
        String schools = jsonObject.getString("schools");
        String labels = jsonObject.getString("labels");

        if (works != null) {
            integrity = integrity + 20;
        }
        if (schools != null) {
            integrity = integrity + 20;
        }
        if (labels != null) {
            integrity = integrity + 20;
        }
        return "" + integrity;
    }

    private void initRefreshLayout() {
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh_layout);
        //创建Header，使用progressLayout
        ProgressLayout header = new ProgressLayout(thisActivity);
        //设置rotate颜色
        header.setColorSchemeResources(R.color.nf_orange);
        refreshLayout.setHeaderView(header);

        //设置底部
        RefreshFooterView footer = new RefreshFooterView(thisActivity);
        refreshLayout.setBottomView(footer);

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                loadResumes(loadState);
                // The refresh header closes as soon as the request starts, not when the response
                // comes back. The loading dialog covers the wait.
                refreshLayout.finishRefreshing();
                // Set after the call, so only the very first load passes 0 and creates the
                // adapter.
                loadState = 1;  //列表项重新刷新
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // No paging is done here, and the footer is closed at once.
                refreshLayout.finishLoadmore();
            }
        });
        // Opening the header in code fires onRefresh, which is how the first load is made.
        refreshLayout.startRefresh();
    }
}
