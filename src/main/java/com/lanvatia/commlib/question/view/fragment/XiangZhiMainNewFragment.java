/*
 * Drives the main question-and-answer screen: a collapsing header with question and answer counts,
 * a rotating hot-question strip and shortcut rows, above a tabbed, paged answer list. initAdapter,
 * run once when the view is first built, creates the presenter through loadQuestions and starts
 * loading hot questions, the all-answer count and the tabs. When tabs arrive, switchTab(0) calls
 * recyclerView.refresh, and the onRefresh handler from initViews issues the list request. The
 * view-contract methods showQuestions and showAnswers rebuild the hot strip and merge answers into
 * the list the adapter holds. The "recommend" tab pages by a lastId cursor, every other tab by
 * page number, through the same refresh and load-more handlers.
 */
package com.lanvatia.commlib.question.view.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionMenu;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lcodecore.tkrefreshlayout.utils.DensityUtil;
import com.umeng.analytics.MobclickAgent;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.eventbean.MessageDotEvent;
import com.lanvatia.commlib.common.model.eventbean.RefreshToTopEvent;
import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.commlib.question.api.QuestionApi;
import com.lanvatia.commlib.question.contract.ListContract;
import com.lanvatia.commlib.question.model.AnswerListBean;
import com.lanvatia.commlib.question.model.CollectionAnswerListBean;
import com.lanvatia.commlib.question.model.DarenList;
import com.lanvatia.commlib.question.model.QuestionListBean;
import com.lanvatia.commlib.question.model.QuestionSearchList;
import com.lanvatia.commlib.question.presenter.QuestionListPresenter;
import com.lanvatia.commlib.question.view.adapter.AnswerListMainAdapter;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.callback.ResultCallback;
import com.lanvatia.nflib.common.AnalyticsEvents;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.ItemBean;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ScreenUtils3;
import com.lanvatia.nflib.utils.ShieldUserUtils;
import com.lanvatia.nflib.utils.ViewUtils;
import com.lanvatia.nflib.widget.LableView;
import com.lanvatia.nflib.widget.NFRcyclerView;
import com.lanvatia.nflib.widget.NFSwitchView;
import com.lanvatia.nflib.widget.WrapContentLinearLayoutManager;
import com.lanvatia.nflib.widget.nfempty.NFEmptyView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 乡直问答
 */
public class XiangZhiMainNewFragment extends BaseFragment implements View.OnClickListener, ListContract.QuestionListContractView, LableView.OnTabSelectListener {

    /**
     * Created once and returned on later onCreateView calls, so list and header state survive view
     * recreation.
     */
    View rootView;//缓存View
    FloatingActionMenu floatingMenu;
    private LinearLayout searchLayout;
    private TextView backButton;
    private NFRcyclerView recyclerView;

    private LinearLayout topHotLayout;
    private NFSwitchView topHotSwitch;

    private QuestionListPresenter presenter;
    private AnswerListMainAdapter adapter;
    private TextView allQuestionCount;
    private TextView myQuestionCount;
    private TextView myAnswerCount;
    private TextView allAnswerCount;
    /**
     * Static, so newInstance sets it for every instance; initViews reads it, so the value from the
     * latest newInstance call applies when a view is first built.
     */
    private static boolean titleBarMode;
    private AppBarLayout appBarLayout;
    private TabLayout tabLayout;

    private List<ZiDian.ResultBean> tabs = new ArrayList<>();
    private List<AnswerListBean.Answer> answers = new ArrayList<>();
    /**
     * Code of the selected tab: "" for the newest and popularity tabs, "recommend" for the hot
     * tab, otherwise a category code from the server.
     */
    private String currentType = "";
    /**
     * Cursor for the recommend tab: "0" means start from the top, and a "0" returned in a response
     * marks the end.
     */
    private String lastId = "0";
    /**
     * Page number for non-recommend tabs; pageCount is used only for the hot-question request.
     */
    private int page = 1, pageCount = 10;
    private String cityCode = "";
    /**
     * "praisenum" while the popularity tab is selected through switchTab, empty otherwise; sent
     * with every non-recommend search.
     */
    private String orderType;//排序类型

