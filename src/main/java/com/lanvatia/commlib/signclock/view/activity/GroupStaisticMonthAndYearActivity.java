/*
 * Shows a paged list of attendance statistics for one group, either for a single month or for the
 * whole year, filtered by all, qualified or unqualified. Group, year and month come from intent
 * extras. The tab selection sets statisticType and the action sheet sets filterIndex. Each change
 * calls recyclerView.refresh(), whose loading listener resets pageNo to 1 and calls loadData.
 * loadData sends that shared state to SignClockApi, and its callback fills the beans list that the
 * adapter also holds. initView must run before initList, because initList uses the recyclerView
 * that initView looks up.
 */
package com.lanvatia.commlib.signclock.view.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baoyz.actionsheet.ActionSheet;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.signclock.api.SignClockApi;
import com.lanvatia.commlib.signclock.model.ClockTypeListBean;
import com.lanvatia.commlib.signclock.view.adapter.ClockStatisticListAdapter;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.NFRcyclerView;
import com.lanvatia.nflib.widget.nfempty.NFEmptyView;

import java.util.ArrayList;
import java.util.List;

public class GroupStaisticMonthAndYearActivity extends BaseActivity {//考勤分组月度和年度统计
    private HeaderView headerView;
    private TabLayout tabLayout;
    private NFRcyclerView recyclerView;
    ClockStatisticListAdapter adapter;
    /**
     * The adapter is given this same list, so loadData's clear and add calls followed by
     * notifyDataSetChanged are what the screen shows.
     */
    List<ClockTypeListBean> beans = new ArrayList<>();

    private String groupName;
    private String groupId;
    private String year;
    private String month;
    public final static int MODE_MONTH = 0;
    public final static int MODE_YEAR = 1;
    /**
     * Decides both the month argument sent by loadData and the type stamped on every parsed row.
     */
    private int statisticType = MODE_MONTH;//筛选类型 0 月度 1 年度
    /**
     * The index of the chosen entry is sent unchanged as the filter: 0 all, 1 qualified, 2
     * unqualified.
     */
    public String filterItems[] = {"全部", "合格", "不合格"};
    private int filterIndex = 0;
    /**
     * Pages are 1-based. totalPage starts at 1, so load-more stops after the first page until a
     * response reports a larger totalpage.
     */
    private int pageNo = 1;
    private int pageSize = 20;
    private int totalPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_act_statisticmonth_group);
        groupName = getIntent().getStringExtra("groupName");
        groupId = getIntent().getStringExtra("groupId");
        year = getIntent().getStringExtra("year");
        month = getIntent().getStringExtra("month");
        // initView looks up the recycler view that initList configures, so the order matters.
        initView();
        initList();
    }

    private void initList() {
        adapter = new ClockStatisticListAdapter(activity, beans, groupName, groupId);
        adapter.emptyText = "未查询到考勤记录 ";
        adapter.setEmptyClickListener(new NFEmptyView.OnEmptyClickListener() {
            @Override
            public void onEmptyClick(int position) {
                // Tapping the empty or error view reloads from the first page.
                recyclerView.refresh();
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Clears a previous no-more state so load-more works again after a refresh.
                recyclerView.setNoMore(false);
                pageNo = 1;
                loadData();
            }

            @Override
            public void onLoadMore() {
                // With totalpage 3, load-more fetches pages 2 and 3. At pageNo 3 the next attempt
                // only marks the list as finished.
                if (pageNo >= totalPage) {
                    recyclerView.setNoMore(true);
                    return;
                }
                pageNo++;
                loadData();
            }
        });
        // Triggers the first load through onRefresh.
        recyclerView.refresh();
    }

    private void initView() {
        headerView = (HeaderView) findViewById(R.id.head_view);
        // The title always shows the month extra, even in year mode.
        headerView.setTitle(year + "年" + month + "月统计");
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setRightSecondText("筛选");
        headerView.setAllClickListeners(this);
        // Tab positions map directly to modes: position 0 is month and position 1 is year.
        tabLayout = (TabLayout) findViewById(R.id.tab);
        tabLayout.addTab(tabLayout.newTab().setText("月度"));
        tabLayout.addTab(tabLayout.newTab().setText("年度"));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) {
                    statisticType = MODE_MONTH;
                } else if (tab.getPosition() == 1) {
                    statisticType = MODE_YEAR;
                }
                recyclerView.refresh();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        recyclerView = (NFRcyclerView) findViewById(R.id.rv_list);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_header_left) {
            finish();
        } else if (id == R.id.txt_header_right) {
            // The theme is set before the sheet is built so the builder picks up this style.
            activity.setTheme(R.style.ActionSheetStyleiOS7_NF);
            ActionSheet.createBuilder(activity, getSupportFragmentManager())
                    .setCancelButtonTitle("取消")
                    .setOtherButtonTitles(filterItems)
                    .setCancelableOnTouchOutside(true)
                    .setListener(new ActionSheet.ActionSheetListener() {
                        @Override
                        public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                            // Changing the filter reloads from page 1 with the new index.
                            filterIndex = index;
                            recyclerView.refresh();
                        }

                        @Override
                        public void onDismiss(ActionSheet actionSheet, boolean isCancle) {

                        }
                    })
                    .show();
        }
    }

    public void loadData() {
        // Month mode sends the month extra and year mode sends an empty month string.
        String statItemMonth = month;
        if (statisticType == MODE_MONTH) {
            statItemMonth = month;
        } else if (statisticType == MODE_YEAR) {
            statItemMonth = "";
        }
        SignClockApi.getManageMonthStatistics(groupId, year, statItemMonth, pageNo, pageSize, filterIndex, new CachedStringCallback() {
            @Override
            public void onResponse(int code, JSONObject datas, String msg, int page) {
                // A pageNo of 1 means this response answers a refresh, so old rows are cleared and
                // the refresh indicator ends. The clear happens before the code check, so a failed
                // refresh leaves an empty list showing the error icon.
                if (pageNo == 1) {
                    beans.clear();
                    recyclerView.refreshComplete();
                } else {
                    recyclerView.loadMoreComplete();
                }
                if (0 == code) {
                    // If totalpage is absent, the previous totalPage value is kept.
                    if (datas.containsKey("totalpage")) {
                        totalPage = datas.getIntValue("totalpage");
                    }
                    if (datas.containsKey("list")) {
                        JSONArray array = datas.getJSONArray("list");
                        int size = array.size();
                        if (size > 0) {
                            for (int i = 0; i < size; i++) {
                                ClockTypeListBean bean = array.getJSONObject(i).toJavaObject(ClockTypeListBean.class);
                                // 列表项类型随统计类型（月度/年度）而定
                                if (statisticType == MODE_MONTH) {
                                    // Rows are tagged 2 in month mode and 3 in year mode, using
                                    // the mode in effect when the response arrives.
                                    bean.type = 2;
                                } else if (statisticType == MODE_YEAR) {
                                    bean.type = 3;
                                }
                                beans.add(bean);
                            }
                        }
                    }
                    // Icon 0 marks an empty first page. Failures use icon 1 below.
                    if (pageNo == 1 && beans.size() == 0) {
                        adapter.setEmptyIcon(0);
                    }
                } else {
                    if (pageNo > 1) {
                        // Undoes onLoadMore's increment so the same page is requested again. For
                        // example, if page 3 fails, pageNo returns to 2 and the next load-more
                        // asks for 3 again.
                        pageNo--;
                    }
                    adapter.setEmptyIcon(1);
                }
                adapter.notifyDataSetChanged();

            }
        });

    }
}
