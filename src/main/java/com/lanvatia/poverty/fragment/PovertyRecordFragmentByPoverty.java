/*
 * Shows a paged list of help records for the ID card number passed in the "idcard" argument. On
 * the first view creation, initViews wires the refresh layout and initList binds the adapter, then
 * starts a refresh whose listener resets pageIndex to 1 and calls loadRecords. Load-more advances
 * pageIndex only while it stays within totalPage from the last response. The loadRecords callback
 * replaces the list on page 1 and appends on later pages. It keeps only records with a non-empty
 * cadrename and rolls pageIndex back when a later page fails.
 */
package com.lanvatia.poverty.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.NFRefreshLayout;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.common.PovertyNavigator;
import com.lanvatia.poverty.model.PovertyRecordInfo;
import com.lanvatia.poverty.net.PovertyApi;
import com.lanvatia.poverty.view.adapter.PovertyRecordAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 根据身份证号加载帮扶记录列表
 */
public class PovertyRecordFragmentByPoverty extends BaseFragment {
    private Activity activity;

    private TextView emptyText;
    private View emptyView;
    private NFRefreshLayout refreshLayout;
    private ListView listView;
    private PovertyRecordAdapter adapter;
    private List<PovertyRecordInfo.ListBean> recordList;
    /**
     * One-based page number of the request in flight or last loaded; onLoadMore raises it before
     * the request and the callback lowers it again if that request fails.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    /**
     * Taken from "totalpage" on each successful non-empty response; while it is still 0, any
     * load-more attempt is refused with the no-more-data toast.
     */
    private int totalPage;

    private String idCard;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }
    /**
     * The inflated view is kept across onCreateView calls so the list, adapter and paging state
     * survive when the fragment's view is recreated.
     */
    View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frg_fuping_record, null);
            // Read once, when the view is first built; every request of this fragment uses this
            // value.
            idCard = getArguments().getString("idcard");
            initViews();
            initList();
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    private void initViews() {
        emptyText = rootView.findViewById(R.id.empty_text);
        emptyView = rootView.findViewById(R.id.empty_view);

        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        // Pull-down refresh is switched off, so the first page is loaded only through startRefresh
        // in initList.
        refreshLayout.setEnableRefresh(false);
        listView = rootView.findViewById(R.id.lv);
        recordList = new ArrayList<>();
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                pageIndex = 1;
                loadRecords();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Saved so pageIndex can be restored when the next page would be past the end.
                int curPage = pageIndex;
                pageIndex++;
                // Example: with totalPage 3 and pageIndex 3, pageIndex becomes 4, which is over 3,
                // so the toast shows and pageIndex goes back to 3.
                if (pageIndex > totalPage) {
                    ToastUtils2.show("没有更多数据了哦");
                    pageIndex = curPage;
                    refreshLayout.finishLoadmore();
                } else {
                    loadRecords();
                }
            }
        });
    }

    public void loadRecords() {
        PovertyApi.fetchPovertyMembersByIdCard(pageIndex + "", pageSize + "",idCard, new CachedStringCallback() {

            @Override
            public void onResponse(int type, JSONObject object, String errMsg, int id) {
                // Page 1 replaces the list and ends the refresh animation; later pages append and
                // end the load-more animation, whatever the result type.
                if (pageIndex == 1) {
                    recordList.clear();
                    refreshLayout.finishRefreshing();
                }else {
                    refreshLayout.finishLoadmore();
                }
                if (type == 0) {
                    // An empty successful response leaves totalPage as it was and only updates the
                    // empty hint.
                    if (object == null || object.isEmpty()) {
                        updateEmptyView();
                        return;
                    }
                    totalPage = object.getIntValue("totalpage");
                    PovertyRecordInfo recordInfo = JSON.parseObject(object.toString(), PovertyRecordInfo.class);
                    // If parsing leaves recordInfo.list null, the loop throws; the exception is
                    // only printed, so neither the adapter nor the empty view is updated.
                    try {
                        // Fills blank names forward within this response only, and only across
                        // kept records: names "A", "", "B" become "A", "A", "B". Records without a
                        // cadrename are skipped and do not change the carried name.
                        String LastPov2Name = "";
                        for (PovertyRecordInfo.ListBean listBean : recordInfo.list) {
                            if (listBean.cadrename != null && listBean.cadrename.length() > 0) {
                                if (!CommonUtils.isEmpty(listBean.name)) {
                                    LastPov2Name = listBean.name;
                                }
                                listBean.name = LastPov2Name;
                                recordList.add(listBean);
                            }

                        }
                        adapter.notifyDataSetChanged();
                        updateEmptyView();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (pageIndex > 1) {
                    pageIndex--;
                }
            }
        });
    }

    public void updateEmptyView() {
        if (recordList.size() == 0) {
            emptyText.setText("快去找找他的帮扶人吧");
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    private void initList() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list has no header rows, so the click position is the index into recordList.
                PovertyRecordInfo.ListBean listBean = recordList.get(position);
                PovertyNavigator.openRecordDetails(activity, listBean.id, listBean.infotype);

            }
        });

        adapter = new PovertyRecordAdapter(activity, recordList);
        listView.setAdapter(adapter);
        // Triggers the onRefresh listener, which loads page 1.
        refreshLayout.startRefresh();
    }

    @Override
    public void onClick(View view) {

    }
}
