/*
 * Shows a paged feed of posts for an area, with sharing, publishing, area and level switching, and
 * an optional topic filter. onCreate registers with the event bus, creates the
 * TopicDetailPresenter, resolves the area, builds the header, list and refresh layout, then starts
 * a refresh that performs the first load. The adapter's items come from the presenter. Presenter
 * callbacks (showLoading, showError, hideLoading, onSubmitSuccess) stop the refresh indicators,
 * choose the empty-view type and notify the adapter. Every filter change (area, level, time tab)
 * sets presenter state and then calls startRefresh, which resets paging and reloads.
 */
package com.lanvatia.commlib.village.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.github.clans.fab.FloatingActionMenu;
import com.kcode.bottomlib.BottomDialog;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.commlib.common.view.adapter.BeauTyAdapter;
import com.lanvatia.commlib.village.contract.SubmitContract;
import com.lanvatia.commlib.village.presenter.TopicDetailPresenter;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppKeys;
import com.lanvatia.nflib.common.AnalyticsEvents;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.FriendListBean;
import com.lanvatia.nflib.model.TopicModel;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.SelectionListener;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.NFRefreshLayout;
import com.lanvatia.nflib.widget.ShareDialog;
import com.lanvatia.nflib.widget.WrapContentLinearLayoutManager;
import com.lanvatia.nflib.widget.nfempty.NFEmptyView;

import org.greenrobot.eventbus.Subscribe;

