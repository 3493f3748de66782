/*
 * Lets the user pick a party branch and/or party members, from a paged list fetched for the user's
 * area, and hands the choice back to the caller. onCreate reads the earlier selection from the
 * intent, initViews gives that selection to the adapter, and initRefresh starts the first refresh,
 * whose listener drives loadData. loadData and the refresh listener share pageNo and totalPage: a
 * refresh resets to page 1 and replaces the list, while a load-more advances one page and appends.
 * Submitting returns the selection under the same extra keys it was read from.
 */
package com.lanvatia.commlib.party.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.party.api.PartyApi;
import com.lanvatia.commlib.party.model.PartyBranchBean;
import com.lanvatia.commlib.party.model.Partymember;
import com.lanvatia.commlib.party.view.adapter.PartyBranchSelectAdapter;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.NFRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择组织
 * 选择党员和组织
 */
public class PartyOrgSelectActivity extends BaseActivity implements View.OnClickListener {

    private String areaCode;

    private ListView listView;

    /**
     * 1-based page index, sent to the server as a string; page 1 means the response replaces
     * branchList instead of appending to it.
     */
    private int pageNo = 1;

    private int pageSize = 20;

    /**
     * Taken from the last response's totalpage; it starts at 0, so a load-more before any response
     * stops at once because 1 >= 0.
     */
    private int totalPage;

    private NFRefreshLayout refreshLayout;

    private String orgType;

    private List<PartyBranchBean> branchList;

    private PartyBranchBean partyBranchBean;

    private PartyBranchSelectAdapter adapter;

    private ArrayList<Partymember.ListBean> selectedPartys;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_party_org_select);
        orgType = getIntent().getStringExtra("orgType");
        // Both extras may be absent; they go straight to adapter.setSelection so the earlier
        // choice shows as selected.
        partyBranchBean = (PartyBranchBean) getIntent().getSerializableExtra("partyBranchBean");
        selectedPartys = getIntent().getParcelableArrayListExtra("selectPartys");
        initViews();
    }

    private void initHeader() {
        HeaderView headerView = findViewById(R.id.headerView);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("选择参会党组织");
        headerView.setAllClickListeners(this);
    }

    private void initViews() {
        initHeader();
        refreshLayout = findViewById(R.id.refresh_layout);
        listView = findViewById(R.id.list);
        adapter = new PartyBranchSelectAdapter(this);
        listView.setAdapter(adapter);
        adapter.setSelection(selectedPartys,partyBranchBean);
        findViewById(R.id.ll_submit).setOnClickListener(this);
        initAreaCode();
        initEmptyView();
        initRefresh();
    }

    private void initEmptyView() {
        View emptyView = View.inflate(this, R.layout.empty_layout, null);
        emptyView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        emptyView.findViewById(R.id.btn_empty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshLayout.startRefresh();
            }
        });
        // The list shows this view while the adapter is empty, and its button triggers the same
        // refresh as pulling down.
        listView.setEmptyView(emptyView);
    }

    private void initAreaCode() {
        // The stored preference wins; the session's area id is only the fallback when the
        // preference is empty.
        areaCode = AppPrefs.getInstance().getCreativeString("manager_party_area_code", "");
        if (CommonUtils.isEmptyValue(areaCode)) {
            areaCode = UserSession.getAreaId();
        }
    }

    private void initRefresh() {
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                pageNo = 1;
                loadData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Stops at the last page: with totalPage 3 and pageNo 3, a further load-more only
                // shows a toast and closes the footer without a request.
                if (pageNo >= totalPage) {
                    ToastUtils.show("没有更多了");
                    refreshLayout.finishLoadmore();
                    return;
                }
                pageNo++;
                loadData();
            }
        });
        // Triggers onRefresh, which makes the first request; initAreaCode must already have run so
        // that loadData sees the area code.
        refreshLayout.startRefresh();
    }

    public void loadData() {
        try {
            // Without an area code no request is made, and only a toast about missing permission
            // is shown.
            if (!CommonUtils.isEmptyValue(areaCode)) {
                showLoadingDialog();
                PartyApi.listMembersByBranch(areaCode, orgType, pageNo + "", pageSize + "", new CachedStringCallback() {
                    @Override
                    public void onResponse(int code, JSONObject result, String desc, int cacheCode) {
                        dismissLoadingDialog();
                        // pageNo tells which gesture started this request, so the matching refresh
                        // or load-more indicator is closed.
                        if (pageNo == 1) {
                            refreshLayout.finishRefreshing();
                        } else {
                            refreshLayout.finishLoadmore();
                        }
                        if (code == 0) {
                            totalPage = result.getInteger("totalpage");
                            List<PartyBranchBean> page = JSONArray.parseArray(result.getString("list"), PartyBranchBean.class);
                            // Page 1 replaces the list and later pages are appended; a null
                            // branchList is also replaced, so appending never hits null. For
                            // example, page 1 gives 20 items and page 2 adds 5, for 25.
                            if (pageNo == 1 || branchList == null) {
                                branchList = page;
                            } else if (page != null) {
                                branchList.addAll(page);
                            }
                            adapter.setBranches(branchList);
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastUtils2.show(desc);
                        }
                    }
                });
            } else {
                ToastUtils2.show("未查询到您的权限");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_submit) {
            ArrayList<Partymember.ListBean> selecetedPartys = adapter.getSelectedMembers();
            PartyBranchBean branchBean = adapter.getSelectedBranch();
            // Submitting needs at least one member or a branch; with neither, a toast asks for a
            // selection and the screen stays open.
            if (selecetedPartys.size() == 0 && branchBean == null) {
                ToastUtils2.show("请选择组织");
            } else {
                returnResult(selecetedPartys,branchBean);
            }
        } else if (id == R.id.txt_header_left) {
            finish();
        }
    }

    /**
     * Sends the selection back with RESULT_OK under the same keys onCreate reads, so a caller can
     * pass the result back in to reopen the screen with it preselected.
     */
    private void returnResult(ArrayList<Partymember.ListBean> selecetedPartys,PartyBranchBean partyBranchBean) {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("selectPartys", selecetedPartys);
        intent.putExtra("partyBranchBean", partyBranchBean);
        setResult(RESULT_OK, intent);
        finish();
    }
}
