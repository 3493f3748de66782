/*
 * Shows statistics for one help organization in an area and year: three summary counts at the top,
 * a paged list of help people below, and a popup for picking another organization. onCreate binds
 * views, reads the Intent extras, builds the list and the refresh listeners, creates the presenter
 * and then starts a refresh. A refresh resets pageIndex to 1 and asks the presenter for the
 * summary and the first page. The activity passes itself to the presenter as the
 * StatisticContract.View2, whose callbacks fill the counts, the page total and the list. pageIndex
 * and totalPages are shared by the refresh listener and showList. Choosing an organization in the
 * popup replaces orgId and starts a fresh refresh.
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
import com.lanvatia.poverty.view.popup.StatisticListPopup;
import com.lanvatia.poverty.view.adapter.PoorVillageItemAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * des: 扶贫组织统计
 */

public class PoorStatisticOrgActivity extends BaseActivity implements View.OnClickListener, StatisticContract.View2 {

    //Views
    private HeaderView headerView;
    /**
     * orgLayout is the tappable row that opens the organization popup, and orgText shows the
     * organization currently chosen.
     */
    LinearLayout orgLayout;
    TextView orgText;
    private RecyclerView recyclerView;

    private TextView helpPovertyCountText;//帮扶贫困户
    private LinearLayout helpPovertyCountLayout;
    private TextView helpCardreCountText;
    private LinearLayout helpCardreCountLayout;
    private TextView helpCountText;
    private LinearLayout helpCountLayout;

    /**
     * Holds this activity so the anonymous listeners can pass it as the Context.
     */
    Activity currentActivity;
    private NFRefreshLayout refreshLayout;

    //Data
    List<PoorStatisticList> poorList;
    PoorVillageItemAdapter itemAdapter;
    PoorStatisticPresenter presenter;
    /**
     * Filled from the Intent extras; orgId is also replaced when an organization is picked in the
     * popup.
     */
    String areaCode;
    String orgId;
    String year;
    String orgName;
    /**
     * Pages are 1-based, and showList treats page 1 as a fresh load. totalPages starts at 1, so
     * load-more is refused until setTotalPage reports more pages.
     */
    Integer pageIndex = 1;
    /**
     * Rows asked for in each page request.
     */
    Integer pageSize = 20;
    Integer totalPages = 1;

