/*
 * Shows one year's account records as a paged list with that year's income and expense totals,
 * using UserApi.loadPagedYearList as its only data source. onCreate builds the views and loads
 * page 1. Pull-to-refresh, load-more, the year picker and an AccountEventBean on EventBus all end
 * in loadData. loadData reads the shared pageIndex, selectedYear and maxPage fields, so they must
 * be set before each call. The floating menu opens the accounting page, and the month-statistics
 * link opens AccountDetailActivity's screen through ItemRouter.
 */
package com.lanvatia.commlib.common.view.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionMenu;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.FavorDetailed;
import com.lanvatia.commlib.common.model.eventbean.AccountEventBean;
import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.commlib.common.view.adapter.AccoutBookDetailAdapter;
import com.lanvatia.commlib.user.api.UserApi;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.DatePickerPopup;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.NFRcyclerView;
import com.lanvatia.nflib.widget.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 账本
 */
public class AccountBookActivity extends BaseActivity {

    private TextView timeText;
    private TextView expenseText;
    private TextView incomeText;
    private NFRcyclerView detailList;
    /**
     * Wraps favorList itself, so loadData changes that list and then calls notifyDataSetChanged
     * for the rows to update.
     */
    private AccoutBookDetailAdapter detailAdapter;
    private View emptyView;
    private List<FavorDetailed> favorList = new ArrayList<>();
    private DatePickerPopup monthPicker;
    /**
     * 1-based page number. When a response arrives with this at 1, loadData replaces the list and
     * shows new totals; for any other page it appends.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    /**
     * Starts at -1 and is set only after a non-empty response. Until then onLoadMore sees
     * pageIndex 1 >= -1 and reports no more data.
     */
    private int maxPage = -1;
    /**
     * The year as a string, taken once when the activity is built; it is sent to the server and
     * shown in timeText.
     */
    private String selectedYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_account_book);
        initViews();
        loadData();
        // Registered here and unregistered in onDestroy, so onAccountDataChange only runs while
        // the activity exists.
        EventBusUtils.register(this);
    }


    private void initHeader() {
        HeaderView mHeaderView = findViewById(R.id.headerView);
        mHeaderView.setLeftIcon(R.mipmap.title_back);
        mHeaderView.setTitle(getIntent().getStringExtra("title"));
        mHeaderView.setAllClickListeners(this);
    }

    private void initViews() {
        initHeader();
        monthPicker = new DatePickerPopup(this, 0);
        findViewById(R.id.tv_month_statics).setOnClickListener(this);
        timeText = ((TextView) findViewById(R.id.tv_time_select));
        timeText.setText(selectedYear);
        expenseText = ((TextView) findViewById(R.id.tv_zhichu_accout));
        incomeText = ((TextView) findViewById(R.id.tv_shouru_accout));
        emptyView = findViewById(R.id.detailed_null);
        detailList = (NFRcyclerView) findViewById(R.id.nrv_list);

        WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        detailList.setLayoutManager(manager);
        detailAdapter = new AccoutBookDetailAdapter(this, favorList);
        detailList.setAdapter(detailAdapter);
        // Refresh goes back to page 1. Load-more advances one page only while maxPage says another
        // may exist.
        detailList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                loadData();
            }

            @Override
            public void onLoadMore() {
                // maxPage equals pageIndex once a page came back short, so this stops paging
                // without a request and shows the no-more footer.
                if (pageIndex>=maxPage){
                    detailList.loadMoreComplete();
                    detailList.setNoMore(true);
                    return;
                }
                pageIndex++;
                loadData();

            }
        });
        timeText.setOnClickListener(this);

        FloatingActionMenu fam = (FloatingActionMenu) findViewById(R.id.menu);

        fam.setIconAnimated(false);
        fam.setClosedOnTouchOutside(false);

        // The opened flag is not read, so each toggle of the menu, open or close, opens the
        // accounting page.
        fam.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
            @Override
            public void onMenuToggle(boolean opened) {
                ItemRouter.openAccountingPage(activity, "");
            }
        });


    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_month_statics) {
            ItemRouter.openAccountDetail(activity);
        } else if (id == R.id.tv_time_select) {
            monthPicker.showAtBottom(timeText);
            // The listener is set again on every click and replaces the previous one. A picked
            // date keeps only its year and reloads from page 1.
            monthPicker.setOnDateSelectedListener(new DatePickerPopup.DateSelectListener() {
                @Override
                public void onDateSelected(int year, int month, int day) {
                    selectedYear = String.valueOf(year);
                    timeText.setText(selectedYear);
                    pageIndex = 1;
                    loadData();
                }
            });
        }
    }

    private void loadData() {
        try {
            UserApi.loadPagedYearList(selectedYear, pageIndex, pageSize, new CachedStringCallback() {

                @Override
                public void onResponse(int errcode, com.alibaba.fastjson.JSONObject result, String errmsg, int time) {
                    // Stops whichever spinner matches the page being loaded, and does so before
                    // the error check, so a failed request also ends the spinner.
                    if (pageIndex == 1)
                        detailList.refreshComplete();
                    else
                        detailList.loadMoreComplete();
                    if (errcode == 0) {
                        int moneys = 0;
                        int incomes = 0;
                        int outcomes = 0;

                        // An empty result shows the empty view without clearing favorList. The
                        // totals stay 0 and are still written below on page 1.
                        if (result.isEmpty()) {
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            com.alibaba.fastjson.JSONArray jsonArr = result.getJSONArray("favors");
                            // Totals come only with the first page; later pages just add rows.
                            if (pageIndex == 1) {
                                favorList.clear();
                                moneys = result.getInteger("moneys");
                                incomes = result.getInteger("inMonery");
                                outcomes = result.getInteger("outMoney");
                            }
                            List<FavorDetailed> list = new ArrayList<>();
                            for (int i = 0; i < jsonArr.size(); i++) {
                                FavorDetailed ele = jsonArr.getJSONObject(i).toJavaObject(FavorDetailed.class);
                                list.add(ele);
                            }
                            favorList.addAll(list);
                            // With pageSize 20, a page of 20 rows sets maxPage to pageIndex + 1 so
                            // paging can go on. A page of 12 sets it to pageIndex, which ends
                            // paging.
                            maxPage = jsonArr.size() < pageSize ? pageIndex : pageIndex + 1;
                            detailAdapter.notifyDataSetChanged();
                            if (favorList.size() == 0) {
                                emptyView.setVisibility(View.VISIBLE);
                            } else {
                                emptyView.setVisibility(View.GONE);

                            }
                        }
                        // Totals are written on page 1 only, so loading more pages leaves the
                        // shown totals as they are.
                        if (pageIndex == 1) {
                            incomeText.setText(String.valueOf(incomes));
                            expenseText.setText(String.valueOf(outcomes));
                        }

                    } else {
                        ToastUtils.showToast(activity, "获取信息失败");
                    }
                }
            });
        } catch (Exception e) {

        }


    }

    /**
     * Delivered on the main thread because it touches views; it reloads the current year at the
     * current pageIndex.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountDataChange(AccountEventBean bean) {
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }
}
