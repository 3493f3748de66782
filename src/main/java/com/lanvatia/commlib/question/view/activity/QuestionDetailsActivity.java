/*
 * Shows one question and a paged list of its answers, picked by the questionId intent extra.
 * onCreate builds the list view and adapter, then loadQuestion creates a QuestionDetailPresenter
 * that fetches the detail and the first answer page; the presenter reports back through
 * showQuestionDetail, showAnswers and showMessage. The page and keyword fields are shared by the
 * refresh and load-more listener, the sort listener, onActivityResult and showAnswers, which reads
 * page to decide whether to replace or extend answerListBean.list. A floating answer button slides
 * away on downward scrolls and returns on upward ones. An EventBus subscription reloads the detail
 * when a QuestionModifyEvent reports success.
 */
package com.lanvatia.commlib.question.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Button;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.commlib.question.contract.DetailContract;
import com.lanvatia.commlib.question.model.AnswerListBean;
import com.lanvatia.commlib.question.model.QuestionDetail;
import com.lanvatia.commlib.question.model.QuestionModifyEvent;
import com.lanvatia.commlib.question.presenter.QuestionDetailPresenter;
import com.lanvatia.commlib.question.view.adapter.AnswerListByQuestionAdapter;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.links.QuestionUrls;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.NFRcyclerView;
import com.lanvatia.nflib.widget.ShareDialog;
import com.lanvatia.nflib.widget.WrapContentLinearLayoutManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 问题详情页
 */
