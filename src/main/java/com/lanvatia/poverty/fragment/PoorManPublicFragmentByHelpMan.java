/*
 * Shows the poverty households linked to one mobile number, taken from the "mobile" argument, in a
 * pull-to-refresh list with an empty placeholder. onCreateView builds the view once, wires up the
 * recycler view and the refresh layout, and then starts the first load; later calls return the
 * cached rootView. loadData empties the shared recomeList, fetches by mobile and refills the list,
 * then updates the adapter, the empty view and an optional CountListener. A load-more gesture is
 * finished at once, so this list never pages.
 */
package com.lanvatia.poverty.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.widget.NFRefreshLayout;
import com.lanvatia.nflib.widget.WrapContentLinearLayoutManager;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.model.PoorRecome;
import com.lanvatia.poverty.net.PovertyApi;
import com.lanvatia.poverty.view.adapter.LoveRecomeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 按手机号加载的贫困户列表
 */

public class PoorManPublicFragmentByHelpMan extends BaseFragment implements View.OnClickListener {

    /**
     * Kept across onCreateView calls so that the views and data are built only once per fragment
     * instance.
     */
    View rootView;
    private NFRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LoveRecomeAdapter adapter;

    private Context context;

    private View emptyView;

    /**
     * The fragment owns this list and passes it by reference to the adapter, so edits here appear
     * after notifyDataSetChanged.
     */
    List<PoorRecome> recomeList;

    CountListener countListener;

    String mobile;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Setup runs only while rootView is null; initViews must run first because
        // initRecyclerView and loadData use the views it finds.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frg_poorlist, null);
            mobile = getArguments().getString("mobile");
            initViews();
            initRecyclerView();
            initRefreshLayout();
            // If the root already has a parent, it is removed before being handed back to the new
            // container.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            // The first load is started directly, and the refresh layout is passed in so the
            // response can end its refreshing state.
            loadData(refreshLayout);
        }
        return rootView;
    }

    private void initRecyclerView() {
        WrapContentLinearLayoutManager lm = new WrapContentLinearLayoutManager(context);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(lm);

        recomeList = new ArrayList<>();
        adapter = new LoveRecomeAdapter(recomeList, context,false);
        recyclerView.setAdapter(adapter);
    }

    private void loadData(final TwinklingRefreshLayout layout) {
        // The list is emptied before the request goes out, so each response replaces the rows
        // instead of appending to them.
        recomeList.clear();
        PovertyApi.fetchPovertyMobileInfo(mobile, new CachedStringCallback() {
            @Override
            public void onResponse(int t, JSONObject v, String msg, int n) {
                // Only status 0 fills the list; any other status leaves it empty after the earlier
                // clear, and the placeholder is shown.
                if (t == 0) {
                    JSONArray poor = v.getJSONArray("poverty");
                    // The listener gets the raw array size, so 3 entries produce
                    // onCountChanged(3); it is skipped when there is no listener or no "poverty"
                    // array.
                    if (countListener != null && poor != null) {
                        int size = poor.size();
                        countListener.onCountChanged(size);
                    }
                    if (poor != null) {
                        int size = poor.size();
                        if (size > 0) {
                            for (int i = 0; i < size; i++) {
                                // fastjson's toJavaObject binds each array element into a
                                // PoorRecome.
                                PoorRecome recome = poor.getJSONObject(i).toJavaObject(PoorRecome.class);
                                recomeList.add(recome);
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                    updateEmptyView();
                    layout.finishRefreshing();
                }
                // Runs for every status, so the placeholder and the refresh spinner are settled
                // even when the response fails.
                updateEmptyView();
                layout.finishRefreshing();
            }
        });
    }

    private void initViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        emptyView = rootView.findViewById(R.id.empty_layout);
    }

    private void initRefreshLayout() {
        refreshLayout = (NFRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                loadData(refreshLayout);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Paging is not supported here, so a load-more gesture is closed straight away
                // without a request.
                refreshLayout.finishLoadmore();
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * The placeholder is visible exactly when recomeList has no rows; call this after the list
     * changes.
     */
    public void updateEmptyView() {
        if (recomeList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Optional; when it is null, loadData skips reporting the count.
     */
    public void setCountListener(CountListener counter) {
        this.countListener = counter;
    }
    public interface CountListener {
        /**
         * 数量发生了变化
         */
        void onCountChanged(int count);
    }
}
