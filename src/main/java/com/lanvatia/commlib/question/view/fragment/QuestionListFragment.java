/*
 * Lists questions for an area, optionally for one user, filtered by a classify code and ordered by
 * a field, twenty per page. onCreate reads the user id and area code from the arguments, falling
 * back to the stored city code for the area, and copies them to this instance and to the public
 * statics. The first onCreateView builds the list and creates the presenter, whose refresh call
 * runs onRefresh for page 1; replies arrive in showQuestions. A QuestionRefreshEvent changes the
 * filters and reloads, and a successful QuestionModifyEvent reloads page 1 directly.
 */
package com.lanvatia.commlib.question.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.OrientationHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.question.contract.ListContract;
import com.lanvatia.commlib.question.model.AnswerListBean;
import com.lanvatia.commlib.question.model.CollectionAnswerListBean;
import com.lanvatia.commlib.question.model.QuestionListBean;
import com.lanvatia.commlib.question.model.QuestionModifyEvent;
import com.lanvatia.commlib.question.model.QuestionRefreshEvent;
import com.lanvatia.commlib.question.model.QuestionSearchList;
import com.lanvatia.commlib.question.presenter.QuestionListPresenter;
import com.lanvatia.commlib.question.view.adapter.QuestionListAdapter;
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
 * 问题列表
 */

public class QuestionListFragment extends BaseFragment implements ListContract.QuestionListContractView {

    /**
     * Public and static, so every QuestionListFragment and any other reader sees one pair. Each
     * onCreate overwrites them, so they hold the values of the most recently created instance.
     */
    public static String currentUserId;
    public static String currentAreaCode;
    /**
     * Per-instance copies used for every request, so a later instance overwriting the statics does
     * not change what this one queries.
     */
    private String userId;
    private String areaCode;
    private NFRcyclerView recyclerView;
    private QuestionListPresenter presenter;
    private QuestionListAdapter adapter;

    private static final String USER_ID = "userId";
    private static final String AREA_CODE = "areaCode";
    private List<QuestionListBean.Question> questions = new ArrayList<>();
    private View rootView;
    private int page = 1;
    private long totalPages;
    /**
     * Both filters stay null until a QuestionRefreshEvent with a classify code arrives.
     */
    private String classifyCode;
    private String orderField;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Built once per instance; because the instance is retained, the same view is handed back
        // after configuration changes.
        if (rootView == null) {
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

    /**
     * Supplies the arguments that onCreate reads; the area code may be null or empty.
     */
    public static QuestionListFragment newInstance(String userId, String areaCode) {
        QuestionListFragment fragment = new QuestionListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(USER_ID, userId);
        bundle.putString(AREA_CODE, areaCode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // A retained fragment keeps its fields across configuration changes, so the cached view,
        // list and page survive.
        setRetainInstance(true);
        super.onCreate(savedInstanceState);
        // getArguments must not be null here, so the fragment has to be created with arguments,
        // such as those set by newInstance.
        currentUserId = getArguments().getString(USER_ID);
        currentAreaCode = getArguments().getString(AREA_CODE);
        // Example: newInstance(id, null) or newInstance(id, "") falls back to the stored city code
        // or, if none is stored, the session default.
        if (TextUtils.isEmpty(currentAreaCode)) {
            currentAreaCode = AppPrefs.getInstance().getCreativeString("citycode", UserSession.DEFAULT_CITY_CODE);
        }
        userId = currentUserId;
        areaCode = currentAreaCode;
        // Pairs with the unregistration in onDestroy.
        EventBusUtils.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(QuestionRefreshEvent event) {
        // An event without a classify code is ignored and leaves both filters as they were;
        // otherwise the order field is taken as given, even when empty.
        if (!CommonUtils.isEmptyValue(event.classifycode)) {
            classifyCode = event.classifycode;
        } else {
            return;
        }
        orderField = event.orderfield;
        // Goes through the list's refresh, which runs onRefresh and so restarts at page 1 with the
        // new filters.
        recyclerView.refresh();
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
                // The page size is fixed at "20"; the filters may still be null before the first
                // QuestionRefreshEvent.
                presenter.searchQuestionsByArea(areaCode, page + "", "20", orderField, classifyCode, userId);
            }

            @Override
            public void onLoadMore() {
                // Advanced before the request and kept even if the request fails.
                page++;
                presenter.searchQuestionsByArea(areaCode, page + "", "20", orderField, classifyCode, userId);
            }
        });
    }

    private void initData() {
        initPresenter();
        adapter = new QuestionListAdapter(hostActivity, questions);
        recyclerView.setAdapter(adapter);
    }


    public void initPresenter() {
        presenter = new QuestionListPresenter(this);
        // The presenter must be assigned before refresh, since refresh calls onRefresh, which uses
        // it.
        recyclerView.refresh();
    }


    @Override
    public void showQuestions(QuestionListBean questionListBean) {
        // A page 1 reply replaces the list; later pages only end the footer animation.
        if (page == 1) {
            questions.clear();
            recyclerView.refreshComplete();
        } else {
            recyclerView.loadMoreComplete();
        }
        if (questionListBean != null) {
            totalPages = questionListBean.totalpage;
            // Example: page 1 of 4 keeps load-more on; page 4 of 4, or a total of 0, turns it off.
            if (page >= totalPages) {
                recyclerView.setLoadingMoreEnabled(false);
            } else {
                recyclerView.setLoadingMoreEnabled(true);
            }
            questions.addAll(questionListBean.list);

            // Only a first page can switch on the empty view here, with whatever empty text the
            // adapter already holds.
            if (page == 1 && questions.size() == 0) {
                adapter.setShowEmpty(true);
            }
        }


        // A null reply, on any page, shows the empty view with the failure text.
        if (questionListBean == null) {
            adapter.emptyText = "加载失败";
            adapter.setShowEmpty(true);
        }


        adapter.notifyDataSetChanged();
    }

    @Override
    public void showAnswers(AnswerListBean answerListBean) {


    }

    @Override
    public void showCollections(CollectionAnswerListBean collections) {


    }


    @Override
    public void showSearchResults(QuestionSearchList searchList) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeSuccessed(QuestionModifyEvent event) {
        if (event == null) return;
        // The presenter check skips events that arrive before the view has been built; a failed
        // modification leaves the list alone.
        if (event.isSuccessed() && presenter != null) {
            page = 1;
            presenter.searchQuestionsByArea(areaCode, page + "", "20", orderField, classifyCode, userId);
        }
    }


    @Override
    public void onClick(View v) {

    }
}
