/*
 * Shows the city-wide ranking of party branches by activity index, in pages of 20, requested
 * through PartyPresenter.loadCityOrgActive for the orgCode passed in the intent. Refresh and
 * load-more work as in the organisation ranking: pageNo picks between replacing and appending
 * rows, and totalPages stops further loading. The header title depends on the app channel. Rows
 * show their rank, and a tap on a row triggers no action.
 */
package com.lanvatia.commlib.party.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.party.contract.PartyContract;
import com.lanvatia.commlib.party.model.PartyOrgActive;
import com.lanvatia.commlib.party.model.PartyOrgStatistics;
import com.lanvatia.commlib.party.model.PartyRegisterStatistics;
import com.lanvatia.commlib.party.presenter.PartyPresenter;
import com.lanvatia.commlib.party.view.adapter.PartyActiveRankAdapter;
import com.lanvatia.commlib.zone.model.ColumnBean;
import com.lanvatia.nflib.app.BaseApplication;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.NFRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class PartyOrgActiveCityActivity extends BaseActivity implements PartyContract.PartyIndexView{
    private HeaderView headerView;
    private ListView listView;
    private NFRefreshLayout refreshLayout;
    private PartyPresenter presenter;
    private String orgCode;
    private int pageNo = 1;
    private long totalPages;
    private List<PartyOrgActive.Active> activeList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_party_org_active);
        initViews();
        initData();

    }
    private void initViews() {
        headerView = findViewById(R.id.header);
        listView = findViewById(R.id.lv_list);
        refreshLayout = findViewById(R.id.refresh_layout);
        // Only the channel "android_xiangxi" gets the prefecture-wide title; every other channel,
        // including a null one, gets the city-wide title.
        if("android_xiangxi".equals(BaseApplication.appChannel)){
            headerView.setTitle("全州党支部活跃榜");
        }else{
            headerView.setTitle("全市党支部活跃榜");
        }
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Load-more stays off until a response reports more than one page.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Resetting to 1 makes showOrgActive clear the list before adding the new rows.
                pageNo = 1;
                presenter.loadCityOrgActive(orgCode, pageNo + "", "20");
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Stops at the last page with a toast and ends the load-more animation without
                // sending a request.
                if (pageNo >= totalPages) {
                    ToastUtils.show("没有更多数据了");
                    PartyOrgActiveCityActivity.this.refreshLayout.finishLoadmore();
                } else {
                    // Raised before the request, so the response is appended rather than replacing
                    // the list.
                    pageNo++;
                    presenter.loadCityOrgActive(orgCode, "" + pageNo, "20");
                }
            }
        });
    }

    private void initData() {
        orgCode = getIntent().getStringExtra("orgCode");
        loadActives();

    }
    public void loadActives() {
        // The presenter is created here, before any refresh gesture can use it.
        presenter = new PartyPresenter(this);
        presenter.loadCityOrgActive(orgCode, pageNo + "", "20");
    }
    @Override
    public void showOrgActive(PartyOrgActive partyOrgActive) {
        // A null response becomes a new PartyOrgActive instance, so the reads below run on an
        // object.
        if (partyOrgActive == null)
            partyOrgActive = new PartyOrgActive();
        // Page 1 replaces the rows and ends a refresh; any later page ends a load-more.
        if (pageNo == 1) {
            activeList.clear();
            refreshLayout.finishRefreshing();
        } else {
            refreshLayout.finishLoadmore();
        }
        activeList.addAll(partyOrgActive.list);
        totalPages = partyOrgActive.totalpage;
        // For example, with a totalpage of 2, load-more is on after page 1 and off once page 2
        // arrives.
        if (pageNo >= totalPages)
            refreshLayout.setEnableLoadmore(false);
        else
            refreshLayout.setEnableLoadmore(true);
        PartyActiveRankAdapter adapter = new PartyActiveRankAdapter(activity, activeList);
        // Rank display is switched on here; the organisation ranking screen does not call
        // setShowRank.
        adapter.setShowRank(true);
        listView.setAdapter(adapter);
    }

    /**
     * The other PartyIndexView callbacks have empty bodies on this screen.
     */
    @Override
    public void showOrgStatistics(PartyOrgStatistics statisticsResp) {

    }

    @Override
    public void showRegisterStatistics(PartyRegisterStatistics registerStatistics) {

    }

    @Override
    public void showColumns(List<ColumnBean> columns) {

    }
}
