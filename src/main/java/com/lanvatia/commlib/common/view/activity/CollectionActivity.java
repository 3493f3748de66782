/*
 * Shows the signed-in user's collection as a paged list with pull-to-refresh and load-more.
 * onCreate binds the adapter to dataList, wires the refresh listeners, then calls startRefresh so
 * the first page arrives through the onRefresh listener. Every load goes through loadData, whose
 * callback either replaces the list (page 1) or appends to it, and then updates totalPages and the
 * empty view. The listener and the callback share pageNum and totalPages, so the listener only
 * advances the page and the callback rolls it back on failure.
 */
package com.lanvatia.commlib.common.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.CollectionItemBean;
import com.lanvatia.commlib.common.view.adapter.CollectionListAdapter2;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.RefreshBottomView;

import java.util.ArrayList;

@Route(path = "/comm/collection")
public class CollectionActivity extends BaseActivity implements View.OnClickListener {
    View emptyView;
    private HeaderView headerView;
    private ListView listView;
    private TwinklingRefreshLayout refreshLayout;
    private CollectionListAdapter2 adapter;
    private ArrayList<CollectionItemBean.ListBean> dataList;
    /**
     * pageNum is 1-based. totalPages starts at 1, so a load-more before any response has arrived
     * is refused, and it is replaced by each successful response that carries a list.
     */
    private int pageNum = 1, pageSize = 20, totalPages = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_collection);
        initViews();
        dataList = new ArrayList<>();
        // dataList is only ever changed in place, followed by notifyDataSetChanged, so the adapter
        // is never rebuilt.
        adapter = new CollectionListAdapter2(this, dataList);
        listView.setAdapter(adapter);
        initRefresh();
        String title = getIntent().getStringExtra("title");
        if (CommonUtils.isEmptyValue(title)) {
            headerView.setTitle("我的收藏");
        } else {
            headerView.setTitle(title);
        }
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setAllClickListeners(this);
        // This must follow initRefresh, because the refresh it starts is handled by the listener
        // registered there.
        refreshLayout.startRefresh();
    }

    private void loadData() {
        ApiClient.loadWithCallbackCast(UserSession.getUserId(), pageNum + "", pageSize + "", new CachedStringCallback() {
            @Override
            public void onResponse(int errorNo, JSONObject object, String area, int cacheState) {
                // A page-1 response clears the list before appending, so a refresh replaces the
                // content. The list is cleared even when errorNo is non-zero, so a failed refresh
                // leaves the empty view showing.
                if (pageNum == 1) {
                    dataList.clear();
                    refreshLayout.finishRefreshing();
                } else {
                    refreshLayout.finishLoadmore();
                    // A failed load-more steps pageNum back, so the next pull retries the same
                    // page. For example, pageNum 3 fails and becomes 2 again.
                    if (errorNo != 0) {
                        pageNum--;
                    }
                }
                if (errorNo == 0) {
                    CollectionItemBean bean = object.toJavaObject(CollectionItemBean.class);
                    // totalPages is only updated when the response has a list. A body with no list
                    // leaves the old page count in place.
                    if (bean != null && bean.list != null) {
                        totalPages = bean.totalpage;
                        dataList.addAll(bean.list);
                    }
                }
                if (dataList.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();

            }
        });
    }


    private void initViews() {
        headerView = (HeaderView) findViewById(R.id.collection_headview);
        listView = (ListView) findViewById(R.id.collection_list);
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh_layout);
        emptyView = findViewById(R.id.empty_layout);
        // The empty-view button reloads page 1 directly, without the refresh animation. The page-1
        // branch still calls finishRefreshing.
        emptyView.findViewById(R.id.btn_empty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageNum = 1;
                loadData();
            }
        });
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.txt_header_left) {
            finish();
        }
    }


    private void initRefresh() {
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh_layout);
        ProgressLayout header = new ProgressLayout(this);
        header.setColorSchemeResources(R.color.nf_orange);
        refreshLayout.setHeaderView(header);
        refreshLayout.setBottomView(new RefreshBottomView(this));
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                pageNum = 1;
                loadData();
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                // Example: with pageNum 2 and totalPages 2, the increment gives 3, which is
                // greater than 2. The toast shows, pageNum goes back to 2, and finishLoadmore
                // stops the spinner. With pageNum 1 and totalPages 3, the page becomes 2 and is
                // loaded.
                int lastPageNum = pageNum;
                if (++pageNum > totalPages) {
                    ToastUtils.show("没有更多数据了哦");
                    pageNum = lastPageNum;
                    refreshLayout.finishLoadmore();
                } else {
                    loadData();
                }
            }
        });
    }
}
