/*
 * Paged list of records for the logged-in user's mobile number, filtered by the infoType extra;
 * the title and the publish target also depend on infoType. Pull-to-refresh resets to page 1, and
 * load-more moves to the next page unless that would pass totalPage. Each successful response
 * appends its items to the shared records list, after a page-1 response has cleared it. The list
 * carries a header view with the user's photo, name and organization, so list positions are one
 * ahead of record indexes. onResume reloads from page 1 once whenever the "isPut" preference flag
 * is set.
 */
package com.lanvatia.poverty.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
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

public class PovertyMyRecordActivity extends BaseActivity implements View.OnClickListener {
    private HeaderView headerView;
    private Activity currentActivity;
    private TwinklingRefreshLayout refreshLayout;
    private ListView listView;
    private PovertyRecordAdapter adapter;
    private List<PovertyRecordInfo.ListBean> records;
    private TextView emptyView;
    /**
     * pageIndex counts from 1. totalPage starts at 0 and is updated only by successful responses.
     */
    private int pageIndex = 1, pageSize = 10, totalPage;
    String infoType;//职责:workRecord  爱心：helpDemand

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_fuping_record);
        currentActivity = this;
        loadingDialog = new LoadingDialog2(currentActivity);
        infoType = getIntent().getStringExtra("infoType");
        initViews();
        setupRefresh();
        setupTitle();
        // initListHeader creates the adapter, so it has to run before startRefresh triggers a load
        // whose callback calls adapter.notifyDataSetChanged.
        initListHeader();
        // Starts the first load through the refresh listener, which sets pageIndex to 1.
        refreshLayout.startRefresh();
    }

    private void setupRefresh() {
        ProgressLayout headerView = new ProgressLayout(currentActivity);
        headerView.setColorSchemeResources(R.color.nf_orange);
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                pageIndex = 1;
                loadRecords();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Example: with pageIndex 2 and totalPage 2, pageIndex becomes 3, which is over 2,
                // so it is restored to 2, a toast is shown and the spinner stops without a
                // request. Before the first successful response, totalPage is 0, so every
                // load-more is refused.
                int currentPageIndex = pageIndex;
                pageIndex++;
                if (pageIndex > totalPage) {
                    ToastUtils2.showToast("没有更多数据了哦");
                    pageIndex = currentPageIndex;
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
        // The flag is cleared after the reload starts, so each time it is set it triggers only one
        // refresh.
        if (AppPrefs.getInstance().getCreativeBoolean("isPut", false)) {
            pageIndex = 1;
            loadRecords();
            AppPrefs.getInstance().setCreativeBoolean("isPut", false);
        }
    }


    private void initViews() {
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh_layout);
        headerView = (HeaderView) findViewById(R.id.header);
        listView = (ListView) findViewById(R.id.lv);
        emptyView = (TextView) findViewById(R.id.txt_empty);
        records = new ArrayList<>();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header view, so record i sits at list position i + 1.
                if (position == 0) {
                    return;
                }
                PovertyRecordInfo.ListBean info = records.get(position - 1);
                PovertyNavigator.openRecordDetails(currentActivity, info.id,info.infotype);
            }
        });
    }


    private void setupTitle() {
        // "workRecord" and "helpDemand" get their own titles; any other value, null included, gets
        // 帮扶动态.
        if ("workRecord".equals(infoType)) {
            headerView.setTitle("工作日志");
        } else if ("helpDemand".equals(infoType)) {
            headerView.setTitle("爱心需求");
        } else {
            headerView.setTitle("帮扶动态");
        }
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTvRightText(" 发布 ");
        headerView.setTvRightTextcolor(currentActivity.getResources().getColor(R.color.white));
        headerView.setTvRightTextLayoutBg(R.drawable.button_corner_whitestroke);
        headerView.setAllClickListeners(this);
    }

    private void loadRecords() {
        // The page number and page size are sent as strings; pageIndex is read when the request is
        // made.
        PovertyApi.fetchPovertyByMobile(UserSession.getMobile(), "" + pageIndex, "" + pageSize, infoType
                , new String[]{"record", "list"}, new CachedStringCallback() {
                    @Override
                    public void onResponse(int code, JSONObject data, String msg, int totalpage) {
                        // On page 1 the list is cleared before the response code is checked, so a
                        // failed refresh leaves the list empty.
                        if (records != null && pageIndex == 1) {
                            records.clear();
                            adapter.notifyDataSetChanged();
                        }
                        // Stops whichever spinner started this load: the refresh spinner for page
                        // 1, the load-more spinner otherwise.
                        if (pageIndex == 1)
                            refreshLayout.finishRefreshing();
                        else
                            refreshLayout.finishLoadmore();
                        if (code == 0) {
                            try {
                                emptyView.setVisibility(View.GONE);
                                // totalPage is read from the "totalpage" field of data, not from
                                // the callback's totalpage parameter.
                                totalPage = data.getIntValue("totalpage");
                                PovertyRecordInfo recordInfo = JSON.parseObject(data.toString(), PovertyRecordInfo.class);

                                String cadrenane = getIntent().getStringExtra("name");
                                String orgnane = getIntent().getStringExtra("workname");
                                // Every item in the page is stamped with the intent's "name" and
                                // "workname" extras; getStringExtra returns null when an extra is
                                // absent.
                                for(int i=0;i<recordInfo.list.size();i++){
                                    recordInfo.list.get(i).orgname = orgnane;
                                    recordInfo.list.get(i).cadrename = cadrenane;
                                }
                                adapter.notifyDataSetChanged();

                                records.addAll(recordInfo.list);
                            } catch (Exception e) {
                                adapter.notifyDataSetChanged();
                                e.printStackTrace();
                            }
                        } else if (pageIndex > 1) {
                            pageIndex--;
                        }
                    }
                });
    }

    /**
     * 发布
     */
    private void publish() {
        // "workRecord" opens the work-log editor; every other type, null included, opens the
        // record editor and passes infoType on. Both are given an empty string as their second
        // argument.
        if ("workRecord".equals(infoType)) {
            PovertyNavigator.openWorkLogPut(currentActivity, "");
        } else {
            PovertyNavigator.openRecordLogPut(currentActivity, "", infoType);
        }

    }


    private void initListHeader() {
        View header = View.inflate(currentActivity, R.layout.item_fupin_record_head, null);
        ImageView leaderPhoto = (ImageView) header.findViewById(R.id.iv_leader_photo);
        TextView leaderName = (TextView) header.findViewById(R.id.tv_leader_name);
        TextView leaderDepartment = (TextView) header.findViewById(R.id.tv_leader_department);
        if (CommonUtils.isEmptyValue(UserSession.getHeadImg())) {
            leaderPhoto.setImageResource(R.mipmap.default_face_man);
        } else {
            ImageLoader2.loadUrl(UserSession.getHeadImg(), currentActivity, leaderPhoto);
        }
        // The organization falls back to "干部" and the name to the session nickname when the
        // preferences lack these keys.
        String orgname = AppPrefs.getInstance().getCreativeString("ganbuorgname", "干部");
        leaderName.setText(AppPrefs.getInstance().getCreativeString("ganbuname", UserSession.getNickname()));
        leaderDepartment.setText(orgname);
        // The header is added before setAdapter, so it is the row at position 0 that the item
        // click handler skips.
        listView.addHeaderView(header);
        adapter = new PovertyRecordAdapter(currentActivity, records, true, false);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.txt_header_left) {
            finish();
        } else if (viewId == R.id.txt_header_right) {
            publish();
        }
    }


}
