/*
 * Shows poverty households for an area code and an out-of-poverty filter, both read from the
 * arguments, loaded page by page into a list with pull-to-refresh and load-more. The loading
 * listener and loadData share pageNum, pageSize and totalPage. Refresh resets to page 1, load-more
 * moves forward until totalPage, and the response callback replaces the rows on page 1 and appends
 * them on later pages. The first load starts from recyclerView.refresh() in initLoadListener, and
 * the server's total goes to an optional CountListener.
 */
package com.lanvatia.poverty.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.widget.NFRcyclerView;
import com.lanvatia.nflib.widget.WrapContentLinearLayoutManager;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.model.PoorRecome;
import com.lanvatia.poverty.net.PovertyApi;
import com.lanvatia.poverty.view.adapter.LoveRecomeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 按地区分页加载的贫困户列表
 */

public class PoorManPublicFragmentByViilage extends BaseFragment implements View.OnClickListener {

    View rootView;
    private NFRcyclerView recyclerView;
    private LoveRecomeAdapter adapter;

    private Context context;

    private View emptyView;

    List<PoorRecome> recomeList;

    String areaCode;

    String outPoverty;

    /**
     * Page cursor starting at 1; the response callback reads it to choose between replacing and
     * appending.
     */
    Integer pageNum = 1;
    Integer pageSize = 20;
    /**
     * Starts at 1, so load-more reports no more pages until a response with rows sets the server's
     * totalpage.
     */
    Integer totalPage = 1;


    CountListener countListener; // 数量监听

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Built only once; initViews must come before initRecyclerView and initLoadListener, which
        // use the recycler view and empty view it finds.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frg_poorman_public, null);
            areaCode = getArguments().getString("areacode");
            outPoverty = getArguments().getString("outpoverty");
            initViews();
            initRecyclerView();
            initLoadListener();
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }

        }
        return rootView;
    }

    private void loadData() {
        PovertyApi.fetchOutPovertyList(pageNum, pageSize, areaCode, outPoverty, new CachedStringCallback() {
            @Override
            public void onResponse(int t, JSONObject v, String msg, int n) {
                // Page 1 means a refresh: the refresh indicator stops and the old rows are
                // dropped. A later page stops the load-more indicator and keeps the rows, so new
                // results are appended.
                if (pageNum.intValue() == 1) {
                    recyclerView.refreshComplete();
                    recomeList.clear();
                } else {
                    recyclerView.loadMoreComplete();
                }
                if (t == 0) {
                    JSONArray poor = v.getJSONArray("poverty");
                    // totalPage and the count change only when the page has rows, so an empty page
                    // keeps the earlier values.
                    if (poor.size() != 0) {
                        totalPage = Integer.valueOf(v.getString("totalpage"));
                        // Reports the server's total and not the number of rows loaded; with a
                        // total of 45 and pageSize 20, the listener gets 45 while only 20 rows are
                        // shown.
                        int total = v.getInteger("total");
                        if (countListener != null) {
                            countListener.onCountChanged(total);
                        }

                        for (int i = 0; i < poor.size(); i++) {
                            PoorRecome recome = poor.getJSONObject(i).toJavaObject(PoorRecome.class);
                            recomeList.add(recome);
                        }
                    }
                } else if (pageNum.intValue() > 1) {
                    pageNum--;
                }
                // Runs on every response so the placeholder follows the list whatever the status.
                updateEmptyView();
                if (adapter != null)
                    adapter.notifyDataSetChanged();
            }
        });

    }

    private void initRecyclerView() {
        WrapContentLinearLayoutManager lm = new WrapContentLinearLayoutManager(context);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(lm);
        recyclerView.setLoadingMoreEnabled(true);
        recomeList = new ArrayList<>();
        adapter = new LoveRecomeAdapter(recomeList, context);
        recyclerView.setAdapter(adapter);
    }

    /**
     * The placeholder is shown only when the list has no rows.
     */
    public void updateEmptyView() {
        if (recomeList.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private void initViews() {
        recyclerView = (NFRcyclerView) rootView.findViewById(R.id.recycler_view);
        emptyView = rootView.findViewById(R.id.empty_layout);
    }

    private void initLoadListener() {
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                loadData();

            }

            @Override
            public void onLoadMore() {
                // Once the cursor reaches totalPage, for example page 3 of 3, the list is marked
                // as having no more and no request is sent.
                if (pageNum >= totalPage) {
                    recyclerView.setNoMore(true);
                } else {
                    pageNum++;
                    loadData();
                }

            }
        });
        // Starts the first load through onRefresh, which sets page 1 and calls loadData.
        recyclerView.refresh();

    }

    @Override
    public void onClick(View v) {

    }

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
