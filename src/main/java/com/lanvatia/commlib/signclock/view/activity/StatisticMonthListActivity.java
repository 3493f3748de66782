/*
 * Shows one person's attendance records for a chosen month as a paged list, filtered by clock
 * state. Year, month, state, group id and user id come from the intent. initViews, initData and
 * initRecyclerView must run in that order, because each uses fields the earlier one set. Every
 * reload goes through recyclerView.refresh(), which leads to onRefresh, resets to page 1 and calls
 * loadStatistics. The month picker, the type popup and SupplyPutEvent all use that path. Responses
 * fill the shared records list that the adapter displays.
 */
package com.lanvatia.commlib.signclock.view.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.signclock.api.SignClockApi;
import com.lanvatia.commlib.signclock.model.ClockRecord;
import com.lanvatia.commlib.signclock.model.SupplyPutEvent;
import com.lanvatia.commlib.signclock.view.adapter.ClockRecordMonthAdapter;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.widget.NFRcyclerView;
import com.lanvatia.nflib.widget.ZiDianPopup;
import com.lanvatia.nflib.widget.DatePickerPopup;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 考勤统计列表-个人月
 */
public class StatisticMonthListActivity extends BaseActivity implements DatePickerPopup.DateSelectListener {
    private TextView monthText, typeText;
    DatePickerPopup monthPicker;
    ZiDianPopup typePicker;
    private String groupId;//单位Id
    private String userId;//要查看的人的Id
    private NFRcyclerView recyclerView;
    ClockRecordMonthAdapter adapter;
    private RelativeLayout timeLayout, typeLayout;
    /**
     * page is 1-based. totalPages starts at 1 and is replaced by the server's totalpage, which
     * caps load-more.
     */
    private int page = 1, pageSize = 20, totalPages = 1;//列表
    /**
     * Both default to 0 when the intent lacks the extra.
     */
    private int year, month;//当前年、月
    /**
     * Comma-separated state codes sent to the server as the filter. The empty code is the
     * all-types entry.
     */
    private String clockState;
    /**
     * The same list instance is handed to the adapter, so it is mutated in place and the adapter
     * is notified rather than replaced.
     */
    private ArrayList<ClockRecord> records = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the views exist, so SupplyPutEvent must tolerate a null recyclerView.
        // It is unregistered in onDestroy.
        EventBusUtils.register(this);
        setContentView(R.layout.module_act_statisticmonthlist);
        initViews();
        initData();
        // Runs last because the adapter takes userId from initData, and its initial refresh sends
        // the year, month and clockState read there.
        initRecyclerView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    /**
     * Any posted SupplyPutEvent reloads the list from page 1.
     */
    @Subscribe
    public void SupplyPutEvent(SupplyPutEvent event) {
        if (recyclerView != null) {
            recyclerView.refresh();
        }
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new ClockRecordMonthAdapter(activity, records, userId);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                //刷新
                page = 1;
                loadStatistics();
            }

