/*
 * Shows a paged, pull-to-refresh list of one household member's records for a given year and
 * month. The member is chosen by the "idcard" extra, and the request also sends the logged-in
 * user's mobile. The flow matches the organization screen: startRefresh triggers the page-1 load,
 * the callback resets or extends the shared records list and totalPage, and load-more stops at
 * totalPage. The header adds a publish button that opens record entry for the same person and
 * month. onResume reloads page 1 once when the "isPut" preference is set.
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
import com.lanvatia.nflib.data.UserSession;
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
 * 模块： 按照帮扶贫困户查看所有记录
 */

public class RecordByPovertyMonthActivity extends BaseActivity implements View.OnClickListener {
    private Activity activity;
    private TwinklingRefreshLayout refreshLayout;
    private ListView listView;
    private int page = 1, totalPage,
            pageSize = 10;
    private PovertyRecordAdapter adapter;
    private List<PovertyRecordInfo.ListBean> records;
    private LinearLayout emptyLayout;

    /**
     * All five values come from intent extras and are passed on unchanged: to the request, into
     * the title and to the publish screen.
     */
    String idCard, personName, year, month, infoType;
    private HeaderView header;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_fuping_record_byorg);
        activity = this;
        loadingDialog = new LoadingDialog2(activity);
        infoType = getIntent().getStringExtra("infoType");
        year = getIntent().getStringExtra("year");
        month = getIntent().getStringExtra("month");
        idCard = getIntent().getStringExtra("idcard");
        personName = getIntent().getStringExtra("name");
        // Same order constraint as the organization screen: records is created in initViews before
        // setupAdapter uses it, and the adapter exists before startRefresh fires a load.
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
                // Example: page is 2 and totalPage is 2, so page becomes 3 > 2. It is reset to 2,
                // a toast appears and the spinner stops without sending a request.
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
        // When the preference is true, the list restarts at page 1 and then the preference is
        // written back to false, so only the first resume after it is set triggers the reload.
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
                // The position indexes the same records list that the adapter was constructed
                // with.
                PovertyRecordInfo.ListBean bean = records.get(position);
                PovertyNavigator.openRecordDetails(activity, bean.id, bean.infotype);
            }
        });
    }

    private void setupHeader() {
        if ("workRecord".equals(infoType)) {
            // month is put into the title exactly as received, before the fixed suffix.
            header.setTitle(month + "月工作日志");
        } else {
            header.setTitle(month + "月走访记录");
        }

        header.setLeftIcon(R.mipmap.title_back);
        // The right header text is the publish entry point; its click arrives in onClick as
        // txt_header_right.
        header.setRightSecondText("发布");
        header.setAllClickListeners(this);
    }


    private void loadRecords() {
        // Unlike the organization request, page and pageSize are passed as ints here, and the
        // user's mobile is sent along with the member's idCard.
        PovertyApi.fetchPovertyMembersByIdCardPage(UserSession.getMobile(), infoType,
                year, month, idCard, page, pageSize, new CachedStringCallback() {
                    @Override
                    public void onResponse(int code, JSONObject jo, String message, int cacheCode) {
                        // Clearing waits for the response and does not depend on code, so the old
                        // rows stay until the new page-1 result arrives, even when that result is
                        // an error.
                        if (records != null && page == 1) {
                            records.clear();
                            adapter.notifyDataSetChanged();
                        }
                        if (page == 1) {
                            refreshLayout.finishRefreshing();
                        } else {
                            refreshLayout.finishLoadmore();
                        }
                        if (code == 0) {
                            try {

                                // totalPage is changed only when the key is present; otherwise it
                                // keeps its last value, which is 0 before any response and so
                                // refuses every load-more.
                                if (jo.containsKey("totalpage")) {
                                    totalPage = jo.getIntValue("totalpage");
                                }
                                PovertyRecordInfo recordInfo = JSON.parseObject(jo.toString(), PovertyRecordInfo.class);
                                // A parse error or a null list is only logged; the rows appended
                                // earlier stay in the list.
                                records.addAll(recordInfo.list);
                                adapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (records.size() > 0) {
                            emptyLayout.setVisibility(View.GONE);
                        } else {
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    private void setupAdapter() {
        // The flags are the reverse of the organization screen's (false, true).
        adapter = new PovertyRecordAdapter(activity, records, true, false);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Only the left and right header controls are handled; any other view id is ignored.
        if (i == R.id.txt_header_left) {
            finish();

        } else if (i == R.id.txt_header_right) {
            // year, month (given twice), idCard and personName are forwarded as they arrived in
            // the extras.
            PovertyNavigator.openPutRecordSignByPoverty(activity, year, month, month, idCard, personName);
        }
    }


}
