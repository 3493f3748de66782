/*
 * Lists poverty-household records found by a mobile number and info type, 20 per page, with
 * pull-to-refresh and load-more. The first page is requested directly from initAdapter when the
 * view is built. Later pages come from the refresh layout, with pageNo deciding whether a response
 * replaces or extends recordList. When a response carries a "total" value, it is passed to the
 * registered TotalCountListener. A shared preference flag makes onResume reload the first page
 * once.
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
import com.lanvatia.nflib.utils.AppPrefs;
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
 * 贫困户记录列表页
 */
public class PovertyRecordFragmentByPhone extends BaseFragment implements View.OnClickListener {
    View rootView;
    private Activity activity;
    private NFRefreshLayout refreshLayout;
    private ListView listView;


    private PovertyRecordAdapter adapter;
    private List<PovertyRecordInfo.ListBean> recordList;

    /**
     * pageNo is 1-based; 1 means the next response replaces the list and any higher value appends
     * to it.
     */
    private int pageNo = 1;
    private int pageSize = 20;
    private String mobile;
    /**
     * Stays 0 until a response is parsed, so a load-more before that is always refused.
     */
    private int totalPage;
    private TextView emptyText;
    private View emptyView;
    String infoType = "";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }


    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared after one reload, so each time it is set triggers a single reload.
        if (AppPrefs.getInstance().getCreativeBoolean("isPut", false)) {
            pageNo = 1;
            loadRecords();
            AppPrefs.getInstance().setCreativeBoolean("isPut", false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built once and reused; the mobile number and info type arguments are read
        // only at that point.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frg_fuping_record, null);
            mobile = getArguments().getString("mobile");
            infoType = getArguments().getString("infotype");
            initViews();
            initAdapter();
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    private void initViews() {
        emptyText = (TextView) rootView.findViewById(R.id.empty_text);
        emptyView = rootView.findViewById(R.id.empty_view);
        refreshLayout = (NFRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        listView = (ListView) rootView.findViewById(R.id.lv);

        recordList = new ArrayList<>();

        // Pull-to-refresh reloads page 1; load-more first checks the next page against totalPage.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                pageNo = 1;
                loadRecords();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // For example, with totalPage 2 and pageNo 2, the next page would be 3, so pageNo
                // returns to 2 and no request is made.
                int tempPage = pageNo;
                pageNo++;
                if (pageNo > totalPage) {
                    ToastUtils2.show("没有更多数据了哦");
                    pageNo = tempPage;
                    refreshLayout.finishLoadmore();
                    return;
                }
                loadRecords();
            }
        });

    }

    /**
     * Requests the current pageNo for the mobile number and info type; the callback applies the
     * result according to pageNo.
     */
    public void loadRecords() {

        PovertyApi.fetchPovertyByMobile(mobile, pageNo + "", pageSize + "", infoType, new String[]{"record", "list"}, new CachedStringCallback() {
            @Override
            public void onResponse(int errorCode, JSONObject data, String errorMessage, int source) {
                // The indicator that matches the request type is stopped before the response is
                // handled, whether or not it succeeded.
                if (pageNo == 1) {
                    refreshLayout.finishRefreshing();
                } else {
                    refreshLayout.finishLoadmore();
                }
                if (errorCode == 0) {
                    // The total count is reported only when a listener is set and the response
                    // contains "total".
                    if (listener != null) {
                        if (data.containsKey("total")) {
                            int total = data.getInteger("total");
                            listener.onTotalCount(total);
                        }
                    }
                    // The list is cleared only after a successful first-page response, so a failed
                    // refresh keeps the old rows.
                    if (recordList != null && pageNo == 1) {
                        recordList.clear();
                    }
                    try {
                        // A missing totalpage or an unparseable list falls into the catch, which
                        // leaves already loaded rows in place.
                        totalPage = data.getInteger("totalpage");
                        PovertyRecordInfo info = JSON.parseObject(data.toString(), PovertyRecordInfo.class);
                        recordList.addAll(info.list);
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        updateEmptyView();
                        e.printStackTrace();
                    }
                    updateEmptyView();
                } else if (pageNo > 1) {
                    pageNo--;
                }
            }
        });
    }

    /**
     * The empty view depends only on the list size, so an error that leaves no rows still shows
     * it.
     */
    public void updateEmptyView() {
        if (recordList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    private void initAdapter() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                PovertyRecordInfo.ListBean listBean = recordList.get(position);
                PovertyNavigator.openRecordDetails(activity, listBean.id, listBean.infotype);
            }
        });
        // The adapter is built on recordList itself, so adding to or clearing that list followed
        // by notifyDataSetChanged is what updates the rows.
        adapter = new PovertyRecordAdapter(activity, recordList);
        listView.setAdapter(adapter);
        // The first page is loaded here directly, without starting the refresh animation.
        loadRecords();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Set by the host through setListener; loadRecords uses it to report the total record count.
     */
    private TotalCountListener listener;


    /**
     * Receives the total record count from any successful response that includes it.
     */
    public interface TotalCountListener {
        void onTotalCount(int count);
    }

    public void setListener(TotalCountListener listener) {
        this.listener = listener;
    }
}
