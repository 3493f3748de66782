/*
 * Lists the help measures for one household, identified by the "idcard" argument, for a chosen
 * year, with a year picker and a button that opens the form for adding a measure. The year field
 * is shared: it starts at the current calendar year, is sent as text with every fetch, and is
 * passed to the adapter and to the add form. Choosing a year runs refresh again. The fragment
 * registers on the event bus once, a PutHelpWayEvent triggers a delayed refresh, and onDestroy
 * unregisters. Only pull-to-refresh is enabled, and each successful response replaces the whole
 * list.
 */
package com.lanvatia.poverty.fragment;

import android.app.Activity;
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
import com.lanvatia.poverty.model.PovertyHelpWay;
import com.lanvatia.poverty.model.PutHelpWayEvent;
import com.lanvatia.poverty.view.popup.YearPickerPopup;
import com.lanvatia.poverty.view.adapter.HelpWayAdapter;
import com.lanvatia.poverty.view.adapter.PovertyYearWindowAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 帮扶措施列表，可按年份筛选
 */

public class PovertyHelpWayFragment extends BaseFragment {
    View rootView;
    List<PovertyHelpWay> wayList;
    HelpWayAdapter adapter;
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
     * Page cursor sent with each fetch; onRefresh resets it to 1.
     */
    Integer pageNum = 1;
    Integer pageSize = 20;

    public FragmentActivity activity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Setup runs once per instance. The order matters: initViews finds the recycler view,
        // initRecyclerView builds the adapter, and initYearWindow then calls the adapter with no
        // null check.
        if (rootView == null) {
            EventBusUtils.register(this);
            rootView = inflater.inflate(R.layout.frag_helpway, null);
            activity = getActivity();
            id = getArguments().getString("id");
            idCard = getArguments().getString("idcard");
            initViews(rootView);
            initRecyclerView();
            initYearWindow();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Subscribe
    public void puthelpwayevent(PutHelpWayEvent event) {
        if (rootView != null) {
            // After an add event, the refresh is posted with a 1200 ms delay on the root view;
            // nothing happens if the view was never built.
            rootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    recyclerView.refresh();
                }
            }, 1200);
        }
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // activity comes from getActivity() during attach, and onCreateView reads it again.
        activity = getActivity();
    }

    private void initRecyclerView() {
        wayList = new ArrayList<>();

        // Load-more is off, so fetches come from pull-to-refresh or the year picker, both at page
        // 1.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(true);
        WrapContentLinearLayoutManager lm = new WrapContentLinearLayoutManager(activity);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(lm);
        // The adapter is given idCard, the same key that loadData and the add form use.
        adapter = new HelpWayAdapter(wayList, activity, idCard);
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
            // Adding a measure needs a signed-in user; otherwise the login screen opens.
            if (UserSession.isLoggedIn()) {
                PovertyNavigator.openPutHelpWay(activity, idCard, year);
            } else {
                RouteNavigator.openLogin();
            }
        }
    }

    private void initYearWindow() {
        // Builds one entry per year from 2013 up to the selected year inclusive, so the count is
        // year − 2013 + 1; the capacity of 3 is only a sizing hint.
        List<ZiDian.ResultBean> yearDatas = new ArrayList<>(3);
        int thisYear = 2013;
        for (int i = 0; i <= year - 2013; i++) {
            ZiDian.ResultBean temp = new ZiDian.ResultBean("", thisYear + "");
            yearDatas.add(temp);
            thisYear++;
        }
        // The popup is created once with its year list; the selection listener is set again on
        // each call.
        if (yearWindow == null) {
            yearWindow = new YearPickerPopup(activity, yearDatas);
        }
        yearWindow.setOnYearSelectedListener(new PovertyYearWindowAdapter.OnYearSelectListener() {
            @Override
            public void onYearSelected(String text) {
                yearWindow.dismiss();
                // The chosen text must parse as an integer. The adapter and the label are updated
                // before refresh reloads page 1 for that year.
                year = Integer.valueOf(text);
                adapter.setSourceType(year);
                yearText.setText(year + "年");

                recyclerView.refresh();
            }
        });
        // The label and the adapter start on the current year; the adapter call that follows
        // relies on initRecyclerView having run first.
        yearText.setText(year + "年");
        // 默认选中今年
        adapter.setSourceType(year);
    }

    private void initViews(View rootView) {
        yearText = (TextView) rootView.findViewById(R.id.tv_year);
        putButton = (TextView) rootView.findViewById(R.id.btn_put);
        yearLayout = (RelativeLayout) rootView.findViewById(R.id.rl_year);
        recyclerView = (NFRcyclerView) rootView.findViewById(R.id.rv_list);
        yearLayout.setOnClickListener(this);
        putButton.setOnClickListener(this);
    }

    private void loadData() {
        // The year goes out as text, and the household is keyed by idCard rather than id.
        PovertyApi.fetchPovertyByYearCard(year + "", pageNum, pageSize, idCard, new CachedStringCallback() {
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
                    // Every successful response clears the rows first, so results replace the
                    // list; on failure the old rows stay.
                    wayList.clear();
                    // Rows are read only when "totalpage" is present, so a successful response
                    // without it leaves the list empty.
                    if (v.containsKey("totalpage")) {
                        totalPage = v.getInteger("totalpage");

                        JSONArray wayListJson = v.getJSONArray("waylist");
                        for (int i = 0; i < wayListJson.size(); i++) {
                            PovertyHelpWay way = wayListJson.getJSONObject(i).toJavaObject(PovertyHelpWay.class);

                            wayList.add(way);
                        }

                    }
                    adapter.notifyDataSetChanged();

                }

            }
        });
    }
}
