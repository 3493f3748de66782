/*
 * Shows one user's profile page, with a follow button, messaging and sharing, plus tabbed
 * sections. onCreate reads the target userId from the intent and builds the views; loadUserInfo
 * then creates the presenter and asks it for profile, activity value, basic info, follow counts,
 * follow state, certification and party status. The presenter answers through the show* methods,
 * which fill the views. Along the way they store name, avatar and region for the share dialog, and
 * focusState for the follow button. onClick routes taps by view id. onResume re-queries activity
 * value and follow state when the logged-in user has changed since the page was created.
 */
package com.lanvatia.commlib.user.view.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.makeramen.roundedimageview.RoundedImageView;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.support.ChatManager;
import com.lanvatia.commlib.user.api.UserNavigator;
import com.lanvatia.commlib.user.contract.ProfileEditContract;
import com.lanvatia.commlib.user.presenter.PersonalHomePresenter;
import com.lanvatia.commlib.user.view.adapter.HomeSectionsPagerAdapter;
import com.lanvatia.commlib.widget.AppBarScrollFlingBugBehavior;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppConfig;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.links.QuestionUrls;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.utils.ViewUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.LableView;
import com.lanvatia.nflib.widget.MessageDialog;
import com.lanvatia.nflib.widget.ShareDialog;

/**
 * 描述  个人主页
 */