    /**
     * Replaced wholesale by showQuestions; its indices match the children of the hot switch view,
     * which the click handler relies on.
     */
    private List<QuestionListBean.Question> hotQuestions = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so events can arrive before the
        // view exists, which is why the handlers null-check adapter and recyclerView.
        EventBusUtils.register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_main_new, null);
            hostActivity = getActivity();
            initViews();
            initAdapter();
            MobclickAgent.onEvent(hostActivity, "question_main");
        }
        return rootView;
    }

    public static XiangZhiMainNewFragment newInstance(boolean titleBarMode) {
        // The static flag is set before construction so initViews sees it.
        XiangZhiMainNewFragment.titleBarMode = titleBarMode;
        return new XiangZhiMainNewFragment();
    }

    private void initViews() {
        searchLayout = (LinearLayout) rootView.findViewById(R.id.ll_search);
        final View statusView = rootView.findViewById(R.id.v_status);
        // Without a title bar the status spacer is hidden and a back button is shown; with one,
        // the spacer is resized to the status-bar height.
        if (!titleBarMode) {
            statusView.setVisibility(View.GONE);
            backButton = (TextView) rootView.findViewById(R.id.txt_header_left);
            backButton.setVisibility(View.VISIBLE);
            Drawable drawable = ContextCompat.getDrawable(hostActivity, R.mipmap.title_back);
            // setCompoundDrawables draws nothing without explicit bounds; here each side of the
            // icon is shrunk by 5dp from its minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth() - DensityUtil.dp2px(hostActivity, 5),
                    drawable.getMinimumHeight() - DensityUtil.dp2px(hostActivity, 5));
            backButton.setCompoundDrawables(drawable, null, null, null);
            backButton.setOnClickListener(this);
        } else {
            // Posted so it runs after the spacer is attached and has layout params to change.
            statusView.post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.LayoutParams layoutParams = statusView.getLayoutParams();
                    layoutParams.height = ScreenUtils3.getStatusBarHeight(getActivity());
                    statusView.setLayoutParams(layoutParams);
                }
            });
        }
        rootView.findViewById(R.id.rl_all_question).setOnClickListener(this);
        rootView.findViewById(R.id.rl_my_question).setOnClickListener(this);
        rootView.findViewById(R.id.rl_my_answer).setOnClickListener(this);
        rootView.findViewById(R.id.rl_all_answer).setOnClickListener(this);
        appBarLayout = (AppBarLayout) rootView.findViewById(R.id.app_bar_layout);
        allQuestionCount = (TextView) rootView.findViewById(R.id.tv_all_question_count);
        myQuestionCount = (TextView) rootView.findViewById(R.id.tv_my_question_count);
        myAnswerCount = (TextView) rootView.findViewById(R.id.tv_my_answer_count);
        allAnswerCount = (TextView) rootView.findViewById(R.id.tv_all_answer_count);
        floatingMenu = (FloatingActionMenu) rootView.findViewById(R.id.menu_put);
        searchLayout.setOnClickListener(this);
        floatingMenu.setOnClickListener(this);
        floatingMenu.setOnMenuButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the floating menu button goes straight to the question form route.
                RouteNavigator.openQuestionPut();
            }
        });

        //问答热搜
        topHotLayout = (LinearLayout) rootView.findViewById(R.id.ll_topHot);
        topHotSwitch = (NFSwitchView) rootView.findViewById(R.id.swcView_Head);
        topHotSwitch.setOnClickListener(this);

        recyclerView = (NFRcyclerView) rootView.findViewById(R.id.recyclerview);
        WrapContentLinearLayoutManager lm = new WrapContentLinearLayoutManager(hostActivity);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(lm);
        recyclerView.loadMoreComplete();
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Both cursors are reset before the request so showAnswers treats the response as
                // a first page and clears the old answers.
                adapter.notifyDataSetChanged();
                lastId = "0";
                page = 1;
                loadDaren(currentType);
                if ("recommend".equals(currentType)) {
                    presenter.loadCollectionsByStatus(cityCode, lastId);
                } else {
                    presenter.loadMoreSearchResults(cityCode, page + "", "", currentType, orderType);
                }
            }

            @Override
            public void onLoadMore() {
                // The recommend tab continues from the cursor showAnswers saved; other tabs
                // advance the page number first.
                if ("recommend".equals(currentType)) {
                    presenter.loadCollectionsByStatus(cityCode, lastId);
                } else {
                    page++;
                    presenter.loadMoreSearchResults(cityCode, page + "", "", currentType, orderType);
                }
            }
        });
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (getActivity() instanceof ResultCallback) {
                    // Tells the host activity, tagged 3, whether the app bar is fully collapsed:
                    // e.g. a scroll range of 300 and an offset of -300 give 0, so true is sent.
                    if (Math.abs(verticalOffset) - appBarLayout.getTotalScrollRange() == 0) {
                        ((ResultCallback) getActivity()).onResult(true, 3);
                    } else {
                        ((ResultCallback) getActivity()).onResult(false, 3);
                    }
                }
            }
        });
        initTabs(rootView);
    }

    /**
     * 初始化标签
     * @param view
     */
    private void initTabs(View view) {
        //对应的分页相关布局
        tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);//设置可滚动模式
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Only a new selection switches content; reselecting the current tab does nothing.
                switchTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * 切换标签
     * @param position
     */
    private void switchTab(int position) {
        // tabs positions match TabLayout positions one for one, because addTabs adds one tab per
        // entry in order.
        currentType = tabs.get(position).code;
        recyclerView.scrollToPosition(0);
        adapter.setDarenSource(currentType);
        // Pending OkHttp requests tagged "answer_dynamic" are cancelled before loading for the new
        // tab.
        OkHttpUtils.getInstance().cancelTag("answer_dynamic");
        //人气
        if (tabs.get(position).name.equals("人气")) {
            orderType = "praisenum";
        } else {
            orderType = "";
        }
        // refresh runs the onRefresh handler, which resets page and lastId and loads the first
        // page for the new tab.
        recyclerView.refresh();
        AnalyticsEvents.onEventWithName("question_lab_dic", tabs.get(position).name);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume so the personal counts use the currently saved city.
        cityCode = AppPrefs.getInstance().getCreativeString("citycode", UserSession.DEFAULT_CITY_CODE);
        loadMyAnswerCount();
        loadMyQuestionCount();
    }

    private void initAdapter() {
        // Set before the requests below, which read the field.
        cityCode = AppPrefs.getInstance().getCreativeString("citycode", UserSession.DEFAULT_CITY_CODE);
        adapter = new AnswerListMainAdapter(hostActivity, answers);
        adapter.setEmptyClickListener(new NFEmptyView.OnEmptyClickListener() {
            @Override
            public void onEmptyClick(int status) {
                // The empty-state retry reloads the counts, hot questions and list with the latest
                // saved city.
                cityCode = AppPrefs.getInstance().getCreativeString("citycode", UserSession.DEFAULT_CITY_CODE);
                loadMyQuestionCount();
                loadMyAnswerCount();
                loadAllAnswerCount();
                presenter.searchQuestions(cityCode, page + "", pageCount + "", "answernum", "");
                recyclerView.refresh();
            }
        });
        recyclerView.setAdapter(adapter);
        buildCategories();
        // loadQuestions creates the presenter, so it must run before any refresh handler can use
        // it; loadTabs goes last since its callback starts the first list load.
        loadQuestions();
        loadAllAnswerCount();
        loadTabs();
    }

    private void initTopHot() {
        try {
            // Both the view list and the switch children are cleared first so repeated
            // showQuestions calls do not stack old items.
            topHotViews.clear();
            topHotSwitch.removeAllViews();
            addTopHotViews();
            topHotSwitch.setViews(topHotViews);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        topHotSwitch.setOnItemClickListener(new NFSwitchView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                ItemRouter.openHotQuestion(hostActivity); //跳转到热搜问题列表
                // position indexes hotQuestions, matching addTopHotViews, which adds one view per
                // question in list order.
                AnalyticsEvents.onEventWithName("question_hot", hotQuestions.get(position).title);
            }
        });
    }

    /**
     * Shared by initTopHot, which clears it and hands it to the switch view, and addTopHotViews,
     * which fills it.
     */
    List<View> topHotViews = new ArrayList<>();

    private void addTopHotViews() {
        for (int i = 0; i < hotQuestions.size(); i++) {
            LinearLayout topHotItemLayout = (LinearLayout) LayoutInflater.from(hostActivity).inflate(R.layout.item_top_hot, null);
            TextView topHot_NoTextView = (TextView) topHotItemLayout.findViewById(R.id.tv_top);
            TextView topHotContentTextView = (TextView) topHotItemLayout.findViewById(R.id.tv_text);
            // Appending "" turns the Integer rank into text; setText with an int would be taken as
            // a resource id.
            topHot_NoTextView.setText(hotQuestions.get(i).top + "");
            topHotContentTextView.setText(hotQuestions.get(i).title);
            topHotViews.add(topHotItemLayout);
        }
    }

    private void buildCategories() {
        List<ItemBean> categories = new ArrayList<>();
        categories.add(new ItemBean("热门排行", "rmph", R.mipmap.icon_hot_rank));
        categories.add(new ItemBean("我要答题", "wydt", R.mipmap.icon_question_answer));
        if (cityCode.startsWith("4309")) {
            categories.add(new ItemBean("专家问答", "zjhd", R.mipmap.icon_zhuanjia_answer));
        }
        categories.add(new ItemBean("我的回答", "wdhd", R.mipmap.icon_my_answer));
    }

    public void loadQuestions() {
        // Each call makes a new presenter, replacing the one the refresh handlers use; it requests
        // the first page sorted by "answernum".
        presenter = new QuestionListPresenter(this);
        presenter.searchQuestions(AppPrefs.getInstance().getCreativeString("citycode", UserSession.DEFAULT_CITY_CODE), page + "", pageCount + "", "answernum", "");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_header_left) {
            getActivity().finish();
        } else if (id == R.id.txt_header_right) {
            //群众提问
            AnalyticsEvents.onEvent("ask_a_question");
            // Asking needs a login and a chosen area; each missing step opens its screen and stops
            // here.
            if (!UserSession.isLoggedIn()) {
                RouteNavigator.openLogin();
                return;
            }
            if (CommonUtils.isEmptyValue(UserSession.getAreaId())) {
                RouteNavigator.openSelectCity(hostActivity, "SelectArea", "选择地区");
                return;
            }
            ItemRouter.openPutXiangZhiQuestion(hostActivity);
        } else if (id == R.id.ll_search) {
            //问答搜索
            ItemRouter.openQuestionSearch(hostActivity);
            AnalyticsEvents.onEvent("question_search");
        } else if (id == R.id.rl_all_question) {
            //全部问题
            ItemRouter.openQuestionRank(hostActivity);
            AnalyticsEvents.onEvent("question_answer");
        } else if (id == R.id.rl_my_question) {
            //我的问题
            ItemRouter.openMyQuestion(hostActivity, 1);
            AnalyticsEvents.onEvent("question_notes");
        } else if (id == R.id.rl_my_answer) {
            //我的回答
            ItemRouter.openMyQuestion(hostActivity, 0);
            AnalyticsEvents.onEvent("question_notes");
        } else if (id == R.id.rl_all_answer) {
            //全部回答
            ItemRouter.openAnswerRankByClassify(hostActivity, "全部", "");
        }
    }

    /**
     * 问题标签
     */
    private void loadTabs() {
        ApiClient.loadCircleByName("interlocution_classify", (StringCallback) new CachedGenericCallback<ZiDian>(true) {
            @Override
            public void onResult(int type, ZiDian result, String msg, int object) {
                // The three fixed tabs go in at positions 0, 1 and 2 whatever the response, and
                // server categories are appended only on success, so switchTab(0) always finds at
                // least three tabs.
                ZiDian.ResultBean bean = new ZiDian.ResultBean();
                bean.name = "最新";
                bean.code = "";
                tabs.add(0, bean);//默认添加最新

                ZiDian.ResultBean beanRecommend = new ZiDian.ResultBean();
                beanRecommend.name = "热门";
                beanRecommend.code = "recommend";
                tabs.add(1, beanRecommend);

                ZiDian.ResultBean beanRenqi = new ZiDian.ResultBean();
                beanRenqi.name = "人气";
                beanRenqi.code = "";//按人气不需要码
                tabs.add(2, beanRenqi);

                if (type == 0 && result != null && result.result != null) {
                    tabs.addAll(result.result);
                }
                addTabs(tabs);
                switchTab(0);
            }
        });
    }

    private void addTabs(List<ZiDian.ResultBean> tabs) {
        for (ZiDian.ResultBean bean : tabs) {
            TabLayout.Tab tab = tabLayout.newTab();
            tabLayout.addTab(tab.setText(bean.name));
        }
        // Tab widths are recalculated after all tabs are added.
        ViewUtils.adjustTabWidth(tabLayout);//重设属性
    }

    @Override
    public void onTabSelected2(int id, boolean isSelected, int position) {
        // Selection from the label view; nothing happens if the code is unchanged. Unlike
        // switchTab, orderType is left as it is.
        if (!currentType.equals(tabs.get(position).code)) {
            currentType = tabs.get(position).code;
            recyclerView.scrollToPosition(0);
            adapter.setDarenSource(currentType);
            OkHttpUtils.getInstance().cancelTag("answer_dynamic");
            recyclerView.refresh();
            AnalyticsEvents.onEventWithName("question_lab_dic", tabs.get(position).name);
        }
    }

    /**
     * 初始化热搜
     *
     * @param questionListBean
     */
    @Override
    public void showQuestions(QuestionListBean questionListBean) {
        // Acts only when a total is present; questions are numbered in list order for the rank
        // label, e.g. three questions get 1, 2 and 3, then the strip is rebuilt.
        if (questionListBean != null && !CommonUtils.isEmptyValue(questionListBean.total)) {
            Integer top = 1;
            hotQuestions = questionListBean.list;
            for (QuestionListBean.Question question : hotQuestions) {
                question.top = top;//第几个
                top++;
            }
            initTopHot();
            allQuestionCount.setText(CommonUtils.formatCountPlain(questionListBean.total));
        }
    }

    @Override
    public void showCollections(CollectionAnswerListBean result) {

    }

    @Override
    public void showAnswers(AnswerListBean answerListBean) {
        // The expert header is reloaded for the current tab with every answer page.
        loadDaren(currentType);//同步达人
        adapter.notifyDataSetChanged();
        // A first page is detected by lastId "0" for recommend and page 1 otherwise, read before
        // lastId is updated below; first pages clear the list and end the refresh animation, later
        // ones end the load-more footer.
        if ("recommend".equals(currentType)) {
            if ("0".equals(lastId)) {
                answers.clear();
                recyclerView.refreshComplete();
            } else {
                recyclerView.loadMoreComplete();
            }
        } else {
            if (page == 1) {
                answers.clear();
                recyclerView.refreshComplete();
            } else {
                recyclerView.loadMoreComplete();
            }
        }
        if (answerListBean != null) {
            if ("recommend".equals(currentType)) {
                // The cursor for the next load-more; "0" ends paging.
                lastId = answerListBean.lastid;
                if ("0".equals(answerListBean.lastid)) {
                    recyclerView.setNoMore(true);
                } else {
                    recyclerView.setNoMore(false);
                }
            } else {
                // e.g. page 3 of a totalpage of 3 marks no more; page 2 of 3 keeps load-more on.
                if (page >= answerListBean.totalpage) {
                    recyclerView.setNoMore(true);
                } else {
                    recyclerView.setNoMore(false);
                }
            }
            // Answers from shielded users are skipped, so a page can add fewer rows than it
            // returned.
            for (AnswerListBean.Answer answer : answerListBean.list) {
                if (!ShieldUserUtils.isUserShielded(answer.userId)) {
                    answers.add(answer);
                }
            } //处理屏蔽人员
        }
        // A null response on the first page selects empty type 1; a response that leaves no
        // answers selects type 0.
        if (page == 1 && answerListBean == null) {
            adapter.setEmptyType(1);
        } else if (answers.size() == 0) {
            adapter.setEmptyType(0);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 加载达人头部
     */
    private void loadDaren(String label) {
        // Newest and popularity tabs have an empty code, so the header is hidden without a
        // request.
        if (CommonUtils.isEmptyValue(label)) {//空标签,则不加载达人
            adapter.setHasDarenHeader(false);
            adapter.notifyDataSetChanged();
            return;
        }
        QuestionApi.loadTopAnswerUsers(label, new CachedGenericCallback<DarenList>(true, 60 * 60 * 3) {
            @Override
            public void onResult(int type, DarenList result, String msg, int object) {
                // A failed load leaves the current header unchanged.
                if (type == 0) {
                    if (result!=null&&result.list.size() > 0) {
                        adapter.setHasDarenHeader(true);
                        adapter.setDarenList(result);
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.setHasDarenHeader(false);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * 我的提问数量
     */
    private void loadMyQuestionCount() {
        if (!UserSession.isLoggedIn()) {
            myQuestionCount.setText("0");
            return;
        }
        // Only the total of a one-page query is used as the count; logged-out users get "0"
        // without a request.
        QuestionApi.loadAnswersByUser(cityCode, "1", "10", "", "", UserSession.getUserId(), new CachedGenericCallback<QuestionListBean>() {

            @Override
            public void onResult(int type, QuestionListBean result, String msg, int object) {
                String totalCount = "0";
                // A failed call or a missing total shows "0".
                if (type == 0 && result != null && !CommonUtils.isEmptyValue(result.total)) {
                    totalCount = result.total;
                }
                myQuestionCount.setText(CommonUtils.formatCountPlain(totalCount));
            }
        });
    }

    /**
     * 我的回答
     */
    private void loadMyAnswerCount() {
        if (!UserSession.isLoggedIn()) {
            myAnswerCount.setText("0");
            return;
        }
        // The count is the total of answers filtered by the current user id; logged-out users get
        // "0" without a request.
        QuestionApi.searchAnswers(cityCode, "1", UserSession.getUserId(), "", "", (StringCallback) new CachedGenericCallback<AnswerListBean>() {
            @Override
            public void onResult(int type, AnswerListBean result, String msg, int object) {
                String totalCount = "0";
                if (type == 0 && result != null) {
                    totalCount = CommonUtils.formatCountPlain(result.total);
                }
                myAnswerCount.setText(totalCount);
            }
        });
    }

    /**
     * 全部回答数量
     */
    private void loadAllAnswerCount() {
        // The same query with an empty user id, giving the count for all users.
        QuestionApi.searchAnswers(cityCode, "1", "", "", "", (StringCallback) new CachedGenericCallback<AnswerListBean>() {
            @Override
            public void onResult(int type, AnswerListBean result, String msg, int object) {
                String totalCount = "0";
                if (type == 0 && result != null) {
                    totalCount = CommonUtils.formatCountPlain(result.total);
                }
                allAnswerCount.setText(totalCount);
            }
        });
    }

    /**
     * Redraws the list on the main thread; the adapter may not exist yet because registration
     * happens in onCreate.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshmeassage(MessageDotEvent messageDotEvent) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void RefreshToTop(RefreshToTopEvent event) {
        // Only index 3 acts: the list scrolls to the top and refreshes, reloading the first page
        // of the current tab.
        if (event != null && event.getIndex() == 3) {
            if (recyclerView != null) {
                try {
                    ViewUtils.scrollToPosition(recyclerView, 0);
                    recyclerView.refresh();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    /**
     * 查询搜索结果
     *
     * @param result
     */
    @Override
    public void showSearchResults(QuestionSearchList result) {


    }
}
