/*
 * Lists one user's posts ten at a time and opens a post's detail screen on tap. The user id comes
 * from the intent extra "id" and falls back to the session user; the title comes from the extra
 * "title" and falls back to a default. loadData fetches the current page and builds a new adapter,
 * while loadMore appends later pages through PullMoreListView. The empty-view retry button and
 * result 11 from the detail screen both set page back to 1 and reload.
 */
package com.lanvatia.commlib.knowall.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.knowall.model.BSTHomeBean;
import com.lanvatia.commlib.knowall.navigation.KnowAllNavigator;
import com.lanvatia.commlib.knowall.view.adapter.BstHomeAdapter;
import com.lanvatia.commlib.user.api.UserApi;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.PullMoreListView;

public class BSTHomeActivity extends BaseActivity implements View.OnClickListener {

    private Activity mActivity;

    private HeaderView headerView;

    private PullMoreListView listView;

    private BSTHomeBean data;

    private BstHomeAdapter adapter;

    private View emptyView;

    /**
     * page counts from 1; pageSize is sent with each request and is also passed to
     * listView.initialize.
     */
    private int page = 1, pageSize = 10;

    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_bst_home);
        mActivity = this;
        userId = getIntent().getStringExtra("id");
        if (userId == null){
            userId = UserSession.getUserId();
        }
        // initViews must run before loadData because its callback uses listView and emptyView.
        initViews();
        initHeader();
        loadData();
    }

    private void initHeader() {
        headerView = (HeaderView) findViewById(R.id.head);
        String title = getIntent().getStringExtra("title");
        if(CommonUtils.isEmptyValue(title)){
            headerView.setTitle("发布记录");
        }else {
            headerView.setTitle(title);
        }
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setAllClickListeners(this);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt_header_left) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initViews() {
        listView = (PullMoreListView) findViewById(R.id.list_view);
        emptyView = findViewById(R.id.empty_layout);
        emptyView.findViewById(R.id.btn_empty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                page = 1;
                loadData();
            }
        });
        listView.setOnMoreData(new PullMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // page is advanced first because loadMore sends its current value.
                ++page;
                loadMore();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Position 0 is ignored and every other row maps to data.list at position minus
                // one, e.g. position 3 opens item 2.
                if (position > 0) {
                    if (data.list != null) {
                        KnowAllNavigator.startDetailsById(mActivity, data.list.get(position - 1).id);
                    }
                }
            }
        });
    }

    public void loadData() {
        showLoadingDialog();
        UserApi.loadListByUser("cunli",userId, page + "", pageSize + "", new CachedStringCallback() {
            @Override
            public void onResponse(int code, JSONObject json, String msg, int dataFrom) {
                dismissLoadingDialog();
                if (code == 0) {
                    try {
                        data = JSON.toJavaObject(json, BSTHomeBean.class);
                        // An empty page shows the empty view and only refreshes any existing
                        // adapter instead of building a new one.
                        if (data.list.size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            return;
                        }
                        if (data == null || data.list == null) {
                            return;
                        }
                        emptyView.setVisibility(View.GONE);
                        adapter = new BstHomeAdapter(mActivity, data);
                        listView.initialize(mActivity, data.list, adapter, data.totalpage + "", pageSize);
                    } catch (Exception e) {
                        e.printStackTrace();
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    private void loadMore() {
        // Unlike loadData, this shows no dialog of its own and hands the page straight to
        // listView.addData, and it ignores parse errors; a non-zero code is reported as having no
        // more items.
        UserApi.loadListByUser("cunli",userId, page + "", pageSize + "", new CachedStringCallback() {
            @Override
            public void onResponse(int code, JSONObject json, String msg, int dataFrom) {
                dismissLoadingDialog();
                if (code == 0) {
                    try {
                        BSTHomeBean data = JSON.toJavaObject(json, BSTHomeBean.class);
                        listView.addData(data.list);
                    } catch (Exception e) {
                    }
                } else {
                    ToastUtils2.show("没有更多了");
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 11 comes from BSTDetailsActivity after the post is deleted. The reload starts again
        // from the first page.
        if (resultCode == 11) {
            page = 1;
            loadData();
        }
    }
}
