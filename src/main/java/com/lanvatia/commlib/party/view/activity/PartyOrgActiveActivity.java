/*
 * Shows a paged ranking of organisations by activity index for the orgCode passed in the intent.
 * Pages of 20 are requested through PartyPresenter, which calls back into showOrgActive. A
 * pull-to-refresh resets pageNo to 1, and load-more asks for the next page until totalPages is
 * reached. showOrgActive uses pageNo to decide whether to replace or append rows in activeList.
 * Tapping a row first checks the organisation's overview through PartyApi and, if that returns
 * data, opens its home page and closes this screen.
 */
package com.lanvatia.commlib.party.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.party.api.PartyApi;
import com.lanvatia.commlib.party.contract.PartyContract;
import com.lanvatia.commlib.party.model.PartyOrgActive;
import com.lanvatia.commlib.party.model.PartyOrgStatistics;
import com.lanvatia.commlib.party.model.PartyRegisterStatistics;
import com.lanvatia.commlib.party.navigation.PartyNavigator;
import com.lanvatia.commlib.party.presenter.PartyPresenter;
import com.lanvatia.commlib.party.view.adapter.PartyActiveRankAdapter;
import com.lanvatia.commlib.zone.model.ColumnBean;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.NFRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 活跃指数排行榜
 */
public class PartyOrgActiveActivity extends BaseActivity implements PartyContract.PartyIndexView{
    private HeaderView headerView;
    private ListView listView;
    private NFRefreshLayout refreshLayout;
    private PartyPresenter presenter;
    private String orgCode;
    /**
     * The 1-based page last requested; the refresh and load-more handlers set it before each
     * request, and showOrgActive reads it to choose between replacing and appending.
     */
    private int pageNo = 1;
    /**
     * The page count reported by the last response, used to stop load-more.
     */
    private long totalPages;
    /**
     * Rows from every page loaded so far; a list position maps directly to an index here for item
     * clicks.
     */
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
        headerView.setTitle("活跃指数");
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
                // Resetting to 1 makes showOrgActive clear the list and end the refresh animation.
                pageNo = 1;
                presenter.loadOrgActive(orgCode, pageNo + "", "20");
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Guards against a load-more past the last page even when the gesture fires: it
                // shows a toast and ends the animation without a request.
                if (pageNo >= totalPages) {
                    ToastUtils.show("没有更多数据了");
                    PartyOrgActiveActivity.this.refreshLayout.finishLoadmore();
                } else {
                    // pageNo is raised before the request, so showOrgActive sees a page above 1
                    // and appends.
                    pageNo++;
                    presenter.loadOrgActive(orgCode, "" + pageNo, "20");
                }
            }
        });
    }

    private void initData() {
        orgCode = getIntent().getStringExtra("orgCode");
        loadActives();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The overview lookup uses the stored city code, or UserSession.DEFAULT_CITY_CODE
                // when none is stored, together with the tapped row's org id.
                PartyApi.loadPartyOverview(AppPrefs.getInstance().getCreativeString("citycode", UserSession.DEFAULT_CITY_CODE), activeList.get(position).orgid, new CachedStringCallback() {
                    @Override
                    public void onResponse(int errorNo, JSONObject result, String msg, int ver) {
                        try {
                            // The home page opens only on errorNo 0 with a non-empty result array;
                            // a null result or a missing array throws inside the try, and nothing
                            // opens.
                            if(errorNo == 0 && result.getJSONArray("result").size()>0){
                                PartyNavigator.openPartyOrgHome(activity, activeList.get(position).orgcode);
                                activity.overridePendingTransition(R.anim.activity_alph_in, R.anim.activity_alph_out);
                                // Closes the ranking so the organisation home page replaces it.
                                finish();
                            }
                        } catch (Exception ex){
                            ex.printStackTrace();
                        }
                    }
                });
            }
        });

    }

    public void loadActives() {
        // The presenter is created here; the refresh listeners set in initViews use it, but only
        // when a user gesture triggers them later.
        presenter = new PartyPresenter(this);
        presenter.loadOrgActive(orgCode, pageNo + "", "20");
    }

    @Override
    public void showOrgActive(PartyOrgActive partyOrgActive) {
        // A null response is replaced by a new PartyOrgActive instance, so the field reads below
        // do not dereference null.
        if (partyOrgActive == null)
            partyOrgActive = new PartyOrgActive();
        // Page 1 replaces the rows and ends a refresh; a later page keeps them and ends a
        // load-more.
        if (pageNo == 1) {
            activeList.clear();
            refreshLayout.finishRefreshing();
        } else {
            refreshLayout.finishLoadmore();
        }
        activeList.addAll(partyOrgActive.list);
        totalPages = partyOrgActive.totalpage;
        // For example, with a totalpage of 3, load-more is enabled after pages 1 and 2 and
        // disabled once page 3 arrives.
        if (pageNo >= totalPages)
            refreshLayout.setEnableLoadmore(false);
        else
            refreshLayout.setEnableLoadmore(true);
        // A new adapter is built over the whole accumulated list on every response.
        PartyActiveRankAdapter adapter = new PartyActiveRankAdapter(activity, activeList);
        listView.setAdapter(adapter);
    }

    /**
     * The other PartyIndexView callbacks are not used by this screen and have empty bodies.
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
