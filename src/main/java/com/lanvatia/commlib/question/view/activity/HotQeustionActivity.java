/*
 * Lists popular questions sorted by "answernum" in pages of 20, for the stored city code and the
 * category of the selected tab. The activity registers on the event bus in onCreate and
 * unregisters in onDestroy; a QuestionRefreshEvent reloads page 1 on the main thread. Categories
 * load into a tab bar with a leading 全部 tab whose code is empty, and selecting a tab stores its
 * code and refreshes. Refresh and load-more both call searchQuestions, and showQuestions replaces
 * or appends by pageIndex while capping the list at 100 items.
 */
package com.lanvatia.commlib.question.view.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.commlib.question.contract.ListContract;
import com.lanvatia.commlib.question.model.AnswerListBean;
import com.lanvatia.commlib.question.model.CollectionAnswerListBean;
import com.lanvatia.commlib.question.model.QuestionListBean;
import com.lanvatia.commlib.question.model.QuestionRefreshEvent;
import com.lanvatia.commlib.question.model.QuestionSearchList;
import com.lanvatia.commlib.question.presenter.QuestionListPresenter;
import com.lanvatia.commlib.question.view.adapter.HotQuestionListAdapter;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.widget.LableView;
import com.lanvatia.nflib.widget.NFRcyclerView;
import com.lanvatia.nflib.widget.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 问答热门
 */
@Route(path = "/question/hot")
public class HotQeustionActivity extends BaseActivity implements ListContract.QuestionListContractView, LableView.OnTabSelectListener {
    private NFRcyclerView recyclerView;
    private LableView labelView;

    private QuestionListPresenter presenter;
    private long totalPage;
    private HotQuestionListAdapter adapter;

    private List<QuestionListBean.Question> questions = new ArrayList<>();

    private int pageIndex = 1;
    private List<ZiDian.ResultBean> classifyList = new ArrayList<>();
    /**
     * Empty until a tab is selected, so the first load asks with an empty category code.
     */
    private String categoryCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtils.register(this);
        setContentView(R.layout.act_hotquestion_list);
        setupHeaderWithSecondText(R.id.head_view, "热门榜", "提问", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only login is checked here before opening the question form.
                if (UserSession.isLoggedIn()) {
                    ItemRouter.openPutXiangZhiQuestion(activity);
                } else {
                    RouteNavigator.openLogin();
                }
            }
        });
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(QuestionRefreshEvent event) {
        // Reloads page 1 with the category of the selected tab.
        pageIndex = 1;
        // The city code is read from preferences on each request, so a change there applies from
        // the next load.
        presenter.searchQuestions(AppPrefs.getInstance().getCreativeString("citycode", UserSession.DEFAULT_CITY_CODE), "" + pageIndex, "20", "answernum", categoryCode);
    }

    private void initViews() {
        labelView = (LableView) findViewById(R.id.labview);
        labelView.setLableClickListener(this);
        recyclerView = (NFRcyclerView) findViewById(R.id.recyclerview);
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                presenter.searchQuestions(AppPrefs.getInstance().getCreativeString("citycode", UserSession.DEFAULT_CITY_CODE), "" + pageIndex, "20", "answernum", categoryCode);
            }

            @Override
            public void onLoadMore() {
                // totalPage is zero before the first response, so an early load-more only ends the
                // footer and marks no more.
                if (totalPage <= pageIndex) {
                    recyclerView.loadMoreComplete();
                    recyclerView.setNoMore(true);
                } else {
                    pageIndex++;
                    presenter.searchQuestions(AppPrefs.getInstance().getCreativeString("citycode", UserSession.DEFAULT_CITY_CODE), "" + pageIndex, "20", "answernum", categoryCode);
                }
            }
        });
    }

    private void initData() {
        // The category request is started first; its callback uses only the tab bar and the
        // intent.
        loadClassifies();
        initPresenter();
        adapter = new HotQuestionListAdapter(activity, questions);
        recyclerView.setAdapter(adapter);
        // The refresh fires onRefresh, which sends the first page-1 request through the presenter
        // created above.
        recyclerView.refresh();
    }

    /**
     * 加载分类列表
     */
    private void loadClassifies() {
        ApiClient.loadCircleByName("interlocution_classify", new CachedGenericCallback<ZiDian>(true) {
            @Override
            public void onResult(int errorcode, ZiDian response, String errormsg, int page) {
                // The 全部 entry is put at index 0 even when the request fails, so the tab bar
                // always has at least that tab.
                ZiDian.ResultBean resultBean = new ZiDian.ResultBean();
                resultBean.name = "全部";
                resultBean.code = "";
                classifyList.add(0, resultBean);
                if (errorcode == 0 && response != null && response.result != null) {
                    classifyList.addAll(response.result);
                }
                labelView.setData(classifyList);
                // When the intent carries a category code matching a tab, that tab is selected 500
                // ms later and the loop stops at the first match.
                String classify = getIntent().getStringExtra("classifycode");
                if (!CommonUtils.isEmptyValue(classify)) {
                    int index1 = 0;
                    for (; index1 < classifyList.size(); index1++) {
                        if (classify.equals(classifyList.get(index1).code)) {
                            final int position = index1;
                            recyclerView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    labelView.selectTab(-1, position, true, true);
                                }
                            }, 500);
                            return;
                        }
                    }
                }
            }
        });
    }


    public void initPresenter() {
        presenter = new QuestionListPresenter(this);
    }

    @Override
    public void showQuestions(QuestionListBean questions) {
        // Page 1 ends the refresh and clears the old rows; a null or empty page 1 also turns on
        // the empty view.
        if (pageIndex == 1) {
            recyclerView.refreshComplete();
            this.questions.clear();
            if (questions == null || questions.list.size() == 0) {
                adapter.setShowEmpty(true);
            }
        } else {
            recyclerView.loadMoreComplete();
        }
        // A null response on a later page leaves both the list and totalPage unchanged and steps
        // the page back, so the next load-more asks for the failed page again.
        if (questions != null) {
            totalPage = questions.totalpage;
            this.questions.addAll(questions.list);
        } else if (pageIndex > 1) {
            pageIndex--;
        }
        // Example: 100 rows plus a new page of 20 make 120, which are cut back to the first 100
        // and the footer then shows no more.
        if (this.questions.size() > 100) {
            this.questions.subList(100, this.questions.size()).clear();
            recyclerView.setNoMore(true);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showAnswers(AnswerListBean answers) {

    }

    @Override
    public void showSearchResults(QuestionSearchList questions) {

    }

    @Override
    public void showCollections(CollectionAnswerListBean answers) {

    }

    @Override
    public void onTabSelected2(int index, boolean ifIsFirstClick, int posLeft) {
        // The code is taken from classifyList at posLeft; index and ifIsFirstClick are not read
        // here.
        categoryCode = classifyList.get(posLeft).code;
        recyclerView.refresh();
    }
}