@Route(path = "/comm/personhome")
public class PersonalHomeActivity extends BaseActivity implements View.OnClickListener,
        ProfileEditContract.View2, LableView.OnTabSelectListener {

    /**
     * Target user whose page is shown; onCreate reads it from the "userId" intent extra, so it is
     * set before the pager adapter and presenter use it.
     */
    @Autowired
    public String userId;
    private HeaderView headerView;
    AppBarLayout appBarLayout;
    private RoundedImageView ivHead;
    private TextView tvName, tvLabel, tvAddress, tvFocus, tvFans, tvWork, tvSendMsg, tvActiveValue, tvDoFocus;
    private LableView lableView;
    private LinearLayout llFocus;
    private HomeSectionsPagerAdapter pagerAdapter;
    private PersonalHomePresenter presenter;
    private String userName;
    private String avatarUrl;
    private String region;
    /**
     * Starts outside the "0"/"1"/"2" values, so tapping the follow button before showFocusState
     * has arrived maps to -1 in onClick and does nothing.
     */
    private String focusState = "3";
    /**
     * Captured when the activity is constructed; onResume compares it with the session's current
     * user id to notice a login or account switch.
     */
    private String currentUserId = UserSession.getUserId();
    private String[] shareMenuItems = {"分享", "屏蔽", "举报"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_personal_home);
        // Must run before initViews and loadUserInfo, because the pager adapter is built with
        // userId and every presenter request is keyed on it.
        userId = getIntent().getStringExtra("userId");
        initViews();
        loadUserInfo();
    }

    private void initViews() {
        headerView = findViewById(R.id.headerView);
        // An optional "title" extra overrides the header text; an empty or missing one falls back
        // to the default profile title.
        String title = getIntent().getStringExtra("title");
        if (CommonUtils.isEmptyValue(title))
            headerView.setTitle("个人主页");
        else
            headerView.setTitle(title);
        appBarLayout = findViewById(R.id.app_bar);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setRightSecondText("分享");
        headerView.setAllClickListeners(this);

        ivHead = findViewById(R.id.iv_head);
        ivHead.setOnClickListener(this);
        tvName = findViewById(R.id.tv_name);
        tvWork = findViewById(R.id.tv_work);
        tvActiveValue = findViewById(R.id.tv_active_value);
        findViewById(R.id.ll_active_value).setOnClickListener(this);
        tvLabel = findViewById(R.id.tv_label);
        tvAddress = findViewById(R.id.tv_address);
        tvFocus = findViewById(R.id.tv_focus);
        tvFans = findViewById(R.id.tv_fans);
        tvSendMsg = findViewById(R.id.tv_send_msg);
        tvSendMsg.setOnClickListener(this);
        tvDoFocus = findViewById(R.id.tv_do_focus);
        tvDoFocus.setOnClickListener(this);

        lableView = findViewById(R.id.lableview);
        lableView.setLableClickListener(this);
        llFocus = findViewById(R.id.ll_focus);
        // The adapter gets the intent's userId now; showUserInfo later passes it the userId
        // returned with the profile data.
        pagerAdapter = new HomeSectionsPagerAdapter(this, getSupportFragmentManager(), userId);
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(pagerAdapter);
        TabLayout tabs = findViewById(R.id.tabs);
        tabs.setupWithViewPager(viewPager);
        ViewUtils.adjustTabWidth(tabs);
        findViewById(R.id.ll_myfocus).setOnClickListener(this);
        findViewById(R.id.ll_fans).setOnClickListener(this);
        // Installs AppBarScrollFlingBugBehavior on the app bar and a drag callback that always
        // allows dragging it. The cast to AppBarLayout.Behavior and the CoordinatorLayout params
        // cast sit inside the try, so any exception is only printed and the page keeps its default
        // behavior.
        try {
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
            params.setBehavior(new AppBarScrollFlingBugBehavior());
            ((AppBarLayout.Behavior) params.getBehavior()).setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                @Override
                public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                    return true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTabSelected2(int position, boolean isText, int lableCount) {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_header_left) { // 返回
            finish();
        } else if (id == R.id.txt_header_right) { // 分享
            // Share text is built from userName, region and avatarUrl, which showUserInfo stores
            // when profile data arrives.
            String mQqUrl = QuestionUrls.getPersonalIndexUrl(userId);
            String title = userName + "的" + AppConfig.currentArea + "个人主页";
            String content = "我是" + region + "的" + userName + ",欢迎大家来我的主页看看";
            ShareDialog dialog = new ShareDialog(activity, avatarUrl, mQqUrl, title, content);
            dialog.show();
        } else if (id == R.id.iv_head) { // 头像
            RouteNavigator.openSingleImage(avatarUrl);
        } else if (id == R.id.tv_send_msg) { // 发送消息
            // Messaging and following both send a logged-out user to the login screen first;
            // onResume then refreshes state once the session user id differs.
            if (!UserSession.isLoggedIn()) { // 未登录
                RouteNavigator.toLogin();
                return;
            }
            // Messaging yourself is refused with a toast; otherwise the chat is opened with the id
            // the presenter supplies.
            if (this.userId.equals(UserSession.getUserId()))
                ToastUtils.show("不支持发消息给自己");
            else
                ChatManager.getInstance().openChat(this, presenter.getChatId());
        } else if (id == R.id.tv_do_focus) { // 关注 、 加关注
            if (!UserSession.isLoggedIn()) { // 未登录
                RouteNavigator.toLogin();
                return;
            }
            // Maps the stored string state to an int: "0" not followed, "1"/"2" followed, anything
            // else -1, which matches no case below and is ignored.
            int state;
            switch (focusState) {
                case "1":
                    state = 1;
                    break;
                case "0":
                    state = 0;
                    break;
                case "2":
                    state = 2;
                    break;
                default:
                    state = -1;
                    break;
            }
            switch (state) {
                // Following happens at once; unfollowing asks for confirmation first. In both
                // cases the loading dialog is shown, and showFocusState dismisses it.
                case 0:
                    showLoadingDialog();
                    presenter.follow(userId);
                    break;
                case 1:
                case 2:
                    MessageDialog dialog1 = new MessageDialog(activity, MessageDialog.STYLE_NF);
                    dialog1.setMessage("确定不再关注此人？");
                    dialog1.setYesButton("确定", new MessageDialog.YesClickListener() {
                        @Override
                        public void onYesClick() {
                            showLoadingDialog();
                            presenter.unfollow(userId);
                        }
                    });
                    dialog1.setNoButton("取消", new MessageDialog.NoClickListener() {
                        @Override
                        public void onNoClick() {
                        }
                    });
                    dialog1.show();
                    break;
            }
        } else if (id == R.id.ll_active_value) { // 活跃值

        } else if (id == R.id.ll_myfocus) { // 关注
            // Opens the friends list for this user: index 0 for the focus list, 1 for fans,
            // matching the tapped counter.
            UserNavigator.openMyFriends(activity, 0, userId);
        } else if (id == R.id.ll_fans) { // 粉丝
            UserNavigator.openMyFriends(activity, 1, userId);
        }
    }

    /**
     * 加载用户信息
     */
    public void loadUserInfo() {
        // The presenter is created before the empty-userId check, so onClick and onResume still
        // have a presenter even when nothing is loaded.
        presenter = new PersonalHomePresenter(this);
        if (CommonUtils.isEmptyValue(userId))
            return;
        presenter.loadUserInfo(userId);
        presenter.loadActiveValue(userId);
        presenter.loadBasicInfo(userId);
        presenter.loadFocusCount(userId);
        // On your own page the follow row is hidden and no follow state is requested.
        if (userId.equals(UserSession.getUserId())) {
            llFocus.setVisibility(View.GONE);
        } else {
            presenter.loadFocusState(userId);
        }
        presenter.loadAuthStatus(userId);
        presenter.loadPartyStatus(userId);
    }

    /**
     * 设置头像、姓名、住址
     */
    @Override
    public void showUserInfo(String name, String address, String avatar, String work, String userId) {
        tvName.setText(name);
        tvAddress.setText(address);
        // The work line is only made visible when non-empty; an empty value leaves its layout
        // default in place.
        if (!CommonUtils.isEmptyValue(work)) {
            tvWork.setVisibility(View.VISIBLE);
            tvWork.setText(work);
        }
        // These cached values are what the share dialog and the avatar viewer use later.
        region = address;
        userName = name;
        avatarUrl = avatar;
        pagerAdapter.setUserId(userId);
        ImageLoader2.loadAvatar(activity, avatarUrl, ivHead);
    }

    /**
     * 设置关注数量
     */
    @Override
    public void showFocusCount(int count) {
        tvFocus.setText(count + "");
    }

    /**
     * 设置粉丝数量
     *
     * @param count 设置为0时强制设置,其值设置为 1 时加1 ， -1 时减1
     */
    @Override
    public void showFansCount(int count, int flag) {
        // A non-zero flag adjusts the displayed number instead of using count: showing "12" with
        // flag -1 gives "11"; empty text counts as "0", so flag 1 gives "1".
        if (flag != 0) {
            String value = tvFans.getText().toString();
            if (CommonUtils.isEmptyValue(value))
                value = "0";
            int valueCount = Integer.parseInt(value) + flag;
            tvFans.setText(valueCount + "");
        } else {
            tvFans.setText(count + "");
        }
    }

    /**
     * 设置活跃值
     */
    @Override
    public void showActiveValue(int count) {
        tvActiveValue.setText(String.valueOf(count));
    }

    /**
     * 设置标签
     */
    @Override
    public void showLabel(String label) {
        if (CommonUtils.isEmptyValue(label)) {
            tvLabel.setVisibility(View.GONE);
        } else {
            tvLabel.setText(label);
            tvLabel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置关注状态
     * 0 未关注，1、2 已关注
     */
    @Override
    public void showFocusState(String state) {
        // Closes the loading dialog opened by a follow or unfollow tap, then stores the state that
        // onClick reads. Values other than "0", "1" or "2" are stored but leave the button's look
        // unchanged.
        dismissLoadingDialog();
        focusState = state;
        switch (state) {
            case "1":
            case "2":
                tvDoFocus.setText("已关注");
                tvDoFocus.setBackgroundResource(R.drawable.nf_white_bg);
                tvDoFocus.setTextColor(getResources().getColor(R.color.black59));
                break;
            case "0":
                tvDoFocus.setText("关注");
                tvDoFocus.setBackgroundResource(R.drawable.nf_orange_bg);
                tvDoFocus.setTextColor(getResources().getColor(R.color.white));
                break;
        }
    }

    /**
     * 设置认证状态
     */
    @Override
    public void showAuthStatus(int status) {
        // Only status 1 shows the certification badge; every other value hides it.
        if (status == 1) {
            findViewById(R.id.ll_authen).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_authen).setVisibility(View.GONE);
        }
    }

    /**
     * 设置党员状态
     */
    @Override
    public void showPartyStatus(int status) {
        // Only status 1 shows the party badge; any other value hides it.
        if (status == 1) {
            findViewById(R.id.ll_party).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_party).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs when the logged-in user changed, for example after logging in from this page. It
        // records the new id, reloads the activity value, and either hides the follow row (own
        // page) or reloads the follow state.
        if (!currentUserId.equals(UserSession.getUserId())) {
            currentUserId = UserSession.getUserId();
            presenter.loadActiveValue(userId);
            if (userId.equals(UserSession.getUserId())) {
                llFocus.setVisibility(View.GONE);
            } else {
                presenter.loadFocusState(userId);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
