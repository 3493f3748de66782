/*
 * Shows a paged list of answers for the stored city code. When the arguments carry a user id it
 * loads that user's entries; otherwise it loads status-filtered collections. Paging runs on the
 * string cursor lastId: "0" asks for the first page, the server's lastid asks for the next one,
 * and "-1" marks the end. The first onCreateView builds the view, registers on the event bus and
 * reads the arguments before creating the presenter, whose refresh call starts the first load
 * through the list's onRefresh listener. Results come back through showAnswers, and an
 * AnswerRefreshEvent restarts from the first page.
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
import com.lanvatia.commlib.question.model.AnswerListBean;
import com.lanvatia.commlib.question.model.AnswerRefreshEvent;
import com.lanvatia.commlib.question.model.CollectionAnswerListBean;
import com.lanvatia.commlib.question.model.QuestionListBean;
import com.lanvatia.commlib.question.model.QuestionSearchList;
import com.lanvatia.commlib.question.presenter.QuestionListPresenter;
import com.lanvatia.commlib.question.view.adapter.AnswerListRankAdapter;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.widget.NFRcyclerView;
import com.lanvatia.nflib.widget.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 回答列表
 */
public class AnswerListFragment extends BaseFragment implements ListContract.QuestionListContractView {

    private NFRcyclerView recyclerView;
    private QuestionListPresenter presenter;
    private AnswerListRankAdapter adapter;

    /**
     * Held per instance. initData reads it from the arguments, which both factories set.
     */
    private String userId;
    /**
     * Shared by reference with the adapter, so showAnswers edits this list and then only needs
     * notifyDataSetChanged to update the screen.
     */
    private List<AnswerListBean.Answer> answers = new ArrayList<>();
    private static final String USER_ID = "userId";
    private View rootView;

    /**
     * "0" requests the first page and tells showAnswers to replace rather than append; "-1" means
     * nothing is left to load.
     */
    private String lastId = "0";

    /**
     * A null or empty userId makes every request go through loadCollectionsByStatus instead of
     * loadUserQuestions.
     */
    public static AnswerListFragment newInstance(String userId) {
        AnswerListFragment fragment = new AnswerListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(USER_ID, userId);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * The userId goes into the arguments, so a fragment restored by the system keeps it.
     */
    public static AnswerListFragment newInstanceForUser(String userId) {
        return newInstance(userId);
    }


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Building happens once per instance, so the bus registration and the first load are not
        // repeated when the view is requested again.
        if (rootView == null) {
            EventBusUtils.register(this);
            rootView = inflater.inflate(R.layout.frag_home_list, null);
            hostActivity = getActivity();
            initRecyclerView();
            initData();
        }
        // A reused view may still sit in its previous container, and Android refuses to add a view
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
        // Pairs with the registration made on the first onCreateView.
        EventBusUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(AnswerRefreshEvent event) {
        // Resetting the cursor makes the reply replace the current list instead of appending to
        // it.
        lastId = "0";
        if (CommonUtils.isEmptyValue(userId)) {
            presenter.loadCollectionsByStatus(AppPrefs.getInstance().getCreativeString("citycode", UserSession.DEFAULT_CITY_CODE), lastId);
        } else {
            presenter.loadUserQuestions(AppPrefs.getInstance().getCreativeString("citycode", UserSession.DEFAULT_CITY_CODE), lastId, userId);
        }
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
                // Re-enabling load more undoes a setNoMore(true) left over from an earlier pass
                // that reached "-1".
                lastId = "0";
                recyclerView.setNoMore(false);
                if (CommonUtils.isEmptyValue(userId)) {
                    presenter.loadCollectionsByStatus(AppPrefs.getInstance().getCreativeString("citycode", UserSession.DEFAULT_CITY_CODE), lastId);
                } else {
                    presenter.loadUserQuestions(AppPrefs.getInstance().getCreativeString("citycode", UserSession.DEFAULT_CITY_CODE), lastId, userId);
                }
            }

            @Override
            public void onLoadMore() {
                // At the end cursor no request is sent; the footer is stopped so the load-more
                // spinner does not hang.
                if ("-1".equals(lastId)) {
                    recyclerView.setNoMore(true);
                    recyclerView.loadMoreComplete();
                    return;
                }
                if (CommonUtils.isEmptyValue(userId)) {
                    presenter.loadCollectionsByStatus(AppPrefs.getInstance().getCreativeString("citycode", UserSession.DEFAULT_CITY_CODE), lastId);
                } else {
                    presenter.loadUserQuestions(AppPrefs.getInstance().getCreativeString("citycode", UserSession.DEFAULT_CITY_CODE), lastId, userId);
                }
            }
        });
    }

    private void initData() {
        // userId must be set before initPresenter, because that call starts a refresh which reads
        // it to pick the request.
        if (getArguments() != null) {
            userId = getArguments().getString(USER_ID, null);
        }
        initPresenter();
        adapter = new AnswerListRankAdapter(hostActivity, answers);
        recyclerView.setAdapter(adapter);
    }


    public void initPresenter() {
        presenter = new QuestionListPresenter(this);
        lastId = "0";
        recyclerView.refresh();
    }


    /**
     * Left empty: this screen only renders answers.
     */
    @Override
    public void showQuestions(QuestionListBean questionListBean) {

    }

    @Override
    public void showAnswers(AnswerListBean answerListBean) {
        // lastId is checked before it is overwritten, so "0" still marks the reply to a first-page
        // request: that reply clears the list and ends the header animation, and any other reply
        // ends the footer.
        if ("0".equals(lastId)) {
            answers.clear();
            recyclerView.refreshComplete();
        } else {
            recyclerView.loadMoreComplete();
        }
        if (answerListBean != null) {
            lastId = answerListBean.lastid;
            answers.addAll(answerListBean.list);
        } else {
            // If the list is empty afterwards, the block below replaces this text with the generic
            // empty string.
            adapter.emptyText = "加载失败";
        }

        // Example: a first page answered with lastid "-1" and three items shows them and marks no
        // more; the same reply with no items shows the empty view instead.
        if (answers.size() == 0) {
            adapter.emptyText = hostActivity.getResources().getString(R.string.empty);
            adapter.setShowEmpty(true);
        } else if ("-1".equals(lastId)) {
            recyclerView.setNoMore(true);
        } else {
            recyclerView.setNoMore(false);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showCollections(CollectionAnswerListBean collections) {


    }

    @Override
    public void showSearchResults(QuestionSearchList searchList) {

    }


    @Override
    public void onClick(View v) {

    }
}
