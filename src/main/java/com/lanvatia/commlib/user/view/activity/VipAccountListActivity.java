/*
 * Shows a paged list of VIP accounts fetched through UserApi.loadVipAccounts, filtered by area, an
 * optional group code and a dicValue taken from the launching intent. onCreate reads the extras
 * before building the views, because the loading listener uses them. Each response either replaces
 * (page 1) or extends the shared accountList that the adapter renders, and the response's
 * totalpage limits further load-more.
 */
package com.lanvatia.commlib.user.view.activity;

import android.os.Bundle;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.user.api.UserApi;
import com.lanvatia.commlib.user.model.VipAccount;
import com.lanvatia.commlib.user.view.adapter.ViplistAdapter;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.widget.NFRcyclerView;
import com.lanvatia.nflib.widget.WrapContentLinearLayoutManager;
import com.lanvatia.nflib.widget.nfempty.NFEmptyView;

import java.util.ArrayList;

/**
 * 大v列表
 */
public class VipAccountListActivity extends BaseActivity {
    private NFRcyclerView recyclerView;
    ViplistAdapter adapter;
    ArrayList<VipAccount.ListBean> accountList;
    /**
     * Holds at most one code, the groupcode extra when it is non-empty; otherwise an empty list is
     * sent.
     */
    ArrayList<String> groupCodes = new ArrayList<>(1);
    String groupCode, dicValue, areaCode;

    /**
     * page is the last requested page, counted from 1. totalPages starts at 20 and is replaced by
     * the server's totalpage after the first successful response.
     */
    int page = 1;
    int pageSize = 20;
    int totalPages = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_viplist);
        readIntentExtras();
        initViews();
    }

    private void readIntentExtras() {
        groupCode = getIntent().getStringExtra("groupcode");
        dicValue = getIntent().getStringExtra("dicValue");
        areaCode = getIntent().getStringExtra("areacode");
        // Without an areacode extra, the area falls back to the session area id passed through
        // truncateRegionCode with level 1.
        if (CommonUtils.isEmptyValue(areaCode)) {
            areaCode = CommonUtils.truncateRegionCode(UserSession.getAreaId(), 1);
        }
        if (!CommonUtils.isEmptyValue(groupCode))
            groupCodes.add(groupCode);
    }

    private void initViews() {
        setupHeaderWithTitle(R.id.head_view, getIntent().getExtras().getString("title", "官方人员"));
        recyclerView = (NFRcyclerView) findViewById(R.id.rv_list);
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        accountList = new ArrayList<>();
        adapter = new ViplistAdapter(activity, accountList);
        adapter.setEmptyClickListener(new NFEmptyView.OnEmptyClickListener() {
            @Override
            public void onEmptyClick(int type) {
                recyclerView.refresh();
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadPage(page);
            }

            @Override
            public void onLoadMore() {
                // Example: with a totalpage of 3, pages 1 to 3 load, and the next load-more only
                // sets no-more without a request.
                if (page >= totalPages) {
                    recyclerView.setNoMore(true);
                } else {
                    page++;
                    loadPage(page);
                }
            }
        });

        recyclerView.refresh();
    }

    private void loadPage(int page) {
        // The request uses the field this.page, while the callback tests the page argument
        // captured for this call; both equal the page the listener just set.
        UserApi.loadVipAccounts(areaCode, groupCodes, this.page, pageSize, true, true, dicValue, new CachedGenericCallback<VipAccount>() {
            @Override
            public void onResult(int code, VipAccount vipAccount, String msg, int cacheState) {
                // Ends whichever indicator started this load: refresh for page 1, load-more
                // otherwise.
                if (page == 1)
                    recyclerView.refreshComplete();
                else
                    recyclerView.loadMoreComplete();
                // Page 1 clears the list before the result is checked, so a failed refresh leaves
                // the list empty and shows empty type 1.
                if (page == 1) accountList.clear();
                if (code == 0 && vipAccount != null && vipAccount.list != null) {
                    totalPages = vipAccount.totalpage;
                    // An empty first page shows empty type 0, while an empty later page adds
                    // nothing.
                    if (vipAccount.list.size() == 0 && VipAccountListActivity.this.page == 1) {
                        adapter.setEmptyType(0);
                    } else {
                        accountList.addAll(vipAccount.list);
                    }
                } else {
                    // A success code with no list also uses type 0; any other code uses type 1.
                    if (code == 0)
                        adapter.setEmptyType(0);
                    else
                        adapter.setEmptyType(1);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }
}
