/*
 * Hosts the app's main screen: a five-tab bottom bar with a separate center button, a left drawer,
 * device location lookup, and app-wide message handling. onCreate requests permissions, creates
 * the presenters, views and the five tab fragments, shows tab 0, and registers with EventBus and
 * MessageDispatcher. It then loads user data, may show an ad, and queries the stored position.
 * Location flows from startLocating through the locator callback, which fills
 * UserSession.currentPosition and queries city and district codes. Reverse geocoding then calls
 * back into onAddressResolved and loadCountryCode, which may prompt the user to switch area.
 * Dispatched message ids reach handleMessage and become tab switches, badge events, re-login steps
 * or logout.
 */
package com.lanvatia.nw.view.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.makeramen.roundedimageview.RoundedImageView;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.lanvatia.commlib.chat.util.RongYunTokenStore;
import com.lanvatia.commlib.common.model.eventbean.MessageDotEvent;
import com.lanvatia.commlib.common.model.eventbean.RefreshToTopEvent;
import com.lanvatia.commlib.common.support.ChatManager;
import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.commlib.common.view.fragment.InfoFragment;
import com.lanvatia.commlib.common.view.fragment.MyFragment;
import com.lanvatia.commlib.news.model.TopNews;
import com.lanvatia.commlib.news.model.event.HomeAddressChangedEvent;
import com.lanvatia.commlib.news.view.fragment.NewsMainFragment;
import com.lanvatia.commlib.user.api.UserNavigator;
import com.lanvatia.commlib.user.contract.HomeContract;
import com.lanvatia.commlib.user.presenter.UserInfoPresenter;
import com.lanvatia.nflib.api.MiscApi;
import com.lanvatia.nflib.api.RegionApi;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.callback.ResultCallback;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.common.UnreadBadgeManager;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.event.MessageDispatcher;
import com.lanvatia.nflib.location.AmapLocator;
import com.lanvatia.nflib.location.GeocodeHelper;
import com.lanvatia.nflib.location.PositionCallback;
import com.lanvatia.nflib.model.MechanismBean;
import com.lanvatia.nflib.model.PositionEntity;
import com.lanvatia.nflib.model.eventbean.LocationGetInfo;
import com.lanvatia.nflib.model.eventbean.RouterHostEvent;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.utils.statusbar.StatusBarUtils;
import com.lanvatia.nflib.widget.MessageDialog;
import com.lanvatia.nflib.widget.TabBarView;
import com.lanvatia.nw.R;
import com.lanvatia.nw.app.FarmingApplication;
import com.lanvatia.nw.common.event.SwitchDrawerEvent;
import com.lanvatia.nw.common.launch.ActivityLauncher;
import com.lanvatia.nw.home.ServicePresenter;
import com.lanvatia.nw.push.MessagePushManager;
import com.lanvatia.nw.view.fragment.HomeFragment;
import com.lanvatia.nw.view.fragment.QuestionFragment;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * app的主界面
 */
@RuntimePermissions
@Route(path = "/commapp/main")
public class MainActivity extends BaseActivity implements Handler.Callback, HomeContract.View2, ResultCallback, PositionCallback {

    /**
     * 底部导航栏
     */
    private TabBarView tabBar;
    /**
     * tab项的图标
     */
    private int[] tabIcons = new int[]{R.drawable.tab_home_bg, R.drawable.tab_haokan_bg,
            R.drawable.tab_white_bg, R.drawable.tab_question_bg, R.drawable.tab_me_bg};

    /**
     * tab项的标题
     */
    private String[] tabTitles = {"首页", "好看", "益农信息社", "12316", "我的"};

    // tab页内容的数据源
    public List<Fragment> fragments;

    /**
     * Index of the fragment currently shown, so showCurrentFragment can hide it; -1 means nothing
     * has been shown yet and nothing is hidden.
     */
    protected int previousTab = -1;
    /**
     * The index of selected tab.
     */
    protected int tabIndex;

    protected int initialTab = 1;
    private RoundedImageView centerImage;
    private long lastBackPressTime = 0;
    private DrawerLayout drawerLayout;