    /**
     * Created once in onCreate and reused on every open; it fetches its contents only while it is
     * still empty.
     */
    StatisticListPopup orgPopup;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentActivity = this;
        setContentView(R.layout.act_poverty_statistics_org);
        // bindViews has to run before readIntentExtras, because readIntentExtras writes into
        // orgText and headerView.
        bindViews();
        readIntentExtras();
        orgPopup = new StatisticListPopup(currentActivity);
        initList();
        initRefresh();
        // The presenter needs areaCode, so it is created after the extras are read. startRefresh
        // comes last because the refresh listener calls the presenter.
        createPresenter();
        refreshLayout.startRefresh();
    }

    private void readIntentExtras() {
        // The launching Intent must carry extras, and the keys are read exactly as written here.
        String title = getIntent().getExtras().getString("title");
        areaCode = getIntent().getExtras().getString("areacode");
        orgName = getIntent().getExtras().getString("orgName");
        orgId = getIntent().getExtras().getString("orgId");
        year = getIntent().getExtras().getString("year");

        // When no orgName is passed, the layout's default text is kept.
        if (!CommonUtils.isEmptyValue(orgName)) {
            orgText.setText(orgName);
        }

        headerView.setTitle(title);
    }

    private void initList() {
        poorList = new ArrayList<>();
        // showList later changes this same poorList and then calls notifyDataSetChanged on the
        // adapter.
        itemAdapter = new PoorVillageItemAdapter(currentActivity, poorList, PoorVillageItemAdapter.GroupType.HELPMAN);
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(currentActivity);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(itemAdapter);
        itemAdapter.setItemClickListener(new PoorVillageItemAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The tapped position indexes poorList. The help-person screen opens only when
                // both name and mobile are non-empty; otherwise the tap does nothing.
                PoorStatisticList item = poorList.get(position);
                if (!CommonUtils.isEmptyValue(item.name) && !CommonUtils.isEmptyValue(item.mobile)) {
                    PovertyNavigator.openHelpMan(currentActivity, item.mobile, item.name, item.orgName, "");
                }
            }
        });
    }

    @Override
    public void showList(List<PoorStatisticList> list) {
        // Page 1 replaces the rows and later pages append. For example, a refresh shows 20 rows,
        // and a load-more of page 2 brings the list to 40.
        if (pageIndex == 1) {
            poorList.clear();
        }
        poorList.addAll(list);
        itemAdapter.notifyDataSetChanged();
    }

    @Override
    public void setTotalPage(Integer pages) {
        // onLoadMore compares pageIndex against this value.
        totalPages = pages;
    }

    @Override
    public void showStatisticInfo(PoorStatisticInfo info) {
        // Each count falls back to "0" when the server value is empty.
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
        // When areaCode is empty, no presenter is built. Otherwise the presenter gets this view,
        // the areaCode and an empty string.
        if (CommonUtils.isEmptyValue(areaCode)) {
            return;
        }
        presenter = new PoorStatisticPresenter(this, areaCode, "");
    }


    private void bindViews() {
        headerView = (HeaderView) findViewById(R.id.head_view);
        headerView.setLeftIcon(R.mipmap.title_back);
        // Header clicks come to onClick, where the left icon closes the screen.
        headerView.setAllClickListeners(this);

        orgLayout = (LinearLayout) findViewById(R.id.ll_org);
        orgText = (TextView) findViewById(R.id.txt_org);

        recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        helpPovertyCountText = (TextView) findViewById(R.id.tv_helpPovertyCount);
        helpPovertyCountLayout = (LinearLayout) findViewById(R.id.ll_helpPovertyCount);
        helpCardreCountText = (TextView) findViewById(R.id.tv_helpCardreCount);
        helpCardreCountLayout = (LinearLayout) findViewById(R.id.ll_helpCardreCount);
        helpCountText = (TextView) findViewById(R.id.tv_helpCount);
        helpCountLayout = (LinearLayout) findViewById(R.id.ll_helpCount);
        refreshLayout = (NFRefreshLayout) findViewById(R.id.refresh_layout);

        orgLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.txt_header_left) {
            finish();
        } else if (i == R.id.ll_org) {
            // The organization list for areaCode and year is fetched only on the first open, while
            // the popup is empty.
            if (orgPopup.isEmpty()) {
                orgPopup.load(areaCode, year);
            }
            // The listener is set again on each open. A selection updates orgText and orgId,
            // closes the popup and starts a refresh, which reloads the summary and page 1 for the
            // new orgId.
            orgPopup.setOnStatisticSelectedListener(new StatisticListPopup.OnStatisticSelectedListener() {
                @Override
                public void onStatisticSelected(PoorStatisticList statistic) {
                    orgText.setText(statistic.orgName);
                    orgId = statistic.orgId;
                    orgPopup.dismiss();
                    refreshLayout.startRefresh();
                }
            });
            orgPopup.show(orgLayout);
        }
    }

    private void initRefresh() {
        refreshLayout = (NFRefreshLayout) findViewById(R.id.refresh_layout);
        ProgressLayout header = new ProgressLayout(currentActivity);
        header.setColorSchemeResources(R.color.nf_orange);
        refreshLayout.setHeaderView(header);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // The page is reset before loadPage so that page 1 is requested and showList
                // clears the old rows.
                pageIndex = 1;
                // The summary is scoped to "org" and the current orgId.
                presenter.loadStatisticInfo(areaCode, year, "org", orgId);
                loadPage();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // For example, with totalPages 3 and pageIndex 3, the next page is 4, which is
                // greater than 3. The code shows the no-more-data toast, restores 3 and ends the
                // load-more animation. From pageIndex 2 it would request page 3 instead.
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
        // Argument order: areaCode, orgId, year, page, size.
        presenter.loadStatisticSubPage(areaCode, orgId, year, pageIndex, pageSize);
    }

}
