/*
 * Lists the help organizations for one area or village, page by page, with pull-to-refresh and
 * load-more. The intent extras "areacode", "villgeID" and "areaname" feed both the request and the
 * header title. pageNum and totalPages are shared between the refresh listener and the loadData
 * callback, and totalPages is estimated from how full the last page was. Tapping a row opens that
 * organization's main page when the row has an id.
 */
package com.lanvatia.poverty.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.NFRefreshLayout;
import com.lanvatia.nflib.widget.AddressPickerPopup;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.common.PovertyNavigator;
import com.lanvatia.poverty.model.OrgByPovertyVillageList;
import com.lanvatia.poverty.net.PovertyApi;
import com.lanvatia.poverty.view.adapter.OrgListAdapter;

import java.util.ArrayList;
import java.util.List;

public class OrgByVillageActivity extends BaseActivity implements View.OnClickListener {
    private HeaderView headerView;
    private TextView emptyText;
    private ListView listView;
    private LinearLayout emptyLayout;
    private NFRefreshLayout refreshLayout;
    /**
     * Backing list shared with OrgListAdapter. It is only changed in place (clear and add), so the
     * adapter sees new rows after notifyDataSetChanged.
     */
    List<OrgByPovertyVillageList> villages;
    OrgListAdapter villageAdapter;
    // 请求数据需要的参数
    String areaCode;
    String villageId;
    String areaName;
    AddressPickerPopup addressPicker;

    Activity thisActivity;
    /**
     * pageNum counts from 1. totalPages starts at 1 and is re-estimated after each page that
     * returns a list.
     */
    Integer pageNum = 1;
    Integer pageSize = 20;
    Integer totalPages = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        thisActivity = this;
        setContentView(R.layout.act_villageorg);
        areaCode = getIntent().getStringExtra("areacode");
        // The extra key is spelled "villgeID" and must match the sender exactly.
        villageId = getIntent().getStringExtra("villgeID");
        areaName = getIntent().getStringExtra("areaname");
        initHeader();
        initViews();
        initAdapter();
        initRefresh();
        // Comes after initRefresh, so the refresh listener is already set when the first refresh
        // starts.
        refreshLayout.startRefresh();
    }


    private void initAdapter() {
        villages = new ArrayList<OrgByPovertyVillageList>();
        villageAdapter = new OrgListAdapter(thisActivity, villages);
        listView.setAdapter(villageAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OrgByPovertyVillageList orgBack = villages.get(position);
                // Rows without an id are not opened.
                if (!CommonUtils.isEmptyValue(orgBack.id)) {
                    PovertyNavigator.openOrgMain(orgBack.id, orgBack.name, thisActivity);
                }
            }
        });
    }

    private void initHeader() {
        headerView = (HeaderView) findViewById(R.id.headview);
        headerView.setLeftIcon(R.mipmap.title_back);
        if (!CommonUtils.isEmptyValue(areaName)) {
            try {
                // Keeps only the last space-separated part of the area name. For example, "A B C"
                // becomes "C" and the title reads "C" plus the fixed suffix. The areaName field
                // itself is overwritten.
                String[] macthString = areaName.split(" ");
                areaName = macthString[macthString.length - 1];
                headerView.setTitle(areaName + "的帮扶单位");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            headerView.setTitle("帮扶单位");
        }
        headerView.setAllClickListeners(this);
    }

    private void initViews() {
        emptyText = (TextView) findViewById(R.id.tv_empty);
        listView = (ListView) findViewById(R.id.list_view);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_empty_layout);
        refreshLayout = (NFRefreshLayout) findViewById(R.id.refresh_layout);
        emptyLayout.setVisibility(View.GONE);
        addressPicker = new AddressPickerPopup(thisActivity);

    }


    public void updateEmptyView() {
        // The empty layout is visible only when no rows are loaded; this repeats the check in
        // onFinishRefresh.
        if (villages.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initRefresh() {
        refreshLayout = (NFRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onFinishRefresh() {
                if (villages.size() > 0) {
                    emptyLayout.setVisibility(View.GONE);
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Pull-to-refresh always restarts at page 1, and loadData then replaces the list
                // instead of appending.
                pageNum = 1;
                loadData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {

                // When pageNum has reached the estimated totalPages, a toast is shown and the
                // load-more indicator is closed without a request. Otherwise the next page is
                // fetched.
                if (pageNum >= totalPages) {
                    ToastUtils2.show("没有更多数据了哦");
                    refreshLayout.finishLoadmore();
                } else {
                    pageNum += 1;
                    loadData();
                }
            }
        });
    }

    private void loadData() {
        PovertyApi.fetchPovertyRecordsByParam(areaCode, villageId, pageNum, pageSize, new CachedStringCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int fromCache) {
                // The indicator to close is chosen from pageNum: page 1 ends the refresh, any
                // later page ends load-more. This runs before the code check, so the indicator
                // also stops on failure.
                if (pageNum == 1) {
                    refreshLayout.finishRefreshing();
                } else {
                    refreshLayout.finishLoadmore();
                }
                if (code == 0) {//获取成功
                    // Page 1 replaces the list; later pages append to it.
                    if (pageNum == 1) {
                        villages.clear();
                    }
                    JSONArray mvillages = data.getJSONArray("list");
                    if (mvillages != null) {
                        int length = mvillages.size();
                        for (int i = 0; i < length; i++) {
                            JSONObject pVillage = mvillages.getJSONObject(i);
                            OrgByPovertyVillageList village = pVillage.toJavaObject(OrgByPovertyVillageList.class);
                            villages.add(village);
                        }
                        // Estimates the page count from the size of this page. With pageSize 20,
                        // page 2 returning 20 rows sets totalPages to 3, so load-more stays open.
                        // Returning 12 rows sets it to 2, which equals pageNum, so the next
                        // load-more only shows the toast.
                        totalPages = length < pageSize ? pageNum : pageNum + 1;
                        villageAdapter.notifyDataSetChanged();
                    }
                }
                // Runs on failure too, so an empty list still shows the empty layout.
                updateEmptyView();
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Only the header's left view closes the screen; other header clicks do nothing here.
        if (v.getId() == R.id.txt_header_left) {
            finish();
        }
    }
}
