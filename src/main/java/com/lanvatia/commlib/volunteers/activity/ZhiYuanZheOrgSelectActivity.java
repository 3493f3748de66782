/*
 * Lists the organizations for the user's area in a pull-to-refresh list and returns the one the
 * user selects. Associations are shown by default, and party branches when orgType is "party". The
 * area code is resolved once, then loadBranches fetches page after page: a refresh resets page to
 * 1, and load-more advances it until totalPages is reached. Submitting returns the adapter's
 * selected branch in the "partyBranchBean" extra with RESULT_OK, the extra the create screen reads
 * for request 113.
 */
package com.lanvatia.commlib.volunteers.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.party.api.PartyApi;
import com.lanvatia.commlib.party.model.IntegralsBean;
import com.lanvatia.commlib.party.model.PartyBranchBean;
import com.lanvatia.commlib.party.view.adapter.PartyBranchAdapter;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.MechanismBean;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.NFRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class ZhiYuanZheOrgSelectActivity extends BaseActivity implements View.OnClickListener {

    private NFRefreshLayout refreshLayout;
    private ListView listView;
    private PartyBranchAdapter branchAdapter;

    /**
     * Collects the rows of every page loaded so far; it is cleared when a page-1 response arrives.
     */
    private List<PartyBranchBean> branches;
    private List<IntegralsBean.IntegralBean> integrals;

    /**
     * The 1-based page that was requested last; callbacks read it to tell a refresh from a
     * load-more.
     */
    private int page = 1;
    private int pageSize = 20;
    private String areaCode = "";
    /**
     * Taken from the last successful response. It stays 0 before that, so load-more reports that
     * there is nothing more.
     */
    private int totalPages;

    private String orgType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_xiehui_select_list);

        orgType = getIntent().getStringExtra("orgType");

        initViews();
    }

    private void initHeader() {
        HeaderView headerView = findViewById(R.id.headerView);
        headerView.setLeftIcon(R.mipmap.title_back);

        String title = "选择协会";
        // The title depends only on whether orgType is exactly "party".
        if ("party".equals(orgType)) {
            title = "选择党支部";
        }
        headerView.setTitle(title);
        headerView.setAllClickListeners(this);
    }

    private void initViews() {
        initHeader();

        refreshLayout = findViewById(R.id.refresh_layout);
        listView = findViewById(R.id.list);
        ProgressLayout progressLayout = new ProgressLayout(this);
        progressLayout.setColorSchemeResources(R.color.nf_orange);
        refreshLayout.setHeaderView(progressLayout);

        branchAdapter = new PartyBranchAdapter(this);

        listView.setAdapter(branchAdapter);

        findViewById(R.id.ll_submit).setOnClickListener(this);

        resolveAreaCode();

        initRefresh();

        // The list must exist before loadBranches runs, because the response callback clears it
        // and adds to it.
        branches = new ArrayList<>();

        initEmptyView();

        loadBranches();
    }

    private void initEmptyView() {
        View emptyView = View.inflate(this, R.layout.empty_layout, null);
        emptyView.setLayoutParams(new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));
        emptyView.findViewById(R.id.btn_empty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty view's button triggers the same refresh path as pulling down, which
                // reloads from page 1.
                refreshLayout.startRefresh();
            }
        });
        listView.setEmptyView(emptyView);
    }

    // Prefer the area code of the user's association mechanism
    private void resolveAreaCode() {
        areaCode = UserSession.getAreaId();
        List<MechanismBean> mechanisms = UserSession.getMechanisms();
        // The first mechanism with group code "xiehui" overrides the session area id.
        for (MechanismBean mechanism : mechanisms) {
            if ("xiehui".equals(mechanism.getGroupcode())) {
                areaCode = mechanism.getAreacode();
                break;
            }
        }
    }

    private void initRefresh() {
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Going back to page 1 makes the response clear the old rows and end the refresh
                // indicator.
                page = 1;
                loadBranches();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // On page 3 of 3, for example, nothing is requested: a toast is shown and the
                // load-more indicator ends.
                if (page >= totalPages) {
                    ToastUtils.show("没有更多了");
                    refreshLayout.finishLoadmore();
                    return;
                }
                page++;
                loadBranches();
            }
        });
    }

    public void loadBranches() {
        try {
            // No request is made while the area code is empty.
            if (!CommonUtils.isEmptyValue(areaCode)) {
                PartyApi.listMembersByBranch(areaCode, orgType, String.valueOf(page), String.valueOf(pageSize), new CachedStringCallback() {
                    @Override
                    public void onResponse(int code, JSONObject ret, String msg, int pages) {
                        // The page field at response time decides which indicator to end and
                        // whether to replace rows or add to them.
                        if (page == 1) {
                            branches.clear();
                            refreshLayout.finishRefreshing();
                        } else {
                            refreshLayout.finishLoadmore();
                        }
                        if (code == 0) {
                            // A successful code with an empty response object shows the server
                            // message instead of changing the list.
                            if (ret.size() != 0) {
                                totalPages = ret.getInteger("totalpage");
                                List<PartyBranchBean> list = JSONArray.parseArray(ret.getString("list"), PartyBranchBean.class);
                                branches.addAll(list);
                                branchAdapter.setBranches(branches);
                                branchAdapter.notifyDataSetChanged();
                            } else {
                                ToastUtils.show(msg);
                            }
                        } else {
                            ToastUtils.show(msg);
                        }
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.ll_submit) {
            // Only the adapter's current selection can be returned; with none selected, a toast is
            // shown and the screen stays open.
            PartyBranchBean branch = branchAdapter.getSelected();
            if (branch == null) {
                ToastUtils.show("请选择组织机构");
            } else {
                returnSelected(branch);
            }

        } else if (i == R.id.txt_header_left) {
            finish();

        }
    }

    private void returnSelected(PartyBranchBean branch) {
        Intent intent = new Intent();
        intent.putExtra("partyBranchBean", branch);
        setResult(RESULT_OK, intent);
        finish();
    }

}
