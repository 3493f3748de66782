/*
 * Shows the signed-in user's collections page by page, sending the page number to the presenter as
 * a string. The first onCreateView registers on the event bus, sets up the list and creates the
 * presenter, whose refresh call runs the onRefresh listener for page 1. Replies arrive in
 * showCollections, which replaces the list on page 1 and appends on later pages. It also turns
 * load-more on or off from the reported total page count. An AnswerColectionEvent reloads from
 * page 1.
 */
package com.lanvatia.commlib.question.view.fragment;

import android.os.Bundle;
import android.support.v7.widget.OrientationHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.question.contract.ListContract;
import com.lanvatia.commlib.question.model.AnswerColectionEvent;
import com.lanvatia.commlib.question.model.AnswerListBean;
import com.lanvatia.commlib.question.model.CollectionAnswerListBean;
import com.lanvatia.commlib.question.model.QuestionListBean;
import com.lanvatia.commlib.question.model.QuestionSearchList;
import com.lanvatia.commlib.question.presenter.QuestionListPresenter;
import com.lanvatia.commlib.question.view.adapter.CollectionListAdapter;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.widget.NFRcyclerView;
import com.lanvatia.nflib.widget.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 收藏列表
 */
public class CollectionListFragment extends BaseFragment implements ListContract.QuestionListContractView {

    private NFRcyclerView recyclerView;
    private QuestionListPresenter presenter;
    private CollectionListAdapter adapter;
    /**
     * Shared by reference with the adapter, so edits here plus notifyDataSetChanged update the
     * screen.
     */
    private List<CollectionAnswerListBean.Circle> circles = new ArrayList<>();
    private View rootView;
    private int page = 1;
    /**
     * Last total page count reported by the server, compared with page after each reply.
     */
    private long totalPages;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Runs once per instance; later calls reuse the built view and skip a second registration
        // and first load.
        if (rootView == null) {
            EventBusUtils.register(this);
            rootView = inflater.inflate(R.layout.frag_home_list, null);
            hostActivity = getActivity();
            initRecyclerView();
            initData();
        }
        // A reused view may still belong to its old container, and Android will not add a view
        // that already has a parent.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    private void initRecyclerView() {
        recyclerView = (NFRcyclerView) rootView.findViewById(R.id.recyclerview);
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(hostActivity);// 创建线性布局
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.loadMoreComplete();
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                presenter.loadMoreCollections(UserSession.getUserId(), page + "");

            }

            @Override
            public void onLoadMore() {
                // Advanced before the request and kept even if the request fails.
                page++;
                presenter.loadMoreCollections(UserSession.getUserId(), page + "");
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(AnswerColectionEvent event) {
        // Resetting to page 1 makes showCollections replace the list instead of appending.
        page = 1;
        presenter.loadMoreCollections(UserSession.getUserId(), page + "");
    }

    private void initData() {
        initPresenter();
        adapter = new CollectionListAdapter(hostActivity, circles);
        recyclerView.setAdapter(adapter);
    }


    public void initPresenter() {
        // The presenter must be assigned first, because refresh runs onRefresh, which calls it
        // straight away.
        presenter = new QuestionListPresenter(this);
        recyclerView.refresh();
    }


    @Override
    public void showQuestions(QuestionListBean questionListBean) {

    }

    /**
     * Left empty: this screen only renders collections.
     */
    @Override
    public void showAnswers(AnswerListBean answerListBean) {
    }

    @Override
    public void showCollections(CollectionAnswerListBean collections) {
        // page still holds the number that was requested, so 1 means this reply replaces the list.
        if (page == 1) {
            circles.clear();
            recyclerView.refreshComplete();
        } else {
            recyclerView.loadMoreComplete();
        }
        if (collections != null) {
            totalPages = collections.totalpage;
            // Example: page 2 of 3 keeps load-more on; page 3 of 3, or a reported total of 0,
            // turns it off.
            if (page >= totalPages) {
                recyclerView.setLoadingMoreEnabled(false);
            } else {
                recyclerView.setLoadingMoreEnabled(true);
            }
            circles.addAll(collections.list);
        }

        // Also reached when the first reply is null, since the list was cleared above.
        if (circles.size() == 0) {
            adapter.emptyText = hostActivity.getResources().getString(R.string.empty);
            adapter.setShowEmpty(true);
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void showSearchResults(QuestionSearchList searchList) {

    }

    @Override
    public void onClick(View v) {

    }
}
