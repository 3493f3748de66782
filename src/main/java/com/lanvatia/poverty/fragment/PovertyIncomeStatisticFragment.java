/*
 * Shows one household's income statistics for a chosen year and lets the user save edits to them.
 * onCreateView reads the person arguments, builds the list and the year picker, then starts a
 * pull-to-refresh that runs loadStatistics. Each fetch refills statisticsList in place and then
 * calls updateIncomeSummary, which turns the list's totals into a per-person net income line. When
 * the adapter's confirm dialog is accepted, onYesClick posts the same list back through
 * saveStatistics. Changing the year in the popup starts another refresh for that year.
 */
package com.lanvatia.poverty.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.MessageDialog;
import com.lanvatia.nflib.widget.NFRcyclerView;
import com.lanvatia.nflib.widget.WrapContentLinearLayoutManager;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.model.PovertyIncomeBean;
import com.lanvatia.poverty.net.PovertyApi;
import com.lanvatia.poverty.view.adapter.PovertyIncomeParentAdapter;
import com.lanvatia.poverty.view.adapter.PovertyYearWindowAdapter;
import com.lanvatia.poverty.view.popup.YearPickerPopup;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PovertyIncomeStatisticFragment extends BaseFragment implements MessageDialog.YesClickListener {
    View rootView;
    private TextView tvYear;
    private TextView tvIncome;
    private RelativeLayout rlYear;
    private NFRcyclerView recyclerView;

    /**
     * The same list instance is handed to the adapter and later submitted by saveStatistics, so it
     * is only cleared and refilled, never replaced; replacing it would leave the adapter showing a
     * stale list.
     */
    public List<PovertyIncomeBean.StatisticslistBean> statisticsList;
    PovertyIncomeParentAdapter adapter;

    private String personId;

    private String idCard;
    private String personName;
    /**
     * Divisor for the per-person figure; loadStatistics forces it to at least 1 after every
     * response, so the division in updateIncomeSummary never divides by zero.
     */
    public int familyCount;

    /**
     * Starts at the current calendar year and is changed only by the year picker; it selects which
     * year is fetched, labelled and saved.
     */
    private int year = Calendar.getInstance().get(Calendar.YEAR);
    YearPickerPopup yearPopup;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached, so a recreated view reuses it and does not re-read
        // arguments or fetch again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_income, null);
            personId = getArguments().getString("id");
            idCard = getArguments().getString("idcard");
            personName = getArguments().getString("name");
            bindViews(rootView);
            initData();
            initRecyclerView();
            initYearPicker();
            // Runs the refresh listener, which calls loadStatistics; it has to come after
            // initRecyclerView has attached that listener.
            recyclerView.refresh();
        }
        return rootView;
    }

    private void initData() {
    }

    private void initRecyclerView() {
        statisticsList = new ArrayList<>();
        adapter = new PovertyIncomeParentAdapter(statisticsList, hostActivity);
        adapter.setConfirmListener(this);
        WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(hostActivity);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        // Only pull-to-refresh is used; the whole year's statistics arrive in one response, so
        // onLoadMore does nothing.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadStatistics();
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_year: {
                if (yearPopup != null && yearPopup.isShowing()) {
                    yearPopup.dismiss();
                } else {
                    yearPopup.showAsDropDown(rlYear);
                }
                break;
            }
            default:
                break;
        }

    }

    private void initYearPicker() {
        List<ZiDian.ResultBean> yearList = new ArrayList<>(3);
        // One entry per year from 2013 through the current year inclusive; for example, if the
        // current year is 2016, years is 3 and the loop adds 2013 to 2016, four entries.
        int years = year - 2013;
        int y = 2013;
        for (int i = 0; i <= years; i++) {
            yearList.add(new ZiDian.ResultBean("", "" + y));
            y++;
        }
        // The popup is created once; the selection listener is set afterwards either way.
        if (yearPopup == null) {
            yearPopup = new YearPickerPopup(hostActivity, yearList);
        }
        yearPopup.setOnYearSelectedListener(new PovertyYearWindowAdapter.OnYearSelectListener() {
            @Override
            public void onYearSelected(String s) {
                yearPopup.dismiss();
                // The selected text is a year from the list built above, so it parses as an int;
                // the refresh then fetches that year.
                year = Integer.valueOf(s);
                tvYear.setText(year + "年");
                recyclerView.refresh();
            }
        });
        tvYear.setText(year + "年");
    }

    private void bindViews(View rootView) {
        tvYear = (TextView) rootView.findViewById(R.id.tv_year);
        tvIncome = (TextView) rootView.findViewById(R.id.tv_income);


        rlYear = (RelativeLayout) rootView.findViewById(R.id.rl_year);
        recyclerView = (NFRcyclerView) rootView.findViewById(R.id.rv_list);


        rlYear.setOnClickListener(this);

    }


    public void loadStatistics() {

        PovertyApi.fetchPovertyIncomeStatistics(personId, year, new CachedGenericCallback<PovertyIncomeBean>() {
            @Override
            public void onResult(int errorCode, PovertyIncomeBean result, String errorMessage, int source) {
                // The refresh indicator is stopped first, so it ends on both success and error.
                recyclerView.refreshComplete();
                // On an error the list and familyCount keep their previous values, and the summary
                // is recomputed from that old data.
                if (errorCode == 0) {
                    statisticsList.clear();
                    familyCount = result != null ? result.familys : 0;
                    if (result != null && result.statisticslist != null) {
                        statisticsList.addAll(result.statisticslist);
                    }
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                // A response with no family count, or a null result, would otherwise make the
                // divisor zero.
                if (familyCount == 0) {
                    familyCount = 1;
                }
                updateIncomeSummary();
            }
        });
    }

    /**
     * Rolls child amounts up into their parent entries, then takes the parent entry whose
     * parentcode is "fupin_jrzsr" as earning and the one whose parentcode is "fupin_jrzzc" as
     * spending. Earning minus spending, divided by familyCount, gives the figure shown.
     */
    private void updateIncomeSummary() {
        try {
            double earning = 0; // 总收入
            double spending = 0;// 总支出
            for (PovertyIncomeBean.StatisticslistBean b1 : statisticsList) {
                // For an entry with children, the sum of its children overwrites the entry's own
                // money in the shared list, so the adapter and a later save both see the rolled-up
                // value.
                if (b1.child != null) { // 第二级，汇总子项金额
                    double money1 = 0;
                    for (PovertyIncomeBean.StatisticslistBean.ChildBean b2 : b1.child) {
                        if (!CommonUtils.isEmptyValue(b2.money)) {
                            double d = 0;
                            try {
                                // A non-numeric amount counts as 0; for example, children "100",
                                // "abc" and "50.5" sum to 150.5.
                                d = Double.valueOf(b2.money);
                            } catch (NumberFormatException e) {

                            }
                            money1 += d;
                        }
                    }
                    b1.money = money1;
                }
                if ("fupin_jrzsr".equals(b1.parentcode)) {
                    earning = b1.money;
                }
                if ("fupin_jrzzc".equals(b1.parentcode)) {
                    spending = b1.money;
                }
            }
            double allMoney = earning - spending;
            // The result is rounded half-up to two decimals; for example, earning 12000, spending
            // 2000 and 3 family members give 10000 / 3 = 3333.33.
            double avgMoney = new BigDecimal(allMoney / familyCount).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

             tvIncome.setText(year + "贫困户(" + personName + ")家庭人均纯收入:" + avgMoney + "元");
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Sends the whole edited list for the current year and person.
     */
    private void saveStatistics() {
        PovertyApi.submitIncomeStatistics(statisticsList, "" + year, personId, new CachedStringCallback() {
            @Override
            public void onResponse(int errorCode, com.alibaba.fastjson.JSONObject data, String errorMessage, int source) {
                // After a successful save the totals are recomputed from the edited list and the
                // rows are redrawn; nothing is fetched again.
                if (errorCode == 0) {
                    ToastUtils2.show("保存成功");
                    updateIncomeSummary();
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtils2.show(errorMessage);
                }
            }
        });
    }

    @Override
    public void onYesClick() {
        saveStatistics();
    }
}