    private boolean autoRefresh = true;
    private AmapLocator locationHelper;
    /**
     * 地址解析
     */
    private GeocodeHelper addressLocator;
    private ServicePresenter mainModel;
    private UserInfoPresenter userPresenter;

    /**
     * The order matters: presenters must exist before initUserSession uses userPresenter, and the
     * views and fragments must exist before showCurrentFragment runs. tabIndex is still 0 at that
     * point, so tab 0 is shown first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // 初始化白色背景
        findViewById(android.R.id.content).setBackgroundColor(getResources().getColor(R.color.white));

        // 设置透明的状态栏
        StatusBarUtils.setTranslucentStatusBar(this, false, false);
        // Sets the status bar mode to false on start; selectTab later switches it to true only for
        // tabs 1, 3 and 4.
        StatusBarUtils.applyStatusBarModeSwapped(false, this);

        // 请求权限
        MainPermissions.requestLocationAndStorage(this);

        //初始化presenter
        initPresenters();

        initViews();
        initFragments();
        showCurrentFragment();



        // 注册EventBus
        EventBusUtils.register(this);

        //注册消息监听
        registerMessageHandler();


        // 初始化用户
        initUserSession();

        // 检查是否展示村有事
        checkAreaChange();
        // 查询定位所在村镇的信息
        loadCountryCode(UserSession.currentPosition);

        // Runs through ActivityLauncher with false; it is started after the user, ad and area
        // checks have been issued.
        checkUpdate();

        // 注册推送
        MessagePushManager.bindAlias();
    }

    /**
     * 检查是否需要展示村有事
     */
    private void checkAreaChange() {
        // The prompt is shown only when a home town code is stored and the pref has not recorded
        // it as shown for that town on today's date, so it appears at most once per town per day.
        String lastTown = UserSession.getHomeTownCode();
        String currentDate = CommonUtils.getToday();
        if (!CommonUtils.isEmptyValue(lastTown) && !AppPrefs.getInstance().isCunyoushiShown(lastTown, currentDate)) {
            showStartupAd(currentDate, lastTown);
        }
    }

    /**
     * userPresenter takes this activity as its view, so its results come back through the
     * HomeContract.View2 methods below.
     */
    private void initPresenters() {
        mainModel = new ServicePresenter();
        userPresenter = new UserInfoPresenter(this);
    }

    /**
     * Index 2 has two entry points: the tab bar item and the separate center image. Both end in
     * selectTab, which keeps tabIndex and the shown fragment in step.
     */
    private void initViews() {
        centerImage = findViewById(R.id.img_center);
        tabBar = new TabBarView(this);

        View customTabPanel = findViewById(R.id.tabbar_container);
        tabBar.setup(tabTitles, tabIcons, (LinearLayout) customTabPanel);
        tabBar.setOnTabClickListener(new TabBarView.OnTabClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onTabSelected(int tab) {
                selectTab(tab);
            }
        });
        // The tab bar is marked selected before selectTab runs; if tab 2 is already current,
        // selectTab posts a refresh-to-top event instead of switching.
        centerImage.setOnClickListener(v -> {
            tabBar.setSelectedTab(2);
            centerImage.setSelected(true);
            selectTab(2);
            centerImage.setImageResource(R.mipmap.ic_tab_center_focus);
        });


