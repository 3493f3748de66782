/*
 * Full-screen list popup that pages statistic records from PovertyApi into a RecyclerView and
 * hands the tapped record to a listener. load stores the region code and starts the refresh
 * layout, whose refresh callback resets to page 1 and sends a request. Pulling up for more
 * advances pageNum and fetches the next page until totalPages is reached. The response handler
 * fills the items list that the adapter reads. pageNum, pageSize and totalPages are shared by the
 * two refresh callbacks and that handler.
 */
package com.lanvatia.poverty.view.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.NFRefreshLayout;
import com.lanvatia.nflib.widget.WrapContentLinearLayoutManager;
import com.lanvatia.nflib.widget.BasePopupWindow;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.model.PoorStatisticList;
import com.lanvatia.poverty.net.PovertyApi;
import com.lanvatia.poverty.view.adapter.RecyclerViewOrgSelectAdapter;

import java.util.ArrayList;
import java.util.List;

public class StatisticListPopup extends BasePopupWindow {
    private View contentView;
    private View bgView;
    private RecyclerView recyclerView;
    private NFRefreshLayout refreshLayout;

    /**
     * The same list instance is handed to the adapter, so it is cleared and refilled in place and
     * then notifyDataSetChanged is called.
     */
    private List<PoorStatisticList> items;
    private RecyclerViewOrgSelectAdapter adapter;

    private Activity activity;
    OnStatisticSelectedListener listener;

    String regionCode;
    String regionName;
    /**
     * 1-based index of the last page requested.
     */
    Integer pageNum = 1;
    Integer pageSize = 20;
    /**
     * Taken from the server's totalpage field; starting at 1 means load-more is refused until a
     * page reports more.
     */
    Integer totalPages = 1;

    public interface OnStatisticSelectedListener {
        void onStatisticSelected(PoorStatisticList data);
    }

    public StatisticListPopup(Activity activity) {
        this.activity = activity;
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(activity, R.color.traslate50)));
        initView();
        setTouchable(true);
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(contentView);


    }

    private void initView() {
        contentView = activity.getLayoutInflater().inflate(R.layout.pop_only_list, null);
        bgView = contentView.findViewById(R.id.view_bk);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.rv_list);
        refreshLayout = (NFRefreshLayout) contentView.findViewById(R.id.refresh_layout);
        // Tapping the dim backdrop dismisses the popup.
        bgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        items = new ArrayList<>();
        adapter = new RecyclerViewOrgSelectAdapter(activity, items);
        adapter.setSelectListener(new RecyclerViewOrgSelectAdapter.OnOrgSelectListener() {
            @Override
            public void onSelect(int postion) {
                if (listener != null) {
                    // The adapter's position indexes the shared items list directly.
                    listener.onStatisticSelected(items.get(postion));
                }
            }
        });
        recyclerView.setAdapter(adapter);
        initRefreshLayout();
        initPlaceholder();
    }

    /**
     * True before the first successful load and after a load that returned no rows.
     */
    public boolean isEmpty() {
        return items == null || items.size() == 0;
    }

    public void load(String orgCode, String poorType) {
        this.regionCode = orgCode;
        this.regionName = poorType;

        // startRefresh fires onRefresh, which resets to page 1 and requests with the new code.
        refreshLayout.startRefresh();

    }

    private void requestData(final TwinklingRefreshLayout refreshLayout) {
        // Page number and size are sent as strings, and the year argument is fixed.
        PovertyApi.fetchPovertyByYearAndArea(regionCode, "2017", pageNum + "", pageSize + "", new CachedStringCallback() {
            @Override
            public void onResponse(int errorNo, JSONObject result, String msg, int id) {

                if (errorNo == 0) {
                    // Only page 1 clears the list, so later pages are appended after earlier ones.
                    if (pageNum == 1) {
                        items.clear();
                    }
                    // Refreshed on every successful page, so the load-more limit follows the
                    // server.
                    totalPages = result.getInteger("totalpage");
                    JSONArray j = result.getJSONArray("list");
                    int s = j.size();
                    for (int i = 0; i < s; i++) {
                        PoorStatisticList item = j.getJSONObject(i).toJavaObject(PoorStatisticList.class);
                        items.add(item);
                    }
                    // The indicator to close depends on which gesture started the request: page 1
                    // comes from refresh and any later page from load-more.
                    if (pageNum == 1) {
                        refreshLayout.finishRefreshing();//结束刷新
                    }else{
                        refreshLayout.finishLoadmore();
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // End the indicator; a failed load-more steps back so the page is retried.
                    if (pageNum == 1) {
                        refreshLayout.finishRefreshing();
                    } else {
                        pageNum--;
                        refreshLayout.finishLoadmore();
                    }
                }
            }
        });


    }


    private void initPlaceholder() {

    }


    /**
     * Replaces the rows without touching pageNum or totalPages; the select callback reads the
     * elements as PoorStatisticList.
     */
    public void setData(List orgs) {
        items.clear();
        items.addAll(orgs);
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    public void show(View parent) {

        // Anchors the window below parent.
        showAsDropDown(parent);
    }

    public void setOnStatisticSelectedListener(OnStatisticSelectedListener listener) {
        this.listener = listener;
    }

    private void initRefreshLayout() {
        ProgressLayout header = new ProgressLayout(activity);
        header.setColorSchemeResources(R.color.nf_orange);
        refreshLayout.setHeaderView(header);


        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {


            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // Resets the page size as well as the page, so a refresh always asks for the first
                // 20 rows.
                pageNum = 1;
                pageSize = 20;
                requestData(refreshLayout);

            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Example: on page 3 of 3, pageNum becomes 4, which is above 3, so a toast reports
                // no more data, pageNum goes back to 3 and the indicator closes with no request;
                // on page 2 of 3 it becomes 3 and that page is fetched.
                int currentPageNum = pageNum;
                pageNum++;
                if (pageNum > totalPages) {
                    ToastUtils2.show("没有更多数据了哦");
                    pageNum = currentPageNum;
                    refreshLayout.finishLoadmore();
                    return;
                }
                requestData(refreshLayout);
            }
        });
    }
}
