/*
 * Shows a vertical, page-snapping feed of short videos with two tabs, all posts and followed
 * users, and keeps the page in view in step with the server. onCreate builds the views, then the
 * RecyclerView, then the presenter, and this order matters: the presenter is given the same
 * videoList instance that the adapter renders. Pulling to refresh, or tapping a tab, resets the
 * presenter and loads data for the current tabType; onDataLoaded then redraws the list. Snapping
 * to a page updates currentPosition, starts that page's player and fetches its praise and follow
 * state. EventBus events and action-sheet choices patch or remove items in videoList.
 */
package com.lanvatia.commlib.common.view.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdMgr;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.umeng.analytics.MobclickAgent;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.ItemVideoComment;
import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.commlib.common.view.adapter.VideoItemCommentListAdapter;
import com.lanvatia.commlib.common.view.adapter.VideoListAdapter;
import com.lanvatia.commlib.common.view.presenter.VideoListPresenter;
import com.lanvatia.commlib.knowall.model.event.CommentEvent;
import com.lanvatia.commlib.user.model.FocusEvent;
import com.lanvatia.commlib.village.model.RemarkListBean;
import com.lanvatia.commlib.widget.AutoScrollRecyclerView;
import com.lanvatia.commlib.widget.CommodityBottomPopView;
import com.lanvatia.commlib.yellowpage.shop.YellowPageNavigator;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.api.ServiceRequests;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.FriendMenus;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.FriendListBean;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.ClickThrottle;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.Logger;
import com.lanvatia.nflib.utils.ScreenUtils2;
import com.lanvatia.nflib.utils.ShieldUserUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.utils.nfvideoview.NFListVideoView;
import com.lanvatia.nflib.widget.ActionSheetDialog;
import com.lanvatia.nflib.widget.MessageDialog;
import com.lanvatia.nflib.widget.NFRefreshLayout;
import com.lanvatia.nflib.widget.ScrollListnerLinearLayoutManager;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * desc   : 视频列表
 */

public class VideoListActivity extends BaseActivity implements VideoListAdapter.OnTagSelectListener, ActionSheetDialog.OnActionItemClickListener {
    /**
     * Renders videoList. Every change to that list here is followed by notifyDataSetChanged.
     */
    VideoListAdapter adapter;
    VideoListPresenter presenter;
    /**
     * Created in setupRecyclerView and shared by reference with both adapter and presenter, so
     * items the presenter appends show up once the adapter is notified.
     */
    ArrayList<FriendListBean> videoList;
    NFRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TextView header_left_txt;
    private TextView header_right_txt;
    private TextView allTab;
    private TextView focusTab;
    private CommodityBottomPopView bottomPopView;

    /**
     * Starts at -1 so the first updateTabStyle(TAB_ALL) call in initViews is not skipped by that
     * method's equality check.
     */
    private int tabType = -1;
    public final static int TAB_ALL = 0;
    public final static int TAB_FOCUS = 1;
    /**
     * Adapter position of the page currently snapped into view. Every per-item update below looks
     * up its item view and bean at this index. It starts at 0, so snapping to page 0 never reaches
     * the body of setCurrentPosition.
     */
    int currentPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for EventBus here and unregisters in onDestroy, so the @Subscribe handlers
        // only run while the activity exists.
        EventBusUtils.register(this);
        setStatusBarTransparent();
        setContentView(R.layout.module_act_video_friendlist);
        // initViews must run first because setupRecyclerView uses the recyclerView field it
        // assigns.
        initViews();
        setupRecyclerView();
        // Runs last: it builds the presenter on the videoList that setupRecyclerView created, and
        // its startRefresh fires the refresh listener, which needs both adapter and presenter.
        loadInitialData();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // If the current player is playing, clicking its start button toggles it to paused. Any
        // exception from looking up or toggling the player is printed and swallowed, so pausing
        // the activity cannot fail here.
        try {
            Jzvd currentJzvd = JzvdMgr.getCurrentJzvd();
            if (currentJzvd.currentState == Jzvd.CURRENT_STATE_PLAYING) {
                currentJzvd.startButton.performClick();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases every player before unregistering, so no video keeps playing after the activity
        // is gone.
        Jzvd.releaseAllVideos();
        EventBusUtils.unregister(this);
    }

    // 关注与否事件处理
    @Subscribe
    public void FocusEvent(FocusEvent event) {
        // Follow state changed: the plus icon on the current page is hidden when status is 1 and
        // shown otherwise. The item view is taken from the RecyclerView's children first, then
        // from the layout manager if that returns null.
        View focusHostView = recyclerView.getChildAt(currentPosition);
        if (focusHostView == null) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            focusHostView = layoutManager.findViewByPosition(currentPosition);
        }
        ImageView icon_plus = focusHostView.findViewById(R.id.iv_plus);
        if (event.status == 1) {
            icon_plus.setVisibility(View.GONE);
        } else {
            icon_plus.setVisibility(View.VISIBLE);

        }
    }

