/*
 * A fragment that lists party members page by page in a refreshable list, lets the user search by
 * name and pick members, and returns the picks to the host activity as a result. A party code
 * saved in preferences gates every load. Pull-to-refresh, the search button and the empty-view
 * button all reload from page 1 through loadMembers, and load-more asks for the next page. Each
 * reply either resets or extends the shared memberList that backs the adapter. The submit button
 * packs the adapter's selection into a result intent and finishes the host.
 */
package com.lanvatia.commlib.party.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.party.api.PartyApi;
import com.lanvatia.commlib.party.model.IntegralsBean;
import com.lanvatia.commlib.party.model.Partymember;
import com.lanvatia.commlib.party.view.adapter.PartyMemberSelectAdapter;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.NFRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class PartyMemberSelectFragment extends BaseFragment implements View.OnClickListener {
    View rootView;
    private NFRefreshLayout refreshLayout;
    private ListView listView;
    private PartyMemberSelectAdapter adapter;

    /**
     * currentPage is 1-based. totalPage stays 0 until a reply with a non-empty list sets it, so
     * before that any load-more hits the "no more" branch.
     */
    private int currentPage = 1;
    private int totalPage;
    private int pageSize = 20;
    private List<Partymember.ListBean> memberList = new ArrayList<>();
    private List<IntegralsBean.IntegralBean> integralList;

    /**
     * loadMembers sends no request while this is empty.
     */
    private String managerPartyCode = "";
    private String partyType = "";

    private EditText searchEdit;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The view is inflated and wired only once and then reused when the fragment's view is
        // created again, so initViews and the first load do not repeat.
        if (rootView == null) {
            rootView = View.inflate(getContext(), R.layout.frag_partymember_select_list, null);
            hostActivity = getActivity();
            initViews();
        }
        // A reused view may still be attached to the previous container, and Android rejects
        // adding a view that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.hostActivity = activity;
    }

    private void initViews() {
        // This requires arguments carrying "partyType"; without a Bundle, getArguments() returns
        // null and this call throws.
        partyType = getArguments().getString("partyType");
        refreshLayout = (NFRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        listView = (ListView) rootView.findViewById(R.id.list);
        ProgressLayout header = new ProgressLayout(hostActivity);
        header.setColorSchemeResources(R.color.nf_orange);
        refreshLayout.setHeaderView(header);

        adapter = new PartyMemberSelectAdapter(hostActivity);
        listView.setAdapter(adapter);

        searchEdit = (EditText) rootView.findViewById(R.id.et_name);
        rootView.findViewById(R.id.ll_submit).setOnClickListener(this);
        rootView.findViewById(R.id.tv_search).setOnClickListener(this);

        initEmptyView();
        // The manager code must be loaded before the first loadMembers call, or that call sees an
        // empty code and only shows the permission toast.
        loadManagerPartyCode();
        initRefresh();
        loadMembers(currentPage,"");
    }

    private void initEmptyView() {
        View emptyview = View.inflate(getActivity(), R.layout.empty_layout, null);
        emptyview.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        emptyview.findViewById(R.id.btn_empty).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This starts the header refresh, which runs onRefresh and reloads page 1 with the
                // current search text.
                refreshLayout.startRefresh();
            }
        });
        listView.setEmptyView(emptyview);
    }

    private void loadManagerPartyCode() {
        managerPartyCode = AppPrefs.getInstance().getCreativeString("manager_party_code", "");
    }

    private void initRefresh() {
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                currentPage = 1;
                loadMembers(currentPage, searchEdit.getText().toString());
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // For example, with totalPage 3 and currentPage 3 nothing is requested; with
                // currentPage 2 the page becomes 3 and is fetched.
                if (currentPage >= totalPage) {
                    ToastUtils.show("没有更多了");
                    refreshLayout.finishLoadmore();
                } else {
                    currentPage++;
                    loadMembers(currentPage, searchEdit.getText().toString());
                }

            }
        });
    }


    public void loadMembers(int page, String keyword) {
        try {
            // Without a manager code the user gets only a toast and no request, so the list stays
            // as it was.
            if (!CommonUtils.isEmptyValue(managerPartyCode)) {
                showLoadingDialog();

                PartyApi.listMembersFiltered(partyType, "1,3", managerPartyCode, String.valueOf(page), String.valueOf(pageSize), keyword, new CachedGenericCallback<Partymember>() {
                    @Override
                    public void onResult(int errorCode, Partymember data, String msg, int extra) {
                        dismissLoadingDialog();
                        // A page-1 reply clears the list before errorCode is checked, so a failed
                        // refresh or search leaves the list empty and the empty view shows.
                        if (page == 1) {
                            memberList.clear();
                            adapter.setItems(memberList);
                            adapter.notifyDataSetChanged();
                            refreshLayout.finishRefreshing();
                        } else {
                            refreshLayout.finishLoadmore();
                        }
                        if (errorCode == 0) {
                            // On success with an empty list, totalPage is not updated and the
                            // server message is shown instead.
                            if (data.list != null && data.list.size() > 0) {
                                totalPage = data.totalpage;
                                memberList.addAll(data.list);
                                adapter.setItems(memberList);
                                adapter.notifyDataSetChanged();
                            } else {
                                ToastUtils.show(msg);
                            }
                        } else {
                            ToastUtils.show(msg);
                        }
                    }
                });
            } else {
                ToastUtils.show("未查询到您的权限");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Submitting requires at least one selected member; otherwise a toast is shown and nothing
        // is returned.
        if (id == R.id.ll_submit) {
            ArrayList<Partymember.ListBean> list = adapter.getSelectedMembers();
            if (list.size() == 0) {
                ToastUtils.show("请选择党员");
                return;
            }

            returnSelected(list);
        } else if (id == R.id.tv_search) {
            // A search always restarts at page 1 so its results replace the list instead of being
            // added to it.
            currentPage = 1;
            loadMembers(currentPage, searchEdit.getText().toString());
        }
    }

    private void returnSelected(ArrayList<Partymember.ListBean> list) {
        // The caller reads the chosen members under "selectPartys" and the partyType this fragment
        // was opened with.
        Intent i = new Intent();
        i.putParcelableArrayListExtra("selectPartys", list);
        i.putExtra("partyType", partyType);
        hostActivity.setResult(Activity.RESULT_OK, i);
        hostActivity.finish();
    }
}