        // init drawer
        final RelativeLayout rightLayout = findViewById(R.id.rl_right);
        // The listener moves rightLayout along with the drawer and shrinks the drawer's left
        // padding as it opens.
        drawerLayout = ((DrawerLayout) findViewById(R.id.dwawer_layout));
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
                // Example with a drawer width of 1000 and slideOffset 0.5: rightLayout shifts by
                // 500 and the padding becomes (int)(0.382*1000*0.5) = 191. At offset 1 the padding
                // is 0; at 0 it is 382.
                int drawerW = drawerView.getWidth();
                rightLayout.setTranslationX(drawerW * slideOffset);
                drawerView.setPadding((int) (0.382 * drawerW * (1 - slideOffset)), 0, 0, 0);
            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                // A clickable drawer view consumes touches, so taps on the open drawer do not fall
                // through to the content below.
                drawerView.setClickable(true);
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
    }

    /**
     * The list order must match tabTitles and tabIcons, because the tab index is used directly as
     * the list index. Every entry is created here, so none starts out null.
     */
    private void initFragments() {
        fragments = new ArrayList<>();
        HomeFragment homeFragment = new HomeFragment();
        InfoFragment infoFragment = new InfoFragment();
        QuestionFragment questionFragment = new QuestionFragment();
        MyFragment myFragment = new MyFragment();
        fragments.addAll(Arrays.asList(homeFragment, createNewsFragment(), infoFragment, questionFragment, myFragment));
    }


    @Override
    public void showTopNews(TopNews newsBean) {

    }


    @Override
    public void onBackPressed() {
        // An open left drawer takes the back press and is closed; the exit logic below runs only
        // when the drawer is already closed.
        if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawers();
        } else {
            // 如果在1秒钟内连续按返回键, 则退出程序
            long now = System.currentTimeMillis();
            // lastBackPressTime starts at 0, so the first press always shows the toast. Example: a
            // press at t=5000 records 5000; a second press at 5800 is within 1000 ms and exits,
            // while one at 6200 shows the toast again.
            if (now - lastBackPressTime > 1000) {
                ToastUtils.show("再按一次退出应用");
                lastBackPressTime = now;
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * 选中tab
     */
    private void selectTab(int tabIndex) {
        // Reselecting the current tab does not rebuild anything; it posts a RefreshToTopEvent
        // carrying that index for the tab's content to handle.
        if (tabIndex != this.tabIndex) {
            this.tabIndex = tabIndex;
            tabBar.setSelectedTab(tabIndex);
            showCurrentFragment();
            // Tabs 0 and 2 leave the status bar mode untouched. Every other tab resets the center
            // icon and switches the mode to true.
            if (tabIndex == 0) {
                centerImage.setImageResource(R.mipmap.ic_tab_center_normal);
            } else if (tabIndex == 2) {
                centerImage.setSelected(true);
                centerImage.setImageResource(R.mipmap.ic_tab_center_focus);
            } else {
                centerImage.setImageResource(R.mipmap.ic_tab_center_normal);
                StatusBarUtils.applyStatusBarModeSwapped(true, this);
            }
        } else {
            // 重复点击刷新
            EventBusUtils.post(new RefreshToTopEvent(tabIndex));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // startLocating is called after every permission result, whatever was granted.
        MainPermissions.onPermissionResult(this, requestCode, grantResults);
        startLocating();
    }

    @permissions.dispatcher.OnPermissionDenied(value = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void onStoragePermissionDenied() {
        ToastUtils.show(this, getString(R.string.permission_denied_file));
    }

    @permissions.dispatcher.OnNeverAskAgain(value = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void onStoragePermissionNeverAsk() {
        ToastUtils.show(this, getString(R.string.permission_denied_file));
    }

    @permissions.dispatcher.OnPermissionDenied(value = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    public void onLocationPermissionDenied() {
        ToastUtils.show(this, getString(R.string.permission_denied_location));
    }

    @permissions.dispatcher.OnNeverAskAgain(value = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    public void onLocationPermissionNeverAsk() {
        ToastUtils.show(this, getString(R.string.permission_denied_location));
    }

    /**
     * 显示当前tab对应的Fragment
     */
    private void showCurrentFragment() {
        // A single transaction hides the previous fragment and adds or shows the current one.
        // commitAllowingStateLoss lets it commit even after the activity state has been saved.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (previousTab != -1) {
            Fragment preFragment = fragments.get(previousTab);
            if (preFragment != null) {
                ft.hide(preFragment);
            }
        }

        Fragment currentFragment = fragments.get(tabIndex);
        // A null entry gets a new instance from createFragment for this transaction; that instance
        // is not written back into fragments.
        if (currentFragment == null) {
            currentFragment = createFragment(tabIndex);
        }

        // A fragment is added to fl_container only the first time; after that it is toggled with
        // hide and show, so its view and state stay alive across tab switches.
        if (!currentFragment.isAdded()) {
            ft.add(R.id.fl_container, currentFragment);
        } else {
            ft.show(currentFragment);
        }
        ft.commitAllowingStateLoss();
        // Recorded after the commit is queued, so the next call hides this fragment.
        previousTab = tabIndex;
    }

    /**
     * 打开或关闭侧边栏, 未登录时跳转登录
     */
    @Subscribe
    public void switchDrawerLayout(SwitchDrawerEvent event) {
        // Without a logged-in user the drawer is never toggled; the login screen opens instead.
        // handleMessage case 10043 follows the same logic.
        if (!UserSession.isLoggedIn()) {
            RouteNavigator.openLogin();
            return;
        }
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawers();
        } else {
            drawerLayout.openDrawer(Gravity.LEFT);
        }
    }

    /**
     * 创建对应的Fragment
     */
    private Fragment createFragment(int tabIndex) {
        Fragment fragment;

        // Indexes 0 to 4 map to the same fragment types as initFragments; any other index falls
        // back to HomeFragment.
        switch (tabIndex) {
            case 0:
                fragment = new HomeFragment();
                break;
            case 1:
                fragment = createNewsFragment();
                break;
            case 2:
                fragment = new InfoFragment();
                break;
            case 3:
                fragment = new QuestionFragment();
                break;
            case 4:
                fragment = new MyFragment();
                break;
            default:
                fragment = new HomeFragment();
        }

        return fragment;
    }

    @NonNull
    private NewsMainFragment createNewsFragment() {
        NewsMainFragment newsFragment = new NewsMainFragment();
        // The area id is read from UserSession when the fragment is built, so a later change of
        // area is not reflected in these arguments.
        Bundle arg = new Bundle();
        arg.putString("featureType", "3");
        arg.putString("areaCode", UserSession.getAreaId());
        arg.putBoolean("showRelease", true);
        arg.putBoolean("isMainTab", true);
        newsFragment.setArguments(arg);
        return newsFragment;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The intent extra is named "pageidex" and defaults to -1. The tab switches only when that
        // value is present and differs from the current tab, so this path never triggers the
        // refresh event.
        if (intent == null) return;

        // 切换tab
        int newPageIndex = intent.getIntExtra("pageidex", -1);
        if (newPageIndex != -1 && tabIndex != newPageIndex) {
            selectTab(newPageIndex);
        }

        // 处理跳转
        UserNavigator.routePushMessage(
                intent.getStringExtra("type"),
                intent.getStringExtra("id")
        );
    }

    /**
     * 启动定位
     */
    @NeedsPermission(value = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE})
    protected void startLocating() {
        // The locator callback is the anonymous PositionCallback below, not this activity, so the
        // activity's own onLocated stays empty.
        locationHelper = AmapLocator.getInstance(getApplicationContext(), false);
        locationHelper.setCallback(new PositionCallback() {
            @Override
            public void onLocated(PositionEntity entity) {
                // The new position is stored before any lookups run. The geocoder, the city query
                // and loadDistrictInfo all read from or write into this shared object.
                UserSession.currentPosition = entity;
                addressLocator = new GeocodeHelper(getApplicationContext());
                // The activity is the geocoder's callback; its onAddressResolved then runs
                // loadCountryCode.
                addressLocator.setCallback(MainActivity.this);
                addressLocator.reverseGeocode(entity.latitue, entity.longitude);

                // The city name is queried with "2". On code 0 the returned id and orgAreacode are
                // saved in AppPrefs as the location city id and "location_city_code".
                RegionApi.queryAddress(entity.city, "2", new CachedStringCallback() {
                    @Override
                    public void onResponse(int code, JSONObject jsonObject, String msg, int count) {
                        if (0 == code) {
                            String areaID = jsonObject.getString("id");
                            AppPrefs.getInstance().setLocationCityId(areaID);
                            String areaCode = jsonObject.getString("orgAreacode");
                            AppPrefs.getInstance().setCreativeString("location_city_code", areaCode);
                        }
                    }
                });
                loadDistrictInfo(UserSession.currentPosition);
            }

            @Override
            public void onAddressResolved(PositionEntity entity) {
            }
        });
    }

    /**
     * 加载区县信息，包括code ID
     */
    private void loadDistrictInfo(PositionEntity entity) {
        // Skipped when the district is empty. Otherwise the district name is queried with "3", and
        // on code 0 a sticky LocationGetInfo(true) is posted and the district code and id are
        // written into UserSession.currentPosition.
        if (!CommonUtils.isEmptyValue(entity.district)) {
            RegionApi.queryAddress(entity.district, "3", new CachedStringCallback() {
                @Override
                public void onResponse(int code, JSONObject jsonObject, String msg, int count) {
                    if (0 == code) {
                        EventBusUtils.postSticky(new LocationGetInfo(true));
                        String areaCode = jsonObject.getString("orgAreacode");
                        String id = jsonObject.getString("id");
                        UserSession.currentPosition.districtCode = areaCode;
                        UserSession.currentPosition.districtID = id;
                    }
                }
            });
        }
    }

    /**
     * 注册消息监听
     */
    private void registerMessageHandler() {
        /*
            定义了这里关注的所有消息id，用于对消息分发做一个适当的筛选
         */
        MessageDispatcher.getInstance().register(this,
                10000,
                10006,
                10008,
                10007,
                10009,
                10012,
                10037,
                10015,
                10023,
                10010,
                10020,
                10043,
                10044,
                10021,
                10026,
                10017,
                10022,
                10036,
                10002,
                10039,
                10038,
                10046
        );
    }

    /**
     * Every id passed to MessageDispatcher in registerMessageHandler has a case here that returns
     * true; any other id returns false. 10026 is consumed with no action.
     */
    @Override
    public boolean handleMessage(Message msg) {
        int type = msg.what;
        switch (type) {
            case 10006:
                selectTab(0);
                return true;
            case 10000:
            case 10002:
            case 10007:
            case 10008:
            case 10009:
            case 10010:
            case 10012:
            case 10017:
            case 10022:
            case 10036:
            case 10037:
                // These ids only post a MessageDotEvent, leaving it to subscribers to refresh
                // their unread dots.
                EventBusUtils.post(new MessageDotEvent());
                return true;
            case 10020:
                // 10020 rebinds the push alias, logs in to chat again through ChatManager, and
                // posts RouterHostEvent(0).
                MessagePushManager.bindAlias();

                // 重连IM
                ChatManager.getInstance().loginDefault();

                EventBusUtils.post(new RouterHostEvent(0));
                return true;
            case 10044:
                // Tab 3 is replaced by a fresh QuestionFragment. The old one is removed; the new
                // instance is added at once if tab 3 is shown, otherwise when that tab is next shown.
                if (fragments != null && fragments.get(3) != null) {
                    Fragment oldQuestion = fragments.get(3);
                    fragments.set(3, createFragment(3));
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.remove(oldQuestion);
                    if (tabIndex == 3) {
                        ft.add(R.id.fl_container, fragments.get(3));
                    }
                    ft.commitAllowingStateLoss();
                }
                return true;
            case 10046:
                // The event is posted only when a fragment exists at index 1; the fragment itself
                // is not touched here.
                if (fragments != null && fragments.get(1) != null) {
                    EventBusUtils.post(new HomeAddressChangedEvent());
                }
                return true;
            case 10043:
                // Same toggle as switchDrawerLayout, reached through the dispatcher instead of
                // EventBus.
                if (!UserSession.isLoggedIn()) {
                    RouteNavigator.openLogin();
                } else if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                    drawerLayout.closeDrawers();
                } else {
                    drawerLayout.openDrawer(Gravity.LEFT);
                }
                return true;
            case 10038:
                ItemRouter.openReleaseCommon(activity);
                return true;
            case 10039:
                selectTab(0);
                return true;
            case 10021:
                // A frozen account shows the toast and is logged out at once; for 10023 logout
                // waits for the dialog's confirm button.
                ToastUtils.show("该用户已被冻结");
                logout();
                return true;
            case 10023: {
                // 账号在其他设备登录
                MessageDialog dialog = new MessageDialog(activity, MessageDialog.STYLE_NF1);
                dialog.setYesButton("确认", new MessageDialog.YesClickListener() {
                    @Override
                    public void onYesClick() {
                        logout();
                    }
                });
                dialog.setMessage("你的用户当前在其他手机上登录，若不是本人请及时修改密码。");
                dialog.show();
                return true;
            }
            case 10015:
                logout();
                return true;
            case 10026:
                return true;
        }
        return false;
    }

    /**
     * 退出登录
     */
    private void logout() {
        // A new Handler on the current thread's looper runs the steps after the current message
        // has been handled, not inside it.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The steps run in order within one try block, so an exception stops the remaining
                // steps and is only printed.
                try {
                    UnreadBadgeManager.clearBadge();
                    MessagePushManager.unbindAlias();
                    FarmingApplication.resetUser();
                    EventBusUtils.post(new MessageDotEvent());
                    RongYunTokenStore.getInstance().clearToken(FarmingApplication.getAppContext());
                    // Sending 10006 returns to this activity's handleMessage and selects tab 0.
                    MessageDispatcher.getInstance().send(10006);
                    EventBusUtils.post(new RouterHostEvent(0));
                    // 解除微信和QQ的授权
                    UMShareAPI.get(FarmingApplication.getAppContext()).deleteOauth(MainActivity.this, SHARE_MEDIA.WEIXIN, null);
                    UMShareAPI.get(FarmingApplication.getAppContext()).deleteOauth(MainActivity.this, SHARE_MEDIA.QQ, null);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters EventBus and destroys the locator if startLocating created one.
        EventBusUtils.unregister(this);
        if (null != locationHelper) {
            locationHelper.destroy();
        }
    }


    // Fragment 回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded to every fragment in the support FragmentManager before this
        // activity checks its own request code 1.
        super.onActivityResult(requestCode, resultCode, data);
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> allFragments = fragmentManager.getFragments();
        if (null != allFragments) {
            for (Fragment fragment : allFragments) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
        if (resultCode == RESULT_OK && requestCode == 1 && data != null) {
            Bundle extras = data.getExtras();
            if (extras == null) return;
            // For request code 1, result_type 1 passes result_string to ItemRouter.callPhone.
            if (extras.getInt("result_type") == 1) {
                String result = extras.getString("result_string");
                ItemRouter.callPhone(activity, result);
            } else if (extras.getInt("result_type") == 2) {
            }

        }
    }

    /**
     * The mechanisms query is keyed by the stored mobile number. Its results come back to
     * showMechanisms and showTopNews, which do nothing here.
     */
    private void initUserSession() {
        // Account info and top news are requested only when a user id is stored.
        if (!TextUtils.isEmpty(UserSession.getUserId())) {
            userPresenter.loadMechanisms(UserSession.getMobile());

            userPresenter.loadTopNews();
        }

    }

    @Override
    public void onResult(boolean showDot, int position) {
        // The tab bar keeps a single dot flag rather than one per position. Updates that repeat
        // the current flag are dropped, so a dot change at a new position with the same flag is
        // ignored.
        if (tabBar.dotVisible == showDot) {
            return;
        }
        tabBar.dotVisible = showDot;
        tabBar.updateDot(position);
    }

    /**
     * 按城市加载开机广告, 图片加载完成后打开广告页
     */
    private void showStartupAd(String currentDate, String lastTown) {
        // The city code comes from the area id truncated at level 1. If that is empty, the
        // "citycode" pref is used, falling back to UserSession.DEFAULT_CITY_CODE.
        String cityCode = CommonUtils.truncateRegionCode(UserSession.getAreaId(), 1);
        if (CommonUtils.isEmptyValue(cityCode)) {
            cityCode = AppPrefs.getInstance().getCreativeString("citycode", UserSession.DEFAULT_CITY_CODE);
        }
        if (!CommonUtils.isEmptyValue(cityCode)) {
            MiscApi.loadPagedByCode("2", cityCode, new CachedStringCallback() {
                @Override
                public void onResponse(int code, JSONObject jsonObject, String msg, int count) {
                    // Only the first list item is used. The shown flag for this town and date is
                    // saved as soon as the list is non-empty, before the image loads.
                    if (0 == code) {
                        JSONArray list = jsonObject.getJSONArray("list");
                        if (list.size() > 0) {
                            AppPrefs.getInstance().setCunyoushiShown(lastTown, currentDate, true);
                            JSONObject item = (JSONObject) list.get(0);
                            JSONArray coverImages = item.getJSONArray("coverimg");
                            String imageUrl = "";
                            if (coverImages.size() > 0) {
                                imageUrl = coverImages.getString(0);
                            }
                            String title = item.getString("title");
                            String id = item.getString("id");
                            // A popup is opened only when the first cover image URL and the item
                            // id are both non-empty.
                            if (!CommonUtils.isEmptyValue(imageUrl) && !id.equals("")) {
                                final String coverUrl = imageUrl;
                                // The popup opens only after Glide has delivered the image, so it
                                // is not opened while the image is still loading. The item id is
                                // saved as "ad_record_id" at that moment.
                                Glide.with(activity).load(imageUrl).into(new SimpleTarget<Drawable>() {
                                    @Override
                                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                        AppPrefs.getInstance().setCreativeString("ad_record_id", id);
                                        ItemRouter.showAdPopup(activity, coverUrl, id, title);
                                        MainActivity.this.overridePendingTransition(R.anim.activity_alph_in,
                                                R.anim.activity_alph_out);
                                    }
                                });
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void showMechanisms(List<MechanismBean> bean) {

    }

    @Override
    public void showMessage(String unReadMessages) {
    }


    @Override
    public void onLocated(PositionEntity entity) {

    }

    /**
     * Called by GeocodeHelper after reverse geocoding; by then the street of
     * UserSession.currentPosition can be used by loadCountryCode.
     */
    @Override
    public void onAddressResolved(PositionEntity entity) {
        loadCountryCode(UserSession.currentPosition);
    }

    private void checkUpdate() {
        ActivityLauncher.getInstance().launch(this, false);
    }

    /**
     * 根据街道查询村镇编码和ID, 与当前地区不同时提示切换
     */
    private void loadCountryCode(PositionEntity entity) {
        // Needs a non-null position with a street. At startup the position may come from an
        // earlier fix, and a null position skips the query.
        if (entity != null && !CommonUtils.isEmptyValue(entity.street)) {

            RegionApi.queryArea(entity.district, entity.street, new CachedStringCallback() {
                @Override
                public void onResponse(int code, JSONObject jsonObject, String msg, int count) {
                    if (0 == code) {
                        String areaCode = jsonObject.getString("orgAreacode");
                        String id = jsonObject.getString("id");
                        // The country code and id are written into the shared position before the
                        // comparison, whether or not a dialog follows.
                        UserSession.currentPosition.countryCode = areaCode;
                        UserSession.currentPosition.countryID = id;
                        // The stored area id is truncated at level 4 and compared with the
                        // returned orgAreacode. A non-empty code that differs from it leads to the
                        // switch prompt.
                        String areaId = CommonUtils.truncateRegionCode(UserSession.getAreaId(), 4);
                        if (!CommonUtils.isEmptyValue(areaCode) && !areaId.equals(areaCode))
                            showLocationSwitchDialog(activity, entity);
                    }
                }
            });
        }
    }

    /**
     * 每天最多提示一次是否切换到定位地址
     */
    private void showLocationSwitchDialog(Context con, PositionEntity entity) {
        // Only the day of the month is stored. Example: stored 5 on the 5th skips the dialog; on
        // the 6th the dialog shows and 6 is stored.
        int day = AppPrefs.getInstance().getCreativeInt("day", 0);
        if (day != Calendar.getInstance().get(Calendar.DAY_OF_MONTH)) {
            AppPrefs.getInstance().setCreativeInt("day",
                    Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
            MessageDialog dialog = new MessageDialog(con, MessageDialog.STYLE_NF2);
            dialog.setMessage("系统已定位到您在" + entity.street + ",是否切换");
            dialog.setYesButton("确定", new MessageDialog.YesClickListener() {
                @Override
                public void onYesClick() {
                    // Confirming opens the area selector; the position is not applied
                    // automatically, and cancelling does nothing.
                    RouteNavigator.openSelectCity(activity, "SelectArea", "选择地址", true);
                }
            });
            dialog.setNoButton("取消", new MessageDialog.NoClickListener() {
                @Override
                public void onNoClick() {
                }
            });
            dialog.show();
        }
    }


}
