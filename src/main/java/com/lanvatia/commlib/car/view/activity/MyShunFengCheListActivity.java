package com.lanvatia.commlib.car.view.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.car.api.CarApi;
import com.lanvatia.commlib.car.api.CarIntents;
import com.lanvatia.commlib.car.model.CarListEvent;
import com.lanvatia.commlib.car.model.ShunfengBean;
import com.lanvatia.commlib.car.view.adapter.ShunFengCheListAdapter;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.NFRcyclerView;
import com.lanvatia.nflib.widget.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的发布 (顺风车): the rides the current user published, 10 per page, newest first as the server
 * lists them. The header button publishes another ride; the list reloads after a publish.
 */
public class MyShunFengCheListActivity extends BaseActivity implements View.OnClickListener {
    private static final int PAGE_SIZE = 10;

    private HeaderView headerView;
    private NFRcyclerView listView;
    private ShunFengCheListAdapter adapter;
    private List<ShunfengBean.ListBean> items = new ArrayList<>();
    private int page = 1;
    private int totalPages = 1;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_shunfengche_list);
        EventBusUtils.register(this);
        title = getIntent().getStringExtra("title");
        setupHeader();
        setupList();
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    private void setupHeader() {
        headerView = (HeaderView) findViewById(R.id.head);
        headerView.setLeftIcon(R.mipmap.title_back);
        if (CommonUtils.isEmptyValue(title)) {
            headerView.setTitle("我的发布");
        } else {
            headerView.setTitle(title + "我的发布");
        }
        headerView.setRightSecondText("发布");
        headerView.setAllClickListeners(this);
    }

    private void setupList() {
        listView = (NFRcyclerView) findViewById(R.id.recyclerview);
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(layoutManager);
        listView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadData();
            }

            @Override
            public void onLoadMore() {
                if (page >= totalPages) {
                    listView.loadMoreComplete();
                    listView.setNoMore(true);
                    return;
                }
                page++;
                loadData();
            }
        });
        adapter = new ShunFengCheListAdapter(this, items, true);
        adapter.setEmptyTip("正在努力加载中...", true);
        listView.setAdapter(adapter);
    }

    /**
     * A published ride (or any other change of the rides) reloads the first page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(CarListEvent event) {
        page = 1;
        loadData();
    }

    private void loadData() {
        final int requestedPage = page;
        CarApi.loadRoadList(UserSession.getUserId(), String.valueOf(requestedPage), String.valueOf(PAGE_SIZE), new CachedGenericCallback<ShunfengBean>() {
            @Override
            public void onResult(int code, ShunfengBean result, String msg, int id) {
                if (requestedPage == 1) {
                    listView.refreshComplete();
                } else {
                    listView.loadMoreComplete();
                }
                if (code == 0 && result != null) {
                    if (requestedPage == 1) {
                        items.clear();
                        listView.setNoMore(false);
                    }
                    totalPages = result.totalpage;
                    if (result.list != null) {
                        items.addAll(result.list);
                    }
                    if (requestedPage >= totalPages && !items.isEmpty()) {
                        listView.setNoMore(true);
                    }
                } else {
                    ToastUtils2.show(msg);
                    if (requestedPage > 1) {
                        // The failed page is asked for again on the next load-more.
                        page = requestedPage - 1;
                    }
                }
                adapter.setEmptyTip("你还没有发布过顺风车信息", false);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_header_left) {
            finish();
        } else if (id == R.id.txt_header_right) {
            CarIntents.openRoadPublish(this, title);
        }
    }
}
