/*
 * Lists answers page by page for a city code, a category and a second drop-down choice. Startup
 * reads intent extras, builds views, then creates a QuestionListPresenter and starts a refresh;
 * refresh and load-more call loadMoreSearchResults with the current pageIndex, and the presenter
 * reports back through showAnswers. showAnswers uses pageIndex to decide between replacing and
 * appending, and records totalPage, which load-more checks before asking for another page. A
 * selection in either drop-down stores its code and reloads from page 1.
 */
package com.lanvatia.commlib.question.view.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.commlib.question.contract.ListContract;
import com.lanvatia.commlib.question.model.AnswerListBean;
import com.lanvatia.commlib.question.model.CollectionAnswerListBean;
import com.lanvatia.commlib.question.model.QuestionListBean;
import com.lanvatia.commlib.question.model.QuestionSearchList;
import com.lanvatia.commlib.question.presenter.QuestionListPresenter;
import com.lanvatia.commlib.question.view.adapter.AnswerListRankAdapter;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.widget.DropDownSelectView;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.NFRcyclerView;
import com.lanvatia.nflib.widget.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 问答回答列表
 */
@Route(path = "/question/answerlist")
public class AnswertListRankActivity extends BaseActivity implements View.OnClickListener, ListContract.QuestionListContractView, DropDownSelectView.OnFirstSelectListener, DropDownSelectView.OnSecondSelectListener {
    private HeaderView headerView;
    private DropDownSelectView dropDownView;
    private NFRcyclerView recyclerView;

    /**
     * Page count from the latest response; it is zero until the first one arrives, so a load-more
     * before then requests nothing.
     */
    private long totalPage;
    private AnswerListRankAdapter adapter;
    private QuestionListPresenter presenter;

