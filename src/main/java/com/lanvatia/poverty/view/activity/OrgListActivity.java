/*
 * Search screen for help organizations. One recycler adapter combines remembered organizations
 * from AppPrefs (orgs) with paged search results (orgList). onCreate builds the views, then
 * loadRecords creates the adapter, then loadOrgs fetches page 1 using the current search text. The
 * search button restarts paging with the text now in the box. The adapter class's static listMode
 * is switched between 3 and 4 to choose between showing results and showing a message.
 */
package com.lanvatia.poverty.view.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONArray;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.NFRcyclerView;
import com.lanvatia.nflib.widget.WrapContentLinearLayoutManager;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.model.HelpOrg;
import com.lanvatia.poverty.net.PovertyApi;
import com.lanvatia.poverty.view.adapter.OrgListRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/poverty/orglist")
public class OrgListActivity extends BaseActivity implements View.OnClickListener {
    private NFRcyclerView recyclerView;
    private EditText searchEdit;
    private TextView searchButton;
    private OrgListRecyclerAdapter adapter;
    /**
     * Search results, changed only in place and handed to the adapter, so clearing or appending
     * here shows up after a notify.
     */
    private List<HelpOrg.Org> orgList = new ArrayList<>();
    private List<HelpOrg.Org> orgs;
    private Integer pageNum = 1;
    /**
     * Replaced by the response's totalpage on each successful fetch.
     */
    private long totalPage = 1;
    String keyword = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_org_village_list);
        initView();
        loadRecords();
        loadOrgs();
    }

    private void initView() {
        String title = getIntent().getStringExtra("title");
        if (CommonUtils.isEmptyValue(title)) {
            title = "帮扶单位";
        }
        setupHeaderWithTitle(R.id.headview, title);
        recyclerView = (NFRcyclerView) findViewById(R.id.lv_country);
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this.activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Pull-to-refresh is off, which is why onRefresh below has no body.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // Ends the load-more state first. Then it either shows the no-more footer or moves
                // to the next page, which is fetched with the text now in the search box.
                recyclerView.loadMoreComplete();
                if (pageNum >= totalPage) {
                    recyclerView.setNoMore(true);
                } else {
                    pageNum++;
                    OrgListActivity.this.loadOrgs();
                }
            }
        });
        searchEdit = (EditText) findViewById(R.id.et_search);
        searchButton = (TextView) findViewById(R.id.tv_search);
        searchButton.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        if (v.getId() == R.id.tv_search) {
            hideSoftInput();
            // A new search turns load-more back on, because an empty or failed result turns it
            // off, and clears the no-more footer before fetching page 1.
            recyclerView.setLoadingMoreEnabled(true);
            recyclerView.setNoMore(false);
            pageNum = 1;
            loadOrgs();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void loadRecords() {
        orgs = new ArrayList<>();
        // Remembered organizations are a JSON array under "org_record". An empty stored string
        // leaves the list empty.
        String json = AppPrefs.getInstance().getCreativeString("org_record", "");
        if (!CommonUtils.isEmptyValue(json)) {
            orgs = JSONArray.parseArray(json, HelpOrg.Org.class);
        }

        try {
            String orgname = AppPrefs.getInstance().getCreativeString("ganbuorgname", "");
            String orgid = AppPrefs.getInstance().getCreativeString("orgid", "");
            String orgcode = AppPrefs.getInstance().getCreativeString("orgcode", "");
            HelpOrg.Org org = null;
            // The current organization is built only when both its name and its id are non-empty.
            // Its areacode is filled from the "orgcode" value.
            if (!CommonUtils.isEmptyValue(orgname) && !CommonUtils.isEmptyValue(orgid)) {
                org = new HelpOrg.Org();
                org.orgid = orgid;
                org.areacode = orgcode;
                org.orgname = orgname;
            }
            if (org != null) {
                boolean isSame = false;
                // The current organization is put in front only if no stored record has the same
                // orgid. For example, stored [A, B] with current C gives [C, A, B], while current
                // A leaves [A, B]. Exceptions in this block are printed, and the adapter below is
                // still built.
                for (HelpOrg.Org old : orgs) {
                    if (old.orgid.equals(orgid)) {
                        isSame = true;
                    }
                }
                if (isSame == false) {
                    orgs.add(0, org);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        adapter = new OrgListRecyclerAdapter(activity, orgList, orgs);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void loadOrgs() {
        // The keyword is read again on every call, so load-more pages use the text in the box now,
        // not the text of the first search.
        keyword = searchEdit.getText().toString();
        PovertyApi.fetchAreaPovertyList(keyword, pageNum, 20, new CachedGenericCallback<HelpOrg>() {
            @Override
            public void onResult(int code, HelpOrg data, String msg, int fromCache) {
                recyclerView.loadMoreComplete();
                if (code == 0) {
                    try {
                        totalPage = data.totalpage;
                        // Page 1 replaces the results; later pages append.
                        if (pageNum == 1) {
                            orgList.clear();
                        }
                        if (data.list != null) {
                            orgList.addAll(data.list);
                        }
                        if (orgList.size() > 0) {
                            // listMode is static on the adapter class, so the mode set here is
                            // shared by every OrgListRecyclerAdapter. Mode 3 shows results; mode 4
                            // shows the loading text set here as a message.
                            OrgListRecyclerAdapter.listMode = 3;
                        } else {
                            recyclerView.setLoadingMoreEnabled(false);
                            adapter.setLoadingText("没有查询到相关单位");
                            OrgListRecyclerAdapter.listMode = 4;
                        }
                        // Notifies a changed range from position 2 to the item count, then
                        // notifies a full data change.
                        adapter.notifyItemRangeChanged(2, adapter.getItemCount());
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // On failure, load-more is turned off and the server message is shown both in
                    // the list and as a toast.
                    recyclerView.setLoadingMoreEnabled(false);
                    OrgListRecyclerAdapter.listMode = 4;
                    adapter.setLoadingText(msg);
                    adapter.notifyItemRangeChanged(2, adapter.getItemCount());
                    adapter.notifyDataSetChanged();
                    ToastUtils2.show(msg);
                }
            }
        });
    }
}
