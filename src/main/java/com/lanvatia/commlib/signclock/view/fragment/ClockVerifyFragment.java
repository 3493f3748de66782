/*
 * Shows a paged list of attendance verification records for one group and verification type,
 * filtered by a status and a time that ClockVerifyStatusEvent can change. Pull-to-refresh resets
 * to page 1 and load-more advances pageIndex until totalPages; both go through loadData. Its
 * callback fills verifyList, which the adapter shares. After each response it posts a
 * VerifyCountEvent with the type and the total count.
 */
package com.lanvatia.commlib.signclock.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.signclock.api.SignClockApi;
import com.lanvatia.commlib.signclock.model.ClockVerifyBean;
import com.lanvatia.commlib.signclock.model.eventmodel.ClockVerifyStatusEvent;
import com.lanvatia.commlib.signclock.view.adapter.ClockVerfiyListAdapter;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.widget.NFRcyclerView;
import com.lanvatia.nflib.widget.WrapContentLinearLayoutManager;
import com.lanvatia.nflib.widget.nfempty.NFEmptyView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 审核列表
 */

public class ClockVerifyFragment extends BaseFragment {


    private NFRcyclerView recyclerView;
    private ClockVerfiyListAdapter adapter;
    View rootView;
    /**
     * Shared with the adapter, so changes become visible after notifyDataSetChanged.
     */
    List<ClockVerifyBean> verifyList = new ArrayList<>();
    private String groupId;
    private String verifyType;
    /**
     * The status filter starts at "0"; verifyTime stays null until an event supplies one.
     */
    private String verifyStatus = "0";
    private String verifyTime;

    public static ClockVerifyFragment newInstance(String groupId, String type) {
        Bundle args = new Bundle();
        ClockVerifyFragment fragment = new ClockVerifyFragment();
        args.putString("groupId", groupId);
        args.putString("verifyType", type);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built and EventBus is registered only on the first call; later calls reuse
        // the cached root after detaching it from its old parent.
        if (rootView == null) {
            EventBusUtils.register(this);
            rootView = inflater.inflate(R.layout.module_rvlist, null);
            hostActivity = getActivity();
            groupId = getArguments().getString("groupId");
            verifyType = getArguments().getString("verifyType");
            findViews();
            initRecyclerView();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Subscribe
    public void ClocjVerfyStatusEverts(ClockVerifyStatusEvent clockVerifyStatusEvent) {
        if (!CommonUtils.isEmptyValue(clockVerifyStatusEvent.verifyStatus)) {
            verifyStatus = clockVerifyStatusEvent.verifyStatus;
        }
        if (!CommonUtils.isEmptyValue(clockVerifyStatusEvent.time)) {
            verifyTime = clockVerifyStatusEvent.time;
        }
        recyclerView.refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(hostActivity));
        adapter = new ClockVerfiyListAdapter(hostActivity, verifyList);
        adapter.emptyText = "无筛选记录";
        adapter.setEmptyClickListener(new NFEmptyView.OnEmptyClickListener() {
            @Override
            public void onEmptyClick(int index) {
                recyclerView.refresh();
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Clears the no-more flag so load-more works again after the list had reached its
                // end.
                recyclerView.setNoMore(false);
                pageIndex = 1;
                loadData();
            }

            @Override
            public void onLoadMore() {
                // Stops once the last reported page has been loaded: with a totalpage of 3, a
                // fourth request is never made.
                if (pageIndex >= totalPages) {
                    recyclerView.setNoMore(true);
                    return;
                }
                pageIndex++;
                loadData();
            }
        });
        recyclerView.refresh();
    }

    /**
     * Paging state: requests start at page 1 with 20 rows each, and totalPages is updated from
     * every successful response.
     */
    int pageIndex = 1;
    int pageSize = 20;
    int totalPages = 1;

    private void loadData() {
        SignClockApi.getManageVerifyRecords(groupId, verifyStatus, verifyType, verifyTime, pageIndex, pageSize, new CachedStringCallback() {
            @Override
            public void onResponse(int what, JSONObject content, String error, int rescode) {
                // Page 1 replaces the list, so old rows stay on screen until the first page
                // arrives; later pages append to it.
                if (pageIndex == 1) {
                    verifyList.clear();
                    recyclerView.refreshComplete();
                } else {
                    recyclerView.loadMoreComplete();
                }
                int total = 0;
                // A what of 0 counts as success. Any other value shows empty type 1 and adds no
                // rows.
                if (what == 0) {
                    if (content.containsKey("totalpage")) {
                        totalPages = content.getInteger("totalpage");
                    }
                    if (content.containsKey("total")) {
                        total = content.getInteger("total");
                    }
                    if (content.containsKey("list")) {
                        JSONArray listArr = content.getJSONArray("list");
                        int listSize = listArr.size();
                        if (listSize > 0) {
                            for (int i = 0; i < listSize; i++) {
                                JSONObject listObj = listArr.getJSONObject(i);
                                ClockVerifyBean supply = listObj.toJavaObject(ClockVerifyBean.class);
                                verifyList.add(supply);
                            }

                        }
                    }
                    // Empty type 0 is set only when the first page came back with no rows.
                    if (pageIndex == 1 && verifyList.size() == 0) {
                        adapter.setEmptyType(0);
                    }
                } else {
                    adapter.setEmptyType(1);
                }
                adapter.notifyDataSetChanged();
                // Posted after every response, with a total of 0 after a failure; Integer.valueOf
                // requires verifyType to be a numeric string.
                EventBusUtils.post(new VerifyCountEvent(Integer.valueOf(verifyType), total));


            }
        });
    }

    @Override
    public void onClick(View v) {

    }


    /**
     * Carries a verification type and its record total from loadData to EventBus subscribers.
     */
    public static class VerifyCountEvent {
        public int type;
        public int count;

        public VerifyCountEvent(int type, int count) {
            this.type = type;
            this.count = count;
        }
    }


    private void findViews() {
        recyclerView = (NFRcyclerView) rootView.findViewById(R.id.rv_list);
    }

}
