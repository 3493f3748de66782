/*
 * Home page for one organization named by the "orgid" and "orgname" extras. It shows counts in the
 * header, a grid of villages and a paged list of help staff. OrgPresenter does the loading and
 * answers through the OrgContract.View2 callbacks: showOrgInfo, showVillages, showHelpMen and
 * setTotalPage. pageNum is shared between the list listener and showHelpMen, which uses it to
 * choose between replacing and appending. The presenter is created only in loadData, so the list
 * listener depends on onCreate reaching loadData.
 */
package com.lanvatia.poverty.view.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.widget.NFRcyclerView;
import com.lanvatia.nflib.widget.NoScrollGridView;
import com.lanvatia.nflib.widget.WrapContentLinearLayoutManager;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.common.PovertyNavigator;
import com.lanvatia.poverty.contract.OrgContract;
import com.lanvatia.poverty.model.HelpManBean;
import com.lanvatia.poverty.model.OrgInfo;
import com.lanvatia.poverty.model.PovertyVillageByOrg;
import com.lanvatia.poverty.presenter.OrgPresenter;
import com.lanvatia.poverty.view.adapter.HelpManByOrgAdapter;
import com.lanvatia.poverty.view.adapter.VillageNameAdapter;

import java.util.ArrayList;
import java.util.List;

public class OrgMainActivity extends BaseActivity implements View.OnClickListener, OrgContract.View2 {
    private TextView orgNameText;
    private TextView allHelpManText;
    private TextView helpRecordText;
    private LinearLayout helpRecordLayout;
    private TextView workText;
    private LinearLayout workLayout;
    private NoScrollGridView villageGrid;
    private NFRcyclerView helpManList;
    private LinearLayout topLayout;
    List<HelpManBean> helpMen;
    HelpManByOrgAdapter helpManAdapter;
    private String orgId;
    private String orgName;
    OrgPresenter presenter;
    private TextView emptyText;
    private View emptyLayout;
    Integer pageNum = 1;
    Integer pageSize = 20;
    /**
     * Set by the presenter through setTotalPage; onLoadMore compares pageNum against it.
     */
    Integer totalPage = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.act_org_mainpage);
        orgId = getIntent().getStringExtra("orgid");
        orgName = getIntent().getStringExtra("orgname");
        initViews();
        initHelpMenList();
        loadData();
    }

    private void initHelpMenList() {
        helpMen = new ArrayList<HelpManBean>();
        helpManAdapter = new HelpManByOrgAdapter(activity, helpMen, orgName);
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this.activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        helpManList.setLayoutManager(layoutManager);
        helpManList.setAdapter(helpManAdapter);
        helpManList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                // Pull-to-refresh requests page 1 again, and showHelpMen then replaces the list.
                presenter.loadHelpMen(orgId, pageNum, pageSize);
            }

            @Override
            public void onLoadMore() {
                // Stops with the no-more footer once pageNum reaches totalPage. Otherwise pageNum
                // is raised before the request, so showHelpMen sees the new page number and
                // appends.
                if (pageNum >= totalPage) {
                    helpManList.loadMoreComplete();
                    helpManList.setNoMore(true);
                } else {
                    pageNum++;
                    presenter.loadHelpMen(orgId, pageNum, pageSize);
                }
            }
        });

    }


    private void initViews() {
        String title = getIntent().getStringExtra("title");
        if (CommonUtils.isEmptyValue(title)) {
            title = "帮扶单位";
        }
        setupHeaderWithTitle(R.id.head_view, title);
        orgNameText = (TextView) findViewById(R.id.tv_orgName);
        // The organization line is set only when a name was passed.
        if (!CommonUtils.isEmptyValue(orgName)) {
            orgNameText.setText("单位:" + orgName);
        }
        allHelpManText = (TextView) findViewById(R.id.tv_allhelpman);
        helpRecordText = (TextView) findViewById(R.id.tv_HelpRecoder);
        helpRecordLayout = (LinearLayout) findViewById(R.id.ll_HelpRecoder);
        workText = (TextView) findViewById(R.id.tv_work);
        workLayout = (LinearLayout) findViewById(R.id.ll_work);
        topLayout = (LinearLayout) findViewById(R.id.ll_top);
        villageGrid = (NoScrollGridView) findViewById(R.id.village_grid);
        helpManList = (NFRcyclerView) findViewById(R.id.list_helpman);
        workLayout.setOnClickListener(this);
        helpRecordLayout.setOnClickListener(this);
        emptyText = (TextView) findViewById(R.id.empty_text);
        emptyLayout = findViewById(R.id.empty_layout);
    }


    public void loadData() {
        // Creates the presenter with this activity as its view, then asks for the organization
        // info, the village list and the first help-staff page.
        presenter = new OrgPresenter(this);
        presenter.loadOrgInfo(orgId);
        presenter.loadVillageList(orgId);
        presenter.loadHelpMen(orgId, pageNum, pageSize);
    }

    @Override
    public void showOrgInfo(OrgInfo org) {
        // Each count is written only when its value is non-empty; otherwise the text from the
        // layout stays.
        if (!CommonUtils.isEmptyValue(org.helpcount)) {
            helpRecordText.setText(org.helpcount + "条");
        }
        if (!CommonUtils.isEmptyValue(org.cadrecount)) {
            allHelpManText.setText("本单位共录入扶贫干部" + org.cadrecount + "人");
        }

        if (!CommonUtils.isEmptyValue(org.workcount)) {
            workText.setText(org.workcount + "条");
        }
    }

    @Override
    public void showVillages(final List<PovertyVillageByOrg> villages) {
        if (villages != null) {
            // The top layout is only ever made visible here, and only for a non-empty list;
            // nothing in this class hides it again.
            if (villages.size() > 0) {
                topLayout.setVisibility(View.VISIBLE);
            }
            VillageNameAdapter villageAdapter = new VillageNameAdapter(activity, villages);
            villageGrid.setAdapter(villageAdapter);
            villageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        // Uses the list captured for this adapter. A failure to open a village is
                        // printed instead of being passed on.
                        PovertyVillageByOrg village = villages.get(position);
                        PovertyNavigator.openPovertyVillage(activity, village.areacode, village.id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void showHelpMen(List<HelpManBean> list) {
        if (list != null) {
            // For page 1, this ends the refresh, sets the empty message when nothing came back,
            // and replaces the list. Later pages end load-more and append. A null list skips both
            // branches, so neither indicator is closed here.
            if (pageNum == 1) {
                helpManList.refreshComplete();
                if (list.size() == 0) {
                    emptyText.setText("该单位暂未登记扶贫干部");
                }
                helpMen.clear();
                helpMen.addAll(list);
            } else {
                helpManList.loadMoreComplete();
                helpMen.addAll(list);
            }
        }
        // The empty layout is shown when the list ends up with no entries; this class never hides
        // it again.
        if (helpMen.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        }
        helpManAdapter.notifyDataSetChanged();
    }

    @Override
    public void setTotalPage(Integer totalPage) {
        this.totalPage = totalPage;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_work) {
            // The work entry opens the record list with type "workRecord"; the help-record entry
            // opens it with an empty type.
            PovertyNavigator.openRecordByOrg(activity, "workRecord", orgId);
        } else if (id == R.id.ll_HelpRecoder) {
            PovertyNavigator.openRecordByOrg(activity, "", orgId);
        }
    }
}