            @Override
            public void onLoadMore() {
                //加载更多
                if (page >= totalPages) {
                    recyclerView.setNoMore(true);
                } else {
                    page++;
                    loadStatistics();
                }
            }
        });
        // Triggers onRefresh, so the first page loads as soon as the list is set up.
        recyclerView.refresh();
    }

    private void initData() {
        year = getIntent().getIntExtra("year", 0);
        month = getIntent().getIntExtra("month", 0);
        clockState = getIntent().getStringExtra("clockState");
        groupId = getIntent().getStringExtra("groupid");
        userId = getIntent().getStringExtra("userid");
        monthText.setText(year + "年" + month + "月");
        // Popup entries in display order: all, normal, late/early, location, time, abnormal, then
        // missing. Each code is the exact string sent as clockState.
        List<ZiDian.ResultBean> datas = new ArrayList<>(5);
        ZiDian.ResultBean d0 = new ZiDian.ResultBean("", "全部类型");
        ZiDian.ResultBean d1 = new ZiDian.ResultBean("1", "正常");
        ZiDian.ResultBean d2 = new ZiDian.ResultBean("0,2,3,4,5", "非正常(需补卡)");
        ZiDian.ResultBean d3 = new ZiDian.ResultBean("2,3", "迟到早退");
        ZiDian.ResultBean d4 = new ZiDian.ResultBean("4", "位置异常");
        ZiDian.ResultBean d5 = new ZiDian.ResultBean("5", "时间异常");
        ZiDian.ResultBean d6 = new ZiDian.ResultBean("0", "缺卡");
        datas.add(d0);
        datas.add(d1);
        datas.add(d3);
        datas.add(d4);
        datas.add(d5);
        datas.add(d2);
        datas.add(d6);
        monthText.setText(year + "年" + month + "月");

        // Chooses the label for the incoming state string. An unmatched code falls back to the
        // all-types label while clockState keeps the original code for requests.
        switch (clockState) {
            case "":
                typeText.setText("全部类型");
                break;
            case "1":
                typeText.setText("正常");
                break;
            case "2,3":
                typeText.setText("迟到早退");
                break;
            case "4":
                typeText.setText("位置异常");
                break;
            case "5":
                typeText.setText("时间异常");
                break;
            case "0,2,3,4":
                typeText.setText("非正常(需补卡)");
                break;
            case "0":
                typeText.setText("缺卡");
                break;
            default:
                typeText.setText("全部类型");
                break;
        }

        typePicker = new ZiDianPopup(activity);
        typePicker.setData(datas);
        typePicker.setListener(new ZiDianPopup.ItemSelectListener() {
            @Override
            public void onSelect(ZiDian.ResultBean item) {
                typePicker.dismiss();
                // The selected entry's code becomes the filter, and the refresh reloads from page
                // 1.
                clockState = item.code;
                typeText.setText(item.name);
                recyclerView.refresh();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_time) {//日期
            // The picker is created on the first tap and then reused.
            if (monthPicker == null) {
                monthPicker = new DatePickerPopup(activity, 1);
                monthPicker.setOnDateSelectedListener(this);
            }
            monthPicker.showAtBottom(monthText);
            monthPicker.setOnDateSelectedListener(this);
        } else if (id == R.id.rl_type) {//类型
            typePicker.showAsDropDown2(typeText);
        }
    }

    private void initViews() {
        setupHeaderWithTitle(R.id.head_view, "统计");
        monthText = (TextView) findViewById(R.id.tv_month);
        typeText = (TextView) findViewById(R.id.tv_type);
        recyclerView = (NFRcyclerView) findViewById(R.id.rv_list);
        timeLayout = (RelativeLayout) findViewById(R.id.rl_time);
        typeLayout = (RelativeLayout) findViewById(R.id.rl_type);
        timeLayout.setOnClickListener(this);
        typeLayout.setOnClickListener(this);
    }

    private void loadStatistics() {
        // Year and month are sent as strings, with the current page and a page size of 20.
        SignClockApi.getMonthStatisticsList(userId, groupId, year + "", month + "", clockState, page, pageSize, new CachedStringCallback() {
            @Override
            public void onResponse(int e, @android.support.annotation.Nullable JSONObject datas, String msg, int total) {
                // A page 1 response clears the old records, so a refresh replaces the list while
                // later pages append. The matching complete call runs on every response, including
                // errors.
                if (page == 1) {
                    records.clear();
                    recyclerView.refreshComplete();
                } else {
                    recyclerView.loadMoreComplete();
                }
                if (e == 0 && datas != null
                        && datas.size() > 0 && datas.containsKey("list")) {
                    // totalPages is updated only when the key is present; otherwise the previous
                    // value stays.
                    if (datas.containsKey("totalpage")) {
                        totalPages = datas.getInteger("totalpage");
                    }

                    // range and clockMode are list-level values copied onto every record.
                    // clockMode defaults to "3" when it is absent.
                    int range = 0;
                    String clockMode = "3";
                    if (datas.containsKey("range")) {
                        range = datas.getInteger("range");
                    }
                    if (datas.containsKey("clockMode")) {
                        clockMode = datas.getString("clockMode");
                    }
                    JSONArray arr = datas.getJSONArray("list");
                    if (arr != null && arr.size() > 0) {
                        ClockRecord info;
                        int count = arr.size();
                        for (int i = 0; i < count; i++) {
                            info = arr.getJSONObject(i).toJavaObject(ClockRecord.class);
                            info.range = range;
                            info.clockMode = clockMode;
                            records.add(info);
                        }
                    }
                }
                refreshList();
            }
        });
    }

    /**
     * 刷新列表
     */
    private void refreshList() {
        // An empty result gets one blank ClockRecord, so the adapter has a single row to render.
        // The next page 1 response clears it.
        if (records.size() == 0) {
            records.add(new ClockRecord());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDateSelected(int year, int month, int day) {
        // Picking the month already shown does nothing, and the day argument is never used.
        if (this.year == year && month == this.month) {
            return;
        }
        this.year = year;
        this.month = month;
        monthText.setText(this.year + "年" + this.month + "月");
        recyclerView.refresh();
    }
}
