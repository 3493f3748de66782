/*
 * Lists the benefit records for one household, given by the "id" argument, for a chosen year, with
 * a year picker and a button that opens the form for adding a record. The year field is shared: it
 * starts at the current calendar year, is sent with every fetch, and is passed to the adapter and
 * to the add form. The picker changes it and then runs refresh again. onCreateView registers the
 * fragment on the event bus once, a PutBenefitEvent triggers a delayed refresh, and onDestroy
 * unregisters. Only pull-to-refresh is enabled, so each response replaces the whole list.
 */
package com.lanvatia.poverty.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.widget.NFRcyclerView;
import com.lanvatia.nflib.widget.WrapContentLinearLayoutManager;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.common.PovertyNavigator;
import com.lanvatia.poverty.net.PovertyApi;
import com.lanvatia.poverty.model.BenefitBean;
import com.lanvatia.poverty.model.PutBenefitEvent;
import com.lanvatia.poverty.view.popup.YearPickerPopup;
import com.lanvatia.poverty.view.adapter.BenefitAdapter;
import com.lanvatia.poverty.view.adapter.PovertyYearWindowAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 受益记录列表，可按年份筛选
 */

public class PovertyBenefitFragment extends BaseFragment {
    View rootView;
    List<BenefitBean> benefitList;
    BenefitAdapter adapter;
    Integer totalPage;
    private NFRcyclerView recyclerView;
    private TextView yearText;
    private TextView putButton;
    private RelativeLayout yearLayout;
    private String id;
    private String idCard;
    /**
     * Holds the current calendar year at creation; the picker replaces it with the year the user
     * chooses.
     */
    private int year = Calendar.getInstance().get(Calendar.YEAR);
    YearPickerPopup yearWindow;
    /**
     * Page cursor sent with each fetch; every refresh resets it to 1.
     */
    Integer pageNum = 1;
    Integer pageSize = 20;


    public FragmentActivity activity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Setup runs once per instance, so event-bus registration is not repeated when the view is
        // asked for again. initViews must come before initYearWindow, which writes to yearText.
        if (rootView == null) {
            EventBusUtils.register(this);
            activity = getActivity();
            rootView = inflater.inflate(R.layout.frag_benefit, null);
            id = getArguments().getString("id");
            idCard = getArguments().getString("idcard");
            initViews(rootView);
            initRecyclerView();
            initYearWindow();
        }
        return rootView;
    }

    private void initRecyclerView() {

        recyclerView = (NFRcyclerView) rootView.findViewById(R.id.rv_list);
        benefitList = new ArrayList<>();

        // Load-more is off, so in practice every fetch comes from pull-to-refresh or the year
        // picker, both of which start at page 1.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(true);
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new BenefitAdapter(benefitList, activity, id);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                loadData();

            }

            @Override
            public void onLoadMore() {
                if (pageNum >= totalPage) {
                    recyclerView.setNoMore(true);
                } else {
                    pageNum++;
                    loadData();
                }

            }
        });
        // Starts the first load through onRefresh.
        recyclerView.refresh();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // activity is set here from the attach context and set again from getActivity() in
        // onCreateView.
        activity = (FragmentActivity) context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Subscribe
    public void putbenefitevent(PutBenefitEvent event) {
        if (rootView != null) {
            rootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    recyclerView.refresh();
                }
            }, 1200);
        }
    }

    private void loadData() {
        PovertyApi.fetchPovertyBenefits(id, year, pageNum, pageSize, new CachedStringCallback() {
            @Override
            public void onResponse(int t, JSONObject v, String msg, int n) {
                // Page 1 stops the refresh indicator; any other page stops the load-more
                // indicator.
                if (pageNum == 1) {
                    recyclerView.refreshComplete();
                } else {
                    recyclerView.loadMoreComplete();
                }
                if (t == 0) {
                    // The list is cleared on every successful response, so rows are replaced
                    // rather than appended; on failure the old rows stay.
                    benefitList.clear();
                    // Both keys are optional: a missing "totalpage" keeps the last value, and a
                    // missing "benefitlist" leaves the list empty.
                    if (v.containsKey("totalpage")) {
                        totalPage = v.getInteger("totalpage");
                    }
                    if (v.containsKey("benefitlist")) {
                        JSONArray benefit = v.getJSONArray("benefitlist");
                        for (int i = 0; i < benefit.size(); i++) {
                            BenefitBean bean = benefit.getJSONObject(i).toJavaObject(BenefitBean.class);
                            benefitList.add(bean);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.rl_year) {
            // Tapping the year row toggles the popup, so a second tap closes it.
            if (yearWindow != null && yearWindow.isShowing()) {
                yearWindow.dismiss();
            } else {
                yearWindow.showAsDropDown(yearLayout);
            }
        } else if (viewId == R.id.btn_put) {
            // Adding a record needs a signed-in user; otherwise the login screen opens instead.
            if (UserSession.isLoggedIn()) {
                PovertyNavigator.openPutBenefit(activity, id, year);
            } else {
                RouteNavigator.openLogin();
            }
        }
    }

    private void initYearWindow() {
        // Builds one entry per year from 2013 up to the selected year inclusive, so the count is
        // year − 2013 + 1; the initial capacity of 3 only sizes the list.
        List<ZiDian.ResultBean> yearDatas = new ArrayList<>(3);
        int thisYear = 2013;
        for (int i = 0; i <= year - 2013; i++) {
            ZiDian.ResultBean temp = new ZiDian.ResultBean("", thisYear + "");
            yearDatas.add(temp);
            thisYear++;
        }
        // The popup is created once and keeps its year list; the selection listener is set on each
        // call.
        if (yearWindow == null) {
            yearWindow = new YearPickerPopup(activity, yearDatas);
        }
        yearWindow.setOnYearSelectedListener(new PovertyYearWindowAdapter.OnYearSelectListener() {
            @Override
            public void onYearSelected(String text) {
                yearWindow.dismiss();
                // The chosen text is parsed as an integer, so entries must be plain year numbers.
                // The adapter and the label are updated before refresh reloads page 1 for that
                // year.
                year = Integer.valueOf(text);
                if (adapter != null)
                    adapter.setSourceType(year);
                yearText.setText(year + "年");
                recyclerView.refresh();
            }
        });
        // The label and the adapter start on the current year; the adapter already exists because
        // initRecyclerView runs before this.
        yearText.setText(year + "年");
        // 默认选中今年
        if (adapter != null)
            adapter.setSourceType(year);
    }

    private void initViews(View rootView) {
        yearText = (TextView) rootView.findViewById(R.id.tv_year);
        putButton = (TextView) rootView.findViewById(R.id.btn_put);
        putButton.setOnClickListener(this);
        yearLayout = (RelativeLayout) rootView.findViewById(R.id.rl_year);
        yearLayout.setOnClickListener(this);
    }
}