    @Subscribe
    public void addComment(CommentEvent event) {
        // Inserts a newly posted comment into the current page's scrolling comment strip, without
        // waiting for a reload.
        if (event == null || event.remark == null) {
            return;
        }
        //获取视频控制器
        View videoHostView = recyclerView.getChildAt(currentPosition);
        if (videoHostView == null) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            videoHostView = layoutManager.findViewByPosition(currentPosition);
        }
        FriendListBean friendListBean = videoList.get(currentPosition);
        RemarkListBean.Remark remark = event.remark;
        // Ids come from the current video. The displayed form depends on the remark: a reply (type
        // 1) when userB has a nickname, otherwise a plain comment (type 0) with content prefixed
        // by the author. For example, usernick "Ann" and content "hi" give "Ann : hi". If userB
        // exists but its nickname is null, only the ids are set.
        ItemVideoComment comment = new ItemVideoComment();
        comment.setId(friendListBean.id);
        comment.setUserId(friendListBean.userId);
        comment.setThemeAlias(friendListBean.themealias);
        comment.setAreacode(friendListBean.areacode);
        comment.setReplyMentionId(remark.id);
        comment.setReplyUserId(remark.userid);
        if (remark.userB != null) {
            if (remark.userB.usernick != null) {
                comment.setCommentType(1);
                comment.setContent(remark.content);
                comment.setTimestamp(remark.addtime);
                comment.setUserA(remark.usernick);
                comment.setUserB(remark.userB.usernick);
            }
        } else if (remark.usernick != null) {
            comment.setCommentType(0);
            comment.setContent(remark.usernick + " : " + remark.content);
            comment.setTimestamp(remark.addtime);
            comment.setUserA(remark.usernick);
        }
        // Only done while the current position has a bound ViewListVh. The comment goes in at
        // index 0 so the newest is first, and the holder's list is then pushed to the strip's
        // adapter.
        RecyclerView.ViewHolder viewHolderForAdapterPosition = recyclerView.findViewHolderForAdapterPosition(currentPosition);
        if (viewHolderForAdapterPosition instanceof VideoListAdapter.ViewListVh) {
            VideoListAdapter.ViewListVh itemViewHolder = (VideoListAdapter.ViewListVh) viewHolderForAdapterPosition;
            itemViewHolder.getComments().add(0, comment);
            AutoScrollRecyclerView autoScrollRecyclerView = videoHostView.findViewById(R.id.rv_comment_list);
            RecyclerView.Adapter autoScrollAdapter = autoScrollRecyclerView.getAdapter();
            if (autoScrollAdapter instanceof VideoItemCommentListAdapter) {
                ((VideoItemCommentListAdapter) autoScrollAdapter).setComments(itemViewHolder.getComments());
            }
        }
    }

    /**
     * Receives the same CommentEvent as addComment. That handler inserts the text locally, while
     * this one re-fetches the count from the server.
     */
    @Subscribe
    public void CommentEvent(CommentEvent event) {
        refreshCommentCount();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // When the player consumes the back press, the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Builds the adapter on a new list and attaches a PagerSnapHelper, so each item fills a page
     * and each snap reports a page position.
     */
    private void setupRecyclerView() {
        videoList = new ArrayList<>();
        adapter = new VideoListAdapter(activity, videoList);
        adapter.setClickListener(this);
        adapter.setSelectListener(this);
        ScrollListnerLinearLayoutManager manager = new ScrollListnerLinearLayoutManager(activity);
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        manager.setSnapHelper(snapHelper);
        manager.setPageSnapListener(new ScrollListnerLinearLayoutManager.PageSnapListener() {
            @Override
            public void onPageSnapped(int position, boolean userScrolled) {
                Logger.warn("position", position + "");
                // Starts the new page's video, then fetches that page's praise and follow state.
                setCurrentPosition(position);
                refreshPraiseAndFollow();
                // Loads the next batch after every user-driven snap while the presenter reports
                // more data, not only near the end of the list.
                if (userScrolled && presenter.hasMore()) {
                    presenter.loadByType(tabType);
                }
            }

            @Override
            public void onSnapIdle() {

            }
        });
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }

    private void loadInitialData() {
        // Shares videoList with the presenter. The area code is the session area id passed through
        // truncateRegionCode with level 1.
        presenter = new VideoListPresenter(this, videoList);
        presenter.setAreaCode(CommonUtils.truncateRegionCode(UserSession.getAreaId(), 1));
        presenter.loadAdPhone();
        // Triggers the refresh listener from initViews, which resets the presenter and loads the
        // first batch for tabType.
        refreshLayout.startRefresh();
    }

    /**
     * Passes the dictionary to the adapter and rebinds every row so the new filter data is shown.
     */
    public void updateFilter(ZiDian ziDian) {
        adapter.setDictionary(ziDian);
        adapter.notifyDataSetChanged();
    }

    /**
     * Switches the playing page. It returns early when the position is unchanged, so repeated snap
     * callbacks do not restart the video.
     */
    public void setCurrentPosition(int position) {
        if (currentPosition == position) return; //相同前马上return
        currentPosition = position;
        View videoHostView = recyclerView.getChildAt(position);
        if (videoHostView == null) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            videoHostView = layoutManager.findViewByPosition(position);
        }
        // Autoplay starts only when the page's player view is an NFListVideoView.
        View videoview = videoHostView.findViewById(R.id.videoplayer);
        if (videoview instanceof NFListVideoView) {
            NFListVideoView listVideoView = (NFListVideoView) videoview;
            listVideoView.startVideo();
        }
    }

    /**
     * Loads the image center-cropped into the mask_img view with Glide.
     */
    public void loadMaskImage(String imgUrl) {
        ImageView maskImgView = findViewById(R.id.mask_img);
        RequestOptions options = new RequestOptions();
        options.centerCrop();
        Glide.with(this).load(imgUrl).apply(options).into(maskImgView);
    }

    /**
     * Queries praise state and follow state for the current item. It returns without a call when
     * the list is empty or currentPosition is past its end.
     */
    public void refreshPraiseAndFollow() {
        if (videoList.size() > 0 && currentPosition < videoList.size()) {
            FriendListBean friendListBean = videoList.get(currentPosition);
            // 点赞
            if (CommonUtils.isEmptyValue(friendListBean.PariseID)) {
                ApiClient.loadByTypeDefault(friendListBean.id, UserSession.getUserId(), (StringCallback) new CachedStringCallback() {
                    @Override
                    public void onResponse(int code, JSONObject json, String msg, int className) {
                        if (code == 0) {
                            if (json.containsKey("id")) {
                                friendListBean.PariseID = json.getString("id");
                                //刷新点赞
                                View videoHostView = recyclerView.getChildAt(currentPosition);
                                if (videoHostView == null) {
                                    RecyclerView.LayoutManager layoutManager =
                                            recyclerView.getLayoutManager();
                                    videoHostView =
                                            layoutManager.findViewByPosition(currentPosition);
                                }
                                // 点赞与否ImageView
                                ImageView praiseView = videoHostView.findViewById(R.id.iv_praise);
                                // The heart shows as pressed when the stored id is non-empty and
                                // as normal otherwise.
                                if (CommonUtils.isEmptyValue(friendListBean.PariseID)) {
                                    praiseView.setImageResource(R.mipmap.icon_heart_normal);
                                } else {
                                    praiseView.setImageResource(R.mipmap.icon_heart_press);
                                }
                            }
                        }
                    }
                });
            }
            ApiClient.followUserMap(UserSession.getUserId(), friendListBean.userId, (StringCallback) new CachedStringCallback() {
                @Override
                public void onResponse(int code, JSONObject json, String msg, int className) {
                    if (code == 0) {
                        View videoHostView = recyclerView.getChildAt(currentPosition);
                        if (videoHostView == null) {
                            RecyclerView.LayoutManager layoutManager =
                                    recyclerView.getLayoutManager();
                            videoHostView =
                                    layoutManager.findViewByPosition(currentPosition);
                        }
                        // 关注
                        ImageView followIcon = videoHostView.findViewById(R.id.iv_plus);
                        // isfollow 值为2 就是已关注
                        if ("2".equals(json.getString("isfollow"))) {
                            friendListBean.isfollow = 1;
                            followIcon.setVisibility(View.GONE);
                        } else {
                            followIcon.setVisibility(View.VISIBLE);
                        }
                        // 如果是本人就隐藏
                        if (UserSession.getUserId().equals(friendListBean.userId)) {
                            followIcon.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }
    }

    // 刷新动态的评论条数，重新从服务器获取数量
    public void refreshCommentCount() {
        if (videoList.size() > 0 && currentPosition < videoList.size()) {
            FriendListBean friendListBean = videoList.get(currentPosition);
            ServiceRequests.loadThemeList(friendListBean.id, friendListBean.themealias, new CachedStringCallback() {
                @Override
                public void onResponse(int code, JSONObject json, String msg, int className) {
                    try {
                        dismissLoadingDialog();
                        if (code != 0) {
                            return;
                        }
                        FriendListBean updatedBean = json.getJSONObject("friend").toJavaObject(FriendListBean.class);
                        View videoHostView = recyclerView.getChildAt(currentPosition);
                        if (videoHostView == null) {
                            RecyclerView.LayoutManager layoutManager =
                                    recyclerView.getLayoutManager();
                            videoHostView =
                                    layoutManager.findViewByPosition(currentPosition);
                        }
                        // 评论计数
                        TextView ReviewCount = videoHostView.findViewById(R.id.tv_commentnum);
                        if (!CommonUtils.isEmptyValue(updatedBean.remarknum))
                            ReviewCount.setText(updatedBean.remarknum);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * updateTabStyle restyles only when the type differs from the stored tabType and stores it
     * itself, so it must run before the assignment.
     */
    public void setTabType(int type) {
        updateTabStyle(type);
        this.tabType = type;
    }

    /**
     * Binds views and sets up refresh. Load-more is disabled because more pages are fetched from
     * the snap listener instead.
     */
    private void initViews() {
        recyclerView = findViewById(R.id.rv_list);
        header_left_txt = findViewById(R.id.txt_header_left);
        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setMaxHeadHeight(250.0F);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                presenter.reset();
                adapter.setAutoPlay(true);
                presenter.loadByType(tabType);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
            }
        });
        header_right_txt = findViewById(R.id.txt_header_right);
        //设置左图标大小
        Drawable drawable = ContextCompat.getDrawable(activity, R.mipmap.title_back);
        // Shrinks the back icon by 5dp in each direction. For example, a 48px-wide drawable at
        // density 2 (5dp = 10px) is drawn 38px wide.
        drawable.setBounds(0, 0, drawable.getMinimumWidth() - ScreenUtils2.dpToPx(activity, 5.0F),
                drawable.getMinimumHeight() - ScreenUtils2.dpToPx(activity, 5.0F));
        header_left_txt.setCompoundDrawables(drawable, null, null, null);
        header_right_txt.setOnClickListener(this);
        header_left_txt.setOnClickListener(this);
        allTab = findViewById(R.id.tv_all);
        focusTab = findViewById(R.id.tv_focus);
        allTab.setOnClickListener(this);
        focusTab.setOnClickListener(this);

        bottomPopView = findViewById(R.id.commodity_bottom_view);
        updateTabStyle(TAB_ALL);
    }

    /**
     * The selected tab gets the txt38 size and white text, the other gets txt32 and village_bg.
     * Comments on items are shown only on the followed tab. adapter is still null during the first
     * call from initViews, hence the null check.
     */
    public void updateTabStyle(int type) {
        if (this.tabType == type) {
            return;
        }
        this.tabType = type;
        switch (type) {
            case TAB_ALL:
                allTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt38));
                focusTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt32));
                allTab.setTextColor(getResources().getColor(R.color.white));
                focusTab.setTextColor(getResources().getColor(R.color.village_bg));
                if (null != adapter) {
                    adapter.setShowComments(false);
                }
                break;
            case TAB_FOCUS:
                focusTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt38));
                allTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt32));
                focusTab.setTextColor(getResources().getColor(R.color.white));
                allTab.setTextColor(getResources().getColor(R.color.village_bg));
                if (null != adapter) {
                    adapter.setShowComments(true);
                }
                break;
        }
    }

    /**
     * Stops both refresh indicators and rebinds the list. On page 0 no snap fires, so praise and
     * follow are fetched here instead.
     */
    public void onDataLoaded() {
        refreshLayout.finishRefreshing();
        refreshLayout.finishLoadmore();
        adapter.notifyDataSetChanged();
        if (currentPosition == 0) {
            refreshPraiseAndFollow();
        }
    }

    @Override
    public void onClick(View view) {
        int resId = view.getId();
        if (resId == R.id.tv_all) {
            // Rapid tab taps are ignored. Otherwise the tab is restyled first, so the refresh
            // triggered next loads the newly selected tabType.
            if (ClickThrottle.isRapidClick()) {
                return;
            }
            updateTabStyle(0);
            refreshLayout.startRefresh();
        } else if (resId == R.id.tv_focus) {
            if (ClickThrottle.isRapidClick()) {
                return;
            }
            updateTabStyle(1);
            refreshLayout.startRefresh();
        } else if (resId == R.id.txt_header_left) {
            finish();
        } else if (resId == R.id.txt_header_right) {
            if (videoList.size() > 0 && currentPosition < videoList.size()) {
                FriendListBean friendListBean = videoList.get(currentPosition);
                // Records the item's index on the bean, so the shield and delete callbacks in
                // onActionItemClick know which entry to remove.
                friendListBean.clickPos = currentPosition;
                FriendMenus.showMemberMenu(activity, friendListBean, this);
            }
        } else if (view.getId() == R.id.ad_img) {
            bottomPopView.show();
        }
    }

    /**
     * Handles two results. From request 105, an "url" of "toselect" opens the video picker under
     * request 104, and any other non-empty url goes to the video-posting screen. From request 104,
     * the first picked file's path is used only if the file exists.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 105) {
                String outurl = data.getStringExtra("url");
                if ("toselect".equals(outurl)) {
                    RouteNavigator.openVideoPicker(this, 104);
                    return;
                }
                if (!CommonUtils.isEmptyValue(outurl)) {
                    ItemRouter.openPutVideo(activity, outurl);
                }
            }
            if (requestCode == 104) {
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                if (selectList != null && selectList.size() > 0) {
                    try {
                        File file = new File(selectList.get(0).getPath());
                        if (!file.exists()) {
                            return;
                        }
                        String videoPath = selectList.get(0).getPath();
                        if (CommonUtils.isEmptyValue(videoPath)) {
                            return;
                        }
                        ItemRouter.openPutVideo(activity, videoPath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override public void onActionItemClick(int action, Object object) {
        // The menu passes back the FriendListBean it was opened with, so the cast assumes that
        // type.
        FriendListBean friendListBean = (FriendListBean) object;
        switch (action) {
            case 101:
                MobclickAgent.onEvent(activity, "action_tip_off");
                YellowPageNavigator.openTipOff(activity, "beautyvillage_tip_off", friendListBean.id, "3");
                break;
            case 102:
                MobclickAgent.onEvent(activity, "action_focus");
                FriendMenus.follow(friendListBean);
                break;
            case 103:
                MobclickAgent.onEvent(activity, "action_cancel_focus");
                FriendMenus.unfollow(friendListBean);
                break;
            case 104:
                // After confirmation, the user is added to the shielded list and all of their
                // videos are removed from the feed, not just this one.
                FriendMenus.confirmShieldUser(activity, new MessageDialog.YesClickListener() {
                    @Override public void onYesClick() {
                        MobclickAgent.onEvent(activity, "action_shielding");
                        ShieldUserUtils.addShieldedUser(friendListBean.userId, friendListBean.userNick, friendListBean.headimg);
                        removeVideosByUser(friendListBean.userId);
                    }
                });
                break;
            case 105: {// 屏蔽
                // Shielding and deleting need a login. Each removes the entry at clickPos on
                // success and otherwise shows the server's message.
                if (!UserSession.isLoggedIn()) {
                    RouteNavigator.openLogin();
                    return;
                }
                FriendMenus.confirmShieldMessage(activity, friendListBean, new CachedStringCallback() {
                    @Override public void onResponse(int code, JSONObject json, String msg, int className) {
                        if (code == 0) {
                            if (friendListBean.clickPos != -1) {
                                ToastUtils.showToast("屏蔽成功");
                                // Removes by the index recorded when the menu opened. The list and
                                // the rebind both change together here.
                                videoList.remove(friendListBean.clickPos);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            ToastUtils.showToast(msg);
                        }
                    }
                });
                break;
            }
            case 108:
                FriendMenus.confirmReport(activity, friendListBean);
                break;
            case 109: {// 删除
                if (!UserSession.isLoggedIn()) {
                    RouteNavigator.openLogin();
                    return;
                }
                FriendMenus.confirmDeleteMessage(activity, friendListBean, new CachedStringCallback() {
                    @Override public void onResponse(int code, JSONObject json, String msg, int className) {
                        if (code == 0) {
                            if (null != videoList && friendListBean.clickPos != -1) {
                                videoList.remove(friendListBean.clickPos);
                                ToastUtils.showToast("删除成功");
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            ToastUtils.showToast(msg);
                        }
                    }
                });
                break;
            }
            default:
                break;
        }
    }

    /**
     * Uses the iterator's remove so entries can be deleted while walking the list, then rebinds
     * once. Each bean's userId must be non-null because equals is called on it.
     */
    private void removeVideosByUser(String userId) {
        Iterator<FriendListBean> iterator = videoList.iterator();
        while(iterator.hasNext()) {
            FriendListBean friendListBean = iterator.next();
            if (friendListBean.userId.equals(userId)) {
                iterator.remove();
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Stores the selected tag's image URL in the bottom pop view, which onClick shows when ad_img
     * is tapped.
     */
    @Override
    public void onTagSelected(String imgUrl) {
        bottomPopView.setImgUrl(imgUrl);
    }
}
