/*
 * Shows a user's salary records for one selected year, with a summary row holding the year's total
 * ahead of the individual records. loadSalary asks the server for records by user id, year and the
 * stored ID number, rebuilds salaries from the JSON reply and switches the adapter's view type
 * between loading, content, empty and error. Pull-to-refresh and picking a new year from the date
 * popup both rerun loadSalary. Tapping a record that has an id opens its detail screen. year and
 * salaries are shared by the loader, the picker and the click handler.
 */
package com.lanvatia.commlib.village.view.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.SalaryBean;
import com.lanvatia.commlib.common.view.adapter.SalartListAdapter;
import com.lanvatia.commlib.village.navigation.VillageNavigator;
import com.lanvatia.nflib.api.ServiceRequests;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.baseadapter.MultiItemTypeAdapter;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.DatePickerPopup;
import com.lanvatia.nflib.widget.NFRcyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MySalaryActivity extends BaseActivity implements MultiItemTypeAdapter.OnItemClickListener {

    private NFRcyclerView recyclerView;
    private SalartListAdapter adapter;
    private List<SalaryBean> salaries = new ArrayList<>();
    /**
     * 用于中间的TIP 设置选择时间
     */
    private TextView timeView;

    private DatePickerPopup datePicker;

    /**
     * Defaults to the current year as a string; the date picker replaces it with only the year
     * part of the picked date.
     */
    private String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));

    /**
     * Read from preferences once in initRecycler before the first load; every later request reuses
     * it.
     */
    private String idNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_salary);
        initViews();
    }

    private void initViews() {
        String title = getIntent().getStringExtra("title");
        title = CommonUtils.isEmptyValue(title) ? "我的工资" : title;
        setupHeader(R.id.head_view, title, this);
        initRecycler();
        timeView = (TextView) findViewById(R.id.tv_time_select);
        timeView.setOnClickListener(this);
        timeView.setText(DateUtils.getCurrentYear());
        datePicker = new DatePickerPopup(this, 0);
    }

    private void initRecycler() {
        recyclerView = (NFRcyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(manager);
        adapter = new SalartListAdapter(activity, salaries);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh clears the no-more flag before reloading, and a successful load sets
                // it again because each reply holds the whole year with no next page; onLoadMore
                // therefore only marks the end.
                recyclerView.setNoMore(false);
                loadSalary();
            }

            @Override
            public void onLoadMore() {
                recyclerView.setNoMore(true);
            }
        });
        idNumber = AppPrefs.getInstance().getCreativeString("idnumber", "");
        loadSalary();
    }

    private void loadSalary() {
        // view types: 100000 loading, 100001 content, 100002 empty, 100003 error
        adapter.setViewType(100000);
        // Loading is shown before the request so the adapter displays progress until the callback
        // picks content, empty or error.
        ServiceRequests.loadIdCardRecords(UserSession.getUserId(), year, idNumber, new CachedStringCallback() {
            @Override
            public void onResponse(int stateCode, JSONObject jsonObject, String message, int requestType) {
                recyclerView.refreshComplete();
                if (stateCode == 0) {
                    try {
                        if (!jsonObject.isEmpty()) {
                            // salaries is cleared only when a non-empty reply arrives, so an empty
                            // or failed reply leaves the old records in the list while the view
                            // type changes.
                            salaries.clear();
                            JSONArray arr = jsonObject.getJSONArray("recordList");
                            String salarySum = jsonObject.getString("salarySum");
                            List<SalaryBean> list = new ArrayList<>();
                            // The first entry is a bean carrying only salarySum, so index 0 of
                            // salaries is the summary row and records follow from index 1; a reply
                            // with two records yields three beans.
                            SalaryBean salaryBean = new SalaryBean();
                            salaryBean.salarySum = salarySum;
                            list.add(salaryBean);
                            for (int i = 0; i < arr.size(); i++) {
                                SalaryBean item = arr.getJSONObject(i).toJavaObject(SalaryBean.class);
                                list.add(item);
                            }
                            salaries.addAll(list);
                            if (salaries.size() == 0) {
                                adapter.setViewType(100002);
                            } else {
                                adapter.setViewType(100001);
                            }
                            recyclerView.setNoMore(true);
                        } else {
                            adapter.setViewType(100002);
                        }
                    } catch (Exception e) {
                        // Any exception while reading the JSON, for example a missing recordList
                        // leaving arr null, shows the error view instead of crashing.
                        adapter.setViewType(100003);
                    }
                } else if (stateCode == 1001) {
                    // Code 1001 shows the error view with no toast, while other non-zero codes
                    // toast the message and show the empty view.
                    adapter.setViewType(100003);
                } else {
                    ToastUtils.show(message);
                    adapter.setViewType(100002);
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_time_select) {
            datePicker.showAtBottom(timeView);
            // The listener is set again on every tap, before a date can be picked; only the year
            // is kept, then the list reloads for it.
            datePicker.setOnDateSelectedListener(new DatePickerPopup.DateSelectListener() {
                @Override
                public void onDateSelected(int year, int month, int day) {
                    MySalaryActivity.this.year = String.valueOf(year);
                    timeView.setText(MySalaryActivity.this.year);
                    loadSalary();
                }
            });
        }
    }

    @Override
    public void onItemClick2(View view, RecyclerView.ViewHolder holder, int position) {
        // Adapter positions count the list's refresh header, so one is subtracted to index
        // salaries; position 1 maps to the summary bean at index 0.
        position = recyclerView instanceof NFRcyclerView ? (position - 1) : position;
        SalaryBean item = salaries.get(position);
        // Only rows with a non-empty id open the detail screen.
        if (!CommonUtils.isEmptyValue(item.id)) {
            VillageNavigator.openSalaryDetail(this, item.id);
        }
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }
}