    private List<ZiDian.ResultBean> sortOptions = new ArrayList<>();
    /**
     * 1-based page to request next; showAnswers treats 1 as a fresh list and anything higher as an
     * append.
     */
    private int pageIndex = 1;
    private List<AnswerListBean.Answer> answers = new ArrayList<>();
    private String classifyCode;
    private String classifyName;
    private String areaCode;
    /**
     * Replaced in initArguments on every start, since both of its branches assign it.
     */
    private String cityCode = UserSession.DEFAULT_CITY_CODE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_answer_list_rank);
        initArguments();
        initViews();
        initContent();
    }

    /**
     * Without a "level" extra the stored city code is used whole; otherwise it is truncated to
     * that level, with "0" treated as "1". A non-numeric level makes Integer.valueOf throw.
     */
    private void initArguments() {
        classifyCode = getIntent().getStringExtra("classifycode");
        classifyName = getIntent().getStringExtra("classifyname");
        String level = getIntent().getStringExtra("level");
        if (TextUtils.isEmpty(level)) {
            cityCode = AppPrefs.getInstance().getCreativeString("citycode", UserSession.DEFAULT_CITY_CODE);
        } else {
            if (level.equals("0")) {
                level = "1";
            }
            cityCode = CommonUtils.truncateRegionCode(AppPrefs.getInstance().getCreativeString("citycode", UserSession.DEFAULT_CITY_CODE), Integer.valueOf(level));
        }
    }

    private void initViews() {
        headerView = (HeaderView) findViewById(R.id.headerview);
        setupHeaderWithTitle(R.id.headerview, "全部回答");
        headerView.setRightSecondText("提问");
        headerView.setAllClickListeners(this);
        dropDownView = (DropDownSelectView) findViewById(R.id.drop_view);
        recyclerView = (NFRcyclerView) findViewById(R.id.recyclerview);
        dropDownView.setOnClickListener(this);
        dropDownView.setFirstClickListener(this);
        dropDownView.setSecondClickListener(this);
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.loadMoreComplete();
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Going back to page 1 makes showAnswers clear the old rows before adding the new
                // ones.
                pageIndex = 1;
                presenter.loadMoreSearchResults(cityCode, "" + pageIndex, "", classifyCode, areaCode);
            }

            @Override
            public void onLoadMore() {

                // Example: with totalPage 3 and pageIndex 3 no request is made and the footer
                // shows no more; at pageIndex 2 the index moves to 3 and that page is loaded.
                if (totalPage <= pageIndex) {
                    recyclerView.setNoMore(true);
                } else {
                    pageIndex++;
                    presenter.loadMoreSearchResults(cityCode, "" + pageIndex, "", classifyCode, areaCode);
                }
            }
        });
    }

    private void initContent() {
        dropDownView.setFirstTitle("全部分类", 0);
        dropDownView.setSecondTitle("最新发布", 0);
        // A category name from the intent replaces the default first title.
        if (!CommonUtils.isEmptyValue(classifyName)) {
            dropDownView.setFirstTitle(classifyName, 0);
            dropDownView.setFirstSelected(0);
        }
        adapter = new AnswerListRankAdapter(activity, answers);
        recyclerView.setAdapter(adapter);
        // Must come after setAdapter, because creating the presenter starts a refresh whose
        // results go through the adapter.
        initPresenter();
        loadClassifies();
        initSortOptions();
    }

    /**
     * 加载分类列表
     */
    private void loadClassifies() {
        ApiClient.loadCircleByName("interlocution_classify", new CachedGenericCallback<ZiDian>(true) {
            @Override
            public void onResult(int errorcode, ZiDian response, String errormsg, int page) {
                List<ZiDian.ResultBean> datas = new ArrayList<>();
                // The leading 全部 entry with an empty code is added only on success; on failure an
                // empty list is shown. datas is the same list as response.result, so the insert
                // changes that list too.
                if (errorcode == 0 && response != null && response.result != null) {
                    datas = response.result;
                    ZiDian.ResultBean resultBean = new ZiDian.ResultBean();
                    resultBean.name = "全部";
                    resultBean.code = "";
                    resultBean.resId = R.mipmap.icon_classfy_all;
                    datas.add(0, resultBean);
                }
                dropDownView.setImageListDatas(datas);
                // When the intent named a category, the first item with that code is selected 500
                // ms later and the loop stops there.
                if (!CommonUtils.isEmptyValue(classifyCode)) {
                    for (ZiDian.ResultBean item : datas
                            ) {
                        if (classifyCode.equals(item.code)) {//初始化选中分类
                            dropDownView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dropDownView.selectImageItem(item);
                                }
                            }, 500);

                            return;
                        }
                    }
                }
            }
        });
    }

    /*初始化排序选项*/
    private void initSortOptions() {
        addSortOption("最新发布", "");
        addSortOption("点赞最多", "praisenum");
        addSortOption("评论最多", "remarknum");
        addSortOption("阅读最多", "readnum");
        dropDownView.setListDatas(sortOptions);
    }

    private void addSortOption(String name, String code) {
        ZiDian.ResultBean resultBean = new ZiDian.ResultBean();
        resultBean.name = name;
        resultBean.code = code;
        sortOptions.add(resultBean);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.txt_header_left) {
            finish();
        } else if (id == R.id.txt_header_right) {//提问
            // Asking a question needs a logged-in user and then a chosen area; each missing step
            // opens its own screen instead and stops here.
            if (!UserSession.isLoggedIn()) {
                RouteNavigator.openLogin();
                return;
            }
            if (CommonUtils.isEmptyValue(UserSession.getAreaId())) {
                RouteNavigator.openSelectCity(activity, "SelectArea", "选择地区");
                return;
            }
            ItemRouter.openPutXiangZhiQuestion(activity);
        }
    }

    /**
     * Storing the code and refreshing resets to page 1 with the new category.
     */
    @Override
    public void onFirstSelect(String classifyCode) {
        this.classifyCode = classifyCode;
        recyclerView.refresh();
    }

    /**
     * The chosen code is kept in areaCode and sent as the last argument of every later load.
     */
    @Override
    public void onSecondSelect(String areaCode) {
        this.areaCode = areaCode;
        recyclerView.refresh();
    }

    public void initPresenter() {
        presenter = new QuestionListPresenter(this);
        // Starting the refresh here makes the loading listener send the first page-1 request.
        recyclerView.refresh();
    }

    @Override
    public void showQuestions(QuestionListBean response) {

    }

    @Override
    public void showAnswers(AnswerListBean response) {
        // Page 1 replaces the list and scrolls to the top; later pages only end the load-more
        // footer.
        if (pageIndex == 1) {
            answers.clear();
            recyclerView.refreshComplete();
            recyclerView.scrollToPosition(0);
        } else {
            recyclerView.loadMoreComplete();
        }
        if (response != null) {
            totalPage = response.totalpage;
            // Example: with totalpage 4, load-more is turned off once pageIndex reaches 4 and
            // stays on below that.
            if (pageIndex >= totalPage) {
                recyclerView.setLoadingMoreEnabled(false);
            } else {
                recyclerView.setLoadingMoreEnabled(true);
            }
            answers.addAll(response.list);
            // An empty page shows the empty view with the "empty" string.
            if (response.list.size() == 0) {
                adapter.setShowEmpty(true);
                adapter.emptyText = (activity.getResources().getString(R.string.empty));
            }
        } else {
            // On a null response the page is stepped back so the next load-more asks for the
            // failed page again; a failed page 3 sets pageIndex back to 2.
            if (pageIndex > 1) {
                pageIndex--;
            }
            adapter.setShowEmpty(true);
            adapter.emptyText = (activity.getResources().getString(R.string.load_erroe));
        }
        adapter.notifyDataSetChanged();

    }

    @Override
    public void showSearchResults(QuestionSearchList questions) {

    }

    @Override
    public void showCollections(CollectionAnswerListBean answers) {

    }
}
