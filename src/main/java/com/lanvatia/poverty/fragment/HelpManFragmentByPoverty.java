/*
 * Shows the helper cadres for one household whose id comes from the fragment arguments, using
 * PovertyApi.fetchPovertyHelpers. onCreateView builds the view once. initViews wires the refresh
 * layout and creates helpList. initList hands helpList to the adapter and starts a refresh, whose
 * listener calls loadHelpList. The response callback appends parsed HelpManBean items to helpList,
 * asks the adapter to redraw, and lets showEmptyState choose between the list and the empty page.
 * helpList is the shared state: the adapter is built on it and the callback adds to it.
 */
package com.lanvatia.poverty.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.widget.NFRefreshLayout;
import com.lanvatia.nflib.widget.WrapContentLinearLayoutManager;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.model.HelpManBean;
import com.lanvatia.poverty.net.PovertyApi;
import com.lanvatia.poverty.view.adapter.HelpManByPovrtyAdapter;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 贫困户查看帮扶干部
 */
public class HelpManFragmentByPoverty extends BaseFragment  {
    private Activity activity;
    private RecyclerView recyclerView;
    private HelpManByPovrtyAdapter adapter;
    private List<HelpManBean> helpList;
    View rootView;
    private NFRefreshLayout refreshLayout;
    private View emptyView;
    private TextView emptyText;
    /**
     * Household id read from the "id" argument; every helper request is made with it.
     */
    private String povertyId;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflating and wiring happen only on the first call; later calls return the same
        // rootView, so the refresh started in initList is not repeated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_helpman_bypoverty, null);
            // getArguments() must return a Bundle, or this line throws; a missing "id" key gives a
            // null id that is still passed to the API.
            povertyId = getArguments().getString("id");
            // initViews must run before initList, which needs recyclerView, refreshLayout and the
            // helpList created there.
            initViews();
            initList();
            ViewGroup p = (ViewGroup) rootView.getParent();
            if (p != null) {
                p.removeView(rootView);
            }
        }
        return rootView;
    }

    private void initViews() {
        emptyText = (TextView) rootView.findViewById(R.id.empty_text);
        emptyView = rootView.findViewById(R.id.empty_view);
        refreshLayout = (NFRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        // Both pull-to-refresh and load-more are off for the user, so in this file loading starts
        // through startRefresh in initList.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setEnableRefresh(false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_list);
        helpList = new ArrayList<>();
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                loadHelpList();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {

            }

        });
    }

    @Override
    public void onClick(View view) {

    }


    /**
     * 获取帮扶干部列表
     */
    public void loadHelpList() {
        // Items are appended to helpList, which is never cleared in this file.
        PovertyApi.fetchPovertyHelpers(povertyId, (StringCallback) new CachedStringCallback() {
            @Override
            public void onResponse(int code, JSONObject result, String msg, int extra) {
                // The refresh state is ended first, for success and error alike.
                refreshLayout.finishRefreshing();
                if (code == 0) {
                    if (result.containsKey("list")) {
                        JSONArray helpArr = result.getJSONArray("list");
                        if (helpArr != null) {
                            int length = helpArr.size();
                            if (length > 0) {
                                for (int i = 0; i < length; i++) {
                                    JSONObject helpJson = helpArr.getJSONObject(i);
                                    HelpManBean helpManBean = helpJson.toJavaObject(HelpManBean.class);
                                    helpList.add(helpManBean);
                                }
                                // One redraw is requested after the whole batch rather than one
                                // per item.
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                    // Runs for every code 0 response. With 3 helpers added, the empty page is
                    // hidden. With no "list" key or an empty array, and nothing loaded before, the
                    // default no-pairing text is shown.
                    showEmptyState("还没有帮扶干部结对信息。");
                } else {
                    // On an error code the server's msg becomes the empty-page text, but only
                    // while helpList has no items.
                    showEmptyState(msg);
                }
            }
        });
    }


    /**
     * 显示空页面
     *
     * @param emptydetail
     */
    public void showEmptyState(String emptydetail) {
        // The choice depends on the whole list, not on the last response, so items from an earlier
        // load keep the empty page hidden.
        if (helpList.size() == 0) {
            emptyText.setText(emptydetail);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }
    private void initList() {
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new HelpManByPovrtyAdapter(activity, helpList);
        recyclerView.setAdapter(adapter);
        // Puts the layout into its refreshing state so the listener set in initViews calls
        // loadHelpList; the adapter is already set, which the callback needs for
        // notifyDataSetChanged.
        refreshLayout.startRefresh();
    }
}
