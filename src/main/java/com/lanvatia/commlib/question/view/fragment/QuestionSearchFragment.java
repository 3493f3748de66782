/*
 * Searches questions by a keyword delivered as a sticky AnswerSearchEvent. One JSON parameter
 * object carries the signed-in user id, the home area code and the latest keyword, and each
 * request sends it with a 1-based page number. The bus is registered after the view, adapter and
 * presenter exist, because a sticky event is delivered during registration. Replies arrive in
 * showSearchResults, which replaces the list on page 1 and appends on later pages.
 */
package com.lanvatia.commlib.question.view.fragment;

import android.os.Bundle;
import android.support.v7.widget.OrientationHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.question.contract.ListContract;
import com.lanvatia.commlib.question.model.AnswerListBean;
import com.lanvatia.commlib.question.model.AnswerSearchEvent;
import com.lanvatia.commlib.question.model.CollectionAnswerListBean;
import com.lanvatia.commlib.question.model.QuestionListBean;
import com.lanvatia.commlib.question.model.QuestionSearchList;
import com.lanvatia.commlib.question.presenter.QuestionListPresenter;
import com.lanvatia.commlib.question.view.adapter.QuestionSearchListAdapter;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.widget.NFRcyclerView;
import com.lanvatia.nflib.widget.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 搜索_问题列表
 */
public class QuestionSearchFragment extends BaseFragment implements ListContract.QuestionListContractView {

    private NFRcyclerView recyclerView;
    private QuestionListPresenter presenter;
    private QuestionSearchListAdapter adapter;

    private String keyword;
    private List<QuestionSearchList.Question> questions = new ArrayList<>();
    private View rootView;
    private int page = 1;
    /**
     * Filled once in initData; refresh overwrites only the keyword, so pull refresh and load-more
     * reuse the latest term.
     */
    private JSONObject params = new JSONObject();

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_home_list, null);
            hostActivity = getActivity();
            initRecyclerView();
            initData();
            // Last, so a stored sticky event, handled inside this call, finds the adapter and
            // presenter ready.
            EventBusUtils.register(this);
        }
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

    @Subscribe(sticky = true)
    public void refresh(AnswerSearchEvent event) {
        keyword = event.keyWord;
        questions.clear();
        params.put("keyword", keyword);
        page = 1;
        if (presenter == null) initPresenter();
        presenter.loadMoreQuestions(params.toJSONString(), page);
        adapter.setShowEmpty(false);
        adapter.notifyDataSetChanged();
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
                presenter.loadMoreQuestions(params.toJSONString(), page);
            }

            @Override
            public void onLoadMore() {
                // Advanced before the request and not rolled back if the request fails.
                page++;
                presenter.loadMoreQuestions(params.toJSONString(), page);
            }
        });
    }

    private void initData() {
        // The user and area come from the session when the view is built and stay fixed for this
        // fragment.
        params.put("userid", UserSession.getUserId());
        params.put("homeareacode", UserSession.getHomeTownCode());
        initPresenter();
        adapter = new QuestionSearchListAdapter(hostActivity, questions);
        recyclerView.setAdapter(adapter);
    }


    public void initPresenter() {
        presenter = new QuestionListPresenter(this);
    }


    @Override
    public void showQuestions(QuestionListBean questionListBean) {
    }

    @Override
    public void showAnswers(AnswerListBean answerListBean) {

    }

    @Override
    public void showCollections(CollectionAnswerListBean collections) {

    }


    @Override
    public void showSearchResults(QuestionSearchList searchList) {
        // Page 1 means a new search or a pull refresh, so the reply replaces the list.
        if (page == 1) {
            questions.clear();
            recyclerView.refreshComplete();
        } else {
            recyclerView.loadMoreComplete();
        }

        if (searchList != null) {
            // The size is read before the new items are added, and page 1 has just cleared the
            // list, so no more is marked only from page 2 on. Example: page 2 of 2 after 10
            // earlier items marks it; page 1 of 1 never does.
            if (page >= searchList.totalpage && questions.size() > 3) {
                recyclerView.setNoMore(true);
            }
            questions.addAll(searchList.list);
        }

        if (questions.size() == 0) {
            // The no-results message goes into loadingText here; this branch is also reached when
            // the first reply is null.
            adapter.loadingText = "什么都没有找到，换个词儿试试看吧~";
            adapter.setShowEmpty(true);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {

    }
}
