/*
 * Shows a paged public list of poor households for one area, reachable by the route
 * "/poverty/poormain". A TwinklingRefreshLayout drives loading. A pull-down refresh clears the
 * list, resets page to 1 and stores totalPage from the response. A pull-up load increments page,
 * checks it against totalPage, and appends the returned rows. The area comes from the "areacode"
 * extra or the session's global area, and picking a new one from the address popup restarts the
 * refresh. onCreate's order matters: views are looked up before the adapter and refresh layout are
 * configured, and startRefresh comes last so the first load finds everything in place.
 */
package com.lanvatia.poverty.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.WrapContentLinearLayoutManager;
import com.lanvatia.nflib.widget.AddressPickerPopup;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.model.PoorRecome;
import com.lanvatia.poverty.net.PovertyApi;
import com.lanvatia.poverty.view.adapter.LoveRecomeAdapter;

import java.util.ArrayList;
import java.util.List;

//贫困户公示
@Route(path = "/poverty/poormain")
public class PublicPoorManActivity extends BaseActivity implements View.OnClickListener {
    RelativeLayout siteLayout;
    TextView siteText;
    List<PoorRecome> poorList;

    LoveRecomeAdapter adapter;
    RecyclerView recyclerView;
    TwinklingRefreshLayout refreshLayout;
    View emptyView;
    Activity hostActivity;
    HeaderView headView;
    private AddressPickerPopup addressPopup;
    /**
     * Overwritten in initAdapter by the intent extra or the session area, and later by each picker
     * selection.
     */
    private String areaCode = UserSession.DEFAULT_CITY_CODE;
    /**
     * 1-based number of the last page requested; onLoadMore raises it and loadMore lowers it again
     * on failure.
     */
    int page = 1;
    String pageSize = "10";
    /**
     * Upper bound for load-more, refreshed only from responses to refreshData.
     */
    Integer totalPage = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_loverpoor);
        hostActivity = this;
        initViews();
        initHeader();
        initAdapter();
        initRefresh();
        refreshLayout.setTargetView(recyclerView);
        // Runs onRefresh and therefore refreshData, which is the screen's first data load.
        refreshLayout.startRefresh();
    }

    private void initHeader() {
        headView = (HeaderView) findViewById(R.id.head_view);
        headView.setLeftIcon(R.mipmap.title_back);
        String title = getIntent().getStringExtra("title");
        if (CommonUtils.isEmptyValue(title)) {
            headView.setTitle("贫困户公示");
        } else {
            headView.setTitle(title);
        }
        headView.setAllClickListeners(this);
    }

    private void initAdapter() {
        poorList = new ArrayList<>();
        String areaCodeExtra = getIntent().getStringExtra("areacode");
        if (!TextUtils.isEmpty(areaCodeExtra)) {
            areaCode = areaCodeExtra;
        } else {
            // With no area passed in, the list follows the area currently chosen in the session.
            areaCode = UserSession.getGlobalAreaCode();
        }
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(hostActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new LoveRecomeAdapter(poorList, hostActivity);
        recyclerView.setAdapter(adapter);
    }

    private void refreshData(final TwinklingRefreshLayout refreshLayout) {
        // The list is emptied and page reset before the request is sent; the adapter is notified
        // only in the callback.
        poorList.clear();
        page = 1;
        PovertyApi.fetchPovertyListByArea(String.valueOf(page), pageSize, areaCode, new CachedStringCallback() {
            @Override
            public void onResponse(int responseCode, JSONObject result, String msgOrNull, int responseFrom) {
                if (responseCode == 0) {
                    JSONArray poverty = result.getJSONArray("poverty");
                    if (poverty.size() == 0) {
                        updateEmptyView();
                        refreshLayout.finishRefreshing();
                    } else {
                        for (int i = 0; i < poverty.size(); i++) {
                            // Read inside the loop, so a page with no rows keeps the previous
                            // totalPage.
                            totalPage = Integer.valueOf(result.getString("totalpage"));
                            PoorRecome data = poverty.getJSONObject(i).toJavaObject(PoorRecome.class);
                            poorList.add(data);
                        }
                        updateEmptyView();
                        refreshLayout.finishRefreshing();
                    }
                }
                // Runs for every response code. After a failed refresh, the already-cleared list
                // therefore shows as empty with the empty view visible.
                updateEmptyView();
                if (adapter != null) {
                    // Drops the cached row views before notifying, so every row is rebuilt for the
                    // fresh data.
                    recyclerView.getRecycledViewPool().clear();
                    adapter.notifyDataSetChanged();
                }
                refreshLayout.finishRefreshing();
            }
        });
    }

    private void loadMore(final TwinklingRefreshLayout refreshLayout) {
        // page was already incremented by onLoadMore before this request.
        PovertyApi.fetchPovertyListByArea(String.valueOf(page), pageSize, areaCode, new CachedStringCallback() {
            @Override
            public void onResponse(int responseCode, JSONObject result, String msgOrNull, int responseFrom) {
                if (responseCode == 0) {
                    JSONArray poverty = result.getJSONArray("poverty");
                    if (poverty.size() == 0) {
                        refreshLayout.finishLoadmore();
                    } else {
                        for (int i = 0; i < poverty.size(); i++) {
                            PoorRecome data = poverty.getJSONObject(i).toJavaObject(PoorRecome.class);
                            poorList.add(data);
                        }
                        adapter.notifyDataSetChanged();
                        updateEmptyView();
                        refreshLayout.finishLoadmore();
                    }
                } else {

                    refreshLayout.finishLoadmore();
                    // Rolls back the page on failure, so the next pull requests the same page. For
                    // example, if page 3 fails, page returns to 2, and the next pull asks for 3
                    // again.
                    if (page > 1) {
                        page--;
                    }
                }
            }
        });
    }

    private void initViews() {
        siteText = (TextView) findViewById(R.id.tv_site);
        siteText.setText(UserSession.getGlobalAreaName());
        siteLayout = (RelativeLayout) findViewById(R.id.rl_site);
        siteLayout.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.reycer_view);
        emptyView = findViewById(R.id.empty_layout);
        addressPopup = new AddressPickerPopup(hostActivity);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_site) {
            // Provinces are loaded only the first time the picker is opened.
            if (addressPopup.isProvincesEmpty()) {
                addressPopup.loadProvinces(null, null, null);
            }
            addressPopup.showAt(siteLayout);
            // The listener is attached again on every tap, replacing the previous one.
            addressPopup.setAreaListener
                    (new AddressPickerPopup.OnAreaSelectedListener() {

                        @Override
                        public void onAreaSelected(final String names, String code) {
                            areaCode = "" + code;
                            siteText.setText(names);
                            // Restarts the refresh, so the list is reloaded from page 1 for the
                            // new area.
                            refreshLayout.startRefresh();
                            addressPopup.dismiss();
                        }
                    });
        } else if (id == R.id.txt_header_left) {
            finish();
        }
    }

    private void initRefresh() {
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh_layout);
        ProgressLayout headerView = new ProgressLayout(hostActivity);
        headerView.setColorSchemeResources(R.color.nf_orange);
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                refreshData(refreshLayout);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                // Keeps the old page so it can be restored when the limit is hit.
                int previousPage = page;
                page++;
                // For example, with totalPage 3 and page 3, page becomes 4. That is over the
                // limit, so page goes back to 3, a toast is shown, and the load-more ends without
                // a request.
                if (page > totalPage) {
                    ToastUtils2.showToast("没有更多数据了哦");
                    page = previousPage;
                    refreshLayout.finishLoadmore();
                    return;
                }
                loadMore(refreshLayout);
            }
        });
    }

    public void updateEmptyView() {
        // The empty view depends only on how many rows are held, not on the response code.
        if (poorList.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }
}
