/*
 * Lists poverty-household records for an administrative area, 20 per page, with pull-to-refresh
 * and load-more paging. The area comes from the fragment arguments when both code and name are
 * given, which also hides the area picker; otherwise it comes from the session's global area and
 * can be changed through the picker popup. Every load goes through loadRecords, and pageNo decides
 * whether a response replaces or extends recordList. Records whose cadrename is empty are dropped,
 * and missing names are filled from the previous record. A shared preference flag makes onResume
 * scroll to the top and refresh once.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.AddressPickerPopup;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.common.PovertyNavigator;
import com.lanvatia.poverty.model.PovertyRecordInfo;
import com.lanvatia.poverty.net.PovertyApi;
import com.lanvatia.poverty.view.adapter.PovertyRecordAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 贫困户记录按区域查看记录
 * 行政区划的贫困户记录列表
 */
public class PovertyRecordFragmentByArea extends BaseFragment {

    private View rootView;
    private Activity activity;
    private TwinklingRefreshLayout refreshLayout;
    private ListView listView;
    private PovertyRecordAdapter adapter;
    private List<PovertyRecordInfo.ListBean> recordList;
    private View emptyView;


    private TextView tvSite;
    private RelativeLayout rlSite;


    /**
     * pageNo is 1-based; 1 means the next response replaces the list and any higher value appends
     * to it.
     */
    private int pageNo = 1;
    private int pageSize = 20;
    /**
     * Stays 0 until the first successful response, so a load-more before then is always refused.
     */
    private int totalPage;
    private String areaName;
    private String recordType;

    /**
     * This default is overwritten in onCreateView, either by the argument or by the session's
     * global area.
     */
    private String areaCode = UserSession.DEFAULT_CITY_CODE;
    private AddressPickerPopup areaPopup;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built once and reused, so the area and the list survive when the view is
        // recreated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_fuping_record, null);
            bindViews(rootView);
            initAdapter();
            initListeners();
            areaPopup = new AddressPickerPopup(activity);
            if (getArguments() != null) {
                areaCode = getArguments().getString("areacode");
                areaName = getArguments().getString("areaname");
                recordType = getArguments().getString("type");
            }
            // The area is fixed only when both code and name are present; the picker row is then
            // hidden so the area cannot be changed.
            if (!CommonUtils.isEmptyValue(areaCode) && !CommonUtils.isEmptyValue(areaName)) {
                tvSite.setText(areaName);
                rlSite.setVisibility(View.GONE);
            } else {
                // If either argument is missing, the session's global area replaces whatever was
                // read from the arguments.
                areaCode = UserSession.getGlobalAreaCode();
                tvSite.setText(UserSession.getGlobalAreaName());
            }
            // Starting the refresh runs onRefresh, which resets pageNo and loads the first page.
            refreshLayout.startRefresh();
        }
        return rootView;
    }

    private void initAdapter() {
        recordList = new ArrayList<>();
        adapter = new PovertyRecordAdapter(activity, recordList, false, true);
        listView.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Another screen can set "isPut"; the flag is cleared right after, so each time it is set
        // only one refresh happens.
        if (AppPrefs.getInstance().getCreativeBoolean("isPut", false)) {
            if (listView != null && recordList != null) {
                listView.setSelection(0);
                refreshLayout.startRefresh();
            }
            AppPrefs.getInstance().setCreativeBoolean("isPut", false);
        }
    }

    private void initListeners() {
        rlSite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Provinces are loaded the first time the popup opens; later openings reuse them.
                if (areaPopup.isProvincesEmpty()) {
                    areaPopup.loadProvinces(null, null, null);
                }
                areaPopup.showAt(rlSite);
                // The listener is set again on each click; every setting targets the same fields.
                areaPopup.setAreaListener(new AddressPickerPopup.OnAreaSelectedListener() {
                    @Override
                    public void onAreaSelected(String addressDesc, String dCode) {
                        areaCode = "" + dCode;
                        tvSite.setText(addressDesc);
                        // Resetting to page 1 makes loadRecords replace the list with the new
                        // area's records instead of appending to it.
                        pageNo = 1;
                        areaPopup.dismiss();
                        loadRecords();
                    }
                });
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The position indexes recordList directly; this lines up because the list has no
                // header rows and the adapter is built on this same list.
                PovertyNavigator.openRecordDetails(activity, recordList.get(position).id, recordList.get(position).infotype);
            }
        });
    }

    private void bindViews(View rootView) {
        refreshLayout = (TwinklingRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        listView = (ListView) rootView.findViewById(R.id.lv);
        emptyView = rootView.findViewById(R.id.empty_view);
        tvSite = (TextView) rootView.findViewById(R.id.tv_site);
        rlSite = (RelativeLayout) rootView.findViewById(R.id.rl_site);
        // The picker row is shown by default; onCreateView hides it again when the area comes from
        // the arguments.
        rlSite.setVisibility(View.VISIBLE);

        ProgressLayout headerView = new ProgressLayout(activity);
        headerView.setColorSchemeResources(R.color.nf_orange);
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                pageNo = 1;
                loadRecords();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // pageNo is advanced on a guess and put back if it goes past totalPage; for
                // example, with totalPage 3 and pageNo 3, the next page would be 4, so pageNo
                // returns to 3 and no request is made.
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
     * Fetches the current pageNo for areaCode and recordType; the callback applies the response
     * according to pageNo.
     */
    private void loadRecords() {
        PovertyApi.fetchPovertyMembersByArea(pageNo + "", pageSize + "", areaCode,recordType, "",
                new CachedStringCallback() {
                    @Override
                    public void onResponse(int errorCode, JSONObject data, String errorMessage, int source) {
                        // A first-page response clears the list before checking errorCode, so a
                        // failed refresh leaves the list empty.
                        if (pageNo == 1) {
                            recordList.clear();
                            adapter.notifyDataSetChanged();
                            refreshLayout.finishRefreshing();
                        } else {
                            refreshLayout.finishLoadmore();
                            // A failed later page undoes the increment from onLoadMore, so the
                            // next load-more asks for the same page again.
                            if (errorCode != 0) {
                                pageNo--;
                            }
                        }
                        if (errorCode == 0) {
                            // An empty response, on any page, clears everything through showEmpty.
                            if (data == null || data.isEmpty()) {
                                showEmpty();
                                return;
                            } else {
                                emptyView.setVisibility(View.GONE);
                            }
                            // totalPage is read from the raw JSON before the typed parse, and it
                            // limits onLoadMore.
                            totalPage = data.getIntValue("totalpage");
                            PovertyRecordInfo info = JSON.parseObject(data.toString(), PovertyRecordInfo.class);
                            String spName = "";
                            try {
                                // spName starts empty for each response, so names carry forward
                                // only within one page.
                                for (PovertyRecordInfo.ListBean bean : info.list) {//过滤 cadrename 为空的数据
                                    if (bean.cadrename == null || bean.cadrename.length() <= 0) {
                                        continue;
                                    }

                                    if (!CommonUtils.isEmptyValue(bean.name)) {
                                        spName = bean.name;
                                    }
                                    // A record with a blank name takes the last non-blank name
                                    // before it; for example, names "A", "", "B", "" become A, A,
                                    // B, B.
                                    bean.name = spName;
                                    recordList.add(bean);
                                }
                                adapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {

    }


    /**
     * Clears the list and shows the empty view; the null check covers a call before initAdapter
     * has created the list.
     */
    public void showEmpty() {
        if (recordList != null) {
            recordList.clear();
            adapter.notifyDataSetChanged();
            emptyView.setVisibility(View.VISIBLE);
        }
    }
}
