/*
 * Shows the current user's registered users as a paged list with pull-to-refresh and load-more.
 * Refresh resets to page 1 and load-more advances the page; both call loadUsers. Its callback
 * either replaces or appends to the shared users list, then notifies the adapter. initViews must
 * run before initAdapter, because the refresh started there relies on the listener and views set
 * up in initViews.
 */
package com.lanvatia.commlib.user.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.user.api.UserApi;
import com.lanvatia.commlib.user.model.MyUserBean;
import com.lanvatia.commlib.user.view.adapter.MyUserListAdapter;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.NFRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class MyUserListActivity extends BaseActivity {

    private ListView listView;
    private NFRefreshLayout refreshLayout;
    private MyUserListAdapter adapter;

    /**
     * pageIndex is 1-based. totalPages stays 0 until a response arrives, so load-more is refused
     * until a page has loaded.
     */
    private int pageIndex = 1, pageSize = 20, totalPages = 0;

    /**
     * The adapter holds this same list instance and it is changed in place, so it must not be
     * reassigned.
     */
    private List<MyUserBean.User> users = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_user_list);
        initViews();
        initAdapter();
    }

    private void initViews() {
        setupHeaderWithTitle(R.id.headerview, "注册管理");
        listView = (ListView) findViewById(R.id.listview);
        refreshLayout = (NFRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                pageIndex = 1;
                loadUsers();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Example: with totalpage 3 and page 3 loaded, 3 >= 3, so load-more stops here and
                // no request is sent.
                if (pageIndex >= totalPages) {
                    ToastUtils.show("没有更多数据了");
                    MyUserListActivity.this.refreshLayout.finishLoadmore();
                    return;
                }
                pageIndex++;
                loadUsers();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions line up with users because the adapter is backed by that same list.
                RouteNavigator.openPersonHome(users.get(position).id);
            }
        });
    }

    private void initAdapter() {
        adapter = new MyUserListAdapter(activity, users);
        listView.setAdapter(adapter);

        refreshLayout.startRefresh();
    }

    private void loadUsers() {
        // The page number and page size are sent as strings.
        UserApi.loadCurrentUserPage(pageIndex + "", pageSize + "", new CachedGenericCallback<MyUserBean>() {
            @Override
            public void onResult(int errode, MyUserBean result, String errmsg, int cata) {
                if (errode == 0) {
                    try {
                        // pageIndex is read when the response arrives, which decides whether the
                        // list is replaced (page 1) or appended to, and which indicator to stop.
                        if (MyUserListActivity.this.pageIndex == 1) {
                            users.clear();
                            refreshLayout.finishRefreshing();
                        } else {
                            refreshLayout.finishLoadmore();
                        }
                        // The indicator is stopped before this line, so a null result or list
                        // throws into the catch without leaving the spinner running.
                        users.addAll(result.list);
                        // totalpage is narrowed to int and drives the load-more check.
                        totalPages = (int) result.totalpage;
                        adapter.notifyDataSetChanged();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // On failure the server message is shown and whichever indicator is running is
                    // stopped, while the list is left unchanged.
                    ToastUtils.show(errmsg);
                    if (MyUserListActivity.this.pageIndex == 1) {
                        refreshLayout.finishRefreshing();
                    } else {
                        refreshLayout.finishLoadmore();
                    }
                }
            }
        });
    }
}
