/*
 * Loads one salary record by the intent's "id" and fills the detail views from it. grantTime is
 * split at its first "-" into a year and a month for the heading, and regionName is split on
 * spaces to build a shorter region label. The share button captures the scroll view into an image
 * file and opens ShareDialog with it.
 */
package com.lanvatia.commlib.village.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.SalaryBean;
import com.lanvatia.nflib.api.ServiceRequests;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.utils.AppSessionUtils;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ImageUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.MultiTextView;
import com.lanvatia.nflib.widget.ShareDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * 工资详情
 */
public class SalaryDetailActiviy extends BaseActivity {
    private HeaderView headerView;
    private MultiTextView salaryStandardView, grantPerfView, grantRealView, grantNeedView, monthBaseView,
            yearBaseView, grantTimeView, regionView, jobView, nameView;
    private TextView memoView, yearMonthView, addTimeView;
    private ScrollView scrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_salary_detail);
        initViews();
        String id = getIntent().getStringExtra("id");
        loadDetail(id);
    }

    private LinearLayout rootLayout;

    private void initViews() {
        rootLayout = (LinearLayout) findViewById(R.id.ll_root);
        headerView = (HeaderView) findViewById(R.id.head_view);
        headerView.setTitle("工资详情");
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setRightSecondText("分享");
        // Header taps arrive in onClick, where only the right-hand "分享" text is handled.
        headerView.setAllClickListeners(this);

        nameView = (MultiTextView) findViewById(R.id.mtv_name);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        regionView = (MultiTextView) findViewById(R.id.mtv_region_name);
        jobView = (MultiTextView) findViewById(R.id.mtv_job);
        salaryStandardView = (MultiTextView) findViewById(R.id.mtv_salary_standard);
        yearBaseView = (MultiTextView) findViewById(R.id.mtv_year_basemoney);
        monthBaseView = (MultiTextView) findViewById(R.id.mtv_month_basemoney);
        grantPerfView = (MultiTextView) findViewById(R.id.mtv_grant_perfmoney);
        grantNeedView = (MultiTextView) findViewById(R.id.mtv_grant_needmoney);
        grantRealView = (MultiTextView) findViewById(R.id.mtv_grant_realmoney);
        grantTimeView = (MultiTextView) findViewById(R.id.mtv_grant_time);
        memoView = (TextView) findViewById(R.id.tv_memo);
        yearMonthView = (TextView) findViewById(R.id.txt_year_month);
        yearMonthView.setOnClickListener(this);
        addTimeView = (TextView) findViewById(R.id.txt_addtime);
        addTimeView.setOnClickListener(this);
    }

    private void loadDetail(String id) {
        ServiceRequests.loadSalaryDetail(id, new CachedGenericCallback<SalaryBean>() {
            @Override
            public void onResult(int responseCode, SalaryBean result, String msg, int extraData) {
                // The views are filled only when the call succeeds and returns a record; otherwise
                // the server message is shown.
                if (responseCode == 0 && result != null) {
                    nameView.setContent(result.name);
                    jobView.setContent(result.job);
                    salaryStandardView.setContent(result.salaryStandard);
                    yearBaseView.setContent(result.yearBaseMoney);
                    monthBaseView.setContent(result.monthBaseMoney);
                    grantPerfView.setContent(result.grantPerfMoney);
                    grantNeedView.setContent(result.grantNeedMoney);
                    grantRealView.setContent(result.grantRealMoney);
                    grantTimeView.setContent(result.grantTime);
                    memoView.setText(result.remark);
                    addTimeView.setText(result.addTime);
                    // The heading needs text with a "-" in it. For example, "12-07" gives year
                    // "12" and month 7, as parseInt drops the leading zero. Without a "-",
                    // substring(0, -1) throws, the catch takes it, and the heading stays unset.
                    if (!CommonUtils.isEmptyValue(result.grantTime)) {
                        try {
                            int position = result.grantTime.indexOf("-");
                            String year = result.grantTime.substring(0, position);
                            int month = Integer.parseInt(result.grantTime.substring(position + 1));
                            // The year is passed as a String and the month as an int into the
                            // year_month_salary format resource.
                            yearMonthView.setText(String.format(getResources().getString(R.string.year_month_salary), year, month));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (!CommonUtils.isEmptyValue(result.regionName)) {
                        // Regions with exactly five space-separated parts show only the last
                        // three, joined; any other count shows every part, joined without spaces.
                        // For example, "A B C D E" becomes "CDE" and "A B C" becomes "ABC".
                        StringTokenizer tokenizer = new StringTokenizer(result.regionName, " ");
                        String nextToken;
                        String areaName = "";
                        List<String> areaList = new ArrayList<>();
                        while (tokenizer.hasMoreTokens()) {
                            nextToken = tokenizer.nextToken();
                            areaList.add(nextToken);
                            areaName += nextToken;
                        }
                        if (areaList.size() == 5) {
                            regionView.setContent(areaList.get(2) + areaList.get(3) + areaList.get(4));
                        } else {
                            regionView.setContent(areaName);
                        }
                    }
                } else {
                    ToastUtils.show(msg);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.txt_header_right) {
            // The scroll view, not just the visible screen, is captured to salary.jpg in the app
            // directory, and that image is handed to the share dialog.
            new ShareDialog(activity, ImageUtils.captureView(scrollView, AppSessionUtils.getAppDir() + "salary.jpg")).show();
        }
    }
}
