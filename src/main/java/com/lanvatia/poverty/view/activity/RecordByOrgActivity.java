/*
 * Shows a paged, pull-to-refresh list of records for one organization, chosen by the "orgid" and
 * "infoType" intent extras. onCreate builds the views, refresh listener, header and adapter in
 * that order, then starts a refresh; the refresh listener resets page to 1 and calls loadRecords.
 * The loadRecords callback clears the shared records list when it is handling page 1, appends the
 * parsed items, stores totalPage and shows or hides the empty view. Load-more moves to the next
 * page only while it stays within totalPage, and tapping a row opens that record's details.
 */
package com.lanvatia.poverty.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.LoadingDialog2;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.common.PovertyNavigator;
import com.lanvatia.poverty.model.PovertyRecordInfo;
import com.lanvatia.poverty.net.PovertyApi;
import com.lanvatia.poverty.view.adapter.PovertyRecordAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 模块： 扶贫点根据组织查看所有记录
 */

public class RecordByOrgActivity extends BaseActivity implements View.OnClickListener {
    private Activity activity;
    private TwinklingRefreshLayout refreshLayout;
    private ListView listView;
    /**
     * page is 1-based and is read again inside the response callback. totalPage stays 0 until a
     * successful response sets it, so a load-more before that is refused (page 2 > 0).
     */
    private int page = 1, totalPage,
            pageSize = 10;
    private PovertyRecordAdapter adapter;
    private List<PovertyRecordInfo.ListBean> records;
    private LinearLayout emptyLayout;

    /**
     * Both values come straight from intent extras and can be null if the caller left them out;
     * they are passed unchanged to the request and to the title choice.
     */
    String orgId, infoType;
    private HeaderView header;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_fuping_record_byorg);
        activity = this;
        loadingDialog = new LoadingDialog2(activity);
        infoType = getIntent().getStringExtra("infoType");
        orgId = getIntent().getStringExtra("orgid");
        // initViews must run before setupAdapter because it creates the records list the adapter
        // is given. The adapter must exist before startRefresh, because the load callback notifies
        // it.
        initViews();
        setupRefresh();
        setupHeader();
        setupAdapter();
        refreshLayout.startRefresh();

    }

    private void setupRefresh() {
        final ProgressLayout headerView = new ProgressLayout(this);
        headerView.setColorSchemeResources(R.color.nf_orange);
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                page = 1;
                loadRecords();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Example: page is 3 and totalPage is 3, so page becomes 4 > 3. It is put back to
                // 3, a toast is shown and the load-more spinner is stopped, so a later load-more
                // does not skip a page.
                int lastPage = page;
                page++;
                if (page > totalPage) {
                    ToastUtils2.show("没有更多数据了哦");
                    page = lastPage;
                    refreshLayout.finishLoadmore();
                    return;
                }
                loadRecords();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared after reading, so one set flag causes one reload; that reload starts
        // again from page 1.
        boolean isPut = AppPrefs.getInstance().getCreativeBoolean("isPut", false);
        if (isPut) {
            page = 1;
            loadRecords();
            AppPrefs.getInstance().setCreativeBoolean("isPut", false);
        }
    }

    private void initViews() {
        emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh_layout);
        header = (HeaderView) findViewById(R.id.header);
        listView = (ListView) findViewById(R.id.lv);
        records = new ArrayList<>();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter is built from this same records list, so the clicked position is
                // used directly as an index into it.
                PovertyRecordInfo.ListBean bean = records.get(position);
                PovertyNavigator.openRecordDetails(activity, bean.id, bean.infotype);
            }
        });
    }

    private void setupHeader() {
        // The constant is compared first, so a null infoType does not throw and gets the
        // visit-record title.
        if ("workRecord".equals(infoType)) {
            header.setTitle("工作日志");
        } else {
            header.setTitle("走访记录");
        }
        header.setLeftIcon(R.mipmap.title_back);
        // Header clicks go to onClick below, which handles only the back arrow.
        header.setAllClickListeners(this);
    }

    private void loadRecords() {
        PovertyApi.fetchOrgPovertyList(orgId, page + "", pageSize + "", infoType, new CachedStringCallback() {
            @Override
            public void onResponse(int code, JSONObject jo, String message, int cacheCode) {
                // The list is cleared when the response arrives, not when the request is sent, so
                // the old rows stay visible until then. This happens whatever the code is, so a
                // failed first page leaves the list empty.
                if (records != null && page == 1) {
                    records.clear();
                    adapter.notifyDataSetChanged();
                }
                // Which indicator to stop is chosen from page: 1 means the pull-to-refresh started
                // this load, otherwise load-more did.
                if (page == 1) {
                    refreshLayout.finishRefreshing();
                } else {
                    refreshLayout.finishLoadmore();
                }
                if (code == 0) {
                    try {
                        // fastjson's getIntValue returns 0 when the key is absent, which then
                        // blocks every load-more.
                        totalPage = jo.getIntValue("totalpage");
                        PovertyRecordInfo recordInfo = JSON.parseObject(jo.toString(), PovertyRecordInfo.class);
                        // A parse failure, or a null list, is caught and only logged, so the rows
                        // already in the list are kept.
                        records.addAll(recordInfo.list);
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The check uses the whole accumulated list, so after page 1 has rows, later empty
                // pages keep the empty view hidden.
                if (records.size() > 0) {
                    emptyLayout.setVisibility(View.GONE);
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void setupAdapter() {
        // These two flags are the reverse of the ones used by the monthly household record screen.
        adapter = new PovertyRecordAdapter(activity, records, false, true);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.txt_header_left) {
            finish();

        }
    }


}
