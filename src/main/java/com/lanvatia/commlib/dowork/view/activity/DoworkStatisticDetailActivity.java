/*
 * Screen listing per-type work statistics for one area at a given level, loaded page by page
 * straight from the API. The intent supplies the title, area code, level and a total computed by
 * the caller, which fill the header and two labels. Refresh and load-more both set pageIndex and
 * call loadDetails. Its callback clears the list on page 1, stops the matching spinner, stores the
 * page count and appends the parsed rows.
 */
package com.lanvatia.commlib.dowork.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.dowork.api.DoworkApi;
import com.lanvatia.commlib.dowork.model.DoworkDetailsBean;
import com.lanvatia.commlib.dowork.view.adapter.DoworkDetailsAdapter;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.NFRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述  办事统计详情
 */
public class DoworkStatisticDetailActivity extends BaseActivity implements View.OnClickListener {
    private HeaderView headerView;
    public int level = 3;  //级别，保存所选的cenji
    private ListView listView;
    private TextView emptyText;
    private LinearLayout emptyLayout;

    private TextView villageNameText;
    private TextView totalText;

    private List<DoworkDetailsBean> items;
    private DoworkDetailsAdapter adapter;

    String areacode;
    /**
     * maxPage starts null and load-more unboxes it, so a refresh must come first. Each successful
     * response then replaces it with the server's totalpage.
     */
    Integer pageSize = 20, maxPage;
    Integer pageIndex = 1;  //页码
    NFRefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_dowork_details);
        // initViews must run before initData, which writes into the header and the two labels that
        // initViews finds.
        initViews();
        initData();
        initAdapter();
        initRefresh();
        // startRefresh fires onRefresh, which starts loading the first page.
        refreshLayout.startRefresh();
    }

    private void initAdapter() {
        items = new ArrayList<>();
        adapter = new DoworkDetailsAdapter(activity, items);
        listView.setAdapter(adapter);
    }

    private void initData() {
        String title = getIntent().getStringExtra("title");
        areacode = getIntent().getStringExtra("areacode");
        level = getIntent().getIntExtra("cenji", 3);
        // A missing "total" extra shows as 0 items.
        Integer total = getIntent().getIntExtra("total", 0);
        //设置标题
        villageNameText.setText(title + "累计办理办事");
        totalText.setText(total + "件");
        headerView.setTitle(title + "办事详情统计");
    }

    private void initViews() {
        headerView = (HeaderView) findViewById(R.id.head_view);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView = (ListView) findViewById(R.id.list_view);   //列表
        emptyText = (TextView) findViewById(R.id.empty_text);
        emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
        villageNameText = (TextView) findViewById(R.id.tv_village_name);
        totalText = (TextView) findViewById(R.id.tv_total);  //累计办理件数
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }
    }

    public void loadDetails() {   //请求数据
        // The loading dialog shows for every page, alongside the refresh layout's own spinner.
        showLoadingDialog();
        DoworkApi.loadTypeStatistics(areacode, level, pageIndex, pageSize, new CachedStringCallback() {
            @Override
            public void onResponse(int errorNo, JSONObject result, String from, int index) {
                dismissLoadingDialog();
                // Clearing on page 1 and stopping the spinner happen before errorNo is checked, so
                // they take effect whether or not the request succeeded.
                if (pageIndex == 1) {
                    items.clear();
                    adapter.notifyDataSetChanged();
                    refreshLayout.finishRefreshing();
                } else {
                    refreshLayout.finishLoadmore();
                }
                if (errorNo == 0) {
                    // getIntValue gives 0 when totalpage is absent, and after that every load-more
                    // is refused until the next refresh.
                    maxPage = result.getIntValue("totalpage");
                    JSONArray list = result.getJSONArray("list");
                    List<DoworkDetailsBean> detailsBeans = new ArrayList<>();
                    // A missing or empty list adds nothing, so an empty first page then shows the
                    // empty notice.
                    if (list != null) {
                        int size = list.size();
                        if (size > 0) {
                            for (int i = 0; i < size; i++) {
                                detailsBeans.add(list.getJSONObject(i).toJavaObject(DoworkDetailsBean.class));
                            }
                        }
                    }
                    items.addAll(detailsBeans);
                    adapter.notifyDataSetChanged();
                    // Visibility follows the whole list, so an empty later page keeps earlier rows
                    // on screen.
                    if (items.size() > 0) {
                        emptyLayout.setVisibility(View.GONE);
                    } else {
                        emptyLayout.setVisibility(View.VISIBLE);
                        emptyText.setText("该区域暂未有办事统计数。");
                    }
                }
            }
        });
    }


    private void initRefresh() {

        refreshLayout = (NFRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                pageIndex = 1;
                maxPage = 1;
                loadDetails();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Example: with maxPage 2 and pageIndex 2, pageIndex becomes 3. That exceeds 2, so
                // the toast shows and pageIndex goes back to 2 with no request.
                int temp = pageIndex;
                pageIndex++;
                if (pageIndex > maxPage) {
                    ToastUtils.showToast("没有更多数据了哦");
                    pageIndex = temp;
                    refreshLayout.finishLoadmore();
                    return;
                }
                loadDetails();
            }
        });
    }

}
