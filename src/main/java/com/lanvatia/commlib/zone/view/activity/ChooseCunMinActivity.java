/*
 * Lets the user pick members from a paged, searchable list and returns the picks to the caller.
 * The caller's earlier selection arrives as the serializable extra "temp" and is applied to rows
 * as pages load. Pull-to-refresh, the search button, the empty-view retry and the first load all
 * go through startRefresh, which resets to page 1 and requests with the current search text.
 * Load-more advances pageNum until totalPages is reached. The shared items list backs the adapter
 * and is replaced or appended to depending on which page answered, and the confirm button returns
 * every loaded row marked isSelect.
 */
package com.lanvatia.commlib.zone.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.zone.model.VillageFriend;
import com.lanvatia.commlib.zone.view.adapter.MemberSelectAdapter;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.NFRefreshLayout;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择村民页面
 */
public class ChooseCunMinActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The page to request next. It is 1 after a refresh, raised by load-more, and lowered again if
     * that load fails.
     */
    private int pageNum = 1;
    private int pageSize = 20;
    /**
     * Taken from "totalpage" of the last response that had rows. It stays 0 until then, so a
     * load-more before any rows have arrived only shows the toast.
     */
    private int totalPages = 0;

    private HeaderView headerView;//标题
    private EditText searchEdit;//搜索框
    private TextView searchButton;//搜索按钮
    private ListView listView;//列表
    private NFRefreshLayout refreshLayout;//下拉刷新控件
    private MemberSelectAdapter adapter;//成员列表的适配器
    private LinearLayout submitLayout;//确定按钮
    private TextView emptyText;//空布局文字
    //网络请求返回的成员列表
    private List<VillageFriend.ItemBean> items = new ArrayList<VillageFriend.ItemBean>();
    private View emptyLayout;
    /**
     * The caller's previous picks; null when no "temp" extra was sent.
     */
    private VillageFriend selectedFriend;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_member_select_list);
        initViews();
        initData();
    }

    /**
     * 初始化相关控件
     */
    private void initViews() {
        headerView = (HeaderView) findViewById(R.id.headerView);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("选择人员");
        headerView.setAllClickListeners(this);
        searchEdit = (EditText) findViewById(R.id.et_name);
        searchButton = (TextView) findViewById(R.id.tv_search);
        listView = (ListView) findViewById(R.id.list);
        emptyText = (TextView) findViewById(R.id.empty_text);
        refreshLayout = (NFRefreshLayout) findViewById(R.id.refresh_layout);
        submitLayout = (LinearLayout) findViewById(R.id.ll_submit);
        emptyLayout = findViewById(R.id.empty_layout);

        //空布局点击重新刷新数据
        emptyLayout.findViewById(R.id.btn_empty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshLayout.startRefresh();
            }
        });
        submitLayout.setOnClickListener(this);
        searchButton.setOnClickListener(this);

        //初始化下拉刷新控件
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // A refresh always starts over at page 1, so the response replaces items instead
                // of appending.
                pageNum = 1;
                requestMembers(searchEdit.getText().toString());
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                //已到最后一页时提示没有更多了
                if (pageNum >= totalPages) {
                    ToastUtils.show("没有更多了");
                    refreshLayout.finishLoadmore();
                    return;
                }
                //加载更多时页码递增
                pageNum++;
                requestMembers(searchEdit.getText().toString());
            }
        });

    }

    /**
     * 初始化数据
     */
    private void initData() {
        Intent intent = getIntent();
        selectedFriend = (VillageFriend) intent.getSerializableExtra("temp");
        adapter = new MemberSelectAdapter(activity, items, selectedFriend);
        listView.setAdapter(adapter);
        refreshLayout.startRefresh();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.txt_header_left) {
            finish();
        } else if (i == R.id.tv_search) {
            refreshLayout.startRefresh();
        } else if (i == R.id.ll_submit) {
            // Only rows loaded so far are scanned, so a previous pick that sits on a page not yet
            // loaded is not in the result.
            VillageFriend tempSelect = new VillageFriend();
            List<VillageFriend.ItemBean> list = new ArrayList<VillageFriend.ItemBean>();
            for (int i1 = 0; i1 < items.size(); i1++) {
                if (items.get(i1).isSelect) {
                    list.add(items.get(i1));
                }
            }
            tempSelect.list = list;
            Intent intent = new Intent();
            // The result goes back under "tempSelect", not under the "temp" key used to pass the
            // selection in.
            intent.putExtra("tempSelect", tempSelect);
            setResult(RESULT_OK, intent);
            finish();
        }
    }


    /**
     * 发送通讯录成员的网络请求
     */
    private void requestMembers(String name) {
        // Asks for members of the session's convenient area code, filtered by name, for the
        // current pageNum with 20 rows per page.
        ApiClient.searchCategoryList(UserSession.getConvenientAreaCode(), String.valueOf(pageNum), String.valueOf(pageSize), name, (StringCallback) new CachedStringCallback() {
            @Override
            public void onResponse(int errorNo, JSONObject response, String msg, int id) {
                try {
                    // Both indicators are stopped first, whichever one started this request.
                    refreshLayout.finishRefreshing();
                    refreshLayout.finishLoadmore();
                    if (errorNo == 0) {
                        if (response != null && !response.isEmpty()) {
                            JSONArray jarray = response.getJSONArray("list");
                            // An empty "list" leaves totalPages unchanged; on a later page it
                            // also leaves the rows already shown, on page 1 it empties the list.
                            if (jarray.size() > 0) {
                                totalPages = response.getIntValue("totalpage");
                                int length = jarray.size();
                                // Page 1 replaces the list; later pages append to it.
                                if (pageNum == 1) {
                                    items.clear();
                                }
                                for (int i = 0; i < length; i++) {
                                    VillageFriend.ItemBean item = jarray.getJSONObject(i).toJavaObject(VillageFriend.ItemBean.class);
                                    items.add(item);
                                }
                                // Each row whose id matches a previously selected entry with
                                // isSelect true is marked as selected. This runs over all items
                                // after every page, so rows from earlier pages are marked again
                                // with the same result.
                                if (selectedFriend != null && selectedFriend.list != null) {
                                    for (int i1 = 0; i1 < selectedFriend.list.size(); i1++) {
                                        for (VillageFriend.ItemBean itemBean : items) {
                                            if (selectedFriend.list.get(i1).isSelect&&itemBean.id.equals(selectedFriend.list.get(i1).id)) {
                                                itemBean.isSelect = true;
                                            }
                                        }
                                    }

                                }
                            } else if (pageNum == 1) {
                                items.clear();
                            }
                        } else {
                            // A success with an empty body clears the list whatever the page.
                            items.clear();
                        }
                    } else if (pageNum > 1) {
                        // A failed load-more keeps the rows and asks for the same page next time.
                        pageNum--;
                    } else {
                        items.clear();
                    }
                    //判断空布局的显示与隐藏
                    if (items.size() == 0) {
                        emptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        emptyLayout.setVisibility(View.GONE);
                    }

                    adapter.notifyDataSetChanged();
                    refreshLayout.finishRefreshing();
                } catch (Exception e) {
                    // On a parse or other runtime error the adapter is not notified and the empty
                    // view is not updated; only the refresh indicator is stopped.
                    e.printStackTrace();
                    refreshLayout.finishRefreshing();
                }
            }
        });
    }
}
