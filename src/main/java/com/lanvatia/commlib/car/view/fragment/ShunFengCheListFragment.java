/*
 * Shows a paged list of ride posts, ten per page, from CarApi.searchRoads. The query is filtered
 * by the type argument, the user's current position, and optional start and end street codes.
 * Pull-to-refresh restarts at page 1, and load-more advances one page until totalPages is reached.
 * A CarListEvent on the EventBus restarts at page 1 with new street codes. Page 1 replaces the
 * list contents, and later pages append to it.
 */
package com.lanvatia.commlib.car.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.car.api.CarApi;
import com.lanvatia.commlib.car.model.CarListEvent;
import com.lanvatia.commlib.car.model.ShunfengBean;
import com.lanvatia.commlib.car.view.adapter.ShunFengCheListAdapter;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.widget.NFRcyclerView;
import com.lanvatia.nflib.widget.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 顺风车列表
 */

public class ShunFengCheListFragment extends BaseFragment {
    NFRcyclerView listView;

    ShunFengCheListAdapter adapter;

    List<ShunfengBean.ListBean> items = new ArrayList<>();

    /**
     * The type default is overwritten from the arguments in setupAdapter. The street codes stay
     * null until a CarListEvent sets them.
     */
    String type = "all", startStreetCode, endStreetCode;
    /**
     * The page currently requested. Callbacks read it at response time to decide between refresh
     * and load-more handling.
     */
    int page = 1;
    /**
     * Starts at 1, so load-more does nothing until a response reports more pages.
     */
    int totalPages = 1;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // hostActivity must be set before initRecycler and setupAdapter, which both use it.
        hostActivity = getActivity();
        View rootView = inflater.inflate(R.layout.frag_shunfengche_list, null);
        initRecycler(rootView);
        // setupAdapter also issues the first request.
        setupAdapter();

        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtils.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(CarListEvent event) {
        page = 1;
        // With isExChange the codes are swapped. For example, start A and end B are queried as
        // start B and end A.
        if (event.isExChange) {
            startStreetCode = event.endStreetCode;
            endStreetCode = event.startStreetCode;
        } else {
            startStreetCode = event.startStreetCode;
            endStreetCode = event.endStreetCode;
        }
        loadData();
    }

    /**
     * 初始化RecyclerView
     *
     * @param view
     */
    private void initRecycler(View view) {
        listView = view.findViewById(R.id.recyclerview);
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(hostActivity);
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
                // On the last known page, load-more returns without a request.
                if (page >= totalPages) {
                    return;
                }
                page++;
                loadData();
            }
        });
    }

    /**
     * 设置列表
     */
    private void setupAdapter() {
        // The fragment must be created with arguments, or getArguments() returns null and this
        // line throws.
        type = getArguments().getString("type");
        adapter = new ShunFengCheListAdapter(hostActivity, items, false);
        // The loading tip stays until the first successful response replaces it with the no-data
        // tip.
        adapter.setEmptyTip("正在努力加载中...", true);
        listView.setAdapter(adapter);

        loadData();
    }

    /**
     * 加载列表数据
     */
    private void loadData() {
        // Coordinates and page values are sent as strings, and the page size is fixed at "10".
        CarApi.searchRoads(type, "" + UserSession.currentPosition.longitude, "" + UserSession.currentPosition.latitue,
                startStreetCode, endStreetCode, "" + page, "10", new CachedGenericCallback<ShunfengBean>() {
                    @Override
                    public void onResult(int errorNo, ShunfengBean result, String errorMesg, int id) {
                        // The refresh or load-more spinner stops whether or not the request
                        // succeeded.
                        if (page == 1) {
                            listView.refreshComplete();
                        } else {
                            listView.loadMoreComplete();
                        }
                        if (errorNo == 0 && result != null) {
                            if (page == 1) {
                                // Clearing only on page 1 lets a refresh or a new event replace
                                // the list, while later pages append.
                                items.clear();
                            }
                            totalPages = result.totalpage;
                            items.addAll(result.list);
                            adapter.setEmptyTip("暂无相关信息", false);
                            adapter.notifyDataSetChanged();
                            // For example, with totalpage 3 the list is marked as having no more
                            // items once page 3 loads.
                            if (page >= result.totalpage) {
                                listView.setNoMore(true);
                            }
                        }
                    }
                });
    }

    /**
     * This list registers no views with this fragment as click listener, so nothing is handled
     * here.
     */
    @Override
    public void onClick(View v) {

    }

}
