/*
 * Shows area-level help statistics for a year: four summary counts and a paged list of
 * organizations. Tapping an organization opens the organization statistics screen for it. onCreate
 * reads the extras, binds views, builds the list and the refresh listeners, creates the presenter
 * and starts a refresh. A refresh resets pageIndex to 1, asks for the "village" summary and loads
 * page 1. Load-more goes through the presenter's detail request until totalPages is reached. The
 * activity acts as the StatisticContract.View2, and showList uses pageIndex to decide whether to
 * replace the rows or append to them.
 */
package com.lanvatia.poverty.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.NFRefreshLayout;
import com.lanvatia.nflib.widget.WrapContentLinearLayoutManager;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.common.PovertyNavigator;
import com.lanvatia.poverty.contract.StatisticContract;
import com.lanvatia.poverty.model.PoorStatisticInfo;
import com.lanvatia.poverty.model.PoorStatisticList;
import com.lanvatia.poverty.presenter.PoorStatisticPresenter;
import com.lanvatia.poverty.view.adapter.PoorVillageItemAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * des: 扶贫农户帮扶统计
 */

public class PoorStatisticVillageActivity extends BaseActivity implements View.OnClickListener, StatisticContract.View2 {

    //Ui
    private HeaderView headerView;
    private TextView helpPovertyCountText;//帮扶贫困户
    private LinearLayout helpPovertyCountLayout;
    private TextView helpCountText;
    private LinearLayout helpCountLayout;
    private TextView orgCountText;//帮扶部门
    private TextView helpCardreCountText;//帮扶责任人
    private RecyclerView recyclerView;
    private NFRefreshLayout refreshLayout;


    //Activity
    Activity currentActivity;

    //Data
    List<PoorStatisticList> villageList;
    PoorVillageItemAdapter itemAdapter;
    PoorStatisticPresenter presenter;
    /**
     * Shown in the header and passed on to the organization screen.
     */
    String title;
    String areaCode;
    String year;
    /**
     * Pages are 1-based. Because totalPages starts at 1, load-more is refused until setTotalPage
     * reports more pages.
     */
    Integer pageIndex = 1;
    Integer pageSize = 20;
    Integer totalPages = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentActivity = this;
        setContentView(R.layout.act_poverty_statistics_village);
        // The extras are read first here, because bindViews uses title for the header.
        readIntentExtras();
        bindViews();
        initAdapter();
        initRefresh();
        createPresenter();
        // Runs after createPresenter, because the refresh listener calls the presenter.
        refreshLayout.startRefresh();
    }

    private void initRefresh() {
        refreshLayout = (NFRefreshLayout) findViewById(R.id.refresh_layout);
        ProgressLayout header = new ProgressLayout(currentActivity);
        header.setColorSchemeResources(R.color.nf_orange);
        refreshLayout.setHeaderView(header);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Resetting to 1 makes loadPage request the first page and makes showList clear
                // the old rows.
                pageIndex = 1;
                // The summary is scoped to "village" and does not use an organization id.
                presenter.loadStatisticSummary(areaCode, year, "village");
                loadPage();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // For example, with totalPages 2 and pageIndex 2, the next page is 3, which is
                // greater than 2. The code shows the toast, restores 2 and ends the load-more
                // animation without a request.
                int oldPageIndex = pageIndex;
                pageIndex++;
                if (pageIndex > totalPages) {
                    ToastUtils2.show("没有更多数据了哦");
                    pageIndex = oldPageIndex;
                    refreshLayout.finishLoadmore();
                    return;
                }
                loadPage();
            }
        });
    }

    private void loadPage() {
        presenter.loadStatisticDetails(areaCode, year, pageIndex, pageSize);
    }


    private void readIntentExtras() {
        title = getIntent().getExtras().getString("title");
        // This key is spelled "areaCode", with a capital C.
        areaCode = getIntent().getExtras().getString("areaCode");
        year = getIntent().getExtras().getString("year");
    }

    private void initAdapter() {
        villageList = new ArrayList<>();
        // A tap opens the organization screen only when the row has a non-empty orgId. It passes
        // along this screen's title, areaCode and year together with the row's orgName and orgId.
        itemAdapter = new PoorVillageItemAdapter(currentActivity, villageList, PoorVillageItemAdapter.GroupType.ORG);
        itemAdapter.setItemClickListener(new PoorVillageItemAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                PoorStatisticList item = villageList.get(position);
                if (!CommonUtils.isEmptyValue(item.orgId)) {
                    PovertyNavigator.openPoorStatisticOrg(currentActivity, title, item.orgName, item.orgId, areaCode, year);
                }
            }
        });
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(currentActivity);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(itemAdapter);
    }

    @Override
    public void showList(List<PoorStatisticList> list) {
        // Page 1 replaces the list and later pages append to it. For example, page 2 adds up to 20
        // rows after the first 20.
        if (pageIndex == 1) {
            villageList.clear();
        }
        villageList.addAll(list);
        itemAdapter.notifyDataSetChanged();
    }

    @Override
    public void setTotalPage(Integer pages) {
        // The bound that onLoadMore checks against.
        totalPages = pages;
    }

    @Override
    public void showStatisticInfo(PoorStatisticInfo info) {
        // Each count shows "0" when the server value is empty.
        if (!CommonUtils.isEmptyValue(info.helpPovertyCount)) {
            helpPovertyCountText.setText(info.helpPovertyCount);
        } else {
            helpPovertyCountText.setText("0");
        }

        if (!CommonUtils.isEmptyValue(info.helpCount)) {
            helpCountText.setText(info.helpCount);
        } else {
            helpCountText.setText("0");
        }

        if (!CommonUtils.isEmptyValue(info.helpOrgCount)) {
            orgCountText.setText(info.helpOrgCount);
        } else {
            orgCountText.setText("0");
        }

        if (!CommonUtils.isEmptyValue(info.helpCardreCount)) {
            helpCardreCountText.setText(info.helpCardreCount);
        } else {
            helpCardreCountText.setText("0");
        }
    }

    @Override
    public void finishRefresh() {
        refreshLayout.finishRefreshing();
    }

    @Override
    public void finishLoadMore() {
        refreshLayout.finishLoadmore();
    }

    public void createPresenter() {
        // The presenter gets this view, areaCode and an empty string. It is built even when
        // areaCode is empty.
        presenter = new PoorStatisticPresenter(this, areaCode, "");
    }

    private void bindViews() {
        headerView = (HeaderView) findViewById(R.id.head_view);
        headerView.setLeftIcon(R.mipmap.title_back);
        // An empty title leaves the header's default title in place.
        if (!CommonUtils.isEmptyValue(title)) {
            headerView.setTitle(title);
        }
        headerView.setAllClickListeners(this);

        helpPovertyCountText = (TextView) findViewById(R.id.tv_helpPovertyCount);
        helpPovertyCountLayout = (LinearLayout) findViewById(R.id.ll_helpPovertyCount);
        helpCountText = (TextView) findViewById(R.id.tv_helpCount);
        helpCountLayout = (LinearLayout) findViewById(R.id.ll_helpCount);
        orgCountText = (TextView) findViewById(R.id.tv_orgCount);
        helpCardreCountText = (TextView) findViewById(R.id.tv_helpCardreCount);

        recyclerView = (RecyclerView) findViewById(R.id.rv_list);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Only the header's back button is handled, and it closes the screen.
        if (i == R.id.txt_header_left) {
            finish();
        }
    }
}
