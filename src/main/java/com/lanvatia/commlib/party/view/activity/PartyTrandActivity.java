/*
 * Shows a paged list of party member news for one area code, with pull-to-refresh and load-more.
 * onCreate wires the views, the recycler and the refresh listener, then resolves cityCode, then
 * starts a refresh; the refresh listener then loads the first page. Both loaders write into the
 * same trends list that the adapter holds, and then notify the adapter. page and totalPage track
 * the list position. Only a successful first-page load sets totalPage.
 */
package com.lanvatia.commlib.party.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.party.api.PartyApi;
import com.lanvatia.commlib.party.model.NewsTrend;
import com.lanvatia.commlib.party.view.adapter.RVPartyTrendAdapter;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.NFRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 党员动态
 */

public class PartyTrandActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView mRvView;
    RVPartyTrendAdapter adapter;
    Activity mActivity;
    List<NewsTrend> trends;
    private HeaderView headView;
    private View empty_view;
    private NFRefreshLayout refreshLayout;
    private TextView empty_text;
    String cityCode;
    /**
     * page is 1-based. totalPage starts at 1, so a load-more before any successful first page
     * reports that there is no more data.
     */
    private int page = 1, pageSize = 20, totalPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_partytrend);
        mActivity = this;
        initViews();
        initRecycler();
        initRefresh();
        // cityCode is chosen in this order: the saved party area code, else the user's area id,
        // then it is normalised by toTownCode, else the default code. It must be settled before
        // startRefresh, because every request sends it.
        cityCode = AppPrefs.getPartyAreaCode();
        if (CommonUtils.isEmptyValue(cityCode)) {
            cityCode = UserSession.getAreaId();
        }
        cityCode = CommonUtils.toTownCode(cityCode);
        // toTownCode can itself yield an empty value, so the default check comes after the
        // conversion.
        if (CommonUtils.isEmptyValue(cityCode)) {
            cityCode = UserSession.DEFAULT_CITY_CODE;
        }
        // This runs last so that cityCode is already resolved when the refresh listener sends the
        // first request.
        refreshLayout.startRefresh();
    }

    private void initRecycler() {
        // The adapter keeps this exact list instance. Loaders must clear and add to it rather than
        // replace it, or the adapter would not see the data.
        trends = new ArrayList<>();
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(mActivity);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter = new RVPartyTrendAdapter(mActivity, trends);
        mRvView.setLayoutManager(mLinearLayoutManager);
        mRvView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt_header_left) {
            finish();
        }
    }

    private void initHeader() {
        headView = (HeaderView) findViewById(R.id.head_view);
        headView.setLeftIcon(R.mipmap.title_back);
        headView.setTitle("党员动态");
        headView.setAllClickListeners(this);
    }

    private void initViews() {
        initHeader();
        mRvView = (RecyclerView) findViewById(R.id.Rv_view);
        empty_text = (TextView) findViewById(R.id.empty_text);
        empty_view = findViewById(R.id.empty_view);
    }

    private void initRefresh() {
        // This runs before onCreate resolves cityCode, and onCreate assigns cityCode
        // unconditionally afterwards, so the default set here is overwritten.
        if (CommonUtils.isEmptyValue(cityCode)) {
            cityCode = UserSession.DEFAULT_CITY_CODE;
        }
        refreshLayout = (NFRefreshLayout) findViewById(R.id.refresh_layout);
        ProgressLayout headerView = new ProgressLayout(mActivity);
        headerView.setColorSchemeResources(R.color.nf_orange);
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {

            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                loadFirstPage(refreshLayout);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                // page is increased first and rolled back when it passes totalPage. For example,
                // with totalPage 3 and page 3, page becomes 4, which is greater than 3, so a toast
                // appears, page returns to 3 and the footer is closed without a request.
                int last = page;
                page++;
                if (page > totalPage) {
                    ToastUtils.show("没有更多数据了哦");
                    page = last;
                    refreshLayout.finishLoadmore();
                    return;
                }
                loadMore(refreshLayout);
            }
        });
    }

    /**
     * 加载更多
     */
    private void loadMore(final TwinklingRefreshLayout refreshLayout) {
        // Requests the page already advanced by onLoadMore. Results are appended to trends, so
        // earlier pages stay on screen.
        PartyApi.loadPartyConfig(page + "", pageSize + "", cityCode, new CachedStringCallback() {
            @Override
            public void onResponse(int error, JSONObject result, String msg, int paging) {
                if (error == 0) {
                    JSONArray list = result.getJSONArray("list");
                    int count = list.size();
                    NewsTrend item;
                    for (int i = 0; i < count; i++) {
                        item = list.getJSONObject(i).toJavaObject(NewsTrend.class);
                        trends.add(item);
                    }
                } else {
                    // Undoes the increment from onLoadMore, so the next load-more asks for the
                    // same page again.
                    page--;
                }
                // The adapter is notified and the footer is finished on both outcomes, so the
                // load-more spinner never stays open.
                adapter.notifyDataSetChanged();
                refreshLayout.finishLoadmore();
            }
        });
    }

    /**
     * 加载第一页
     */
    private void loadFirstPage(final TwinklingRefreshLayout refreshLayout) {
        // page resets before the request. The old items stay visible until the response clears
        // them.
        page = 1;
        PartyApi.loadPartyConfig(page + "", pageSize + "", cityCode, new CachedStringCallback() {
            @Override
            public void onResponse(int error, JSONObject result, String msg, int paging) {
                // The list is cleared even when the request fails, so a failed refresh ends on the
                // empty view.
                trends.clear();
                if (error == 0) {
                    // The cast expects totalpage to arrive as a JSON integer. This value bounds
                    // later load-more calls.
                    totalPage = (int) result.get("totalpage");
                    JSONArray list = result.getJSONArray("list");
                    int count = list.size();
                    NewsTrend item;
                    for (int i = 0; i < count; i++) {
                        item = list.getJSONObject(i).toJavaObject(NewsTrend.class);
                        trends.add(item);
                    }
                }
                // The empty view is updated only after a first-page load. Appending pages never
                // hides or shows it.
                updateEmptyView();
                refreshLayout.finishRefreshing();
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 更新空页面状态
     */
    public void updateEmptyView() {
        // INVISIBLE hides the view but keeps the space it takes in the layout.
        if (trends.size() == 0) {
            empty_view.setVisibility(View.VISIBLE);
        } else {
            empty_view.setVisibility(View.INVISIBLE);
        }
    }
}