@Route(path = "/comm/beauty")
public class BeautyActivity extends BaseActivity implements View.OnClickListener, BeauTyAdapter.OnTopicClickListener, SubmitContract.View2, SelectionListener {
    private TopicDetailPresenter presenter;
    private RecyclerView recyclerView;
    private BeauTyAdapter adapter;
    private NFRefreshLayout refreshLayout;
    private WrapContentLinearLayoutManager layoutManager;
    /**
     * Used both when launching the publish screen and in onActivityResult, where any result for it
     * triggers a reload.
     */
    public static final int PUBLISH_REQUEST_CODE = 10001;
    private TextView titleTv;
    /**
     * Four level labels. onSelect(TextView) maps index 0 to 3 onto friend types 5, 4, 3 and 2.
     */
    private String[] areaNames = new String[]{"本村(社区)", "本乡镇(街道)", "本县(区)", "本市(本州)"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_beauty);
        // Registration here is paired with unregister in onDestroy, so getPageListComment receives
        // events only while this activity exists.
        EventBusUtils.register(this);
        // The order matters. The presenter must exist before initArea and initHeader set state on
        // it. initRecycler reads the friend type set by initArea. initRefresh assigns
        // refreshLayout, which the following startRefresh needs.
        this.initPresenter();
        initArea();
        this.initHeader();
        this.initRecycler();
        this.initRefresh();
        this.refreshLayout.startRefresh();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    /**
     * Appends a comment posted elsewhere to the post it belongs to. The position must be inside
     * the current list and the post id there must equal the comment's circleid. This guards
     * against the list having been reloaded since the position was taken. For example, position 3
     * with only 2 posts loaded is ignored.
     */
    @Subscribe
    public void getPageListComment(FriendListBean.CommentListBean bean) {
        if (bean != null && presenter.getFriends() != null && bean.dataPositon < presenter.getFriends().size()) {
            if (presenter.getFriends().get(bean.dataPositon).id.equals(bean.circleid)) {
                presenter.getFriends().get(bean.dataPositon).commentList.add(bean);
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void initPresenter() {
        this.presenter = new TopicDetailPresenter(this);
    }

    private void initRecycler() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        layoutManager = new WrapContentLinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // Items are built by the presenter, and the range level shown comes from the friend type
        // initArea has already set.
        this.adapter = new BeauTyAdapter(this.presenter.buildBeautyItems(), activity);
        this.adapter.setTopicClickListener(this);
        this.adapter.setRangeLevel(presenter.getFriendType());
        this.adapter.setRangeListener(this);
        this.adapter.setEmptyClickListener(new NFEmptyView.OnEmptyClickListener() {
            @Override
            public void onEmptyClick(int emptyType) {
                // Empty type 2, set by showLoading when there are no posts, offers publishing. Any
                // other empty type, such as the 1 set by showError, retries with a refresh.
                if (emptyType == 2) {
                    RouteNavigator.openPutBeauty(BeautyActivity.this, "", false, PUBLISH_REQUEST_CODE, presenter.toTopicModel());
                } else {
                    refreshLayout.startRefresh();
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * The area comes from the intent extras. If areacode is missing, it falls back to the
     * session's area id and address. If the session has none either, the city picker is opened and
     * finish() is called; finish() does not return, so the rest of this method and onCreate still
     * run.
     */
    private void initArea() {
        String areaCode = getIntent().getStringExtra("areacode");
        String areaName = getIntent().getStringExtra("areaname");
        if (TextUtils.isEmpty(areaCode)) {
            areaCode = UserSession.getAreaId();
            areaName = UserSession.getAddress();
            if (TextUtils.isEmpty(UserSession.getAreaId())) {
                RouteNavigator.openSelectCity(this, "SelectArea", "选择地区");
                finish();
            }
        }
        if (getIntent() != null) {
            // The level defaults to 2, which is the friend type for the last label, "本市(本州)".
            presenter.setFriendType(getIntent().getIntExtra("level", 2));
        }
        this.presenter.setAreaAndName(areaCode, areaName);
    }

    /**
     * Replaces the header's centre with a custom title view. inflate with attachToRoot true
     * returns the container itself, so the lookups on titleView search the newly added title
     * layout.
     */
    private void initHeader() {
        HeaderView headerView = (HeaderView) findViewById(R.id.head_view);
        String title=getIntent().getStringExtra("title");
        if (CommonUtils.isEmptyValue(title)){
            title="最美家乡";
        }
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setAllClickListeners(this);
        headerView.setRightSecondText("分享");

        LinearLayout container = headerView.getCenterContainerView();
        container.removeAllViews();
        View titleView = LayoutInflater.from(this).inflate(R.layout.view_beauty_title, container, true);
        LinearLayout containerLl = (LinearLayout) titleView.findViewById(R.id.container_ll);
        titleTv = (TextView) titleView.findViewById(R.id.title_tv);
        titleTv.setText(title);
        final ImageView icon = (ImageView) findViewById(R.id.img_arrow_down);

        FloatingActionMenu menu = (FloatingActionMenu) findViewById(R.id.menu);
        menu.setIconAnimated(false);
        menu.setClosedOnTouchOutside(false);
        // Any toggle of the floating menu, opening or closing, opens the publish screen for a
        // logged-in user and the login screen otherwise.
        menu.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
            @Override
            public void onMenuToggle(boolean opened) {
                if (UserSession.isLoggedIn()) {
                    RouteNavigator.openPutBeauty(BeautyActivity.this, "", false, PUBLISH_REQUEST_CODE, presenter.toTopicModel());
                } else {
                    RouteNavigator.openLogin();
                }
            }
        });

        this.presenter.setToken(getIntent().getStringExtra("classifyCode"));
        // With a topicId the feed is tied to that topic, so the arrow is hidden and the title is
        // not clickable. Without one, tapping the title opens the city picker through onClick.
        if (this.getIntent() != null && this.getIntent().getStringExtra("topicId") != null) {
            this.presenter.setTopicId(this.getIntent().getStringExtra("topicId"));
            icon.setVisibility(View.GONE);
        } else {
            containerLl.setOnClickListener(this);
        }
    }

    private void initRefresh() {
        refreshLayout = (NFRefreshLayout) findViewById(R.id.refresh_layout);
        ProgressLayout headerView = new ProgressLayout(activity);
        headerView.setColorSchemeResources(R.color.nf_orange);
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setFloatRefresh(true);
        // A pull refresh resets the paging cursor, then reloads the feed and the topics. Load-more
        // stops with a toast once the presenter reports the last page, and otherwise loads the
        // next page.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                presenter.resetLastId();
                presenter.load();
                presenter.loadTopics();
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                if (presenter.isLastPage()) {
                    refreshLayout.finishLoadmore();
                    ToastUtils.show("没有更多数据了");
                } else {
                    presenter.load();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt_header_left) {
            finish();
        } else if (v.getId() == R.id.txt_header_right) {
            // Without a topic, the share text is built from the area name. With one, it uses the
            // topic title and its publish count.
            if(TextUtils.isEmpty(presenter.getTopicId())){
                new ShareDialog(activity, AppKeys.DEFAULT_SHARE_IMAGE, this.presenter.buildUrl(), "最美" + this.presenter.getAreaName(), this.presenter.getAreaName() + "的美景、美食," + this.presenter.getAreaName() + "的人和事……").show();
            }else {
                new ShareDialog(activity, AppKeys.DEFAULT_SHARE_IMAGE, presenter.buildUrl(), "#"+presenter.getTopicDetail().getTitle() + "#话题", "已有"+presenter.getTopicDetail().getPublishcount()+"条动态，好友踊跃参与中，点击查看").show();
            }
        } else if (v.getId() == R.id.container_ll) {
            // The chosen area is handled by the request code 10 branch of onActivityResult, which
            // reads the id and name extras.
            RouteNavigator.openSelectCity(this, "put_beauty", "选择地址");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PUBLISH_REQUEST_CODE:
                // The reload happens whatever the result code, so cancelling the publish screen
                // still refreshes the feed.
                refreshLayout.startRefresh();
                break;
            // area picked
            case 10:
                // A missing result intent leaves the current area unchanged.
                if (data == null) return;
                this.presenter.setAreaAndName(data.getStringExtra("id"), data.getStringExtra("name"));
                // The new title replaces any title given in the intent.
                titleTv.setText("最美" + data.getStringExtra("name"));
                refreshLayout.startRefresh();
                break;
        }
    }

    /**
     * Despite its name, this serves as the data-arrived callback. It stops the indicators,
     * switches to the publish-prompt empty view when there are no posts, and redraws.
     */
    @Override
    public void showLoading() {
        finishRefreshing();
        if (presenter.isFriendsEmpty()) {
            adapter.setEmptyType(2);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Each state is checked separately, so only whichever of refresh or load-more is active gets
     * finished.
     */
    private void finishRefreshing() {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefreshing();
        }
        if (refreshLayout.isLoadingMore()) {
            refreshLayout.finishLoadmore();
        }
    }

    @Override
    public void showError(String error) {
        finishRefreshing();
        // Only the error string "0" switches to the retry empty view. Other errors just stop the
        // indicators and keep the current items.
        if ("0".equals(error)) {
            adapter.setEmptyType(1);
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onSelect(int index, String selectStr) {

    }

    /**
     * Only the first adapter item is rebound, not the whole list.
     */
    @Override
    public void onSubmitSuccess() {
        adapter.notifyItemChanged(0);
    }

    @Override
    public void hideLoading() {
        adapter.notifyItemChanged(0);
    }

    @Override
    public void onSelect(TextView v) {
        BottomDialog bottomDialog = BottomDialog.newInstance("选择区域", areaNames);
        bottomDialog.show(getSupportFragmentManager(), "dialog");
        bottomDialog.setListener(new BottomDialog.OnClickListener() {
            @Override
            public void click(int position) {
                // The area code is captured before the level changes and written back afterwards,
                // so the refresh keeps the same area. For example, position 1 shows "本乡镇(街道)" and
                // sets friend type 4.
                String areaCode = presenter.getAreaCode();
                if (position == 0) {
                    v.setText(areaNames[position]);
                    presenter.setFriendType(5);
                } else if (position == 1) {
                    presenter.setFriendType(4);
                    v.setText(areaNames[position]);
                } else if (position == 2) {
                    presenter.setFriendType(3);
                    v.setText(areaNames[position]);
                } else if (position == 3) {
                    presenter.setFriendType(2);
                    v.setText(areaNames[position]);
                } else if (position == 4) {
                    presenter.setFriendType(1);
                    v.setText(areaNames[position]);
                }
                presenter.setAreaCodeOnly(areaCode);
                refreshLayout.startRefresh();
            }
        });
    }

    @Override
    public void onSelect(int selectTimeType) {
        // Stores the chosen time tab, then reloads from the start.
        this.presenter.setTabIndex(selectTimeType);
        refreshLayout.startRefresh();
    }

    @Override
    public void onTopicSelected(TopicModel topicModel) {
        // The click is logged before navigating to the topic's detail screen by its id.
        AnalyticsEvents.onEventWithName("topic_click", "朋友圈列表");
        ItemRouter.openTopicDetail(this, topicModel.id);
    }
}