@Route(path = "/question/detail")
public class QuestionDetailsActivity extends BaseActivity implements View.OnClickListener, DetailContract.QuestionDetailContractView {
    /**
     * Read once from the intent in onCreate and passed to every presenter call, the share URL and
     * the answer route.
     */
    String questionId;
    private NFRcyclerView recyclerView;
    private Button answerButton;
    private HeaderView headerView;
    AnswerListByQuestionAdapter answerAdapter;
    private QuestionDetail questionDetail;
    /**
     * The one bean handed to the adapter in initAdapter; showAnswers changes its list and
     * totalpage in place and never reassigns this field.
     */
    private AnswerListBean answerListBean = new AnswerListBean();
    /**
     * Distance in pixels the answer button moves down when hidden; the scroll listener replaces it
     * with the button's Y position only when it is 0.
     */
    public float hideOffsetY = 300;
    QuestionDetailPresenter presenter;
    String keyword;
    /**
     * page is the last requested answer page and starts at 1; this class never changes pageSize,
     * so each request asks for 20 answers. Refresh, load-more, loadQuestion and onActivityResult
     * write page, and showAnswers reads it.
     */
    Integer page = 1, pageSize = 20;
    private static final Interpolator interpolator = new FastOutSlowInInterpolator();
    /**
     * True only between the start and the end or cancel of a hide animation, so scroll events
     * during that time don't start a second hide; showButton never touches it.
     */
    private boolean isAnimating = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the inherited activity field, which the share dialog, analytics event and routing
        // calls below read.
        activity = this;
        setContentView(R.layout.act_question);
        questionId = getIntent().getStringExtra("questionId");
        // initViews must run before initAdapter, which sets the adapter on the recyclerView that
        // initViews looks up; loadQuestion comes last so the views and adapter exist before any
        // result arrives.
        initViews();
        initAdapter();
        loadQuestion();
        MobclickAgent.onEvent(activity, "question_detail");
        // Subscribes changeSuccessed to events; onDestroy unregisters it.
        EventBusUtils.register(this);
    }

    private void initAdapter() {
        // Holds the sort value chosen in the adapter and sent to every loadAnswers call; it starts
        // empty.
        keyword = "";
        answerAdapter = new AnswerListByQuestionAdapter(this, answerListBean);
        answerAdapter.setSortListener(new AnswerListByQuestionAdapter.SortListener() {
            @Override
            public void onSortChanged(String sort) {
                // Scrolls to the top and stores the new sort, then calls the list's refresh, which
                // runs onRefresh below: page goes back to 1 and page 1 is reloaded with this
                // keyword.
                recyclerView.scrollToPosition(0);
                keyword = sort;
                recyclerView.refresh();
            }
        });
        // Loading placeholder shown until showAnswers finds the list empty and replaces it.
        answerAdapter.setEmptyInfo("正在努力加载中...", false);
        recyclerView.setAdapter(answerAdapter);
    }

    private void initViews() {
        setupHeaderWithSecondText(R.id.head_view, "话题", "分享", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sharing needs a loaded detail with a non-empty title; until then the tap does
                // nothing.
                if (questionDetail != null && !CommonUtils.isEmptyValue(questionDetail.title)) {
                    String shareUrl = QuestionUrls.getQuestionListUrl(questionId);
                    String shareTitle = questionDetail.title;
                    String shareText = questionDetail.content;
                    // The first attachment id becomes the share image; with a null or empty
                    // attachment list it is an empty string.
                    String shareLogo = questionDetail.attachid != null && questionDetail.attachid.size() >= 1 ? questionDetail.attachid.get(0) : "";
                    new ShareDialog(activity, shareLogo, shareUrl, shareTitle, shareText).show();
                }
            }
        });
        recyclerView = (NFRcyclerView) findViewById(R.id.rv_list);
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        answerButton = (Button) findViewById(R.id.btn_toAnswser);
        answerButton.setOnClickListener(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // hideOffsetY starts at 300, so this fallback applies only if the field has been
                // set to 0.
                if (hideOffsetY == 0) hideOffsetY = answerButton.getY();
                // A downward scroll of more than 10 px hides a visible button unless a hide is
                // already running, and any upward scroll (dy < 0) brings back a button that isn't
                // visible. Downward moves of 1 to 10 px change nothing.
                if (dy > 10 && !isAnimating && answerButton.getVisibility() == View.VISIBLE) {
                    hideButton(answerButton);
                } else if (dy < 0 && answerButton.getVisibility() != View.VISIBLE) {
                    showButton(answerButton);
                }
            }
        });
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts at page 1, so showAnswers replaces the list instead of
                // appending.
                page = 1;
                presenter.loadAnswers(questionId, keyword, page, pageSize);
            }

            @Override
            public void onLoadMore() {
                // page is advanced first and rolled back past the last page: with totalpage 3 and
                // page 3, page becomes 4, is reset to 3, and the footer closes with no request.
                // Before any answers arrive totalpage is the bean's initial value.
                int lastPage = page;
                page++;
                if (page > answerListBean.totalpage) {
                    page = lastPage;
                    recyclerView.loadMoreComplete();
                    return;
                }
                presenter.loadAnswers(questionId, keyword, page, pageSize);
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_toAnswser) {
            // Answering needs a login and then a chosen area; each missing step opens its own
            // screen and stops here.
            if (!UserSession.isLoggedIn()) {
                RouteNavigator.openLogin();
                return;
            }
            if (CommonUtils.isEmptyValue(UserSession.getAreaId())) {
                RouteNavigator.openSelectCity(activity, "SelectArea", "选择地区");
                return;
            } else {
                // The adapter gets the detail in showQuestionDetail; before that the tap does
                // nothing.
                if (answerAdapter.getQuestionDetail() == null)
                    return;
                ItemRouter.openPutXiangZhiAnswer(activity, questionId, answerAdapter.getQuestionDetail().title);
            }
            return;
        }
    }

    public void loadQuestion() {
        // Creates the presenter, then requests the detail and page 1 of answers with the current
        // keyword.
        presenter = new QuestionDetailPresenter(this);
        presenter.loadQuestionDetail(questionId);
        page = 1;
        presenter.loadAnswers(questionId, keyword, page, pageSize);
    }

    @Override
    public void showQuestionDetail(QuestionDetail data) {
        if (data == null)
            finish();
        questionDetail = data;
        // The answer button becomes visible only once a detail arrives.
        answerButton.setVisibility(View.VISIBLE);
        answerAdapter.setQuestionDetail(data);
        answerAdapter.notifyDataSetChanged();
    }

    @Override
    public void showMessage(String msg) {
        if (!CommonUtils.isEmptyValue(msg)) {
            // A non-empty message replaces the adapter's empty-state text; a null or empty one is
            // ignored.
            answerAdapter.emptyText = msg;
        }
    }

    @Override
    public void showAnswers(AnswerListBean data) {
        if (data != null) {
            // Only the first page sets the no-more footer: an empty first page marks the list
            // finished, a non-empty one clears that mark, and later pages leave it as it is.
            if (page == 1 && data.answerList != null) {
                if (data.answerList.size() == 0) {
                    recyclerView.setNoMore(true);  //true:显示已加载完毕
                } else {
                    recyclerView.setNoMore(false);
                }
            }
            answerListBean.totalpage = data.totalpage;
            // Page 1 (first load, refresh, sort change or returning result) closes the refresh
            // header and replaces the list. Any later page closes the load-more footer and
            // appends, e.g. page 2 with 20 answers grows a 20-item list to 40.
            if (page == 1) {
                recyclerView.refreshComplete();
                answerListBean.list.clear();
                if (data.answerList != null) answerListBean.list.addAll(data.answerList);
            } else {
                recyclerView.loadMoreComplete();
                if (data.answerList != null) answerListBean.list.addAll(data.answerList);
            }
            // 如果是空，显示无大侠挺身而出
            if (answerListBean.list.size() == 0) {
                answerAdapter.setEmptyInfo("还没有大侠挺身而出,第一个英雄就是你吗？", true);
            }

            answerAdapter.notifyDataSetChanged();
        }
    }

    private void hideButton(final Button button) {
        // Slides the button down by hideOffsetY on a hardware layer and sets it INVISIBLE only
        // when the animation ends. A cancelled hide leaves it visible at whatever offset it
        // reached.
        ViewCompat.animate(button).translationY(hideOffsetY).setInterpolator(interpolator).withLayer()
                .setListener(new ViewPropertyAnimatorListener() {
                    @Override
                    public void onAnimationStart(View view) {
                        isAnimating = true;
                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        isAnimating = false;
                        view.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationCancel(View view) {
                        isAnimating = false;
                    }
                }).start();
    }

    private void showButton(final Button button) {
        // The button is made visible before sliding back to translation 0. Clearing the listener
        // stops the hide listener, which stays on the view's animator, from setting it INVISIBLE
        // when this animation ends.
        button.setVisibility(View.VISIBLE);
        ViewCompat.animate(button).translationY(0)
                .setInterpolator(interpolator).withLayer().setListener(null)
                .start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK, whatever the request code, reloads page 1 of answers with the current
        // sort.
        if (resultCode == RESULT_OK && presenter != null) {
            //返回结果成功时重新刷新数据
            page = 1;
            presenter.loadAnswers(questionId, keyword, page, pageSize);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeSuccessed(QuestionModifyEvent event) {
        if (event != null) {
            // Only a successful modification reloads the question detail; the answer list is left
            // as it is.
            if (event.isSuccessed() == true && presenter != null) {
                presenter.loadQuestionDetail(questionId);
            }
        }
    }
}
