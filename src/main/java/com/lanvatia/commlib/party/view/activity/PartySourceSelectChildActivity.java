/*
 * Shows the child scoring items under one parent item chosen on the previous screen, paged from
 * the server, and reports the tapped item through the event bus. onCreate must call initHeader,
 * initList, initRefresh and initAreaCode in that order. initAreaCode creates items and the adapter
 * and calls loadData, whose callback needs refreshLayout from initRefresh and emptyLayout from
 * initList. loadData serves the first load, pull refresh and load-more, all steered by pageNo and
 * totalPage.
 */
package com.lanvatia.commlib.party.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.party.api.PartyApi;
import com.lanvatia.commlib.party.model.IntegralSourceBean;
import com.lanvatia.commlib.party.view.adapter.IntegralSourceAdapter;
import com.lanvatia.nflib.app.BaseApplication;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppConfig;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.NFRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择积分事项子集
 */
public class PartySourceSelectChildActivity extends BaseActivity implements View.OnClickListener {

    private ListView listView;

    private NFRefreshLayout refreshLayout;

    IntegralSourceAdapter adapter;

    private Activity context;

    // 选择积分事项父id
    private String parentId;
    /**
     * Prefixed to the chosen child's name, so the posted item reads as parent name, hyphen, child
     * name.
     */
    private String parentScoreName;
    private String areaCode;
    private String partyType;

    private List<IntegralSourceBean.ListBean> items;
    private TextView emptyText;

    private LinearLayout emptyLayout;


    private int pageNo = 1;

    /**
     * Starts at 1, so a load-more before the first response stops at once; each successful
     * response with a list overwrites it with data.totalpage.
     */
    private int totalPage = 1;

    private int pageSize = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_party_integral_source_select);
        context = this;
        parentId = getIntent().getStringExtra("parentId");
        partyType = getIntent().getStringExtra("partyType");
        parentScoreName = getIntent().getStringExtra("parentScoreName");
        initHeader();
        initList();
        initRefresh();
        initAreaCode();
        refreshLayout.startRefresh();
    }

    private void initRefresh() {
        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                pageNo = 1;
                loadData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                if (pageNo >= totalPage) {
                    ToastUtils.show("没有更多数据了");
                    PartySourceSelectChildActivity.this.refreshLayout.finishLoadmore();
                    return;
                }
                pageNo++;
                loadData();
            }
        });
    }

    private void initHeader() {
        HeaderView headerView = findViewById(R.id.headview);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("选择积分事项");
        headerView.setAllClickListeners(this);
    }

    private void initList() {
        listView = findViewById(R.id.list);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The clicked item is changed in place before it is posted: with parent "A" and
                // child "B", its name becomes "A-B".
                IntegralSourceBean.ListBean item = items.get(position);
                item.name = parentScoreName + "-" + item.name;
                EventBusUtils.post(item);
                // Result code 200 is what PartySourceSelectParentActivity.onActivityResult checks
                // to close itself as well, so both pickers close after one choice.
                setResult(200);
                PartySourceSelectChildActivity.this.finish();
            }
        });

        emptyText = findViewById(R.id.empty_text);
        emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
        emptyText.setText("暂无积分选项，请联系党组织管理员后台添加。");
    }

    private void initAreaCode() {
        // The area code starts from AppConfig.appVersion and is cut by
        // CommonUtils.truncateRegionCode to 3 for the android_xiangxi and android_yueyang
        // channels, and to 2 for any other channel.
        areaCode = AppConfig.appVersion;
        if (BaseApplication.appChannel.equals("android_xiangxi")) {
            areaCode = CommonUtils.truncateRegionCode(areaCode, 3);
        } else if (BaseApplication.appChannel.equals("android_yueyang")) {
            areaCode = CommonUtils.truncateRegionCode(areaCode, 3);
        } else {
            areaCode = CommonUtils.truncateRegionCode(areaCode, 2);
        }
        // items and the adapter are created here, so the click listener from initList and the
        // loadData callback both rely on this method having run.
        items = new ArrayList<>();
        adapter = new IntegralSourceAdapter(items, context);
        listView.setAdapter(adapter);
        loadData();
    }


    private void loadData() {
        PartyApi.listPartyOrgsByArea(partyType, parentId, pageNo, pageSize, areaCode, new CachedGenericCallback<IntegralSourceBean>() {
            @Override
            public void onResult(int code, IntegralSourceBean data, String desc, int cacheCode) {
                if (pageNo == 1) {
                    // Clearing on page 1 happens before the result code is checked, so the list is
                    // emptied even when the refresh request fails.
                    items.clear();
                    refreshLayout.finishRefreshing();
                } else {
                    refreshLayout.finishLoadmore();
                }
                if (code == 0) {
                    if (data != null && data.list != null) {
                        totalPage = data.totalpage;
                        for (IntegralSourceBean.ListBean item : data.list) {
                            // Every child is marked as not a parent before it enters the shared
                            // list.
                            item.isParent = false;
                        }
                        items.addAll(data.list);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // On a failed load-more the page counter steps back, so the next load-more
                    // asks for the same page again; a failed page 3 leaves pageNo at 2.
                    if (pageNo > 1) {
                        pageNo--;
                    }
                    ToastUtils.show(desc);
                }

                // The empty hint follows the list size after every response, whether it succeeded
                // or failed.
                if (items.size() > 0) {
                    emptyLayout.setVisibility(View.GONE);
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);

                }
            }

        });
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt_header_left) {
            finish();
        }
    }
}
